/*
 * Holds one player's whole game state: experience and level, coin, health, strength, remaining
 * hours, beer stock, vehicles and weapons. Level-ups happen only in addExp, which checks the
 * LevelVal threshold for the next level, raises max health and resets the workout count. Weapons
 * live in weaponList under their canonical WeaponEnum name, with quantity counting copies;
 * non-melee weapons spend one per attack in getDamageDealt. The class is both Parcelable and
 * Serializable. Its Parcel form carries every counter plus the vehicle and weapon lists, but not
 * the currently held weapon.
 */
package com.torvovio.boganfighter.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvovio.boganfighter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Player implements Parcelable, Serializable {

	private static final long serialVersionUID = 9133253793219820206L;

	/**
	 * Thresholds are indexed so that values()[level] is the experience needed to go from level to
	 * level + 1: at level 2, the index-2 value of 50 is needed for level 3. LEVEL_TEN also serves
	 * as the experience cap in addExp.
	 */
	public enum LevelVal {

		LEVEL_ONE(5), 
		LEVEL_TWO(25), 
		LEVEL_THREE(50), 
		LEVEL_FOUR(100), 
		LEVEL_FIVE(160), 
		LEVEL_SIX(250),
		LEVEL_SEVEN(400), 
		LEVEL_EIGHT(600), 
		LEVEL_NINE(1000), 
		LEVEL_TEN(1500);
		
		private final int value;
		
		LevelVal(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	/**
	 * getRank reads values()[level - 1], so these ten entries must stay aligned with levels 1 to
	 * 10.
	 */
	public enum Rank {

		RANK_ONE("PUSSY"),
		RANK_TWO("LITTLE BITCH"),
		RANK_THREE("SMALL TIME BULLY"),
		RANK_FOUR("CRONULLA PARTICIPANT"),
		RANK_FIVE("TRUE BLUE THUG"),
		RANK_SIX("RANK 6"),
		RANK_SEVEN("RANK 7"),
		RANK_EIGHT("RANK 8"),
		RANK_NINE("RANK 9"),
		RANK_TEN("RANK 10");
		

		private final String rank;

		Rank(String rank) {
			this.rank = rank;
		}

		public String getRank() {
			return rank;
		}

	}

	/**
	 * Heal amount and price for each beer size; the drink methods apply recoveredHP, capped at
	 * total_health.
	 */
	public enum Beer {

		STUBBIE(80, 10),
		SIX_PACK(400, 100),
		SLAB(5000, 1000);

		private final int recoveredHP;
		private final int price;

		Beer(int heal, int price) {
			recoveredHP = heal;
			this.price = price;
		}

		public int recoveredHP() {
			return recoveredHP;
		}
		
		public int getPrice(){
			return price;
		}

	}

	/**
	 * A vehicle is only a name, and its Parcel form is that single string.
	 */
	public static class Vehicle implements Parcelable, Serializable {
		
		private static final long serialVersionUID = -5534830475498316937L;

		/**
		 * Package-private; Player's Parcel constructor reads its vehicle list through it with
		 * readTypedList.
		 */
		static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
			public Vehicle createFromParcel(Parcel in) {
				return new Vehicle(in);
			}

			public Vehicle[] newArray(int size) {
				return new Vehicle[size];
			}
		};
		
		private String name;
		
		public Vehicle(String name){
			this.name = name;
		}
		
		public Vehicle(Parcel in){
			name = in.readString();
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
		}
		
	}

	public static class Weapon implements Parcelable, Serializable {

		private static final long serialVersionUID = -8779075041233301435L;

		static final Parcelable.Creator<Weapon> CREATOR = new Parcelable.Creator<Weapon>() {
			public Weapon createFromParcel(Parcel in) {
				return new Weapon(in);
			}

			public Weapon[] newArray(int size) {
				return new Weapon[size];
			}
		};

		private String name;
		private int icon;
		private int power;
		private int shopPrice;
		private int quantity;
		private boolean melee;

		/**
		 * Reads in writeToParcel's order; melee travels as a byte, 1 for true.
		 */
		public Weapon(Parcel in) {
			name = in.readString();
			icon = in.readInt();
			power = in.readInt();
			shopPrice = in.readInt();
			quantity = in.readInt();
			melee = in.readByte() != 0;
		}

		/**
		 * Copies stats from the WeaponEnum entry whose name matches ignoring case, and stores the
		 * enum's upper-case spelling so later lookups compare equal. A name that matches no entry
		 * leaves name null, power and quantity 0, and melee false.
		 */
		public Weapon(String name) {
			for (int i = 0; i < WeaponEnum.values().length; i++)
				if (name.equalsIgnoreCase(WeaponEnum.values()[i].getName())) {
					this.name = WeaponEnum.values()[i].getName();
					this.icon = WeaponEnum.values()[i].getIcon();
					this.power = WeaponEnum.values()[i].getPower();
					this.shopPrice = WeaponEnum.values()[i].getShopPrice();
					this.melee = WeaponEnum.values()[i].isMelee();
					this.quantity = 1;
				}
		}

		public String getName() {
			// A weapon built from an unknown name reports "None" instead of null.
			return name == null ? "None" : name;
		}

		public int getIcon() {
			return icon;
		}

		public boolean isMelee() {
			return melee;
		}

		public int getShopPrice() {
			return shopPrice;
		}

		public int getPower() {
			return power;
		}
		
		public int getQuantity(){
			return quantity;
		}
		
		public void addQuantity(){
			quantity++;
		}
		
		public void depleteQuantity(){
			quantity--;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeInt(icon);
			dest.writeInt(power);
			dest.writeInt(shopPrice);
			dest.writeInt(quantity);
			dest.writeByte((byte) (melee ? 1 : 0));
		}

		public enum WeaponEnum {

			/**
			 * Only FISTS is melee, so it is the only weapon getDamageDealt never uses up.
			 */
			FISTS("FISTS", R.drawable.ic_punch, 10, 0, true),
			FOOTY("FOOTY", R.drawable.ic_footy, 20, 5, false),
			BUBBLY("BUBBLY", R.drawable.champagne, 30, 10, false),
			CARDS("CARDS", R.drawable.cards, 40, 15, false),
			SHARK("SHARK", R.drawable.shark, 50, 20, false);

			private final String name;
			private final int icon;
			private final int power;
			private final int shopPrice;
			private final boolean melee;

			WeaponEnum(String name, int icon, int power, int shopPrice, boolean melee) {
				this.name = name;
				this.icon = icon;
				this.power = power;
				this.shopPrice = shopPrice;
				this.melee = melee;
			}

			public String getName() {
				return name;
			}

			public boolean isMelee() {
				return melee;
			}

			public int getShopPrice() {
				return shopPrice;
			}

			public int getIcon() {
				return icon;
			}

			public int getPower() {
				return power;
			}

		}

	}
	
	public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
		public Player createFromParcel(Parcel in) {
			return new Player(in);
		}

		public Player[] newArray(int size) {
			return new Player[size];
		}
	};
	
	/**
	 * Starting allowance for hoursLeft. This and the two starting values below feed field
	 * initialisers, which the Parcel constructor then overwrites with the saved values.
	 */
	private final int HOURS_LEFT = 336;
	private final int STARTING_HP = 100;
	private final int STARTING_STRENGTH = 10;
	
	private int exp = 0;
	private int coin = 0;
	private int level = 1;

	/**
	 * Counts workouts since the last level-up; addExp resets it to 0.
	 */
	private int workedOut = 0;

	private int stubbieCount = 0;
	private int sixPackCount = 0;
	private int slabCount = 0;

	private int fightCount = 0;

	private Weapon weapon = new Weapon(Weapon.WeaponEnum.FISTS.getName());
	private ArrayList<Vehicle> vehicleList = new ArrayList<Vehicle>();

	private ArrayList<Weapon> weaponList = new ArrayList<Weapon>();

	private int health = STARTING_HP;
	private int total_health = STARTING_HP;

	private int hoursLeft = HOURS_LEFT;
	private int strength = STARTING_STRENGTH;

	/**
	 * Puts the starting FISTS object into weaponList, so the held weapon and the list entry are
	 * the same object and share one quantity.
	 */
	public Player() {
		weaponList.add(weapon);
	}
	
	/**
	 * Reads the counters in writeToParcel's order, then the two typed lists. The held weapon is
	 * not in the Parcel, so it is rebuilt from a name no WeaponEnum entry matches, leaving power 0
	 * and a getName of "None".
	 */
	public Player(Parcel in){
		this.exp = in.readInt();
		this.coin = in.readInt();
		this.level = in.readInt();
		this.health = in.readInt();
		this.total_health = in.readInt();
		this.workedOut = in.readInt();
		this.strength = in.readInt();
		this.stubbieCount = in.readInt();
		this.sixPackCount = in.readInt();
		this.slabCount = in.readInt();
		this.fightCount = in.readInt();
		this.hoursLeft = in.readInt();
		// Fresh lists replace the field-initialised ones before readTypedList fills them.
		vehicleList = new ArrayList<Vehicle>();
		weaponList = new ArrayList<Weapon>();
		in.readTypedList(vehicleList, Vehicle.CREATOR);
		in.readTypedList(weaponList, Weapon.CREATOR);
		this.weapon = new Weapon("None");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(exp);
		dest.writeInt(coin);
		dest.writeInt(level);
		dest.writeInt(health);
		dest.writeInt(total_health);
		dest.writeInt(workedOut);
		dest.writeInt(strength);
		dest.writeInt(stubbieCount);
		dest.writeInt(sixPackCount);
		dest.writeInt(slabCount);
		dest.writeInt(fightCount);
		dest.writeInt(hoursLeft);
		dest.writeTypedList(vehicleList);
		dest.writeTypedList(weaponList);
	}
	
	/**
	 * Case-insensitive, and the first match wins; returns null when the player owns no such
	 * weapon.
	 */
	public Weapon getWeaponFromName(String name){
		for(Weapon w:weaponList){
			if(w.getName().equalsIgnoreCase(name))
				return w;
		}
		return null;
	}

	public String getLevelProgress(){
		// level counts from 1, so this shows progress toward the next level's threshold. At level
		// 1 that is exp/25; level 10 has no next level and shows the cap.
		return exp +"/" + LevelVal.values()[Math.min(level, LevelVal.values().length - 1)].getValue();
	}

	public String getRank(){
		// Valid for levels 1 to 10, which addExp never exceeds; level 1 maps to the first Rank.
		return Rank.values()[level -1].getRank();
	}
	
	public int getVehicleCount(){
		return vehicleList.size();
	}

	public boolean hasVehicle(String name){
		// Exact, case-sensitive comparison, unlike the weapon lookups.
		for(Vehicle v:vehicleList){
			if(v.getName().equals(name))
				return true;
		}
		return false;
	}

	public Vehicle getLastVehicle(){
		// Returns the most recently added vehicle, or null when there are none.
		return vehicleList.size() > 0 ? vehicleList.get(vehicleList.size()-1) : null;
	}

	public void addVehicle(String name) {
		vehicleList.add(new Vehicle(name));
	}
	
	public int getTotalHealth() {
		return total_health;
	}

	public void setTotalHealth(int total_health) {
		this.total_health = total_health;
	}
	
	public void addTotalHealth(int health){
		total_health += health;
	}

	public int getHealth() {
		return health;
	}

	/**
	 * No floor is applied, so health can go below zero; returns the amount taken.
	 */
	public int loseHealth(int health) {
		this.health -= health;
		return health;
	}

	public void addHealth(int health) {
		this.health += health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public List<Weapon> getWeapons() {
		// Returns the live list, so changes made by callers act on the player directly.
		return weaponList;
	}

	public int getHoursLeft() {
		return hoursLeft;
	}

	public void subtractHours(int hours){
		hoursLeft -= hours;
	}

	/**
	 * Adding a weapon already owned raises its quantity instead of adding an entry:
	 * addWeapon("footy") twice leaves one FOOTY entry with quantity 2.
	 */
	public void addWeapon(String name) {

		// Built first to get the canonical upper-case name used for the duplicate check.
		Weapon weapon = new Weapon(name);

		for(Weapon w: weaponList){
			if(w.getName().equals(weapon.getName())){
				System.out.println("Old quantity: "+w.getQuantity());
				w.addQuantity();
				System.out.println("adding: "+w.getName());
				System.out.println("New quantity: "+w.getQuantity());
				return;
			}
		}
		weaponList.add(weapon);
	}

	public int getCoin() {
		return coin;
	}

	public void addCoin(int coin){
		this.coin += coin;
	}

	public void removeCoin(int coin){
		this.coin -= coin;
	}

	public int getExp() {
		return exp;
	}

	public int getLevel(){
		return level;
	}

	public int getStrength() {
		return strength;
	}
	
	/**
	 * Damage is weapon power plus strength. At strength 10, FOOTY deals 30 and uses up one FOOTY,
	 * while FISTS, being melee, deals 20 and uses nothing.
	 */
	public int getDamageDealt(Weapon w){
		if(!w.isMelee())
			w.depleteQuantity();
		
		return (w.getPower() + strength);
	}

	public int getWorkedOut() {
		return workedOut;
	}

	public void workOut() {
		workedOut++;
	}
	
	public int addStrength() {
		// nextInt(2) yields 0 or 1, so strength grows by 1 or 2, and that amount is returned.
		int add = new Random().nextInt(2) + 1;
		strength += add;
		return add;
	}

	public void addStubbie() {
		stubbieCount++;
	}

	public void addSixPack() {
		sixPackCount++;
	}

	public void addSlab() {
		slabCount++;
	}

	public int getFightCount() {
		return fightCount;
	}

	public void incrementFightCount() {
		fightCount++;
	}

	public void addHours(int hours) {
		hoursLeft += hours;
	}

	/**
	 * Does nothing when no stubbies are held; otherwise it heals 80 but never past total_health,
	 * e.g. 50 of 100 becomes 100, not 130.
	 */
	public void drinkStubbie() {
		if (stubbieCount > 0) {
			--stubbieCount;
			health += Beer.STUBBIE.recoveredHP();

			if (health > total_health)
				health = total_health;
		}
	}

	/**
	 * Same rule as drinkStubbie, with a 400 HP heal.
	 */
	public void drinkSixPack() {
		if (sixPackCount > 0) {
			--sixPackCount;
			health += Beer.SIX_PACK.recoveredHP();
			
			if (health > total_health)
				health = total_health;
		}
	}

	/**
	 * Same rule as drinkStubbie, with a 5000 HP heal.
	 */
	public void drinkSlab() {
		if (slabCount > 0) {
			--slabCount;
			health += Beer.SLAB.recoveredHP();

			if (health > total_health)
				health = total_health;
		}
	}

	public int getStubbieCount() {
		return stubbieCount;
	}
	
	public int getSixPackCount() {
		return sixPackCount;
	}
	
	public int getSlabCount() {
		return slabCount;
	}
	
	/**
	 * Adds experience and levels up at most once per call, even if the gain passes several
	 * thresholds; returns true only when a level was gained.
	 */
	public boolean addExp(int exp) {

		boolean levelUp = false;
		
		this.exp += exp;
		
		// Exp is pinned at LEVEL_TEN's value, which still levels up to level 10, the last one.
		if(this.exp >= LevelVal.LEVEL_TEN.getValue())
			this.exp = LevelVal.LEVEL_TEN.getValue();
		// values()[level] is the next level's threshold; the level < 10 guard stops indexing past
		// LEVEL_TEN once level 10 is reached.
		if(level < LevelVal.values().length && this.exp >= LevelVal.values()[level].getValue()){
			levelUp = true;
			level++;
			// Max health grows by 20 x the new level plus a tenth of the old max: going from level
			// 1 to 2 with a max of 100 gives 100 + 40 + 10 = 150. Current health is left
			// unchanged.
			total_health += ((level * 20) + total_health /10);
			// The workout count starts over at each new level.
			workedOut = 0;
		}

		return levelUp;
	}

}
