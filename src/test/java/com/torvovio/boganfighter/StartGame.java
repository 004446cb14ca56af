/*
 * Opens MainMenuActivity under Robolectric and walks its view tree, printing each visible text. It
 * then draws the whole window into a bitmap and writes it as a PNG.
 */
package com.torvovio.boganfighter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The game's start: Robolectric plays the phone and opens the launcher, MainMenuActivity, then
 * prints the texts on screen and saves a screenshot to target/main-menu.png.
 * Run: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame extends GameTestBase {

    @Test
    public void start() throws Exception {
        View screen = startMainMenu().getWindow().getDecorView();
        printTexts(screen);
        // Native graphics mode makes the draw call render real pixels, and the bitmap matches the
        // window's laid-out size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-menu.png");
    }

    private static void printTexts(View view) {
        // isShown skips hidden views and views whose parents are hidden, so only on-screen text is
        // printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        // The method recurses into every child, so nested layouts are covered depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
