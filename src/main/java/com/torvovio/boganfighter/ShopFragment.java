/*
 * Runs a beer shop dialog over a Player read from the "player" argument. Buttons buy stubbies,
 * six-packs, slabs or the weapon chosen in a spinner; each purchase deducts its price from the
 * player's coin and then calls refresh() to redraw the labels. Purchases change only this
 * fragment's player, which goes back to the hosting activity through PlayerResultListener when the
 * dialog is dismissed. The weapon row is shown only when the player has more than one weapon, and
 * the spinner then lists every weapon except fists.
 */
package com.torvovio.boganfighter;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovio.boganfighter.interfaces.PlayerResultListener;
import com.torvovio.boganfighter.parcelable.Player;

import java.util.ArrayList;

public class ShopFragment extends DialogFragment {

    /**
     * Root of the inflated layout; setWeapons looks up the spinner in it, so it must be set before
     * that call.
     */
    private GridLayout rootView;
    private Player player;
    private TextView coinText;
    private TextView stubbieCount;
    private TextView sixpackCount;
    private TextView slabCount;
    private TextView weaponInventory;
    private TextView weaponPrice;
    private Spinner weaponSpinner;
    /**
     * Kept from onCreateView so the spinner adapter can inflate its rows later.
     */
    private LayoutInflater inflater;

    private RelativeLayout weaponLayout1, weaponLayout2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView
                = (GridLayout) inflater.inflate(R.layout.fragment_shop, container, false);

        weaponLayout1 = (RelativeLayout) rootView.findViewById(R.id.weaponLayout1);
        weaponLayout2 = (RelativeLayout) rootView.findViewById(R.id.weaponLayout2);

        // Requires a "player" parcelable in the fragment arguments; every count and price below is
        // read from it.
        player = getArguments().getParcelable("player");
        coinText = (TextView) rootView.findViewById(R.id.beerCoinVar);
        stubbieCount = (TextView) rootView.findViewById(R.id.stubbieInventory);
        sixpackCount = (TextView) rootView.findViewById(R.id.sixpackInventory);
        slabCount = (TextView) rootView.findViewById(R.id.slabInventory);
        // The weapon labels live in weaponLayout2, which is hidden together with weaponLayout1
        // when the player has one weapon or fewer.
        weaponInventory = (TextView) weaponLayout2.findViewById(R.id.weaponInventory);
        weaponPrice = (TextView) weaponLayout2.findViewById(R.id.weaponPrice);

        Button stubbieButton = (Button) rootView.findViewById(R.id.buyButton1);
        Button sixpackButton = (Button) rootView.findViewById(R.id.buyButton2);
        Button slabButton = (Button) rootView.findViewById(R.id.buyButton3);
        Button weaponButton = (Button) rootView.findViewById(R.id.buyButton4);

        coinText.setText(player.getCoin() + "");
        stubbieCount.setText(player.getStubbieCount() + "");
        sixpackCount.setText(player.getSixPackCount() + "");
        slabCount.setText(player.getSlabCount() + "");

        stubbieButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));

        sixpackButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));

        slabButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));

        weaponButton.setTypeface(
                Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));

        stubbieButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The price comes from a string resource that must parse as an integer. Example:
                // with 10 coin and a price of 3, the stubbie count rises by one, coin drops to 7
                // and refresh() shows both; with 2 coin only the toast appears.
                int price = Integer.parseInt(getActivity().getString(R.string.STUBBIE_PRICE));

                if (player.getCoin() >= price) {

                    player.addStubbie();
                    player.removeCoin(price);
                    refresh();
                }
                else{
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.ERROR_AFFORD), Toast.LENGTH_SHORT).show();
                }
            }
        });

        sixpackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int price = Integer.parseInt(getActivity().getString(R.string.SIXPACK_PRICE));

                if (player.getCoin() >= price) {

                    player.addSixPack();
                    player.removeCoin(price);
                    refresh();
                }
                else{
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.ERROR_AFFORD), Toast.LENGTH_SHORT).show();
                }
            }
        });

        slabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int price = Integer.parseInt(getActivity().getString(R.string.SLAB_PRICE));

                if (player.getCoin() >= price) {
                    player.addSlab();
                    player.removeCoin(price);
                    refresh();
                }
                else{
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.ERROR_AFFORD), Toast.LENGTH_SHORT).show();
                }
            }
        });

        weaponButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Looks up the weapon named by the spinner's selected row; if its price is more
                // than the player's coin, the click leaves everything unchanged.
                int price = player.getWeaponFromName(
                        weaponSpinner.getItemAtPosition(weaponSpinner.getSelectedItemPosition()).toString()).getShopPrice();

                if(player.getCoin() >= price) {
                    // The same name lookup is repeated here to add one to the selected weapon's
                    // quantity before the coin is removed.
                    player.getWeaponFromName(
                            weaponSpinner.getItemAtPosition(weaponSpinner.getSelectedItemPosition()).toString()).addQuantity();
                    player.removeCoin(price);
                    refresh();
                }

            }
        });

        // setWeapons must run before these labels are set, because they read the spinner's
        // selection.
        if(player.getWeapons().size() > 1) {
            setWeapons();
            weaponPrice.setText(
                    player.getWeaponFromName(
                            weaponSpinner.getItemAtPosition(weaponSpinner.getSelectedItemPosition()).toString()).getShopPrice() + "");
            weaponInventory.setText(
                    player.getWeaponFromName(
                            weaponSpinner.getItemAtPosition(weaponSpinner.getSelectedItemPosition()).toString()).getQuantity() + "");

        }
        else {

            weaponLayout1.setVisibility(View.GONE);
            weaponLayout2.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Rewrites every label from the player's current state. The weapon labels follow the selected
     * spinner row and are skipped under the same one-weapon test that hid them, in which case
     * weaponSpinner was never set.
     */
    public void refresh() {


        coinText.setText(player.getCoin() + "");
        stubbieCount.setText(player.getStubbieCount() + "");
        sixpackCount.setText(player.getSixPackCount() + "");
        slabCount.setText(player.getSlabCount() + "");


        if(player.getWeapons().size() > 1) {
            weaponPrice.setText(
                    player.getWeaponFromName(
                            weaponSpinner.getItemAtPosition(weaponSpinner.getSelectedItemPosition()).toString()).getShopPrice() + "");
            weaponInventory.setText(
                    player.getWeaponFromName(
                            weaponSpinner.getItemAtPosition(weaponSpinner.getSelectedItemPosition()).toString()).getQuantity() + "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.setTitle(R.string.BEER_SHOP_TITLE);
        // Centres the title by finding the framework's title view once the title has been set.
        TextView dialogTitle = (TextView) dlg.findViewById(android.R.id.title);
        dialogTitle.setGravity(Gravity.CENTER);
        return dlg;
    }

    public void onDismiss(DialogInterface dialog)
    {
        // Hands the player, with every purchase made here, to the activity, which must implement
        // PlayerResultListener; this happens before super.onDismiss.
        PlayerResultListener activity = (PlayerResultListener) getActivity();
        activity.receivePlayerResult(player);
        super.onDismiss(dialog);
    }

    public void setWeapons(){

        ArrayList<String> stringWeapons = new ArrayList<String>();
        for (Player.Weapon w : player.getWeapons()) {
            // Fists are left out of the spinner by comparing names with the FISTS enum entry.
            if(!w.getName().equals(Player.Weapon.WeaponEnum.FISTS.getName())) {
                System.out.println("Adding " + w.getName());
                stringWeapons.add(w.getName());
            }
        }
        weaponSpinner = (Spinner)rootView.findViewById(R.id.weaponSpinner);
        weaponSpinner.setAdapter(new WeaponSpinnerAdapter(getActivity(), R.layout.spinner_row,
                stringWeapons.toArray(new String[stringWeapons.size()])));
    }

    /**
     * Draws each spinner row, whether closed or dropped down, with the weapon's name in the pixel
     * font and its icon.
     */
    private class WeaponSpinnerAdapter extends ArrayAdapter<String> {

        public WeaponSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View mySpinner = inflater.inflate(R.layout.spinner_row, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.weaponName);
            // position + 1 skips index 0 of the player's weapon list, which lines up with the
            // spinner entries only while fists, the one weapon setWeapons leaves out, is first in
            // that list. Example: with weapons [fists, A, B], spinner row 0 reads index 1, which
            // is A.
            main_text.setText(player.getWeapons().get(position + 1).getName());
            main_text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "pixel.ttf"));
            ImageView iconImageView = (ImageView) mySpinner.findViewById(R.id.icon);
            iconImageView.setImageResource(player.getWeapons().get(position + 1).getIcon());

            // No item-selected listener is set here, so calling refresh() whenever a row is drawn
            // is what brings the price and stock labels in line with a newly chosen weapon.
            refresh();

            return mySpinner;
        }

    }
}
