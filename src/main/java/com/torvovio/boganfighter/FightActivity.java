package com.torvovio.boganfighter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovio.boganfighter.exception.NoEnemyException;
import com.torvovio.boganfighter.parcelable.Enemy;
import com.torvovio.boganfighter.parcelable.Player;
import com.torvovio.boganfighter.parcelable.Player.Weapon;
import com.torvovio.boganfighter.ui.FightConsole;
import com.torvovio.boganfighter.ui.TextProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class FightActivity extends Activity {

	/** The amount of time in ms that it should take for an attack action */
	private final static int ATTACK_WAIT_TIME = 500;

	/**
	 * These are static so they outlive a single activity instance. Every user releases the old
	 * player and nulls it before creating another, so only one sound plays at a time.
	 */
	private static MediaPlayer mPlayer = null;
	private static MediaPlayer musicPlayer = null;
	
	/** A list of actions that can be taken from the fight dropdown menu */
	ArrayList<String> list;
	
	/** The player that is fighting */
	private Player player;
	
	/** The destination of the person, this determines the enemies that appear */
	private String location;
	
	/** The maximum health of the enemy */
	private int enemyTotalHP = 0;
	
	/** The enemy that is being fighted */
	private Enemy enemy;
	
	/** The console that the fight text is written to */
	private FightConsole fightConsole;
	
	/** The progress bar that shows fights enemy health */
	private TextProgressBar enemyHPBar;
	
	/** The progress bar that shows the player health */
	private TextProgressBar playerHPBar;
	
	/** Spinner that lets player choose a weapon */
	private Spinner weaponSpinner;
	
	/** Spinner that lets player choose an action to take */
	private Spinner actionSpinner;
	
	/** The attack button */
	private Button attackButton;
	
	/** Text which shows the number of coins the player has */
	private TextView coinText;
	
	/** Text to show the players level */
	private TextView levelText;
	
	/** The option for going back in the spinner */
	private String back_button_text;
	
	/** The option for drinking beer in the spinner */
	private String drink_button_text;
	
	/** The option for picking a new destination in the spinner */
	private String choose_button_text;
	
	/** The handler used to manage concurrent threads */
	private Handler handler;
	
	/** ImageView used to show the battle background */
	private ImageView fight_background;
	
	/** ImageView used to show the enemy */
	private ImageView enemy_view;
	
	/** A boolean which keeps track of whether it is the players turn or not */
	private boolean playerTurn;
	
	/** Fade out animation used to transition between enemies */
	private Animation fade_out;

	/** Zoom in animation used to transition between enemies */
	private Animation zoom_in;

	private boolean transition = false;
	private boolean firstEnemy = true;

	
	private InterstitialAd mInterstitialAd;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fight);
		
		System.out.println("In Fight!!");
		
		// Get view of the enemy
		enemy_view = (ImageView) findViewById(R.id.enemyView);
		zoom_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		fade_out = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		fightConsole = (FightConsole) findViewById(R.id.fightConsole);
		fightConsole.setMovementMethod(new ScrollingMovementMethod());
		playerTurn = true;
		
		handler = new Handler();
		// Get information passed from previous activity
		player = this.getIntent().getParcelableExtra("player");
		// After a screen change, the player as onSaveInstanceState kept it
		if(savedInstanceState != null)
			player = savedInstanceState.getParcelable("player");
		// location is compared with the FIGHT_DEST strings. Any value that matches none of them
		// gets the last background and music.
		location = this.getIntent().getStringExtra("location");
		
		enemyHPBar = (TextProgressBar) findViewById(R.id.enemy_hp_bar);
		playerHPBar = (TextProgressBar) findViewById(R.id.fightHPBar);
		
		enemyHPBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.enemy_hpbar_anim));
		playerHPBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progress));
		
		weaponSpinner = (Spinner) findViewById(R.id.weaponSpinner);
		actionSpinner = (Spinner) findViewById(R.id.actionSpinner);
		// Its resting entry is past the adapter's count, so a selection restored after a screen
		// change would land on back; the spinner keeps no state.
		actionSpinner.setSaveFromParentEnabled(false);
		attackButton = (Button) findViewById(R.id.buttonAttack);
		coinText = (TextView) findViewById(R.id.coinVar);
		levelText = (TextView) findViewById(R.id.levelText);
		
		back_button_text = this.getString(R.string.FIGHT_BACK_OPTION);
		drink_button_text = this.getString(R.string.FIGHT_DRINK_OPTION);
		choose_button_text = this.getString(R.string.FIGHT_CHOOSE_OPTION);
		
		fight_background = (ImageView)this.findViewById(R.id.fightBackground);
		
		// This increment drives the every-third-fight ad check in clickedBack. A saved player was
		// already counted.
		if(savedInstanceState == null)
			player.incrementFightCount();
		
		initialiseActions();
		// Initialise the background for fight mode
		initialiseFightScreen();
		// Setup spinner options for the available actions
		setActions();
		// Start the fight by finding the enemy and setting it up on the screen
		startFight();
		
		System.out.println("Weaponlist size: " + player.getWeapons().size());
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("player", player);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fight, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void clickedBack(View v){
		Intent returnIntent = new Intent(this, GameMenuActivity.class);
		// The result is set before finish so the calling activity receives the updated player.
		returnIntent.putExtra("player", (Parcelable) player);
		setResult(Activity.RESULT_OK, returnIntent);

		// Fight count rises once per onCreate, so the interstitial is tried on the exits from
		// fights 3, 6, 9 and so on.
		if(player.getFightCount()%3 == 0){
			System.err.println("in inter ad");
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.setGender(AdRequest.GENDER_MALE);
			builder.addKeyword("Australia");
			builder.addKeyword("AFL");
			builder.addKeyword("NRL");
			builder.addKeyword("Sports");
			builder.addKeyword("Games");
			builder.addKeyword("Cars");
			
			// Start loading the ad in the background.
			mInterstitialAd.loadAd(builder.build());

			// On this path finish waits for one of these callbacks, so the screen stays open until
			// the ad loads, closes or fails.
			mInterstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					mInterstitialAd.show();
					if(musicPlayer != null){
						musicPlayer.release();
						musicPlayer = null;
					}
					finish();
				}
				
				public void onAdClosed() {
					if(musicPlayer != null){
						musicPlayer.release();
						musicPlayer = null;
					}
					finish();
				}

				public void onAdFailedToLoad(int error) {
					if(musicPlayer != null){
						musicPlayer.release();
						musicPlayer = null;
					}
					finish();
				}
			});
		
		}
		else{
			if(musicPlayer != null){
				musicPlayer.release();
				musicPlayer = null;
			}
			finish();
		}
	}
	
	@Override
	public void onBackPressed(){
		// Routing the back key through clickedBack returns the player and releases the music, the
		// same as the menu option.
		clickedBack(null);
	}

	/**
	 * Starts a round of fighting by choosing an enemy and setting up the fight UI
	 */
	public void startFight() {		
		setWeapons();			
		try {
			// Find a new enemy
			enemy = new Enemy(player.getLevel(), location);
			// Set the max health for the enemy
			enemyTotalHP = enemy.getHealth();
			
			Typeface font = Typeface.createFromAsset(getAssets(), "AceAttorney.ttf");
			fightConsole.setTypeface(font);
			
			// Print message to fight screen that an enemy has appeared
			fightConsole.animateText(enemy.getName() + " appeared!", true);
			
			// Later enemies get their image in transitionEnemy after the fade-out, so it is only
			// set here for the first one.
			if(firstEnemy)
				enemy_view.setBackgroundResource(enemy.getIcon());
			
			firstEnemy = false;
			// The enemy icon must be an AnimationDrawable, or this cast throws.
			AnimationDrawable enemyAnimation = (AnimationDrawable) enemy_view.getBackground();
			enemyAnimation.start();
			
			
			// Start a new turn for the enemy
			enemyTurn();			
		} catch (NoEnemyException e) {
			enemyHPBar.setVisibility(View.GONE);
			playerHPBar.setVisibility(View.GONE);
			coinText.setVisibility(View.GONE);
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(this.getResources().getString(R.string.LOW_LVL_WARNING));
			alertDialog.show();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// With no enemy to fight, dismissing the warning leaves the screen.
					clickedBack(null);
				}
			});
		}
	}

	/**
	 * Runs a round of the enemy attacking the player
	 */
	public void enemyTurn() {
		// enemyTurn runs after every player attack, so the kill is detected here rather than in
		// clickedAttack.
		if (enemy.getHealth() <= 0) {
			fightConsole.animateText("You killed " + enemy.getName(), true);
			fightConsole.animateText("You gained " + enemy.getExp() + " XP", true);
			fightConsole.animateText("You picked up " + enemy.getCoin() + " bucks off " + enemy.getName() + "'s corpse", true);
			player.addCoin(enemy.getCoin());
			
			// Chance of a location specific weapon drop
			if(location.equals(this.getString(R.string.FIGHT_DEST_TWO))){
				Random rand = new Random();
				// nextInt(4) yields 0 to 3, so each location drop has a 1 in 4 chance.
				if(rand.nextInt(4) == 3){
					fightConsole.animateText("You picked up a " + Weapon.WeaponEnum.FOOTY.getName().toLowerCase(), true);
					player.addWeapon(Weapon.WeaponEnum.FOOTY.getName());
				}
			}
			
			if(location.equals(this.getString(R.string.FIGHT_DEST_THREE))){
				Random rand = new Random();
				if(rand.nextInt(4) == 3){
					fightConsole.animateText("You picked up some " + Weapon.WeaponEnum.BUBBLY.getName().toLowerCase(), true);
					player.addWeapon(Weapon.WeaponEnum.BUBBLY.getName());
				}
			}
			
			if(location.equals(this.getString(R.string.FIGHT_DEST_FOUR))){
				Random rand = new Random();
				if(rand.nextInt(4) == 3){
					fightConsole.animateText("You picked up some " + Weapon.WeaponEnum.CARDS.getName().toLowerCase(), true);
					player.addWeapon(Weapon.WeaponEnum.CARDS.getName());
				}
			}
			
			if(location.equals(this.getString(R.string.FIGHT_DEST_FIVE))){
				Random rand = new Random();
				if(rand.nextInt(4) == 3){
					fightConsole.animateText("You picked up a " + Weapon.WeaponEnum.SHARK.getName().toLowerCase(), true);
					player.addWeapon(Weapon.WeaponEnum.SHARK.getName());
				}
			}
			
			// Add XP to player
			if (player.addExp(enemy.getExp())){
				// This releases the previous effect before creating a new one, freeing its native
				// resources and stopping any overlap.
				if(mPlayer != null){
					mPlayer.release();
					mPlayer = null;
				}
				mPlayer = MediaPlayer.create(this, R.raw.clap);
				mPlayer.start();
				// If player levelled up then give an alert message
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				TextView text = new TextView(this);
				text.setText(this.getResources().getString(R.string.LEVEL_UP));
				text.setTextColor(Color.RED);
				text.setTypeface(Typeface.createFromAsset(getAssets(),
						"pixel.ttf"), Typeface.BOLD);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
				text.setShadowLayer(5, 10, 10, Color.WHITE);
				alertDialog.setView(text);
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
			}
			else{
				if(mPlayer != null){
					mPlayer.release();
					mPlayer = null;
				}
				mPlayer = MediaPlayer.create(this, R.raw.scream);
				mPlayer.start();
			}
			
			// While this is set, the new enemy's first strike skips updateHUD, so the bars are not
			// refreshed mid-fade. transitionEnemy clears it after the fade-in.
			transition = true;
			// Enemy has been defeated so look for a new one
			
			transitionEnemy();
			// startFight replaces enemy straight away. The delayed half of transitionEnemy runs
			// later and reads the new enemy's icon.
			startFight();
		} else {
			// Enemy attacks player
			fightConsole.animateText(enemy.getName() + " hit you for " + player.loseHealth(enemy.getAttack()) + " HP!", true);
			
			if(!transition)
				updateHUD();
			
			// This is integer division. For example, 19 of 100 gives 19 and warns, 21 of 100 gives
			// 21 and does not, and 1 of 7 gives 14 and warns. Total health must be non-zero.
			if (player.getHealth() * 100 / player.getTotalHealth() <= 20){
				Toast.makeText(getApplicationContext(),
						"Low Health, drink beer or go back and rest before you pass out!",
						Toast.LENGTH_SHORT).show();
			}
			
			// Check if the player has died
			isPlayerAlive();
			
		}
	}

	/**
	 * Checks if the player has lost all of their health, and shows the death message if so
	 * @return always true
	 */
	public boolean isPlayerAlive() {
		if (player.getHealth() <= 0) {
			enemyHPBar.setVisibility(View.GONE);
			enemy_view.setVisibility(View.GONE);
			// Stop music
			if(musicPlayer != null){
				musicPlayer.release();
				musicPlayer = null;
			}
			
			if(mPlayer != null){
				mPlayer.release();
				mPlayer = null;
			}
			mPlayer = MediaPlayer.create(this, R.raw.funeral_march);
			mPlayer.start();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(this.getResources().getString(
					R.string.DEAD_MESSAGE));
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(true);
			// Touching outside or pressing back cancels the dialog, which stops the funeral march
			// and closes the fight.
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(mPlayer != null){
						mPlayer.release();
						mPlayer = null;
					}
					finish();
				}
			});
		}
		return true;
	}

	/**
	 * On click listener for the attack button, calls functions required for attack
	 * @param v the clicked view
	 */
	public void clickedAttack(View v) {
		// playerTurn stays false from the attack until startAttackTimer posts true, so taps during
		// that window are refused.
		if(!playerTurn){
			Toast.makeText(getApplicationContext(), "Don't spam attack, ya prick!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (enemy.getHealth() > 0) {
			// Attack the enemy if its health is greater than zero
			if(mPlayer != null){
				mPlayer.release();
				mPlayer = null;
			}
			mPlayer = MediaPlayer.create(this, R.raw.punch);
			mPlayer.start();
			setPlayerTurn(false);
			startAttackTimer();
			
			fightConsole.animateText("You hit " + enemy.getName() + " for " + enemy.subtractHealth(player.getDamageDealt(getCurrentSelectedWeapon())) + " HP!", false);
			
			// Position and weapon are read before setWeapons, because replacing the adapter resets
			// the spinner selection.
			int currentWeapon = weaponSpinner.getSelectedItemPosition();
			Weapon weapon = getCurrentSelectedWeapon();
			
			updateHUD();
			
			setWeapons();

			enemyTurn();
			
			// Restore the previous weapon selection if the weapon is still available
			if(!weapon.getName().equals(Weapon.WeaponEnum.FISTS.getName()) && weapon.getQuantity() > 0)
				weaponSpinner.setSelection(currentWeapon);
		}
	}

	/**
	 * Fill the weapon spinner with the player's weapons according to which weapons the player has in their inventory
	 */
	public void setWeapons() {
		// Fill the spinner with all of the weapons the player currently has
		ArrayList<String> weapons = new ArrayList<String>();
		
		// Keep this filter identical to the one in WeaponSpinnerAdapter.getCustomView, which
		// rebuilds the same position-to-weapon mapping.
		for (Weapon w : player.getWeapons())
			if(w.getQuantity() > 0 || w.isMelee())
				weapons.add(w.getName());
		
		weaponSpinner.setAdapter(new WeaponSpinnerAdapter(this,
				R.layout.spinner_row, weapons.toArray(new String[weapons.size()])));
		
	}
	
	/**
	 * Fill the action spinner with the player's possible actions
	 */
	public void setActions() {
		// Fill the spinner with all of the actions the player can take
		list = new ArrayList<String>();
		
		// Add the drink beer action
		list.add(drink_button_text);

		// Add the back action
		list.add(back_button_text);
		
		// Add choose destination action
		list.add(choose_button_text);

		// Setup the actionspinner with all of the options
		ItemSpinnerAdapter adapter = new ItemSpinnerAdapter(this,
				R.layout.spinner_item, list.toArray(new String[list.size()]));
		
		actionSpinner.setAdapter(adapter);
		// This selects the hidden last entry, so the spinner rests on the choose option. Picking
		// drink or back is then always a change of selection, which is what makes onItemSelected
		// fire.
		actionSpinner.setSelection(adapter.getCount());
	}
	
	public void initialiseActions(){
		actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes the row built by getCustomView is itself a TextView. The
				// resting selection matches neither branch, so it does nothing.
				TextView textView = (TextView) view;
				if(textView.getText().equals(back_button_text)){
					clickedBack(null);
					// Resetting to the hidden entry lets the same option fire again the next time
					// it is picked.
					actionSpinner.setSelection(actionSpinner.getAdapter().getCount());
				}
				if(textView.getText().equals(drink_button_text)){
					DrinkBeerFragment frag = new DrinkBeerFragment();
					Bundle args = new Bundle();
					args.putParcelable("player", player);
					frag.setArguments(args);
					frag.show(FightActivity.this.getFragmentManager(), "penis");
					actionSpinner.setSelection(actionSpinner.getAdapter().getCount());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		
		});
	}

	/**
	 * Updates the player and enemy health bars as well as their coin and level count
	 */
	public void updateHUD() {
		// The max is set first because ProgressBar clamps progress to the current max. For
		// example, a new 120 HP enemy against an old max of 80 would show 80.
		enemyHPBar.setMax(enemyTotalHP);
		enemyHPBar.setProgress(enemy.getHealth());
		enemyHPBar.setText(enemy.getHealth() + "/" + enemyTotalHP);
		
		playerHPBar.setMax(player.getTotalHealth());
		playerHPBar.setProgress(player.getHealth());
		playerHPBar.setText(player.getHealth() + "/" + player.getTotalHealth());
		
		coinText.setText("" + player.getCoin());
		levelText.setText("Level " + player.getLevel());
	}

	/**
	 * Returns the currently selected weapon in the spinner
	 * @return a weapon corresponding to the one selected
	 */
	public Weapon getCurrentSelectedWeapon() {
		System.out.println("Getting weapon");
		return player.getWeaponFromName(weaponSpinner.getItemAtPosition(
				weaponSpinner.getSelectedItemPosition()).toString());
	}
	
	/**
	 * Blocks the player's turn for a short while after an attack
	 */
	public void startAttackTimer(){
		Runnable r = new Runnable() {
			public void run() {
				// handler was created on the main thread in onCreate, so these posts touch
				// playerTurn and views only from the UI thread.
				handler.post(new Runnable() {
					public void run(){
						setPlayerTurn(false);
					}
				});
				try {
					// This is three attack durations plus 100 ms, 1600 ms in total, before the
					// player may attack again.
					Thread.sleep(ATTACK_WAIT_TIME*3+100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					public void run(){
						setPlayerTurn(true);
					}
				});
			}
		};
		new Thread(r).start();
		
	}
	
	/**
	 * Fades the defeated enemy out and zooms the new enemy in
	 */
	public void transitionEnemy(){
		Runnable r = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run(){
						enemy_view.startAnimation(fade_out);
						// The enemy image is its background, so clearing the foreground drawable
						// leaves it until the new background is set below.
						enemy_view.setImageDrawable(null);
						
						enemyHPBar.startAnimation(fade_out);
						enemyHPBar.setVisibility(View.INVISIBLE);
						
					}
				});
				try {
					// This is the gap between the fade-out and the zoom-in of the next enemy.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					public void run(){
						enemy_view.startAnimation(zoom_in);
						enemyHPBar.startAnimation(zoom_in);
						
						enemy_view.setBackgroundResource(enemy.getIcon());
						
						AnimationDrawable enemyAnimation = (AnimationDrawable) enemy_view.getBackground();
						enemyAnimation.start();
						
						enemyHPBar.setVisibility(View.VISIBLE);
						
						updateHUD();
						transition = false;
						
					}
				});
				
				
			}
		};
		new Thread(r).start();
		
	}
	
	public void setPlayerTurn(boolean turn){
		playerTurn = turn;
	}
	
	
	private class ItemSpinnerAdapter extends ArrayAdapter<String> {
		public ItemSpinnerAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.spinner_item,
					parent, false);
			TextView label = (TextView) row.findViewById(R.id.actionName);
			label.setText(list.get(position));
			label.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
			return row;
		}
		
		// The last entry is hidden so it can act as the unselected state
	    @Override
	    public int getCount() {
	        int count = super.getCount();
	        // With three actions this reports 2, so the third entry exists but never appears in
	        // the dropdown.
	        return (count > 0) ? (count - 1) : count;
	    }

	}

	private class WeaponSpinnerAdapter extends ArrayAdapter<String> {
		public WeaponSpinnerAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.spinner_row,
					parent, false);
			TextView label = (TextView) row.findViewById(R.id.weaponName);
			
			// Map the spinner position to the player's weapon list, skipping weapons that are not shown
			int index = -1;
			// The spinner only lists weapons with quantity above zero or that are melee, so
			// position counts shown items, not list entries. This loop walks the full list until
			// the shown count reaches position. For example, with [A: 0 left, ranged; B: melee; C:
			// 2 left], position 1 maps to index 2 (C).
			for (int shown = -1; shown < position; ) {
				index++;
				// This test must match the filter in setWeapons, or rows would show a different
				// weapon than the spinner item they stand for.
				if (player.getWeapons().get(index).getQuantity() > 0 || player.getWeapons().get(index).isMelee())
					shown++;
			}
			position = index;
				
			label.setText(player.getWeapons().get(position).getName());
			label.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
			
			ImageView icon = (ImageView)row.findViewById(R.id.icon);
			icon.setImageResource(player.getWeapons().get(position).getIcon());
			
			System.out.println("position: " + position);
			System.out.println("weapon: " + player.getWeapons().get(position).getName());
			return row;
		}
	}
	
	/**
	 * Returns the fight console which writes fight information (attacks, defeats etc)
	 * @return the fight console of the battle
	 */
	public FightConsole getFightConsole(){
		return fightConsole;
	}

	/**
	 * Initialises the background for the fight screen by choosing the correct background based on the current location
	 */
	public void initialiseFightScreen(){
		attackButton.setTypeface(Typeface.createFromAsset(getAssets(), "pixel.ttf"));
		
		// Only the casino background needs white coin text to stay readable.
		if(location.equals(this.getString(R.string.FIGHT_DEST_ONE))){
			fight_background.setImageResource(R.drawable.foodcourt_thin_blur);
			setMusic(R.raw.mallmusic);
		}
		else if(location.equals(this.getString(R.string.FIGHT_DEST_TWO))){
			fight_background.setImageResource(R.drawable.footy_park);
			setMusic(R.raw.deliverance);
		}
		else if(location.equals(this.getString(R.string.FIGHT_DEST_THREE))){
			fight_background.setImageResource(R.drawable.melb_cup);
			setMusic(R.raw.williamtell);
		}
		else if(location.equals(this.getString(R.string.FIGHT_DEST_FOUR))){
			fight_background.setImageResource(R.drawable.casino);
			setMusic(R.raw.petergunn);
			coinText.setTextColor(Color.WHITE);
		}
		else{
			fight_background.setImageResource(R.drawable.gold_coast);
			setMusic(R.raw.surf2);
		}	}
	
	/**
	 * Sets the background music for the fight
	 * @param music the raw resource id of the music
	 */
	public void setMusic(final int music){
		Runnable r = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {

						// The thread only posts back to the handler, so the player is created and
						// started on the UI thread. Each exit path releases this static player, and
						// so does a new fight screen, as after a screen change.
						if(musicPlayer != null){
							musicPlayer.release();
							musicPlayer = null;
						}
						musicPlayer = MediaPlayer.create(
								getApplicationContext(), music);
						musicPlayer.setLooping(true);
						musicPlayer.start();
					}
				});

			}
		};
		new Thread(r).start();

	}
	
}
