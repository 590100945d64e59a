import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The menu canvas from the logo to the battle, in the order a player meets it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * Set by t1 and used by the later tests, which run in name order.
     */
    static GameMain main;

    @Test
    public void t1_startGoesFromLogoThroughMusicQuestionAndTitleToMainMenu() {
        main = Phone.start();
        GameCanvas2 menu = main.game;
        assertSame(menu, main.display.getCurrent());
        // Scene 9 is the logo. The game moves on by itself to the music question, scene 8.
        assertEquals(9, menu.scene);
        Phone.waitFor("music question", () -> menu.scene == 8);
        // The left soft key answers yes.
        Phone.press(main, Phone.LEFT_SOFT);
        assertTrue(menu.musicOn);
        assertEquals(0, menu.scene);
        Phone.press(main, Phone.FIRE);
        assertEquals(4, menu.scene);
        assertTrue(menu.splashPending);
        Phone.press(main, Phone.FIRE);
        assertFalse(menu.splashPending);
        assertEquals(0, menu.menuIndex);
    }

    @Test
    public void t2_helpAndAboutOpenTheirFormsAndBackReturnsToMenu() {
        GameCanvas2 menu = main.game;
        Phone.press(main, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("Помощь", ((Form) main.display.getCurrent()).getTitle());
        main.commandAction(main.backCommand, main.infoForm);
        Phone.waitFor("menu shown", () -> main.display.getCurrent() == menu);
        Phone.press(main, Phone.DOWN, Phone.FIRE);
        assertEquals("О Игре", ((Form) main.display.getCurrent()).getTitle());
        main.commandAction(main.backCommand, main.infoForm);
        Phone.waitFor("menu shown", () -> main.display.getCurrent() == menu);
        Phone.press(main, Phone.UP, Phone.UP, Phone.UP);
        assertEquals(0, menu.menuIndex);
    }

    @Test
    public void t3_newGameShowsStoryDialogAndUpgradeScreenAtLevelOneWithoutGold() {
        GameCanvas2 menu = main.game;
        // Leftover progress, which a new game must reset to level 1, no gold and level 1 units.
        menu.progress.currentLevel = 4;
        menu.progress.gold = 900;
        menu.unitLevels[0] = 3;
        Phone.press(main, Phone.FIRE, Phone.FIRE);
        assertEquals(5, menu.scene);
        assertEquals(1, menu.progress.currentLevel);
        assertEquals(0, menu.progress.gold);
        assertEquals(1, menu.unitLevels[0]);
        Phone.press(main, Phone.FIRE);
        assertEquals(6, menu.scene);
        assertEquals("Xiang,Где другие.", menu.dialogLines[menu.dialogIndex]);
        // Black box, pure white text. Any white pixel in the third line's band shows the line
        // wrapped that far.
        Image box = Image.createImage(176, 60); // a line longer than two screen widths goes on to a third line
        Graphics graphics = box.getGraphics();
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 176, 60);
        menu.drawOutlinedLines(graphics, "Да ,мы обнаружили что они идут сюда. Неприятель атакует нас.", menu.font.getHeight() + 2, menu.font.stringWidth("a"), 4, 0);
        int[] thirdLine = new int[176 * menu.font.getHeight()];
        // The third line starts two pitches down, at 2 × (font height + 4).
        box.getRGB(thirdLine, 0, 176, 0, 2 * (menu.font.getHeight() + 4), 176, menu.font.getHeight());
        int lit = 0;
        for (int pixel : thirdLine) {
            lit += (pixel & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        }
        assertTrue(lit > 0);
        // Four lines, then the next FIRE pauses the dialog.
        for (int line = 0; line < 4; line++) {
            Phone.press(main, Phone.FIRE);
        }
        Phone.press(main, Phone.FIRE);
        assertTrue(menu.pausedDialog);
        while (menu.scene == 6) {
            Phone.press(main, Phone.FIRE);
        }
        assertEquals(7, menu.scene);
    }

    @Test
    public void t4_upgradeScreenBuysLevelsWithGoldAndListsTheFormation() {
        GameCanvas2 menu = main.game;
        // Level 1 to 2 costs 120, leaving 180. Level 2 to 3 costs 240, more than is left.
        menu.progress.gold = 300;
        Phone.press(main, Phone.FIRE, Phone.FIRE);
        assertEquals(3, menu.purchaseState); // "Success!"
        assertEquals(180, menu.progress.gold);
        assertEquals(2, menu.unitLevels[0]);
        Phone.press(main, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertEquals(2, menu.purchaseState); // "Нет Золота!": level 2 costs 240
        assertEquals(180, menu.progress.gold);
        assertEquals(2, menu.unitLevels[0]);
        // At the top level a purchase is refused and takes no gold.
        menu.unitLevels[0] = 3;
        Phone.press(main, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertEquals(1, menu.purchaseState); // top level
        assertEquals(180, menu.progress.gold);
        Phone.press(main, Phone.RIGHT_SOFT, Phone.RIGHT, Phone.FIRE);
        assertTrue(menu.formationOpen);
        Phone.press(main, Phone.DOWN);
        assertEquals(0, menu.menuIndex); // level 1's four units fit the list
        Phone.press(main, Phone.RIGHT_SOFT);
        assertFalse(menu.formationOpen);
    }

    @Test
    public void t5_battleStartsWithTheLevelsHeroesAndEnemies() {
        GameCanvas2 menu = main.game;
        // t4 left the cursor on the second button, so one RIGHT reaches the third, which starts
        // the battle.
        Phone.press(main, Phone.RIGHT, Phone.FIRE);
        assertEquals(2, menu.scene);
        Phone.waitFor("battle shown", () -> main.display.getCurrent() == menu.progress);
        GameCanvas battle = menu.progress;
        assertFalse(menu.menuShown);
        assertTrue(battle.loopRunning);
        assertEquals(6, battle.heroCount);
        assertEquals(10, battle.enemyCount);
        // Hero 0 gets the unit level 3 set in t4.
        assertEquals(3, battle.heroes[0].level);
        assertEquals(2, battle.heroes[4].kind);
        assertEquals(286, battle.heroes[0].posX);
        assertEquals(594, battle.enemies[9].posX);
        assertEquals(7, battle.enemies[9].type);
        assertEquals(battle.heroes[0].posX - 22, battle.cursorX);
        assertEquals(battle.heroes[0].posY, battle.cursorY);
        assertEquals(36, battle.mapCols);
    }
}
