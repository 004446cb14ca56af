/*
 * Robolectric tests for the launcher menu. They check its styled buttons and banner, and how the
 * options dialog hands the boosts back. They also check that New game and Load each start the game
 * menu only after their dialog is dismissed. Where a game menu is started, the test opens it from
 * that intent and reads the status labels to see which player it received.
 */
package com.torvovio.boganfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.torvovio.boganfighter.parcelable.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends GameTestBase {

    @Test
    public void startShowsHeadingStyledButtonsAndBanner() {
        MainMenuActivity menu = startMainMenu();
        TextView heading = menu.findViewById(R.id.menuHeading);
        assertEquals("BOGAN FIGHTER", heading.getText().toString());
        ViewGroup buttons = menu.findViewById(R.id.buttonLayout);
        // All five menu buttons share the heading's typeface and the menu_button background.
        assertEquals(5, buttons.getChildCount());
        for (int i = 0; i < 5; i++) {
            Button b = (Button) buttons.getChildAt(i);
            assertEquals(heading.getTypeface(), b.getTypeface());
            assertEquals(R.drawable.menu_button, shadowOf(b.getBackground()).getCreatedFromResId());
        }
        LinearLayout root = (LinearLayout) heading.getParent();
        // The banner ad is the root layout's last child.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void optionsShowAndHandBackTheBoosts() {
        MainMenuActivity menu = startMainMenu();
        // The options dialog opens with the boosts the menu holds. Switching them and dismissing
        // the dialog hands the new values back to the menu.
        menu.receiveOptions(true, false);
        clickText(menu, R.string.OPTIONS);
        OptionsFragment options = (OptionsFragment) menu.getFragmentManager().findFragmentByTag("test");
        Switch hp = options.getView().findViewById(R.id.hpSwitch);
        Switch time = options.getView().findViewById(R.id.timeSwitch);
        assertTrue(hp.isChecked());
        assertFalse(time.isChecked());
        hp.setChecked(false);
        time.setChecked(true);
        options.getDialog().dismiss();
        idle();
        assertFalse(menu.getHPBoost());
        assertTrue(menu.getTimeBoost());
    }

    @Test
    public void newGameWithBoostsBuildsABoostedPlayer() {
        MainMenuActivity menu = startMainMenu();
        menu.receiveOptions(true, true);
        clickText(menu, R.string.NEW_GAME);
        assertEquals(menu.getString(R.string.NEW_GAME_MESSAGE), restDialogText(latestAlert()));
        latestAlert().dismiss();
        // The game menu starts only once the new-game dialog is dismissed.
        idle();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameMenuActivity.class.getName(), started.getComponent().getClassName());
        GameMenuActivity game = openGameMenu(started);
        assertEquals("999999/999999", barText(game.findViewById(R.id.player_hp_bar)));
        assertEquals("4000", text(game, R.id.coinVar));
        // Both boosts give 999999 HP, 4000 coins and 336 + 9999 = 10335 hours, which shows as 430
        // days and 15 hours.
        assertEquals((336 + 9999) / 24 + " days and " + (336 + 9999) % 24 + " hours", text(game, R.id.timeLeft));
    }

    @Test
    public void newGameWithoutBoostsBuildsAPlainPlayer() {
        MainMenuActivity menu = startMainMenu();
        clickText(menu, R.string.NEW_GAME);
        latestAlert().dismiss();
        idle();
        GameMenuActivity game = openGameMenu(shadowOf(menu).getNextStartedActivity());
        assertEquals("100/100", barText(game.findViewById(R.id.player_hp_bar)));
        assertEquals("0", text(game, R.id.coinVar));
        // With no boosts, the player gets 336 hours, exactly 14 days, so no hours part is shown.
        assertEquals("14 days", text(game, R.id.timeLeft));
    }

    @Test
    public void loadOpensTheSavedPlayer() {
        MainMenuActivity menu = startMainMenu();
        Player saved = new Player();
        saved.addCoin(321);
        saved.addExp(30);
        save(saved);
        clickText(menu, R.string.LOAD);
        assertEquals(menu.getString(R.string.SUCCESSFUL_LOAD), message(latestAlert()));
        // A successful load waits for its alert to be dismissed before starting the game menu.
        assertNull(shadowOf(menu).getNextStartedActivity());
        latestAlert().dismiss();
        idle();
        GameMenuActivity game = openGameMenu(shadowOf(menu).getNextStartedActivity());
        assertEquals("321", text(game, R.id.coinVar));
        // 30 experience points load as level 2.
        assertEquals("2", text(game, R.id.levelVar));
    }

    @Test
    public void loadWithNoSaveShowsTheErrorAndOpensNothing() {
        MainMenuActivity menu = startMainMenu();
        clickText(menu, R.string.LOAD);
        // With no save, the load shows the error and starts nothing, even after the alert is
        // dismissed.
        assertEquals(menu.getString(R.string.ERROR_LOADING), message(latestAlert()));
        latestAlert().dismiss();
        idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void aboutOpensTheAboutDialog() {
        MainMenuActivity menu = startMainMenu();
        clickText(menu, R.string.ABOUT);
        AboutFragment about = (AboutFragment) menu.getFragmentManager().findFragmentByTag("test");
        assertTrue(about.getDialog().isShowing());
    }

    @Test
    public void quitAndBackCloseTheMenu() {
        MainMenuActivity menu = startMainMenu();
        // Both Quit and back finish the main menu.
        clickText(menu, R.string.QUIT);
        assertTrue(menu.isFinishing());
        MainMenuActivity other = startMainMenu();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
