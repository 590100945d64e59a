import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Game canvas: asset loading and key handling for the map cursor, unit menus,
// the pause menu and the end-of-level dialog.
public final class GameCanvas extends Canvas implements Runnable {
  public GameMain game;
  public LevelData animation;
  public LevelData altSprites;
  public SpriteAnimator[] heroSprites;
  public SpriteAnimator[] enemySprites;
  public SpriteAnimator[] effects;
  public SpriteAnimator[] extraSprites;
  public UnitStats[] heroes;
  public Actor[] enemies;
  public UnitStats activeHero;
  public UnitStats hoverHero;
  public Actor activeEnemy2;
  public Actor hitBullet;
  public ResourcePack resources;
  private static KeyedCache cache = new KeyedCache(70);
  public long frameTime;
  public int mapCols;
  public int mapHeight;
  public int colCount;
  public byte[] buffer;
  public int cameraX2;
  public int cameraY2;
  public int heroIndex;
  public int heroCount;
  public int aliveHeroCount;
  public int[][] extendedCells;
  public int[][] hitGrid;
  public int[][] adjacentCells;
  public int[] blockedFlags;
  public int[] blockedFlags2;
  public int[] adjacentFlags;
  public static int screenWidth;
  public static int screenHeight;
  public int cursorX;
  public int cursorY;
  public int cameraX;
  public int cameraY;
  public int animFrame;
  public int action;
  public int hoverTime;
  public int cursorRow;
  public int pendingX;
  public int pendingY;
  public int enemyGold;
  public int extraCount;
  public int[][] map;
  public boolean animating;
  public boolean dragging;
  public boolean heroStill;
  public boolean heroBlocked;
  public boolean menuOpen;
  public boolean placingShip;
  public boolean bulletSelected;
  public boolean bulletLocked;
  public boolean animating2;
  public boolean leftAttacking;
  public boolean hitFound;
  public boolean pursuitFlag;
  public boolean dragging2;
  public boolean heroSkill;
  public boolean gameOver;
  public boolean endingTurn;
  public boolean gameOver2;
  public boolean pauseFlag;
  public int enemyCount;
  public int activeEnemy;
  public boolean enemyDone;
  public boolean confirmOpen;
  public boolean dialogOpen;
  public boolean exitOpen;
  public int dialogIndex;
  public int cellKills;
  public int dialogTime;
  public int animFrame2;
  public int attackerIndex;
  public int targetIndex;
  public int arrowOffsetY;
  public int gameMode;
  public int turnCount;
  public boolean levelComplete;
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
  public Image[] backgroundImages;
  public Image[] bezelImages;
  public Image[] attackImages;
  public Image[] planeImages;
  public Image[] bulletImages;
  public Image boardImage;
  public Image buttonImage;
  public boolean exitRequested;
  public boolean enemyPhase;
  public boolean exiting;
  public boolean drawFlag;
  public boolean endFlag;
  public int dialogStage;
  public Thread gameThread;
  public Font titleFont;
  public Font bodyFont;
  int projectileOffset = 0;
  int previousHealth = 0;

  public GameCanvas() {
  }

  public GameCanvas(GameMain gameMain) {
    titleFont = Font.getFont(64, 1, 16);
    bodyFont = Font.getFont(64, 1, 8);
    Font.getFont(64, 1, 0);
    frameTime = 0L;
    game = gameMain;
    screenWidth = 176;
    screenHeight = 208;
    this.shipNames = new String[]{"D-боец", "R-Боец", "Доктор", "SAC", "F-пилот", "колесница", "AR-car", "Автомат", "RA", "bomb carrier", "battleplan", "ocean boat", "ack-ack", "frigate", "pigboat"};
    this.killTexts = new String[]{"убийство всех врагов", "убийство всех врагов", "убийство всех врагов", "убийство всех врагов", "убийство всех врагов", "убийство всех врагов"};
    this.defeatTexts = new String[]{"Враг не убит за 30 дней", "Враг не убит за 50 дней", "Враг не убит за 50 дней", "Враг не убит за 50 дней", "Враг не убит за 100 дней", "Враг не убит за 100 дней"};
    this.blockedFlags = new int[117]; // проверка коллизии и пересечений
    for (int i = 0; i < 117; i++) {
      this.blockedFlags[i] = 0;
    }
    this.blockedFlags2 = new int[41];
    for (int i = 0; i < 41; i++) {
      this.blockedFlags2[i] = 0;
    }
    this.adjacentFlags = new int[5];
    for (int i = 0; i < 5; i++) {
      this.adjacentFlags[i] = 0;
    }
    this.resources = new ResourcePack('o', 100);
    this.animation = new LevelData();
    this.altSprites = new LevelData();
    setFullScreenMode(true);
  }

  public final void loadAssets() {
    this.levelComplete = false;
    this.gameOver2 = false;
    this.pauseFlag = false;
    this.gameOver = false;
    this.endingTurn = false;
    this.turnCount = 0;
    this.heroIndex = -1;
    this.activeEnemy = 0;
    this.action = -1;
    this.hoverTime = 0;
    this.cursorRow = 0;
    this.heroStill = false;
    this.animating = false;
    this.heroBlocked = false;
    this.menuOpen = true;
    this.bulletSelected = false;
    this.enemyDone = false;
    this.confirmOpen = false;
    this.dialogTime = 0;
    this.enemyPhase = false;
    this.exitOpen = false;
    this.aboutOpen = false;
    if (this.bgImage == null) {
      this.bgImage = this.resources.getImage("ziti.png");
    }
    if (this.sprites == null) {
      this.sprites = new Image[15];
      for (int i = 0; i < 15; i++) {
        if ((i == 8) || (i == 7)) {
          continue;
        }
        this.sprites[i] = this.resources.getImage(new StringBuffer().append("biao").append(String.valueOf(i)).append(".png").toString());
      }
    }
    if (this.menuIcons == null) {
      this.menuIcons = new Image[2];
      for (int i = 0; i < 2; i++) {
        this.menuIcons[i] = this.resources.getImage(new StringBuffer().append("jm").append(String.valueOf(i)).append(".png").toString());
      }
    }
    if (this.labelImages == null) {
      this.labelImages = new Image[15];
      for (int i = 0; i < 15; i++) {
        this.labelImages[i] = this.game.game.sceneImages.getImage(new StringBuffer().append("tx").append(String.valueOf(i)).append(".png").toString());
      }
    }
    if (this.popupBackground == null) {
      this.popupBackground = this.resources.getImage("win.png");
    }
    if (this.lostImage == null) {
      this.lostImage = this.resources.getImage("lost.png");
    }
    if (this.boardImage == null) {
      this.boardImage = this.game.game.sceneImages.getImage("sztb.png");
    }
    if (((this.gameMode == 2) || (this.gameMode == 3) || (this.gameMode == 5)) && (this.buttonImage == null)) {
      this.buttonImage = this.resources.getImage("qizi.png");
    }
    if (this.gameThread == null) {
      this.gameThread = new Thread(this);
      this.gameThread.start();
    }

    this.drawFlag = true;
    this.exiting = true;
  }

  private void releaseAssets() {
    this.bgImage = null;
    this.sprites = null;
    this.menuIcons = null;
    this.labelImages = null;
    this.popupBackground = null;
    this.lostImage = null;
    this.heroSprites = null;
    this.planeImages = null;
    this.enemySprites = null;
    this.bulletImages = null;
    this.tileImages = null;
    this.boardImage = null;
    this.buttonImage = null;
    this.resources.clear();
    System.gc();
  }

  public final void keyRepeated(int keyCode) {
    int gameAction;
    if (((gameAction = getGameAction(keyCode)) == 1) || (gameAction == 6) || (gameAction == 2) || (gameAction == 5)) {
      keyPressed(keyCode);
    }
  }

  public final void keyPressed(int keyCode) {
    int gameAction = getGameAction(keyCode);
    int j;
    if (!this.animating2 && !this.pursuitFlag && !this.gameOver2 && !this.pauseFlag && !this.exitOpen && !this.gameOver && !this.endingTurn && !this.enemyPhase && !this.aboutOpen && !this.endFlag) {
      switch (gameAction) {
        case 1:
          if (this.dragging) {
            // kind 2 has a fifth entry in the unit menu
            if (this.heroes[this.heroIndex].kind != 2) {
              if (this.hoverTime == 0) {
                this.hoverTime = 3;
              } else {
                this.hoverTime -= 1;
              }
            } else if (this.hoverTime == 0) {
              this.hoverTime = 4;
            } else {
              this.hoverTime -= 1;
            }
            break;
          }
          if (!this.placingShip && !this.dialogOpen && !isDirectionFree(0, this.cursorX, this.cursorY)) {
            this.cursorX += 22;
            this.cursorY -= 11;
            if ((this.cursorX > this.cameraX2 + 176 - 44) || (this.cursorY == this.cameraY2 - 11)) {
              if (this.cameraX2 < this.mapCols * 44 + 176) {
                this.cameraX2 += 22;
              }
              this.cameraY2 -= 11;
            }
          }
          break;
        case 2:
          if ((this.dragging) || (this.placingShip) || (this.dialogOpen) || (isDirectionFree(2, this.cursorX, this.cursorY))) {
            break;
          }
          this.cursorX -= 22;
          this.cursorY -= 11;
          if (((this.cursorX != this.cameraX2 - 22) && (this.cursorY != this.cameraY2 - 11)) || (this.cameraX2 <= 22)) {
            break;
          }
          this.cameraX2 -= 22;
          this.cameraY2 -= 11;
          break;
        case 5:
          if ((this.dragging) || (this.placingShip) || (this.dialogOpen) || (isDirectionFree(3, this.cursorX, this.cursorY))) {
            break;
          }
          this.cursorX += 22;
          this.cursorY += 11;
          if ((this.cursorX <= this.cameraX2 + 176 - 44) && (this.cursorY <= this.cameraY2 + 208 - 22)) {
            break;
          }
          this.cameraX2 += 22;
          if (this.cameraY2 + 208 < this.mapHeight * 11 - 11) {
            this.cameraY2 += 11;
          }
          break;
        case 6:
          if (this.dragging) {
            if (this.heroes[this.heroIndex].kind != 2) {
              if (this.hoverTime == 3) {
                this.hoverTime = 0;
              } else {
                this.hoverTime += 1;
              }
            } else if (this.hoverTime == 4) {
              this.hoverTime = 0;
            } else {
              this.hoverTime += 1;
            }
            break;
          }
          if (!this.placingShip && !this.dialogOpen && !isDirectionFree(1, this.cursorX, this.cursorY)) {
            this.cursorX -= 22;
            this.cursorY += 11;
            if (((this.cursorX != this.cameraX2 - 22) && (this.cursorY <= this.cameraY2 + 208 - 22)) || (this.cameraX2 <= 22)) {
              break;
            }
            this.cameraX2 -= 22;
            if (this.cameraY2 + 208 < this.mapHeight * 11 - 11) {
              this.cameraY2 += 11;
            }
          }
          break;
        default:
          break;
      }
      if ((keyCode != 53) && (keyCode != -5)) {
        if (keyCode == -6) {
          if ((this.action == -1) && !this.dragging && !this.placingShip && !this.dialogOpen) {
            this.exitOpen = true;
            this.hoverTime = 0;
            System.out.println(new StringBuffer().append("").append(this.exitOpen).toString());
            return;
          }
        } else if (keyCode == -7) {
          if (this.dragging) {
            this.animating = false;
            this.dragging = false;
            this.heroes[this.heroIndex].dead = false;
            this.action = -1;
            this.hoverTime = 0;
          } else if (this.placingShip) {
            this.placingShip = false;
            this.dragging = true;
            this.action = -1;
            this.hoverTime = 0;
          }
          if (this.action == 0) {
            this.dragging = true;
            this.heroStill = false;
            this.action = -1;
            this.hoverTime = 0;
            this.cursorX = this.heroes[this.heroIndex].posX - 22;
            this.cursorY = this.heroes[this.heroIndex].posY;
            return;
          }
          if (this.action == 1) {
            this.dragging = true;
            this.bulletSelected = false;
            this.action = -1;
            this.hoverTime = 0;
            this.cursorX = this.heroes[this.heroIndex].posX - 22;
            this.cursorY = this.heroes[this.heroIndex].posY;
            return;
          }
          if (this.action == 4) {
            this.dragging = true;
            this.bulletLocked = false;
            this.action = -1;
            this.hoverTime = 4;
            this.cursorX = this.heroes[this.heroIndex].posX - 22;
            this.cursorY = this.heroes[this.heroIndex].posY;
            return;
          }
          if (this.dialogOpen) {
            this.dialogOpen = false;
            this.dialogIndex = 0;
            return;
          }
        }
      } else if (this.dragging) {
        if (this.hoverTime == 0) {
          if (this.heroes[this.heroIndex].active) {
            this.action = 0;
            this.hoverTime = 0;
            this.heroStill = true;
            this.dragging = false;
            return;
          }
        } else if (this.hoverTime == 1) {
          if (this.heroes[this.heroIndex].dead) {
            this.action = 1;
            this.hoverTime = 0;
            this.dragging = false;
            this.bulletSelected = true;
            return;
          }
        } else {
          if (this.hoverTime == 2) {
            this.heroes[this.heroIndex].hit = true;
            this.dragging = false;
            this.animating = false;
            this.hoverTime = 0;
            this.action = -1;
            selectNextPiece();
            return;
          }
          if (this.hoverTime == 3) {
            this.placingShip = true;
            this.dragging = false;
            this.action = 3;
            return;
          }
          if ((this.hoverTime == 4) && this.heroes[this.heroIndex].visible) {
            markSupplyCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
            this.dragging = false;
            this.action = 4;
            this.bulletLocked = true;
            return;
          }
        }
      } else {
        if (this.action == -1) {
          // pick the unit under the cursor
          for (j = 0; j < this.heroCount; j++) {
            if ((this.heroes[j].paused) || (this.cursorX != this.heroes[j].posX - 22) || (this.cursorY != this.heroes[j].posY) || (this.heroes[j].hit)) {
              continue;
            }
            this.heroIndex = j;
            this.animating = true;
            this.cameraX = (this.heroes[j].posX - 11);
            this.cameraY = (this.heroes[j].posY - 44);
            this.dragging = true;
            break;
          }
          for (j = 0; j < this.enemyCount; j++) {
            if (!this.enemies[j].isSelected && (this.cursorX == this.enemies[j].posX - 22) && (this.cursorY == this.enemies[j].posY)) {
              this.dialogOpen = true;
              this.dialogIndex = j;
              break;
            }
          }
          if (this.dragging) {
            computeExtendedCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
            // cells outside the map are blocked
            for (j = 0; j < 117; j++) {
              if ((this.extendedCells[j][0] < 0) || (this.extendedCells[j][1] < 0) || (this.extendedCells[j][0] > 1498) || (this.extendedCells[j][1] > 844)) {
                this.blockedFlags[j] = 1;
                this.extendedCells[j][0] = 0;
                this.extendedCells[j][1] = 0;
              }
            }
            // the move range depends on the unit kind
            if ((this.heroes[this.heroIndex].kind == 2) || (this.heroes[this.heroIndex].kind == 7) || (this.heroes[this.heroIndex].kind == 12)) {
              for (j = 0; j < 13; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                propagate(13, 1);
              }
              for (j = 13; j < 117; j++) {
                this.blockedFlags[j] = 1;
              }
            } else if ((this.heroes[this.heroIndex].kind == 0) || (this.heroes[this.heroIndex].kind == 1) || (this.heroes[this.heroIndex].kind == 8) || (this.heroes[this.heroIndex].kind == 14)) {
              for (j = 0; j < 25; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                propagate(25, 1);
              }
              for (j = 25; j < 117; j++) {
                this.blockedFlags[j] = 1;
              }
            } else if ((this.heroes[this.heroIndex].kind == 5) || (this.heroes[this.heroIndex].kind == 11)) {
              for (j = 0; j < 41; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                propagate(41, 1);
              }
              for (j = 41; j < 117; j++) {
                this.blockedFlags[j] = 1;
              }
            } else if ((this.heroes[this.heroIndex].kind == 3) || (this.heroes[this.heroIndex].kind == 6) || (this.heroes[this.heroIndex].kind == 10) || (this.heroes[this.heroIndex].kind == 13)) {
              for (j = 0; j < 61; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                if (this.heroes[this.heroIndex].kind != 10) {
                  propagate(61, 1);
                }
              }
              for (j = 61; j < 117; j++) {
                this.blockedFlags[j] = 1;
              }
            } else if (this.heroes[this.heroIndex].kind == 4) {
              for (j = 0; j < 89; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
              }
              for (j = 89; j < 117; j++) {
                this.blockedFlags[j] = 1;
              }
            } else if (this.heroes[this.heroIndex].kind == 9) {
              for (j = 0; j < 117; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
              }
            }
            this.heroes[this.heroIndex].dead = false;
            computeNearCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
            updateNearFlags(this.heroes[this.heroIndex].kind);
            // the unit can attack if an enemy it may hit stands in reach
            for (j = 0; j < this.hitGrid.length; j++) {
              for (int k = 0; k < this.enemyCount; k++) {
                if (!this.enemies[k].isSelected && (this.enemies[k].posX == this.hitGrid[j][0] + 22) && (this.enemies[k].posY == this.hitGrid[j][1]) && (this.blockedFlags2[j] == 0)) {
                  if (matchesType(this.heroes[this.heroIndex].kind, this.enemies[k].type)) {
                    this.heroes[this.heroIndex].dead = true;
                    break;
                  }
                  if (!this.heroes[this.heroIndex].dead) {
                    this.heroes[this.heroIndex].dead = false;
                  }
                }
              }
            }
            return;
          }
          return;
        }
        if (this.action == 0) {
          this.heroes[this.heroIndex].dead = false;
          if ((this.heroes[this.heroIndex].kind == 2) || (this.heroes[this.heroIndex].kind == 7) || (this.heroes[this.heroIndex].kind == 12)) {
            moveHero(13, this.cursorX, this.cursorY);
          } else if ((this.heroes[this.heroIndex].kind == 0) || (this.heroes[this.heroIndex].kind == 1) || (this.heroes[this.heroIndex].kind == 8) || (this.heroes[this.heroIndex].kind == 14)) {
            moveHero(25, this.cursorX, this.cursorY);
          } else if ((this.heroes[this.heroIndex].kind == 5) || (this.heroes[this.heroIndex].kind == 11)) {
            moveHero(41, this.cursorX, this.cursorY);
          } else if ((this.heroes[this.heroIndex].kind == 3) || (this.heroes[this.heroIndex].kind == 6) || (this.heroes[this.heroIndex].kind == 10) || (this.heroes[this.heroIndex].kind == 13)) {
            moveHero(61, this.cursorX, this.cursorY);
          } else if (this.heroes[this.heroIndex].kind == 4) {
            moveHero(89, this.cursorX, this.cursorY);
          } else if (this.heroes[this.heroIndex].kind == 9) {
            moveHero(117, this.cursorX, this.cursorY);
          }
        } else if (this.action == 1) {
          this.animating2 = false;
          this.leftAttacking = false;
          for (j = 0; j < this.hitGrid.length; j++) {
            for (int k = 0; k < this.enemyCount; k++) {
              if ((this.enemies[k].isSelected) || (this.enemies[k].posX != this.hitGrid[j][0] + 22) || (this.enemies[k].posY != this.hitGrid[j][1]) || (this.blockedFlags2[j] != 0) || (this.enemies[k].posX != this.cursorX + 22) || (this.enemies[k].posY != this.cursorY)) {
                continue;
              }
              if (matchesType(this.heroes[this.heroIndex].kind, this.enemies[k].type)) {
                this.animating2 = true;
                loadImages();
                this.activeHero = this.heroes[this.heroIndex];
                this.activeEnemy2 = this.enemies[k];
                this.attackerIndex = k;
                this.leftAttacking = true;
                break;
              }
            }
          }
        } else if (this.action == 4) {
          for (j = 0; j < this.heroCount; j++) {
            if ((this.heroes[j].paused) || (this.heroes[j].posX != this.cursorX + 22) || (this.heroes[j].posY != this.cursorY) || ((this.heroes[j].kind != 0) && (this.heroes[j].kind != 1) && (this.heroes[j].kind != 2)) || (this.heroes[j].power >= 100)) {
              continue;
            }
            this.pursuitFlag = true;
            this.hoverHero = this.heroes[j];
            this.targetIndex = j;
            this.heroSkill = true;
            break;
          }
        }
      }
    } else if (this.exitOpen) {
      if (!this.aboutOpen) {
        switch (gameAction) {
          case 1:
            if (this.cursorRow == 0) {
              this.cursorRow = 4;
            } else {
              this.cursorRow -= 1;
            }
            break;
          case 2:
            if (this.hoverTime == 0) {
              this.hoverTime = 1;
            } else {
              this.hoverTime = 0;
            }
            break;
          case 5:
            if (this.hoverTime == 1) {
              this.hoverTime = 0;
            } else {
              this.hoverTime = 1;
            }
            break;
          case 6:
            if (this.cursorRow == 4) {
              this.cursorRow = 0;
            } else {
              this.cursorRow += 1;
            }
            break;
          default:
            break;
        }
      }
      if ((keyCode == 53) || (keyCode == -5)) {
        if (this.cursorRow == 0) {
          if (this.hoverTime == 0) {
            for (int k = 0; k < this.heroCount; k++) {
              if (this.heroes[k].hit) {
                continue;
              }
              this.heroes[k].hit = true;
            }
            this.aliveHeroCount = 1;
            selectNextPiece();
          }
          this.exitOpen = false;
          this.hoverTime = 0;
          this.cursorRow = 0;
          this.animFrame2 = 0;
        } else if (this.cursorRow == 1) {
          if (this.hoverTime == 0) {
            this.game.showHelp();
          } else if (this.hoverTime == 1) {
            this.exitOpen = false;
            this.hoverTime = 0;
            this.cursorRow = 0;
            this.animFrame2 = 0;
          }
        } else if (this.cursorRow == 2) {
          if (this.hoverTime == 0) {
            this.aboutOpen = true;
            this.exitOpen = false;
          } else {
            this.exitOpen = false;
            this.hoverTime = 0;
            this.cursorRow = 0;
            this.animFrame2 = 0;
          }
        } else if (this.cursorRow == 3) {
          if (this.hoverTime == 0) {
            this.game.settings.play("/sound.mid", true);
            this.game.settings.setSoundEnabled(true);
            this.game.game.musicOn = true;
          } else if (this.hoverTime == 1) {
            this.game.settings.setSoundEnabled(false);
            this.game.game.musicOn = false;
          }
          this.exitOpen = false;
          this.hoverTime = 0;
          this.cursorRow = 0;
          this.animFrame2 = 0;
        } else if (this.cursorRow == 4) {
          if (this.hoverTime == 0) {
            this.exitOpen = false;
            this.hoverTime = 0;
            this.cursorRow = 0;
            this.levelComplete = false;
            this.animFrame = 0;
            this.exitRequested = true;
          } else if (this.hoverTime == 1) {
            this.exitOpen = false;
            this.hoverTime = 0;
            this.cursorRow = 0;
            this.animFrame2 = 0;
          }
        }
      }
      if ((keyCode == -7) && (!this.aboutOpen)) {
        this.exitOpen = false;
        this.hoverTime = 0;
        this.cursorRow = 0;
        this.animFrame2 = 0;
        return;
      }
    } else if (this.aboutOpen) {
      if (keyCode == -7) {
        this.aboutOpen = false;
        this.exitOpen = true;
        return;
      }
    } else if (this.endFlag) {
      if (this.dialogStage == 0) {
        this.dialogStage = 1;
        return;
      }
      if (this.dialogStage == 2) {
        this.game.game.startLevel -= 1;
        if (this.game.game.startLevel == 0) {
          this.endFlag = false;
          this.game.game.endState = 0;
        } else {
          this.dialogStage = 0;
        }
        this.game.game.saveManager = new SaveManager(this.game.game);
        this.game.game.saveManager.save();
        this.game.game.saveManager = null;
        return;
      }
      if (this.dialogStage == 3) {
        this.endFlag = false;
        this.exitRequested = true;
        this.animFrame = 0;
        this.dialogStage = 0;
      }
    }
  }

  private static boolean sendSms(String text, String number) {
    MessageConnection connection = null;
    try {
      connection = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(number).toString());
      TextMessage message = (TextMessage) connection.newMessage("text");
      message.setPayloadText(text);
      connection.send(message);
      connection.close();
    } catch (IOException ex) {
      return false;
    } finally {
      try {
        if (connection != null) {
          connection.close();
        }
      } catch (IOException ex) {
      }
    }
    return true;
  }

}
