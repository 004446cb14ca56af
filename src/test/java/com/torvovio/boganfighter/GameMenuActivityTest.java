/*
 * Robolectric tests for the game menu. Each test opens the menu holding a prepared Player and then
 * taps its buttons by their label text. Dialogs are found under the "test" fragment tag, and the
 * tests check the status labels, the player's fields and any started or finished activities. Fight
 * results are fed back through the shadow activity after a real pick, so that the result matches a
 * started request.
 */
package com.torvovio.boganfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvovio.boganfighter.parcelable.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameMenuActivityTest extends GameTestBase {

    @Test
    public void statusShowsCoinHealthLevelProgressAndTime() {
        Player player = new Player();
        player.addCoin(12);
        player.loseHealth(40);
        player.addExp(7);
        // Leaving 50 of 336 hours shows as 2 days and 2 hours, since 50 = 2 × 24 + 2. Then 48
        // hours drops the hours part and shows just "2 days".
        player.subtractHours(336 - 50);
        GameMenuActivity game = openGameMenu(player);
        assertEquals("12", text(game, R.id.coinVar));
        assertEquals("60/100", barText(game.findViewById(R.id.player_hp_bar)));
        assertEquals("1", text(game, R.id.levelVar));
        assertEquals("7/25", text(game, R.id.rankVar));
        assertEquals("2 days and 2 hours", text(game, R.id.timeLeft));
        player.subtractHours(2);
        // receivePlayerResult redraws the status labels from the given player.
        game.receivePlayerResult(player);
        assertEquals("2 days", text(game, R.id.timeLeft));
    }

    @Test
    public void restRefillsHealth() {
        Player player = new Player();
        player.loseHealth(35);
        GameMenuActivity game = openGameMenu(player);
        // Resting from 65 HP reports the 35 recovered and refills the bar to 100/100.
        clickText(game, R.string.REST);
        assertEquals("RECOVERED 35 HP", restDialogText(latestAlert()));
        assertEquals(100, player.getHealth());
        assertEquals("100/100", barText(game.findViewById(R.id.player_hp_bar)));
    }

    @Test
    public void weightsGainStrengthUntilOverWorked() {
        Player player = new Player();
        GameMenuActivity game = openGameMenu(player);
        // Each of the first three weight sessions adds 1 or 2 strength, and the dialog shows the
        // exact gain.
        for (int i = 0; i < 3; i++) {
            int before = player.getStrength();
            clickText(game, R.string.WEIGHTS);
            String gained = ((TextView) latestAlert().findViewById(R.id.gainedStrength)).getText().toString();
            assertEquals("GAINED " + (player.getStrength() - before) + " STRENGTH", gained);
            assertTrue(gained.matches("GAINED [12] STRENGTH"));
        }
        int strength = player.getStrength();
        // The fourth session is refused as over-worked and leaves strength unchanged.
        clickText(game, R.string.WEIGHTS);
        assertEquals(game.getString(R.string.OVER_WORKED), message(latestAlert()));
        assertEquals(strength, player.getStrength());
    }

    @Test
    public void shopSellsDrinksAtTheirPricesAndRefusesShortCoin() {
        Player player = new Player();
        player.addCoin(1115);
        GameMenuActivity game = openGameMenu(player);
        View shop = openDialog(game, R.string.BOTTLE_SHOP).getView();
        shop.findViewById(R.id.buyButton1).performClick();
        shop.findViewById(R.id.buyButton2).performClick();
        shop.findViewById(R.id.buyButton3).performClick();
        // The three drink prices together come to 1110, so 1115 coins leaves 5.
        assertEquals(5, player.getCoin());
        assertEquals("1", ((TextView) shop.findViewById(R.id.slabInventory)).getText().toString());
        assertEquals(1, player.getStubbieCount() * player.getSixPackCount() * player.getSlabCount());
        // With no weapons owned, the ammo row stays hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.weaponLayout1).getVisibility());
        // At 5 coins, a second stubbie is refused with the afford error, and the stubbie count
        // stays at 1.
        shop.findViewById(R.id.buyButton1).performClick();
        assertEquals(game.getString(R.string.ERROR_AFFORD), ShadowToast.getTextOfLatestToast());
        assertEquals(1, player.getStubbieCount());
        closeDialog(game);
        // The menu's coin label is checked after the shop dialog closes.
        assertEquals("5", text(game, R.id.coinVar));
    }

    @Test
    public void shopSellsAmmoForOwnedWeapons() {
        Player player = new Player();
        player.addWeapon("SHARK");
        player.addCoin(25);
        GameMenuActivity game = openGameMenu(player);
        View shop = openDialog(game, R.string.BOTTLE_SHOP).getView();
        Spinner weapons = shop.findViewById(R.id.weaponSpinner);
        // The ammo spinner lists only owned weapons, here SHARK alone.
        assertEquals(1, weapons.getCount());
        assertEquals("SHARK", weapons.getItemAtPosition(0));
        assertEquals("20", ((TextView) shop.findViewById(R.id.weaponPrice)).getText().toString());
        shop.findViewById(R.id.buyButton4).performClick();
        // Ammo at 20 coins takes SHARK from 1 to 2 and leaves 5 of the 25 coins.
        assertEquals(2, player.getWeaponFromName("SHARK").getQuantity());
        assertEquals("2", ((TextView) shop.findViewById(R.id.weaponInventory)).getText().toString());
        assertEquals(5, player.getCoin());
    }

    @Test
    public void vehicleYardSellsInOrderAndUnlocksTheNextArea() {
        Player player = new Player();
        player.addCoin(100);
        GameMenuActivity game = openGameMenu(player);
        View yard = openDialog(game, R.string.VEHICLES).getView();
        Button bike = yard.findViewById(R.id.buyButton1);
        bike.performClick();
        int bikePrice = Integer.parseInt(((TextView) yard.findViewById(R.id.priceText1)).getText().toString());
        assertEquals(100 - bikePrice, player.getCoin());
        // A bought vehicle's button is disabled and shows the bought drawable.
        assertFalse(bike.isEnabled());
        assertEquals(R.drawable.bought, shadowOf(bike.getBackground()).getCreatedFromResId());
        yard.findViewById(R.id.buyButton2).performClick();
        // The tap on the second vehicle does not add it, so the count stays at 1.
        assertEquals(1, player.getVehicleCount());
        closeDialog(game);
        assertEquals("" + (100 - bikePrice), text(game, R.id.coinVar));
        GridLayout areas = (GridLayout) openDialog(game, R.string.FIGHT).getView();
        // The bike unlocks area 1 under its name, while area 2 stays locked.
        assertEquals("Footy Oval", ((Button) areas.getChildAt(1)).getText().toString());
        assertEquals(game.getString(R.string.LOCKED_BUTTON), ((Button) areas.getChildAt(2)).getText().toString());

        Player limoFirst = new Player();
        limoFirst.addCoin(5000);
        yard = openDialog(openGameMenu(limoFirst), R.string.VEHICLES).getView();
        // With 5000 coins, the third vehicle can be bought first. Its button is then disabled,
        // while the first stays on sale.
        yard.findViewById(R.id.buyButton3).performClick();
        assertFalse(yard.findViewById(R.id.buyButton3).isEnabled());
        assertTrue(yard.findViewById(R.id.buyButton1).isEnabled());
    }

    @Test
    public void fightPickerLocksAreasAndStartsAFightForAResult() {
        Player player = new Player();
        GameMenuActivity game = openGameMenu(player);
        GridLayout areas = (GridLayout) openDialog(game, R.string.FIGHT).getView();
        // For a new player, only area 0 is open, and areas 1 to 4 show the locked label.
        for (int i = 1; i < 5; i++) {
            assertEquals(game.getString(R.string.LOCKED_BUTTON), ((Button) areas.getChildAt(i)).getText().toString());
        }
        areas.getChildAt(1).performClick();
        // Tapping a locked area starts nothing.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        areas.getChildAt(0).performClick();
        ShadowActivity.IntentForResult fight = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FightActivity.class.getName(), fight.intent.getComponent().getClassName());
        // The fight starts for result with request code 1, and picking it charges 8 hours, leaving
        // 336 - 8 = 328.
        assertEquals(1, fight.requestCode);
        assertEquals("Local Westfield", fight.intent.getStringExtra("location"));
        assertEquals(336 - 8, ((Player) fight.intent.getParcelableExtra("player")).getHoursLeft());
    }

    @Test
    public void fightResultReplacesThePlayerAndEndsTheGameOnTimeOrWin() {
        GameMenuActivity game = openGameMenu(new Player());
        Player back = new Player();
        back.addCoin(77);
        // The returned player replaces the menu's own, so the label shows its 77 coins, and no end
        // dialog opens.
        returnFromFight(game, back);
        assertEquals("77", text(game, R.id.coinVar));
        assertFalse(latestAlert() != null && latestAlert().isShowing());

        // Time running out to 0 hours ends the game with the time-death message.
        back.subtractHours(336);
        returnFromFight(game, back);
        assertEquals(game.getString(R.string.TIME_DEAD_MESSAGE), message(latestAlert()));

        Player rich = new Player();
        rich.addCoin(5000);
        // A returned player with 5000 coins wins, and cancelling the win dialog closes the menu.
        returnFromFight(game, rich);
        assertEquals(game.getString(R.string.WIN_MESSAGE), restDialogText(latestAlert()));
        latestAlert().cancel();
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void screenChangeKeepsThePlayerAndItsProgress() {
        ActivityController<GameMenuActivity> newGame = Robolectric.buildActivity(GameMenuActivity.class,
                new Intent().putExtra("timeBoost", true)).setup();
        // A time-boosted new game starts with 4000 coins, and recreating the activity keeps them.
        assertEquals("4000", text(newGame.recreate().get(), R.id.coinVar));

        ActivityController<GameMenuActivity> loaded = Robolectric.buildActivity(GameMenuActivity.class,
                new Intent().putExtra("player", (Parcelable) new Player())).setup();
        Player back = new Player();
        back.addCoin(77);
        returnFromFight(loaded.get(), back);
        // After recreation, the menu shows the 77 coins from the fight result, not the 0 from the
        // starting intent.
        assertEquals("77", text(loaded.recreate().get(), R.id.coinVar));
    }

    @Test
    public void optionsMenuSavesAndLoads() {
        Player player = new Player();
        player.addCoin(42);
        GameMenuActivity game = openGameMenu(new Player());
        // Loading with nothing saved gives the loading error and leaves the player unchanged.
        chooseMenuItem(game, R.id.action_load);
        assertEquals(game.getString(R.string.ERROR_LOADING), message(latestAlert()));
        assertEquals("0", text(game, R.id.coinVar));

        // save writes the 42-coin player through a second game menu, and this menu then loads it.
        save(player);
        assertEquals(game.getString(R.string.SUCCESSFUL_SAVE), message(latestAlert()));
        chooseMenuItem(game, R.id.action_load);
        assertEquals(game.getString(R.string.SUCCESSFUL_LOAD), message(latestAlert()));
        assertEquals("42", text(game, R.id.coinVar));
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        GameMenuActivity game = openGameMenu(new Player());
        game.onBackPressed();
        // The negative button keeps the menu open, and only the positive button finishes it.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    private static DialogFragment openDialog(Activity activity, int button) {
        clickText(activity, button);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("test");
    }

    private static void closeDialog(Activity activity) {
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("test")).getDialog().dismiss();
        idle();
    }

    /** Starts a fight from the picker and hands the player back as FightActivity does. */
    private static void returnFromFight(GameMenuActivity game, Player player) {
        // receiveResult pairs a result with a started request by its intent, so a fight is picked
        // first to have one.
        shadowOf(game).receiveResult(pickArea(game, 0), Activity.RESULT_OK,
                new Intent().putExtra("player", (Parcelable) player));
        idle();
    }
}
