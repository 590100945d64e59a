import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game canvas. This part draws the battle screen, the tile layers and the number digits,
// and moves the cursor on to the next unit once a unit has finished its turn.
public final class GameCanvas extends Canvas
  implements Runnable
{

  public GameMain game;

    public GameLayer firstLayer;

    public GameLayer secondLayer;

    public SpriteAnimator unitSprites[];

    public Image sprites[];

    public Actor enemies[];

    public UnitStats hoverHero;

    public SpriteAnimator effects[];

    public Image backgroundImages[];

    public int cameraX2;

    public int cameraY2;

    public boolean animating2;

    public boolean bulletSelected;

    public Image bezelImages[];

    public boolean hitFound;

    public boolean leftAttacking;

    public SpriteAnimator extraSprites[];

    public Image attackImages[];

    int projectileOffset = 0;
    int previousHealth = 0;

    public UnitStats heroes[];

    public int enemyCount;

    public int[] blockedFlags;

    public int[][] extendedCells;

    public int hoverTime;

    public int[] adjacentFlags;

    public int[][] hitGrid;

    public int heroLosses;

    public boolean gameOver;

    public int cellKills;

    public static int screenHeight;

    public int heroIndex;

    public int activeEnemy;

    public boolean endingTurn;

    public boolean dragging;

    public static int screenWidth;

    public int cursorX;

    public int cursorY;

    public boolean animating;

    public int animFrame2;

    public int action;

    public int heroCount;

    public int aliveHeroCount;

    public int attackerIndex;

    public int adjacentCells[][];

  public int[] blockedFlags2;

    // Whether a unit of the first type can hit a unit of the second type.
    private static boolean matchesType(int type1, int type2) {
        boolean result = false;

        if ((type1 == 0 || type1 == 1 || type1 == 2 || type1 == 3 || type1 == 4 || type1 == 5 || type1 == 6 || type1 == 7 || type1 == 8 || type1 == 9 || type1 == 11) && (type2 == 0 || type2 == 1 || type2 == 2 || type2 == 3 || type2 == 5 || type2 == 6 || type2 == 7 || type2 == 8 || type2 == 12)) result = true;

        if ((type1 == 12 || type1 == 10 || type1 == 4 || type1 == 13) && (type2 == 4 || type2 == 9 || type2 == 10)) result = true;

        if ((type1 == 11 || type1 == 13 || type1 == 14) && type2 == 14) result = true;

        if ((type1 == 8 || type1 == 9 || type1 == 11 || type1 == 14 || type1 == 13 || type1 == 4) && type2 == 11) result = true;

        if ((type1 == 8 || type1 == 9 || type1 == 11 || type1 == 14 || type1 == 13 || type1 == 4) && type2 == 13) result = true;

        return result;
    }

    public final void selectNextCell() {
        System.out.println("dkd" + activeEnemy);

        if (activeEnemy == enemyCount - 1) {
            endingTurn = true;
            return;
        }
        int index = activeEnemy - 1;
        while (index > -1) {
            if (enemies[index].canMove || enemies[index].isSelected) {
                index--;
                continue;
            }
            cursorX = enemies[index].posX - 22;
            cursorY = enemies[index].posY;
            cameraX2 = cursorX - 66;
            cameraY2 = cursorY - 66;
            break;
        }
        for (int next = activeEnemy + 1; next < enemyCount; next++) {
            if (!enemies[next].canMove && !enemies[next].isSelected) {
                cursorX = enemies[next].posX - 22;
                cursorY = enemies[next].posY;
                cameraX2 = cursorX - 66;
                cameraY2 = cursorY - 66;
                return;
            }
        }
    }

    private void selectNextPiece() {
        aliveHeroCount--;
        if (aliveHeroCount == 0) {
            gameOver = true;
            return;
        }

        int index = heroIndex - 1;
        while (index > -1) {
            if (heroes[index].hit || heroes[index].paused) {
                index--;
                continue;
            }
            cursorX = heroes[index].posX - 22;
            cursorY = heroes[index].posY;
            cameraX2 = cursorX - 66;
            cameraY2 = cursorY - 66;
            break;
        }

        for (int next = heroIndex + 1; next < heroCount; next++) {
            if (heroes[next].hit || heroes[next].paused) continue;
            cursorX = heroes[next].posX - 22;
            cursorY = heroes[next].posY;
            cameraX2 = cursorX - 66;
            cameraY2 = cursorY - 66;
            return;
        }
    }

    public static void drawClipped(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - srcX, y - srcY, Graphics.LEFT | Graphics.TOP);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawFirstTiles(Graphics graphics) {
        for (int i = 0; i < 117; i++) {
            if (this.blockedFlags[i] != 0)
                continue;
            graphics.drawImage(this.sprites[1], extendedCells[i][0] - this.cameraX2, extendedCells[i][1] - this.cameraY2, Graphics.LEFT | Graphics.TOP);
        }
    }

    private void drawSecondTiles(Graphics graphics) {
        for (int i = 0; i < 41; i++) {
            if (this.blockedFlags2[i] != 0)
                continue;
            graphics.drawImage(this.sprites[2], hitGrid[i][0] - this.cameraX2, hitGrid[i][1] - this.cameraY2, Graphics.LEFT | Graphics.TOP);
        }
    }

    private void drawThirdTiles(Graphics graphics) {
        for (int i = 0; i < 5; i++) {
            if (this.adjacentFlags[i] != 0)
                continue;
            graphics.drawImage(this.sprites[1], adjacentCells[i][0] - this.cameraX2, adjacentCells[i][1] - this.cameraY2, Graphics.LEFT | Graphics.TOP);
        }
    }

    // Draws value (up to four digits) using the 8x10 digit strip in sprites[13].
    private void drawNumber(Graphics graphics, int value, int x, int y) {
        if (value < 10) {
            graphics.setClip(x, y, 8, 10);
            graphics.drawImage(this.sprites[13], x - value * 8, y, Graphics.LEFT | Graphics.TOP);
        }
        else if ((value >= 10) && (value < 100)) {
            graphics.setClip(x, y, 8, 10);
            graphics.drawImage(this.sprites[13], x - value / 10 * 8, y, Graphics.LEFT | Graphics.TOP);

            graphics.setClip(x + 8, y, 8, 10);
            graphics.drawImage(this.sprites[13], x + 8 - value % 10 * 8, y, Graphics.LEFT | Graphics.TOP);
        }
        else if ((value >= 100) && (value < 1000)) {
            graphics.setClip(x, y, 8, 10);
            graphics.drawImage(this.sprites[13], x - value / 100 * 8, y, Graphics.LEFT | Graphics.TOP);

            graphics.setClip(x + 8, y, 8, 10);
            graphics.drawImage(this.sprites[13], x + 8 - value % 100 / 10 * 8, y, Graphics.LEFT | Graphics.TOP);

            graphics.setClip(x + 16, y, 8, 10);
            graphics.drawImage(this.sprites[13], x + 16 - value % 100 % 10 * 8, y, Graphics.LEFT | Graphics.TOP);
        }
        else if ((value >= 1000) && (value < 10000)) {
            graphics.setClip(x, y, 8, 10);
            graphics.drawImage(this.sprites[13], x - value / 1000 * 8, y, Graphics.LEFT | Graphics.TOP);

            graphics.setClip(x + 8, y, 8, 10);
            graphics.drawImage(this.sprites[13], x + 8 - value % 1000 / 100 * 8, y, Graphics.LEFT | Graphics.TOP);

            graphics.setClip(x + 16, y, 8, 10);
            graphics.drawImage(this.sprites[13], x + 16 - value % 1000 % 100 / 10 * 8, y, Graphics.LEFT | Graphics.TOP);

            graphics.setClip(x + 24, y, 8, 10);
            graphics.drawImage(this.sprites[13], x + 24 - value % 1000 % 100 % 10 * 8, y, Graphics.LEFT | Graphics.TOP);
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawBattle(Graphics graphics, UnitStats hero, Actor enemy) {
        int i = 0;

        if (this.animFrame2 == 0) {
            return;
        }

        if (this.leftAttacking) {
            if (Math.abs((hero.posX - enemy.posX) / 22) >= Math.abs((hero.posY - enemy.posY) / 11))
                i = Math.abs((hero.posX - enemy.posX) / 22);
            else
                i = Math.abs((hero.posY - enemy.posY) / 11);
        }
        else if (this.hitFound) {
            if (Math.abs((enemy.posX - hero.posX) / 22) >= Math.abs((enemy.posY - hero.posY) / 11))
                i = Math.abs((enemy.posX - hero.posX) / 22);
            else {
                i = Math.abs((enemy.posY - hero.posY) / 11);
            }
        }
        if ((hero.kind == 4) || (hero.kind == 9) || (hero.kind == 10))
            graphics.drawImage(this.backgroundImages[1], 0, 0, Graphics.LEFT | Graphics.TOP);
        else if ((hero.kind == 11) || (hero.kind == 13) || (hero.kind == 14))
            graphics.drawImage(this.backgroundImages[2], 0, 0, Graphics.LEFT | Graphics.TOP);
        else {
            graphics.drawImage(this.backgroundImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        if ((enemy.type == 4) || (enemy.type == 9) || (enemy.type == 10))
            graphics.drawImage(this.backgroundImages[1], 0, 105, Graphics.LEFT | Graphics.TOP);
        else if ((enemy.type == 11) || (enemy.type == 13) || (enemy.type == 14))
            graphics.drawImage(this.backgroundImages[2], 0, 105, Graphics.LEFT | Graphics.TOP);
        else {
            graphics.drawImage(this.backgroundImages[0], 0, 105, Graphics.LEFT | Graphics.TOP);
        }
        if (hero.power > 0) {
            graphics.setColor(200, 48, 32);
            graphics.fillRect(21, 2, 100, 3);
            graphics.setColor(128, 0, 0);
            graphics.fillRect(21, 5, 100, 2);
            graphics.setColor(248, 240, 144);
            graphics.fillRect(21, 2, hero.power, 3);
            graphics.setColor(248, 168, 64);
            graphics.fillRect(21, 5, hero.power, 2);
        }

        graphics.drawImage(this.sprites[6], 20, 0, Graphics.LEFT | Graphics.TOP);

        if (enemy.energy > 0) {
            graphics.setColor(200, 48, 32);
            graphics.fillRect(21, 118, 100, 3);
            graphics.setColor(128, 0, 0);
            graphics.fillRect(21, 121, 100, 2);
            graphics.setColor(248, 240, 144);
            graphics.fillRect(21, 118, enemy.energy, 3);
            graphics.setColor(248, 168, 64);
            graphics.fillRect(21, 121, enemy.energy, 2);
        }

        graphics.drawImage(this.sprites[6], 20, 116, Graphics.LEFT | Graphics.TOP);

        if (hero.power > 0) {
            for (int j = 0; j < (hero.power + 24) / 25; j++) {
                if (j <= 1)
                    this.effects[j].setPosition(98 + j * 33, 69 + j * 6);
                else {
                    this.effects[j].setPosition(121 + (j - 2) * 33, 49 + (j - 2) * 6);
                }
                this.effects[j].setAnimation(0 + hero.kind * 2, 0);
                this.effects[j].paint(graphics);
            }
        }

        if (enemy.energy > 0) {
            for (int j = 0; j < (enemy.energy + 24) / 25; j++) {
                if (j <= 1)
                    this.extraSprites[j].setPosition(24 + j * 33, 180 + j * 6);
                else {
                    this.extraSprites[j].setPosition(47 + (j - 2) * 33, 165 + (j - 2) * 6);
                }
                this.extraSprites[j].setAnimation(1 + enemy.type * 2, 0);
                this.extraSprites[j].paint(graphics);
            }
        }

        if ((this.animFrame2 >= 0) && (this.animFrame2 < 26)) {
            if ((this.animFrame2 < 12) || (this.animFrame2 >= 22))
                this.projectileOffset += 11;
            if (this.leftAttacking)
                graphics.drawImage(this.attackImages[0], -63 + this.projectileOffset, 53, Graphics.LEFT | Graphics.TOP);
            else if (this.hitFound) {
                graphics.drawImage(this.attackImages[0], -63 + this.projectileOffset, 158, Graphics.LEFT | Graphics.TOP);
            }
        }
        if (this.animFrame2 == 26) this.projectileOffset = 0;
        if ((this.animFrame2 >= 22) && (this.animFrame2 < 32))
            if (this.leftAttacking) {
                graphics.setClip(79, 150, 35, 34);

                graphics.drawImage(this.bezelImages[0], 79 - (this.animFrame2 / 2 - 11) * 35, 150, Graphics.LEFT | Graphics.TOP);
            } else if (this.hitFound) {
                graphics.setClip(74, 66, 35, 34);

                graphics.drawImage(this.bezelImages[0], 74 - (this.animFrame2 / 2 - 11) * 35, 66, Graphics.LEFT | Graphics.TOP);
            }
        if ((this.animFrame2 >= 24) && (this.animFrame2 < 34))
            if (this.leftAttacking) {
                graphics.setClip(38, 150, 35, 34);

                graphics.drawImage(this.bezelImages[0], 38 - (this.animFrame2 / 2 - 12) * 35, 150, Graphics.LEFT | Graphics.TOP);
            } else if (this.hitFound) {
                graphics.setClip(112, 71, 35, 34);

                graphics.drawImage(this.bezelImages[0], 112 - (this.animFrame2 / 2 - 12) * 35, 71, Graphics.LEFT | Graphics.TOP);
            }
        if ((this.animFrame2 >= 26) && (this.animFrame2 < 36))
            if (this.leftAttacking) {
                graphics.setClip(19, 183, 35, 34);

                graphics.drawImage(this.bezelImages[0], 19 - (this.animFrame2 / 2 - 13) * 35, 183, Graphics.LEFT | Graphics.TOP);
            } else if (this.hitFound) {
                graphics.setClip(100, 37, 35, 34);

                graphics.drawImage(this.bezelImages[0], 100 - (this.animFrame2 / 2 - 13) * 35, 37, Graphics.LEFT | Graphics.TOP);
            }
        if ((this.animFrame2 >= 28) && (this.animFrame2 < 38))
            if (this.leftAttacking) {
                graphics.setClip(61, 183, 35, 34);

                graphics.drawImage(this.bezelImages[0], 61 - (this.animFrame2 / 2 - 14) * 35, 183, Graphics.LEFT | Graphics.TOP);
            } else if (this.hitFound) {
                graphics.setClip(141, 37, 35, 34);

                graphics.drawImage(this.bezelImages[0], 141 - (this.animFrame2 / 2 - 14) * 35, 37, Graphics.LEFT | Graphics.TOP);
            }
        if (this.animFrame2 == 38) {
            if (this.leftAttacking) {
                this.previousHealth = enemy.energy;
                enemy.energy -= (hero.hp - enemy.attackPower);
                if (enemy.energy <= 0) {
                    enemy.isSelected = true;
                    this.cellKills += 1;
                    addScore(enemy.level, enemy.type);
                }
            }
            else if (this.hitFound) {
                this.previousHealth = hero.power;
                hero.power -= (enemy.hitPoints - hero.range);
                if (hero.power <= 0) {
                    hero.paused = true;
                    this.aliveHeroCount -= 1;
                    this.heroLosses += 1;
                }
            }
        }
        if ((this.animFrame2 >= 38) && (this.animFrame2 < 50))
            if (this.leftAttacking) {
                if ((enemy.energy < 75) && (this.previousHealth >= 75)) {
                    graphics.setClip(73, 158, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 73 - (this.animFrame2 / 2 - 19) * 50, 158, Graphics.LEFT | Graphics.TOP);
                }

                if ((enemy.energy < 50) && (this.previousHealth >= 50)) {
                    graphics.setClip(40, 155, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 40 - (this.animFrame2 / 2 - 19) * 50, 155, Graphics.LEFT | Graphics.TOP);
                }

                if ((enemy.energy < 25) && (this.previousHealth >= 25)) {
                    graphics.setClip(16, 172, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 16 - (this.animFrame2 / 2 - 19) * 50, 172, Graphics.LEFT | Graphics.TOP);
                }

                if ((enemy.energy < 0) && (this.previousHealth >= 0)) {
                    graphics.setClip(51, 178, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 51 - (this.animFrame2 / 2 - 19) * 50, 178, Graphics.LEFT | Graphics.TOP);
                }
            } else if (this.hitFound) {
                if ((hero.power < 75) && (this.previousHealth >= 75)) {
                    graphics.setClip(125, 50, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 125 - (this.animFrame2 / 2 - 19) * 50, 50, Graphics.LEFT | Graphics.TOP);
                }

                if ((hero.power < 50) && (this.previousHealth >= 50)) {
                    graphics.setClip(94, 37, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 94 - (this.animFrame2 / 2 - 19) * 50, 37, Graphics.LEFT | Graphics.TOP);
                }

                if ((hero.power < 25) && (this.previousHealth >= 25)) {
                    graphics.setClip(104, 71, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 104 - (this.animFrame2 / 2 - 19) * 50, 71, Graphics.LEFT | Graphics.TOP);
                }

                if ((hero.power < 0) && (this.previousHealth >= 0)) {
                    graphics.setClip(71, 58, 50, 50);

                    graphics.drawImage(this.bezelImages[1], 71 - (this.animFrame2 / 2 - 19) * 50, 58, Graphics.LEFT | Graphics.TOP);
                }
            }
        if ((this.leftAttacking) && (this.animFrame2 >= 50))
            if ((matchesType(enemy.type, hero.kind)) && (!enemy.isSelected) && (enemy.shotCount >= i) && (enemy.burstCount <= i)) {
                if ((this.animFrame2 >= 50) && (this.animFrame2 < 76)) {
                    if ((this.animFrame2 < 64) || (this.animFrame2 >= 74))
                        this.projectileOffset += 7;
                    graphics.drawImage(this.attackImages[1], -63 + this.projectileOffset, 158, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 66) && (this.animFrame2 < 76)) {
                    graphics.setClip(74, 66, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 74 - (this.animFrame2 / 2 - 33) * 35, 66, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 68) && (this.animFrame2 < 78)) {
                    graphics.setClip(112, 71, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 112 - (this.animFrame2 / 2 - 34) * 35, 71, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 70) && (this.animFrame2 < 80)) {
                    graphics.setClip(100, 37, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 100 - (this.animFrame2 / 2 - 35) * 35, 37, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 72) && (this.animFrame2 < 82)) {
                    graphics.setClip(141, 37, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 141 - (this.animFrame2 / 2 - 36) * 35, 37, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 == 83) && (this.leftAttacking)) {
                    this.previousHealth = hero.power;
                    if (enemy.hitPoints / 3 > hero.range)
                        hero.power -= (enemy.hitPoints / 3 - hero.range);
                    if (hero.power <= 0) {
                        hero.paused = true;
                        this.aliveHeroCount -= 1;
                        this.heroLosses += 1;
                    }
                }
                if ((this.animFrame2 >= 82) && (this.animFrame2 < 94) && (this.leftAttacking))
                {
                    if ((hero.power < 75) && (this.previousHealth >= 75)) {
                        graphics.setClip(125, 50, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 125 - (this.animFrame2 / 2 - 41) * 50, 50, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((hero.power < 50) && (this.previousHealth >= 50)) {
                        graphics.setClip(94, 37, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 94 - (this.animFrame2 / 2 - 41) * 50, 37, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((hero.power < 25) && (this.previousHealth >= 25)) {
                        graphics.setClip(104, 71, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 104 - (this.animFrame2 / 2 - 41) * 50, 71, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((hero.power < 0) && (this.previousHealth >= 0)) {
                        graphics.setClip(71, 58, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 71 - (this.animFrame2 / 2 - 41) * 50, 58, Graphics.LEFT | Graphics.TOP);
                    }
                }
            } else {
                this.animating2 = false;
                this.leftAttacking = false;
                this.bulletSelected = false;
                this.animFrame2 = 0;
                this.projectileOffset = 0;
                this.heroes[this.heroIndex] = hero;
                this.enemies[this.attackerIndex] = enemy;
                this.heroes[this.heroIndex].hit = true;
                this.dragging = false;
                this.animating = false;
                this.hoverTime = 0;
                this.action = -1;
                selectNextPiece();
                releaseImages();
            }
        if ((this.hitFound) && (this.animFrame2 >= 50))
            if ((matchesType(hero.kind, enemy.type)) && (!hero.paused) && (hero.spawnCount >= i) && (hero.repeat <= i)) {
                if ((this.animFrame2 >= 50) && (this.animFrame2 < 76)) {
                    if ((this.animFrame2 < 64) || (this.animFrame2 >= 74))
                        this.projectileOffset += 7;
                    graphics.drawImage(this.attackImages[1], -63 + this.projectileOffset, 53, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 66) && (this.animFrame2 <= 76)) {
                    graphics.setClip(79, 150, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 79 - (this.animFrame2 / 2 - 33) * 35, 150, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 68) && (this.animFrame2 <= 78)) {
                    graphics.setClip(38, 150, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 38 - (this.animFrame2 / 2 - 34) * 35, 150, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 70) && (this.animFrame2 <= 80)) {
                    graphics.setClip(19, 183, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 19 - (this.animFrame2 / 2 - 35) * 35, 183, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 >= 72) && (this.animFrame2 <= 82)) {
                    graphics.setClip(61, 183, 35, 34);

                    graphics.drawImage(this.bezelImages[0], 61 - (this.animFrame2 / 2 - 36) * 35, 183, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.animFrame2 == 83) && (this.hitFound)) {
                    this.previousHealth = enemy.energy;
                    if (hero.hp / 3 > enemy.attackPower)
                        enemy.energy -= (hero.hp / 3 - enemy.attackPower);
                    if (enemy.energy <= 0) {
                        enemy.isSelected = true;
                        this.cellKills += 1;
                        addScore(enemy.level, enemy.type);
                    }
                }
                if ((this.animFrame2 >= 82) && (this.animFrame2 < 94))
                {
                    if ((enemy.energy < 75) && (this.previousHealth >= 75)) {
                        graphics.setClip(73, 158, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 73 - (this.animFrame2 / 2 - 41) * 50, 158, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((enemy.energy < 50) && (this.previousHealth >= 50)) {
                        graphics.setClip(40, 155, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 40 - (this.animFrame2 / 2 - 41) * 50, 155, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((enemy.energy < 25) && (this.previousHealth >= 25)) {
                        graphics.setClip(16, 172, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 16 - (this.animFrame2 / 2 - 41) * 50, 172, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((enemy.energy < 0) && (this.previousHealth >= 0)) {
                        graphics.setClip(51, 178, 50, 50);

                        graphics.drawImage(this.bezelImages[1], 51 - (this.animFrame2 / 2 - 41) * 50, 178, Graphics.LEFT | Graphics.TOP);
                    }
                }
            } else {
                this.animating2 = false;
                this.bulletSelected = false;
                this.hitFound = false;
                this.animFrame2 = 0;
                this.projectileOffset = 0;
                this.heroes[this.attackerIndex] = hero;
                this.enemies[this.activeEnemy] = enemy;
                this.enemies[this.activeEnemy].isBlocked = false;
                this.enemies[this.activeEnemy].isIdle = false;
                this.enemies[this.activeEnemy].canMove = true;
                this.enemies[this.activeEnemy].isVisible = false;
                this.enemies[this.activeEnemy].isFlipped = true;
                this.enemies[this.activeEnemy].isAttacking = false;
                selectNextCell();
                releaseImages();
            }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (this.animFrame2 == 95) {
            this.animating2 = false;
            this.bulletSelected = false;
            this.animFrame2 = 0;
            this.projectileOffset = 0;
            if (this.leftAttacking) {
                this.leftAttacking = false;
                this.heroes[this.heroIndex] = hero;
                this.enemies[this.attackerIndex] = enemy;
                this.heroes[this.heroIndex].hit = true;
                this.dragging = false;
                this.animating = false;
                this.hoverTime = 0;
                this.action = -1;
                selectNextPiece();
            }
            if (this.hitFound) {
                this.heroes[this.attackerIndex] = hero;
                this.enemies[this.activeEnemy] = enemy;
                this.hitFound = false;
                this.enemies[this.activeEnemy].isBlocked = false;
                this.enemies[this.activeEnemy].isIdle = false;
                this.enemies[this.activeEnemy].canMove = true;
                this.enemies[this.activeEnemy].isVisible = false;
                this.enemies[this.activeEnemy].isFlipped = true;
                this.enemies[this.activeEnemy].isAttacking = false;
                selectNextCell();
            }
            releaseImages();
        }
    }

}
