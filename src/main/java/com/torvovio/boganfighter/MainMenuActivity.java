/*
 * Launch screen that starts a new or loaded game by opening GameMenuActivity. The two boost
 * toggles arrive from the options dialog through OptionsListener and are stored in fields. Only a
 * new game passes them on, as the hpBoost and timeBoost extras. A load reads the serialized Player
 * from the private file "test" and sends it as the "player" extra. In both cases GameMenuActivity
 * opens only when the shown dialog is dismissed. A banner ad is built in code and appended to the
 * root layout.
 */
package com.torvovio.boganfighter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.boganfighter.interfaces.OptionsListener;
import com.torvovio.boganfighter.parcelable.Player;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class MainMenuActivity extends Activity implements OptionsListener{
	
	/**
	 * This is the activity class for the main menu activity (the first menu the user sees when they launch the app). This class handles the users input
	 * when it comes to choosing npw games/continuing games/loading games etc.
	 */
	private static final int BANNER_AD_HEIGHT = 50;
	/**
	 * Ad sizes in dp, in width and height pairs, in the units canFit converts.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;
	/**
	 * Click sound player shared by all handlers; each instance is released after its sound
	 * completes or its dialog is dismissed.
	 */
	private static MediaPlayer mp;
	LayoutInflater inflater;
	
	//Options
	private boolean timeBoost = false;
	/**
	 * Both toggles default to off. receiveOptions sets them, and they matter only when New Game is
	 * next pressed.
	 */
	private boolean healthBoost = false;
		
	
	/**
	 * Ads
	 */
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * Initialises the activity
		 */
		super.onCreate(savedInstanceState);
		// Inflated by hand so the ad view can be appended to the root before it is set as content.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout rootView = (LinearLayout)inflater.inflate(
				R.layout.activity_main_menu, null);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		
		//AD ADJUST
				adRequestBuilder.setGender(AdRequest.GENDER_MALE);
				adRequestBuilder.addKeyword("Australia");
				adRequestBuilder.addKeyword("AFL");
				adRequestBuilder.addKeyword("NRL");
				adRequestBuilder.addKeyword("Sports");
				adRequestBuilder.addKeyword("Games");
				adRequestBuilder.addKeyword("Cars");
				
				//AD INITALISATION
				mAdView = new AdView(this);
				// The ad view is added last, so it sits after the menu in the root LinearLayout.
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				rootView.addView(mAdView);
				AdRequest adRequest = adRequestBuilder.build();
				mAdView.loadAd(adRequest);
				setContentView(rootView);
		// Runs after setContentView because it finds views by id.
		initaliseMenu();
	}
	
	public void clickedNewGame(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		mp.setOnCompletionListener(MediaPlayer::release);
		//Show the new game message, then launch GameMenuActivity
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		 final AlertDialog alert = new AlertDialog.Builder(this).create();
		  View aview = getLayoutInflater().inflate(R.layout.rest_dialog, null);  
		    ImageView wv = (ImageView) aview.findViewById(R.id.sleepView);
		    TextView tv = (TextView) aview.findViewById(R.id.recoveredHP);
		    tv.setText(R.string.NEW_GAME_MESSAGE);
		    tv.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
		    wv.setBackgroundResource(R.drawable.house_fire_anim);
		    AnimationDrawable fireAnimation = (AnimationDrawable) wv.getBackground();
		    fireAnimation.start();
		     alert.setCanceledOnTouchOutside(true);
		     alert.setView(aview);
		     alert.show();
		     // Any dismissal, including a touch outside, starts the game. The boost fields are
		     // read at that moment.
		     alert.setOnDismissListener(new DialogInterface.OnDismissListener(){
		        @Override
		        public void onDismiss(DialogInterface arg0) {
		            Intent i = new Intent(MainMenuActivity.this, GameMenuActivity.class);
		            i.putExtra("hpBoost", healthBoost);
		            i.putExtra("timeBoost", timeBoost);
					startActivity(i);
					//Release click sound player
                    mp.release();
		        }
		     });
	}
	
	/**
	 * On success the game opens only after the message is dismissed. On failure no dismiss
	 * listener is set, so the user stays on this menu.
	 */
	public void clickedLoad(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		AlertDialog diaBox = new AlertDialog.Builder(this).create();
		diaBox.setCanceledOnTouchOutside(true);
	    //Try to load; the file is closed on failure too
	    try(FileInputStream fis = getApplicationContext().openFileInput("test")){
	    	ObjectInputStream is = new ObjectInputStream(fis);
	    	//Read object
	    	Player player = (Player) is.readObject();
	    	is.close(); //Close stream
	    	diaBox.setMessage(this.getResources().getString(R.string.SUCCESSFUL_LOAD)); //Success
	    	final Intent i = new Intent(this, GameMenuActivity.class);
	    	// The cast selects the Parcelable overload, which GameMenuActivity reads back with
	    	// getParcelableExtra.
	    	i.putExtra("player", (Parcelable) player);
	    	//Start the game once the dialog is dismissed
	    	diaBox.setOnDismissListener(new DialogInterface.OnDismissListener(){
		        @Override
		        public void onDismiss(DialogInterface arg0) {					   
						startActivity(i);
			}
	    	});
	    }catch(Exception e){
	    	diaBox.setMessage(this.getResources().getString(R.string.ERROR_LOADING));//Failure
	    	e.printStackTrace();
			}
	    finally{
	    	diaBox.show();
	    	if (mp != null) {
		        mp.setOnCompletionListener(MediaPlayer::release);
		      }
	    }
	}
	
	/**
	 * Finishes this activity; the sound is released when it completes.
	 */
	public void clickedQuit(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		 if (mp != null) {
		        mp.setOnCompletionListener(MediaPlayer::release);
		      }
		finish();
	}
	
	@Override
	public void onBackPressed(){ 
		// Back behaves like Quit; the null view is never read.
		clickedQuit(null);
		}
	
	public void clickedAbout(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		final AboutFragment dialog = new AboutFragment();
		dialog.show(getFragmentManager(), "test");
		if (mp != null) {
	        mp.setOnCompletionListener(MediaPlayer::release);
	      }
	}
	
	public void clickedOptions(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		OptionsFragment dialog = new OptionsFragment();
		dialog.show(getFragmentManager(), "test");
		if (mp != null) {
	        mp.setOnCompletionListener(MediaPlayer::release);
	      }
	}
	
	public void initaliseMenu(){
	    RelativeLayout view = (RelativeLayout)findViewById(R.id.buttonLayout);
	    for (int i = 0; i < view.getChildCount(); i++) {
	        if(view.getChildAt(i) instanceof Button){
	        Button txt = (Button) view.getChildAt(i);
	        txt.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
			txt.setBackgroundResource(R.drawable.menu_button);
	        }
	    }
	    TextView txt = (TextView) findViewById(R.id.menuHeading);
	    txt.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
		}
	
	 /**
	  * Stores the dialog's choices; the getters below report them back through the same interface.
	  */
	 @Override
	    public void receiveOptions(boolean hpboost, boolean timeboost) {
	        healthBoost = hpboost;
	        timeBoost = timeboost;
	    }

	    @Override
	    public boolean getHPBoost() {
	        return healthBoost;

	    }

	    @Override
	    public boolean getTimeBoost() {
	        return timeBoost;
	    }
	
	@Override  
	public void onResume() {  
	    super.onResume();  
	  
	}  
	  
	@Override  
	public void onPause() {
	    super.onPause();  
	}  
	  
	@Override  
	public void onDestroy() {
	    super.onDestroy();  
	}
	
	//Checks if the banner can fit in the device
		protected boolean canFit(int adWidth) {
		    // Converts the ad width from dp to pixels and reports whether the screen is at least
		    // that wide.
		    int adWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		            adWidth, getResources().getDisplayMetrics());

		    DisplayMetrics metrics = getResources().getDisplayMetrics();
		    return metrics.widthPixels >= adWidthPx;
		}
}
