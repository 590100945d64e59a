import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// A level 1 battle played by keys: heal, move, attack, the turn cycle and the pause menu.
// Heroes: 0 D-боец (286,242), 1 D-боец (330,220), 2 R-Боец (308,253), 3 R-Боец (330,242),
// 4 Доктор (264,231), 5 SAC (352,209); the cursor stands on a unit's cell, 22 px left of it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
    /**
     * Shared by all tests: they run in name order, and each picks up the battle where the previous
     * one left it.
     */
    static GameMain main;
    static GameCanvas battle;

    @BeforeClass
    public static void startLevelOne() {
        main = Phone.startToMenu();
        Phone.press(main, Phone.FIRE, Phone.FIRE);
        battle = Phone.toBattle(main);
    }

    /**
     * Waits for the screen to show and then to hide. Waiting only for it to hide could return
     * before the animation has started.
     */
    static void attackAnimationDone() {
        Phone.waitFor("battle screen", () -> battle.battleShown);
        Phone.waitFor("battle screen over", () -> !battle.battleShown);
    }

    @Test
    public void t1_doctorHealsAWoundedAllyOnceATurn() {
        UnitStats doctor = battle.heroes[4];
        // Half health, so the heal is visible: 50 + 10 = 60.
        battle.heroes[0].health = 50;
        Phone.press(main, Phone.LEFT, Phone.FIRE);
        assertTrue(battle.unitMenuOpen);
        // Four DOWNs reach the fifth entry, which sets action 4.
        Phone.press(main, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(4, battle.action);
        Phone.press(main, Phone.RIGHT, Phone.FIRE);
        Phone.waitFor("heal over", () -> !battle.healing);
        assertEquals(60, battle.heroes[0].health);
        // One heal uses up both the doctor's heal and its turn.
        assertFalse(doctor.canHeal);
        assertTrue(doctor.turnDone);
        // Brings the cursor back to the doctor. FIRE on a hero whose turn is done must not open
        // the unit menu.
        Phone.press(main, Phone.DOWN, Phone.DOWN, Phone.LEFT, Phone.DOWN);
        assertEquals(doctor.posX - 22, battle.cursorX);
        Phone.press(main, Phone.FIRE);
        assertFalse(battle.unitMenuOpen);
    }

    @Test
    public void t2_heroMovesToAReachableCellButNotOntoWaterOrAnOccupiedCell() {
        UnitStats hero = battle.heroes[0];
        // Row is y / 11 and column is (x − 22) / 44. Row 23 is odd, so its cell x is 5 × 44 + 22 =
        // 242.
        battle.map[253 / 11][(242 - 22) / 44] = 11; // water on the cell below-left
        Phone.press(main, Phone.RIGHT, Phone.FIRE);
        assertTrue(battle.unitMenuOpen);
        Phone.press(main, Phone.FIRE);
        assertTrue(battle.moveRangeShown);
        // The hero must stay put after both refused targets; the asserts below check that.
        Phone.press(main, Phone.RIGHT, Phone.FIRE); // hero 2 stands there
        Phone.press(main, Phone.LEFT, Phone.DOWN, Phone.FIRE); // water
        assertEquals(286, hero.posX);
        assertEquals(242, hero.posY);
        assertTrue(hero.canMove);
        Phone.press(main, Phone.UP, Phone.UP, Phone.FIRE);
        assertEquals(308, hero.posX);
        assertEquals(231, hero.posY);
        assertFalse(hero.canMove);
        assertTrue(hero.hasMoved);
        assertTrue(battle.unitMenuOpen);
        // Closing the menu after a move does not end the turn: t3 still counts hero 0 among those
        // to act.
        Phone.press(main, Phone.RIGHT_SOFT);
        assertFalse(battle.unitMenuOpen);
    }

    @Test
    public void t3_attackDamagesBothWaysAndAKillIsCountedAndPaidInGold() {
        Actor enemy = battle.enemies[0];
        enemy.posX = 330;
        enemy.posY = 264;
        Phone.press(main, Phone.RIGHT, Phone.DOWN, Phone.FIRE);
        assertSame(battle.heroes[2], battle.heroes[battle.heroIndex]);
        assertTrue(battle.heroes[2].canAttack); // an enemy in reach: the attack entry is open
        Phone.press(main, Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
        attackAnimationDone();
        // The attack costs 36 − 6 = 30, leaving 70. The counter hits at a third: 33 / 3 − 9 = 2,
        // leaving 98.
        assertEquals(100 - (36 - 6), enemy.health);
        assertEquals(100 - (33 / 3 - 9), battle.heroes[2].health);
        assertTrue(battle.heroes[2].turnDone);

        Actor weak = battle.enemies[1];
        weak.posX = 352;
        weak.posY = 253;
        // Less than one blow, so the enemy dies. A dead enemy never answers, so hero 3 keeps 100.
        weak.health = 20;
        Phone.press(main, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
        attackAnimationDone();
        assertTrue(weak.isDestroyed);
        assertEquals(1, battle.killCount);
        assertEquals(20, battle.gold);
        assertEquals(100, battle.heroes[3].health);

        Actor strong = battle.enemies[2]; // answers and destroys a weak attacker
        strong.posX = 352;
        strong.posY = 231;
        // Three health does not survive the counter, which takes 27 off the enemy's 100.
        battle.heroes[1].health = 3;
        Phone.press(main, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
        attackAnimationDone();
        assertEquals(100 - (33 - 6), strong.health);
        assertTrue(battle.heroes[1].isDestroyed);
        assertEquals(1, battle.heroLosses);
        // Of six heroes, 2, 3 and 4 are done and 1 is destroyed.
        assertEquals(2, battle.heroesToAct); // heroes 0 and 5 may still act
        assertFalse(battle.playerTurnOver);
    }

    @Test
    public void t4_endOfTurnFromPauseMenuRunsTheEnemyPhase() {
        Actor nurse = battle.enemies[4];
        Actor wounded = battle.enemies[5];
        // Beside the nurse, so the enemy phase heals it by 10.
        wounded.posX = nurse.posX + 22;
        wounded.posY = nurse.posY + 11;
        wounded.health = 50;
        UnitStats pilot = battle.heroes[5]; // as an F-пилот beside enemy 2, which cannot hit it
        // Kind 4 is one a D-боец cannot hit. It is set back to 3 below, so later tests see the
        // hero's own kind.
        pilot.kind = 4;
        pilot.posX = 330;
        pilot.posY = 220;
        // Start positions, to show that the enemy phase moves at least one enemy.
        int[][] before = new int[battle.enemyCount][];
        for (int i = 0; i < battle.enemyCount; i++) {
            before[i] = new int[] {battle.enemies[i].posX, battle.enemies[i].posY};
        }
        Phone.press(main, Phone.LEFT_SOFT, Phone.FIRE);
        assertTrue(battle.playerTurnOver); // "Ваш ход закончен"
        Phone.waitFor("enemy phase", () -> battle.enemyPhase);
        Phone.waitFor("Ход врага закончен", () -> battle.enemyTurnOver);
        Phone.waitFor("next day", () -> battle.day == 1);
        assertFalse(battle.enemyPhase);
        // In its phase enemy 0 attacks hero 2 again: it takes 36 / 3 − 6 = 6 and deals 33 − 9 =
        // 24.
        assertEquals(100 - (36 - 6) - (36 / 3 - 6), battle.enemies[0].health);
        assertEquals(100 - (33 / 3 - 9) - (33 - 9), battle.heroes[2].health);
        assertEquals(60, wounded.health);
        assertEquals(100 - (33 - 9), battle.heroes[3].health); // enemy 2 still attacks hero 3 beside it
        pilot.kind = 3;
        int moved = 0;
        // Enemy 1 is destroyed, and enemy 0 fought from where it stood, so the count starts at 2.
        for (int i = 2; i < battle.enemyCount; i++) {
            if (before[i][0] != battle.enemies[i].posX || before[i][1] != battle.enemies[i].posY) moved++;
        }
        assertTrue(moved > 0);
        for (int i = 0; i < battle.heroCount; i++) {
            // A new day frees every living hero, while destroyed ones stay done.
            assertEquals(battle.heroes[i].isDestroyed, battle.heroes[i].turnDone);
        }
        assertTrue(battle.heroes[0].canMove);
        assertEquals(5, battle.heroesToAct);
        assertTrue(battle.heroes[4].canHeal);
    }

    @Test
    public void t5_usingEveryHeroEndsTheTurn() {
        for (int i = 0; i < battle.heroCount; i++) {
            if (!battle.heroes[i].isDestroyed) {
                assertFalse(battle.playerTurnOver);
                // Relies on the cursor passing to the next hero who may still act once one is
                // done.
                Phone.press(main, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
                assertTrue(battle.heroes[i].turnDone);
            }
        }
        assertTrue(battle.playerTurnOver);
        assertFalse(battle.gameOver);
        Phone.waitFor("next day", () -> battle.day == 2);
    }

    @Test
    public void t6_pauseMenuHelpMusicMissionAndExitToMainMenu() {
        GameCanvas2 menu = main.game;
        Phone.press(main, Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals("Помощь", ((Form) main.display.getCurrent()).getTitle());
        main.commandAction(main.backCommand, main.infoForm);
        Phone.waitFor("battle shown", () -> main.display.getCurrent() == battle);
        Phone.press(main, Phone.RIGHT_SOFT);
        Phone.press(main, Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(menu.musicOn);
        // RIGHT switches the music setting off, and choosing it closes the pause menu.
        Phone.press(main, Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.RIGHT, Phone.FIRE);
        assertFalse(menu.musicOn);
        assertFalse(battle.pauseMenuOpen);
        Phone.press(main, Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(battle.missionOpen); // "Победа" / "Проигрыш": the mission text
        Phone.press(main, Phone.RIGHT_SOFT);
        assertTrue(battle.pauseMenuOpen);
        Phone.press(main, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.backAtMainMenu(main);
        // Leaving the battle must stop its loop thread before the menu takes over.
        Phone.waitFor("battle thread ended", () -> !battle.loopRunning);
        assertEquals(4, menu.scene);
        assertTrue(menu.paintEnabled && menu.menuShown && menu.running && menu.menuActive);
        Phone.press(main, Phone.DOWN);
        assertEquals(1, menu.menuIndex);
    }
}
