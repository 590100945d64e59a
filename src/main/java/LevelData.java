/*
 * Parses a binary level description into four tables, read in a fixed order: image names,
 * five-value clips, frames made of three-value entries, and animations that are lists of byte
 * values. Each section begins with a short count that sizes its arrays, so one wrong count shifts
 * every later read. The stream is closed at the end. Any exception is printed, and the fields read
 * before the failure keep their values.
 */
import java.io.DataInputStream;

public final class LevelData {
    String[] imageNames;
    int imageCount;
    int[][] clips;
    int clipCount;
    int frameCount;
    int[] frameSizes;
    int[][][] frames;
    int animationCount;
    int[] animationLengths;
    int[][] animations;

    public final void load(DataInputStream s) {
        try {
            // The three header bytes are read into a local array and then ignored.
            byte[] header = new byte[3];
            s.read(header);

            this.imageCount = s.readShort();
            this.imageNames = new String[this.imageCount];
            for (int i = 0; i < this.imageCount; i++) {
                // Each name's length is a signed byte, so a name can hold at most 127 bytes. A
                // length byte above 127 turns negative and throws, which the catch below prints.
                byte[] name = new byte[s.readByte()];
                s.read(name);
                this.imageNames[i] = new String(name);
            }

            this.clipCount = s.readShort();
            this.clips = new int[this.clipCount][5];
            for (int i = 0; i < this.clipCount; i++) {
                // Each clip is five unsigned bytes, masked with 0xFF into the range 0 to 255.
                this.clips[i][0] = (s.readByte() & 0xFF);
                this.clips[i][1] = (s.readByte() & 0xFF);
                this.clips[i][2] = (s.readByte() & 0xFF);
                this.clips[i][3] = (s.readByte() & 0xFF);
                this.clips[i][4] = (s.readByte() & 0xFF);
            }

            this.frameCount = s.readShort();
            this.frameSizes = new int[this.frameCount];
            this.frames = new int[this.frameCount][][];

            for (int i = 0; i < this.frameCount; i++) {
                this.frameSizes[i] = s.readShort();
                this.frames[i] = new int[this.frameSizes[i]][3];
                for (int j = 0; j < this.frameSizes[i]; j++) {
                    // Frame entries are signed shorts, so unlike the clip values they can be
                    // negative.
                    this.frames[i][j][0] = s.readShort();
                    this.frames[i][j][1] = s.readShort();
                    this.frames[i][j][2] = s.readShort();
                }
            }

            this.animationCount = s.readShort();
            this.animationLengths = new int[this.animationCount];
            this.animations = new int[this.animationCount][];
            for (int i = 0; i < this.animationCount; i++) {
                // Each animation's length and its entries are unsigned bytes, so an animation
                // holds at most 255 values, each from 0 to 255.
                this.animationLengths[i] = (s.readByte() & 255);
                this.animations[i] = new int[this.animationLengths[i]];
                for (int j = 0; j < this.animationLengths[i]; j++) {
                    this.animations[i][j] = (s.readByte() & 255);
                }
            }

            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
