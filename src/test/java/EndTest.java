import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// How a level ends: a loss brings back the main menu, a win pays, saves and opens the next level.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndTest {
    /**
     * The tests share one game. The win in t2 leaves level 2 for t3, and t3 leaves level 3 for t4.
     */
    static GameMain main;

    @BeforeClass
    public static void startToMenu() {
        main = Phone.startToMenu();
    }

    @Test
    public void t1_lossWhenEveryHeroIsDestroyed() {
        Phone.press(main, Phone.FIRE, Phone.FIRE);
        GameCanvas battle = Phone.toBattle(main);
        for (int i = 1; i < battle.heroCount; i++) {
            battle.heroes[i].isDestroyed = true;
        }
        // heroLosses has to match the heroes destroyed by hand, or the last loss would not reach
        // heroCount.
        battle.heroLosses = battle.heroCount - 1;
        battle.heroes[0].health = 10;
        // Beside hero 0, so the enemy phase that follows kills it with its 10 health.
        battle.enemies[0].posX = 308;
        battle.enemies[0].posY = 231;
        Phone.press(main, Phone.LEFT_SOFT, Phone.FIRE);
        Phone.waitFor("defeat", () -> battle.gameOver);
        assertTrue(battle.heroes[0].isDestroyed);
        assertEquals(battle.heroCount, battle.heroLosses);
        Phone.backAtMainMenu(main);
        // A loss keeps the level.
        assertEquals(1, battle.currentLevel);
    }

    @Test
    public void t2_winByDestroyingTheLastEnemyPaysSavesAndOpensTheNextLevel() throws Exception {
        Phone.press(main, Phone.FIRE, Phone.FIRE);
        GameCanvas battle = Phone.toBattle(main);
        assertEquals(0, battle.heroLosses);
        for (int i = 1; i < battle.enemyCount; i++) {
            battle.enemies[i].isDestroyed = true;
        }
        // Matches the enemies destroyed by hand, so one more kill wins.
        battle.killCount = battle.enemyCount - 1;
        battle.enemies[0].posX = 308;
        battle.enemies[0].posY = 231;
        battle.enemies[0].health = 10;
        Phone.press(main, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.UP, Phone.FIRE);
        Phone.waitFor("victory", () -> battle.victoryShown);
        Phone.waitFor("next level's dialog", () -> main.display.getCurrent() == main.game && main.game.scene == 6);
        assertEquals(2, battle.currentLevel);
        // 20 for the kill plus 100 for the win.
        assertEquals(20 + 100, battle.gold);
        assertEquals("Козлы,Я думаю, иметь прелестную девушку,но врага.", main.game.dialogLines[0]);
        byte[] save = Phone.readSave();
        assertEquals(2, save[0]);
        // Gold is stored big-endian in bytes 1 to 3, and 120 fits in the low byte.
        assertEquals(120, save[3]);
    }

    @Test
    public void t3_winByReachingTheGoalCell() throws Exception {
        // t2 left the game at level 2's dialog, which toBattle plays through.
        GameCanvas battle = Phone.toBattle(main);
        assertEquals(10, battle.heroCount);
        battle.heroes[0].posX = 836;
        battle.heroes[0].posY = 253;
        battle.cursorX = 814;
        battle.cursorY = 253;
        Phone.press(main, Phone.FIRE, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        // Hero 0 steps onto x 814, which ends level 2 as a win.
        assertEquals(814, battle.heroes[0].posX);
        Phone.waitFor("next level's dialog", () -> main.display.getCurrent() == main.game && main.game.scene == 6);
        assertEquals(3, battle.currentLevel);
        assertEquals(120 + 200, battle.gold);
        assertEquals(3, Phone.readSave()[0]);
    }

    @Test
    public void t4_lossAtTheDayLimit() {
        GameCanvas battle = Phone.toBattle(main);
        for (int i = 1; i < battle.enemyCount; i++) {
            battle.enemies[i].isDestroyed = true;
        }
        battle.killCount = battle.enemyCount - 1;
        // With only one enemy left, passing day 50 still loses instead of winning.
        battle.day = 50;
        Phone.press(main, Phone.LEFT_SOFT, Phone.FIRE);
        Phone.waitFor("day 51", () -> battle.day == 51);
        assertFalse(battle.victoryShown);
        Phone.backAtMainMenu(main);
        assertEquals(3, battle.currentLevel);
    }
}
