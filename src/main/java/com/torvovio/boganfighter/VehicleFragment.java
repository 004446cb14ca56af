/*
 * Runs a vehicle shop dialog over a Player taken from the "player" argument, with one buy button
 * for each entry of VEHICLES. A click reads that vehicle's price from its price label. If the
 * player's coin covers it, the click removes the coin, records the vehicle and calls refresh(),
 * which updates the coin label and marks the buttons of owned vehicles as bought. The player goes
 * back to the hosting activity through PlayerResultListener when the dialog is dismissed.
 */
package com.torvovio.boganfighter;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.torvovio.boganfighter.interfaces.PlayerResultListener;
import com.torvovio.boganfighter.parcelable.Player;

public class VehicleFragment extends DialogFragment {

    /** The vehicles in button order; each is bought under its own name. */
    private static final String[] VEHICLES = {"bike", "ute", "limo", "monster truck"};

    private GridLayout rootView;
    private Player player;
    private TextView coinText;
    /**
     * Indexed like VEHICLES; refresh() loops over this array, so it must be filled before
     * refresh() is first called.
     */
    Button[] buttonarray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView
                = (GridLayout) inflater.inflate(R.layout.fragment_vehicle, container, false);
        // Requires a "player" parcelable in the fragment arguments.
        player = getArguments().getParcelable("player");
        coinText = (TextView) rootView.findViewById(R.id.vehicleCoinVar);

        Button buyBikeButton = (Button) rootView.findViewById(R.id.buyButton1);
        Button buyUteButton = (Button) rootView.findViewById(R.id.buyButton2);
        Button buyLimoButton = (Button) rootView.findViewById(R.id.buyButton3);
        Button buyMonsterTruckButton = (Button) rootView.findViewById(R.id.buyButton4);

        // Order matters here: refresh() marks button i bought when the player owns VEHICLES[i].
        buttonarray = new Button[VEHICLES.length];
        buttonarray[0] = buyBikeButton;
        buttonarray[1] = buyUteButton;
        buttonarray[2] = buyLimoButton;
        buttonarray[3] = buyMonsterTruckButton;

        coinText.setText(player.getCoin() + "");

        buyBikeButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));
        buyUteButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));
        buyLimoButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));
        buyMonsterTruckButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));
        // Runs before the listeners are attached, so vehicles the player already owns start out
        // disabled.
        refresh();
        buyBikeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView vehiclePriceText = (TextView) rootView.findViewById(R.id.priceText1);
                // The price is whatever the label shows, so its text must parse as an integer.
                // Example: with 500 coin and a label of 300, coin drops to 200, the bike is added
                // and refresh() disables its button; with 200 coin the click changes nothing.
                int price = Integer.parseInt(vehiclePriceText.getText().toString());
                if (player.getCoin() >= price) {

                    player.removeCoin(price);
                    player.addVehicle(VEHICLES[0]);
                    refresh();
                }

            }

        });

        buyUteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView vehiclePriceText = (TextView) rootView.findViewById(R.id.priceText2);
                // Same steps as the bike, using the second price label and VEHICLES[1].
                int price = Integer.parseInt(vehiclePriceText.getText().toString());
                if (player.getCoin() >= price) {

                    player.removeCoin(price);
                    player.addVehicle(VEHICLES[1]);
                    refresh();
                }

            }

        });

        buyLimoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView vehiclePriceText = (TextView) rootView.findViewById(R.id.priceText3);
                // Same steps again with the third price label and VEHICLES[2].
                int price = Integer.parseInt(vehiclePriceText.getText().toString());

                if (player.getCoin() >= price) {

                    player.removeCoin(price);
                    player.addVehicle(VEHICLES[2]);
                    refresh();
                }

            }

        });

        buyMonsterTruckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView vehiclePriceText = (TextView) rootView.findViewById(R.id.priceText4);
                // Same steps again with the fourth price label and VEHICLES[3].
                int price =  Integer.parseInt(vehiclePriceText.getText().toString());
                if (player.getCoin() >= price) {

                    player.removeCoin(price);
                    player.addVehicle(VEHICLES[3]);
                    refresh();
                }

            }
        });

        return rootView;
    }

    /**
     * Marks the buttons of the vehicles the player owns as bought. For example, owning the limo
     * alone disables the limo and leaves the others enabled. Nothing here re-enables a button.
     */
    public void refresh() {

        coinText.setText(player.getCoin() + "");

        int vehicleCount = player.getVehicleCount();
        for(int i = 0; i < buttonarray.length; i++) {
            Button b = buttonarray[i];
            // When the player owns no vehicles, hasVehicle is never called and every button is
            // left as it is.
            if(vehicleCount > 0) {

                if(player.hasVehicle(VEHICLES[i])) {

                    //Set the vehicle button to unclickable and set the background to a placeholder
                    b.setEnabled(false);

                    b.setText("");
                    b.setBackgroundResource(R.drawable.bought);



                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setTitle(R.string.VEHICLE_TITLE);
        TextView dialogTitle = (TextView) dlg.findViewById(android.R.id.title);
        // Centres the title by finding the framework's title view once the title has been set.
        dialogTitle.setGravity(Gravity.CENTER);
        return dlg;
    }

    public void onDismiss(DialogInterface dialog)
    {
        PlayerResultListener activity = (PlayerResultListener) getActivity();
        // Returns the player, including any vehicles bought here, to the activity, which must
        // implement PlayerResultListener; this happens before super.onDismiss runs.
        activity.receivePlayerResult(player);
        super.onDismiss(dialog);
    }
}
