/*
 * Shows a bottom-anchored dialog from which the player drinks one of three beer sizes to regain
 * health during a fight. The three counts are read from the Player passed in the fragment
 * arguments, and each button follows the same path. It works out the HP to report, calls the
 * matching drink method on Player, asks the hosting FightActivity to redraw its HUD and print the
 * message, then reloads the count labels. The fragment must be shown from a FightActivity with a
 * "player" argument set.
 */
package com.torvovio.boganfighter;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovio.boganfighter.parcelable.Player;

public class DrinkBeerFragment extends DialogFragment {
    private Player player;
    private TextView stubbieCount, sixPackCount, slabCount;
    private GridLayout rootView;
    private FightActivity activity;
    private ImageButton stubbieButton, sixPackButton, slabButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (GridLayout) inflater.inflate(R.layout.fragment_drinkbeer, container, false);
        // The arguments must hold a Player under the "player" key; if it is absent, player is null
        // and the count labels below fail on first use.
        player = getArguments().getParcelable("player");

        stubbieCount = (TextView) rootView.findViewById(R.id.stubbieCount);
        sixPackCount = (TextView) rootView.findViewById(R.id.sixPackCount);
        slabCount = (TextView) rootView.findViewById(R.id.slabCount);

        stubbieButton = (ImageButton) rootView.findViewById(R.id.stubbieImageButton);
        sixPackButton = (ImageButton) rootView.findViewById(R.id.sixPackImageButton);
        slabButton = (ImageButton) rootView.findViewById(R.id.slabImageButton);

        stubbieCount.setText("" + player.getStubbieCount());
        sixPackCount.setText("" + player.getSixPackCount());
        slabCount.setText("" + player.getSlabCount());

        // The cast requires the hosting activity to be a FightActivity, or a ClassCastException is
        // thrown while the view is created.
        activity = (FightActivity) getActivity();

        stubbieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stubbies left, nothing changes and only a toast is shown.
                if (player.getStubbieCount() > 0) {
                    // The amount is taken before drinking and capped at what the beer restores, so
                    // the message never claims more than the missing HP. For example, with 100
                    // total HP and 95 current, 5 is reported even when the beer restores more.
                    int recoverAmount = player.getTotalHealth() - player.getHealth();
                    if (recoverAmount > Player.Beer.STUBBIE.recoveredHP()) {
                        recoverAmount = Player.Beer.STUBBIE.recoveredHP();
                    }
                    player.drinkStubbie();
                    activity.updateHUD();
                    activity.getFightConsole().animateText("Recovered " + recoverAmount + " HP", true);
                    refresh();
                } else
                    Toast.makeText(getActivity(), getActivity().getString(R.string.ERROR_NO_DRINKS), Toast.LENGTH_SHORT).show();
            }
        });
        sixPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the stubbie button, but using the six-pack count, recovery amount
                // and drink method.
                if (player.getSixPackCount() > 0) {
                    int recoverAmount = player.getTotalHealth() - player.getHealth();
                    if (recoverAmount > Player.Beer.SIX_PACK.recoveredHP()) {
                        recoverAmount = Player.Beer.SIX_PACK.recoveredHP();
                    }
                    player.drinkSixPack();
                    activity.updateHUD();
                    activity.getFightConsole().animateText("Recovered " + recoverAmount + " HP", true);
                    refresh();
                } else
                    Toast.makeText(getActivity(), getActivity().getString(R.string.ERROR_NO_DRINKS), Toast.LENGTH_SHORT).show();
            }
        });
        slabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again for the slab.
                if (player.getSlabCount() > 0) {
                    int recoverAmount = player.getTotalHealth() - player.getHealth();
                    if (recoverAmount > Player.Beer.SLAB.recoveredHP()) {
                        recoverAmount = Player.Beer.SLAB.recoveredHP();
                    }
                    player.drinkSlab();
                    activity.updateHUD();
                    activity.getFightConsole().animateText("Recovered " + recoverAmount + " HP", true);
                    refresh();
                } else
                    Toast.makeText(getActivity(), getActivity().getString(R.string.ERROR_NO_DRINKS), Toast.LENGTH_SHORT).show();
            }
        });

        // Removes the dialog title, places the dialog at the bottom of the screen and lets a tap
        // outside close it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);

        return rootView;
    }

    /**
     * Re-reads all three counts from Player so the labels match its state after a drink.
     */
    public void refresh() {
        stubbieCount.setText("" + player.getStubbieCount());
        sixPackCount.setText("" + player.getSixPackCount());
        slabCount.setText("" + player.getSlabCount());
    }
}
