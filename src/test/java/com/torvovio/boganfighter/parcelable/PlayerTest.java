/*
 * Tests Player through its public calls: experience and level-ups, healing from held stubbies,
 * weapon stacking and ammo, and a round trip through an Android Parcel, which Robolectric supplies
 * so the tests run off-device.
 */
package com.torvovio.boganfighter.parcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void levelsUpOneLevelPerCallUpToLevelTen() {
        Player player = new Player();
        player.workOut();
        // Twenty-four points stay below level two and the twenty-fifth crosses it; the level-up
        // also clears the work-out count set above.
        assertFalse(player.addExp(24));
        assertTrue(player.addExp(1));
        assertEquals(2, player.getLevel());
        assertEquals(100 + 2 * 20 + 10, player.getTotalHealth());
        assertEquals(0, player.getWorkedOut());
        // Each large amount gains just one level, and the 2025 points added in all are reported as
        // 1500.
        assertTrue(player.addExp(1000));
        assertEquals(3, player.getLevel());
        assertTrue(player.addExp(1000));
        assertEquals(1500, player.getExp());
        assertEquals(4, player.getLevel());
        // Feeds single points until addExp reports no level-up; the checks below show this stops
        // at level ten with full progress.
        while (player.addExp(1)) {
        }
        assertEquals(10, player.getLevel());
        assertEquals("1500/1500", player.getLevelProgress());
    }

    @Test
    public void drinksHealUpToTheMaximumOnlyWhenHeld() {
        Player player = new Player();
        player.loseHealth(10);
        // With no stubbie held this drink leaves health at 90; once one is added the drink heals
        // but stops at 100.
        player.drinkStubbie();
        assertEquals(90, player.getHealth());
        player.addStubbie();
        player.drinkStubbie();
        assertEquals(100, player.getHealth());
        assertEquals(0, player.getStubbieCount());
    }

    @Test
    public void weaponsStackAndOnlyRangedOnesUseAmmo() {
        Player player = new Player();
        player.addWeapon("shark");
        // Names match regardless of case, so both adds stack into one shark of quantity two, and
        // each ranged use below takes one.
        player.addWeapon("SHARK");
        assertEquals(2, player.getWeapons().size());
        Player.Weapon shark = player.getWeaponFromName("Shark");
        assertEquals(2, shark.getQuantity());
        assertEquals(60, player.getDamageDealt(shark));
        assertEquals(1, shark.getQuantity());
        Player.Weapon fists = player.getWeaponFromName("FISTS");
        assertEquals(20, player.getDamageDealt(fists));
        assertEquals(1, fists.getQuantity());
        assertEquals("None", new Player.Weapon("spoon").getName());
    }

    @Test
    public void parcelKeepsTheWholePlayer() {
        Player player = new Player();
        player.addCoin(12);
        player.addExp(30);
        player.loseHealth(7);
        player.addSlab();
        player.incrementFightCount();
        player.subtractHours(8);
        player.addVehicle("ute");
        player.addWeapon("CARDS");
        Parcel parcel = Parcel.obtain();
        player.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset before the copy is read back.
        parcel.setDataPosition(0);
        Player copy = Player.CREATOR.createFromParcel(parcel);
        assertEquals(12, copy.getCoin());
        assertEquals(2, copy.getLevel());
        assertEquals("30/50", copy.getLevelProgress());
        // 93 is 100 less 7, so the level-up to level 2 raised the maximum to 150 without refilling
        // health.
        assertEquals(93 + "/" + 150, copy.getHealth() + "/" + copy.getTotalHealth());
        assertEquals(1, copy.getSlabCount());
        assertEquals(1, copy.getFightCount());
        assertEquals(328, copy.getHoursLeft());
        assertEquals("ute", copy.getLastVehicle().getName());
        assertEquals(50, copy.getDamageDealt(copy.getWeaponFromName("CARDS")));
        assertTrue(copy.getWeapons().get(0).isMelee());
    }
}
