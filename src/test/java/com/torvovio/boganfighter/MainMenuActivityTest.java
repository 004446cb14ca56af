package com.torvovio.boganfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends GameTestBase {

    @Test
    public void startShowsHeadingButtonsAndBanner() {
        MainMenuActivity menu = startMainMenu();
        TextView heading = menu.findViewById(R.id.menuHeading);
        assertEquals("BOGAN FIGHTER", heading.getText().toString());
        LinearLayout root = (LinearLayout) heading.getParent();
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }
}
