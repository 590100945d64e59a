/*
 * Stores game progress as one 20-byte record in the RMS record store "temp". save packs the
 * engine's current level, a 24-bit gold amount, fifteen unit levels and endState. load reads the
 * first enumerated record back into the same engine fields. hasSave and save open the store and
 * close it again through closeStore. save replaces an existing save by deleting the whole store
 * and recreating it. Record store exceptions are caught without any report, except in deleteStore,
 * which prints the message.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveManager {
    RecordStore store;
    byte[] temp;
    GameCanvas2 engine;

    public SaveManager(GameCanvas2 ge) {
        this.store = null;
        this.engine = ge;
    }

    public final boolean hasSave() {
        boolean res = false;
        try {
            // Opening with create set to true makes an empty store when none exists, so hasSave
            // then returns false instead of throwing.
            this.store = RecordStore.openRecordStore("temp", true);
            RecordEnumeration r = this.store.enumerateRecords(null, null, false);
            if (r.hasNextElement()) {
                res = true;
            } else {
                res = false;
            }
            closeStore();
        } catch (RecordStoreException e) {
        }
        return res;
    }

    public final void save() {
        System.out.println("SSSSSSSSSSSSSSSSSSSSSSS");
        this.temp = new byte[20];
        try {
            // Record layout: byte 0 holds the level, bytes 1 to 3 gold in big-endian order, bytes
            // 4 to 18 the fifteen unit levels, and byte 19 endState. Each value is cut to 8 bits,
            // so a level above 255 wraps around.
            this.temp[0] = ((byte) (this.engine.progress.currentLevel & 255));
            // Gold keeps only its low 24 bits. For example, 70000 is 0x011170, which is stored as
            // the bytes 1, 17 and 112.
            this.temp[1] = ((byte) ((this.engine.progress.gold >> 16) & 255));
            this.temp[2] = ((byte) ((this.engine.progress.gold >> 8) & 255));
            this.temp[3] = ((byte) (this.engine.progress.gold & 255));
            for (int i = 0; i < 15; i++) {
                this.temp[(4 + i)] = ((byte) (this.engine.unitLevels[i] & 255));
            }
            this.temp[19] = ((byte) (this.engine.endState & 255));
            // Deleting and recreating the store leaves exactly one record, so load's first
            // enumerated record is always the latest save.
            if (hasSave()) {
                deleteStore();
                this.store = RecordStore.openRecordStore("temp", true);
                this.store.addRecord(this.temp, 0, this.temp.length);
                closeStore();
            } else {
                this.store = RecordStore.openRecordStore("temp", true);
                this.store.addRecord(this.temp, 0, this.temp.length);
                closeStore();
            }
            this.temp = null;
        } catch (NullPointerException e) {
        } catch (RecordStoreException e2) {
        }
    }

    public final void load() {
        try {
            this.store = RecordStore.openRecordStore("temp", true);
            this.temp = new byte[20];
            RecordEnumeration r = this.store.enumerateRecords(null, null, false);
            // The first record in the enumeration is taken. On an empty store this throws a
            // RecordStoreException, which is caught, and the engine's fields stay unchanged.
            int spot = r.nextRecordId();
            this.temp = this.store.getRecord(spot);
            this.engine.progress.currentLevel = (this.temp[0] & 255);
            // Bytes are sign-extended when shifted, so each part is masked back to its 8 bits. The
            // bytes 1, 17 and 112 rebuild 65536 + 4352 + 112 = 70000.
            this.engine.progress.gold = ((this.temp[1] << 16) & 16711680);
            this.engine.progress.gold += ((this.temp[2] << 8) & 65280);
            this.engine.progress.gold += (this.temp[3] & 255);
            for (int i = 0; i < 15; i++) {
                this.engine.unitLevels[i] = (this.temp[(4 + i)] & 255);
            }
            this.engine.endState = (this.temp[19] & 255);
            this.temp = null;
            closeStore();
        } catch (RecordStoreException e) {
        }
    }

    private static void deleteStore() {
        try {
            RecordStore.deleteRecordStore("temp");
        } catch (RecordStoreException ex) {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * The store is closed only if one was opened.
     */
    private void closeStore() {
        try {
            if (this.store != null) {
                this.store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }
}
