import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules the jobs rest on, through the battle canvas the game itself builds.
public class RulesTest {
    static GameMain main;
    static GameCanvas battle;

    @BeforeClass
    public static void start() {
        main = Phone.start();
        // The battle canvas exists as soon as the game has started, before any battle.
        battle = main.game.progress;
    }

    /**
     * Reflection reaches the private methods. The first declared method with the name is taken, so
     * overloads would be ambiguous.
     */
    static Object call(String name, Object... args) throws Exception {
        for (Method method : GameCanvas.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(battle, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void whichKindsMayHitWhich() throws Exception {
        String hits = "";
        for (int kind = 0; kind < 15; kind++) {
            hits += (Boolean) call("canHit", 0, kind) ? kind + " " : "";
        }
        assertEquals("0 1 2 3 5 6 7 8 12 ", hits); // a D-боец hits ground units only
        assertTrue((Boolean) call("canHit", 12, 4)); // ack-ack hits aircraft
        assertFalse((Boolean) call("canHit", 12, 0));
        assertFalse((Boolean) call("canHit", 0, 14)); // nothing on land hits the pigboat
        assertTrue((Boolean) call("canHit", 13, 14));
        assertTrue((Boolean) call("canHit", 4, 11)); // aircraft hit boats
        assertFalse((Boolean) call("canHit", 14, 0));
    }

    static int[] cellWith(int tile) {
        for (int row = 0; row < battle.mapHeight; row++) {
            for (int col = 0; col < battle.mapCols; col++) {
                if (battle.map[row][col] == tile) {
                    // Even rows start at x 0 and odd rows are shifted 22 px. Row 3, column 2 is
                    // (110, 33).
                    return new int[] {row % 2 == 0 ? col * 44 : col * 44 + 22, row * 11};
                }
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    @Test
    public void whereEachKindMayMove() throws Exception {
        battle.loadLevel(3);
        int[] vehicleBarrier = cellWith(1);
        // The reverse of cellWith: column = (x − row % 2 × 22) / 44. This tile-1 cell becomes 86.
        battle.map[vehicleBarrier[1] / 11][(vehicleBarrier[0] - (vehicleBarrier[1] / 11 % 2) * 22) / 44] = 86;
        // The barrier is written first, so cellWith(1) here finds a different tile-1 cell.
        battle.extendedCells = new int[][] {cellWith(11), cellWith(1), cellWith(0), vehicleBarrier};
        String[] expected = {
            "0: 1 0 1 0", // D-боец: not on water, nor off the map
            "5: 1 0 1 1", // a vehicle: not on water, nor on tile 86
            "11: 0 1 1 1", // a boat: water only
            "4: 0 0 1 0", // aircraft: anywhere there is a tile
        };
        for (String line : expected) {
            int kind = Integer.parseInt(line.substring(0, line.indexOf(':')));
            // A fresh array for each kind, so each line shows only that kind's results.
            battle.moveBlocked = new int[117];
            String blocked = kind + ":";
            for (int cell = 0; cell < 4; cell++) {
                call("checkCollision", cell, kind);
                blocked += " " + battle.moveBlocked[cell];
            }
            assertEquals(line, blocked);
        }
    }

    @Test
    public void everyLevelLoadsItsMapAndUnitsOnCellsTheyMayEnter() throws Exception {
        int[][] counts = {{6, 10}, {10, 16}, {11, 16}, {10, 16}, {14, 23}, {22, 41}};
        // Each kind has a different level, so a hero given another kind's level fails the check.
        main.game.unitLevels = new int[] {1, 2, 3, 1, 2, 3, 2, 1, 2, 3, 1, 2, 3, 1, 2};
        for (int level = 1; level <= 6; level++) {
            battle.currentLevel = level;
            battle.loadLevel(level);
            battle.initHeroes();
            battle.initEnemies();
            assertTrue(battle.mapCols >= 36 && battle.mapHeight >= 78);
            assertEquals(counts[level - 1][0], battle.heroCount);
            assertEquals(counts[level - 1][1], battle.enemyCount);
            int[][] units = new int[battle.heroCount + battle.enemyCount][];
            for (int i = 0; i < battle.heroCount; i++) {
                UnitStats hero = battle.heroes[i];
                assertEquals("level " + level + " hero " + i, main.game.unitLevels[hero.kind], hero.level);
                units[i] = new int[] {hero.kind, hero.posX, hero.posY};
            }
            for (int i = 0; i < battle.enemyCount; i++) {
                units[battle.heroCount + i] = new int[] {battle.enemies[i].type, battle.enemies[i].posX, battle.enemies[i].posY};
            }
            for (int[] unit : units) {
                // A unit's cell lies 22 px left of its position. The other four cells are its
                // diagonal neighbours.
                int x = unit[1] - 22;
                int y = unit[2];
                battle.extendedCells = new int[][] {{x, y}, {x - 22, y - 11}, {x + 22, y - 11}, {x - 22, y + 11}, {x + 22, y + 11}};
                battle.moveBlocked = new int[117];
                for (int cell = 0; cell < 5; cell++) {
                    call("checkCollision", cell, unit[0]);
                }
                String where = "level " + level + " kind " + unit[0] + " at " + unit[1] + "," + unit[2];
                assertEquals(where, 0, battle.moveBlocked[0]);
                // At least one neighbour must be open, so no unit starts boxed in.
                assertTrue(where, battle.moveBlocked[1] + battle.moveBlocked[2] + battle.moveBlocked[3] + battle.moveBlocked[4] < 4);
            }
        }
    }

    static String reach(int kind) throws Exception {
        call("computeAttackCells", 500, 330);
        call("updateAttackFlags", kind);
        String open = "";
        for (int cell = 0; cell < 41; cell++) {
            open += battle.attackBlocked[cell] == 0 ? cell + " " : "";
        }
        return open;
    }

    @Test
    public void reachByKind() throws Exception {
        battle.loadLevel(1);
        // Cells 5, 7, 9 and 11 are the four beside the centre.
        assertEquals("5 7 9 11 ", reach(0)); // the four cells beside it
        assertEquals(36, reach(7).split(" ").length); // artillery: all but its own and the four beside
        assertFalse(reach(7).startsWith("0 "));
        assertEquals(24, reach(12).split(" ").length); // ack-ack: the 24 nearest
        assertTrue(reach(12).endsWith(" 24 "));
        assertEquals(40, reach(11).split(" ").length); // ocean boat: all but its own
    }

    @Test
    public void anEnemyBesideAHeroItMayHitIsInContactThoughAnAircraftStandsInALaterCell() throws Exception {
        battle.currentLevel = 1;
        battle.loadLevel(1);
        battle.initHeroes();
        battle.initEnemies();
        battle.activeEnemy = 0;
        Actor enemy = battle.enemies[0];
        enemy.posX = 522;
        enemy.posY = 330;
        // The enemy is at (522, 330), so (544, 341) is its reach cell 5.
        battle.heroes[0].posX = 544; // reach cell 5, a D-боец
        battle.heroes[0].posY = 341;
        battle.heroes[1].posX = 544; // reach cell 7, an F-пилот a D-боец cannot hit
        battle.heroes[1].posY = 319;
        // Contact has to look past a hero the enemy cannot hit and find the one in cell 5.
        battle.heroes[1].kind = 4;
        assertTrue((Boolean) call("isContacted"));
        assertTrue(enemy.isInContact);
    }

    @Test
    public void goldPerKill() throws Exception {
        battle.gold = 0;
        // The price for a kind times the first argument: 20 for kind 0, 3 × 80 for kind 14 and 2 ×
        // 70 for kind 9.
        call("addScore", 1, 0);
        assertEquals(20, battle.gold);
        call("addScore", 3, 14);
        assertEquals(20 + 3 * 80, battle.gold);
        call("addScore", 2, 9);
        assertEquals(20 + 240 + 140, battle.gold);
    }

    @Test
    public void saveRecordRoundTrip() throws Exception {
        GameCanvas2 menu = main.game;
        SaveManager saves = new SaveManager(menu);
        menu.progress.currentLevel = 5;
        // 70000 needs all three gold bytes.
        menu.progress.gold = 70000;
        menu.unitLevels[14] = 3;
        menu.endState = 10;
        // Saving twice leaves one record, so a save replaces the old one.
        saves.save();
        saves.save();
        assertTrue(saves.hasSave());
        assertEquals(1, javax.microedition.rms.RecordStore.openRecordStore("temp", false).getNumRecords());
        menu.progress.currentLevel = 1;
        menu.progress.gold = 0;
        menu.unitLevels[14] = 1;
        menu.endState = 0;
        saves.load();
        assertEquals(5, menu.progress.currentLevel);
        assertEquals(70000, menu.progress.gold);
        assertEquals(3, menu.unitLevels[14]);
        assertEquals(10, menu.endState);
    }

    @Test
    public void packEntriesAndAnimationSets() {
        ResourcePack pack = new ResourcePack('o', 10);
        LevelData heroes = new LevelData();
        heroes.load(pack.getStream("n1.ani"));
        assertEquals(30, heroes.animationCount);
        for (int i = 0; i < heroes.animationCount; i++) {
            assertTrue(heroes.animationLengths[i] > 0);
            assertTrue(heroes.animations[i][0] < heroes.frameCount);
        }
        Image art = pack.getImage(heroes.imageNames[0]);
        int[] frame = heroes.clips[heroes.frames[0][0][0]];
        // The first frame's clip rectangle must lie inside its image.
        assertTrue(frame[1] + frame[3] <= art.getWidth() && frame[2] + frame[4] <= art.getHeight());
        assertTrue(pack.getImage("biao13.png").getWidth() >= 80);
        // A missing entry gives null rather than an exception.
        assertNull(pack.getImage("biao7.png"));
        assertNull(pack.getStream("m_7.m"));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            bytes.write(b);
        }
        return bytes.toByteArray();
    }

    // Hands out the game's resources as a phone's jar may: a read gives at most 32 bytes, and
    // available() counts no more. ResourcePack and SoundPlayer are loaded through it.
    static final class ShortReads extends ClassLoader {
        ShortReads() {
            super(RulesTest.class.getClassLoader());
        }

        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.equals("ResourcePack") && !name.equals("SoundPlayer")) {
                return super.loadClass(name, resolve);
            }
            // A class may be defined only once per loader, so one already loaded is reused.
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    // Defined here instead of by the parent, so these two classes open their
                    // resources through this loader.
                    byte[] code = readAll(getParent().getResourceAsStream(name + ".class"));
                    loaded = defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
            return loaded;
        }

        public InputStream getResourceAsStream(String name) {
            // At most 32 bytes per read, so a reader that assumes one read fills its buffer gets
            // short data.
            return new FilterInputStream(getParent().getResourceAsStream(name)) {
                public int read(byte[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, 32));
                }

                public int available() throws IOException {
                    return Math.min(super.available(), 32);
                }
            };
        }
    }

    @Test
    public void packsAndTunesReadInShortChunksKeepAllTheirBytes() throws Exception {
        ClassLoader phone = new ShortReads();
        Object pack = phone.loadClass("ResourcePack").getConstructor(char.class, int.class).newInstance('o', 10);
        Object map = pack.getClass().getMethod("getStream", String.class).invoke(pack, "m_6.m");
        // The map read in 32-byte pieces must equal the one read by a normal loader.
        assertArrayEquals(readAll(new ResourcePack('o', 10).getStream("m_6.m")), readAll((DataInputStream) map));
        Class<?> player = phone.loadClass("SoundPlayer");
        player.getConstructor().newInstance();
        Field tunes = player.getDeclaredField("resourceData");
        tunes.setAccessible(true);
        // resourceData is static: entry 0 holds sound.mid and entry 1 holds caidan.mid.
        assertArrayEquals(readAll(RulesTest.class.getResourceAsStream("/sound.mid")), ((byte[][]) tunes.get(null))[0]);
        assertArrayEquals(readAll(RulesTest.class.getResourceAsStream("/caidan.mid")), ((byte[][]) tunes.get(null))[1]);
    }

    static int frameOf(SpriteAnimator sprite) throws Exception {
        Field counter = SpriteAnimator.class.getDeclaredField("frameCounter");
        counter.setAccessible(true);
        return counter.getInt(sprite);
    }

    @Test
    public void spritePlayModes() throws Exception {
        LevelData data = new LevelData();
        data.animationCount = 2;
        // Animation 0 has three frames and animation 1 has one.
        data.animations = new int[][] {{0, 0, 0}, {0}};
        data.frameCount = 1;
        data.frameSizes = new int[] {0};
        data.frames = new int[][][] {{}};
        SpriteAnimator sprite = new SpriteAnimator(data, null, 0);
        sprite.setAnimation(0, 0);
        sprite.advance();
        // advance does nothing until the sprite has been painted once.
        assertEquals(0, frameOf(sprite)); // nothing plays before it is first drawn
        sprite.paint(Image.createImage(8, 8).getGraphics());
        sprite.advance();
        sprite.advance();
        assertEquals(2, frameOf(sprite));
        sprite.advance();
        assertEquals(0, frameOf(sprite)); // mode 0 loops
        sprite.setAnimation(0, 1);
        for (int i = 0; i < 4; i++) {
            sprite.advance();
            sprite.paint(Image.createImage(8, 8).getGraphics());
        }
        // After four advances the counter is at 4, past the last frame, 2.
        assertEquals(4, frameOf(sprite)); // mode 1 plays once and stays past its end
        sprite.nextAnimation = 1;
        sprite.setAnimation(0, 3);
        for (int i = 0; i < 4; i++) {
            sprite.advance();
        }
        // Mode 3 plays animation 0 once and then switches to animation nextAnimation, starting at
        // frame 0.
        assertEquals(1, sprite.animIndex); // mode 3 then loops animation nextAnimation
        assertEquals(0, frameOf(sprite));
        sprite.advance();
        assertEquals(0, frameOf(sprite));
    }
}
