/*
 * Hub screen of a running game that holds one Player and keeps the status views in step with it.
 * On first creation the player comes from the launching intent or is built new, and the hpBoost
 * and timeBoost extras are applied; after a screen change it comes from the saved state instead.
 * Training and resting change the player in place. Fighting, vehicles and the shop pass the player
 * to a dialog fragment, and the new player comes back through receivePlayerResult or
 * onActivityResult, both of which call setVariables. The options menu saves or loads the player by
 * Java serialization in the private file "test". onActivityResult then checks for a loss when no
 * hours are left, or a win on enough coin.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovio.boganfighter.interfaces.PlayerResultListener;
import com.torvovio.boganfighter.parcelable.Player;
import com.torvovio.boganfighter.ui.TextProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameMenuActivity extends Activity implements PlayerResultListener{

	/**
	 * This is the activity class for the menu that allows the user to choose the different types of activities they want to do.
	 * 
	 */
	private Player player;
	/**
	 * Used as both current and total health, so a boosted game starts with a full bar of
	 * 999999/999999.
	 */
	private static final int HP_BOOST = 999999;
	/**
	 * Hours added together with COIN_BOOST coins when the timeBoost extra is set.
	 */
	private static final int TIME_BOOST = 9999;
	/**
	 * Coin threshold checked in onActivityResult: a player returning with 5000 or more coin gets
	 * the win dialog.
	 */
	private static final int WIN_AMOUNT = 5000;
	private static final int COIN_BOOST = 4000;
	
	//Music Player
	private static MediaPlayer mPlayer;
	LayoutInflater inflater;
	
	/**
	 * Ads
	 */
	private AdView mAdView;
	
	/**
	 * Click sound player, reassigned on every button press; each handler releases it once its
	 * sound completes.
	 */
	private static MediaPlayer mp;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * Initialises the activity
		 */
		super.onCreate(savedInstanceState);
		//Comes from main menu
		Intent intent = getIntent();
		// A saved state means a screen change: the player saved in onSaveInstanceState already has
		// its boosts and progress. Else a player extra means a game loaded from the main menu, and
		// with neither a new Player is built.
		if(savedInstanceState != null){
			// Key written by onSaveInstanceState, so a rotated screen keeps the player as it was.
			player = savedInstanceState.getParcelable("player");
		}
		else if(intent.getParcelableExtra("player")!=null){
			player = intent.getParcelableExtra("player");
		}
		else{
			//New Game from main menu
			player = new Player();
		}
		//Check for boosts
		if(savedInstanceState == null && intent.getBooleanExtra("hpBoost", false)){
			// Both guards check for a null saved state so boosts apply once per game. Without them
			// each rotation would reset health to 999999 and add another 9999 hours and 4000
			// coins.
			player.setHealth(HP_BOOST);
			player.setTotalHealth(HP_BOOST);
		}
		
		if(savedInstanceState == null && intent.getBooleanExtra("timeBoost", false)){
			player.addHours(TIME_BOOST);
			player.addCoin(COIN_BOOST);
		}
		
		// The root is inflated by hand so the ad view can be found and loaded before
		// setContentView.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout rootView = (LinearLayout)inflater.inflate(
				R.layout.activity_game_menu, null);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		// Here the ad view comes from the layout, where the main menu builds its own in code.
		mAdView = (AdView) rootView.findViewById(R.id.adView);
		
		//AD ADJUST
				adRequestBuilder.setGender(AdRequest.GENDER_MALE);
				adRequestBuilder.addKeyword("Australia");
				adRequestBuilder.addKeyword("AFL");
				adRequestBuilder.addKeyword("NRL");
				adRequestBuilder.addKeyword("Sports");
				adRequestBuilder.addKeyword("Games");
				adRequestBuilder.addKeyword("Cars");
				AdRequest adRequest = adRequestBuilder.build();
				mAdView.loadAd(adRequest);
		
		setContentView(rootView);
		// Must follow setContentView, because initaliseMenu and setVariables look views up with
		// findViewById.
		initaliseMenu();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		 // Handle action bar item clicks here.
		int id = item.getItemId();
		// Settings consumes the click and does nothing.
		if (id == R.id.action_settings) {
		return true;
		}
		if(id == R.id.action_load){
			// Created before the try so the success or error message is shown by the one show call
			// in finally.
			AlertDialog diaBox = new AlertDialog.Builder(this).create();
			diaBox.setCanceledOnTouchOutside(true);
		    //Try to load; the file is closed on failure too
		    try(FileInputStream fis = getApplicationContext().openFileInput("test")){
		    	ObjectInputStream is = new ObjectInputStream(fis);
		    	//Read object
		    	player = (Player) is.readObject();
		    	is.close(); //Close stream
		    	diaBox.setMessage(this.getResources().getString(R.string.SUCCESSFUL_LOAD)); //Success
		    	setVariables();
		    }catch(Exception e){
		    	diaBox.setMessage(this.getResources().getString(R.string.ERROR_LOADING));//Failure
		    	e.printStackTrace();
				}
		    finally{
		    	diaBox.show();
		    }
			return true;
		}
		if(id == R.id.action_save_and_quit){
			AlertDialog diaBox = new AlertDialog.Builder(this).create();
			diaBox.setCanceledOnTouchOutside(true);
			// Set an OnCancelListener
			diaBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    @Override
			    public void onCancel(DialogInterface dialog) {
					 System.exit(0);
			    }
			});
		    //Try to save; the file is closed on failure too
		    try(FileOutputStream fos = getApplicationContext().openFileOutput("test", Context.MODE_PRIVATE)){
		    	ObjectOutputStream os = new ObjectOutputStream(fos);
		    	os.writeObject(player); //Write object
		    	os.close(); //Close stream
		    	diaBox.setMessage(this.getResources().getString(R.string.SUCCESSFUL_SAVE)); //Success!
		    }catch(IOException e){
		    	diaBox.setMessage(this.getResources().getString(R.string.ERROR_SAVING)); //Failure
		    	e.printStackTrace();
				}
		    finally{
		    	diaBox.show();
		    }
		
			return true;
		}
		if(id == R.id.action_quit) {
				System.exit(0);
				return true;
		}
			return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The fight dialog starts FightActivity through this activity's startActivityForResult, so the
	 * fought player returns in onActivityResult.
	 */
	public void clickedFight(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		// Create an instance of the dialog fragment and show it
	    MessagePopupFragment dialog = new MessagePopupFragment();
	    //Give dialog fragment the player status
	    Bundle args = new Bundle();
	    // Sent apart from the player so the dialog can lock areas beyond the number of vehicles
	    // owned.
	    args.putInt("vehicleCount", player.getVehicleCount());
	    args.putParcelable("player", player);
	    dialog.setArguments(args);
	    dialog.show(getFragmentManager(), "test");
	    if (mp != null) {
	        mp.setOnCompletionListener(MediaPlayer::release);
	      }
	}
	
	public void clickedVehicle(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		mp.setOnCompletionListener(MediaPlayer::release);
	    VehicleFragment dialog = new VehicleFragment();
	    Bundle args = new Bundle();
	    //Pass player parcelable into
	    args.putParcelable("player", player);
	    dialog.setArguments(args);
	    dialog.show(getFragmentManager(), "test");
	}
	
	/**
	 * Training adds strength only while the workout counter is under 3; at 3 or more only a
	 * warning is shown.
	 */
	public void clickedWeights(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		if(player.getWorkedOut() >= 3){
			AlertDialog a = new AlertDialog.Builder(this).create();
			a.setMessage(this.getResources().getString(R.string.OVER_WORKED));
			a.show();
			a.setCanceledOnTouchOutside(true);
			mp.setOnCompletionListener(MediaPlayer::release);
		}
		else{
		    
			AlertDialog alert = new AlertDialog.Builder(this).create();
			View aview = getLayoutInflater().inflate(R.layout.train_dialog, null);  
		    ImageView wv = (ImageView) aview.findViewById(R.id.trainView);
		    TextView tv = (TextView) aview.findViewById(R.id.gainedStrength);
		    // addStrength both applies the gain and returns the amount, so the text and the change
		    // come from one call.
		    tv.setText("GAINED "+player.addStrength()+" STRENGTH"); //Adds strength to player and shows the amount in popup
		    // Raises the counter that the check above reads, so three sessions block a fourth.
		    player.workOut();
		    tv.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
		    wv.setBackgroundResource(R.drawable.train_anim);
		    AnimationDrawable trainAnimation = (AnimationDrawable) wv.getBackground();
		    trainAnimation.start();
		    alert.setCanceledOnTouchOutside(true);
		    alert.setView(aview);
		    alert.show();
		    setVariables();
		    if (mp != null) {
		        mp.setOnCompletionListener(MediaPlayer::release);
		      }
			
			}
	}
	
	public void clickedRest(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		AlertDialog alert = new AlertDialog.Builder(this).create();
		View aview = getLayoutInflater().inflate(R.layout.rest_dialog, null);  
	    ImageView wv = (ImageView) aview.findViewById(R.id.sleepView);
	    TextView tv = (TextView) aview.findViewById(R.id.recoveredHP);
	    // The amount is taken before health is reset. With total 100 and health 40 this shows
	    // "RECOVERED 60 HP" and then health becomes 100; in the other order it would always show
	    // 0.
	    tv.setText("RECOVERED "+(player.getTotalHealth()-player.getHealth())+" HP");
	    tv.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
	    wv.setBackgroundResource(R.drawable.sleep_anim);
	    AnimationDrawable sleepAnimation = (AnimationDrawable) wv.getBackground();
	    sleepAnimation.start();
	    player.setHealth(player.getTotalHealth());
	    alert.setCanceledOnTouchOutside(true);
	    alert.setView(aview);
	    alert.show();
	    setVariables();
	    if (mp != null) {
	        mp.setOnCompletionListener(MediaPlayer::release);
	      }
	}
	
	public void clickedBuyBeer(View view){
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
		mp.setOnCompletionListener(MediaPlayer::release);
	    ShopFragment dialog = new ShopFragment();
	    //Give dialog fragment the player status
	    Bundle args = new Bundle();
	    args.putParcelable("player", player);
	    dialog.setArguments(args);
	    dialog.show(getFragmentManager(), "test");
	}
	
	
	
	/**
	 * The request code is not checked: any returning intent replaces the player. A missing intent
	 * throws a NullPointerException, which closes this screen.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("got result!!");
		try{
			player = data.getParcelableExtra("player");
			setVariables();
		}catch(NullPointerException e){
			finish();
		}
		//Check if player is about to die
		if (player.getHoursLeft() <= 0){
			//Play funeral march
			mPlayer = MediaPlayer.create(this, R.raw.funeral_march);
			mPlayer.start();
			// Loss check, for example after a fight takes 8 hours from a player with 8 left.
			AlertDialog diaBox = new AlertDialog.Builder(this).create();
			diaBox.setMessage(this.getResources().getString(R.string.TIME_DEAD_MESSAGE));
			diaBox.show();
			diaBox.setCanceledOnTouchOutside(true);
			// Cancelling stops the music and finishes, which returns to the main menu.
			diaBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    @Override
			    public void onCancel(DialogInterface dialog) {
					 if (mPlayer != null) {
					        mPlayer.release();
					        mPlayer = null;
					      }
					 finish();
			    }
			});
		}
		
		// Checked separately from the loss, so both dialogs can appear for the same result.
		if(player.getCoin() >= WIN_AMOUNT){
			// Releases any earlier music, such as the funeral march, before the win music starts
			// in the same field.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = MediaPlayer.create(this, R.raw.aussie);
			mPlayer.start();
			AlertDialog diaBox = new AlertDialog.Builder(this).create();
			// Reuses the rest dialog layout, with a still flag image in place of the sleep
			// animation.
			View aview = getLayoutInflater().inflate(R.layout.rest_dialog, null);  
		    ImageView wv = (ImageView) aview.findViewById(R.id.sleepView);
		    TextView tv = (TextView) aview.findViewById(R.id.recoveredHP);
		    tv.setText(this.getResources().getString(R.string.WIN_MESSAGE));
		    tv.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
		    wv.setBackgroundResource(R.drawable.flag);
		    diaBox.setView(aview);
			diaBox.show();
			diaBox.setCanceledOnTouchOutside(true);
			diaBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    @Override
			    public void onCancel(DialogInterface dialog) {
					 if (mPlayer != null) {
					        mPlayer.release();
					        mPlayer = null;
					      }
					 finish();
			    }
			});
		}
		
	}
	
	/**
	 * Upon pressing the back button, this method asks the user if they want to exit.
	 * 
	 */
	@Override
	public void onBackPressed(){ 
		  // Not cancelable, so the user must choose. Yes finishes without saving; No just closes
		  // the dialog.
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to exit? You will lose all game progress! Choose to save and quit if you want to save first!")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   finish();
			        	   }
			           })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	
	/**
	 * Styles only the Button children of the option grid; other children are skipped.
	 */
	public void initaliseMenu(){
	    GridLayout view = (GridLayout)findViewById(R.id.optionGrid);
	    for (int i = 0; i < view.getChildCount(); i++) {
	        if(view.getChildAt(i) instanceof Button){
	        Button txt = (Button) view.getChildAt(i);
	        txt.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
			txt.setBackgroundResource(R.drawable.menu_button);
	        }
	    }
	    TextView txt = (TextView) findViewById(R.id.BOGAN_QUEST_HEADING);
	    txt.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
		
		setVariables();
	}


	/**
	 * Method runs whenever there is a change in the player status (such as gold, rank and hp) and simply refreshes the visual status so the
	 * player can receive instant feedback.
	 */
	public void setVariables(){
		TextView coin = (TextView) findViewById(R.id.coinVar);
		TextProgressBar health = (TextProgressBar) findViewById(R.id.player_hp_bar);
		TextView rank = (TextView) findViewById(R.id.rankVar);
		TextView level = (TextView) findViewById(R.id.levelVar);
		TextView timeLeft = (TextView) findViewById(R.id.timeLeft);
		// Hours are split into days and leftover hours. 50 hours shows "2 days and 2 hours"; 48
		// shows only "2 days" because the remainder is 0.
		String timeLeftText = (player.getHoursLeft()/24)+" days";
		//If there are hours left that do not amount to a day
		if (player.getHoursLeft()%24 > 0){
			timeLeftText = timeLeftText.concat(" and "+player.getHoursLeft()%24+" hours");
		}
		timeLeft.setText(timeLeftText);
		
		coin.setText(Integer.toString(player.getCoin()));
		// The bar maximum is the total health, so 40 of 100 fills it to 40%.
		health.setProgressDrawable(getResources().getDrawable(R.drawable.color_progress));
		//Health is the progress bar
		health.setMax(player.getTotalHealth());
		//Set health progress bar
		health.setProgress(player.getHealth());
	    health.setText(player.getHealth() + "/" + player.getTotalHealth());
	    level.setText(""+player.getLevel());
	    // Rank text is whatever the player reports as its level progress.
	    rank.setText(player.getLevelProgress());
		System.out.println("Weaponlist size: "+player.getWeapons().size());
	}

	/**
	 * Callback for dialogs that return a changed player; the view refresh follows the swap.
	 */
	@Override
	public void receivePlayerResult(Player player) {
		this.player = player;
		setVariables();
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the activity is recreated.
		outState.putParcelable("player", player);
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
		    // Converts dp to pixels at the screen density; for example 320 dp at density 2.0 is
		    // 640 px, which fits if the screen is at least 640 px wide.
		    int adWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		            adWidth, getResources().getDisplayMetrics());

		    DisplayMetrics metrics = getResources().getDisplayMetrics();
		    return metrics.widthPixels >= adWidthPx;
		}
}
