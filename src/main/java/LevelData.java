import java.io.DataInputStream;

public final class LevelData {
    String[] strings;
    int stringCount;
    int[][] records;
    int recordCount;
    int groupCount;
    int[] groupSizes;
    int[][][] groups;
    int listCount;
    int[] listLengths;
    int[][] lists;

    public final void load(DataInputStream s) {
        try {
            byte[] header = new byte[3];
            s.read(header);

            this.stringCount = s.readShort();
            this.strings = new String[this.stringCount];
            for (int i = 0; i < this.stringCount; i++) {
                byte[] name = new byte[s.readByte()];
                s.read(name);
                this.strings[i] = new String(name);
            }

            this.recordCount = s.readShort();
            this.records = new int[this.recordCount][5];
            for (int i = 0; i < this.recordCount; i++) {
                this.records[i][0] = (s.readByte() & 0xFF);
                this.records[i][1] = (s.readByte() & 0xFF);
                this.records[i][2] = (s.readByte() & 0xFF);
                this.records[i][3] = (s.readByte() & 0xFF);
                this.records[i][4] = (s.readByte() & 0xFF);
            }

            this.groupCount = s.readShort();
            this.groupSizes = new int[this.groupCount];
            this.groups = new int[this.groupCount][][];

            for (int i = 0; i < this.groupCount; i++) {
                this.groupSizes[i] = s.readShort();
                this.groups[i] = new int[this.groupSizes[i]][3];
                for (int j = 0; j < this.groupSizes[i]; j++) {
                    this.groups[i][j][0] = s.readShort();
                    this.groups[i][j][1] = s.readShort();
                    this.groups[i][j][2] = s.readShort();
                }
            }

            this.listCount = s.readShort();
            this.listLengths = new int[this.listCount];
            this.lists = new int[this.listCount][];
            for (int i = 0; i < this.listCount; i++) {
                this.listLengths[i] = (s.readByte() & 255);
                this.lists[i] = new int[this.listLengths[i]];
                for (int j = 0; j < this.listLengths[i]; j++) {
                    this.lists[i][j] = (s.readByte() & 255);
                }
            }

            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
