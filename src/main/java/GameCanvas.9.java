import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    public GameMain game;
    public Layer firstLayer;
    public Layer secondLayer;
    public UnitSprite[] heroSprites;
    public UnitSprite[] enemySprites;
    public UnitSprite[] extraSprites;
    public UnitSprite[] overlaySprites;
    public Hero[] heroes;
    public Enemy[] enemies;
    public Hero activeHero;
    public Hero hoverHero;
    public Enemy activeEnemy2;
    public Enemy hitBullet;
    public GameLogic logic;
    public long timestamp;
    public int mapCols;
    public int mapHeight;
    public int tickCount;
    public int cameraX2;
    public int cameraY2;
    public int heroIndex;
    public int heroCount;
    public int[][] grid;
    public static int screenWidth;
    public static int screenHeight;
    public int cursorX;
    public int cursorY;
    public int cameraX;
    public int cameraY;
    public int animFrame;
    public int hoverTime;
    public int cursorRow;
    public int enemyGold;
    public int[][] map;
    public boolean animating;
    public boolean dragging;
    public boolean heroStill;
    public boolean menuOpen;
    public boolean placingShip;
    public boolean bulletSelected;
    public boolean bulletLocked;
    public boolean animating2;
    public boolean pursuitFlag;
    public boolean dragging2;
    public boolean heroSkill;
    public boolean gameOver;
    public boolean endingTurn;
    public boolean gameOver2;
    public boolean pauseFlag;
    public int enemyCount;
    public boolean enemyDone;
    public boolean dialogOpen;
    public boolean exitOpen;
    public int dialogIndex;
    public int dialogTime;
    public int arrowOffsetY;
    public int gameMode;
    public boolean aboutOpen;
    public String[] shipNames;
    public String[] killTexts;
    public String[] defeatTexts;
    public Image bgImage;
    public Image popupBackground;
    public Image lostImage;
    public Image[] sprites;
    public Image[] menuIcons;
    public Image[] labelImages;
    public Image[] tileImages;
    public Image boardImage;
    public Image buttonImage;
    public boolean exitRequested;
    public boolean enemyPhase;
    public boolean exiting;
    public boolean endFlag;
    public int dialogStage;
    public Font titleFont;
    public Font bodyFont;

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 208);
        if (exiting) {
            if (!animating2) {
                for (int row = this.cameraY2 / 22; row < (this.cameraY2 + 208) / 11 + 1; ++row) {
                    for (int col = this.cameraX2 / 44 - 1; col < (this.cameraX2 + 176) / 44 + 1; ++col) {
                        if (row >= 0 && col >= 0 && row < this.mapHeight && col < this.mapCols && this.map[row][col] != 0) {
                            // odd rows are shifted by half a tile
                            if (row % 2 == 0) {
                                g.drawImage(this.tileImages[this.map[row][col] - 1], col * 44 - this.cameraX2, row * 11 + 22 - this.cameraY2, 36);
                            } else {
                                g.drawImage(this.tileImages[this.map[row][col] - 1], col * 44 + 22 - this.cameraX2, row * 11 + 22 - this.cameraY2, 36);
                            }
                        }
                    }
                }
                if (!exitRequested) {
                    if (gameMode == 2) {
                        g.setClip(792 - cameraX2, 264 - cameraY2, 44, 22);
                        g.drawImage(buttonImage, 792 - cameraX2, 264 - cameraY2, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    } else if (gameMode == 3) {
                        g.setClip(704 - cameraX2, 264 - cameraY2, 44, 22);
                        g.drawImage(buttonImage, 704 - cameraX2, 264 - cameraY2, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    } else if (gameMode == 5) {
                        g.setClip(858 - cameraX2, 297 - cameraY2, 44, 22);
                        g.drawImage(buttonImage, 858 - cameraX2, 297 - cameraY2, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                }
                if (heroStill || enemyDone) {
                    this.drawFirstTiles(g);
                }
                if (bulletSelected && !enemyPhase) {
                    this.drawSecondTiles(g);
                }
                if (bulletLocked) {
                    this.drawThirdTiles(g);
                }
                g.drawImage(this.sprites[0], this.cursorX - this.cameraX2, this.cursorY - this.cameraY2, 0);

                int index;
                for (index = 0; index < this.heroCount; ++index) {
                    if (this.heroSprites[index] != null && !heroes[index].paused) {
                        this.heroSprites[index].setPosition(this.heroes[index].posX, this.heroes[index].posY);
                        this.heroSprites[index].setPosition(this.heroes[index].posX - this.cameraX2, this.heroes[index].posY - this.cameraY2);
                        if (rectsOverlap(this.cameraX2, this.cameraY2, screenWidth, screenHeight, this.heroes[index].posX, this.heroes[index].posY, 37, 27)) {
                            this.heroSprites[index].paint(g);
                        }
                    }
                }

                for (index = 0; index < this.enemyCount; ++index) {
                    if (this.enemySprites[index] != null && !this.enemies[index].isSelected) {
                        this.enemySprites[index].setPosition(this.enemies[index].posX, this.enemies[index].posY);
                        this.enemySprites[index].setPosition(this.enemies[index].posX - this.cameraX2, this.enemies[index].posY - this.cameraY2);
                        if (rectsOverlap(this.cameraX2, this.cameraY2, screenWidth, screenHeight, this.enemies[index].posX, this.enemies[index].posY, 37, 27)) {
                            this.enemySprites[index].paint(g);
                            g.setColor(255, 0, 0);
                            g.fillRect(this.enemies[index].posX - 16 - this.cameraX2, this.enemies[index].posY - 15 - this.cameraY2, this.enemies[index].energy / 3, 4);
                            g.setColor(255, 255, 255);
                            g.drawRect(this.enemies[index].posX - 16 - this.cameraX2, this.enemies[index].posY - 15 - this.cameraY2, 33, 4);
                        }
                    }
                }

                if (this.animating) {
                    g.setClip(this.cameraX - this.cameraX2, this.cameraY - this.cameraY2, 24, 29);
                    g.drawImage(this.sprites[3], this.cameraX - this.cameraX2 - this.animFrame % 2 * 24, this.cameraY - this.cameraY2, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(this.labelImages[this.heroes[this.heroIndex].kind], 0, screenHeight - 40, 0);
                    g.drawImage(this.sprites[6], 33, 198, 0);
                    g.setColor(200, 48, 32);
                    g.fillRect(34, 200, 100, 3);
                    g.setColor(128, 0, 0);
                    g.fillRect(34, 203, 100, 2);
                    g.setColor(248, 240, 144);
                    g.fillRect(34, 200, this.heroes[this.heroIndex].power, 3);
                    g.setColor(248, 168, 64);
                    g.fillRect(34, 203, this.heroes[this.heroIndex].power, 2);
                    g.setColor(255, 255, 255);
                    g.drawString("" + this.shipNames[this.heroes[this.heroIndex].kind], 37, 183, 0);

                    for (index = 0; index < 3; ++index) {
                        g.drawImage(this.sprites[10], 98 + index * 13, 185, 0);
                    }
                    for (index = 0; index < this.heroes[this.heroIndex].level; ++index) {
                        g.drawImage(this.sprites[9], 98 + index * 13, 185, 0);
                    }
                }
                if (this.dragging) {
                    g.setClip(55, 20, 75, 140);

                    for (index = 0; index < 72; ++index) {
                        g.drawImage(this.sprites[4], 30 + index % 8 * 16, 20 + index / 8 * 16, 0);
                    }

                    g.setColor(245, 180, 53);
                    g.drawRect(56, 21, 72, 137);
                    g.setColor(10, 10, 10);
                    g.drawRect(55, 20, 74, 139);

                    int item;
                    if (this.heroes[this.heroIndex].kind != 2) {
                        for (item = 0; item < 4; ++item) {
                            g.setClip(68, 30 + item * 24, 44, 14);
                            g.drawImage(this.menuIcons[1], 68, 30 + item * 24 - item * 14, 0);
                            if (!this.heroes[this.heroIndex].active && item == 0) {
                                g.drawImage(this.menuIcons[0], 68, 30, 0);
                            }
                            if (!this.heroes[this.heroIndex].dead && item == 1) {
                                g.drawImage(this.menuIcons[0], 68, 40, 0);
                            }
                        }
                    } else if (this.heroes[this.heroIndex].kind == 2) {
                        for (item = 0; item < 5; ++item) {
                            g.setClip(68, 30 + item * 24, 44, 14);
                            if (item != 4) {
                                g.drawImage(this.menuIcons[1], 68, 30 + item * 24 - item * 14, 0);
                            } else {
                                g.drawImage(this.menuIcons[1], 68, 70, 0);
                            }
                            if (!this.heroes[this.heroIndex].active && item == 0) {
                                g.drawImage(this.menuIcons[0], 68, 30, 0);
                            }
                            if (!this.heroes[this.heroIndex].dead && item == 1) {
                                g.drawImage(this.menuIcons[0], 68, 40, 0);
                            }
                            if (!this.heroes[this.heroIndex].visible && item == 4) {
                                g.drawImage(this.menuIcons[0], 68, 56, 0);
                            }
                        }
                    }

                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(245, 180, 53);
                    g.drawRect(64, 26 + 24 * this.hoverTime, 52, 20);
                    g.drawRect(66, 28 + 24 * this.hoverTime, 48, 16);
                    g.setColor(0, 0, 0);
                    g.drawRect(65, 27 + 24 * this.hoverTime, 50, 18);
                } else if (this.placingShip) {
                    g.setClip(0, 53, 176, 86);

                    for (index = 0; index < 66; ++index) {
                        g.drawImage(this.sprites[5], index % 11 * 16, 53 + index / 11 * 16, 0);
                    }

                    drawNumber(g, this.heroes[this.heroIndex].range, 116, 61);
                    drawNumber(g, this.heroes[this.heroIndex].hp, 116, 83);
                    drawNumber(g, this.heroes[this.heroIndex].cooldown, 116, 105);
                    drawNumber(g, this.heroes[this.heroIndex].repeat, 116, 127);
                    if (this.heroes[this.heroIndex].kind == 7 || this.heroes[this.heroIndex].kind == 8
                            || this.heroes[this.heroIndex].kind == 12 || this.heroes[this.heroIndex].kind == 11) {
                        g.setClip(130, 127, 8, 10);
                        g.drawImage(this.sprites[13], 50, 127, 0);
                        drawNumber(g, this.heroes[this.heroIndex].spawnCount, 144, 127);
                    }

                    g.drawImage(this.bgImage, 10, 60, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else if (this.dialogOpen) {
                    g.setClip(0, 53, 176, 86);

                    for (index = 0; index < 66; ++index) {
                        g.drawImage(this.sprites[5], index % 11 * 16, 53 + index / 11 * 16, 0);
                    }

                    drawNumber(g, this.enemies[this.dialogIndex].attackPower, 116, 61);
                    drawNumber(g, this.enemies[this.dialogIndex].hitPoints, 116, 83);
                    drawNumber(g, this.enemies[this.dialogIndex].range, 116, 105);
                    drawNumber(g, this.enemies[this.dialogIndex].burstCount, 116, 127);
                    if (this.enemies[this.dialogIndex].type == 7 || this.enemies[this.dialogIndex].type == 8
                            || this.enemies[this.dialogIndex].type == 12 || this.enemies[this.dialogIndex].type
                            == 11) {
                        g.setClip(130, 127, 8, 10);
                        g.drawImage(this.sprites[13], 50, 127, 0);
                        drawNumber(g, this.enemies[this.dialogIndex].shotCount, 144, 127);
                    }

                    g.drawImage(this.bgImage, 10, 60, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }

                if (this.menuOpen) {
                    g.drawImage(this.sprites[12], 4, 3, 0);
                    drawNumber(g, this.dialogTime, 15, 6);
                    g.drawImage(this.sprites[11], 120, 3, 0);
                    drawNumber(g, this.enemyGold, 131, 6);
                }

                if (this.pursuitFlag) {
                    if (this.heroSkill) {
                        g.drawImage(this.sprites[14], this.hoverHero.posX - this.cameraX2 - 4, this.hoverHero.posY - this.arrowOffsetY - this.cameraY2, 0);
                    }

                    if (this.dragging2) {
                        g.drawImage(this.sprites[14], this.hitBullet.posX - this.cameraX2 - 4, this.hitBullet.posY - this.arrowOffsetY - this.cameraY2, 0);
                    }
                }

                if (gameOver2) {
                    g.drawImage(this.popupBackground, (screenWidth - 165) / 2, (screenHeight - 132) / 2, 0);
                    g.setColor(255, 0, 0);
                    if (this.gameMode == 1) {
                        TextUtil.drawOutlinedText(g, "Вы получили 100 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.gameMode == 2) {
                        TextUtil.drawOutlinedText(g, "Вы получили 200 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.gameMode == 3) {
                        TextUtil.drawOutlinedText(g, "Вы получили 300 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.gameMode == 4) {
                        TextUtil.drawOutlinedText(g, "Вы получили 400 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.gameMode == 5) {
                        TextUtil.drawOutlinedText(g, "Вы получили 500 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    }
                } else if (endFlag) {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(255, 0, 0);
                    if (this.dialogStage == 0) {
                        g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 0, 0);
                        g.drawString("?3?", (screenWidth - bodyFont.stringWidth("?") * 3) / 2, 20, 0);
                        g.drawString("?" + (4 - this.game.game.startLevel) + "?", (screenWidth - bodyFont.stringWidth("?") * 3) / 2, 60, 0);
                        g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, screenHeight - 25, 0);
                    } else if (this.dialogStage == 1) {
                        g.drawString("????,?", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 20, 0);
                        g.drawString("???", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 40, 0);
                    } else if (this.dialogStage == 2) {
                        if (this.game.game.startLevel != 1) {
                            g.drawString("??,???", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 0, 0);
                            g.drawString("?????,", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 20, 0);
                            g.drawString("??" + (this.game.game.startLevel - 1) + "?", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 40, 0);
                            g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 60, 0);
                            g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, screenHeight - 30, 0);
                        } else {
                            g.drawString("??,???", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 0, 0);
                            g.drawString("????,?", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 20, 0);
                            g.drawString("?????,", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 40, 0);
                            g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 60, 0);
                            g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, screenHeight - 30, 0);
                        }
                    } else if (this.dialogStage == 3) {
                        g.drawString("????,?", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 20, 0);
                        g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 40, 0);
                        g.drawString("?!", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, 60, 0);
                        g.drawString("??????", (screenWidth - bodyFont.stringWidth("?") * 6) / 2, screenHeight - 30, 0);
                    }
                } else if (this.pauseFlag) {
                    g.drawImage(this.lostImage, (screenWidth - 131) / 2, (screenHeight - 142) / 2, 0);
                } else if (exitOpen) {
                    if (!aboutOpen) {
                        g.setClip(0, 160, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[5], 0 + tile % 11 * 16, 160 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[9], 0, 160, 0);
                        TextUtil.drawOutlinedText(g, "Выход?", 41, 173, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Да", 124, 173, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Нет", 152, 173, 125, 125, 125, bodyFont);

                        g.setClip(0, 120, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[4], 0 + tile % 11 * 16, 120 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[0], 0, 120, 0);
                        TextUtil.drawOutlinedText(g, "Музыка:", 41, 133, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Да", 124, 133, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Нет", 152, 133, 125, 125, 125, bodyFont);

                        g.setClip(0, 40, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[4], 0 + tile % 11 * 16, 40 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[11], 0, 40, 0);
                        TextUtil.drawOutlinedText(g, "Помощь:", 41, 53, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Да", 124, 53, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Нет", 152, 53, 125, 125, 125, bodyFont);

                        g.setClip(0, 80, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[5], 0 + tile % 11 * 16, 80 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[12], 0, 80, 0);
                        TextUtil.drawOutlinedText(g, "Миссия:", 41, 93, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Да", 124, 93, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Нет", 152, 93, 125, 125, 125, bodyFont);

                        g.setClip(0, 0, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[5], 0 + tile % 11 * 16, 0 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[5], 0, 0, 0);
                        TextUtil.drawOutlinedText(g, "Конец хода:", 41, 13, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Да", 124, 13, 125, 125, 125, bodyFont);
                        TextUtil.drawOutlinedText(g, "Нет", 152, 13, 125, 125, 125, bodyFont);

                        g.drawImage(boardImage, 116 + hoverTime * 28, 16 + cursorRow * 40, 0);
                    }
                } else if (aboutOpen) {
                    for (int tile = 0; tile < 143; tile++) {
                        g.drawImage(sprites[5], 0 + tile % 11 * 16, 0 + tile / 11 * 16, 0);
                    }
                    TextUtil.drawOutlinedText(g, "Победа", (176 - titleFont.stringWidth("Победа")) / 2, 2, 125, 125, 125, titleFont);
                    TextUtil.drawOutlinedText(g, "Проигрыш", (176 - titleFont.stringWidth("Проигрыш")) / 2, 106, 125, 125, 125, titleFont);
                    game.game.drawTwoLineText(g, killTexts[gameMode - 1], bodyFont.getHeight() + 2, titleFont.stringWidth("a"), 27, 22);
                    game.game.drawTwoLineText(g, defeatTexts[gameMode - 1], bodyFont.getHeight() + 2, titleFont.stringWidth("a"), 27, 126);
                } else if (endingTurn) {
                    g.setClip(0, 77, screenWidth, 40);
                    for (int tile = 0; tile < 33; tile++) {
                        g.drawImage(sprites[5], 0 + tile % 11 * 16, 77 + tile / 11 * 16, 0);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setFont(bodyFont);
                    TextUtil.drawOutlinedText(g, "Ход врага закончен", 46, 90, 125, 125, 125, bodyFont);
                } else if (gameOver) {
                    g.setClip(0, 77, screenWidth, 40);
                    for (int tile = 0; tile < 33; tile++) {
                        g.drawImage(sprites[5], 0 + tile % 11 * 16, 77 + tile / 11 * 16, 0);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setFont(bodyFont);
                    TextUtil.drawOutlinedText(g, "Ваш ход закончен", 46, 90, 125, 125, 125, bodyFont);
                }

                if (exitRequested) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    // loading bar
                    if (animFrame < 25) {
                        g.setColor(255, 0, 0);
                        g.fillRect(38, 80, animFrame * 4, 8);
                        g.setColor(255, 255, 255);
                        g.drawRect(38, 80, 100, 8);
                        return;
                    }
                }
            } else if (animating2) {
                this.drawBattle(g, this.activeHero, this.activeEnemy2);
            }
        }
    }

}
