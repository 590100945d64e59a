import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    public GameMain game;

    public LevelData animation;
    public LevelData altSprites;
    public SpriteAnimator[] heroSprites;
    public SpriteAnimator[] effects;
    public UnitStats[] heroes;
    public UnitStats activeHero;
    public ResourcePack resources;
    public int mapCols;
    public int mapHeight;
    public int colCount;
    public byte[] buffer;
    public int cameraX2;
    public int cameraY2;
    public int aliveHeroCount;
    public int heroCount;
    public int cursorX;
    public int cursorY;
    public int selectedHero;
    public int[][] map;
    public int gameMode;
    public Image[] tileImages;
    public Image[] planeImages;

    // Map file layout: tile count, tile ids, width, height, then one byte per cell row by row.
    public final void loadLevel(int level) {
        try {
            DataInputStream stream = resources.getStream("m_" + String.valueOf(level) + ".m");
            colCount = stream.readByte();
            buffer = new byte[colCount];
            stream.read(buffer);
            mapCols = stream.readByte();
            mapHeight = stream.readByte();
            System.out.println("w" + mapCols + ",h" + mapHeight);
            map = new int[mapHeight][mapCols];
            for (int row = 0; row < mapHeight; ++row) {
                for (int col = 0; col < mapCols; ++col) {
                    map[row][col] = (stream.readByte() & 0xFF);
                }
            }
            if (tileImages == null) {
                tileImages = new Image[105];
                for (int index = 0; index < colCount; ++index) {
                    if (buffer[index] != 0) {
                        tileImages[buffer[index] - 1] = resources.getImage(String.valueOf(buffer[index] - 1) + ".png");
                        if (tileImages[buffer[index] - 1] == null) {
                            System.out.println("" + (buffer[index] - 1));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("x");
        }
    }

    public final void initLevel() {
        selectedHero = 0;
        if (gameMode == 1) {
            aliveHeroCount = 6;
        } else if (gameMode == 2) {
            aliveHeroCount = 10;
        } else if (gameMode == 3) {
            aliveHeroCount = 11;
        } else if (gameMode == 4) {
            aliveHeroCount = 10;
        } else if (gameMode == 5) {
            aliveHeroCount = 14;
        } else if (gameMode == 6) {
            aliveHeroCount = 22;
        }
        heroCount = aliveHeroCount;
        heroes = new UnitStats[aliveHeroCount];
        heroSprites = new SpriteAnimator[aliveHeroCount];
        animation.load(resources.getStream("n1.ani"));
        planeImages = new Image[animation.stringCount];
        for (int i = 0; i < animation.stringCount; ++i) {
            planeImages[i] = resources.getImage(animation.strings[i]);
        }
        for (int i = 0; i < aliveHeroCount; ++i) {
            heroes[i] = new UnitStats(this, i, 858 + i * 22, 176 + i * 11, 3);
            heroes[i].offsetX = 0;
            if (gameMode == 1) {
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 286, 242, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 330, 220, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 1, 308, 253, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 330, 242, game.state.unitLevels[2]);
                    heroes[i].power = 100;
                }
                if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 264, 231, game.state.unitLevels[3]);
                    heroes[i].power = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 3, 352, 209, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                }
            } else if (gameMode == 2) {
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 330, 242, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 374, 264, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 0, 374, 308, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 330, 264, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                }
                if (i == 4) {
                    heroes[i] = new UnitStats(this, 1, 286, 286, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 1, 330, 308, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 2, 330, 286, game.state.unitLevels[2]);
                    heroes[i].power = 100;
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 3, 462, 264, game.state.unitLevels[3]);
                    heroes[i].power = 100;
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 5, 330, 330, game.state.unitLevels[5]);
                    heroes[i].power = 100;
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 5, 418, 286, game.state.unitLevels[5]);
                    heroes[i].power = 100;
                }
            } else if (gameMode == 3) {
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 440, 319, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 462, 308, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 1, 440, 341, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 462, 352, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 396, 319, game.state.unitLevels[2]);
                    heroes[i].power = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 3, 528, 385, game.state.unitLevels[3]);
                    heroes[i].power = 100;
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 5, 506, 374, game.state.unitLevels[5]);
                    heroes[i].power = 100;
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 7, 418, 330, game.state.unitLevels[7]);
                    heroes[i].power = 100;
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 13, 572, 297, game.state.unitLevels[13]);
                    heroes[i].power = 100;
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 14, 550, 220, game.state.unitLevels[14]);
                    heroes[i].power = 100;
                } else if (i == 10) {
                    heroes[i] = new UnitStats(this, 14, 462, 242, game.state.unitLevels[14]);
                    heroes[i].power = 100;
                }
            } else if (gameMode == 4) {
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 12, 374, 242, game.state.unitLevels[12]);
                    heroes[i].power = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 12, 594, 154, game.state.unitLevels[12]);
                    heroes[i].power = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 12, 418, 242, game.state.unitLevels[12]);
                    heroes[i].power = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 12, 594, 176, game.state.unitLevels[12]);
                    heroes[i].power = 100;
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 4, 550, 286, game.state.unitLevels[4]);
                    heroes[i].power = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 4, 594, 242, game.state.unitLevels[4]);
                    heroes[i].power = 100;
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 10, 682, 154, game.state.unitLevels[10]);
                    heroes[i].power = 100;
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 9, 418, 286, game.state.unitLevels[9]);
                    heroes[i].power = 100;
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 13, 770, 198, game.state.unitLevels[13]);
                    heroes[i].power = 100;
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 11, 506, 330, game.state.unitLevels[11]);
                    heroes[i].power = 100;
                }
            } else if (gameMode == 5) {
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 506, 462, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 506, 440, game.state.unitLevels[0]);
                    heroes[i].power = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 1, 418, 462, game.state.unitLevels[1]);
                    heroes[i].power = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 572, 451, game.state.unitLevels[1]);
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 440, 473, game.state.unitLevels[2]);
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 6, 396, 407, game.state.unitLevels[6]);
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 5, 330, 418, game.state.unitLevels[5]);
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 7, 352, 451, game.state.unitLevels[7]);
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 8, 506, 396, game.state.unitLevels[8]);
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 12, 550, 418, game.state.unitLevels[12]);
                } else if (i == 10) {
                    heroes[i] = new UnitStats(this, 4, 704, 473, game.state.unitLevels[4]);
                } else if (i == 11) {
                    heroes[i] = new UnitStats(this, 10, 704, 429, game.state.unitLevels[10]);
                } else if (i == 12) {
                    heroes[i] = new UnitStats(this, 13, 506, 352, game.state.unitLevels[13]);
                } else if (i == 13) {
                    heroes[i] = new UnitStats(this, 11, 572, 363, game.state.unitLevels[11]);
                }
            } else if (gameMode == 6) {
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 748, 187, game.state.unitLevels[0]);
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 726, 198, game.state.unitLevels[0]);
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 0, 748, 165, game.state.unitLevels[0]);
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 2, 704, 165, game.state.unitLevels[2]);
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 726, 176, game.state.unitLevels[2]);
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 1, 770, 198, game.state.unitLevels[1]);
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 1, 770, 176, game.state.unitLevels[1]);
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 1, 704, 187, game.state.unitLevels[1]);
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 3, 792, 165, game.state.unitLevels[3]);
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 3, 792, 121, game.state.unitLevels[6]);
                } else if (i == 10) {
                    heroes[i] = new UnitStats(this, 5, 660, 143, game.state.unitLevels[5]);
                } else if (i == 11) {
                    heroes[i] = new UnitStats(this, 7, 726, 132, game.state.unitLevels[7]);
                } else if (i == 12) {
                    heroes[i] = new UnitStats(this, 12, 396, 319, game.state.unitLevels[12]);
                } else if (i == 13) {
                    heroes[i] = new UnitStats(this, 12, 286, 374, game.state.unitLevels[12]);
                } else if (i == 14) {
                    heroes[i] = new UnitStats(this, 8, 374, 352, game.state.unitLevels[8]);
                } else if (i == 15) {
                    heroes[i] = new UnitStats(this, 10, 242, 396, game.state.unitLevels[10]);
                } else if (i == 16) {
                    heroes[i] = new UnitStats(this, 10, 308, 341, game.state.unitLevels[10]);
                } else if (i == 17) {
                    heroes[i] = new UnitStats(this, 9, 330, 440, game.state.unitLevels[9]);
                } else if (i == 18) {
                    heroes[i] = new UnitStats(this, 4, 528, 341, game.state.unitLevels[4]);
                } else if (i == 19) {
                    heroes[i] = new UnitStats(this, 14, 374, 418, game.state.unitLevels[14]);
                } else if (i == 20) {
                    heroes[i] = new UnitStats(this, 11, 440, 385, game.state.unitLevels[11]);
                } else if (i == 21) {
                    heroes[i] = new UnitStats(this, 13, 484, 341, game.state.unitLevels[13]);
                }
            }
            cursorX = heroes[0].posX - 22;
            cursorY = heroes[0].posY;
            cameraX2 = cursorX - 66;
            cameraY2 = cursorY - 66;
            heroSprites[i] = new SpriteAnimator(animation, planeImages, 0);
            heroSprites[i].setAnimation(heroes[i].offsetX + heroes[i].kind * 2, 0);
            heroSprites[i].normal = true;
        }
        this.effects = new SpriteAnimator[4];
        for (int i = 0; i < 4; ++i) {
            this.effects[i] = new SpriteAnimator(animation, planeImages, 0);
        }
    }
}
