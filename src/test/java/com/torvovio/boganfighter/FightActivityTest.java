/*
 * Robolectric tests for the fight screen. Each test builds FightActivity from the intent that the
 * game menu's area picker really starts, through startFight. The test then drives the screen with
 * clicks, spinner selections and main-looper idling. Finally it checks the console text, the HP
 * bars, the spinners, the toasts, the alert dialogs and the result intent. Some steps call
 * Thread.sleep before idle, so that real time passes as well as queued looper work, and the checks
 * after them depend on both.
 */
package com.torvovio.boganfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvovio.boganfighter.parcelable.Player;
import com.torvovio.boganfighter.ui.TextProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FightActivityTest extends GameTestBase {

    @Test
    public void startShowsTheAreaAnEnemyAndItsFirstStrike() {
        Player player = new Player();
        FightActivity fight = startFight(player, 0);
        String console = text(fight, R.id.fightConsole);
        // The backreference \1 makes the enemy that appeared also be the one that strikes first,
        // for 12 or 15 HP. For example, "Juice worker appeared! \nJuice worker hit you for 15 HP!
        // \n" matches.
        assertTrue(console, console.matches("(Phone Saleman|Juice worker|Mall Milf) appeared! \n\\1 hit you for 1[25] HP! \n"));
        assertEquals(R.drawable.foodcourt_thin_blur,
                shadowOf(((ImageView) fight.findViewById(R.id.fightBackground)).getDrawable()).getCreatedFromResId());
        // The player's bar reads current health over 100, so it already reflects the opening
        // strike.
        assertEquals(player.getHealth() + "/100", barText(fight.findViewById(R.id.fightHPBar)));
        TextProgressBar enemyBar = fight.findViewById(R.id.enemy_hp_bar);
        // A new enemy starts at full health, so its bar text is max over max.
        assertEquals(enemyBar.getMax() + "/" + enemyBar.getMax(), barText(enemyBar));
        assertEquals("0", text(fight, R.id.coinVar));
        assertEquals("Level 1", text(fight, R.id.levelText));
    }

    @Test
    public void areaWithNoEnemyForTheLevelWarnsAndLeaves() {
        Player player = new Player();
        // Owning the bike opens area 1, but a level-1 player has no enemy there, so the low-level
        // warning is shown instead of a fight.
        player.addVehicle("bike");
        FightActivity fight = startFight(player, 1);
        assertEquals(fight.getString(R.string.LOW_LVL_WARNING), message(latestAlert()));
        latestAlert().dismiss();
        idle();
        // Dismissing the warning is what closes the fight screen.
        assertTrue(fight.isFinishing());
    }

    @Test
    public void attackHitsForPowerPlusStrengthAndRefusesASecondTap() throws Exception {
        Player player = new Player();
        player.addWeapon("FOOTY");
        FightActivity fight = startFight(player, 0);
        TextProgressBar enemyBar = fight.findViewById(R.id.enemy_hp_bar);
        Spinner weapons = fight.findViewById(R.id.weaponSpinner);
        // Position 0 is the entry used without a weapon pick, and FOOTY sits at position 1.
        assertEquals(2, weapons.getCount());
        int healthBefore = player.getHealth();
        click(fight, R.id.buttonAttack);
        // For a new player, the default entry's power plus strength comes to 20.
        assertTrue(text(fight, R.id.fightConsole).contains("You hit " + enemyName(fight) + " for 20 HP!"));
        assertEquals(enemyBar.getMax() - 20, enemyBar.getProgress());
        // The enemy strikes back in the same turn as the player's attack.
        assertTrue(player.getHealth() < healthBefore);
        // A second tap before the attack delay has passed only gives a toast, and the enemy's
        // health stays at max minus 20.
        click(fight, R.id.buttonAttack);
        assertEquals("Don't spam attack, ya prick!", ShadowToast.getTextOfLatestToast());
        assertEquals(enemyBar.getMax() - 20, enemyBar.getProgress());

        // Two seconds of real time lets the attack delay run out before the next tap.
        Thread.sleep(2000);
        idle();
        weapons.setSelection(1);
        click(fight, R.id.buttonAttack);
        assertTrue(text(fight, R.id.fightConsole).contains(" for 30 HP!"));
        // FOOTY carries one use. Throwing it takes its quantity from 1 to 0, and it then drops out
        // of the spinner, so the count goes from 2 to 1.
        assertEquals(0, player.getWeaponFromName("FOOTY").getQuantity());
        assertEquals(1, weapons.getCount());
    }

    @Test
    public void lowHealthWarns() {
        Player player = new Player();
        // The player enters with 30 HP, and the enemy's opening strike of 12 or 15 lowers it
        // further, which sets off the low-health toast at the start.
        player.loseHealth(70);
        startFight(player, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Low Health"));
    }

    @Test
    public void killGivesXpAndCoinLevelsUpAndBringsTheNextEnemy() throws Exception {
        Player player = new Player();
        player.addWeapon("SHARK");
        // With 20 of the 25 experience points needed at level 1, the XP from one kill lifts the
        // player to level 2.
        player.addExp(20);
        FightActivity fight = startFight(player, 0);
        String first = enemyName(fight);
        ((Spinner) fight.findViewById(R.id.weaponSpinner)).setSelection(1);
        click(fight, R.id.buttonAttack);
        // A second of looper time lets the delayed kill messages post to the console.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(fight, R.id.fightConsole).contains("You killed " + first));
        assertEquals(2, player.getLevel());
        // The coin reward for a kill varies between 2 and 6.
        assertTrue(player.getCoin() >= 2 && player.getCoin() <= 6);
        assertTrue(latestAlert().isShowing());

        // After a real-time wait, the next enemy arrives, and its bar is reset to full with
        // matching text.
        Thread.sleep(1000);
        idle();
        TextProgressBar enemyBar = fight.findViewById(R.id.enemy_hp_bar);
        assertEquals(enemyBar.getMax(), enemyBar.getProgress());
        assertEquals(enemyBar.getMax() + "/" + enemyBar.getMax(), barText(enemyBar));
    }

    @Test
    public void drinkRecoversMissingHealthUntilNoneAreLeft() {
        Player player = new Player();
        player.addStubbie();
        FightActivity fight = startFight(player, 0);
        // The missing health is read after the opening strike. For example, a strike of 12 leaves
        // 88 HP, so 12 HP is missing.
        int missing = 100 - player.getHealth();
        ((Spinner) fight.findViewById(R.id.actionSpinner)).setSelection(0);
        idle();
        DrinkBeerFragment drinks = (DrinkBeerFragment) fight.getFragmentManager().findFragmentByTag("penis");
        drinks.getView().findViewById(R.id.stubbieImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // In this case, one stubbie restores exactly the missing HP, bringing the player back to
        // 100.
        assertTrue(text(fight, R.id.fightConsole).endsWith("Recovered " + missing + " HP \n"));
        assertEquals(100, player.getHealth());
        assertEquals("100/100", barText(fight.findViewById(R.id.fightHPBar)));
        assertEquals("0", ((TextView) drinks.getView().findViewById(R.id.stubbieCount)).getText().toString());
        // With no stubbies left, the press gives the no-drinks toast instead of healing.
        drinks.getView().findViewById(R.id.stubbieImageButton).performClick();
        assertEquals(fight.getString(R.string.ERROR_NO_DRINKS), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveReturnsThePlayer() {
        Player player = new Player();
        FightActivity fight = startFight(player, 0);
        ((Spinner) fight.findViewById(R.id.actionSpinner)).setSelection(1);
        idle();
        assertTrue(fight.isFinishing());
        Intent result = shadowOf(fight).getResultIntent();
        assertEquals(player.getHealth(), ((Player) result.getParcelableExtra("player")).getHealth());
    }

    @Test
    public void leavingTheThirdFightAsksForAnAdThenCloses() {
        Player player = new Player();
        // Two earlier fights make this one the third.
        player.incrementFightCount();
        player.incrementFightCount();
        FightActivity fight = startFight(player, 0);
        // On the third fight, back does not finish the activity at once. The close happens only
        // after the queued work runs.
        fight.onBackPressed();
        assertFalse(fight.isFinishing());
        idle();
        assertTrue(fight.isFinishing());
    }

    @Test
    public void deathShowsTheMessageAndCancellingLeaves() {
        Player player = new Player();
        // At 5 HP, the opening strike of 12 or 15 kills the player, so the death dialog shows as
        // soon as the fight starts.
        player.loseHealth(95);
        FightActivity fight = startFight(player, 0);
        assertEquals(fight.getString(R.string.DEAD_MESSAGE), message(latestAlert()));
        // Cancelling the death dialog closes the fight screen.
        latestAlert().cancel();
        idle();
        assertTrue(fight.isFinishing());
    }

    @Test
    public void weaponSpinnerSkipsRangedWeaponsWithoutAmmo() {
        Player player = new Player();
        player.addWeapon("FOOTY");
        // Dealing damage with FOOTY uses up its single throw, so only SHARK remains as a second
        // spinner entry.
        player.getDamageDealt(player.getWeaponFromName("FOOTY"));
        player.addWeapon("SHARK");
        FightActivity fight = startFight(player, 0);
        Spinner weapons = fight.findViewById(R.id.weaponSpinner);
        assertEquals(2, weapons.getCount());
        assertEquals("SHARK", weapons.getItemAtPosition(1));
        // The adapter's row view must name the same weapon as the spinner item at that position.
        TextView row = weapons.getAdapter().getView(1, null, weapons).findViewById(R.id.weaponName);
        assertEquals("SHARK", row.getText().toString());
    }

    @Test
    public void screenChangeReplacesTheMusicAndKeepsTheFightsPlayer() throws Exception {
        Player player = new Player();
        player.addWeapon("FOOTY");
        // The started intent is written to a parcel so that it can be rebuilt twice as fresh
        // copies. setDataPosition(0) rewinds the parcel before each read.
        Parcel started = Parcel.obtain();
        pickArea(openGameMenu(player), 0).writeToParcel(started, 0);
        started.setDataPosition(0);
        ActivityController<FightActivity> fight = Robolectric.buildActivity(FightActivity.class,
                Intent.CREATOR.createFromParcel(started)).setup();
        // The music is read only after the screen has had real time and looper time to start it.
        Thread.sleep(500);
        idle();
        MediaPlayer music = music();
        ((Spinner) fight.get().findViewById(R.id.weaponSpinner)).setSelection(1);
        click(fight.get(), R.id.buttonAttack);
        // Recreating the activity must release the old player, which is why its shadow reaches the
        // END state.
        fight.recreate();
        Thread.sleep(500);
        idle();
        assertFalse(fight.get().isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        // As after the process was stopped: the started intent anew, with the saved state.
        Bundle saved = new Bundle();
        fight.saveInstanceState(saved);
        started.setDataPosition(0);
        // If the restore came from the intent, FOOTY would still be there and the count would be
        // 2. A count of 1 shows that the used-up throw came from the saved bundle.
        FightActivity restored = Robolectric.buildActivity(FightActivity.class,
                Intent.CREATOR.createFromParcel(started)).setup(saved).get();
        assertEquals(1, ((Spinner) restored.findViewById(R.id.weaponSpinner)).getCount());
        restored.onBackPressed();
        // The fight count of 1 after back shows that this fight was counted once across both
        // rebuilds.
        assertEquals(1, ((Player) shadowOf(restored).getResultIntent().getParcelableExtra("player")).getFightCount());
    }

    /**
     * get(null) reads the field without an instance, so this works only while musicPlayer is
     * static. The name must match, or getDeclaredField throws.
     */
    private static MediaPlayer music() throws ReflectiveOperationException {
        Field field = FightActivity.class.getDeclaredField("musicPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    /** The enemy named in the fight console's first line. */
    private static String enemyName(FightActivity fight) {
        // Splitting on " appeared!" keeps the text before it on the first line. For example, "Mall
        // Milf appeared! \n…" gives "Mall Milf".
        return text(fight, R.id.fightConsole).split(" appeared!")[0];
    }

    /** Builds FightActivity from the intent the game menu's fight picker starts. */
    static FightActivity startFight(Player player, int area) {
        Intent intent = pickArea(openGameMenu(player), area);
        FightActivity fight = Robolectric.buildActivity(FightActivity.class, intent).setup().get();
        // A second of looper time lets the enemy's opening strike reach the console before the
        // test's checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fight;
    }
}
