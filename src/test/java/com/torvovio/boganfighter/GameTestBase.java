package com.torvovio.boganfighter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.TextView;

import com.torvovio.boganfighter.parcelable.Player;
import com.torvovio.boganfighter.ui.TextProgressBar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/** The host's part for every test (media info for the game's sounds), and the steps they share. */
public abstract class GameTestBase {

    @Before
    public void giveSoundsMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static MainMenuActivity startMainMenu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /** Opens the game menu as the main menu does, with the intent it started. */
    static GameMenuActivity openGameMenu(Intent started) {
        return Robolectric.buildActivity(GameMenuActivity.class, started).setup().get();
    }

    /** A game menu holding the given player, as after a load from the main menu. */
    static GameMenuActivity openGameMenu(Player player) {
        return openGameMenu(new Intent().putExtra("player", (Parcelable) player));
    }

    /** Picks a fight area in the game menu's picker; returns the intent it starts for a result. */
    static Intent pickArea(GameMenuActivity game, int area) {
        clickText(game, R.string.FIGHT);
        ((GridLayout) game.getFragmentManager().findFragmentByTag("test").getView()).getChildAt(area).performClick();
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the button with the given text: those the layouts wire by android:onClick have no id. */
    static void clickText(Activity activity, int text) {
        String label = activity.getString(text);
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The text of a dialog built on rest_dialog (new game, rest, win). */
    static String restDialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.recoveredHP)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void chooseMenuItem(Activity activity, int id) {
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
        idle();
    }

    /** Saves the player through the game menu's Save and quit, leaving its dialog open. */
    static void save(Player player) {
        chooseMenuItem(openGameMenu(player), R.id.action_save_and_quit);
    }

    /** The text a TextProgressBar draws over its bar. */
    static String barText(TextProgressBar bar) {
        try {
            java.lang.reflect.Field f = TextProgressBar.class.getDeclaredField("text");
            f.setAccessible(true);
            return (String) f.get(bar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
