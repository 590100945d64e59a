/*
 * Drives the game through its main menu to continue a game from the record store, then checks what
 * the loaded game and battle hold. The shared `main` is started once, and each test returns to the
 * main menu so the next can press the same keys. `writeSave` arguments come back out as level,
 * gold, unit levels and, at save index 19, the end state. The tests run in name order because t3
 * writes no save and continues the save t2 left, locked with end state 10 on level 2.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Games continued from the record store: a plain save, then a save whose end state locks the
// battle behind the SMS dialog (the operator's stand-in answers unpaid unless the test says so).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
    /**
     * Shared by t1 and t2, so the two saves differ only in level, gold and end state.
     */
    static final int[] LEVELS = {2, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 3};
    static GameMain main;

    @BeforeClass
    public static void startToMenu() {
        main = Phone.startToMenu();
    }

    /**
     * The keys FIRE, DOWN, FIRE pick continue from the main menu, as in t1.
     */
    static GameCanvas continueSavedGame() {
        Phone.press(main, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        return Phone.toBattle(main);
    }

    @Test
    public void t1_continueResumesTheSavedLevelWithItsGoldAndUpgrades() throws Exception {
        Phone.writeSave(3, 1110, LEVELS, 0);
        Phone.press(main, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals(6, main.game.scene);
        assertEquals(3, main.game.progress.currentLevel);
        assertEquals(1110, main.game.progress.gold);
        assertArrayEquals(LEVELS, main.game.unitLevels);
        GameCanvas battle = Phone.toBattle(main);
        assertEquals(11, battle.heroCount);
        assertEquals(16, battle.enemyCount);
        assertEquals(2, battle.heroes[0].level);
        assertEquals(3, battle.heroes[2].level);
        assertEquals(3, battle.heroes[10].level);
        assertEquals(1110, battle.gold);
        assertFalse(battle.endFlag);
        // Quits the battle to the main menu, so the next test starts from there.
        Phone.press(main, Phone.LEFT_SOFT, Phone.UP, Phone.FIRE);
        Phone.backAtMainMenu(main);
    }

    @Test
    public void t2_lockedSaveOpensTheSmsDialogAndUnpaidGoesBackToMenu() throws Exception {
        Phone.writeSave(2, 0, LEVELS, 10);
        GameCanvas battle = continueSavedGame();
        assertTrue(battle.endFlag);
        assertEquals(0, battle.dialogStage);
        Phone.press(main, Phone.FIRE);
        // Polls rather than asserting at once, because the dialog stage only changes once the send
        // has been answered.
        Phone.waitFor("SMS answered", () -> battle.dialogStage == 3);
        Phone.press(main, Phone.FIRE);
        Phone.backAtMainMenu(main);
        assertEquals(10, main.game.endState);
        assertEquals(10, Phone.readSave()[19]);
    }

    @Test
    public void t3_threeDeliveredSmsClearTheLockAndSaveIt() throws Exception {
        // The flag is static and stays on after this test.
        org.microemu.cldc.sms.Connection.setDelivering(true);
        GameCanvas battle = continueSavedGame();
        assertTrue(battle.endFlag);
        for (int sms = 3; sms > 0; sms--) {
            Phone.press(main, Phone.FIRE);
            Phone.waitFor("SMS delivered", () -> battle.dialogStage == 2);
            Phone.press(main, Phone.FIRE);
            // After each delivery `startLevel` drops by one: 2, 1, then 0.
            assertEquals(sms - 1, main.game.startLevel);
        }
        assertFalse(battle.endFlag);
        assertEquals(0, main.game.endState);
        assertEquals(0, Phone.readSave()[19]);
        // The level from t2's save is kept while its lock is cleared.
        assertEquals(2, Phone.readSave()[0]);
    }
}
