/*
 * Loads an archive resource from the classpath and serves its entries by name as images or data
 * streams. The constructor reads the header, an entry count, every entry length, every name, and
 * finally all entry bytes into one array. The getters look up an entry's slice of that array and
 * build an Image or a stream over it, consulting a KeyedCache first and storing the new object in
 * it. clear empties that cache.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class ResourcePack {
    private String header;
    private char packId;
    private byte[] data;
    private String[] names;
    private int[] lengths;
    private int[] offsets;
    private int cacheSize;
    private KeyedCache cache;
    private int entryCount;

    public ResourcePack(char packName, int cacheSize) {
        this.packId = packName;
        DataInputStream stream = null;
        try {
            // The resource path is a slash followed by the single pack character, so pack 'a'
            // opens "/a".
            stream = new DataInputStream(getClass().getResourceAsStream(new StringBuffer().append("/").append(packName).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.cacheSize = cacheSize;
        this.cache = new KeyedCache(this.cacheSize);
        try {
            byte[] header = new byte[3];
            stream.readFully(header);
            this.header = new String(header);
            this.entryCount = stream.readShort();
            this.lengths = new int[this.entryCount];
            this.offsets = new int[this.entryCount];
            this.names = new String[this.entryCount];
            // Offsets are a running sum of the lengths. Lengths 10, 5 and 7 give offsets 0, 10 and
            // 15, and a total of 22 that later sizes the data array.
            int offset = 0;
            for (int i = 0; i < this.entryCount; i++) {
                this.lengths[i] = stream.readInt();
                offset += this.lengths[i];
                this.offsets[i] = (offset - this.lengths[i]);
            }
            for (int i = 0; i < this.entryCount; i++) {
                // Name lengths are signed bytes, as in the level format.
                byte[] name = new byte[stream.readByte()];
                stream.readFully(name);
                this.names[i] = new String(name);
            }
            // All entries are stored one after another in header order, so the final running sum
            // is exactly the number of data bytes left to read.
            this.data = new byte[offset];
            stream.readFully(this.data);
            stream.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final Image getImage(String name) {
        Image image;
        if ((image = (Image) this.cache.get(name)) != null) {
            return image;
        }
        // When the cache has no object for this name, the image is decoded from the entry's bytes;
        // an unknown name returns null.
        int index = indexOf(name);
        if (index >= 0) {
            image = Image.createImage(this.data, this.offsets[index], this.lengths[index]);
            this.cache.put(image, new StringBuffer().append(this.packId).append(name).toString());
            return image;
        }
        return null;
    }

    /**
     * A linear scan with case-sensitive equals. It returns the first matching index, or -1 when no
     * name matches.
     */
    private int indexOf(String name) {
        for (int i = 0; i < this.entryCount; i++) {
            if (this.names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public final DataInputStream getStream(String name) {
        DataInputStream stream;
        if ((stream = (DataInputStream) this.cache.get(name)) != null) {
            return stream;
        }
        int index = indexOf(name);
        if (index >= 0) {
            // The stream covers only this entry's slice of the shared array, so reads stop at the
            // entry's end.
            stream = new DataInputStream(new ByteArrayInputStream(this.data, this.offsets[index], this.lengths[index]));
            this.cache.put(stream, new StringBuffer().append(this.packId).append(name).toString());
            return stream;
        }
        return null;
    }

    public final void clear() {
        this.cache.clear();
    }
}
