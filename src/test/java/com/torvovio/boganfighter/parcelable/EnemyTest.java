/*
 * Checks that an Enemy built for a level and area gets a name from that area's set, a coin value
 * in a band of five, and full health, and that a lower level in that area throws NoEnemyException.
 */
package com.torvovio.boganfighter.parcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torvovio.boganfighter.exception.NoEnemyException;

import org.junit.Test;

public class EnemyTest {

    @Test
    public void picksAnEnemyOfTheAreaAtOrBelowTheLevel() throws Exception {
        // Repeated twenty times so that each construction's result, which may vary, is held to the
        // same bounds.
        for (int i = 0; i < 20; i++) {
            Enemy enemy = new Enemy(3, "footy oval");
            assertTrue(enemy.getName(), enemy.getName().matches("Drunk Fan|Streaker|White Maggot"));
            assertTrue(enemy.getCoin() >= 18 && enemy.getCoin() <= 22);
            assertEquals(enemy.getTotalHealth(), enemy.getHealth());
        }
        try {
            new Enemy(2, "Footy Oval");
            fail();
        } catch (NoEnemyException expected) {
        }
    }

    @Test
    public void levelNineEnemiesPayTheCubeOfTheirLevel() throws Exception {
        for (int i = 0; i < 20; i++) {
            int coin = new Enemy(9, "Surfers Paradise").getCoin();
            assertTrue(coin + "", coin >= 729 && coin <= 733);
        }
    }
}
