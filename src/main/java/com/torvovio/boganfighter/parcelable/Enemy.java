/*
 * Defines a fixed roster of enemies and five named locations, and builds a single fight opponent
 * from them. The constructor filters EnemyEnum by player level and location text, picks one entry
 * at random, and copies its stats into the instance along with a random coin reward. After that,
 * only health changes, through subtractHealth. The instance keeps no link to its enum entry, so
 * location, minimum level and coup-de-grace lines are not carried along. Instances travel between
 * Android components as Parcelables, with the Parcel constructor reading fields in the order
 * writeToParcel writes them.
 */
package com.torvovio.boganfighter.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvovio.boganfighter.R;
import com.torvovio.boganfighter.exception.NoEnemyException;

import java.util.ArrayList;
import java.util.Random;

public class Enemy implements Parcelable {

	/**
	 * Each entry ties stats to one location string and a drawable id, and minLevel gates when it
	 * can be drawn. For example, at the second location ENEMY_5 to ENEMY_7 need level 3 and
	 * ENEMY_8 needs level 4.
	 */
	public enum EnemyEnum {

		//Enemy(name, level, health, attack, defense, exp)

		ENEMY_1("Phone Saleman", 1, 50, 15, 0, 8, Location.LOCATION_ONE.getLocation(), R.drawable.enemy_phone_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_2("Juice worker", 1, 40, 15, 0, 8, Location.LOCATION_ONE.getLocation(), R.drawable.enemy_juice_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_3("Mall Milf", 1, 60, 12, 0, 9, Location.LOCATION_ONE.getLocation(), R.drawable.enemy_mum_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_4("Todd the security guard", 2, 100, 30, 0, 10, Location.LOCATION_ONE.getLocation(),
				R.drawable.enemy_security_anim, new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_5("Drunk Fan", 3, 200, 30, 0, 15, Location.LOCATION_TWO.getLocation(), R.drawable.enemy_fan_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_6("Streaker", 3, 210, 25, 0, 15, Location.LOCATION_TWO.getLocation(), R.drawable.enemy_streak_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_7("White Maggot", 3, 200, 25, 0, 16, Location.LOCATION_TWO.getLocation(), R.drawable.enemy_ref_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_8("Footy Player", 4, 250, 35, 0, 18, Location.LOCATION_TWO.getLocation(), R.drawable.enemy_spidey_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_9("Jockey Trainee", 6, 400, 45, 0, 20, Location.LOCATION_THREE.getLocation(),
				R.drawable.enemy_jockey_trainee_anim, new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_10("Bookie", 6, 420, 42, 0, 22, Location.LOCATION_THREE.getLocation(), R.drawable.enemy_bookie_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_11("Jockey", 6, 400, 45, 0, 21, Location.LOCATION_THREE.getLocation(), R.drawable.enemy_jockey_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_12("Phar Lap", 6, 450, 50, 0, 25, Location.LOCATION_THREE.getLocation(), R.drawable.enemy_horse_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_13("Bouncer", 8, 650, 55, 0, 30, Location.LOCATION_FOUR.getLocation(), R.drawable.enemy_bouncer_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_14("Japanese Gambler", 8, 600, 50, 0, 32, Location.LOCATION_FOUR.getLocation(),
				R.drawable.enemy_gambler_anim, new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_15("Hooker", 8, 500, 60, 0, 35, Location.LOCATION_FOUR.getLocation(), R.drawable.enemy_hooker_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_16("Kezza", 8, 700, 70, 0, 38, Location.LOCATION_FOUR.getLocation(), R.drawable.enemy_kezza_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_17("Schoolie", 9, 1200, 80, 0, 40, Location.LOCATION_FIVE.getLocation(), R.drawable.enemy_schoolie_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_18("Toolie", 9, 1000, 80, 0, 42, Location.LOCATION_FIVE.getLocation(), R.drawable.enemy_toolie_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_19("Bikie", 9, 1400, 80, 0, 43, Location.LOCATION_FIVE.getLocation(), R.drawable.enemy_bikie_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" }),

		ENEMY_20("Bogan Godzilla", 9, 1500, 90, 0, 50, Location.LOCATION_FIVE.getLocation(), R.drawable.enemy_godzilla_anim,
				new String[] { "Straw", "Citrus Delight", "Berry Bonanza" });

		private final String name;
		private final int minLevel;
		private final int hp;
		private final int attack;
		private final int defense;
		/**
		 * Holds the Location's display string, which the Enemy constructor compares to its
		 * location argument ignoring case.
		 */
		private final String location;
		private final int exp;
		private final int icon;

		/**
		 * Every entry is given the same three strings, and an Enemy instance keeps none of them.
		 */
		private final String[] coupDeGrace;

		/**
		 * The argument order puts exp before location, matching the entries above rather than the
		 * field order.
		 */
		EnemyEnum(String name, int minLevel, int hp, int attack, int defense, int exp, String location, int icon, String[]coupDeGrace) {
			this.name = name;
			this.minLevel = minLevel;
			this.hp = hp;
			this.attack = attack;
			this.defense = defense;
			this.location = location;
			this.exp = exp;
			this.icon = icon;
			this.coupDeGrace = coupDeGrace;
		}

		public int getIcon(){
			return icon;
		}

		public int getExp(){
			return exp;
		}

		public String getName() {
			return name;
		}

		public int getMinLevel() {
			return minLevel;
		}

		public int getHp() {
			return hp;
		}

		public int getAttack() {
			return attack;
		}

		public int getDefense() {
			return defense;
		}

		public String[] getCoupDeGrace() {
			return coupDeGrace;
		}

		public String getLocation() {
			return location;
		}
	}

	/**
	 * The Enemy constructor matches its location argument against these display strings, ignoring
	 * case.
	 */
	public enum Location {

		LOCATION_ONE("Local Westfield"),
		LOCATION_TWO("Footy Oval"),
		LOCATION_THREE("Melbourne Cup"),
		LOCATION_FOUR("Crown Casino"),
		LOCATION_FIVE("Surfers Paradise");

		private final String location;

		Location(String location) {
			this.location = location;
		}

		public String getLocation() {
			return location;
		}

	}

	private final int attack;
	private final int defense;
	private int coin;
	private int exp;
	/**
	 * Starts equal to total_health and is only lowered afterwards, by subtractHealth.
	 */
	private int health;
	private int total_health;
	private final String name;
	private final int icon;

	/**
	 * Required by the Parcelable contract; Android uses it to rebuild Enemy objects and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<Enemy> CREATOR = new Parcelable.Creator<Enemy>() {
		public Enemy createFromParcel(Parcel in) {
			return new Enemy(in);
		}

		public Enemy[] newArray(int size) {
			return new Enemy[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
	 * one without the other would shift every later value.
	 */
	public Enemy(Parcel in) {
		this.attack = in.readInt();
		this.defense = in.readInt();
		this.coin = in.readInt();
		this.exp = in.readInt();
		this.health = in.readInt();
		this.total_health = in.readInt();
		this.name = in.readString();
		this.icon = in.readInt();
	}


	/**
	 * Builds a random opponent for the given level and location. It throws NoEnemyException when
	 * nothing qualifies, e.g. level 1 at "Footy Oval", where every entry needs level 3 or more.
	 */
	public Enemy(int playerLevel, String location) throws NoEnemyException {

		ArrayList<EnemyEnum> list = new ArrayList<EnemyEnum>();

		// Keeps entries whose minLevel is at or below playerLevel and whose location text matches;
		// at level 3 and "Footy Oval" that leaves ENEMY_5, ENEMY_6 and ENEMY_7.
		for (EnemyEnum e : EnemyEnum.values())
			if (e.getMinLevel() <= playerLevel && e.getLocation().equalsIgnoreCase(location))
				list.add(e);

		// Checked before drawing, because Random.nextInt(0) would throw IllegalArgumentException.
		if(list.isEmpty())
			throw new NoEnemyException();
		
		// Uniform pick among the qualifying entries, so once unlocked, stronger enemies are no
		// likelier than weaker ones.
		EnemyEnum e = list.get(new Random().nextInt(list.size()));

		System.out.println("name: "+e.getName());
		this.name = e.getName();
		this.icon = e.getIcon();
		// Coin is 0 to 4 plus 2 x minLevel squared: minLevel 6 gives 72 to 76, and minLevel 8
		// gives 128 to 132.
		this.coin = new Random().nextInt(5)+e.getMinLevel()*(e.getMinLevel()+e.getMinLevel());
		// Above minLevel 8 the reward is replaced by minLevel cubed plus 0 to 4: minLevel 9 gives
		// 729 to 733.
		if(e.getMinLevel() > 8){
			this.coin = new Random().nextInt(5)+e.getMinLevel()*(e.getMinLevel()*e.getMinLevel());
		}
		this.exp = e.getExp();
		this.total_health = e.getHp();
		// Every enemy starts at full health.
		this.health = total_health;
		this.attack = e.getAttack();
		this.defense = e.getDefense();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(attack);
		dest.writeInt(defense);
		dest.writeInt(coin);
		dest.writeInt(exp);
		dest.writeInt(health);
		dest.writeInt(total_health);
		dest.writeString(name);
		dest.writeInt(icon);
	}

	public int getCoin() {
		return coin;
	}

	public int getExp() {
		return exp;
	}

	public int getHealth() {
		return health;
	}

	public int getTotalHealth() {
		return total_health;
	}
	
	public String getName(){
		return name;
	}
	
	public int getAttack(){
		return attack;
	}
	
	public int getDefense(){
		return defense;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Applies damage with no floor and returns the same amount. Health can go below zero, e.g. 30
	 * health minus 45 damage leaves -15.
	 */
	public int subtractHealth(int damage) {
		health -= damage;
		return damage;
	}

}
