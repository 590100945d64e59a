import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts GameMain the way a phone does (MicroEmulator's headless launcher loads it and calls startApp),
// presses keys through the emulator's display, which queues them with the paints as a phone does,
// and waits on what the game then holds. One MIDlet per JVM: surefire forks one JVM per test class.
final class Phone {
    /**
     * Key codes fed to the emulator's display for the arrows, fire and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    interface Check {
        boolean holds();
    }

    static GameMain start() {
        // The system class loader makes the MIDlet's classes the same ones the tests cast to and
        // read.
        Headless.main(new String[] {"--appclassloader", "system", "GameMain"});
        waitFor("GameMain shown", () -> MIDletBridge.getCurrentMIDlet() instanceof GameMain
                && ((GameMain) MIDletBridge.getCurrentMIDlet()).display.getCurrent() != null);
        return (GameMain) MIDletBridge.getCurrentMIDlet();
    }

    // logo, "Музыка:" answered "Нет", the intro and the title skipped: the main menu
    static GameMain startToMenu() {
        GameMain main = start();
        waitFor("music question", () -> main.game.scene == 8);
        press(main, RIGHT_SOFT, FIRE, FIRE);
        return main;
    }

    // from the story or a dialog (the main menu's new game or continue leads there): every line,
    // then the upgrade screen's third button starts the battle
    static GameCanvas toBattle(GameMain main) {
        // Scene 5 is the story and scene 6 a dialog. FIRE goes on until both are passed.
        while (main.game.scene == 5 || main.game.scene == 6) {
            press(main, FIRE);
        }
        // Two RIGHTs bring the upgrade screen's cursor from its first button to the third.
        press(main, RIGHT, RIGHT, FIRE);
        waitFor("battle shown", () -> main.display.getCurrent() == main.game.progress);
        return main.game.progress;
    }

    static void backAtMainMenu(GameMain main) {
        waitFor("main menu", () -> main.display.getCurrent() == main.game && main.game.scene == 4);
    }

    static void press(GameMain main, int... keyCodes) {
        for (int keyCode : keyCodes) {
            MIDletBridge.getMIDletAccess(main).getDisplayAccess().keyPressed(keyCode);
            // callSerially runs after the events queued before it. Once the flag is set, the key
            // and any repaint it asked for are done.
            final boolean[] handled = {false};
            main.display.callSerially(() -> handled[0] = true);
            waitFor("key " + keyCode + " handled", () -> handled[0]);
        }
    }

    // the record SaveManager keeps in the store "temp": level, gold (3 bytes), 15 unit levels, end state
    static void writeSave(int level, int gold, int[] unitLevels, int endState) throws RecordStoreException {
        // 1 level byte + 3 gold bytes + 15 unit levels + 1 end state = 20 bytes.
        byte[] record = new byte[20];
        record[0] = (byte) level;
        // Big-endian, 24 bits: 70000 is stored as 1, 17, 112.
        record[1] = (byte) (gold >> 16);
        record[2] = (byte) (gold >> 8);
        record[3] = (byte) gold;
        for (int i = 0; i < 15; i++) {
            record[4 + i] = (byte) unitLevels[i];
        }
        record[19] = (byte) endState;
        // Null means there is no record store at all. Otherwise the old store is dropped, so the
        // new record is the only one.
        if (RecordStore.listRecordStores() != null) {
            RecordStore.deleteRecordStore("temp");
        }
        RecordStore store = RecordStore.openRecordStore("temp", true);
        store.addRecord(record, 0, record.length);
        store.closeRecordStore();
    }

    static byte[] readSave() throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore("temp", false);
        byte[] record = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
        store.closeRecordStore();
        return record;
    }

    static void waitFor(String what, Check check) {
        // Gives up after 60 s and polls every 10 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
