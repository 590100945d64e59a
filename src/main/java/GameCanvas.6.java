import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {

    public GameApp app;

    public SpriteAnimator[] sprites;

    public UnitStats[] unitStats;

    public Actor[] actors;

    public int unitIndex;

    public int[] target;

    public int actorIndex;

    // Spreads the set flags in target across linked cells for the given cell count,
    // then updates the movement state of the current unit or actor.
    private void updateTargetFlags(int cellCount, int side) {
        if (cellCount == 13) {
            if (this.target[7] == 1) {
                this.target[8] = 1;
            }

            if (this.target[5] == 1) {
                this.target[6] = 1;
            }

            if (this.target[9] == 1) {
                this.target[10] = 1;
            }

            if (this.target[11] == 1) {
                this.target[12] = 1;
            }

            if (this.target[7] == 1 && this.target[11] == 1) {
                this.target[1] = 1;
            }

            if (this.target[9] == 1 && this.target[5] == 1) {
                this.target[2] = 1;
            }

            if (this.target[7] == 1 && this.target[5] == 1) {
                this.target[4] = 1;
            }

            if (this.target[11] == 1 && this.target[9] == 1) {
                this.target[3] = 1;
            }
        } else if (cellCount == 25) {
            if (this.target[7] == 1) {
                this.target[8] = 1;
                this.target[22] = 1;
            }

            if (this.target[5] == 1) {
                this.target[6] = 1;
                this.target[21] = 1;
            }

            if (this.target[9] == 1) {
                this.target[10] = 1;
                this.target[23] = 1;
            }

            if (this.target[11] == 1) {
                this.target[12] = 1;
                this.target[24] = 1;
            }

            if (this.target[8] == 1) {
                this.target[22] = 1;
            }

            if (this.target[6] == 1) {
                this.target[21] = 1;
            }

            if (this.target[10] == 1) {
                this.target[23] = 1;
            }

            if (this.target[12] == 1) {
                this.target[24] = 1;
            }

            if (this.target[5] == 1 && this.target[9] == 1) {
                this.target[2] = 1;
                this.target[15] = 1;
                this.target[16] = 1;
            }

            if (this.target[11] == 1 && this.target[7] == 1) {
                this.target[13] = 1;
                this.target[1] = 1;
                this.target[14] = 1;
            }

            if (this.target[5] == 1 && this.target[7] == 1) {
                this.target[4] = 1;
                this.target[19] = 1;
                this.target[20] = 1;
            }

            if (this.target[11] == 1 && this.target[9] == 1) {
                this.target[3] = 1;
                this.target[17] = 1;
                this.target[18] = 1;
            }

            if (this.target[1] == 1 && this.target[7] == 1) {
                this.target[14] = 1;
            }

            if (this.target[1] == 1 && this.target[11] == 1) {
                this.target[13] = 1;
            }

            if (this.target[2] == 1 && this.target[9] == 1) {
                this.target[15] = 1;
            }

            if (this.target[2] == 1 && this.target[5] == 1) {
                this.target[16] = 1;
            }

            if (this.target[3] == 1 && this.target[11] == 1) {
                this.target[17] = 1;
            }

            if (this.target[3] == 1 && this.target[9] == 1) {
                this.target[18] = 1;
            }

            if (this.target[4] == 1 && this.target[5] == 1) {
                this.target[20] = 1;
            }

            if (this.target[4] == 1 && this.target[7] == 1) {
                this.target[19] = 1;
            }

            if (this.target[8] == 1 && this.target[1] == 1) {
                this.target[14] = 1;
            }

            if (this.target[12] == 1 && this.target[1] == 1) {
                this.target[13] = 1;
            }

            if (this.target[2] == 1 && this.target[6] == 1) {
                this.target[16] = 1;
            }

            if (this.target[2] == 1 && this.target[6] == 1) {
                this.target[16] = 1;
            }

            if (this.target[2] == 1 && this.target[10] == 1) {
                this.target[15] = 1;
            }

            if (this.target[8] == 1 && this.target[4] == 1) {
                this.target[19] = 1;
            }

            if (this.target[6] == 1 && this.target[4] == 1) {
                this.target[20] = 1;
            }

            if (this.target[3] == 1 && this.target[10] == 1) {
                this.target[18] = 1;
            }

            if (this.target[3] == 1 && this.target[12] == 1) {
                this.target[17] = 1;
            }
        } else if (cellCount == 41) {
            if (this.target[7] == 1 || this.target[8] == 1) {
                this.target[22] = 1;
                this.target[34] = 1;
            }

            if (this.target[5] == 1 || this.target[6] == 1) {
                this.target[21] = 1;
                this.target[33] = 1;
            }

            if (this.target[9] == 1 || this.target[10] == 1) {
                this.target[23] = 1;
                this.target[35] = 1;
            }

            if (this.target[11] == 1 || this.target[12] == 1) {
                this.target[24] = 1;
                this.target[36] = 1;
            }

            if (this.target[22] == 1) {
                this.target[34] = 1;
            }

            if (this.target[21] == 1) {
                this.target[33] = 1;
            }

            if (this.target[23] == 1) {
                this.target[35] = 1;
            }

            if (this.target[24] == 1) {
                this.target[36] = 1;
            }

            if (this.target[7] == 1 && this.target[11] == 1) {
                this.target[1] = 1;
                this.target[13] = 1;
                this.target[14] = 1;
                this.target[26] = 1;
                this.target[25] = 1;
                this.target[37] = 1;
            }

            if (this.target[9] == 1 && this.target[5] == 1) {
                this.target[2] = 1;
                this.target[15] = 1;
                this.target[16] = 1;
                this.target[27] = 1;
                this.target[28] = 1;
                this.target[38] = 1;
            }

            if (this.target[7] == 1 && this.target[5] == 1) {
                this.target[4] = 1;
                this.target[19] = 1;
                this.target[20] = 1;
                this.target[31] = 1;
                this.target[40] = 1;
                this.target[32] = 1;
            }

            if (this.target[11] == 1 && this.target[9] == 1) {
                this.target[3] = 1;
                this.target[17] = 1;
                this.target[18] = 1;
                this.target[29] = 1;
                this.target[39] = 1;
                this.target[30] = 1;
            }

            if (this.target[1] == 1 && this.target[7] == 1) {
                this.target[14] = 1;
                this.target[26] = 1;
            }

            if (this.target[1] == 1 && this.target[11] == 1) {
                this.target[13] = 1;
                this.target[25] = 1;
            }

            if (this.target[2] == 1 && this.target[5] == 1) {
                this.target[16] = 1;
                this.target[28] = 1;
            }

            if (this.target[2] == 1 && this.target[9] == 1) {
                this.target[15] = 1;
                this.target[27] = 1;
            }

            if (this.target[3] == 1 && this.target[11] == 1) {
                this.target[17] = 1;
                this.target[29] = 1;
            }

            if (this.target[3] == 1 && this.target[9] == 1) {
                this.target[18] = 1;
                this.target[30] = 1;
            }

            if (this.target[4] == 1 && this.target[7] == 1) {
                this.target[31] = 1;
                this.target[19] = 1;
            }

            if (this.target[5] == 1 && this.target[4] == 1) {
                this.target[20] = 1;
                this.target[32] = 1;
            }

            if (this.target[8] == 1 && this.target[19] == 1) {
                this.target[31] = 1;
            }

            if (this.target[14] == 1 && this.target[8] == 1) {
                this.target[26] = 1;
            }

            if (this.target[7] == 1 && this.target[4] == 1 && this.target[20] == 1) {
                this.target[40] = 1;
            }

            if (this.target[7] == 1 && this.target[4] == 1 && this.target[1] == 1) {
                this.target[8] = 1;
            }

            if (this.target[7] == 1 && this.target[13] == 1 && this.target[1] == 1) {
                this.target[37] = 1;
            }

            if (this.target[10] == 1 && this.target[15] == 1) {
                this.target[27] = 1;
            }

            if (this.target[10] == 1 && this.target[18] == 1) {
                this.target[30] = 1;
            }

            if (this.target[2] == 1 && this.target[9] == 1 && this.target[16] == 1) {
                this.target[38] = 1;
            }

            if (this.target[2] == 1 && this.target[9] == 1 && this.target[3] == 1) {
                this.target[10] = 1;
            }

            if (this.target[17] == 1 && this.target[12] == 1) {
                this.target[29] = 1;
            }

            if (this.target[13] == 1 && this.target[12] == 1) {
                this.target[25] = 1;
            }

            if (this.target[18] == 1 && this.target[3] == 1 && this.target[11] == 1) {
                this.target[39] = 1;
            }

            if (this.target[1] == 1 && this.target[3] == 1 && this.target[11] == 1) {
                this.target[12] = 1;
            }

            if (this.target[1] == 1 && this.target[14] == 1 && this.target[11] == 1) {
                this.target[37] = 1;
            }

            if (this.target[20] == 1 && this.target[6] == 1) {
                this.target[32] = 1;
            }

            if (this.target[16] == 1 && this.target[6] == 1) {
                this.target[28] = 1;
            }

            if (this.target[19] == 1 && this.target[4] == 1 && this.target[5] == 1) {
                this.target[40] = 1;
            }

            if (this.target[2] == 1 && this.target[4] == 1 && this.target[5] == 1) {
                this.target[6] = 1;
            }

            if (this.target[2] == 1 && this.target[15] == 1 && this.target[5] == 1) {
                this.target[38] = 1;
            }

            if (this.target[14] == 1 && this.target[22] == 1) {
                this.target[26] = 1;
            }

            if (this.target[14] == 1 && this.target[13] == 1) {
                this.target[37] = 1;
            }

            if (this.target[24] == 1 && this.target[13] == 1) {
                this.target[25] = 1;
            }

            if (this.target[12] == 1 && this.target[1] == 1) {
                this.target[25] = 1;
                this.target[13] = 1;
            }

            if (this.target[8] == 1 && this.target[1] == 1) {
                this.target[14] = 1;
                this.target[26] = 1;
            }

            if (this.target[7] == 1 && this.target[19] == 1) {
                this.target[31] = 1;
            }

            if (this.target[17] == 1 && this.target[11] == 1) {
                this.target[29] = 1;
            }

            if (this.target[7] == 1 && this.target[11] == 1 && this.target[19] == 1) {
                this.target[8] = 1;
            }

            if (this.target[7] == 1 && this.target[11] == 1 && this.target[17] == 1) {
                this.target[12] = 1;
            }

            if (this.target[16] == 1 && this.target[21] == 1) {
                this.target[28] = 1;
            }

            if (this.target[16] == 1 && this.target[15] == 1) {
                this.target[38] = 1;
            }

            if (this.target[23] == 1 && this.target[15] == 1) {
                this.target[27] = 1;
            }

            if (this.target[10] == 1 && this.target[2] == 1) {
                this.target[27] = 1;
                this.target[15] = 1;
            }

            if (this.target[6] == 1 && this.target[2] == 1) {
                this.target[16] = 1;
                this.target[28] = 1;
            }

            if (this.target[20] == 1 && this.target[5] == 1) {
                this.target[32] = 1;
            }

            if (this.target[20] == 1 && this.target[5] == 1) {
                this.target[32] = 1;
            }

            if (this.target[9] == 1 && this.target[18] == 1) {
                this.target[30] = 1;
            }

            if (this.target[9] == 1 && this.target[18] == 1 && this.target[5] == 1) {
                this.target[10] = 1;
            }

            if (this.target[9] == 1 && this.target[20] == 1 && this.target[5] == 1) {
                this.target[6] = 1;
            }

            if (this.target[23] == 1 && this.target[18] == 1) {
                this.target[30] = 1;
            }

            if (this.target[17] == 1 && this.target[18] == 1) {
                this.target[39] = 1;
            }

            if (this.target[17] == 1 && this.target[24] == 1) {
                this.target[29] = 1;
            }

            if (this.target[3] == 1 && this.target[12] == 1) {
                this.target[29] = 1;
                this.target[17] = 1;
            }

            if (this.target[3] == 1 && this.target[10] == 1) {
                this.target[18] = 1;
                this.target[30] = 1;
            }

            if (this.target[13] == 1 && this.target[11] == 1 && this.target[9] == 1) {
                this.target[12] = 1;
            }

            if (this.target[15] == 1 && this.target[11] == 1 && this.target[9] == 1) {
                this.target[10] = 1;
            }

            if (this.target[20] == 1 && this.target[21] == 1) {
                this.target[32] = 1;
            }

            if (this.target[20] == 1 && this.target[19] == 1) {
                this.target[40] = 1;
            }

            if (this.target[22] == 1 && this.target[19] == 1) {
                this.target[31] = 1;
            }

            if (this.target[8] == 1 && this.target[4] == 1) {
                this.target[31] = 1;
                this.target[19] = 1;
            }

            if (this.target[6] == 1 && this.target[4] == 1) {
                this.target[20] = 1;
                this.target[32] = 1;
            }

            if (this.target[14] == 1 && this.target[7] == 1 && this.target[5] == 1) {
                this.target[8] = 1;
            }

            if (this.target[16] == 1 && this.target[7] == 1 && this.target[5] == 1) {
                this.target[6] = 1;
            }
        } else if (cellCount == 61) {
            if (this.target[7] == 1 || this.target[8] == 1 || this.target[22] == 1 || this.target[34] == 1) {
                this.target[58] = 1;
                this.target[34] = 1;
            }

            if (this.target[5] == 1 || this.target[6] == 1 || this.target[21] == 1 || this.target[33] == 1) {
                this.target[57] = 1;
                this.target[33] = 1;
            }

            if (this.target[9] == 1 || this.target[10] == 1 || this.target[23] == 1 || this.target[35] == 1) {
                this.target[59] = 1;
                this.target[35] = 1;
            }

            if (this.target[11] == 1 || this.target[12] == 1 || this.target[24] == 1 || this.target[36] == 1) {
                this.target[60] = 1;
                this.target[36] = 1;
            }

            if (this.target[11] == 1 && this.target[7] == 1) {
                this.target[1] = 1;
                this.target[37] = 1;
                this.target[25] = 1;
                this.target[26] = 1;
                this.target[41] = 1;
                this.target[43] = 1;
                this.target[42] = 1;
                this.target[44] = 1;
            }

            if (this.target[9] == 1 && this.target[5] == 1) {
                this.target[2] = 1;
                this.target[38] = 1;
                this.target[27] = 1;
                this.target[28] = 1;
                this.target[45] = 1;
                this.target[46] = 1;
                this.target[47] = 1;
                this.target[48] = 1;
            }

            if (this.target[7] == 1 && this.target[5] == 1) {
                this.target[4] = 1;
                this.target[40] = 1;
                this.target[31] = 1;
                this.target[32] = 1;
                this.target[53] = 1;
                this.target[54] = 1;
                this.target[55] = 1;
                this.target[56] = 1;
            }

            if (this.target[9] == 1 && this.target[11] == 1) {
                this.target[3] = 1;
                this.target[39] = 1;
                this.target[29] = 1;
                this.target[30] = 1;
                this.target[49] = 1;
                this.target[50] = 1;
                this.target[51] = 1;
                this.target[52] = 1;
            }

            if (this.target[1] == 1 && this.target[7] == 1) {
                this.target[42] = 1;
                this.target[26] = 1;
            }

            if (this.target[1] == 1 && this.target[11] == 1) {
                this.target[41] = 1;
                this.target[25] = 1;
            }

            if (this.target[2] == 1 && this.target[9] == 1) {
                this.target[27] = 1;
                this.target[45] = 1;
            }

            if (this.target[2] == 1 && this.target[5] == 1) {
                this.target[28] = 1;
                this.target[46] = 1;
            }

            if (this.target[3] == 1 && this.target[11] == 1) {
                this.target[29] = 1;
                this.target[49] = 1;
            }

            if (this.target[3] == 1 && this.target[9] == 1) {
                this.target[30] = 1;
                this.target[50] = 1;
            }

            if (this.target[5] == 1 && this.target[4] == 1) {
                this.target[32] = 1;
                this.target[54] = 1;
            }

            if (this.target[4] == 1 && this.target[7] == 1) {
                this.target[31] = 1;
                this.target[53] = 1;
            }

            if (this.target[22] == 1 && this.target[31] == 1) {
                this.target[53] = 1;
            }

            if (this.target[22] == 1 && this.target[26] == 1) {
                this.target[42] = 1;
            }

            if (this.target[14] == 1 && this.target[8] == 1) {
                this.target[42] = 1;
                this.target[26] = 1;
            }

            if (this.target[19] == 1 && this.target[8] == 1) {
                this.target[31] = 1;
                this.target[53] = 1;
            }

            if (this.target[13] == 1 && this.target[1] == 1 && this.target[7] == 1) {
                this.target[37] = 1;
                this.target[44] = 1;
            }

            if (this.target[4] == 1 && this.target[1] == 1 && this.target[7] == 1) {
                this.target[8] = 1;
                this.target[22] = 1;
            }

            if (this.target[4] == 1 && this.target[20] == 1 && this.target[7] == 1) {
                this.target[55] = 1;
                this.target[40] = 1;
            }

            if (this.target[8] == 1 && this.target[19] == 1 && this.target[40] == 1) {
                this.target[55] = 1;
            }

            if (this.target[8] == 1 && this.target[19] == 1 && this.target[14] == 1) {
                this.target[22] = 1;
            }

            if (this.target[8] == 1 && this.target[37] == 1 && this.target[14] == 1) {
                this.target[44] = 1;
            }

            if (this.target[10] == 1 && this.target[15] == 1) {
                this.target[27] = 1;
                this.target[45] = 1;
            }

            if (this.target[18] == 1 && this.target[10] == 1) {
                this.target[30] = 1;
                this.target[50] = 1;
            }

            if (this.target[30] == 1 && this.target[23] == 1) {
                this.target[50] = 1;
            }

            if (this.target[27] == 1 && this.target[23] == 1) {
                this.target[45] = 1;
            }

            if (this.target[39] == 1 && this.target[18] == 1 && this.target[10] == 1) {
                this.target[52] = 1;
            }

            if (this.target[15] == 1 && this.target[18] == 1 && this.target[10] == 1) {
                this.target[23] = 1;
            }

            if (this.target[15] == 1 && this.target[38] == 1 && this.target[10] == 1) {
                this.target[47] = 1;
            }

            if (this.target[9] == 1 && this.target[2] == 1 && this.target[16] == 1) {
                this.target[47] = 1;
                this.target[38] = 1;
            }

            if (this.target[9] == 1 && this.target[2] == 1 && this.target[3] == 1) {
                this.target[10] = 1;
                this.target[23] = 1;
            }

            if (this.target[9] == 1 && this.target[17] == 1 && this.target[3] == 1) {
                this.target[39] = 1;
                this.target[52] = 1;
            }

            if (this.target[9] == 1 && this.target[17] == 1 && this.target[3] == 1 && this.target[29] == 1) {
                this.target[51] = 1;
            }

            if (this.target[9] == 1 && this.target[17] == 1 && this.target[3] == 1 && this.target[2] == 1) {
                this.target[18] = 1;
            }

            if (this.target[16] == 1 && this.target[9] == 1 && this.target[3] == 1 && this.target[2] == 1) {
                this.target[15] = 1;
            }

            if (this.target[16] == 1 && this.target[9] == 1 && this.target[28] == 1 && this.target[2] == 1) {
                this.target[48] = 1;
            }

            if (this.target[1] == 1 && this.target[7] == 1 && this.target[13] == 1 && this.target[25] == 1) {
                this.target[43] = 1;
            }

            if (this.target[1] == 1 && this.target[7] == 1 && this.target[13] == 1 && this.target[4] == 1) {
                this.target[14] = 1;
            }

            if (this.target[1] == 1 && this.target[7] == 1 && this.target[20] == 1 && this.target[4] == 1) {
                this.target[19] = 1;
            }

            if (this.target[32] == 1 && this.target[7] == 1 && this.target[20] == 1 && this.target[4] == 1) {
                this.target[56] = 1;
            }

            if (this.target[25] == 1 && this.target[24] == 1) {
                this.target[41] = 1;
            }

            if (this.target[29] == 1 && this.target[24] == 1) {
                this.target[49] = 1;
            }

            if (this.target[17] == 1 && this.target[12] == 1) {
                this.target[49] = 1;
                this.target[29] = 1;
            }

            if (this.target[13] == 1 && this.target[12] == 1) {
                this.target[25] = 1;
                this.target[41] = 1;
            }

            if (this.target[18] == 1 && this.target[3] == 1 && this.target[11] == 1) {
                this.target[39] = 1;
                this.target[51] = 1;
            }

            if (this.target[11] == 1 && this.target[3] == 1 && this.target[1] == 1) {
                this.target[12] = 1;
                this.target[24] = 1;
            }

            if (this.target[11] == 1 && this.target[14] == 1 && this.target[1] == 1) {
                this.target[37] = 1;
                this.target[43] = 1;
            }

            if (this.target[12] == 1 && this.target[13] == 1 && this.target[37] == 1) {
                this.target[43] = 1;
            }

            if (this.target[12] == 1 && this.target[13] == 1 && this.target[17] == 1) {
                this.target[24] = 1;
            }

            if (this.target[12] == 1 && this.target[39] == 1 && this.target[17] == 1) {
                this.target[51] = 1;
            }

            if (this.target[11] == 1 && this.target[1] == 1 && this.target[14] == 1 && this.target[26] == 1) {
                this.target[44] = 1;
            }

            if (this.target[11] == 1 && this.target[1] == 1 && this.target[14] == 1 && this.target[3] == 1) {
                this.target[13] = 1;
            }

            if (this.target[11] == 1 && this.target[1] == 1 && this.target[18] == 1 && this.target[3] == 1) {
                this.target[17] = 1;
            }

            if (this.target[11] == 1 && this.target[30] == 1 && this.target[18] == 1 && this.target[3] == 1) {
                this.target[52] = 1;
            }

            if (this.target[21] == 1 && this.target[28] == 1) {
                this.target[46] = 1;
            }

            if (this.target[21] == 1 && this.target[32] == 1) {
                this.target[54] = 1;
            }

            if (this.target[20] == 1 && this.target[6] == 1) {
                this.target[54] = 1;
                this.target[32] = 1;
            }

            if (this.target[16] == 1 && this.target[6] == 1) {
                this.target[28] = 1;
                this.target[46] = 1;
            }

            if (this.target[5] == 1 && this.target[4] == 1 && this.target[19] == 1) {
                this.target[40] = 1;
                this.target[56] = 1;
            }

            if (this.target[5] == 1 && this.target[4] == 1 && this.target[2] == 1) {
                this.target[6] = 1;
                this.target[21] = 1;
            }

            if (this.target[5] == 1 && this.target[15] == 1 && this.target[2] == 1) {
                this.target[38] = 1;
                this.target[48] = 1;
            }

            if (this.target[38] == 1 && this.target[16] == 1 && this.target[6] == 1) {
                this.target[48] = 1;
            }

            if (this.target[20] == 1 && this.target[16] == 1 && this.target[6] == 1) {
                this.target[21] = 1;
            }

            if (this.target[20] == 1 && this.target[40] == 1 && this.target[6] == 1) {
                this.target[56] = 1;
            }

            if (this.target[5] == 1 && this.target[4] == 1 && this.target[19] == 1 && this.target[31] == 1) {
                this.target[55] = 1;
            }

            if (this.target[5] == 1 && this.target[4] == 1 && this.target[19] == 1 && this.target[2] == 1) {
                this.target[20] = 1;
            }

            if (this.target[5] == 1 && this.target[4] == 1 && this.target[15] == 1 && this.target[2] == 1) {
                this.target[16] = 1;
            }

            if (this.target[5] == 1 && this.target[27] == 1 && this.target[15] == 1 && this.target[2] == 1) {
                this.target[47] = 1;
            }

            if (this.target[22] == 1 && this.target[14] == 1) {
                this.target[42] = 1;
                this.target[26] = 1;
            }

            if (this.target[13] == 1 && this.target[14] == 1) {
                this.target[37] = 1;
            }

            if (this.target[13] == 1 && this.target[24] == 1) {
                this.target[25] = 1;
                this.target[41] = 1;
            }

            if (this.target[12] == 1 && this.target[29] == 1) {
                this.target[49] = 1;
            }

            if (this.target[1] == 1 && this.target[12] == 1) {
                this.target[25] = 1;
                this.target[41] = 1;
            }

            if (this.target[1] == 1 && this.target[8] == 1) {
                this.target[26] = 1;
                this.target[42] = 1;
            }

            if (this.target[31] == 1 && this.target[8] == 1) {
                this.target[53] = 1;
            }

            if (this.target[7] == 1 && this.target[19] == 1) {
                this.target[53] = 1;
                this.target[31] = 1;
            }

            if (this.target[11] == 1 && this.target[17] == 1) {
                this.target[29] = 1;
                this.target[49] = 1;
            }

            if (this.target[26] == 1 && this.target[34] == 1) {
                this.target[42] = 1;
            }

            if (this.target[26] == 1 && this.target[37] == 1) {
                this.target[44] = 1;
            }

            if (this.target[25] == 1 && this.target[37] == 1) {
                this.target[43] = 1;
            }

            if (this.target[25] == 1 && this.target[36] == 1) {
                this.target[41] = 1;
            }

            if (this.target[1] == 1 && this.target[8] == 1 && this.target[31] == 1) {
                this.target[22] = 1;
            }

            if (this.target[1] == 1 && this.target[8] == 1 && this.target[12] == 1) {
                this.target[13] = 1;
                this.target[14] = 1;
                this.target[37] = 1;
                this.target[43] = 1;
                this.target[44] = 1;
            }

            if (this.target[1] == 1 && this.target[12] == 1 && this.target[29] == 1) {
                this.target[24] = 1;
            }

            if (this.target[17] == 1 && this.target[11] == 1 && this.target[7] == 1) {
                this.target[24] = 1;
                this.target[12] = 1;
                this.target[13] = 1;
            }

            if (this.target[19] == 1 && this.target[11] == 1 && this.target[7] == 1) {
                this.target[8] = 1;
                this.target[14] = 1;
                this.target[22] = 1;
            }

            if (this.target[27] == 1 && this.target[35] == 1) {
                this.target[45] = 1;
            }

            if (this.target[27] == 1 && this.target[38] == 1) {
                this.target[47] = 1;
            }

            if (this.target[28] == 1 && this.target[38] == 1) {
                this.target[48] = 1;
            }

            if (this.target[28] == 1 && this.target[33] == 1) {
                this.target[46] = 1;
            }

            if (this.target[21] == 1 && this.target[16] == 1) {
                this.target[46] = 1;
                this.target[28] = 1;
            }

            if (this.target[15] == 1 && this.target[16] == 1) {
                this.target[38] = 1;
            }

            if (this.target[15] == 1 && this.target[23] == 1) {
                this.target[45] = 1;
                this.target[27] = 1;
            }

            if (this.target[30] == 1 && this.target[10] == 1) {
                this.target[50] = 1;
            }

            if (this.target[2] == 1 && this.target[10] == 1) {
                this.target[27] = 1;
                this.target[45] = 1;
            }

            if (this.target[2] == 1 && this.target[6] == 1) {
                this.target[28] = 1;
                this.target[46] = 1;
            }

            if (this.target[32] == 1 && this.target[6] == 1) {
                this.target[54] = 1;
            }

            if (this.target[20] == 1 && this.target[5] == 1) {
                this.target[54] = 1;
                this.target[32] = 1;
            }

            if (this.target[9] == 1 && this.target[18] == 1) {
                this.target[30] = 1;
                this.target[50] = 1;
            }

            if (this.target[9] == 1 && this.target[5] == 1 && this.target[20] == 1) {
                this.target[6] = 1;
                this.target[16] = 1;
                this.target[21] = 1;
            }

            if (this.target[9] == 1 && this.target[5] == 1 && this.target[18] == 1) {
                this.target[10] = 1;
                this.target[23] = 1;
                this.target[15] = 1;
            }

            if (this.target[30] == 1 && this.target[10] == 1 && this.target[2] == 1) {
                this.target[23] = 1;
            }

            if (this.target[6] == 1 && this.target[10] == 1 && this.target[2] == 1) {
                this.target[15] = 1;
                this.target[16] = 1;
                this.target[47] = 1;
                this.target[48] = 1;
                this.target[38] = 1;
            }

            if (this.target[6] == 1 && this.target[32] == 1 && this.target[2] == 1) {
                this.target[21] = 1;
            }

            if (this.target[36] == 1 && this.target[29] == 1) {
                this.target[49] = 1;
            }

            if (this.target[39] == 1 && this.target[29] == 1) {
                this.target[51] = 1;
            }

            if (this.target[30] == 1 && this.target[29] == 1) {
                this.target[52] = 1;
            }

            if (this.target[30] == 1 && this.target[35] == 1) {
                this.target[50] = 1;
            }

            if (this.target[18] == 1 && this.target[23] == 1) {
                this.target[30] = 1;
                this.target[50] = 1;
            }

            if (this.target[18] == 1 && this.target[17] == 1) {
                this.target[39] = 1;
            }

            if (this.target[24] == 1 && this.target[17] == 1) {
                this.target[29] = 1;
                this.target[49] = 1;
            }

            if (this.target[12] == 1 && this.target[3] == 1) {
                this.target[29] = 1;
                this.target[49] = 1;
            }

            if (this.target[10] == 1 && this.target[3] == 1) {
                this.target[30] = 1;
                this.target[50] = 1;
            }

            if (this.target[9] == 1 && this.target[15] == 1) {
                this.target[45] = 1;
                this.target[27] = 1;
            }

            if (this.target[11] == 1 && this.target[13] == 1 && this.target[43] == 1) {
                this.target[25] = 1;
                this.target[41] = 1;
            }

            if (this.target[11] == 1 && this.target[13] == 1 && this.target[9] == 1) {
                this.target[25] = 1;
                this.target[41] = 1;
                this.target[24] = 1;
                this.target[12] = 1;
                this.target[17] = 1;
            }

            if (this.target[11] == 1 && this.target[15] == 1 && this.target[9] == 1) {
                this.target[18] = 1;
                this.target[10] = 1;
                this.target[23] = 1;
            }

            if (this.target[3] == 1 && this.target[10] == 1 && this.target[27] == 1) {
                this.target[23] = 1;
            }

            if (this.target[3] == 1 && this.target[10] == 1 && this.target[12] == 1) {
                this.target[18] = 1;
                this.target[17] = 1;
                this.target[39] = 1;
                this.target[51] = 1;
            }

            if (this.target[3] == 1 && this.target[10] == 1 && this.target[12] == 1) {
                this.target[18] = 1;
                this.target[17] = 1;
                this.target[39] = 1;
                this.target[51] = 1;
            }

            if (this.target[3] == 1 && this.target[12] == 1 && this.target[25] == 1) {
                this.target[24] = 1;
            }

            if (this.target[17] == 1 && this.target[18] == 1 && this.target[23] == 1) {
                this.target[52] = 1;
            }

            if (this.target[39] == 1 && this.target[30] == 1 && this.target[35] == 1) {
                this.target[52] = 1;
            }

            if (this.target[14] == 1 && this.target[7] == 1) {
                this.target[42] = 1;
                this.target[26] = 1;
            }

            if (this.target[5] == 1 && this.target[16] == 1) {
                this.target[46] = 1;
                this.target[28] = 1;
            }

            if (this.target[4] == 1 && this.target[6] == 1) {
                this.target[32] = 1;
                this.target[54] = 1;
            }

            if (this.target[4] == 1 && this.target[8] == 1) {
                this.target[31] = 1;
                this.target[53] = 1;
            }

            if (this.target[22] == 1 && this.target[19] == 1) {
                this.target[31] = 1;
                this.target[53] = 1;
            }

            if (this.target[20] == 1 && this.target[19] == 1) {
                this.target[40] = 1;
                this.target[55] = 1;
            }

            if (this.target[32] == 1 && this.target[33] == 1) {
                this.target[54] = 1;
            }

            if (this.target[31] == 1 && this.target[40] == 1) {
                this.target[55] = 1;
            }

            if (this.target[32] == 1 && this.target[40] == 1) {
                this.target[56] = 1;
            }

            if (this.target[34] == 1 && this.target[34] == 1) {
                this.target[53] = 1;
            }

            if (this.target[20] == 1 && this.target[21] == 1) {
                this.target[32] = 1;
                this.target[54] = 1;
            }

            if (this.target[5] == 1 && this.target[7] == 1 && this.target[16] == 1) {
                this.target[20] = 1;
                this.target[21] = 1;
                this.target[6] = 1;
            }

            if (this.target[5] == 1 && this.target[7] == 1 && this.target[14] == 1) {
                this.target[8] = 1;
                this.target[19] = 1;
                this.target[22] = 1;
            }

            if (this.target[26] == 1 && this.target[8] == 1 && this.target[4] == 1) {
                this.target[22] = 1;
            }

            if (this.target[6] == 1 && this.target[8] == 1 && this.target[4] == 1) {
                this.target[19] = 1;
                this.target[20] = 1;
                this.target[40] = 1;
                this.target[55] = 1;
                this.target[56] = 1;
            }

            if (this.target[28] == 1 && this.target[6] == 1 && this.target[4] == 1) {
                this.target[21] = 1;
            }

            if (this.target[7] == 1 && this.target[5] == 1 && this.target[9] == 1) {
                this.target[20] = 1;
                this.target[16] = 1;
            }

            if (this.target[9] == 1 && this.target[7] == 1 && this.target[11] == 1) {
                this.target[17] = 1;
                this.target[13] = 1;
            }

            if (this.target[4] == 1 && this.target[7] == 1 && this.target[11] == 1) {
                this.target[14] = 1;
                this.target[19] = 1;
            }

            if (this.target[5] == 1 && this.target[9] == 1 && this.target[11] == 1) {
                this.target[18] = 1;
                this.target[15] = 1;
            }
        }

        if (this.target[5] == 1 && this.target[9] == 1 && this.target[11] == 1 && this.target[7] == 1) {
            if (side == 1) {
                this.unitStats[this.unitIndex].canMove = false;
            } else {
                this.actors[this.actorIndex].canMove = false;
            }

        } else {
            if (side == 1 && !this.unitStats[this.unitIndex].canMove && !this.unitStats[this.unitIndex].locked) {
                this.unitStats[this.unitIndex].canMove = true;
            }

        }
    }
}
