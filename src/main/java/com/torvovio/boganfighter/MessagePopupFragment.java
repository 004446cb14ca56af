package com.torvovio.boganfighter;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.torvovio.boganfighter.parcelable.Player;

/**
 * Fight area picker. It unlocks areas by vehicle count and starts a fight for the chosen one.
 */
public class MessagePopupFragment extends DialogFragment{

	/**
	 * This is the class that represents the pop up window when the user clicks "FIGHT!" in the game menu. This window allows the user to progress through
	 * more late game "worlds"/areas.
	 */
	Player player;
	
	/**
	 * Hours taken from the player for each fight started.
	 */
	private static final int FIGHT_HOURS = 8;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Get the player's vehicle count
		int vehicleCount = this.getArguments().getInt("vehicleCount");
		// Counts only the unlocked buttons, so once one button is locked, every later button is
		// locked too.
		int buttonCount = 0;
		//Load root button
	    GridLayout rootView = (GridLayout) inflater.inflate(R.layout.fragment_popup_message, container, false);
	    //UI Stuff
	    getDialog().setTitle(R.string.FIGHT_MENU_TITLE);
	    //If you touch sidescreen, remove.
	    getDialog().setCanceledOnTouchOutside(true);
	    
	    player = this.getArguments().getParcelable("player");
	    
	    //Get all children of parent Grid View
	    for (int i = 0; i < rootView.getChildCount(); i++) {
	        if(rootView.getChildAt(i) instanceof Button){
	        Button b = (Button) rootView.getChildAt(i);
	        //Lock areas beyond what the player's vehicles allow
			if (buttonCount > 0 && vehicleCount < buttonCount){
				b.setText(R.string.LOCKED_BUTTON);
				b.setBackgroundResource(R.drawable.locked_button);
			}else{
		        //Give all fight buttons same function
			b.setOnClickListener(new View.OnClickListener() {
		        // Hours are taken before the player goes into the intent, so FightActivity sees
		        // the reduced time. The activity, not the fragment, starts FightActivity, so the
		        // result reaches GameMenuActivity.onActivityResult. The button text becomes the
		        // location.
		        public void onClick(View v) {
					//Create an intent
		        	Intent i = new Intent(getActivity(), FightActivity.class);
					//Costs hours
					player.subtractHours(FIGHT_HOURS);
					//Give player to intent
					i.putExtra("player", (Parcelable) player);
					//Give buttontext location saying where he is
					i.putExtra("location", ((Button)v).getText());
					//Return player upon exit
					getActivity().startActivityForResult(i, 1);
					//Dismiss
					getDialog().dismiss();
		        }

		    }); buttonCount +=1;
		    }
	        }
	    }
	    return rootView;
	}
		
	
	
}
