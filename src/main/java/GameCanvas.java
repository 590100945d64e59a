/*
 * Runs the map screen of a turn-based tactics game on a MIDP canvas. It reads a level's tile map
 * and unit rosters, and turns keys into cursor moves, menu choices, moves, attacks and heals. A 50
 * ms loop on its own thread drives walks, the enemy turn and battles. keyPressed, run() and
 * paint() share state through fields, chiefly modal flags that stop map input while run() advances
 * that mode. Move and attack ranges are fixed cell lists whose parallel blocked arrays are filled
 * before anything moves or is drawn. Enemies act one at a time through activeEnemy.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Game canvas: asset loading and key handling for the map cursor, unit menus,
// the pause menu and the end-of-level dialog.
public final class GameCanvas extends Canvas implements Runnable {
  /**
   * Owning object. Through game.game the canvas reaches the scene images, save manager, unit
   * levels, music switch and scene fields that the exit sequence sets.
   */
  public GameMain game;
  /**
   * Animation set read from "n1.ani" in initHeroes. Every map sprite of a hero and the four hero
   * battle sprites are built on it, so it must be loaded before any of them.
   */
  public LevelData heroAnimations;
  /**
   * Animation set read from "n2.ani" in initEnemies and shared by every enemy map sprite and the
   * four enemy battle sprites.
   */
  public LevelData enemyAnimations;
  public SpriteAnimator[] heroSprites;    // hero sprites, indexed like heroes
  public SpriteAnimator[] enemySprites;   // enemy sprites, indexed like enemies
  /**
   * Four sprites reused by drawBattle to draw the hero squad, one per started 25 points of health,
   * so four are enough for health up to 100.
   */
  public SpriteAnimator[] heroBattleSprites;
  /**
   * Enemy counterpart of heroBattleSprites, drawn in the lower half of the battle screen.
   */
  public SpriteAnimator[] enemyBattleSprites;
  public UnitStats[] heroes;              // length >= heroCount
  public Actor[] enemies;                 // length >= enemyCount
  /**
   * Hero fighting in the battle on screen, whether it attacked or was attacked. drawBattle writes
   * it back into heroes when the fight closes.
   */
  public UnitStats activeHero;
  /**
   * Hero chosen by a kind 2 hero's heal. run() adds the healer's level times 10 to its health when
   * the arrow animation reaches 8.
   */
  public UnitStats heroHealTarget;
  /**
   * Enemy fighting in the battle on screen, the defender when a hero attacks and the attacker in
   * the enemy phase.
   */
  public Actor battleEnemy;
  public Actor enemyHealTarget;          // ally picked by a type 2 enemy in tryHealAlly()
  public ResourcePack resources;
  /**
   * Static cache shared by all canvases and filled only by cachedMirroredCrop, under keys that
   * start with "TI".
   */
  private static KeyedCache cache = new KeyedCache(70);
  /**
   * Time stamp taken at the start of each loop tick.
   */
  public long frameTime;
  /**
   * Map width in cells, read as a signed byte from the level file. One cell is 44 px wide and odd
   * rows are shifted 22 px to the right.
   */
  public int mapCols;
  /**
   * Number of map rows. Rows are 11 px apart in pixel coordinates, so the map is mapHeight × 11 px
   * tall.
   */
  public int mapHeight;
  /**
   * Number of distinct tile ids listed at the head of the level file.
   */
  public int tileIdCount;
  /**
   * Tile ids used by the loaded map. loadLevel loads image id - 1 into tileImages slot id - 1 for
   * each nonzero entry.
   */
  public byte[] tileIds;
  /**
   * Left edge of the view in map pixels. Screen x is world x minus cameraX. Most jumps put it 66
   * px left of the cursor.
   */
  public int cameraX;
  /**
   * Top edge of the view in map pixels. Screen y is world y minus cameraY.
   */
  public int cameraY;
  public int heroIndex;              // hero currently being moved
  /**
   * Size of the hero roster for the level. Unlike heroesToAct it does not change during play, and
   * it bounds every loop over heroes.
   */
  public int heroCount;
  /**
   * Heroes still to act this player turn. endHeroAction lowers it and ends the turn at zero. The
   * enemy-turn banner resets it to the number of living heroes.
   */
  public int heroesToAct;
  /**
   * Heroes destroyed so far. run() sets gameOver on the tick this reaches heroCount.
   */
  public int heroLosses;
  public int[][] extendedCells;      // reachable cells of the unit being moved, as {x, y}
  public int[][] hitGrid;            // cells in attack reach of the unit being checked, as {x, y}
  public int[][] adjacentCells;      // cells next to the active enemy, as {x, y}
  public int[] moveBlocked;          // parallel to extendedCells; 0 = free cell
  public int[] attackBlocked;        // parallel to hitGrid; 0 = free cell
  /**
   * Parallel to adjacentCells. A 1 marks a cell off the map or on an empty map value, and
   * drawHealRange skips it.
   */
  public int[] adjacentFlags;
  /**
   * Set to 176 by the constructor. It is static so the static helpers drawClipped and drawNumber
   * can restore the full-screen clip.
   */
  public static int screenWidth;
  /**
   * Set to 208 by the constructor and, like screenWidth, used to reset the clip after each clipped
   * draw.
   */
  public static int screenHeight;
  /**
   * Cursor in cell coordinates, which lie 22 px left of unit positions. A unit at posX is under
   * the cursor when cursorX equals posX - 22.
   */
  public int cursorX;
  /**
   * Cursor y. Cells and units share the same y, so a unit is under the cursor when cursorY equals
   * its posY.
   */
  public int cursorY;
  /**
   * Top-left of the marker above the selected hero, set to 11 px left of and 44 px above the
   * hero's position.
   */
  public int markerX;
  public int markerY;
  /**
   * Counts 0 to 9 for the selection marker while a hero is selected. While exitRequested is set it
   * counts the exit sequence ticks instead.
   */
  public int animFrame;
  /**
   * Pending map action: -1 none, 0 choosing a move cell, 1 choosing an attack target, 3 hero info
   * shown, 4 choosing a heal target.
   */
  public int action;
  /**
   * In the unit menu the highlighted entry, 0 to 3 or 0 to 4 for kind 2. In the pause menu it
   * selects Yes (0) or No (1).
   */
  public int menuChoice;
  /**
   * Pause menu row 0 to 4: end turn, help, mission, music, exit, from the top, matching the 40 px
   * bands paint() draws.
   */
  public int cursorRow;
  /**
   * Target position, in unit coordinates, of a hero of kind 4, 9 or 10. run() walks the hero there
   * one step per tick.
   */
  public int pendingX;
  public int pendingY;
  /**
   * Gold shown in the HUD. addScore adds kill rewards, and winning level n for n from 1 to 5 adds
   * 100 × n.
   */
  public int gold;
  public int[][] map; // current level map cells
  /**
   * A hero is picked. paint() then draws its marker, portrait, health bar, name and level stars.
   */
  public boolean heroSelected;
  /**
   * The command menu of the selected hero is open. keyPressed then sends UP, DOWN and select to
   * the menu instead of the cursor.
   */
  public boolean unitMenuOpen;
  /**
   * Free reach cells of the selected hero are drawn while a move cell is chosen.
   */
  public boolean moveRangeShown;
  /**
   * A hero of kind 4, 9 or 10 is travelling to pendingX, pendingY. run() moves it and reopens the
   * menu on arrival.
   */
  public boolean heroWalking;
  /**
   * Turns on the day and gold counters. loadAssets sets it.
   */
  public boolean hudShown;
  /**
   * The stat panel of the selected hero is open.
   */
  public boolean heroInfoOpen;
  /**
   * Attack cells are drawn while an attack target is chosen. paint() hides them during the enemy
   * phase.
   */
  public boolean attackRangeShown;
  /**
   * The five heal cells around a kind 2 hero are drawn while its heal target is chosen.
   */
  public boolean healRangeShown;
  /**
   * The battle scene replaces the map. paint() draws drawBattle only, and run() only raises
   * battleFrame.
   */
  public boolean battleShown;
  /**
   * A hero started the current battle, so drawBattle hurts the enemy first.
   */
  public boolean heroAttacking;
  /**
   * The active enemy started the current battle, so drawBattle hurts the hero first.
   */
  public boolean enemyAttacking;
  /**
   * A heal animation runs. Like battleShown it stops map input and the normal loop work until
   * run() finishes it.
   */
  public boolean healing;
  /**
   * The running heal belongs to the active enemy, targeting enemyHealTarget.
   */
  public boolean enemyHealing;
  /**
   * The running heal belongs to the selected hero, targeting heroHealTarget.
   */
  public boolean heroHealing;
  /**
   * Defeat. It is set when every hero is lost, when a level's day limit passes, or when a required
   * hero dies on a goal-tile level.
   */
  public boolean gameOver;
  /**
   * Shows the end-of-enemy-turn banner. After 15 ticks run() starts the next player turn and
   * raises day.
   */
  public boolean enemyTurnOver;
  /**
   * Victory screen. It is set when every enemy is dead or a hero stands on a level's goal
   * position. run() then saves and leaves the level.
   */
  public boolean victoryShown;
  /**
   * Shows the end-of-player-turn banner. After 15 ticks run() resets the living enemies and starts
   * the enemy phase.
   */
  public boolean playerTurnOver;
  /**
   * Size of the enemy roster, set per level in initEnemies.
   */
  public int enemyCount;
  public int activeEnemy;            // index of the enemy taking its turn
  /**
   * When set, paint() draws the free reach cells even when no hero move is under way. The start of
   * each enemy phase clears it.
   */
  public boolean enemyDone;
  public boolean goalInReach;        // set when the active enemy reached its target cell directly
  /**
   * The stat panel of enemy infoEnemyIndex is open.
   */
  public boolean enemyInfoOpen;
  /**
   * The pause menu is open. keyPressed then only handles its rows and run() animates battleFrame
   * for it.
   */
  public boolean pauseMenuOpen;
  /**
   * Enemy whose stats the info panel shows.
   */
  public int infoEnemyIndex;
  /**
   * Enemies destroyed. run() sets victoryShown when it equals enemyCount, unless an exit or the
   * end dialog is under way.
   */
  public int killCount;
  /**
   * Turn counter shown in the HUD. It rises after each enemy turn and drives the scripted goal
   * changes and the day limits.
   */
  public int day;
  /**
   * Battle timeline tick, raised to at most 98. It is also reused as a short counter for the
   * victory, defeat and pause screens, which is why they reset it.
   */
  public int battleFrame;
  /**
   * Defender's index in its own list. It is an enemy index when a hero attacks and a hero index
   * when an enemy attacks.
   */
  public int defenderIndex;
  public int healTargetIndex;        // index of the ally picked in tryHealAlly()
  /**
   * Height the heal arrow has risen, 0 to 10 px. The heal is applied when it reaches 8.
   */
  public int arrowOffsetY;
  /**
   * Level 1 to 6. It picks the map file, rosters, goal tile, mission texts and day limit.
   */
  public int currentLevel;
  /**
   * Ticks the current turn banner has been shown, up to 15.
   */
  public int bannerTimer;
  /**
   * Chooses where the exit sequence goes: scene 6 with the dialog script when set, scene 4
   * otherwise.
   */
  public boolean levelComplete;
  /**
   * The mission screen replaces the pause menu. The right soft key returns to the pause menu.
   */
  public boolean missionOpen;
  /**
   * Display names indexed by unit kind 0 to 14, drawn for the selected hero.
   */
  public String[] unitNames;
  /**
   * Win condition per level, indexed by currentLevel - 1, shown on the mission screen.
   */
  public String[] killTexts;
  /**
   * Loss condition per level. The day counts match the limits run() enforces, for example 30 days
   * on level 1, where day 31 ends the game.
   */
  public String[] defeatTexts;
  /**
   * Stat labels drawn beside the numbers in the hero and enemy info panels.
   */
  public Image statLabelsImage;
  public Image winImage;
  public Image lostImage;
  /**
   * UI images loaded in loadAssets, by use: 0 cursor, 1 move and heal cell, 2 attack cell, 3
   * selection marker, 4 and 5 panel tiles, 6 health bar frame, 9 and 10 level stars, 11 and 12 HUD
   * icons, 13 digit strip, 14 heal arrow. Entries 7 and 8 stay null.
   */
  public Image[] sprites;
  /**
   * Unit menu images. Index 1 is the strip of 14 px entry rows, and index 0 is drawn over entries
   * the hero cannot use now.
   */
  public Image[] menuIcons;
  /**
   * Images from the owner's scene set. Index by unit kind for the selected hero's portrait; some
   * indices are reused as pause menu row labels.
   */
  public Image[] labelImages;
  /**
   * Map tiles in 105 slots. The map value v is drawn with slot v - 1.
   */
  public Image[] tileImages;
  /**
   * Battle backdrops: 0 default, 1 for kinds 4, 9 and 10, and 2 for kinds 11, 13 and 14.
   * loadImages fills them per battle and releaseImages drops them.
   */
  public Image[] backgroundImages;
  /**
   * Explosion strips. Index 0 has 35 px frames for hits and index 1 has 50 px frames for each
   * quarter of health lost.
   */
  public Image[] explosionImages;
  /**
   * Shots in battles. Index 0 is drawn for the first attack and index 1 for the counterattack.
   */
  public Image[] attackImages;
  public Image[] heroFrameImages;
  public Image[] enemyFrameImages;
  /**
   * Pointer drawn next to the Yes or No of the selected pause menu row.
   */
  public Image selectorImage;
  /**
   * Flag strip drawn at the goal cell of levels 2, 3 and 5, clipped to its first 44 × 22 px.
   */
  public Image goalFlagImage;
  /**
   * Starts the exit sequence in run(). paint() then shows only the loading bar.
   */
  public boolean exitRequested;
  /**
   * The enemies' turn. run() processes activeEnemy each tick and keyPressed ignores map keys.
   */
  public boolean enemyPhase;
  /**
   * Set by loadAssets and cleared at the end of the exit sequence. paint() draws nothing but black
   * while it is false.
   */
  public boolean assetsLoaded;
  /**
   * Condition of the run() loop. The exit sequence clears it to stop the thread.
   */
  public boolean loopRunning;
  /**
   * Shows the end dialog driven by dialogStage. It blocks map input and keeps victoryShown from
   * being raised.
   */
  public boolean endFlag;
  /**
   * End dialog step: 0 waits for a key, 1 makes run() send the message, 2 follows a successful
   * send, and 3 follows a failed one.
   */
  public int dialogStage;
  /**
   * Thread running run(). Its object is also the monitor run() holds for the whole loop.
   */
  public Thread gameThread;
  /**
   * Large bold font, used for the mission screen headings and the character width of its text.
   */
  public Font titleFont;
  /**
   * Small bold font for the banners, pause menu texts and reward line.
   */
  public Font bodyFont;
  /**
   * Horizontal travel of the current shot in drawBattle. It is reset at frame 26 and when a battle
   * closes, so the counter shot starts at the left again.
   */
  int projectileOffset = 0;
  /**
   * Defender's health before the last hit. drawBattle compares it with the new health to show one
   * explosion per 25-point mark crossed.
   */
  int previousHealth = 0;

  /**
   * Leaves every field at its default. Fonts, screen size, arrays and the resource pack are only
   * set by the other constructor.
   */
  public GameCanvas() {
  }

  /**
   * Prepares texts, fonts, the blocked-flag arrays and the animation holders. Level data is loaded
   * later by loadAssets, loadLevel, initHeroes and initEnemies.
   */
  public GameCanvas(GameMain gameMain) {
    titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    frameTime = 0L;
    game = gameMain;
    // The screen size is fixed here rather than read from the canvas. The layout coordinates in
    // paint() are absolute numbers for 176 × 208.
    screenWidth = 176;
    screenHeight = 208;
    this.unitNames = new String[]{"D-боец", "R-Боец", "Доктор", "SAC", "F-пилот", "колесница", "AR-car", "Автомат", "RA", "bomb carrier", "battleplan", "ocean boat", "ack-ack", "frigate", "pigboat"};
    this.killTexts = new String[]{"убийство всех врагов", "убийство всех врагов", "убийство всех врагов", "убийство всех врагов", "убийство всех врагов", "убийство всех врагов"};
    this.defeatTexts = new String[]{"Враг не убит за 30 дней", "Враг не убит за 50 дней", "Враг не убит за 50 дней", "Враг не убит за 50 дней", "Враг не убит за 100 дней", "Враг не убит за 100 дней"};
    // Sized for the 117 entries of computeExtendedCells. A value of 0 means free. Java already
    // zeroes new arrays, so the loops only restate that.
    this.moveBlocked = new int[117]; // проверка коллизии и пересечений
    for (int i = 0; i < 117; i++) {
      this.moveBlocked[i] = 0;
    }
    // Sized for the 41 entries of computeAttackCells.
    this.attackBlocked = new int[41];
    for (int i = 0; i < 41; i++) {
      this.attackBlocked[i] = 0;
    }
    // Sized for the five entries of computeAdjacentCells.
    this.adjacentFlags = new int[5];
    for (int i = 0; i < 5; i++) {
      this.adjacentFlags[i] = 0;
    }
    this.resources = new ResourcePack('o', 100);
    // Empty holders. initHeroes and initEnemies load their animation data.
    this.heroAnimations = new LevelData();
    this.enemyAnimations = new LevelData();
    // Hides the title and ticker areas so paint() can use the whole display.
    setFullScreenMode(true);
  }

  /**
   * Resets turn, menu and counter state for a new level, then loads the shared images, each only
   * if still null, so images kept from an earlier call are reused. currentLevel must already be
   * set because the goal flag is loaded only for levels 2, 3 and 5. Finally it starts the loop
   * thread when none exists.
   */
  public final void loadAssets() {
    this.levelComplete = false;
    this.victoryShown = false;
    this.playerTurnOver = false;
    this.gameOver = false;
    this.enemyTurnOver = false;
    this.bannerTimer = 0;
    // -1 means no hero is selected. With it endHeroAction's backward search is skipped and its
    // forward search starts at hero 0.
    this.heroIndex = -1;
    this.activeEnemy = 0;
    // No pending action, so the first select on the map picks a unit.
    this.action = -1;
    this.menuChoice = 0;
    this.cursorRow = 0;
    this.moveRangeShown = false;
    this.heroSelected = false;
    this.heroWalking = false;
    // The HUD is on from the start of each level.
    this.hudShown = true;
    this.attackRangeShown = false;
    this.enemyDone = false;
    this.goalInReach = false;
    // day counts enemy turns. The limits in run() compare against it, so it must restart at 0 with
    // each level.
    this.day = 0;
    this.enemyPhase = false;
    this.pauseMenuOpen = false;
    this.missionOpen = false;
    if (this.statLabelsImage == null) {
      this.statLabelsImage = this.resources.getImage("ziti.png");
    }
    // Images load lazily. After releaseAssets has nulled them, the next level reloads them.
    if (this.sprites == null) {
      this.sprites = new Image[15];
      for (int i = 0; i < 15; i++) {
        // Indexes 7 and 8 are skipped and stay null; paint() does not draw those two.
        if ((i == 8) || (i == 7)) {
          continue;
        }
        // Files are named by index, biao0.png to biao14.png.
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
        // Labels come from the owner's scene image set rather than this canvas's resource pack.
        this.labelImages[i] = this.game.game.sceneImages.getImage(new StringBuffer().append("tx").append(String.valueOf(i)).append(".png").toString());
      }
    }
    if (this.winImage == null) {
      this.winImage = this.resources.getImage("win.png");
    }
    if (this.lostImage == null) {
      this.lostImage = this.resources.getImage("lost.png");
    }
    if (this.selectorImage == null) {
      this.selectorImage = this.game.game.sceneImages.getImage("sztb.png");
    }
    // Only the levels that paint() draws a goal flag for load it.
    if (((this.currentLevel == 2) || (this.currentLevel == 3) || (this.currentLevel == 5)) && (this.goalFlagImage == null)) {
      this.goalFlagImage = this.resources.getImage("qizi.png");
    }
    // loopRunning must be true before the thread starts, or run() would leave its loop at once.
    this.loopRunning = true;
    this.assetsLoaded = true;
    // Only one loop thread at a time. The exit sequence sets gameThread to null, so the next level
    // gets a fresh thread.
    if (this.gameThread == null) {
      this.gameThread = new Thread(this);
      this.gameThread.start();
    }
  }

  /**
   * Drops every map image the level loaded and empties the resource pack, then asks for garbage
   * collection. The exit sequence calls it after the loop has been told to stop, so the next
   * loadAssets, loadLevel, initHeroes and initEnemies calls reload what they need.
   */
  private void releaseAssets() {
    this.statLabelsImage = null;
    this.sprites = null;
    this.menuIcons = null;
    this.labelImages = null;
    this.winImage = null;
    this.lostImage = null;
    this.heroSprites = null;
    this.heroFrameImages = null;
    this.enemySprites = null;
    this.enemyFrameImages = null;
    this.tileImages = null;
    this.selectorImage = null;
    this.goalFlagImage = null;
    this.resources.clear();
    System.gc();
  }

  /**
   * Only the four directions auto-repeat. A held key keeps the cursor or menu highlight moving,
   * while select and the soft keys act once per press.
   */
  public final void keyRepeated(int keyCode) {
    int gameAction;
    if (((gameAction = getGameAction(keyCode)) == UP) || (gameAction == DOWN) || (gameAction == LEFT) || (gameAction == RIGHT)) {
      keyPressed(keyCode);
    }
  }

  /**
   * Routes a key by mode. With no modal flag set it drives the map cursor and the unit menu.
   * Otherwise it handles the pause menu, the mission screen or the end dialog. Direction keys move
   * the cursor one diagonal step of 22 × 11 px; KEY_NUM5 or code -5 selects, -6 opens the pause
   * menu and -7 steps back. The outcome is only flag changes that paint() and run() read.
   */
  public final void keyPressed(int keyCode) {
    int gameAction = getGameAction(keyCode);
    int j;
    // Map input needs all ten flags clear. During battles, heals, banners and the enemy phase,
    // only run() changes game state.
    if (!this.battleShown && !this.healing && !this.victoryShown && !this.playerTurnOver && !this.pauseMenuOpen && !this.gameOver && !this.enemyTurnOver && !this.enemyPhase && !this.missionOpen && !this.endFlag) {
      switch (gameAction) {
        case UP:
          // UP moves the menu highlight up and wraps. Kind 2 has a fifth entry, the heal, so for
          // kind 2 at entry 0 UP gives 4, and for other kinds it gives 3.
          if (this.unitMenuOpen) {
            // kind 2 has a fifth entry in the unit menu
            if (this.heroes[this.heroIndex].kind != 2) {
              if (this.menuChoice == 0) {
                this.menuChoice = 3;
              } else {
                this.menuChoice -= 1;
              }
            } else if (this.menuChoice == 0) {
              this.menuChoice = 4;
            } else {
              this.menuChoice -= 1;
            }
            break;
          }
          // UP moves the cursor one step up-right, (+22, -11), unless isOffMap finds no tile
          // there. It is ignored while an info panel is open.
          if (!this.heroInfoOpen && !this.enemyInfoOpen && !isOffMap(0, this.cursorX, this.cursorY)) {
            this.cursorX += 22;
            this.cursorY -= 11;
            // The view follows when the cursor comes within 44 px of the right edge or reaches the
            // row above the view. cameraX stops growing at mapCols × 44 + 176.
            if ((this.cursorX > this.cameraX + screenWidth - 44) || (this.cursorY == this.cameraY - 11)) {
              if (this.cameraX < this.mapCols * 44 + 176) {
                this.cameraX += 22;
              }
              this.cameraY -= 11;
            }
          }
          break;
        case LEFT:
          // LEFT moves one step up-left, (-22, -11). It is ignored while a menu or info panel is
          // open or when the cell there is empty.
          if ((this.unitMenuOpen) || (this.heroInfoOpen) || (this.enemyInfoOpen) || (isOffMap(2, this.cursorX, this.cursorY))) {
            break;
          }
          this.cursorX -= 22;
          this.cursorY -= 11;
          // The view scrolls only when the cursor has reached the column left of the view or the
          // row above it, and the camera is more than 22 px from the left map edge.
          if (((this.cursorX != this.cameraX - 22) && (this.cursorY != this.cameraY - 11)) || (this.cameraX <= 22)) {
            break;
          }
          this.cameraX -= 22;
          this.cameraY -= 11;
          break;
        case RIGHT:
          // RIGHT moves one step down-right, (+22, +11), under the same conditions as LEFT.
          if ((this.unitMenuOpen) || (this.heroInfoOpen) || (this.enemyInfoOpen) || (isOffMap(3, this.cursorX, this.cursorY))) {
            break;
          }
          this.cursorX += 22;
          this.cursorY += 11;
          // The view scrolls when the cursor passes 44 px before the right edge or 22 px before
          // the bottom. The vertical part stops once the view's bottom reaches mapHeight × 11 -
          // 11.
          if ((this.cursorX <= this.cameraX + screenWidth - 44) && (this.cursorY <= this.cameraY + screenHeight - 22)) {
            break;
          }
          this.cameraX += 22;
          if (this.cameraY + screenHeight < this.mapHeight * 11 - 11) {
            this.cameraY += 11;
          }
          break;
        case DOWN:
          // DOWN moves the menu highlight down and wraps to entry 0, after entry 3 or, for kind 2,
          // after entry 4.
          if (this.unitMenuOpen) {
            if (this.heroes[this.heroIndex].kind != 2) {
              if (this.menuChoice == 3) {
                this.menuChoice = 0;
              } else {
                this.menuChoice += 1;
              }
            } else if (this.menuChoice == 4) {
              this.menuChoice = 0;
            } else {
              this.menuChoice += 1;
            }
            break;
          }
          // DOWN moves the cursor one step down-left, (-22, +11).
          if (!this.heroInfoOpen && !this.enemyInfoOpen && !isOffMap(1, this.cursorX, this.cursorY)) {
            this.cursorX -= 22;
            this.cursorY += 11;
            // Scrolls down-left when the cursor reaches the column left of the view or passes 22
            // px before the bottom, but only while the camera is more than 22 px from the left map
            // edge.
            if (((this.cursorX != this.cameraX - 22) && (this.cursorY <= this.cameraY + screenHeight - 22)) || (this.cameraX <= 22)) {
              break;
            }
            this.cameraX -= 22;
            if (this.cameraY + screenHeight < this.mapHeight * 11 - 11) {
              this.cameraY += 11;
            }
          }
          break;
        default:
          break;
      }
      // Select and the soft keys are handled after the direction switch, so they act on the state
      // the direction keys left.
      if ((keyCode != KEY_NUM5) && (keyCode != -5)) {
        if (keyCode == -6) {
          // The pause menu opens only from the plain map: no pending action, no menu and no info
          // panel.
          if ((this.action == -1) && !this.unitMenuOpen && !this.heroInfoOpen && !this.enemyInfoOpen) {
            this.pauseMenuOpen = true;
            this.menuChoice = 0;
            System.out.println(new StringBuffer().append("").append(this.pauseMenuOpen).toString());
            return;
          }
        } else if (keyCode == -7) {
          // The right soft key in the unit menu drops the selection and clears canAttack.
          // Selecting the hero again recomputes canAttack from its cell.
          if (this.unitMenuOpen) {
            this.heroSelected = false;
            this.unitMenuOpen = false;
            this.heroes[this.heroIndex].canAttack = false;
            this.action = -1;
            this.menuChoice = 0;
          } else if (this.heroInfoOpen) {
            this.heroInfoOpen = false;
            this.unitMenuOpen = true;
            this.action = -1;
            this.menuChoice = 0;
          }
          // Cancelling a move choice reopens the menu and puts the cursor back on the hero's cell,
          // posX - 22. The hero has not moved, so canMove is untouched.
          if (this.action == 0) {
            this.unitMenuOpen = true;
            this.moveRangeShown = false;
            this.action = -1;
            this.menuChoice = 0;
            this.cursorX = this.heroes[this.heroIndex].posX - 22;
            this.cursorY = this.heroes[this.heroIndex].posY;
            return;
          }
          // Cancelling an attack choice returns to the menu the same way and hides the attack
          // cells.
          if (this.action == 1) {
            this.unitMenuOpen = true;
            this.attackRangeShown = false;
            this.action = -1;
            this.menuChoice = 0;
            this.cursorX = this.heroes[this.heroIndex].posX - 22;
            this.cursorY = this.heroes[this.heroIndex].posY;
            return;
          }
          // Cancelling a heal choice returns to the menu with entry 4 highlighted, where the
          // choice was made.
          if (this.action == 4) {
            this.unitMenuOpen = true;
            this.healRangeShown = false;
            this.action = -1;
            this.menuChoice = 4;
            this.cursorX = this.heroes[this.heroIndex].posX - 22;
            this.cursorY = this.heroes[this.heroIndex].posY;
            return;
          }
          // Closing an enemy info panel returns to the plain map.
          if (this.enemyInfoOpen) {
            this.enemyInfoOpen = false;
            this.infoEnemyIndex = 0;
            return;
          }
        }
      } else if (this.unitMenuOpen) {
        // Select in the unit menu. Each entry acts only when the hero's matching permission flag
        // is set; otherwise the key does nothing and the menu stays open.
        if (this.menuChoice == 0) {
          // canMove is false after a move and when propagate found all four neighbours blocked.
          if (this.heroes[this.heroIndex].canMove) {
            this.action = 0;
            this.menuChoice = 0;
            this.moveRangeShown = true;
            this.unitMenuOpen = false;
            return;
          }
        } else if (this.menuChoice == 1) {
          // canAttack was computed when the hero was selected or last moved.
          if (this.heroes[this.heroIndex].canAttack) {
            this.action = 1;
            this.menuChoice = 0;
            this.unitMenuOpen = false;
            this.attackRangeShown = true;
            return;
          }
        } else {
          // Entry 2 ends this hero's turn without acting. endHeroAction then moves the cursor to
          // another hero or ends the player turn.
          if (this.menuChoice == 2) {
            this.heroes[this.heroIndex].turnDone = true;
            this.unitMenuOpen = false;
            this.heroSelected = false;
            this.menuChoice = 0;
            this.action = -1;
            endHeroAction();
            return;
          }
          // Entry 3 opens the stat panel. action 3 makes the right soft key come back to the menu.
          if (this.menuChoice == 3) {
            this.heroInfoOpen = true;
            this.unitMenuOpen = false;
            this.action = 3;
            return;
          }
          // Entry 4 heals. It is only reachable for kind 2 and needs canHeal, which a heal clears
          // and the next player turn restores.
          if ((this.menuChoice == 4) && this.heroes[this.heroIndex].canHeal) {
            computeAdjacentCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
            this.unitMenuOpen = false;
            this.action = 4;
            this.healRangeShown = true;
            return;
          }
        }
      } else {
        // With no pending action, select picks whatever stands under the cursor.
        if (this.action == -1) {
          // pick the unit under the cursor
          for (j = 0; j < this.heroCount; j++) {
            // Heroes that are destroyed or have finished this turn cannot be picked. The first
            // hero on the cursor cell is selected.
            if ((this.heroes[j].isDestroyed) || (this.cursorX != this.heroes[j].posX - 22) || (this.cursorY != this.heroes[j].posY) || (this.heroes[j].turnDone)) {
              continue;
            }
            this.heroIndex = j;
            this.heroSelected = true;
            this.markerX = (this.heroes[j].posX - 11);
            this.markerY = (this.heroes[j].posY - 44);
            this.unitMenuOpen = true;
            break;
          }
          // An enemy on the cursor cell opens its info panel. Like the hero check it compares posX
          // - 22 with the cursor.
          for (j = 0; j < this.enemyCount; j++) {
            if (!this.enemies[j].isDestroyed && (this.cursorX == this.enemies[j].posX - 22) && (this.cursorY == this.enemies[j].posY)) {
              this.enemyInfoOpen = true;
              this.infoEnemyIndex = j;
              break;
            }
          }
          if (this.unitMenuOpen) {
            // The reach is rebuilt on every selection, so moves made by other units since the last
            // one are seen.
            computeExtendedCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
            // cells outside the map are blocked
            for (j = 0; j < 117; j++) {
              if ((this.extendedCells[j][0] < 0) || (this.extendedCells[j][1] < 0) || (this.extendedCells[j][0] > 1498) || (this.extendedCells[j][1] > 844)) {
                this.moveBlocked[j] = 1;
                // Out-of-map cells are reset to (0, 0) so the map lookups in checkCollision stay
                // inside the array.
                this.extendedCells[j][0] = 0;
                this.extendedCells[j][1] = 0;
              }
            }
            // the move range depends on the unit kind
            if ((this.heroes[this.heroIndex].kind == 2) || (this.heroes[this.heroIndex].kind == 7) || (this.heroes[this.heroIndex].kind == 12)) {
              // For each cell in range: blocked if a unit stands there, then if the terrain bars
              // this kind, then propagate spreads blocking to cells only reachable through blocked
              // ones. Kinds 2, 7 and 12 use the first 13 cells: their own cell and every cell
              // within two diagonal steps.
              for (j = 0; j < 13; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                propagate(13, 1);
              }
              // Cells past the kind's range are blocked, so drawMoveRange, which checks all 117,
              // shows only the range.
              for (j = 13; j < 117; j++) {
                this.moveBlocked[j] = 1;
              }
            } else if ((this.heroes[this.heroIndex].kind == 0) || (this.heroes[this.heroIndex].kind == 1) || (this.heroes[this.heroIndex].kind == 8) || (this.heroes[this.heroIndex].kind == 14)) {
              // Kinds 0, 1, 8 and 14 use the first 25 cells, every cell within three steps.
              for (j = 0; j < 25; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                propagate(25, 1);
              }
              for (j = 25; j < 117; j++) {
                this.moveBlocked[j] = 1;
              }
            } else if ((this.heroes[this.heroIndex].kind == 5) || (this.heroes[this.heroIndex].kind == 11)) {
              // Kinds 5 and 11 use the first 41 cells, every cell within four steps.
              for (j = 0; j < 41; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                propagate(41, 1);
              }
              for (j = 41; j < 117; j++) {
                this.moveBlocked[j] = 1;
              }
            } else if ((this.heroes[this.heroIndex].kind == 3) || (this.heroes[this.heroIndex].kind == 6) || (this.heroes[this.heroIndex].kind == 10) || (this.heroes[this.heroIndex].kind == 13)) {
              // Kinds 3, 6, 10 and 13 use the first 61 cells, every cell within five steps.
              for (j = 0; j < 61; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
                // Kind 10 gets no propagate, like kinds 4 and 9 below, so a blocked cell does not
                // cut off the cells behind it.
                if (this.heroes[this.heroIndex].kind != 10) {
                  propagate(61, 1);
                }
              }
              for (j = 61; j < 117; j++) {
                this.moveBlocked[j] = 1;
              }
            } else if (this.heroes[this.heroIndex].kind == 4) {
              // Kind 4 uses the first 89 cells, without propagate.
              for (j = 0; j < 89; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
              }
              for (j = 89; j < 117; j++) {
                this.moveBlocked[j] = 1;
              }
            } else if (this.heroes[this.heroIndex].kind == 9) {
              // Kind 9 uses all 117 cells, without propagate, so nothing beyond them needs
              // blocking.
              for (j = 0; j < 117; j++) {
                markOccupied(j);
                checkCollision(j, this.heroes[this.heroIndex].kind);
              }
            }
            // canAttack is recomputed from the hero's current cell. A free attack cell holding a
            // living enemy of a type this kind can hit turns it on.
            this.heroes[this.heroIndex].canAttack = false;
            // computeAttackCells clears attackBlocked, and updateAttackFlags must follow it
            // because some of its branches only add blocks.
            computeAttackCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
            updateAttackFlags(this.heroes[this.heroIndex].kind);
            // the unit can attack if an enemy it may hit stands in reach
            for (j = 0; j < this.hitGrid.length; j++) {
              for (int k = 0; k < this.enemyCount; k++) {
                // Cells are stored 22 px left of unit positions, hence the + 22 when comparing
                // with posX.
                if (!this.enemies[k].isDestroyed && (this.enemies[k].posX == this.hitGrid[j][0] + 22) && (this.enemies[k].posY == this.hitGrid[j][1]) && (this.attackBlocked[j] == 0)) {
                  if (canHit(this.heroes[this.heroIndex].kind, this.enemies[k].type)) {
                    this.heroes[this.heroIndex].canAttack = true;
                    break;
                  }
                  if (!this.heroes[this.heroIndex].canAttack) {
                    this.heroes[this.heroIndex].canAttack = false;
                  }
                }
              }
            }
            return;
          }
          return;
        }
        if (this.action == 0) {
          // canAttack is cleared before the move and rebuilt inside moveHero from the new cell.
          this.heroes[this.heroIndex].canAttack = false;
          // The range passed to moveHero must match the prefix used when the reach was built, or
          // cells blocked only as "beyond range" would be searched too.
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
          // Battle flags are cleared first, so a select on a cell with no valid target leaves the
          // map as it is.
          this.battleShown = false;
          this.heroAttacking = false;
          for (j = 0; j < this.hitGrid.length; j++) {
            for (int k = 0; k < this.enemyCount; k++) {
              // The target must be a living enemy on the cursor cell that is also a free attack
              // cell. The check repeats the attack test instead of trusting attackRangeShown.
              if ((this.enemies[k].isDestroyed) || (this.enemies[k].posX != this.hitGrid[j][0] + 22) || (this.enemies[k].posY != this.hitGrid[j][1]) || (this.attackBlocked[j] != 0) || (this.enemies[k].posX != this.cursorX + 22) || (this.enemies[k].posY != this.cursorY)) {
                continue;
              }
              // If this hero kind can hit that enemy type, the battle starts with the hero as
              // attacker.
              if (canHit(this.heroes[this.heroIndex].kind, this.enemies[k].type)) {
                this.battleShown = true;
                // Battle images are loaded on demand and dropped again by releaseImages when the
                // battle closes.
                loadImages();
                this.activeHero = this.heroes[this.heroIndex];
                this.battleEnemy = this.enemies[k];
                // defenderIndex lets drawBattle write the enemy back into its slot when the fight
                // ends.
                this.defenderIndex = k;
                this.heroAttacking = true;
                break;
              }
            }
          }
        } else if (this.action == 4) {
          // Heals the first living hero of kind 0, 1 or 2 under the cursor whose health is below
          // 100. run() plays the arrow and applies the heal.
          for (j = 0; j < this.heroCount; j++) {
            if ((this.heroes[j].isDestroyed) || (this.heroes[j].posX != this.cursorX + 22) || (this.heroes[j].posY != this.cursorY) || ((this.heroes[j].kind != 0) && (this.heroes[j].kind != 1) && (this.heroes[j].kind != 2)) || (this.heroes[j].health >= 100)) {
              continue;
            }
            this.healing = true;
            this.heroHealTarget = this.heroes[j];
            this.healTargetIndex = j;
            this.heroHealing = true;
            break;
          }
        }
      }
    } else if (this.pauseMenuOpen) {
      if (!this.missionOpen) {
        switch (gameAction) {
          case UP:
            // UP wraps from the top row, end turn, to the bottom row, exit.
            if (this.cursorRow == 0) {
              this.cursorRow = 4;
            } else {
              this.cursorRow -= 1;
            }
            break;
          case LEFT:
            // LEFT and RIGHT both toggle between Yes (0) and No (1).
            if (this.menuChoice == 0) {
              this.menuChoice = 1;
            } else {
              this.menuChoice = 0;
            }
            break;
          case RIGHT:
            if (this.menuChoice == 1) {
              this.menuChoice = 0;
            } else {
              this.menuChoice = 1;
            }
            break;
          case DOWN:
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
      // Select in the pause menu acts on the row and column the selector shows.
      if ((keyCode == KEY_NUM5) || (keyCode == -5)) {
        if (this.cursorRow == 0) {
          // Yes on end turn marks every hero done and sets heroesToAct to 1. The single
          // endHeroAction call then drops it to 0 and raises playerTurnOver.
          if (this.menuChoice == 0) {
            for (int k = 0; k < this.heroCount; k++) {
              if (this.heroes[k].turnDone) {
                continue;
              }
              this.heroes[k].turnDone = true;
            }
            this.heroesToAct = 1;
            endHeroAction();
          }
          this.pauseMenuOpen = false;
          this.menuChoice = 0;
          this.cursorRow = 0;
          // battleFrame is reset because the pause screen uses it as its own counter.
          this.battleFrame = 0;
        } else if (this.cursorRow == 1) {
          // Yes on help calls the owner's help screen and keeps the pause menu open; No just
          // closes the menu.
          if (this.menuChoice == 0) {
            this.game.showHelp();
          } else if (this.menuChoice == 1) {
            this.pauseMenuOpen = false;
            this.menuChoice = 0;
            this.cursorRow = 0;
            this.battleFrame = 0;
          }
        } else if (this.cursorRow == 2) {
          // Yes on mission swaps the pause menu for the mission screen; the right soft key there
          // comes back.
          if (this.menuChoice == 0) {
            this.missionOpen = true;
            this.pauseMenuOpen = false;
          } else {
            this.pauseMenuOpen = false;
            this.menuChoice = 0;
            this.cursorRow = 0;
            this.battleFrame = 0;
          }
        } else if (this.cursorRow == 3) {
          // Yes on music starts "/sound.mid" with sound enabled and records the choice in musicOn.
          // The exit sequence reads musicOn later.
          if (this.menuChoice == 0) {
            this.game.sound.play("/sound.mid", true);
            this.game.sound.setSoundEnabled(true);
            this.game.game.musicOn = true;
          } else if (this.menuChoice == 1) {
            this.game.sound.setSoundEnabled(false);
            this.game.game.musicOn = false;
          }
          this.pauseMenuOpen = false;
          this.menuChoice = 0;
          this.cursorRow = 0;
          this.battleFrame = 0;
        } else if (this.cursorRow == 4) {
          // Yes on exit leaves the level without completing it. run() then plays the exit sequence
          // and returns to scene 4.
          if (this.menuChoice == 0) {
            this.pauseMenuOpen = false;
            this.menuChoice = 0;
            this.cursorRow = 0;
            this.levelComplete = false;
            this.animFrame = 0;
            this.exitRequested = true;
          } else if (this.menuChoice == 1) {
            this.pauseMenuOpen = false;
            this.menuChoice = 0;
            this.cursorRow = 0;
            this.battleFrame = 0;
          }
        }
      }
      // The right soft key closes the pause menu unless the mission screen is up, which keeps its
      // own back key.
      if ((keyCode == -7) && (!this.missionOpen)) {
        this.pauseMenuOpen = false;
        this.menuChoice = 0;
        this.cursorRow = 0;
        this.battleFrame = 0;
        return;
      }
    } else if (this.missionOpen) {
      // Back from the mission screen reopens the pause menu.
      if (keyCode == -7) {
        this.missionOpen = false;
        this.pauseMenuOpen = true;
        return;
      }
    } else if (this.endFlag) {
      if (this.dialogStage == 0) {
        this.dialogStage = 1;
        return;
      }
      // Stage 2 counts startLevel down and saves. At zero the dialog closes and endState is
      // cleared; otherwise the dialog restarts at stage 0.
      if (this.dialogStage == 2) {
        this.game.game.startLevel -= 1;
        if (this.game.game.startLevel == 0) {
          this.endFlag = false;
          this.game.game.endState = 0;
        } else {
          this.dialogStage = 0;
        }
        // The save manager is made, used and dropped right away, so no reference outlives the
        // save.
        this.game.game.saveManager = new SaveManager(this.game.game);
        this.game.game.saveManager.save();
        this.game.game.saveManager = null;
        return;
      }
      // Stage 3 leaves the level through the exit sequence.
      if (this.dialogStage == 3) {
        this.endFlag = false;
        this.exitRequested = true;
        this.animFrame = 0;
        this.dialogStage = 0;
      }
    }
  }

  /**
   * Sends text as one SMS to number through the Wireless Messaging API and reports whether it went
   * out. Only IOException is turned into false; any other exception reaches the caller. The
   * finally block closes the connection whether or not the send worked. run() calls it on the loop
   * thread, so that tick waits for the send.
   */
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

    // Map file layout: tile count, tile ids, width, height, then one byte per cell row by row.
    public final void loadLevel(int level) {
        try {
            // Reads m_<level>.m from the resource pack. Any failure, including a missing file, is
            // caught below and only prints "x". Fields assigned before the failure keep their new
            // values.
            DataInputStream stream = resources.getStream("m_" + String.valueOf(level) + ".m");
            // Counts and sizes are read as signed bytes.
            tileIdCount = stream.readByte();
            tileIds = new byte[tileIdCount];
            stream.read(tileIds);
            mapCols = stream.readByte();
            mapHeight = stream.readByte();
            System.out.println("w" + mapCols + ",h" + mapHeight);
            // A fresh map array is made for each level, indexed as map[row][col].
            map = new int[mapHeight][mapCols];
            for (int row = 0; row < mapHeight; ++row) {
                for (int col = 0; col < mapCols; ++col) {
                    // Cells are read unsigned, 0 to 255. 0 is an empty cell, and any other value v
                    // is drawn with tileImages[v - 1].
                    map[row][col] = (stream.readByte() & 0xFF);
                }
            }
            // Tiles load only while tileImages is null, so they stay loaded across loadLevel calls
            // until releaseAssets clears them. File names are the zero-based slot: tile id 5 loads
            // "4.png" into slot 4.
            if (tileImages == null) {
                tileImages = new Image[105];
                for (int index = 0; index < tileIdCount; ++index) {
                    if (tileIds[index] != 0) {
                        tileImages[tileIds[index] - 1] = resources.getImage(String.valueOf(tileIds[index] - 1) + ".png");
                        // A missing image is reported by printing its slot and stays null.
                        if (tileImages[tileIds[index] - 1] == null) {
                            System.out.println("" + (tileIds[index] - 1));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("x");
        }
    }

    /**
     * Builds the hero roster for currentLevel: the count, then each hero's kind, start position
     * and level. The shared animation set and its frame images are loaded before the sprites that
     * use them. Cursor and camera end up on hero 0.
     */
    public final void initHeroes() {
        heroLosses = 0;
        if (currentLevel == 1) {
            heroesToAct = 6;
        } else if (currentLevel == 2) {
            heroesToAct = 10;
        } else if (currentLevel == 3) {
            heroesToAct = 11;
        } else if (currentLevel == 4) {
            heroesToAct = 10;
        } else if (currentLevel == 5) {
            heroesToAct = 14;
        } else if (currentLevel == 6) {
            heroesToAct = 22;
        }
        // heroCount keeps the roster size, while heroesToAct counts down during each turn.
        heroCount = heroesToAct;
        heroes = new UnitStats[heroesToAct];
        heroSprites = new SpriteAnimator[heroesToAct];
        heroAnimations.load(resources.getStream("n1.ani"));
        heroFrameImages = new Image[heroAnimations.imageCount];
        // Frame images are loaded by the names the animation set lists, in its order.
        for (int i = 0; i < heroAnimations.imageCount; ++i) {
            heroFrameImages[i] = resources.getImage(heroAnimations.imageNames[i]);
        }
        for (int i = 0; i < heroesToAct; ++i) {
            // Placeholder, stepped 22 × 11 px per index. Every index of levels 1 to 6 is replaced
            // below.
            heroes[i] = new UnitStats(this, i, 858 + i * 22, 176 + i * 11, 3);
            // Facing is set on the placeholder only. The objects that replace it keep whatever
            // facing their constructor gives.
            heroes[i].facing = 0;
            // Each entry passes one number twice, as the second constructor argument and as the
            // unitLevels index, so units built with the same number share one stored level. Level
            // 1 has six heroes, and hero 0 starts at (286, 242), where five enemies are sent.
            if (currentLevel == 1) {
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 286, 242, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 330, 220, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 1, 308, 253, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 330, 242, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                }
                if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 264, 231, game.game.unitLevels[2]);
                    heroes[i].health = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 3, 352, 209, game.game.unitLevels[3]);
                    heroes[i].health = 100;
                }
            } else if (currentLevel == 2) {
                // Level 2 has ten heroes. run() checks heroes 0 to 6 against the goal position, so
                // losing any of those seven loses the level.
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 330, 242, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 374, 264, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 0, 374, 308, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 330, 264, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                }
                if (i == 4) {
                    heroes[i] = new UnitStats(this, 1, 286, 286, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 1, 330, 308, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 2, 330, 286, game.game.unitLevels[2]);
                    heroes[i].health = 100;
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 3, 462, 264, game.game.unitLevels[3]);
                    heroes[i].health = 100;
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 5, 330, 330, game.game.unitLevels[5]);
                    heroes[i].health = 100;
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 5, 418, 286, game.game.unitLevels[5]);
                    heroes[i].health = 100;
                }
            } else if (currentLevel == 3) {
                // Level 3 has eleven heroes. The goal check covers heroes 0 to 3.
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 440, 319, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 462, 308, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 1, 440, 341, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 462, 352, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 396, 319, game.game.unitLevels[2]);
                    heroes[i].health = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 3, 528, 385, game.game.unitLevels[3]);
                    heroes[i].health = 100;
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 5, 506, 374, game.game.unitLevels[5]);
                    heroes[i].health = 100;
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 7, 418, 330, game.game.unitLevels[7]);
                    heroes[i].health = 100;
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 13, 572, 297, game.game.unitLevels[13]);
                    heroes[i].health = 100;
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 14, 550, 220, game.game.unitLevels[14]);
                    heroes[i].health = 100;
                } else if (i == 10) {
                    heroes[i] = new UnitStats(this, 14, 462, 242, game.game.unitLevels[14]);
                    heroes[i].health = 100;
                }
            } else if (currentLevel == 4) {
                // Level 4 has ten heroes and no goal tile; it is won only by destroying every
                // enemy.
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 12, 374, 242, game.game.unitLevels[12]);
                    heroes[i].health = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 12, 594, 154, game.game.unitLevels[12]);
                    heroes[i].health = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 12, 418, 242, game.game.unitLevels[12]);
                    heroes[i].health = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 12, 594, 176, game.game.unitLevels[12]);
                    heroes[i].health = 100;
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 4, 550, 286, game.game.unitLevels[4]);
                    heroes[i].health = 100;
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 4, 594, 242, game.game.unitLevels[4]);
                    heroes[i].health = 100;
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 10, 682, 154, game.game.unitLevels[10]);
                    heroes[i].health = 100;
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 9, 418, 286, game.game.unitLevels[9]);
                    heroes[i].health = 100;
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 13, 770, 198, game.game.unitLevels[13]);
                    heroes[i].health = 100;
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 11, 506, 330, game.game.unitLevels[11]);
                    heroes[i].health = 100;
                }
            } else if (currentLevel == 5) {
                // Level 5 has fourteen heroes. The goal check covers heroes 0 to 4. From hero 3
                // on, health is left to the constructor.
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 506, 462, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 506, 440, game.game.unitLevels[0]);
                    heroes[i].health = 100;
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 1, 418, 462, game.game.unitLevels[1]);
                    heroes[i].health = 100;
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 1, 572, 451, game.game.unitLevels[1]);
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 440, 473, game.game.unitLevels[2]);
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 6, 396, 407, game.game.unitLevels[6]);
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 5, 330, 418, game.game.unitLevels[5]);
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 7, 352, 451, game.game.unitLevels[7]);
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 8, 506, 396, game.game.unitLevels[8]);
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 12, 550, 418, game.game.unitLevels[12]);
                } else if (i == 10) {
                    heroes[i] = new UnitStats(this, 4, 704, 473, game.game.unitLevels[4]);
                } else if (i == 11) {
                    heroes[i] = new UnitStats(this, 10, 704, 429, game.game.unitLevels[10]);
                } else if (i == 12) {
                    heroes[i] = new UnitStats(this, 13, 506, 352, game.game.unitLevels[13]);
                } else if (i == 13) {
                    heroes[i] = new UnitStats(this, 11, 572, 363, game.game.unitLevels[11]);
                }
            } else if (currentLevel == 6) {
                // Level 6 has twenty-two heroes and no goal tile. Health is left to the
                // constructor for all of them.
                if (i == 0) {
                    heroes[i] = new UnitStats(this, 0, 748, 187, game.game.unitLevels[0]);
                } else if (i == 1) {
                    heroes[i] = new UnitStats(this, 0, 726, 198, game.game.unitLevels[0]);
                } else if (i == 2) {
                    heroes[i] = new UnitStats(this, 0, 748, 165, game.game.unitLevels[0]);
                } else if (i == 3) {
                    heroes[i] = new UnitStats(this, 2, 704, 165, game.game.unitLevels[2]);
                } else if (i == 4) {
                    heroes[i] = new UnitStats(this, 2, 726, 176, game.game.unitLevels[2]);
                } else if (i == 5) {
                    heroes[i] = new UnitStats(this, 1, 770, 198, game.game.unitLevels[1]);
                } else if (i == 6) {
                    heroes[i] = new UnitStats(this, 1, 770, 176, game.game.unitLevels[1]);
                } else if (i == 7) {
                    heroes[i] = new UnitStats(this, 1, 704, 187, game.game.unitLevels[1]);
                } else if (i == 8) {
                    heroes[i] = new UnitStats(this, 3, 792, 165, game.game.unitLevels[3]);
                } else if (i == 9) {
                    heroes[i] = new UnitStats(this, 3, 792, 121, game.game.unitLevels[3]);
                } else if (i == 10) {
                    heroes[i] = new UnitStats(this, 5, 660, 143, game.game.unitLevels[5]);
                } else if (i == 11) {
                    heroes[i] = new UnitStats(this, 7, 726, 132, game.game.unitLevels[7]);
                } else if (i == 12) {
                    heroes[i] = new UnitStats(this, 12, 396, 319, game.game.unitLevels[12]);
                } else if (i == 13) {
                    heroes[i] = new UnitStats(this, 12, 286, 374, game.game.unitLevels[12]);
                } else if (i == 14) {
                    heroes[i] = new UnitStats(this, 8, 374, 352, game.game.unitLevels[8]);
                } else if (i == 15) {
                    heroes[i] = new UnitStats(this, 10, 242, 396, game.game.unitLevels[10]);
                } else if (i == 16) {
                    heroes[i] = new UnitStats(this, 10, 308, 341, game.game.unitLevels[10]);
                } else if (i == 17) {
                    heroes[i] = new UnitStats(this, 9, 330, 440, game.game.unitLevels[9]);
                } else if (i == 18) {
                    heroes[i] = new UnitStats(this, 4, 528, 341, game.game.unitLevels[4]);
                } else if (i == 19) {
                    heroes[i] = new UnitStats(this, 14, 374, 418, game.game.unitLevels[14]);
                } else if (i == 20) {
                    heroes[i] = new UnitStats(this, 11, 440, 385, game.game.unitLevels[11]);
                } else if (i == 21) {
                    heroes[i] = new UnitStats(this, 13, 484, 341, game.game.unitLevels[13]);
                }
            }
            // The cursor goes to hero 0's cell and the camera 66 px up and left of it. Recomputing
            // this on each pass gives the same result.
            cursorX = heroes[0].posX - 22;
            cursorY = heroes[0].posY;
            cameraX = cursorX - 66;
            cameraY = cursorY - 66;
            // One sprite per hero, all sharing the hero animation set and frame images.
            heroSprites[i] = new SpriteAnimator(heroAnimations, heroFrameImages, 0);
            // Animation index is facing + kind × 2, since each kind has two facings: kind 3 facing
            // 1 uses animation 7.
            heroSprites[i].setAnimation(heroes[i].facing + heroes[i].kind * 2, 0);
            heroSprites[i].normal = true;
        }
        // Four battle sprites are enough because drawBattle shows at most (100 + 24) / 25 = 4
        // squad members.
        this.heroBattleSprites = new SpriteAnimator[4];
        for (int i = 0; i < 4; ++i) {
            this.heroBattleSprites[i] = new SpriteAnimator(heroAnimations, heroFrameImages, 0);
        }
    }

	/**
	 * Builds the enemy roster for currentLevel: count, type, start position, level and the goal
	 * cell each enemy moves toward. Goals equal to the start keep an enemy at home until a day
	 * script in run() or findTarget changes them.
	 */
	public final void initEnemies() {
		killCount = 0;
		if (currentLevel == 1)
			enemyCount = 10;
		else if (currentLevel == 2)
			enemyCount = 16;
		else if (currentLevel == 3)
			enemyCount = 16;
		else if (currentLevel == 4)
			enemyCount = 16;
		else if (currentLevel == 5)
			enemyCount = 23;
		else if (currentLevel == 6)
			enemyCount = 41;
		enemies = new Actor[enemyCount];
		enemySprites = new SpriteAnimator[enemyCount];
		// Load the animation set and the images its frames refer to
		enemyAnimations.load(this.resources.getStream("n2.ani"));
		enemyFrameImages = new Image[enemyAnimations.imageCount];
		for (int i = 0; i < enemyAnimations.imageCount; i++) {
			enemyFrameImages[i] = this.resources.getImage(enemyAnimations.imageNames[i]);
		}
		// Each sprite is made before its Actor, so the level 5 block can clear its normal flag.
		// The animation is chosen after the Actor exists.
		for (int i = 0; i < enemyCount; i++) {
			enemySprites[i] = new SpriteAnimator(enemyAnimations, enemyFrameImages, 1);
			enemySprites[i].normal = true;
			// Level 1 has ten enemies. Enemies 0 to 4 head for (286, 242), hero 0's start. Enemies
			// 5 and 6 are sent there by the day 1 script in run().
			if (currentLevel == 1) {
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 440, 341, 1);
					enemies[i].goalX = 286;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 462, 308, 1);
					enemies[i].goalX = 286;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 440, 319, 1);
					enemies[i].goalX = 286;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 1, 528, 341, 1);
					enemies[i].goalX = 286;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 2, 484, 341, 1);
					enemies[i].goalX = 286;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 550, 132, 1);
					enemies[i].goalX = 550;
					enemies[i].goalY = 132;
					enemies[i].health = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 572, 143, 1);
					enemies[i].goalX = 572;
					enemies[i].goalY = 143;
					enemies[i].health = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 3, 726, 242, 1);
					enemies[i].goalX = 726;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 3, 616, 187, 1);
					enemies[i].goalX = 616;
					enemies[i].goalY = 187;
					enemies[i].health = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 7, 594, 198, 1);
					enemies[i].goalX = 594;
					enemies[i].goalY = 198;
					enemies[i].health = 100;
				}
			} else if (currentLevel == 2) {
				// Level 2 has sixteen enemies, all starting with their own position as goal. The
				// day 1 to day 5 scripts in run() redirect ten of them.
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 550, 154, 2);
					enemies[i].goalX = 550;
					enemies[i].goalY = 154;
					enemies[i].health = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 594, 374, 2);
					enemies[i].goalX = 594;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 638, 374, 2);
					enemies[i].goalX = 638;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 0, 770, 352, 2);
					enemies[i].goalX = 770;
					enemies[i].goalY = 352;
					enemies[i].health = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 594, 154, 2);
					enemies[i].goalX = 594;
					enemies[i].goalY = 154;
					enemies[i].health = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 594, 176, 2);
					enemies[i].goalX = 594;
					enemies[i].goalY = 176;
					enemies[i].health = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 748, 385, 2);
					enemies[i].goalX = 748;
					enemies[i].goalY = 385;
					enemies[i].health = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 1, 616, 385, 2);
					enemies[i].goalX = 616;
					enemies[i].goalY = 385;
					enemies[i].health = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 2, 638, 396, 2);
					enemies[i].goalX = 638;
					enemies[i].goalY = 396;
					enemies[i].health = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 2, 792, 363, 2);
					enemies[i].goalX = 792;
					enemies[i].goalY = 363;
					enemies[i].health = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 7, 770, 374, 1);
					enemies[i].goalX = 770;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 7, 616, 187, 1);
					enemies[i].goalX = 616;
					enemies[i].goalY = 187;
					enemies[i].health = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 8, 792, 253, 1);
					enemies[i].goalX = 792;
					enemies[i].goalY = 253;
					enemies[i].health = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 8, 792, 275, 1);
					enemies[i].goalX = 792;
					enemies[i].goalY = 275;
					enemies[i].health = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 5, 770, 242, 1);
					enemies[i].goalX = 770;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 3, 770, 286, 1);
					enemies[i].goalX = 770;
					enemies[i].goalY = 286;
					enemies[i].health = 100;
				}
				// Enemies of levels 2 to 4 start with facing 1.
				enemies[i].facing = 1;
			} else if (currentLevel == 3) {
				// Level 3 has sixteen enemies. No day script changes their goals.
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 1012, 451, 2);
					enemies[i].goalX = 1012;
					enemies[i].goalY = 451;
					enemies[i].health = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 748, 231, 2);
					enemies[i].goalX = 748;
					enemies[i].goalY = 231;
					enemies[i].health = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 770, 220, 2);
					enemies[i].goalX = 770;
					enemies[i].goalY = 220;
					enemies[i].health = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 1, 968, 429, 2);
					enemies[i].goalX = 968;
					enemies[i].goalY = 429;
					enemies[i].health = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 770, 242, 2);
					enemies[i].goalX = 770;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 814, 220, 2);
					enemies[i].goalX = 814;
					enemies[i].goalY = 220;
					enemies[i].health = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 2, 990, 418, 2);
					enemies[i].goalX = 990;
					enemies[i].goalY = 418;
					enemies[i].health = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 2, 748, 209, 2);
					enemies[i].goalX = 748;
					enemies[i].goalY = 209;
					enemies[i].health = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 7, 968, 407, 2);
					enemies[i].goalX = 968;
					enemies[i].goalY = 407;
					enemies[i].health = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 8, 902, 264, 2);
					enemies[i].goalX = 902;
					enemies[i].goalY = 264;
					enemies[i].health = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 5, 880, 275, 2);
					enemies[i].goalX = 880;
					enemies[i].goalY = 275;
					enemies[i].health = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 13, 726, 330, 1);
					enemies[i].goalX = 726;
					enemies[i].goalY = 330;
					enemies[i].health = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 13, 858, 352, 1);
					enemies[i].goalX = 858;
					enemies[i].goalY = 352;
					enemies[i].health = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 3, 924, 297, 2);
					enemies[i].goalX = 924;
					enemies[i].goalY = 297;
					enemies[i].health = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 11, 858, 396, 1);
					enemies[i].goalX = 858;
					enemies[i].goalY = 396;
					enemies[i].health = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 11, 726, 374, 1);
					enemies[i].goalX = 726;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				}
				enemies[i].facing = 1;
			} else if (currentLevel == 4) {
				// Level 4 has sixteen enemies, all with level 2.
				if (i == 0) {
					enemies[i] = new Actor(this, 8, 902, 506, 2);
					enemies[i].goalX = 902;
					enemies[i].goalY = 506;
					enemies[i].health = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 8, 1034, 440, 2);
					enemies[i].goalX = 1034;
					enemies[i].goalY = 440;
					enemies[i].health = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 12, 902, 528, 2);
					enemies[i].goalX = 902;
					enemies[i].goalY = 528;
					enemies[i].health = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 12, 1034, 418, 2);
					enemies[i].goalX = 1034;
					enemies[i].goalY = 440;
					enemies[i].health = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 4, 880, 429, 2);
					enemies[i].goalX = 880;
					enemies[i].goalY = 429;
					enemies[i].health = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 4, 902, 418, 2);
					enemies[i].goalX = 902;
					enemies[i].goalY = 418;
					enemies[i].health = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 4, 792, 583, 2);
					enemies[i].goalX = 792;
					enemies[i].goalY = 583;
					enemies[i].health = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 4, 1210, 374, 2);
					enemies[i].goalX = 1210;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 10, 1034, 308, 2);
					enemies[i].goalX = 1034;
					enemies[i].goalY = 308;
					enemies[i].health = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 10, 1034, 352, 2);
					enemies[i].goalX = 1034;
					enemies[i].goalY = 352;
					enemies[i].health = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 9, 770, 484, 2);
					enemies[i].goalX = 770;
					enemies[i].goalY = 484;
					enemies[i].health = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 9, 704, 473, 2);
					enemies[i].goalX = 704;
					enemies[i].goalY = 473;
					enemies[i].health = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 13, 902, 330, 2);
					enemies[i].goalX = 902;
					enemies[i].goalY = 330;
					enemies[i].health = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 13, 616, 341, 2);
					enemies[i].goalX = 616;
					enemies[i].goalY = 341;
					enemies[i].health = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 11, 682, 418, 2);
					enemies[i].goalX = 682;
					enemies[i].goalY = 418;
					enemies[i].health = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 11, 748, 275, 2);
					enemies[i].goalX = 748;
					enemies[i].goalY = 275;
					enemies[i].health = 100;
				}
				enemies[i].facing = 1;
			} else if (currentLevel == 5) {
				// Level 5 has twenty-three enemies, levels 3 and 2 mixed.
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 440, 275, 3);
					enemies[i].goalX = 440;
					enemies[i].goalY = 275;
					enemies[i].health = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 396, 297, 3);
					enemies[i].goalX = 396;
					enemies[i].goalY = 297;
					enemies[i].health = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 748, 165, 3);
					enemies[i].goalX = 748;
					enemies[i].goalY = 165;
					enemies[i].health = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 0, 704, 143, 3);
					enemies[i].goalX = 704;
					enemies[i].goalY = 143;
					enemies[i].health = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 418, 286, 3);
					enemies[i].goalX = 418;
					enemies[i].goalY = 286;
					enemies[i].health = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 418, 308, 3);
					enemies[i].goalX = 418;
					enemies[i].goalY = 308;
					enemies[i].health = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 660, 165, 3);
					enemies[i].goalX = 660;
					enemies[i].goalY = 165;
					enemies[i].health = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 1, 682, 154, 3);
					enemies[i].goalX = 682;
					enemies[i].goalY = 154;
					enemies[i].health = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 2, 462, 286, 3);
					enemies[i].goalX = 462;
					enemies[i].goalY = 286;
					enemies[i].health = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 2, 704, 165, 3);
					enemies[i].goalX = 704;
					enemies[i].goalY = 165;
					enemies[i].health = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 5, 440, 319, 2);
					enemies[i].goalX = 440;
					enemies[i].goalY = 319;
					enemies[i].health = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 5, 880, 231, 2);
					enemies[i].goalX = 880;
					enemies[i].goalY = 231;
					enemies[i].health = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 6, 726, 154, 2);
					enemies[i].goalX = 726;
					enemies[i].goalY = 154;
					enemies[i].health = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 3, 924, 231, 2);
					enemies[i].goalX = 902;
					enemies[i].goalY = 231;
					enemies[i].health = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 7, 902, 242, 2);
					enemies[i].goalX = 902;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 8, 440, 297, 2);
					enemies[i].goalX = 440;
					enemies[i].goalY = 297;
					enemies[i].health = 100;
				} else if (i == 16) {
					enemies[i] = new Actor(this, 12, 792, 297, 2);
					enemies[i].goalX = 792;
					enemies[i].goalY = 297;
					enemies[i].health = 100;
				} else if (i == 17) {
					enemies[i] = new Actor(this, 12, 880, 341, 2);
					enemies[i].goalX = 880;
					enemies[i].goalY = 341;
					enemies[i].health = 100;
				} else if (i == 18) {
					enemies[i] = new Actor(this, 4, 924, 341, 2);
					enemies[i].goalX = 924;
					enemies[i].goalY = 341;
					enemies[i].health = 100;
				} else if (i == 19) {
					enemies[i] = new Actor(this, 10, 814, 264, 2);
					enemies[i].goalX = 814;
					enemies[i].goalY = 264;
					enemies[i].health = 100;
				} else if (i == 20) {
					enemies[i] = new Actor(this, 9, 814, 330, 2);
					enemies[i].goalX = 814;
					enemies[i].goalY = 330;
					enemies[i].health = 100;
				} else if (i == 21) {
					enemies[i] = new Actor(this, 13, 704, 253, 2);
					enemies[i].goalX = 704;
					enemies[i].goalY = 253;
					enemies[i].health = 100;
				} else if (i == 22) {
					enemies[i] = new Actor(this, 11, 814, 396, 2);
					enemies[i].goalX = 814;
					enemies[i].goalY = 396;
					enemies[i].health = 100;
				}
				// On level 5 every enemy sprite has normal cleared, the flag setFacing also sets.
				enemySprites[i].normal = false;
			} else if (currentLevel == 6) {
				// Level 6 has forty-one enemies, all level 3.
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 946, 264, 3);
					enemies[i].goalX = 946;
					enemies[i].goalY = 264;
					enemies[i].health = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 968, 275, 3);
					enemies[i].goalX = 968;
					enemies[i].goalY = 275;
					enemies[i].health = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 1056, 363, 3);
					enemies[i].goalX = 1056;
					enemies[i].goalY = 363;
					enemies[i].health = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 0, 1012, 363, 3);
					enemies[i].goalX = 1012;
					enemies[i].goalY = 363;
					enemies[i].health = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 990, 242, 3);
					enemies[i].goalX = 990;
					enemies[i].goalY = 242;
					enemies[i].health = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 968, 253, 3);
					enemies[i].goalX = 968;
					enemies[i].goalY = 253;
					enemies[i].health = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 1056, 385, 3);
					enemies[i].goalX = 1056;
					enemies[i].goalY = 385;
					enemies[i].health = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 1, 990, 385, 3);
					enemies[i].goalX = 990;
					enemies[i].goalY = 385;
					enemies[i].health = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 2, 1012, 253, 3);
					enemies[i].goalX = 1012;
					enemies[i].goalY = 253;
					enemies[i].health = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 2, 1034, 396, 3);
					enemies[i].goalX = 1034;
					enemies[i].goalY = 396;
					enemies[i].health = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 3, 1166, 352, 3);
					enemies[i].goalX = 1166;
					enemies[i].goalY = 352;
					enemies[i].health = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 3, 968, 561, 3);
					enemies[i].goalX = 968;
					enemies[i].goalY = 561;
					enemies[i].health = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 5, 1144, 363, 3);
					enemies[i].goalX = 1144;
					enemies[i].goalY = 363;
					enemies[i].health = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 5, 946, 550, 3);
					enemies[i].goalX = 946;
					enemies[i].goalY = 550;
					enemies[i].health = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 6, 1166, 374, 3);
					enemies[i].goalX = 1166;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 6, 946, 572, 3);
					enemies[i].goalX = 946;
					enemies[i].goalY = 572;
					enemies[i].health = 100;
				} else if (i == 16) {
					enemies[i] = new Actor(this, 7, 990, 264, 3);
					enemies[i].goalX = 990;
					enemies[i].goalY = 264;
					enemies[i].health = 100;
				} else if (i == 17) {
					enemies[i] = new Actor(this, 7, 1034, 374, 3);
					enemies[i].goalX = 1034;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				} else if (i == 18) {
					enemies[i] = new Actor(this, 7, 1188, 363, 3);
					enemies[i].goalX = 1188;
					enemies[i].goalY = 363;
					enemies[i].health = 100;
				} else if (i == 19) {
					enemies[i] = new Actor(this, 7, 924, 539, 3);
					enemies[i].goalX = 924;
					enemies[i].goalY = 539;
					enemies[i].health = 100;
				} else if (i == 20) {
					enemies[i] = new Actor(this, 7, 836, 539, 3);
					enemies[i].goalX = 836;
					enemies[i].goalY = 539;
					enemies[i].health = 100;
				} else if (i == 21) {
					enemies[i] = new Actor(this, 12, 1012, 275, 3);
					enemies[i].goalX = 1012;
					enemies[i].goalY = 275;
					enemies[i].health = 100;
				} else if (i == 22) {
					enemies[i] = new Actor(this, 12, 946, 374, 3);
					enemies[i].goalX = 946;
					enemies[i].goalY = 374;
					enemies[i].health = 100;
				} else if (i == 23) {
					enemies[i] = new Actor(this, 12, 902, 506, 3);
					enemies[i].goalX = 902;
					enemies[i].goalY = 506;
					enemies[i].health = 100;
				} else if (i == 24) {
					enemies[i] = new Actor(this, 12, 748, 495, 3);
					enemies[i].goalX = 748;
					enemies[i].goalY = 495;
					enemies[i].health = 100;
				} else if (i == 25) {
					enemies[i] = new Actor(this, 12, 660, 539, 3);
					enemies[i].goalX = 660;
					enemies[i].goalY = 539;
					enemies[i].health = 100;
				} else if (i == 26) {
					enemies[i] = new Actor(this, 8, 528, 539, 3);
					enemies[i].goalX = 528;
					enemies[i].goalY = 539;
					enemies[i].health = 100;
				} else if (i == 27) {
					enemies[i] = new Actor(this, 8, 726, 462, 3);
					enemies[i].goalX = 726;
					enemies[i].goalY = 462;
					enemies[i].health = 100;
				} else if (i == 28) {
					enemies[i] = new Actor(this, 8, 902, 264, 3);
					enemies[i].goalX = 902;
					enemies[i].goalY = 264;
					enemies[i].health = 100;
				} else if (i == 29) {
					enemies[i] = new Actor(this, 10, 594, 506, 3);
					enemies[i].goalX = 594;
					enemies[i].goalY = 506;
					enemies[i].health = 100;
				} else if (i == 30) {
					enemies[i] = new Actor(this, 10, 814, 594, 3);
					enemies[i].goalX = 814;
					enemies[i].goalY = 594;
					enemies[i].health = 100;
				} else if (i == 31) {
					enemies[i] = new Actor(this, 9, 660, 495, 3);
					enemies[i].goalX = 660;
					enemies[i].goalY = 495;
					enemies[i].health = 100;
				} else if (i == 32) {
					enemies[i] = new Actor(this, 9, 880, 605, 3);
					enemies[i].goalX = 880;
					enemies[i].goalY = 605;
					enemies[i].health = 100;
				} else if (i == 33) {
					enemies[i] = new Actor(this, 4, 616, 561, 3);
					enemies[i].goalX = 616;
					enemies[i].goalY = 561;
					enemies[i].health = 100;
				} else if (i == 34) {
					enemies[i] = new Actor(this, 4, 814, 638, 3);
					enemies[i].goalX = 814;
					enemies[i].goalY = 638;
					enemies[i].health = 100;
				} else if (i == 35) {
					enemies[i] = new Actor(this, 14, 682, 440, 3);
					enemies[i].goalX = 682;
					enemies[i].goalY = 440;
					enemies[i].health = 100;
				} else if (i == 36) {
					enemies[i] = new Actor(this, 14, 836, 297, 3);
					enemies[i].goalX = 836;
					enemies[i].goalY = 297;
					enemies[i].health = 100;
				} else if (i == 37) {
					enemies[i] = new Actor(this, 11, 550, 506, 3);
					enemies[i].goalX = 550;
					enemies[i].goalY = 506;
					enemies[i].health = 100;
				} else if (i == 38) {
					enemies[i] = new Actor(this, 11, 616, 407, 3);
					enemies[i].goalX = 616;
					enemies[i].goalY = 407;
					enemies[i].health = 100;
				} else if (i == 39) {
					enemies[i] = new Actor(this, 13, 506, 440, 3);
					enemies[i].goalX = 506;
					enemies[i].goalY = 440;
					enemies[i].health = 100;
				} else if (i == 40) {
					enemies[i] = new Actor(this, 13, 836, 297, 3);
					enemies[i].goalX = 836;
					enemies[i].goalY = 297;
					enemies[i].health = 100;
				}
			}
			// Animation index type × 2 + facing, as for heroes.
			enemySprites[i].setAnimation(enemies[i].facing + enemies[i].type * 2, 0);
		}
		// Four battle sprites, one per possible squad member.
		enemyBattleSprites = new SpriteAnimator[4];
		for (int i = 0; i < 4; i++) {
			enemyBattleSprites[i] = new SpriteAnimator(enemyAnimations, enemyFrameImages, 1);
		}
	}

	/**
	 * Loads the three battle backdrops, two explosion strips and two shot images if they are not
	 * already loaded. It is called when a battle starts, and releaseImages undoes it when the
	 * battle closes.
	 */
	private void loadImages() {
		if (backgroundImages == null) {
			backgroundImages = new Image[3];
			for (int n = 0; n < 3; n++) {
				backgroundImages[n] = resources.getImage("fbkg" + n + ".png");
			}
		}
		if (explosionImages == null) {
			explosionImages = new Image[2];
			for (int n = 0; n < 2; n++) {
				explosionImages[n] = resources.getImage("bzh" + n + ".png");
			}
		}
		if (attackImages == null) {
			attackImages = new Image[2];
			for (int n = 0; n < 2; n++) {
				attackImages[n] = resources.getImage("att" + n + ".png");
			}
		}
	}

	/**
	 * Drops the battle images, clears the resource pack and asks for garbage collection after each
	 * battle. Field references to map images are left untouched.
	 */
	private void releaseImages() {
		backgroundImages = null;
		explosionImages = null;
		attackImages = null;
		resources.clear();
		System.gc();
	}

	/**
	 * Returns true when the map cell one diagonal step away holds 0. Directions match keyPressed:
	 * 0 up-right, 1 down-left, 2 up-left, 3 down-right. Parity is read from cursorY while the row
	 * comes from sy, so sy must be the cursor's y, as every call passes it.
	 */
	private boolean isOffMap(int direction, int sx, int sy) {
		boolean offMap = true;
		if (direction == 0) {
			if ((cursorY / 11) % 2 == 0) { // четные
				// Even current row: the target is the row above, and the column is (sx - 22) / 44
				// + 1. Example: cursor (88, 66) is on row 6, so row 5, column 66 / 44 + 1 = 2 is
				// tested.
				if (map[sy / 11 - 1][(sx - 22) / 44 + 1] - 1 >= 0)
					offMap = false;
			} else { // нечетные
				if (map[sy / 11 - 1][sx / 44 + 1] - 1 >= 0)
					offMap = false;
			}
		} else if (direction == 1) {
			if ((cursorY / 11) % 2 == 0) { // четные
				if (map[sy / 11 + 1][sx / 44 - 1] - 1 >= 0)
					offMap = false;
			} else { // нечетные
				if (map[sy / 11 + 1][(sx + 22) / 44 - 1] - 1 >= 0)
					offMap = false;
			}
		} else if (direction == 2) {
			if ((cursorY / 11) % 2 == 0) { // четные
				if (map[sy / 11 - 1][sx / 44 - 1] - 1 >= 0)
					offMap = false;
			} else { // нечетные
				if (map[sy / 11 - 1][(sx + 22) / 44 - 1] - 1 >= 0)
					offMap = false;
			}
		} else if (direction == 3) {
			if ((cursorY / 11) % 2 == 0) { // четные
				if (map[sy / 11 + 1][(sx - 22) / 44 + 1] - 1 >= 0)
					offMap = false;
			} else { // нечетные
				if (map[sy / 11 + 1][sx / 44 + 1] - 1 >= 0)
					offMap = false;
			}
		}
		return offMap;
	}

	// Adds the cost of the given number of units of the given type
	private void addScore(int count, int unitType) {
		// Called with the destroyed enemy's level as count. A level 2 enemy of type 14 gives 2 ×
		// 80 = 160 gold. Types outside 0 to 14 add nothing.
		if (unitType == 0) {
			this.gold += count * 20;
		} else if (unitType == 1) {
			this.gold += count * 30;
		} else if (unitType == 2) {
			this.gold += count * 30;
		} else if (unitType == 3) {
			this.gold += count * 50;
		} else if (unitType == 4) {
			this.gold += count * 60;
		} else if (unitType == 5) {
			this.gold += count * 60;
		} else if (unitType == 6) {
			this.gold += count * 40;
		} else if (unitType == 7) {
			this.gold += count * 60;
		} else if (unitType == 8) {
			this.gold += count * 50;
		} else if (unitType == 9) {
			this.gold += count * 70;
		} else if (unitType == 10) {
			this.gold += count * 70;
		} else if (unitType == 11) {
			this.gold += count * 70;
		} else if (unitType == 12) {
			this.gold += count * 50;
		} else if (unitType == 13) {
			this.gold += count * 60;
		} else if (unitType == 14) {
			this.gold += count * 80;
		}
	}

	/**
	 * Edge-inclusive overlap test. Rectangles that only touch count as overlapping, so a unit
	 * exactly on the view edge is still painted.
	 */
	private static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		boolean hit = true;
		if (x2 + w2 < x1 || y2 + h2 < y1 || x2 > x1 + w1 || y2 > y1 + h1) {
			hit = false;
		}
		return hit;
	}

	// Neighbour cells of (cx, cy); a flag of 1 marks a cell outside the map or empty
	private void computeAdjacentCells(int cx, int cy) {
		// Entry 0 is the unit's own cell, posX - 22. The others are its four diagonal neighbours,
		// one step of 22 × 11 px away: up-left, down-left, down-right and up-right.
		this.adjacentCells = new int[][] { { cx - 22, cy }, { cx - 44, cy - 11 },
				{ cx - 44, cy + 11 }, { cx, cy + 11 }, { cx, cy - 11 } };

		// The flag array is shared and reused, so it is cleared on every call.
		for (int n = 0; n < 5; n++) {
			this.adjacentFlags[n] = 0;
		}
		for (int n = 0; n < 5; n++) {
			// Off-map entries are flagged and reset to (0, 0) so the map lookup below stays inside
			// the array.
			if (this.adjacentCells[n][0] < 0 || this.adjacentCells[n][1] < 0 || this.adjacentCells[n][0] > 1498 || this.adjacentCells[n][1] > 844) {
				this.adjacentFlags[n] = 1;
				this.adjacentCells[n][0] = 0;
				this.adjacentCells[n][1] = 0;
			}
			// четные
			if ((this.adjacentCells[n][1] / 11) % 2 == 0) {
				// Even rows use column x / 44 and odd rows (x - 22) / 44, undoing the half-tile
				// shift. A map value of 0 means no tile, which flags the cell.
				if (this.map[this.adjacentCells[n][1] / 11][this.adjacentCells[n][0] / 44] - 1 == -1) {
					this.adjacentFlags[n] = 1;
				}
			} // нечетные
			else if (this.map[this.adjacentCells[n][1] / 11][(this.adjacentCells[n][0] - 22) / 44] - 1 == -1) {
				this.adjacentFlags[n] = 1;
			}
		}
	}

	/**
	 * Builds the 117 candidate cells around a unit at (cx, cy) in cell coordinates and clears
	 * moveBlocked. The list is ordered outward. The first 13 are the own cell (0), the diagonal
	 * neighbours (5, 7, 9, 11), the cells two steps along a diagonal (6, 8, 10, 12) and the cells
	 * reached via two diagonals (1 to 4). Prefixes of 25, 41 and 61 add the cells three, four and
	 * five steps away, and propagate relies on this exact order.
	 */
	private void computeExtendedCells(int cx, int cy) {
		this.extendedCells = new int[][] { { cx - 22, cy }, { cx - 22, cy - 22 }, { cx - 22, cy + 22 }, { cx - 44 - 22, cy }, { cx + 44 - 22, cy },
				{ cx + 22 - 22, cy + 11 }, { cx + 44 - 22, cy + 22 }, { cx + 22 - 22, cy - 11 }, { cx + 44 - 22, cy - 22 },
				{ cx - 22 - 22, cy + 11 }, { cx - 44 - 22, cy + 22 }, { cx - 22 - 22, cy - 11 }, { cx - 44 - 22, cy - 22 },
				{ cx - 22 - 22, cy - 33 }, { cx + 22 - 22, cy - 33 }, { cx - 22 - 22, cy + 33 }, { cx + 22 - 22, cy + 33 },
				{ cx - 66 - 22, cy - 11 }, { cx - 66 - 22, cy + 11 }, { cx + 66 - 22, cy - 11 }, { cx + 66 - 22, cy + 11 },
				{ cx + 66 - 22, cy + 33 }, { cx + 66 - 22, cy - 33 }, { cx - 66 - 22, cy + 33 }, { cx - 66 - 22, cy - 33 },
				{ cx - 44 - 22, cy - 44 }, { cx + 44 - 22, cy - 44 }, { cx - 44 - 22, cy + 44 }, { cx + 44 - 22, cy + 44 },
				{ cx - 88 - 22, cy - 22 }, { cx - 88 - 22, cy + 22 }, { cx + 88 - 22, cy - 22 }, { cx + 88 - 22, cy + 22 },
				{ cx + 88 - 22, cy + 44 }, { cx + 88 - 22, cy - 44 }, { cx - 88 - 22, cy + 44 }, { cx - 88 - 22, cy - 44 },
				{ cx - 22, cy - 44 }, { cx - 22, cy + 44 }, { cx - 22 - 88, cy }, { cx - 22 + 88, cy }, { cx - 66 - 22, cy - 55 },
				{ cx + 66 - 22, cy - 55 }, { cx - 22 - 22, cy - 55 }, { cx + 22 - 22, cy - 55 }, { cx - 66 - 22, cy + 55 },
				{ cx + 66 - 22, cy + 55 }, { cx - 22 - 22, cy + 55 }, { cx + 22 - 22, cy + 55 }, { cx - 110 - 22, cy - 33 },
				{ cx - 110 - 22, cy + 33 }, { cx - 110 - 22, cy - 11 }, { cx - 110 - 22, cy + 11 }, { cx + 110 - 22, cy - 33 },
				{ cx + 110 - 22, cy + 33 }, { cx + 110 - 22, cy - 11 }, { cx + 110 - 22, cy + 11 }, { cx + 110 - 22, cy + 55 },
				{ cx + 110 - 22, cy - 55 }, { cx - 110 - 22, cy + 55 }, { cx - 110 - 22, cy - 55 }, { cx - 88 - 22, cy - 66 },
				{ cx + 88 - 22, cy - 66 }, { cx - 0 - 22, cy - 66 }, { cx + 0 - 22, cy - 66 }, { cx - 44 - 22, cy - 66 },
				{ cx + 44 - 22, cy - 66 }, { cx - 88 - 22, cy + 66 }, { cx + 88 - 22, cy + 66 }, { cx - 0 - 22, cy + 66 },
				{ cx + 0 - 22, cy + 66 }, { cx - 44 - 22, cy + 66 }, { cx + 44 - 22, cy + 66 }, { cx - 132 - 22, cy - 44 },
				{ cx - 132 - 22, cy + 44 }, { cx - 132 - 22, cy - 0 }, { cx - 132 - 22, cy + 0 }, { cx - 132 - 22, cy - 22 },
				{ cx - 132 - 22, cy + 22 }, { cx + 132 - 22, cy - 44 }, { cx + 132 - 22, cy + 44 }, { cx + 132 - 22, cy - 0 },
				{ cx + 132 - 22, cy + 0 }, { cx + 132 - 22, cy - 22 }, { cx + 132 - 22, cy + 22 }, { cx + 132 - 22, cy + 66 },
				{ cx + 132 - 22, cy - 66 }, { cx - 132 - 22, cy + 66 }, { cx - 132 - 22, cy - 66 }, { cx - 110 - 22, cy - 77 },
				{ cx + 110 - 22, cy - 77 }, { cx - 22 - 22, cy - 77 }, { cx + 22 - 22, cy - 77 }, { cx - 66 - 22, cy - 77 },
				{ cx + 66 - 22, cy - 77 }, { cx - 110 - 22, cy + 77 }, { cx + 110 - 22, cy + 77 }, { cx - 22 - 22, cy + 77 },
				{ cx + 22 - 22, cy + 77 }, { cx - 66 - 22, cy + 77 }, { cx + 66 - 22, cy + 77 }, { cx - 154 - 22, cy - 55 },
				{ cx - 154 - 22, cy + 55 }, { cx - 154 - 22, cy - 11 }, { cx - 154 - 22, cy + 11 }, { cx - 154 - 22, cy - 33 },
				{ cx - 154 - 22, cy + 33 }, { cx + 154 - 22, cy - 55 }, { cx + 154 - 22, cy + 55 }, { cx + 154 - 22, cy - 11 },
				{ cx + 154 - 22, cy + 11 }, { cx + 154 - 22, cy - 33 }, { cx + 154 - 22, cy + 33 }, { cx + 154 - 22, cy + 77 },
				{ cx + 154 - 22, cy - 77 }, { cx - 154 - 22, cy + 77 }, { cx - 154 - 22, cy - 77 } };
		// Clearing here makes every reach computation start with all cells free, before
		// markOccupied, checkCollision and propagate add blocks.
		for (int n = 0; n < 117; n++) {
			this.moveBlocked[n] = 0;
		}
	}

	/**
	 * Builds hitGrid from the same first 41 offsets as computeExtendedCells, every cell within
	 * four steps, and clears attackBlocked. updateAttackFlags then trims the cells for the
	 * attacker's type.
	 */
	private void computeAttackCells(int cx, int cy) {
		this.hitGrid = new int[][] { { cx - 22, cy }, { cx - 22, cy - 22 }, { cx - 22, cy + 22 }, { cx - 44 - 22, cy }, { cx + 44 - 22, cy },
				{ cx + 22 - 22, cy + 11 }, { cx + 44 - 22, cy + 22 }, { cx + 22 - 22, cy - 11 }, { cx + 44 - 22, cy - 22 },
				{ cx - 22 - 22, cy + 11 }, { cx - 44 - 22, cy + 22 }, { cx - 22 - 22, cy - 11 }, { cx - 44 - 22, cy - 22 },
				{ cx - 22 - 22, cy - 33 }, { cx + 22 - 22, cy - 33 }, { cx - 22 - 22, cy + 33 }, { cx + 22 - 22, cy + 33 },
				{ cx - 66 - 22, cy - 11 }, { cx - 66 - 22, cy + 11 }, { cx + 66 - 22, cy - 11 }, { cx + 66 - 22, cy + 11 },
				{ cx + 66 - 22, cy + 33 }, { cx + 66 - 22, cy - 33 }, { cx - 66 - 22, cy + 33 }, { cx - 66 - 22, cy - 33 },
				{ cx - 44 - 22, cy - 44 }, { cx + 44 - 22, cy - 44 }, { cx - 44 - 22, cy + 44 }, { cx + 44 - 22, cy + 44 },
				{ cx - 88 - 22, cy - 22 }, { cx - 88 - 22, cy + 22 }, { cx + 88 - 22, cy - 22 }, { cx + 88 - 22, cy + 22 },
				{ cx + 88 - 22, cy + 44 }, { cx + 88 - 22, cy - 44 }, { cx - 88 - 22, cy + 44 }, { cx - 88 - 22, cy - 44 },
				{ cx - 22, cy - 44 }, { cx - 22, cy + 44 }, { cx - 22 - 88, cy }, { cx - 22 + 88, cy } };
		for (int n = 0; n < 41; n++) {
			this.attackBlocked[n] = 0;
		}
	}

	/**
	 * Marks which hitGrid cells the given type can attack. Melee types reach only the four
	 * diagonal neighbours. Types 7 and 8 hit cells 1 to 40 except those neighbours, type 12 cells
	 * 1 to 24 (within three steps), and type 11 cells 1 to 40. Off-map and empty cells are then
	 * blocked for every type.
	 */
	private void updateAttackFlags(int type) {
		if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4
				|| type == 5 || type == 6 || type == 9 || type == 10
				|| type == 13 || type == 14) {
			// These types block everything, then reopen the four neighbours 5, 7, 9 and 11.
			for (int n = 0; n < 41; n++) {
				this.attackBlocked[n] = 1;
			}
			this.attackBlocked[5] = 0;
			this.attackBlocked[7] = 0;
			this.attackBlocked[9] = 0;
			this.attackBlocked[11] = 0;
		} else if (type == 7 || type == 8) {
			// The remaining branches only add blocks, so they rely on computeAttackCells having
			// just cleared attackBlocked. None of them reopens cell 0, the attacker's own cell.
			this.attackBlocked[0] = 1;
			this.attackBlocked[5] = 1;
			this.attackBlocked[7] = 1;
			this.attackBlocked[9] = 1;
			this.attackBlocked[11] = 1;
		} else if (type == 12) {
			this.attackBlocked[0] = 1;
			for (int n = 25; n < 41; n++) {
				this.attackBlocked[n] = 1;
			}
		} else if (type == 11) {
			this.attackBlocked[0] = 1;
		}
		for (int n = 0; n < 41; n++) {
			// Off-map cells are blocked and reset to (0, 0) so the map lookups below stay inside
			// the array.
			if (this.hitGrid[n][0] < 0 || this.hitGrid[n][1] < 0 || this.hitGrid[n][0] > 1498 || this.hitGrid[n][1] > 844) {
				this.attackBlocked[n] = 1;
				this.hitGrid[n][0] = 0;
				this.hitGrid[n][1] = 0;
			}
			// четные
			if ((this.hitGrid[n][1] / 11) % 2 == 0) {
				// Empty map cells, value 0, cannot be attacked. Even and odd rows use the same
				// column formulas as elsewhere.
				if (this.map[this.hitGrid[n][1] / 11][this.hitGrid[n][0] / 44] - 1 == -1) {
					this.attackBlocked[n] = 1;
				}
			} // нечетные
			else if (this.map[this.hitGrid[n][1] / 11][(this.hitGrid[n][0] - 22) / 44] - 1 == -1) {
				this.attackBlocked[n] = 1;
			}
		}
	}

	/**
	 * Returns the region (x, y, w, h) of src mirrored horizontally, cached under "TI" + key. A
	 * later call with the same key returns the cached image without looking at the other
	 * arguments. On failure it prints the trace, returns null and caches nothing.
	 */
	public static Image cachedMirroredCrop(Image src, int x, int y, int w, int h, String key) {
		Image cached;
		if ((cached = (Image) cache.get("TI" + key)) != null) {
			return cached;
		}
		try {
			Image cropped = Image.createImage(src, x, y, w, h, Sprite.TRANS_MIRROR);
			cache.put(cropped, "TI" + key);
			return cropped;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

    // Sets the blocked flag of an entity from the map tile under its position; odd rows are shifted by half a tile (22 px).
    private void checkCollision(int index, int kind) {
            // Kinds 3, 5, 6, 7, 8 and 12 are blocked on an empty cell or on tile index (value - 1)
            // 10, 19 to 36, 65 to 68, 85 or 87. Example: cell (110, 33) lies on row 3, an odd row,
            // so column (110 - 22) / 44 = 2 is looked up.
            if (kind == 3 || kind == 5 || kind == 6 || kind == 7 || kind == 8 || kind == 12) {
                if (this.extendedCells[index][1] / 11 % 2 == 0) {
                    if (this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == -1 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 10 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 19 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 20 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 21 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 22 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 23 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 24 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 25 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 26 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 27 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 28 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 29 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 30 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 31 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 32 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 33 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 34 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 35 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 36 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 65 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 66 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 67 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 68 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 85 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 87) {
                        this.moveBlocked[index] = 1;
                    }

                } else {
                    if (this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == -1 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 10 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 19 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 20 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 21 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 22 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 23 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 24 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 25 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 26 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 27 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 28 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 29 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 30 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 31 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 32 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 33 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 34 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 35 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 36 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 65 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 66 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 67 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 68 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 85 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 87) {
                        this.moveBlocked[index] = 1;
                    }

                }

            } else if (kind == 0 || kind == 1 || kind == 2) {
                // Kinds 0, 1 and 2 use the same list without 85, so only they may enter tile index
                // 85.
                if (this.extendedCells[index][1] / 11 % 2 == 0) {
                    if (this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == -1 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 10 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 19 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 20 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 21 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 22 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 23 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 24 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 25 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 26 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 27 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 28 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 29 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 30 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 31 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 32 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 33 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 34 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 35 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 36 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 65 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 66 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 67 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 68 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 87) {
                        this.moveBlocked[index] = 1;
                    }

                } else {
                    if (this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == -1 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 10 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 19 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 20 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 21 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 22 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 23 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 24 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 25 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 26 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 27 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 28 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 29 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 30 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 31 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 32 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 33 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 34 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 35 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 36 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 65 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 66 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 67 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 68 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 87) {
                        this.moveBlocked[index] = 1;
                    }

                }
            } else if (kind != 4 && kind != 9 && kind != 10) {
                // Kinds 11, 13 and 14 work the other way round: every cell is blocked unless it
                // holds tile index 10 or 23 to 30.
                if (kind == 11 || kind == 13 || kind == 14) {
                    if (this.extendedCells[index][1] / 11 % 2 == 0) {
                        if (this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 != -1 && (this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 10 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 23 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 24 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 25 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 26 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 27 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 28 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 29 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == 30)) {
                            return;
                        }
                        this.moveBlocked[index] = 1;

                    } else {
                        if (this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 != -1 && (this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 10 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 23 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 24 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 25 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 26 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 27 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 28 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 29 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == 30)) {
                            return;
                        }
                        this.moveBlocked[index] = 1;
                    }
                }
            } else if ((this.extendedCells[index][1] / 11 % 2 != 0 || this.map[this.extendedCells[index][1] / 11][this.extendedCells[index][0] / 44] - 1 == -1) && (this.extendedCells[index][1] / 11 % 2 == 0 || this.map[this.extendedCells[index][1] / 11][(this.extendedCells[index][0] - 22) / 44] - 1 == -1)) {
                // Kinds 4, 9 and 10 reach this branch and are blocked only where the map value is
                // 0.
                this.moveBlocked[index] = 1;
            }

    }

    // Spreads the set flags in moveBlocked across linked cells for the given cell count,
    // then updates the movement state of the current unit or actor.
    private void propagate(int cellCount, int side) {
        // Indices follow the layout of computeExtendedCells. With 13 cells, a blocked neighbour
        // blocks the cell two steps beyond it on the same diagonal, so 7 blocks 8. A cell both of
        // whose short paths run through blocked neighbours is blocked too. The caller runs this
        // after each cell is marked, so the last call sees every flag.
        if (cellCount == 13) {
            if (this.moveBlocked[7] == 1) {
                this.moveBlocked[8] = 1;
            }

            if (this.moveBlocked[5] == 1) {
                this.moveBlocked[6] = 1;
            }

            if (this.moveBlocked[9] == 1) {
                this.moveBlocked[10] = 1;
            }

            if (this.moveBlocked[11] == 1) {
                this.moveBlocked[12] = 1;
            }

            // Cell 1, straight up, is reached through up-right 7 or up-left 11; only when both are
            // blocked is it cut off. Cells 2, 4 and 3 follow the same pattern for down, right and
            // left.
            if (this.moveBlocked[7] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[1] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[2] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[4] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[3] = 1;
            }
        } else if (cellCount == 25) {
            // With 25 cells, a blocked neighbour also closes the three-step continuation of its
            // diagonal: 7 blocks 8 and 22, 5 blocks 6 and 21, 9 blocks 10 and 23, 11 blocks 12 and
            // 24.
            if (this.moveBlocked[7] == 1) {
                this.moveBlocked[8] = 1;
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[5] == 1) {
                this.moveBlocked[6] = 1;
                this.moveBlocked[21] = 1;
            }

            if (this.moveBlocked[9] == 1) {
                this.moveBlocked[10] = 1;
                this.moveBlocked[23] = 1;
            }

            if (this.moveBlocked[11] == 1) {
                this.moveBlocked[12] = 1;
                this.moveBlocked[24] = 1;
            }

            if (this.moveBlocked[8] == 1) {
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[6] == 1) {
                this.moveBlocked[21] = 1;
            }

            if (this.moveBlocked[10] == 1) {
                this.moveBlocked[23] = 1;
            }

            if (this.moveBlocked[12] == 1) {
                this.moveBlocked[24] = 1;
            }

            // Two blocked neighbours close the wedge between them: 5 and 9, both downward, block 2
            // and the ring-three cells 15 and 16 behind it.
            if (this.moveBlocked[5] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[2] = 1;
                this.moveBlocked[15] = 1;
                this.moveBlocked[16] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[13] = 1;
                this.moveBlocked[1] = 1;
                this.moveBlocked[14] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[4] = 1;
                this.moveBlocked[19] = 1;
                this.moveBlocked[20] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[3] = 1;
                this.moveBlocked[17] = 1;
                this.moveBlocked[18] = 1;
            }

            // Pairs with a blocked two-step cell close the ring-three cell lying behind both. For
            // example, 1 and 7 blocked closes 14, which is only reached past them.
            if (this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[14] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[13] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[15] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[16] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[17] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[18] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[20] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[19] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[14] = 1;
            }

            if (this.moveBlocked[12] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[13] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[16] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[16] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[15] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[19] = 1;
            }

            if (this.moveBlocked[6] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[20] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[18] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[17] = 1;
            }
        } else if (cellCount == 41) {
            // With 41 cells, a blocked neighbour or second cell on a diagonal closes the rest of
            // it out to ring four: 7 or 8 blocks 22 and 34 up-right.
            if (this.moveBlocked[7] == 1 || this.moveBlocked[8] == 1) {
                this.moveBlocked[22] = 1;
                this.moveBlocked[34] = 1;
            }

            if (this.moveBlocked[5] == 1 || this.moveBlocked[6] == 1) {
                this.moveBlocked[21] = 1;
                this.moveBlocked[33] = 1;
            }

            if (this.moveBlocked[9] == 1 || this.moveBlocked[10] == 1) {
                this.moveBlocked[23] = 1;
                this.moveBlocked[35] = 1;
            }

            if (this.moveBlocked[11] == 1 || this.moveBlocked[12] == 1) {
                this.moveBlocked[24] = 1;
                this.moveBlocked[36] = 1;
            }

            if (this.moveBlocked[22] == 1) {
                this.moveBlocked[34] = 1;
            }

            if (this.moveBlocked[21] == 1) {
                this.moveBlocked[33] = 1;
            }

            if (this.moveBlocked[23] == 1) {
                this.moveBlocked[35] = 1;
            }

            if (this.moveBlocked[24] == 1) {
                this.moveBlocked[36] = 1;
            }

            // Both upward neighbours blocked closes the upward wedge: 1 and 13 and 14, then
            // ring-four cells 25, 26 and 37, with 37 straight up 44 px.
            if (this.moveBlocked[7] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[1] = 1;
                this.moveBlocked[13] = 1;
                this.moveBlocked[14] = 1;
                this.moveBlocked[26] = 1;
                this.moveBlocked[25] = 1;
                this.moveBlocked[37] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[2] = 1;
                this.moveBlocked[15] = 1;
                this.moveBlocked[16] = 1;
                this.moveBlocked[27] = 1;
                this.moveBlocked[28] = 1;
                this.moveBlocked[38] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[4] = 1;
                this.moveBlocked[19] = 1;
                this.moveBlocked[20] = 1;
                this.moveBlocked[31] = 1;
                this.moveBlocked[40] = 1;
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[3] = 1;
                this.moveBlocked[17] = 1;
                this.moveBlocked[18] = 1;
                this.moveBlocked[29] = 1;
                this.moveBlocked[39] = 1;
                this.moveBlocked[30] = 1;
            }

            // Finer rules follow: each ring-three or ring-four cell is blocked once every cell
            // leading to it on a shorter path is blocked. Some rules repeat earlier ones, which
            // leaves the result unchanged.
            if (this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[14] = 1;
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[13] = 1;
                this.moveBlocked[25] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[16] = 1;
                this.moveBlocked[28] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[15] = 1;
                this.moveBlocked[27] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[17] = 1;
                this.moveBlocked[29] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[18] = 1;
                this.moveBlocked[30] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[31] = 1;
                this.moveBlocked[19] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[20] = 1;
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[31] = 1;
            }

            if (this.moveBlocked[14] == 1 && this.moveBlocked[8] == 1) {
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[20] == 1) {
                this.moveBlocked[40] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[8] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[13] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[37] = 1;
            }

            if (this.moveBlocked[10] == 1 && this.moveBlocked[15] == 1) {
                this.moveBlocked[27] = 1;
            }

            if (this.moveBlocked[10] == 1 && this.moveBlocked[18] == 1) {
                this.moveBlocked[30] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[9] == 1 && this.moveBlocked[16] == 1) {
                this.moveBlocked[38] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[9] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[10] = 1;
            }

            if (this.moveBlocked[17] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[29] = 1;
            }

            if (this.moveBlocked[13] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[25] = 1;
            }

            if (this.moveBlocked[18] == 1 && this.moveBlocked[3] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[39] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[3] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[12] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[14] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[37] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[16] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[28] = 1;
            }

            if (this.moveBlocked[19] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[40] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[6] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[15] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[38] = 1;
            }

            if (this.moveBlocked[14] == 1 && this.moveBlocked[22] == 1) {
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[14] == 1 && this.moveBlocked[13] == 1) {
                this.moveBlocked[37] = 1;
            }

            if (this.moveBlocked[24] == 1 && this.moveBlocked[13] == 1) {
                this.moveBlocked[25] = 1;
            }

            if (this.moveBlocked[12] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[25] = 1;
                this.moveBlocked[13] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[14] = 1;
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[31] = 1;
            }

            if (this.moveBlocked[17] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[29] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[11] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[8] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[11] == 1 && this.moveBlocked[17] == 1) {
                this.moveBlocked[12] = 1;
            }

            if (this.moveBlocked[16] == 1 && this.moveBlocked[21] == 1) {
                this.moveBlocked[28] = 1;
            }

            if (this.moveBlocked[16] == 1 && this.moveBlocked[15] == 1) {
                this.moveBlocked[38] = 1;
            }

            if (this.moveBlocked[23] == 1 && this.moveBlocked[15] == 1) {
                this.moveBlocked[27] = 1;
            }

            if (this.moveBlocked[10] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[27] = 1;
                this.moveBlocked[15] = 1;
            }

            if (this.moveBlocked[6] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[16] = 1;
                this.moveBlocked[28] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[18] == 1) {
                this.moveBlocked[30] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[18] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[10] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[20] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[6] = 1;
            }

            if (this.moveBlocked[23] == 1 && this.moveBlocked[18] == 1) {
                this.moveBlocked[30] = 1;
            }

            if (this.moveBlocked[17] == 1 && this.moveBlocked[18] == 1) {
                this.moveBlocked[39] = 1;
            }

            if (this.moveBlocked[17] == 1 && this.moveBlocked[24] == 1) {
                this.moveBlocked[29] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[29] = 1;
                this.moveBlocked[17] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[18] = 1;
                this.moveBlocked[30] = 1;
            }

            if (this.moveBlocked[13] == 1 && this.moveBlocked[11] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[12] = 1;
            }

            if (this.moveBlocked[15] == 1 && this.moveBlocked[11] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[10] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[21] == 1) {
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[40] = 1;
            }

            if (this.moveBlocked[22] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[31] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[31] = 1;
                this.moveBlocked[19] = 1;
            }

            if (this.moveBlocked[6] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[20] = 1;
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[14] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[8] = 1;
            }

            if (this.moveBlocked[16] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[6] = 1;
            }
        } else if (cellCount == 61) {
            // With 61 cells, the diagonal chains extend to ring five: anything blocked on the
            // up-right diagonal (7, 8, 22, 34) blocks 34 and 58.
            if (this.moveBlocked[7] == 1 || this.moveBlocked[8] == 1 || this.moveBlocked[22] == 1 || this.moveBlocked[34] == 1) {
                this.moveBlocked[58] = 1;
                this.moveBlocked[34] = 1;
            }

            if (this.moveBlocked[5] == 1 || this.moveBlocked[6] == 1 || this.moveBlocked[21] == 1 || this.moveBlocked[33] == 1) {
                this.moveBlocked[57] = 1;
                this.moveBlocked[33] = 1;
            }

            if (this.moveBlocked[9] == 1 || this.moveBlocked[10] == 1 || this.moveBlocked[23] == 1 || this.moveBlocked[35] == 1) {
                this.moveBlocked[59] = 1;
                this.moveBlocked[35] = 1;
            }

            if (this.moveBlocked[11] == 1 || this.moveBlocked[12] == 1 || this.moveBlocked[24] == 1 || this.moveBlocked[36] == 1) {
                this.moveBlocked[60] = 1;
                this.moveBlocked[36] = 1;
            }

            // Both upward neighbours blocked closes the upward wedge out to ring five: 1, 25, 26,
            // 37 and 41 to 44.
            if (this.moveBlocked[11] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[1] = 1;
                this.moveBlocked[37] = 1;
                this.moveBlocked[25] = 1;
                this.moveBlocked[26] = 1;
                this.moveBlocked[41] = 1;
                this.moveBlocked[43] = 1;
                this.moveBlocked[42] = 1;
                this.moveBlocked[44] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[2] = 1;
                this.moveBlocked[38] = 1;
                this.moveBlocked[27] = 1;
                this.moveBlocked[28] = 1;
                this.moveBlocked[45] = 1;
                this.moveBlocked[46] = 1;
                this.moveBlocked[47] = 1;
                this.moveBlocked[48] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[4] = 1;
                this.moveBlocked[40] = 1;
                this.moveBlocked[31] = 1;
                this.moveBlocked[32] = 1;
                this.moveBlocked[53] = 1;
                this.moveBlocked[54] = 1;
                this.moveBlocked[55] = 1;
                this.moveBlocked[56] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[3] = 1;
                this.moveBlocked[39] = 1;
                this.moveBlocked[29] = 1;
                this.moveBlocked[30] = 1;
                this.moveBlocked[49] = 1;
                this.moveBlocked[50] = 1;
                this.moveBlocked[51] = 1;
                this.moveBlocked[52] = 1;
            }

            // Pair and triple rules as for 41 cells, each adding the ring-five cells that lie
            // behind the blocked ones.
            if (this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[42] = 1;
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[41] = 1;
                this.moveBlocked[25] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[27] = 1;
                this.moveBlocked[45] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[28] = 1;
                this.moveBlocked[46] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[29] = 1;
                this.moveBlocked[49] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[30] = 1;
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[32] = 1;
                this.moveBlocked[54] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[31] = 1;
                this.moveBlocked[53] = 1;
            }

            if (this.moveBlocked[22] == 1 && this.moveBlocked[31] == 1) {
                this.moveBlocked[53] = 1;
            }

            if (this.moveBlocked[22] == 1 && this.moveBlocked[26] == 1) {
                this.moveBlocked[42] = 1;
            }

            if (this.moveBlocked[14] == 1 && this.moveBlocked[8] == 1) {
                this.moveBlocked[42] = 1;
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[19] == 1 && this.moveBlocked[8] == 1) {
                this.moveBlocked[31] = 1;
                this.moveBlocked[53] = 1;
            }

            if (this.moveBlocked[13] == 1 && this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[37] = 1;
                this.moveBlocked[44] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[8] = 1;
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[20] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[55] = 1;
                this.moveBlocked[40] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[19] == 1 && this.moveBlocked[40] == 1) {
                this.moveBlocked[55] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[19] == 1 && this.moveBlocked[14] == 1) {
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[8] == 1 && this.moveBlocked[37] == 1 && this.moveBlocked[14] == 1) {
                this.moveBlocked[44] = 1;
            }

            if (this.moveBlocked[10] == 1 && this.moveBlocked[15] == 1) {
                this.moveBlocked[27] = 1;
                this.moveBlocked[45] = 1;
            }

            if (this.moveBlocked[18] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[30] = 1;
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[30] == 1 && this.moveBlocked[23] == 1) {
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[27] == 1 && this.moveBlocked[23] == 1) {
                this.moveBlocked[45] = 1;
            }

            if (this.moveBlocked[39] == 1 && this.moveBlocked[18] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[52] = 1;
            }

            if (this.moveBlocked[15] == 1 && this.moveBlocked[18] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[23] = 1;
            }

            if (this.moveBlocked[15] == 1 && this.moveBlocked[38] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[47] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[2] == 1 && this.moveBlocked[16] == 1) {
                this.moveBlocked[47] = 1;
                this.moveBlocked[38] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[2] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[10] = 1;
                this.moveBlocked[23] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[17] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[39] = 1;
                this.moveBlocked[52] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[17] == 1 && this.moveBlocked[3] == 1 && this.moveBlocked[29] == 1) {
                this.moveBlocked[51] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[17] == 1 && this.moveBlocked[3] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[18] = 1;
            }

            if (this.moveBlocked[16] == 1 && this.moveBlocked[9] == 1 && this.moveBlocked[3] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[15] = 1;
            }

            if (this.moveBlocked[16] == 1 && this.moveBlocked[9] == 1 && this.moveBlocked[28] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[48] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[13] == 1 && this.moveBlocked[25] == 1) {
                this.moveBlocked[43] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[13] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[14] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[20] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[19] = 1;
            }

            if (this.moveBlocked[32] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[20] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[56] = 1;
            }

            if (this.moveBlocked[25] == 1 && this.moveBlocked[24] == 1) {
                this.moveBlocked[41] = 1;
            }

            if (this.moveBlocked[29] == 1 && this.moveBlocked[24] == 1) {
                this.moveBlocked[49] = 1;
            }

            if (this.moveBlocked[17] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[49] = 1;
                this.moveBlocked[29] = 1;
            }

            if (this.moveBlocked[13] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[25] = 1;
                this.moveBlocked[41] = 1;
            }

            if (this.moveBlocked[18] == 1 && this.moveBlocked[3] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[39] = 1;
                this.moveBlocked[51] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[3] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[12] = 1;
                this.moveBlocked[24] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[14] == 1 && this.moveBlocked[1] == 1) {
                this.moveBlocked[37] = 1;
                this.moveBlocked[43] = 1;
            }

            if (this.moveBlocked[12] == 1 && this.moveBlocked[13] == 1 && this.moveBlocked[37] == 1) {
                this.moveBlocked[43] = 1;
            }

            if (this.moveBlocked[12] == 1 && this.moveBlocked[13] == 1 && this.moveBlocked[17] == 1) {
                this.moveBlocked[24] = 1;
            }

            if (this.moveBlocked[12] == 1 && this.moveBlocked[39] == 1 && this.moveBlocked[17] == 1) {
                this.moveBlocked[51] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[1] == 1 && this.moveBlocked[14] == 1 && this.moveBlocked[26] == 1) {
                this.moveBlocked[44] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[1] == 1 && this.moveBlocked[14] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[13] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[1] == 1 && this.moveBlocked[18] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[17] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[30] == 1 && this.moveBlocked[18] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[52] = 1;
            }

            if (this.moveBlocked[21] == 1 && this.moveBlocked[28] == 1) {
                this.moveBlocked[46] = 1;
            }

            if (this.moveBlocked[21] == 1 && this.moveBlocked[32] == 1) {
                this.moveBlocked[54] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[54] = 1;
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[16] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[28] = 1;
                this.moveBlocked[46] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[40] = 1;
                this.moveBlocked[56] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[6] = 1;
                this.moveBlocked[21] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[15] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[38] = 1;
                this.moveBlocked[48] = 1;
            }

            if (this.moveBlocked[38] == 1 && this.moveBlocked[16] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[48] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[16] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[21] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[40] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[56] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[19] == 1 && this.moveBlocked[31] == 1) {
                this.moveBlocked[55] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[19] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[20] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[4] == 1 && this.moveBlocked[15] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[16] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[27] == 1 && this.moveBlocked[15] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[47] = 1;
            }

            if (this.moveBlocked[22] == 1 && this.moveBlocked[14] == 1) {
                this.moveBlocked[42] = 1;
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[13] == 1 && this.moveBlocked[14] == 1) {
                this.moveBlocked[37] = 1;
            }

            if (this.moveBlocked[13] == 1 && this.moveBlocked[24] == 1) {
                this.moveBlocked[25] = 1;
                this.moveBlocked[41] = 1;
            }

            if (this.moveBlocked[12] == 1 && this.moveBlocked[29] == 1) {
                this.moveBlocked[49] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[25] = 1;
                this.moveBlocked[41] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[8] == 1) {
                this.moveBlocked[26] = 1;
                this.moveBlocked[42] = 1;
            }

            if (this.moveBlocked[31] == 1 && this.moveBlocked[8] == 1) {
                this.moveBlocked[53] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[53] = 1;
                this.moveBlocked[31] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[17] == 1) {
                this.moveBlocked[29] = 1;
                this.moveBlocked[49] = 1;
            }

            if (this.moveBlocked[26] == 1 && this.moveBlocked[34] == 1) {
                this.moveBlocked[42] = 1;
            }

            if (this.moveBlocked[26] == 1 && this.moveBlocked[37] == 1) {
                this.moveBlocked[44] = 1;
            }

            if (this.moveBlocked[25] == 1 && this.moveBlocked[37] == 1) {
                this.moveBlocked[43] = 1;
            }

            if (this.moveBlocked[25] == 1 && this.moveBlocked[36] == 1) {
                this.moveBlocked[41] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[8] == 1 && this.moveBlocked[31] == 1) {
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[8] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[13] = 1;
                this.moveBlocked[14] = 1;
                this.moveBlocked[37] = 1;
                this.moveBlocked[43] = 1;
                this.moveBlocked[44] = 1;
            }

            if (this.moveBlocked[1] == 1 && this.moveBlocked[12] == 1 && this.moveBlocked[29] == 1) {
                this.moveBlocked[24] = 1;
            }

            if (this.moveBlocked[17] == 1 && this.moveBlocked[11] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[24] = 1;
                this.moveBlocked[12] = 1;
                this.moveBlocked[13] = 1;
            }

            if (this.moveBlocked[19] == 1 && this.moveBlocked[11] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[8] = 1;
                this.moveBlocked[14] = 1;
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[27] == 1 && this.moveBlocked[35] == 1) {
                this.moveBlocked[45] = 1;
            }

            if (this.moveBlocked[27] == 1 && this.moveBlocked[38] == 1) {
                this.moveBlocked[47] = 1;
            }

            if (this.moveBlocked[28] == 1 && this.moveBlocked[38] == 1) {
                this.moveBlocked[48] = 1;
            }

            if (this.moveBlocked[28] == 1 && this.moveBlocked[33] == 1) {
                this.moveBlocked[46] = 1;
            }

            if (this.moveBlocked[21] == 1 && this.moveBlocked[16] == 1) {
                this.moveBlocked[46] = 1;
                this.moveBlocked[28] = 1;
            }

            if (this.moveBlocked[15] == 1 && this.moveBlocked[16] == 1) {
                this.moveBlocked[38] = 1;
            }

            if (this.moveBlocked[15] == 1 && this.moveBlocked[23] == 1) {
                this.moveBlocked[45] = 1;
                this.moveBlocked[27] = 1;
            }

            if (this.moveBlocked[30] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[10] == 1) {
                this.moveBlocked[27] = 1;
                this.moveBlocked[45] = 1;
            }

            if (this.moveBlocked[2] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[28] = 1;
                this.moveBlocked[46] = 1;
            }

            if (this.moveBlocked[32] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[54] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[5] == 1) {
                this.moveBlocked[54] = 1;
                this.moveBlocked[32] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[18] == 1) {
                this.moveBlocked[30] = 1;
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[5] == 1 && this.moveBlocked[20] == 1) {
                this.moveBlocked[6] = 1;
                this.moveBlocked[16] = 1;
                this.moveBlocked[21] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[5] == 1 && this.moveBlocked[18] == 1) {
                this.moveBlocked[10] = 1;
                this.moveBlocked[23] = 1;
                this.moveBlocked[15] = 1;
            }

            if (this.moveBlocked[30] == 1 && this.moveBlocked[10] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[23] = 1;
            }

            if (this.moveBlocked[6] == 1 && this.moveBlocked[10] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[15] = 1;
                this.moveBlocked[16] = 1;
                this.moveBlocked[47] = 1;
                this.moveBlocked[48] = 1;
                this.moveBlocked[38] = 1;
            }

            if (this.moveBlocked[6] == 1 && this.moveBlocked[32] == 1 && this.moveBlocked[2] == 1) {
                this.moveBlocked[21] = 1;
            }

            if (this.moveBlocked[36] == 1 && this.moveBlocked[29] == 1) {
                this.moveBlocked[49] = 1;
            }

            if (this.moveBlocked[39] == 1 && this.moveBlocked[29] == 1) {
                this.moveBlocked[51] = 1;
            }

            if (this.moveBlocked[30] == 1 && this.moveBlocked[29] == 1) {
                this.moveBlocked[52] = 1;
            }

            if (this.moveBlocked[30] == 1 && this.moveBlocked[35] == 1) {
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[18] == 1 && this.moveBlocked[23] == 1) {
                this.moveBlocked[30] = 1;
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[18] == 1 && this.moveBlocked[17] == 1) {
                this.moveBlocked[39] = 1;
            }

            if (this.moveBlocked[24] == 1 && this.moveBlocked[17] == 1) {
                this.moveBlocked[29] = 1;
                this.moveBlocked[49] = 1;
            }

            if (this.moveBlocked[12] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[29] = 1;
                this.moveBlocked[49] = 1;
            }

            if (this.moveBlocked[10] == 1 && this.moveBlocked[3] == 1) {
                this.moveBlocked[30] = 1;
                this.moveBlocked[50] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[15] == 1) {
                this.moveBlocked[45] = 1;
                this.moveBlocked[27] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[13] == 1 && this.moveBlocked[43] == 1) {
                this.moveBlocked[25] = 1;
                this.moveBlocked[41] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[13] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[25] = 1;
                this.moveBlocked[41] = 1;
                this.moveBlocked[24] = 1;
                this.moveBlocked[12] = 1;
                this.moveBlocked[17] = 1;
            }

            if (this.moveBlocked[11] == 1 && this.moveBlocked[15] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[18] = 1;
                this.moveBlocked[10] = 1;
                this.moveBlocked[23] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[10] == 1 && this.moveBlocked[27] == 1) {
                this.moveBlocked[23] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[10] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[18] = 1;
                this.moveBlocked[17] = 1;
                this.moveBlocked[39] = 1;
                this.moveBlocked[51] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[10] == 1 && this.moveBlocked[12] == 1) {
                this.moveBlocked[18] = 1;
                this.moveBlocked[17] = 1;
                this.moveBlocked[39] = 1;
                this.moveBlocked[51] = 1;
            }

            if (this.moveBlocked[3] == 1 && this.moveBlocked[12] == 1 && this.moveBlocked[25] == 1) {
                this.moveBlocked[24] = 1;
            }

            if (this.moveBlocked[17] == 1 && this.moveBlocked[18] == 1 && this.moveBlocked[23] == 1) {
                this.moveBlocked[52] = 1;
            }

            if (this.moveBlocked[39] == 1 && this.moveBlocked[30] == 1 && this.moveBlocked[35] == 1) {
                this.moveBlocked[52] = 1;
            }

            if (this.moveBlocked[14] == 1 && this.moveBlocked[7] == 1) {
                this.moveBlocked[42] = 1;
                this.moveBlocked[26] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[16] == 1) {
                this.moveBlocked[46] = 1;
                this.moveBlocked[28] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[6] == 1) {
                this.moveBlocked[32] = 1;
                this.moveBlocked[54] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[8] == 1) {
                this.moveBlocked[31] = 1;
                this.moveBlocked[53] = 1;
            }

            if (this.moveBlocked[22] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[31] = 1;
                this.moveBlocked[53] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[19] == 1) {
                this.moveBlocked[40] = 1;
                this.moveBlocked[55] = 1;
            }

            if (this.moveBlocked[32] == 1 && this.moveBlocked[33] == 1) {
                this.moveBlocked[54] = 1;
            }

            if (this.moveBlocked[31] == 1 && this.moveBlocked[40] == 1) {
                this.moveBlocked[55] = 1;
            }

            if (this.moveBlocked[32] == 1 && this.moveBlocked[40] == 1) {
                this.moveBlocked[56] = 1;
            }

            if (this.moveBlocked[34] == 1 && this.moveBlocked[34] == 1) {
                this.moveBlocked[53] = 1;
            }

            if (this.moveBlocked[20] == 1 && this.moveBlocked[21] == 1) {
                this.moveBlocked[32] = 1;
                this.moveBlocked[54] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[16] == 1) {
                this.moveBlocked[20] = 1;
                this.moveBlocked[21] = 1;
                this.moveBlocked[6] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[14] == 1) {
                this.moveBlocked[8] = 1;
                this.moveBlocked[19] = 1;
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[26] == 1 && this.moveBlocked[8] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[22] = 1;
            }

            if (this.moveBlocked[6] == 1 && this.moveBlocked[8] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[19] = 1;
                this.moveBlocked[20] = 1;
                this.moveBlocked[40] = 1;
                this.moveBlocked[55] = 1;
                this.moveBlocked[56] = 1;
            }

            if (this.moveBlocked[28] == 1 && this.moveBlocked[6] == 1 && this.moveBlocked[4] == 1) {
                this.moveBlocked[21] = 1;
            }

            if (this.moveBlocked[7] == 1 && this.moveBlocked[5] == 1 && this.moveBlocked[9] == 1) {
                this.moveBlocked[20] = 1;
                this.moveBlocked[16] = 1;
            }

            if (this.moveBlocked[9] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[17] = 1;
                this.moveBlocked[13] = 1;
            }

            if (this.moveBlocked[4] == 1 && this.moveBlocked[7] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[14] = 1;
                this.moveBlocked[19] = 1;
            }

            if (this.moveBlocked[5] == 1 && this.moveBlocked[9] == 1 && this.moveBlocked[11] == 1) {
                this.moveBlocked[18] = 1;
                this.moveBlocked[15] = 1;
            }
        }

        // Side 1 is the hero at heroIndex; any other value means the enemy at activeEnemy. With
        // all four neighbours 5, 7, 9 and 11 blocked, the hero loses canMove; for an enemy
        // turnDone is cleared.
        if (this.moveBlocked[5] == 1 && this.moveBlocked[9] == 1 && this.moveBlocked[11] == 1 && this.moveBlocked[7] == 1) {
            if (side == 1) {
                this.heroes[this.heroIndex].canMove = false;
            } else {
                this.enemies[this.activeEnemy].turnDone = false;
            }

        } else {
            // A hero that has already moved keeps canMove false, so reopening its menu does not
            // allow a second move.
            if (side == 1 && !this.heroes[this.heroIndex].canMove && !this.heroes[this.heroIndex].hasMoved) {
                this.heroes[this.heroIndex].canMove = true;
            }

        }
    }

    // Marks the cell as occupied when a living hero or enemy stands on it.
    private void markOccupied(int cell) {
        // Cells are shifted back by 22 px to compare with unit positions. The unit whose reach is
        // built stands on cell 0, so its own cell is blocked too and is not offered as a move.
        for (int i = 0; i < this.heroCount; i++) {
            if (!this.heroes[i].isDestroyed && this.heroes[i].posX == this.extendedCells[cell][0] + 22 && this.heroes[i].posY == this.extendedCells[cell][1]) {
                this.moveBlocked[cell] = 1;
            }
        }
        for (int i = 0; i < this.enemyCount; i++) {
            if (!this.enemies[i].isDestroyed && this.enemies[i].posX == this.extendedCells[cell][0] + 22 && this.enemies[i].posY == this.extendedCells[cell][1]) {
                this.moveBlocked[cell] = 1;
            }
        }
    }

    // Moves the current hero to the given cell if it is free and reachable, then checks
    // whether an enemy it can attack is in reach.
    private void moveHero(int cellCount, int targetX, int targetY) {
        // Only the first cellCount cells are searched, so the range prefix decides how far the
        // hero may go. A target that is blocked or outside the range leaves the hero where it is.
        int cell = 0;
        while (cell < cellCount) {
            if (targetX != this.extendedCells[cell][0] || targetY != this.extendedCells[cell][1] || this.moveBlocked[cell] != 0) {
                cell++;
                continue;
            }
            // Kinds 4, 9 and 10 are not placed at once. heroWalking hands the walk to run(), which
            // steps toward pendingX, pendingY and reopens the menu on arrival. Other kinds jump
            // straight to the cell, facing the direction of travel.
            if (this.heroes[this.heroIndex].kind != 4 && this.heroes[this.heroIndex].kind != 10 && this.heroes[this.heroIndex].kind != 9) {
                setFacing(targetX, targetY, this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY, 0);
                // Cell coordinate plus 22 gives the unit position.
                this.heroes[this.heroIndex].posX = targetX + 22;
                this.heroes[this.heroIndex].posY = targetY;
                this.heroWalking = false;
                this.moveRangeShown = false;
                this.unitMenuOpen = true;
                this.markerX = this.heroes[this.heroIndex].posX - 11;
                this.markerY = this.heroes[this.heroIndex].posY - 44;
                // canMove false with hasMoved true stops a second move this turn, since propagate
                // only restores canMove when hasMoved is false.
                this.heroes[this.heroIndex].canMove = false;
                this.heroes[this.heroIndex].hasMoved = true;
            } else {
                this.heroWalking = true;
                this.pendingX = this.cursorX + 22;
                this.pendingY = this.cursorY;
            }
            break;
        }
        // canAttack is rebuilt from the hero's position after this call. For walking kinds that is
        // still the start cell, and run() recomputes it on arrival.
        this.heroes[this.heroIndex].canAttack = false;
        computeAttackCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
        updateAttackFlags(this.heroes[this.heroIndex].kind);
        for (int i = 0; i < this.hitGrid.length; i++) {
            for (int j = 0; j < this.enemyCount; j++) {
                if (!this.enemies[j].isDestroyed && this.enemies[j].posX == this.hitGrid[i][0] + 22 && this.enemies[j].posY == this.hitGrid[i][1] && this.attackBlocked[i] == 0) {
                    if (canHit(this.heroes[this.heroIndex].kind, this.enemies[j].type)) {
                        this.heroes[this.heroIndex].canAttack = true;
                        break;
                    }
                    if (!this.heroes[this.heroIndex].canAttack) {
                        this.heroes[this.heroIndex].canAttack = false;
                    }
                }
            }
        }
    }

    // True when the active enemy has a hero it can attack in reach.
    public final boolean isContacted() {
        // Keeps its result in isInContact and overwrites the shared hitGrid and attackBlocked with
        // the active enemy's attack cells.
        this.enemies[activeEnemy].isInContact = false;
        computeAttackCells(this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY);
        updateAttackFlags(this.enemies[activeEnemy].type);
        // The outer loop stops at the first hero found in reach. Types 4, 9 and 10 do not count
        // contact while still walking.
        for (int i = 0; i < this.hitGrid.length && !this.enemies[activeEnemy].isInContact; i++) {
            for (int j = 0; j < this.heroCount; j++) {
                if (!this.heroes[j].isDestroyed && this.heroes[j].posX == this.hitGrid[i][0] + 22 && this.heroes[j].posY == this.hitGrid[i][1] && this.attackBlocked[i] == 0) {
                    if (canHit(this.enemies[activeEnemy].type, this.heroes[j].kind)) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 9 || this.enemies[activeEnemy].type == 10) {
                            if (!this.enemies[activeEnemy].isWalking) {
                                this.enemies[activeEnemy].isInContact = true;
                            }
                            break;
                        } else {
                            this.enemies[activeEnemy].isInContact = true;
                            break;
                        }
                    } else {
                        this.enemies[activeEnemy].isInContact = false;
                    }
                }
            }
        }
        return this.enemies[activeEnemy].isInContact;
    }

    // A type 2 enemy looks for an adjacent ally of type 0, 1 or 2 with health below 100.
    private boolean tryHealAlly() {
        // Only a type 2 enemy that has not healed this turn looks for a target. The method returns
        // healPending; when it is set, run() plays the heal and then ends the enemy's action.
        if (this.enemies[activeEnemy].type == 2 && !this.enemies[activeEnemy].hasHealed) {
            computeAdjacentCells(this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY);
            for (int k = 0; k < this.adjacentCells.length; k++) {
                for (int i = 0; i < this.enemyCount; i++) {
                    if (!this.enemies[i].isDestroyed && this.enemies[i].posX == this.adjacentCells[k][0] + 22 && this.enemies[i].posY == this.adjacentCells[k][1] && (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) && this.enemies[i].health < 100) {
                        this.enemies[activeEnemy].healPending = true;
                        this.healing = true;
                        this.enemyHealTarget = this.enemies[i];
                        this.healTargetIndex = i;
                        this.enemyHealing = true;
                        this.enemies[activeEnemy].isInContact = false;
                        this.enemies[activeEnemy].movePending = false;
                        break;
                    }
                }
            }
        } else {
            // Other enemies get healPending cleared, so the caller goes on to endEnemyAction.
            this.enemies[activeEnemy].healPending = false;
        }
        return this.enemies[activeEnemy].healPending;
    }

    // Moves the active enemy onto its target cell, or else to the first free cell
    // lying in the target's direction.
    private void moveEnemy() {
        int i;
        // Needs extendedCells and moveBlocked built for the active enemy first. The goal counts
        // only if it is a free cell in the reach. goalX and goalY are cell coordinates, so the
        // enemy ends at goalX + 22.
        for (i = 116; i > -1; i--) {
            if (this.extendedCells[i][0] == this.enemies[activeEnemy].goalX && this.extendedCells[i][1] == this.enemies[activeEnemy].goalY && this.moveBlocked[i] == 0) {
                this.goalInReach = true;
                // Types 4, 9 and 10 only start walking here; run() moves them with moveTo on later
                // ticks. goalInReach tells run() to walk toward the goal itself.
                if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                    this.enemies[activeEnemy].isWalking = true;
                } else {
                    setFacing(this.enemies[activeEnemy].goalX, this.enemies[activeEnemy].goalY, this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY, 1);
                    this.enemies[activeEnemy].posX = this.enemies[activeEnemy].goalX + 22;
                    this.enemies[activeEnemy].posY = this.enemies[activeEnemy].goalY;
                    this.enemies[activeEnemy].movePending = false;
                    this.enemies[activeEnemy].turnDone = true;
                    this.enemies[activeEnemy].isUnmoved = false;
                    // After the jump the enemy attacks if a hero is in reach, else heals if it
                    // can, else its action ends.
                    if (isContacted() || tryHealAlly()) break;
                    System.out.println("end1");
                    endEnemyAction();
                }
                break;
            }
        }
        // Goal out of reach: the scan runs from the end of the list, where the outer cells sit, so
        // outer cells are tried first. It takes the first free cell on the same side of the enemy
        // as the goal in both x and y.
        if (!this.goalInReach) {
            for (int cell = 116; cell > -1; cell--) {
                if (this.moveBlocked[cell] == 0) {
                    // Eight direction cases follow: the four diagonal quadrants, then straight
                    // down, straight up, right and left. Each treats walking types and jumping
                    // types the same way as the goal case above.
                    if (this.enemies[activeEnemy].goalX > this.enemies[activeEnemy].posX && this.enemies[activeEnemy].goalY < this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] > this.enemies[activeEnemy].posX && this.extendedCells[cell][1] < this.enemies[activeEnemy].posY) {
                            // Walking types store the chosen cell in stepX, stepY as a unit
                            // position and leave the move to moveTo in run().
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isWalking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].movePending = false;
                            this.enemies[activeEnemy].turnDone = true;
                            this.enemies[activeEnemy].isUnmoved = false;
                            if (isContacted() || tryHealAlly()) break;
                            System.out.println("end2");
                            endEnemyAction();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].goalX < this.enemies[activeEnemy].posX && this.enemies[activeEnemy].goalY < this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] < this.enemies[activeEnemy].posX && this.extendedCells[cell][1] < this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isWalking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].movePending = false;
                            this.enemies[activeEnemy].turnDone = true;
                            this.enemies[activeEnemy].isUnmoved = false;
                            if (isContacted() || tryHealAlly()) break;
                            System.out.println("end3");
                            endEnemyAction();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].goalX > this.enemies[activeEnemy].posX && this.enemies[activeEnemy].goalY > this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] > this.enemies[activeEnemy].posX && this.extendedCells[cell][1] > this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isWalking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].movePending = false;
                            this.enemies[activeEnemy].turnDone = true;
                            this.enemies[activeEnemy].isUnmoved = false;
                            if (isContacted() || tryHealAlly()) break;
                            System.out.println("end4");
                            endEnemyAction();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].goalX < this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].goalY > this.enemies[activeEnemy].posY
                            && this.extendedCells[cell][0] < this.enemies[activeEnemy].posX
                            && this.extendedCells[cell][1] > this.enemies[activeEnemy].posY) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                            this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isWalking = true;
                            break;
                        }
                        this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                        this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                        this.enemies[activeEnemy].movePending = false;
                        this.enemies[activeEnemy].turnDone = true;
                        this.enemies[activeEnemy].isUnmoved = false;
                        if (isContacted() || tryHealAlly()) {
                            break;
                        }
                        System.out.println("end5");
                        endEnemyAction();
                        break;
                    } else if (this.enemies[activeEnemy].goalX == this.enemies[activeEnemy].posX && this.enemies[activeEnemy].goalY > this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] == this.enemies[activeEnemy].posX && this.extendedCells[cell][1] > this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isWalking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].movePending = false;
                            this.enemies[activeEnemy].turnDone = true;
                            this.enemies[activeEnemy].isUnmoved = false;
                            if (isContacted() || tryHealAlly()) {
                                break;
                            }
                            System.out.println("end6");
                            endEnemyAction();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].goalX == this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].goalY < this.enemies[activeEnemy].posY
                            && this.extendedCells[cell][0] == this.enemies[activeEnemy].posX
                            && this.extendedCells[cell][1] < this.enemies[activeEnemy].posY) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                            this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isWalking = true;
                            break;
                        }
                        this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                        this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                        this.enemies[activeEnemy].movePending = false;
                        this.enemies[activeEnemy].turnDone = true;
                        this.enemies[activeEnemy].isUnmoved = false;
                        if (isContacted() || tryHealAlly()) {
                            break;
                        }
                        System.out.println("end7");
                        endEnemyAction();
                        break;
                    } else if (this.enemies[activeEnemy].goalX > this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].goalY == this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] > this.enemies[activeEnemy].posX && this.extendedCells[cell][1] == this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isWalking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].movePending = false;
                            this.enemies[activeEnemy].turnDone = true;
                            this.enemies[activeEnemy].isUnmoved = false;
                            if (isContacted()) {
                                break;
                            }
                            if (tryHealAlly()) {
                                break;
                            }
                            System.out.println("end8");
                            endEnemyAction();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].goalX < this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].goalY == this.enemies[activeEnemy].posY
                            && this.extendedCells[cell][0] < this.enemies[activeEnemy].posX
                            && this.extendedCells[cell][1] == this.enemies[activeEnemy].posY) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                            this.enemies[activeEnemy].stepX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].stepY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isWalking = true;
                            break;
                        }
                        this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                        this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                        this.enemies[activeEnemy].movePending = false;
                        this.enemies[activeEnemy].turnDone = true;
                        this.enemies[activeEnemy].isUnmoved = false;
                        if (isContacted() || tryHealAlly()) {
                            break;
                        }
                        System.out.println("end9");
                        endEnemyAction();
                        break;
                    }
                }
            }
            // The enemy is turned toward its goal afterwards, whether or not it moved.
            setFacing(this.enemies[activeEnemy].goalX, this.enemies[activeEnemy].goalY, this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY, 1);
        }
        // isUnmoved still set means no jump happened: no free cell lay toward the goal, or the
        // enemy is walking. A non-walking enemy then ends its action in place, attacking or
        // healing first if it can.
        if (this.enemies[activeEnemy].isUnmoved) {
            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                if (!this.enemies[activeEnemy].isWalking) {
                    if (!isContacted()) {
                        this.enemies[activeEnemy].movePending = false;
                        this.enemies[activeEnemy].turnDone = true;
                    }
                    System.out.println("end20");
                    endEnemyAction();
                }
            } else {
                // Enemies that cannot walk end in place: attack, heal, or hand over.
                this.enemies[activeEnemy].movePending = false;
                this.enemies[activeEnemy].turnDone = true;
                if (isContacted() || tryHealAlly()) {
                    return;
                }
                System.out.println("end10");
                endEnemyAction();
            }
        }
    }

    // Turns the hero (mode 0) or the active enemy (mode 1) to face from (curX, curY) towards (col, row).
    public final void setFacing(int col, int row, int curX, int curY, int mode) {
        // col and row are the target's pixel coordinates, not map indexes. Directions map to
        // (facing, normal): up-right (1, true), up-left (1, false), down-right (0, false),
        // down-left (0, true), down (0, true), up (1, true), right (0, false), left (0, true). If
        // both coordinates are equal, only the animation is reset.
        if (col > curX && row < curY) {
            if (mode == 0) {
                this.heroSprites[this.heroIndex].normal = true;
                this.heroes[this.heroIndex].facing = 1;
            } else if (mode == 1) {
                this.enemySprites[activeEnemy].normal = true;
                this.enemies[activeEnemy].facing = 1;
            }
        } else if (col < curX && row < curY) {
            if (mode == 0) {
                this.heroSprites[this.heroIndex].normal = false;
                this.heroes[this.heroIndex].facing = 1;
            } else if (mode == 1) {
                this.enemySprites[activeEnemy].normal = false;
                this.enemies[activeEnemy].facing = 1;
            }
        } else {
            if (col > curX && row > curY) {
                if (mode == 0) {
                    this.heroSprites[this.heroIndex].normal = false;
                    this.heroes[this.heroIndex].facing = 0;
                } else if (mode == 1) {
                    this.enemySprites[activeEnemy].normal = false;
                    this.enemies[activeEnemy].facing = 0;
                }
            } else if (col < curX && row > curY) {
                if (mode == 0) {
                    this.heroSprites[this.heroIndex].normal = true;
                    this.heroes[this.heroIndex].facing = 0;
                } else if (mode == 1) {
                    this.enemySprites[activeEnemy].normal = true;
                    this.enemies[activeEnemy].facing = 0;
                }
            } else {
                if (col == curX && row > curY) {
                    if (mode == 0) {
                        this.heroes[this.heroIndex].facing = 0;
                        this.heroSprites[this.heroIndex].normal = true;
                    } else if (mode == 1) {
                        this.enemies[activeEnemy].facing = 0;
                        this.enemySprites[activeEnemy].normal = true;
                    }
                } else if (col == curX && row < curY) {
                    if (mode == 0) {
                        this.heroes[this.heroIndex].facing = 1;
                        this.heroSprites[this.heroIndex].normal = true;
                    } else if (mode == 1) {
                        this.enemies[activeEnemy].facing = 1;
                        this.enemySprites[activeEnemy].normal = true;
                    }
                } else if (col > curX && row == curY) {
                    if (mode == 0) {
                        this.heroSprites[this.heroIndex].normal = false;
                        this.heroes[this.heroIndex].facing = 0;
                    } else if (mode == 1) {
                        this.enemySprites[activeEnemy].normal = false;
                        this.enemies[activeEnemy].facing = 0;
                    }
                } else if (col < curX && row == curY) {
                    if (mode == 0) {
                        this.heroSprites[this.heroIndex].normal = true;
                        this.heroes[this.heroIndex].facing = 0;
                    } else if (mode == 1) {
                        this.enemySprites[activeEnemy].normal = true;
                        this.enemies[activeEnemy].facing = 0;
                    }
                }
            }
        }
        // The animation is reset to facing + kind × 2 so the new facing shows at once.
        if (mode == 0) {
            this.heroSprites[this.heroIndex].setAnimation(this.heroes[this.heroIndex].facing + this.heroes[this.heroIndex].kind * 2, 0);
        } else if (mode == 1) {
            this.enemySprites[activeEnemy].setAnimation(this.enemies[activeEnemy].facing + this.enemies[activeEnemy].type * 2, 0);
        }
    }

    // Picks a cell beside a hero (or, for type 2, beside a weakened ally) as the active enemy's destination.
    private void findTarget(int cell, int EtypeNo) {
        // Called once per reach cell. The first hit sets isDiverted, after which the goal is not
        // replaced again this turn, so lower cell indexes and lower hero indexes win. The original
        // goal is kept in savedGoalX, savedGoalY and restored when the next enemy phase begins.
        for (int i = 0; i < this.heroCount; i++) {
            if (!this.heroes[i].isDestroyed) {
                // Types other than 2, 7 and 8 look for a free cell one diagonal step from a hero
                // they can hit: down-right, down-left, up-left or up-right of it.
                if (EtypeNo != 7 && EtypeNo != 8 && EtypeNo != 2) {
                    if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.moveBlocked[cell] == 0) {
                        if (canHit(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                System.out.println("1," + i);
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX;
                                // The goal becomes that cell. For a hero at (330, 242) the
                                // down-right cell is (330, 253), where the enemy will stand at
                                // (352, 253).
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.moveBlocked[cell] == 0) {
                        if (canHit(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                System.out.println("2," + i);
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX - 44;
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1] && this.moveBlocked[cell] == 0) {
                        if (canHit(EtypeNo, this.heroes[i].kind)) {
                            if (this.enemies[activeEnemy].isDiverted) {
                                break;
                            } else {
                                System.out.println("3," + i);
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX - 44;
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1] && this.moveBlocked[cell] == 0) {
                        if (canHit(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                System.out.println("4," + i);
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX;
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    }
                }
                // Types 7 and 8 look two diagonal steps away instead, the distance their attack
                // cells 6, 8, 10 and 12 cover.
                if (EtypeNo == 7 || EtypeNo == 8) {
                    if (this.heroes[i].posX + 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 22 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0) {
                        if (canHit(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX + 22;
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY + 22;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 22 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0) {
                        if (canHit(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX - 66;
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY + 22;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 22 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0) {
                        if (canHit(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX - 66;
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY - 22;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else
                        if (this.heroes[i].posX + 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 22 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0 && canHit(EtypeNo, this.heroes[i].kind)) {
                        if (!this.enemies[activeEnemy].isDiverted) {
                            this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                            this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                            this.enemies[activeEnemy].goalX = this.heroes[i].posX + 22;
                            this.enemies[activeEnemy].goalY = this.heroes[i].posY - 22;
                        }
                        this.enemies[activeEnemy].isDiverted = true;
                        break;
                    }

                }
            }
        }
        // Type 2 first looks for a wounded ally of type 0, 1 or 2 one step away. It falls back to
        // the hero search only when no ally diverted it.
        if (EtypeNo == 2) {
            for (int i = 0; i < this.enemyCount; i++) {
                if (!this.enemies[i].isDestroyed && this.enemies[i].health < 100) {
                    if (this.enemies[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY + 11 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0) {
                        System.out.println("1+++++++++++++++++++");
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.enemies[i].posX;
                                this.enemies[activeEnemy].goalY = this.enemies[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.enemies[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY + 11 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0) {
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            System.out.println("2+++++++++++++++++++");
                            if (this.enemies[activeEnemy].isDiverted) {
                                break;
                            } else {
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.enemies[i].posX - 44;
                                this.enemies[activeEnemy].goalY = this.enemies[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.enemies[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY - 11 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0) {
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            System.out.println("3+++++++++++++++++++");
                            if (!this.enemies[activeEnemy].isDiverted) {
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.enemies[i].posX - 44;
                                this.enemies[activeEnemy].goalY = this.enemies[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    } else if (this.enemies[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY - 11 == this.extendedCells[cell][1]
                            && this.moveBlocked[cell] == 0) {
                        System.out.println("4+++++++++++++++++++");
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.enemies[i].posX;
                                this.enemies[activeEnemy].goalY = this.enemies[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    }
                }
            }
            if (!this.enemies[activeEnemy].isDiverted) {
                for (int i = 0; i < this.heroCount; i++) {
                    if (!this.heroes[i].isDestroyed) {
                        if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.moveBlocked[cell] == 0) {
                            if (canHit(EtypeNo, this.heroes[i].kind)) {
                                if (!this.enemies[activeEnemy].isDiverted) {
                                    System.out.println("1," + i);
                                    this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                    this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                    this.enemies[activeEnemy].goalX = this.heroes[i].posX;
                                    this.enemies[activeEnemy].goalY = this.heroes[i].posY + 11;
                                }
                                this.enemies[activeEnemy].isDiverted = true;
                                break;
                            }
                        } else if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.moveBlocked[cell] == 0) {
                            if (canHit(EtypeNo, this.heroes[i].kind)) {
                                if (!this.enemies[activeEnemy].isDiverted) {
                                    System.out.println("2," + i);
                                    this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                    this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                    this.enemies[activeEnemy].goalX = this.heroes[i].posX - 44;
                                    this.enemies[activeEnemy].goalY = this.heroes[i].posY + 11;
                                }
                                this.enemies[activeEnemy].isDiverted = true;
                                break;
                            }
                        } else
                            if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1] && this.moveBlocked[cell] == 0) {
                            if (canHit(EtypeNo, this.heroes[i].kind)) {
                                if (!this.enemies[activeEnemy].isDiverted) {
                                    System.out.println("3," + i);
                                    this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                    this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                    this.enemies[activeEnemy].goalX = this.heroes[i].posX - 44;
                                    this.enemies[activeEnemy].goalY = this.heroes[i].posY - 11;
                                }
                                this.enemies[activeEnemy].isDiverted = true;
                                break;
                            }
                        } else if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1]
                                && this.moveBlocked[cell] == 0 && canHit(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isDiverted) {
                                System.out.println("4," + i);
                                this.enemies[activeEnemy].savedGoalX = this.enemies[activeEnemy].goalX;
                                this.enemies[activeEnemy].savedGoalY = this.enemies[activeEnemy].goalY;
                                this.enemies[activeEnemy].goalX = this.heroes[i].posX;
                                this.enemies[activeEnemy].goalY = this.heroes[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isDiverted = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    // Whether a unit of the first type can hit a unit of the second type.
    private static boolean canHit(int type1, int type2) {
        // Each rule can only set the result, so the answer is true if any rule matches. Type 12
        // against type 4 matches the second rule, while type 0 against type 4 matches none and
        // cannot hit.
        boolean result = false;

        // Rule 1: types 0 to 9 and 11 hit types 0, 1, 2, 3, 5, 6, 7, 8 and 12.
        if ((type1 == 0 || type1 == 1 || type1 == 2 || type1 == 3 || type1 == 4 || type1 == 5 || type1 == 6 || type1 == 7 || type1 == 8 || type1 == 9 || type1 == 11) && (type2 == 0 || type2 == 1 || type2 == 2 || type2 == 3 || type2 == 5 || type2 == 6 || type2 == 7 || type2 == 8 || type2 == 12)) result = true;

        // Rule 2: types 4, 10, 12 and 13 hit types 4, 9 and 10.
        if ((type1 == 12 || type1 == 10 || type1 == 4 || type1 == 13) && (type2 == 4 || type2 == 9 || type2 == 10)) result = true;

        // Rule 3: types 11, 13 and 14 hit type 14. The next two rules let types 4, 8, 9, 11, 13
        // and 14 hit types 11 and 13.
        if ((type1 == 11 || type1 == 13 || type1 == 14) && type2 == 14) result = true;

        if ((type1 == 8 || type1 == 9 || type1 == 11 || type1 == 14 || type1 == 13 || type1 == 4) && type2 == 11) result = true;

        if ((type1 == 8 || type1 == 9 || type1 == 11 || type1 == 14 || type1 == 13 || type1 == 4) && type2 == 13) result = true;

        return result;
    }

    /**
     * Finishes the active enemy's action for the cursor. The last index ends the enemy turn.
     * Otherwise the cursor and camera jump to an enemy still to act: the first one after
     * activeEnemy if there is one, else the nearest one before it. run() advances activeEnemy
     * itself.
     */
    public final void endEnemyAction() {
        System.out.println("dkd" + activeEnemy);

        if (activeEnemy == enemyCount - 1) {
            // enemyTurnOver starts the banner, after which run() begins the next player turn.
            enemyTurnOver = true;
            return;
        }
        // The backward search runs first and the forward search overrides it, so a later pending
        // enemy is preferred.
        int index = activeEnemy - 1;
        while (index > -1) {
            if (enemies[index].turnDone || enemies[index].isDestroyed) {
                index--;
                continue;
            }
            cursorX = enemies[index].posX - 22;
            cursorY = enemies[index].posY;
            cameraX = cursorX - 66;
            cameraY = cursorY - 66;
            break;
        }
        for (int next = activeEnemy + 1; next < enemyCount; next++) {
            if (!enemies[next].turnDone && !enemies[next].isDestroyed) {
                cursorX = enemies[next].posX - 22;
                cursorY = enemies[next].posY;
                cameraX = cursorX - 66;
                cameraY = cursorY - 66;
                return;
            }
        }
    }

    /**
     * Counts one hero as done and ends the player turn at zero. Otherwise the cursor jumps to a
     * hero still to act, preferring the first one after heroIndex over the nearest one before it.
     * With heroes 0 to 5, hero 2 done and heroIndex 2, the cursor goes to hero 3.
     */
    private void endHeroAction() {
        heroesToAct--;
        if (heroesToAct == 0) {
            playerTurnOver = true;
            return;
        }

        int index = heroIndex - 1;
        while (index > -1) {
            if (heroes[index].turnDone || heroes[index].isDestroyed) {
                index--;
                continue;
            }
            cursorX = heroes[index].posX - 22;
            cursorY = heroes[index].posY;
            cameraX = cursorX - 66;
            cameraY = cursorY - 66;
            break;
        }

        for (int next = heroIndex + 1; next < heroCount; next++) {
            if (heroes[next].turnDone || heroes[next].isDestroyed) continue;
            cursorX = heroes[next].posX - 22;
            cursorY = heroes[next].posY;
            cameraX = cursorX - 66;
            cameraY = cursorY - 66;
            return;
        }
    }

    /**
     * Draws the width × height region at (srcX, srcY) of image at (x, y) by clipping to the target
     * and shifting the image, then restores the full-screen clip. srcX 44 with width 44 shows the
     * second 44 px frame of a strip.
     */
    public static void drawClipped(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - srcX, y - srcY, Graphics.LEFT | Graphics.TOP);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws the marker on every free reach cell, subtracting the camera to reach screen
     * coordinates. All 117 cells are checked, so cells beyond the unit's range must already be
     * blocked.
     */
    private void drawMoveRange(Graphics graphics) {
        for (int i = 0; i < 117; i++) {
            if (this.moveBlocked[i] != 0)
                continue;
            graphics.drawImage(this.sprites[1], extendedCells[i][0] - this.cameraX, extendedCells[i][1] - this.cameraY, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Draws the attack marker on every free cell of hitGrid.
     */
    private void drawAttackRange(Graphics graphics) {
        for (int i = 0; i < 41; i++) {
            if (this.attackBlocked[i] != 0)
                continue;
            graphics.drawImage(this.sprites[2], hitGrid[i][0] - this.cameraX, hitGrid[i][1] - this.cameraY, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Draws the marker on every heal cell not flagged by computeAdjacentCells.
     */
    private void drawHealRange(Graphics graphics) {
        for (int i = 0; i < 5; i++) {
            if (this.adjacentFlags[i] != 0)
                continue;
            graphics.drawImage(this.sprites[1], adjacentCells[i][0] - this.cameraX, adjacentCells[i][1] - this.cameraY, Graphics.LEFT | Graphics.TOP);
        }
    }

    // Draws value (up to four digits) using the 8x10 digit strip in sprites[13].
    private void drawNumber(Graphics graphics, int value, int x, int y) {
        // Each digit is drawn through an 8 × 10 clip, with the strip shifted left by digit × 8.
        // For 305, digit 3 puts the strip at x - 24, 0 is drawn at x + 8, and 5 at x + 16 with the
        // strip at x + 16 - 40. Values of 10000 or more draw nothing.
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

        // The clip is restored so later drawing is not limited to the last digit.
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws one battle frame and applies its results by battleFrame, which run() raises by one per
     * tick. The shot flies in frames 0 to 25, hit explosions start at 22, damage lands at 38, and
     * quarter-health explosions show until 49. An optional counterattack fills frames 50 to 93 and
     * frame 95 closes the battle. Without a counter the battle closes at frame 50. hero and enemy
     * are the two fighters whichever side attacked.
     */
    private void drawBattle(Graphics graphics, UnitStats hero, Actor enemy) {
        int i = 0;

        // Frame 0 draws nothing beyond the black paint() has already filled.
        if (this.battleFrame == 0) {
            return;
        }

        // i is the distance in steps: the larger of the x offset in 22 px units and the y offset
        // in 11 px units. Offsets of 66 and 11 px give i = 3. It decides below whether the
        // defender can answer.
        if (this.heroAttacking) {
            if (Math.abs((hero.posX - enemy.posX) / 22) >= Math.abs((hero.posY - enemy.posY) / 11))
                i = Math.abs((hero.posX - enemy.posX) / 22);
            else
                i = Math.abs((hero.posY - enemy.posY) / 11);
        }
        else if (this.enemyAttacking) {
            if (Math.abs((enemy.posX - hero.posX) / 22) >= Math.abs((enemy.posY - hero.posY) / 11))
                i = Math.abs((enemy.posX - hero.posX) / 22);
            else {
                i = Math.abs((enemy.posY - hero.posY) / 11);
            }
        }
        // The top half shows the hero's terrain and the bottom half, from y 105, the enemy's.
        // Backdrop 1 is for kinds 4, 9 and 10, backdrop 2 for 11, 13 and 14, and 0 otherwise.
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
        // Health bars are 100 px wide and filled to the health value, so a full 100 fills them.
        if (hero.health > 0) {
            graphics.setColor(200, 48, 32);
            graphics.fillRect(21, 2, 100, 3);
            graphics.setColor(128, 0, 0);
            graphics.fillRect(21, 5, 100, 2);
            graphics.setColor(248, 240, 144);
            graphics.fillRect(21, 2, hero.health, 3);
            graphics.setColor(248, 168, 64);
            graphics.fillRect(21, 5, hero.health, 2);
        }

        // The bar frame is drawn over the bar, also when health is 0 and no bar is drawn.
        graphics.drawImage(this.sprites[6], 20, 0, Graphics.LEFT | Graphics.TOP);

        if (enemy.health > 0) {
            graphics.setColor(200, 48, 32);
            graphics.fillRect(21, 118, 100, 3);
            graphics.setColor(128, 0, 0);
            graphics.fillRect(21, 121, 100, 2);
            graphics.setColor(248, 240, 144);
            graphics.fillRect(21, 118, enemy.health, 3);
            graphics.setColor(248, 168, 64);
            graphics.fillRect(21, 121, enemy.health, 2);
        }

        graphics.drawImage(this.sprites[6], 20, 116, Graphics.LEFT | Graphics.TOP);

        // One sprite per started 25 health points: (health + 24) / 25 gives 4 at 100, 3 at 60 and
        // 1 at 1. The first two stand in the front row; the others stand 23 px right and 20 px up.
        if (hero.health > 0) {
            for (int j = 0; j < (hero.health + 24) / 25; j++) {
                if (j <= 1)
                    this.heroBattleSprites[j].setPosition(98 + j * 33, 69 + j * 6);
                else {
                    this.heroBattleSprites[j].setPosition(121 + (j - 2) * 33, 49 + (j - 2) * 6);
                }
                this.heroBattleSprites[j].setAnimation(0 + hero.kind * 2, 0);
                this.heroBattleSprites[j].paint(graphics);
            }
        }

        if (enemy.health > 0) {
            for (int j = 0; j < (enemy.health + 24) / 25; j++) {
                if (j <= 1)
                    this.enemyBattleSprites[j].setPosition(24 + j * 33, 180 + j * 6);
                else {
                    this.enemyBattleSprites[j].setPosition(47 + (j - 2) * 33, 165 + (j - 2) * 6);
                }
                // Enemy squad members use the odd animation of their type, the hero squad the even
                // one.
                this.enemyBattleSprites[j].setAnimation(1 + enemy.type * 2, 0);
                this.enemyBattleSprites[j].paint(graphics);
            }
        }

        // The first shot moves 11 px per frame in frames 0 to 11 and 22 to 25 and waits in between
        // while the hits begin. It crosses the target's half of the screen.
        if ((this.battleFrame >= 0) && (this.battleFrame < 26)) {
            if ((this.battleFrame < 12) || (this.battleFrame >= 22))
                this.projectileOffset += 11;
            if (this.heroAttacking)
                graphics.drawImage(this.attackImages[0], -63 + this.projectileOffset, 53, Graphics.LEFT | Graphics.TOP);
            else if (this.enemyAttacking) {
                graphics.drawImage(this.attackImages[0], -63 + this.projectileOffset, 158, Graphics.LEFT | Graphics.TOP);
            }
        }
        // Reset after the first shot so the counter shot starts from the left edge again.
        if (this.battleFrame == 26) this.projectileOffset = 0;
        // Four staggered hit explosions, each showing a 35 px frame for two ticks. At frame 22 the
        // strip offset is (11 - 11) × 35 = 0, and at frame 24 it is 35.
        if ((this.battleFrame >= 22) && (this.battleFrame < 32))
            if (this.heroAttacking) {
                graphics.setClip(79, 150, 35, 34);

                graphics.drawImage(this.explosionImages[0], 79 - (this.battleFrame / 2 - 11) * 35, 150, Graphics.LEFT | Graphics.TOP);
            } else if (this.enemyAttacking) {
                graphics.setClip(74, 66, 35, 34);

                graphics.drawImage(this.explosionImages[0], 74 - (this.battleFrame / 2 - 11) * 35, 66, Graphics.LEFT | Graphics.TOP);
            }
        if ((this.battleFrame >= 24) && (this.battleFrame < 34))
            if (this.heroAttacking) {
                graphics.setClip(38, 150, 35, 34);

                graphics.drawImage(this.explosionImages[0], 38 - (this.battleFrame / 2 - 12) * 35, 150, Graphics.LEFT | Graphics.TOP);
            } else if (this.enemyAttacking) {
                graphics.setClip(112, 71, 35, 34);

                graphics.drawImage(this.explosionImages[0], 112 - (this.battleFrame / 2 - 12) * 35, 71, Graphics.LEFT | Graphics.TOP);
            }
        if ((this.battleFrame >= 26) && (this.battleFrame < 36))
            if (this.heroAttacking) {
                graphics.setClip(19, 183, 35, 34);

                graphics.drawImage(this.explosionImages[0], 19 - (this.battleFrame / 2 - 13) * 35, 183, Graphics.LEFT | Graphics.TOP);
            } else if (this.enemyAttacking) {
                graphics.setClip(100, 37, 35, 34);

                graphics.drawImage(this.explosionImages[0], 100 - (this.battleFrame / 2 - 13) * 35, 37, Graphics.LEFT | Graphics.TOP);
            }
        if ((this.battleFrame >= 28) && (this.battleFrame < 38))
            if (this.heroAttacking) {
                graphics.setClip(61, 183, 35, 34);

                graphics.drawImage(this.explosionImages[0], 61 - (this.battleFrame / 2 - 14) * 35, 183, Graphics.LEFT | Graphics.TOP);
            } else if (this.enemyAttacking) {
                graphics.setClip(141, 37, 35, 34);

                graphics.drawImage(this.explosionImages[0], 141 - (this.battleFrame / 2 - 14) * 35, 37, Graphics.LEFT | Graphics.TOP);
            }
        // Damage lands once, on frame 38: the attacker's attack minus the defender's defense. A
        // killed enemy counts toward victory and pays gold. A killed hero lowers heroesToAct and
        // raises heroLosses.
        if (this.battleFrame == 38) {
            if (this.heroAttacking) {
                this.previousHealth = enemy.health;
                enemy.health -= (hero.attack - enemy.defense);
                if (enemy.health <= 0) {
                    enemy.isDestroyed = true;
                    this.killCount += 1;
                    addScore(enemy.level, enemy.type);
                }
            }
            else if (this.enemyAttacking) {
                this.previousHealth = hero.health;
                hero.health -= (enemy.attack - hero.defense);
                if (hero.health <= 0) {
                    hero.isDestroyed = true;
                    this.heroesToAct -= 1;
                    this.heroLosses += 1;
                }
            }
        }
        // One explosion for each quarter mark the hit crossed. A drop from 80 to 45 crosses 75 and
        // 50 and shows two.
        if ((this.battleFrame >= 38) && (this.battleFrame < 50))
            if (this.heroAttacking) {
                if ((enemy.health < 75) && (this.previousHealth >= 75)) {
                    graphics.setClip(73, 158, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 73 - (this.battleFrame / 2 - 19) * 50, 158, Graphics.LEFT | Graphics.TOP);
                }

                if ((enemy.health < 50) && (this.previousHealth >= 50)) {
                    graphics.setClip(40, 155, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 40 - (this.battleFrame / 2 - 19) * 50, 155, Graphics.LEFT | Graphics.TOP);
                }

                if ((enemy.health < 25) && (this.previousHealth >= 25)) {
                    graphics.setClip(16, 172, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 16 - (this.battleFrame / 2 - 19) * 50, 172, Graphics.LEFT | Graphics.TOP);
                }

                if ((enemy.health < 0) && (this.previousHealth >= 0)) {
                    graphics.setClip(51, 178, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 51 - (this.battleFrame / 2 - 19) * 50, 178, Graphics.LEFT | Graphics.TOP);
                }
            } else if (this.enemyAttacking) {
                if ((hero.health < 75) && (this.previousHealth >= 75)) {
                    graphics.setClip(125, 50, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 125 - (this.battleFrame / 2 - 19) * 50, 50, Graphics.LEFT | Graphics.TOP);
                }

                if ((hero.health < 50) && (this.previousHealth >= 50)) {
                    graphics.setClip(94, 37, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 94 - (this.battleFrame / 2 - 19) * 50, 37, Graphics.LEFT | Graphics.TOP);
                }

                if ((hero.health < 25) && (this.previousHealth >= 25)) {
                    graphics.setClip(104, 71, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 104 - (this.battleFrame / 2 - 19) * 50, 71, Graphics.LEFT | Graphics.TOP);
                }

                if ((hero.health < 0) && (this.previousHealth >= 0)) {
                    graphics.setClip(71, 58, 50, 50);

                    graphics.drawImage(this.explosionImages[1], 71 - (this.battleFrame / 2 - 19) * 50, 58, Graphics.LEFT | Graphics.TOP);
                }
            }
        // Counterattack after a hero's attack: only if the enemy can hit this hero's kind,
        // survived, and the distance i lies between its minAttackRange and maxAttackRange.
        if ((this.heroAttacking) && (this.battleFrame >= 50))
            if ((canHit(enemy.type, hero.kind)) && (!enemy.isDestroyed) && (enemy.maxAttackRange >= i) && (enemy.minAttackRange <= i)) {
                if ((this.battleFrame >= 50) && (this.battleFrame < 76)) {
                    // The counter shot moves 7 px per frame, pausing in frames 64 to 73.
                    if ((this.battleFrame < 64) || (this.battleFrame >= 74))
                        this.projectileOffset += 7;
                    graphics.drawImage(this.attackImages[1], -63 + this.projectileOffset, 158, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 66) && (this.battleFrame < 76)) {
                    graphics.setClip(74, 66, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 74 - (this.battleFrame / 2 - 33) * 35, 66, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 68) && (this.battleFrame < 78)) {
                    graphics.setClip(112, 71, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 112 - (this.battleFrame / 2 - 34) * 35, 71, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 70) && (this.battleFrame < 80)) {
                    graphics.setClip(100, 37, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 100 - (this.battleFrame / 2 - 35) * 35, 37, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 72) && (this.battleFrame < 82)) {
                    graphics.setClip(141, 37, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 141 - (this.battleFrame / 2 - 36) * 35, 37, Graphics.LEFT | Graphics.TOP);
                }

                // Counter damage is a third of the attack minus defense and is applied only when
                // positive, on frame 83. Attack 60 against defense 15 deals 20 - 15 = 5.
                if ((this.battleFrame == 83) && (this.heroAttacking)) {
                    this.previousHealth = hero.health;
                    if (enemy.attack / 3 > hero.defense)
                        hero.health -= (enemy.attack / 3 - hero.defense);
                    if (hero.health <= 0) {
                        hero.isDestroyed = true;
                        this.heroLosses += 1;
                    }
                }
                // Quarter-mark explosions for the counter, with the same thresholds as the first
                // hit.
                if ((this.battleFrame >= 82) && (this.battleFrame < 94) && (this.heroAttacking))
                {
                    if ((hero.health < 75) && (this.previousHealth >= 75)) {
                        graphics.setClip(125, 50, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 125 - (this.battleFrame / 2 - 41) * 50, 50, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((hero.health < 50) && (this.previousHealth >= 50)) {
                        graphics.setClip(94, 37, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 94 - (this.battleFrame / 2 - 41) * 50, 37, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((hero.health < 25) && (this.previousHealth >= 25)) {
                        graphics.setClip(104, 71, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 104 - (this.battleFrame / 2 - 41) * 50, 71, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((hero.health < 0) && (this.previousHealth >= 0)) {
                        graphics.setClip(71, 58, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 71 - (this.battleFrame / 2 - 41) * 50, 58, Graphics.LEFT | Graphics.TOP);
                    }
                }
            } else {
                // No counterattack: the battle closes right at frame 50. The hero's turn ends,
                // endHeroAction moves the cursor on, and the battle images are freed.
                this.battleShown = false;
                this.heroAttacking = false;
                this.attackRangeShown = false;
                this.battleFrame = 0;
                this.projectileOffset = 0;
                this.heroes[this.heroIndex] = hero;
                this.enemies[this.defenderIndex] = enemy;
                this.heroes[this.heroIndex].turnDone = true;
                this.unitMenuOpen = false;
                this.heroSelected = false;
                this.menuChoice = 0;
                this.action = -1;
                endHeroAction();
                releaseImages();
            }
        // Counterattack by the hero after an enemy's attack, under the same conditions, using the
        // hero's ranges.
        if ((this.enemyAttacking) && (this.battleFrame >= 50))
            if ((canHit(hero.kind, enemy.type)) && (!hero.isDestroyed) && (hero.maxAttackRange >= i) && (hero.minAttackRange <= i)) {
                if ((this.battleFrame >= 50) && (this.battleFrame < 76)) {
                    if ((this.battleFrame < 64) || (this.battleFrame >= 74))
                        this.projectileOffset += 7;
                    graphics.drawImage(this.attackImages[1], -63 + this.projectileOffset, 53, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 66) && (this.battleFrame <= 76)) {
                    graphics.setClip(79, 150, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 79 - (this.battleFrame / 2 - 33) * 35, 150, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 68) && (this.battleFrame <= 78)) {
                    graphics.setClip(38, 150, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 38 - (this.battleFrame / 2 - 34) * 35, 150, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 70) && (this.battleFrame <= 80)) {
                    graphics.setClip(19, 183, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 19 - (this.battleFrame / 2 - 35) * 35, 183, Graphics.LEFT | Graphics.TOP);
                }

                if ((this.battleFrame >= 72) && (this.battleFrame <= 82)) {
                    graphics.setClip(61, 183, 35, 34);

                    graphics.drawImage(this.explosionImages[0], 61 - (this.battleFrame / 2 - 36) * 35, 183, Graphics.LEFT | Graphics.TOP);
                }

                // The hero's counter deals a third of its attack minus the enemy's defense, only
                // when positive, and a kill counts and pays like a normal one.
                if ((this.battleFrame == 83) && (this.enemyAttacking)) {
                    this.previousHealth = enemy.health;
                    if (hero.attack / 3 > enemy.defense)
                        enemy.health -= (hero.attack / 3 - enemy.defense);
                    if (enemy.health <= 0) {
                        enemy.isDestroyed = true;
                        this.killCount += 1;
                        addScore(enemy.level, enemy.type);
                    }
                }
                if ((this.battleFrame >= 82) && (this.battleFrame < 94))
                {
                    if ((enemy.health < 75) && (this.previousHealth >= 75)) {
                        graphics.setClip(73, 158, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 73 - (this.battleFrame / 2 - 41) * 50, 158, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((enemy.health < 50) && (this.previousHealth >= 50)) {
                        graphics.setClip(40, 155, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 40 - (this.battleFrame / 2 - 41) * 50, 155, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((enemy.health < 25) && (this.previousHealth >= 25)) {
                        graphics.setClip(16, 172, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 16 - (this.battleFrame / 2 - 41) * 50, 172, Graphics.LEFT | Graphics.TOP);
                    }

                    if ((enemy.health < 0) && (this.previousHealth >= 0)) {
                        graphics.setClip(51, 178, 50, 50);

                        graphics.drawImage(this.explosionImages[1], 51 - (this.battleFrame / 2 - 41) * 50, 178, Graphics.LEFT | Graphics.TOP);
                    }
                }
            } else {
                // No hero counter: the enemy's action closes at frame 50 and every per-turn flag
                // of the enemy is settled so run() hands over to the next enemy.
                this.battleShown = false;
                this.attackRangeShown = false;
                this.enemyAttacking = false;
                this.battleFrame = 0;
                this.projectileOffset = 0;
                this.heroes[this.defenderIndex] = hero;
                this.enemies[this.activeEnemy] = enemy;
                this.enemies[this.activeEnemy].isInContact = false;
                this.enemies[this.activeEnemy].movePending = false;
                this.enemies[this.activeEnemy].turnDone = true;
                this.enemies[this.activeEnemy].isUnmoved = false;
                this.enemies[this.activeEnemy].hasActed = true;
                this.enemies[this.activeEnemy].isWalking = false;
                endEnemyAction();
                releaseImages();
            }
        // The clip is restored after the clipped explosion frames.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Frame 95 closes every battle that had a counterattack, settling the attacker's turn like
        // the early closes above.
        if (this.battleFrame == 95) {
            this.battleShown = false;
            this.attackRangeShown = false;
            this.battleFrame = 0;
            this.projectileOffset = 0;
            if (this.heroAttacking) {
                this.heroAttacking = false;
                this.heroes[this.heroIndex] = hero;
                this.enemies[this.defenderIndex] = enemy;
                this.heroes[this.heroIndex].turnDone = true;
                this.unitMenuOpen = false;
                this.heroSelected = false;
                this.menuChoice = 0;
                this.action = -1;
                endHeroAction();
            }
            if (this.enemyAttacking) {
                this.heroes[this.defenderIndex] = hero;
                this.enemies[this.activeEnemy] = enemy;
                this.enemyAttacking = false;
                this.enemies[this.activeEnemy].isInContact = false;
                this.enemies[this.activeEnemy].movePending = false;
                this.enemies[this.activeEnemy].turnDone = true;
                this.enemies[this.activeEnemy].isUnmoved = false;
                this.enemies[this.activeEnemy].hasActed = true;
                this.enemies[this.activeEnemy].isWalking = false;
                endEnemyAction();
            }
            releaseImages();
        }
    }

    /**
     * Draws the frame from shared state. Without a battle: the map, goal flag, range overlays,
     * cursor, units and selection, then the menu or info panel, the HUD and heal arrow. After that
     * comes at most one of victory, end dialog, defeat, pause menu, mission screen or turn banner,
     * in that priority, and finally the exit bar over everything.
     */
    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (assetsLoaded) {
            if (!battleShown) {
                // Rows run from cameraY / 22, above the top visible row, to one past the bottom.
                // Tiles are anchored at their bottom edge, row × 11 + 22, so taller tiles rise
                // above their row.
                for (int row = this.cameraY / 22; row < (this.cameraY + screenHeight) / 11 + 1; ++row) {
                    for (int col = this.cameraX / 44 - 1; col < (this.cameraX + screenWidth) / 44 + 1; ++col) {
                        // Value 0 is empty and skipped. The bounds checks keep the loops inside
                        // the map when the view reaches past its edges.
                        if (row >= 0 && col >= 0 && row < this.mapHeight && col < this.mapCols && this.map[row][col] != 0) {
                            // odd rows are shifted by half a tile
                            if (row % 2 == 0) {
                                g.drawImage(this.tileImages[this.map[row][col] - 1], col * 44 - this.cameraX, row * 11 + 22 - this.cameraY, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                g.drawImage(this.tileImages[this.map[row][col] - 1], col * 44 + 22 - this.cameraX, row * 11 + 22 - this.cameraY, Graphics.LEFT | Graphics.BOTTOM);
                            }
                        }
                    }
                }
                // Goal flags sit on the goal cell, 22 px left of the position a hero must reach:
                // 792 for 814 on level 2, 704 for 726 on level 3, 858 for 880 on level 5.
                if (!exitRequested) {
                    if (currentLevel == 2) {
                        g.setClip(792 - cameraX, 264 - cameraY, 44, 22);
                        g.drawImage(goalFlagImage, 792 - cameraX, 264 - cameraY, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    } else if (currentLevel == 3) {
                        g.setClip(704 - cameraX, 264 - cameraY, 44, 22);
                        g.drawImage(goalFlagImage, 704 - cameraX, 264 - cameraY, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    } else if (currentLevel == 5) {
                        g.setClip(858 - cameraX, 297 - cameraY, 44, 22);
                        g.drawImage(goalFlagImage, 858 - cameraX, 297 - cameraY, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                }
                // Reach cells show during a hero move and while enemyDone is set. Attack cells are
                // hidden in the enemy phase, when hitGrid holds the active enemy's cells.
                if (moveRangeShown || enemyDone) {
                    this.drawMoveRange(g);
                }
                if (attackRangeShown && !enemyPhase) {
                    this.drawAttackRange(g);
                }
                if (healRangeShown) {
                    this.drawHealRange(g);
                }
                g.drawImage(this.sprites[0], this.cursorX - this.cameraX, this.cursorY - this.cameraY, 0);

                int index;
                for (index = 0; index < this.heroCount; ++index) {
                    // The second setPosition replaces the first with screen coordinates. The
                    // overlap test uses the world position and a 37 × 27 box to skip units outside
                    // the view.
                    if (this.heroSprites[index] != null && !heroes[index].isDestroyed) {
                        this.heroSprites[index].setPosition(this.heroes[index].posX, this.heroes[index].posY);
                        this.heroSprites[index].setPosition(this.heroes[index].posX - this.cameraX, this.heroes[index].posY - this.cameraY);
                        if (rectsOverlap(this.cameraX, this.cameraY, screenWidth, screenHeight, this.heroes[index].posX, this.heroes[index].posY, 37, 27)) {
                            this.heroSprites[index].paint(g);
                        }
                    }
                }

                for (index = 0; index < this.enemyCount; ++index) {
                    if (this.enemySprites[index] != null && !this.enemies[index].isDestroyed) {
                        this.enemySprites[index].setPosition(this.enemies[index].posX, this.enemies[index].posY);
                        this.enemySprites[index].setPosition(this.enemies[index].posX - this.cameraX, this.enemies[index].posY - this.cameraY);
                        if (rectsOverlap(this.cameraX, this.cameraY, screenWidth, screenHeight, this.enemies[index].posX, this.enemies[index].posY, 37, 27)) {
                            this.enemySprites[index].paint(g);
                            g.setColor(255, 0, 0);
                            // Enemy health bar: health / 3 px inside a 33 px frame, so full health
                            // fills it.
                            g.fillRect(this.enemies[index].posX - 16 - this.cameraX, this.enemies[index].posY - 15 - this.cameraY, this.enemies[index].health / 3, 4);
                            g.setColor(255, 255, 255);
                            g.drawRect(this.enemies[index].posX - 16 - this.cameraX, this.enemies[index].posY - 15 - this.cameraY, 33, 4);
                        }
                    }
                }

                if (this.heroSelected) {
                    g.setClip(this.markerX - this.cameraX, this.markerY - this.cameraY, 24, 29);
                    // The marker strip has 24 px frames, and animFrame % 2 alternates between the
                    // first two.
                    g.drawImage(this.sprites[3], this.markerX - this.cameraX - this.animFrame % 2 * 24, this.markerY - this.cameraY, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(this.labelImages[this.heroes[this.heroIndex].kind], 0, screenHeight - 40, 0);
                    g.drawImage(this.sprites[6], 33, 198, 0);
                    g.setColor(200, 48, 32);
                    g.fillRect(34, 200, 100, 3);
                    g.setColor(128, 0, 0);
                    g.fillRect(34, 203, 100, 2);
                    g.setColor(248, 240, 144);
                    g.fillRect(34, 200, this.heroes[this.heroIndex].health, 3);
                    g.setColor(248, 168, 64);
                    g.fillRect(34, 203, this.heroes[this.heroIndex].health, 2);
                    g.setColor(255, 255, 255);
                    g.drawString("" + this.unitNames[this.heroes[this.heroIndex].kind], 37, 183, 0);

                    // Three empty stars, then one filled star per level drawn over them.
                    for (index = 0; index < 3; ++index) {
                        g.drawImage(this.sprites[10], 98 + index * 13, 185, 0);
                    }
                    for (index = 0; index < this.heroes[this.heroIndex].level; ++index) {
                        g.drawImage(this.sprites[9], 98 + index * 13, 185, 0);
                    }
                }
                // Menu entries are 24 px apart. Entry n shows the nth 14 px row of menuIcons[1],
                // because the image is drawn n × 10 px lower while the clip moves n × 24 px.
                // menuIcons[0] covers entries the hero cannot use.
                if (this.unitMenuOpen) {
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
                            if (!this.heroes[this.heroIndex].canMove && item == 0) {
                                g.drawImage(this.menuIcons[0], 68, 30, 0);
                            }
                            if (!this.heroes[this.heroIndex].canAttack && item == 1) {
                                g.drawImage(this.menuIcons[0], 68, 40, 0);
                            }
                        }
                    } else if (this.heroes[this.heroIndex].kind == 2) {
                        // Kind 2 gets the fifth entry, the heal, greyed when canHeal is false.
                        for (item = 0; item < 5; ++item) {
                            g.setClip(68, 30 + item * 24, 44, 14);
                            if (item != 4) {
                                g.drawImage(this.menuIcons[1], 68, 30 + item * 24 - item * 14, 0);
                            } else {
                                g.drawImage(this.menuIcons[1], 68, 70, 0);
                            }
                            if (!this.heroes[this.heroIndex].canMove && item == 0) {
                                g.drawImage(this.menuIcons[0], 68, 30, 0);
                            }
                            if (!this.heroes[this.heroIndex].canAttack && item == 1) {
                                g.drawImage(this.menuIcons[0], 68, 40, 0);
                            }
                            if (!this.heroes[this.heroIndex].canHeal && item == 4) {
                                g.drawImage(this.menuIcons[0], 68, 56, 0);
                            }
                        }
                    }

                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(245, 180, 53);
                    // Selection frame around entry menuChoice: three nested rectangles, 24 px per
                    // entry.
                    g.drawRect(64, 26 + 24 * this.menuChoice, 52, 20);
                    g.drawRect(66, 28 + 24 * this.menuChoice, 48, 16);
                    g.setColor(0, 0, 0);
                    g.drawRect(65, 27 + 24 * this.menuChoice, 50, 18);
                } else if (this.heroInfoOpen) {
                    g.setClip(0, 53, screenWidth, 86);

                    for (index = 0; index < 66; ++index) {
                        g.drawImage(this.sprites[5], index % 11 * 16, 53 + index / 11 * 16, 0);
                    }

                    // Stat panel: defense, attack, move range and minimum attack range. For kinds
                    // 7, 8, 11 and 12 a separator and the maximum range follow. The separator is
                    // the digit strip's eleventh glyph, since the clip at 130 with the strip at 50
                    // shows offset 80 = 10 × 8.
                    drawNumber(g, this.heroes[this.heroIndex].defense, 116, 61);
                    drawNumber(g, this.heroes[this.heroIndex].attack, 116, 83);
                    drawNumber(g, this.heroes[this.heroIndex].moveRange, 116, 105);
                    drawNumber(g, this.heroes[this.heroIndex].minAttackRange, 116, 127);
                    if (this.heroes[this.heroIndex].kind == 7 || this.heroes[this.heroIndex].kind == 8
                            || this.heroes[this.heroIndex].kind == 12 || this.heroes[this.heroIndex].kind == 11) {
                        g.setClip(130, 127, 8, 10);
                        g.drawImage(this.sprites[13], 50, 127, 0);
                        drawNumber(g, this.heroes[this.heroIndex].maxAttackRange, 144, 127);
                    }

                    g.drawImage(this.statLabelsImage, 10, 60, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else if (this.enemyInfoOpen) {
                    g.setClip(0, 53, screenWidth, 86);

                    for (index = 0; index < 66; ++index) {
                        g.drawImage(this.sprites[5], index % 11 * 16, 53 + index / 11 * 16, 0);
                    }

                    // The enemy panel mirrors the hero panel, using the enemy's type to decide on
                    // the maximum range.
                    drawNumber(g, this.enemies[this.infoEnemyIndex].defense, 116, 61);
                    drawNumber(g, this.enemies[this.infoEnemyIndex].attack, 116, 83);
                    drawNumber(g, this.enemies[this.infoEnemyIndex].moveRange, 116, 105);
                    drawNumber(g, this.enemies[this.infoEnemyIndex].minAttackRange, 116, 127);
                    if (this.enemies[this.infoEnemyIndex].type == 7 || this.enemies[this.infoEnemyIndex].type == 8
                            || this.enemies[this.infoEnemyIndex].type == 12 || this.enemies[this.infoEnemyIndex].type
                            == 11) {
                        g.setClip(130, 127, 8, 10);
                        g.drawImage(this.sprites[13], 50, 127, 0);
                        drawNumber(g, this.enemies[this.infoEnemyIndex].maxAttackRange, 144, 127);
                    }

                    g.drawImage(this.statLabelsImage, 10, 60, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }

                if (this.hudShown) {
                    // HUD: day at the top left and gold at the top right, both through drawNumber.
                    g.drawImage(this.sprites[12], 4, 3, 0);
                    drawNumber(g, this.day, 15, 6);
                    g.drawImage(this.sprites[11], 120, 3, 0);
                    drawNumber(g, this.gold, 131, 6);
                }

                // The heal arrow appears above the target and rises with arrowOffsetY.
                if (this.healing) {
                    if (this.heroHealing) {
                        g.drawImage(this.sprites[14], this.heroHealTarget.posX - this.cameraX - 4, this.heroHealTarget.posY - this.arrowOffsetY - this.cameraY, 0);
                    }

                    if (this.enemyHealing) {
                        g.drawImage(this.sprites[14], this.enemyHealTarget.posX - this.cameraX - 4, this.enemyHealTarget.posY - this.arrowOffsetY - this.cameraY, 0);
                    }
                }

                // The reward line matches the gold run() adds: winning level n adds 100 × n. Level
                // 6 has no line, and its win adds no gold.
                if (victoryShown) {
                    g.drawImage(this.winImage, (screenWidth - 165) / 2, (screenHeight - 132) / 2, 0);
                    g.setColor(255, 0, 0);
                    if (this.currentLevel == 1) {
                        GameCanvas2.drawOutlinedText(g, "Вы получили 100 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.currentLevel == 2) {
                        GameCanvas2.drawOutlinedText(g, "Вы получили 200 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.currentLevel == 3) {
                        GameCanvas2.drawOutlinedText(g, "Вы получили 300 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.currentLevel == 4) {
                        GameCanvas2.drawOutlinedText(g, "Вы получили 400 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    } else if (this.currentLevel == 5) {
                        GameCanvas2.drawOutlinedText(g, "Вы получили 500 золотых", (screenWidth - bodyFont.stringWidth("a") * 16) / 2, 175, 255, 0, 0, bodyFont);
                    }
                } else if (endFlag) {
                    // End dialog on a white screen, with text chosen by dialogStage. Stage 0 also
                    // shows 4 - startLevel, and stage 2 shows startLevel - 1 when startLevel is
                    // not 1.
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
                } else if (this.gameOver) {
                    g.drawImage(this.lostImage, (screenWidth - 131) / 2, (screenHeight - 142) / 2, 0);
                } else if (pauseMenuOpen) {
                    // Five 40 px rows, from the top: end turn, help, mission, music, exit, each
                    // with Yes at x 124 and No at 152. The selector sits at 116 + menuChoice × 28,
                    // 16 + cursorRow × 40, matching the rows keyPressed acts on.
                    if (!missionOpen) {
                        g.setClip(0, 160, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[5], 0 + tile % 11 * 16, 160 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[9], 0, 160, 0);
                        GameCanvas2.drawOutlinedText(g, "Выход?", 41, 173, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Да", 124, 173, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Нет", 152, 173, 125, 125, 125, bodyFont);

                        g.setClip(0, 120, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[4], 0 + tile % 11 * 16, 120 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[0], 0, 120, 0);
                        GameCanvas2.drawOutlinedText(g, "Музыка:", 41, 133, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Да", 124, 133, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Нет", 152, 133, 125, 125, 125, bodyFont);

                        g.setClip(0, 40, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[4], 0 + tile % 11 * 16, 40 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[11], 0, 40, 0);
                        GameCanvas2.drawOutlinedText(g, "Помощь:", 41, 53, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Да", 124, 53, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Нет", 152, 53, 125, 125, 125, bodyFont);

                        g.setClip(0, 80, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[5], 0 + tile % 11 * 16, 80 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[12], 0, 80, 0);
                        GameCanvas2.drawOutlinedText(g, "Миссия:", 41, 93, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Да", 124, 93, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Нет", 152, 93, 125, 125, 125, bodyFont);

                        g.setClip(0, 0, screenWidth, 40);
                        for (int tile = 0; tile < 33; tile++) {
                            g.drawImage(sprites[5], 0 + tile % 11 * 16, 0 + tile / 11 * 16, 0);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.drawImage(labelImages[5], 0, 0, 0);
                        GameCanvas2.drawOutlinedText(g, "Конец хода:", 41, 13, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Да", 124, 13, 125, 125, 125, bodyFont);
                        GameCanvas2.drawOutlinedText(g, "Нет", 152, 13, 125, 125, 125, bodyFont);

                        g.drawImage(selectorImage, 116 + menuChoice * 28, 16 + cursorRow * 40, 0);
                    }
                } else if (missionOpen) {
                    // 143 tiles in 11 columns cover the whole 176 × 208 screen.
                    for (int tile = 0; tile < 143; tile++) {
                        g.drawImage(sprites[5], 0 + tile % 11 * 16, 0 + tile / 11 * 16, 0);
                    }
                    GameCanvas2.drawOutlinedText(g, "Победа", (screenWidth - titleFont.stringWidth("Победа")) / 2, 2, 125, 125, 125, titleFont);
                    GameCanvas2.drawOutlinedText(g, "Проигрыш", (screenWidth - titleFont.stringWidth("Проигрыш")) / 2, 106, 125, 125, 125, titleFont);
                    // The text index is currentLevel - 1, so currentLevel must lie between 1 and 6
                    // here.
                    game.game.drawOutlinedLines(g, killTexts[currentLevel - 1], bodyFont.getHeight() + 2, titleFont.stringWidth("a"), 27, 22);
                    game.game.drawOutlinedLines(g, defeatTexts[currentLevel - 1], bodyFont.getHeight() + 2, titleFont.stringWidth("a"), 27, 126);
                } else if (enemyTurnOver) {
                    // Turn banners cover a 40 px band across the middle of the screen.
                    g.setClip(0, 77, screenWidth, 40);
                    for (int tile = 0; tile < 33; tile++) {
                        g.drawImage(sprites[5], 0 + tile % 11 * 16, 77 + tile / 11 * 16, 0);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setFont(bodyFont);
                    GameCanvas2.drawOutlinedText(g, "Ход врага закончен", 46, 90, 125, 125, 125, bodyFont);
                } else if (playerTurnOver) {
                    g.setClip(0, 77, screenWidth, 40);
                    for (int tile = 0; tile < 33; tile++) {
                        g.drawImage(sprites[5], 0 + tile % 11 * 16, 77 + tile / 11 * 16, 0);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setFont(bodyFont);
                    GameCanvas2.drawOutlinedText(g, "Ваш ход закончен", 46, 90, 125, 125, 125, bodyFont);
                }

                // The exit covers the frame in black. The bar grows 4 px per tick, reaching 100 px
                // at animFrame 25, after which only black is shown.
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
            } else if (battleShown) {
                // Battle results are applied inside drawBattle, so they advance only as frames are
                // painted. run() forces one paint per tick with serviceRepaints.
                this.drawBattle(g, this.activeHero, this.battleEnemy);
            }
        }
    }

    /**
     * Game loop, one tick about every 50 ms while loopRunning is set. Each tick checks loss and
     * win counts, then advances either normal play (hero walks, animation, the active enemy) or
     * the one modal state that is set. It then checks goal-tile wins and the exit sequence,
     * repaints and sleeps. Exceptions from a tick are swallowed and the loop continues.
     */
    public final void run() {
        // The loop holds gameThread's monitor. Setting gameThread to null later does not release
        // it; the loop ends through loopRunning.
        synchronized (gameThread) {
            while (loopRunning) {
                try {
                    frameTime = System.currentTimeMillis();
                    // Checked before modal handling on every tick, so a loss or win raised during
                    // a battle shows on the next tick.
                    if (heroLosses == heroCount && !exitRequested) {
                        gameOver = true;
                    }
                    // endFlag suppresses victory so the end dialog is not replaced.
                    if (killCount == enemyCount && !exitRequested && !endFlag) {
                        victoryShown = true;
                    }

                    // Normal play runs only with every modal flag clear, matching the guard in
                    // keyPressed.
                    if (!battleShown && !healing && !victoryShown && !gameOver && !pauseMenuOpen && !enemyTurnOver && !playerTurnOver && !exitRequested && !missionOpen && !endFlag) {
                        if (heroWalking) {
                            // On arrival the walking hero is handled like one that jumped: the
                            // menu reopens, moving is over, and canAttack is computed from the new
                            // cell.
                            if (pendingX == heroes[heroIndex].posX && pendingY == heroes[heroIndex].posY) {
                                heroWalking = false;
                                moveRangeShown = false;
                                unitMenuOpen = true;
                                markerX = heroes[heroIndex].posX - 11;
                                markerY = heroes[heroIndex].posY - 44;
                                heroes[heroIndex].canMove = false;
                                heroes[heroIndex].hasMoved = true;
                                heroes[heroIndex].canAttack = false;
                                computeAttackCells(heroes[heroIndex].posX, heroes[heroIndex].posY);
                                updateAttackFlags(heroes[heroIndex].kind);
                                for (int index = 0; index < hitGrid.length; index++) {

                                    for (int enemyIndex = 0; enemyIndex < enemyCount; enemyIndex++) {
                                        if (enemies[enemyIndex].isDestroyed || enemies[enemyIndex].posX != hitGrid[index][0] + 22 || enemies[enemyIndex].posY != hitGrid[index][1] || attackBlocked[index] != 0) {
                                            continue;
                                        }

                                        if (canHit(heroes[heroIndex].kind, enemies[enemyIndex].type)) {

                                            heroes[heroIndex].canAttack = true;
                                            break;
                                        }
                                        if (!heroes[heroIndex].canAttack) {
                                            heroes[heroIndex].canAttack = false;
                                        }
                                    }

                                }

                            } else {
                                // Step the hero one tile toward the pending target
                                if (pendingX > heroes[heroIndex].posX && pendingY > heroes[heroIndex].posY) {
                                    // Diagonal steps move 22 × 11 px, straight vertical steps 11
                                    // px and straight horizontal steps 22 px.
                                    heroes[heroIndex].posX += 22;
                                    heroes[heroIndex].posY += 11;
                                } else if (pendingX < heroes[heroIndex].posX && pendingY < heroes[heroIndex].posY) {
                                    heroes[heroIndex].posX -= 22;
                                    heroes[heroIndex].posY -= 11;
                                } else if (pendingX > heroes[heroIndex].posX && pendingY < heroes[heroIndex].posY) {
                                    heroes[heroIndex].posX += 22;
                                    heroes[heroIndex].posY -= 11;
                                } else if (pendingX < heroes[heroIndex].posX && pendingY > heroes[heroIndex].posY) {
                                    heroes[heroIndex].posX -= 22;
                                    heroes[heroIndex].posY += 11;
                                } else if (pendingX == heroes[heroIndex].posX && pendingY > heroes[heroIndex].posY) {
                                    heroes[heroIndex].posY += 11;
                                } else if (pendingX == heroes[heroIndex].posX && pendingY < heroes[heroIndex].posY) {
                                    heroes[heroIndex].posY -= 11;
                                } else if (pendingX > heroes[heroIndex].posX && pendingY == heroes[heroIndex].posY) {
                                    heroes[heroIndex].posX += 22;
                                } else if (pendingX < heroes[heroIndex].posX && pendingY == heroes[heroIndex].posY) {
                                    heroes[heroIndex].posX -= 22;
                                }
                                // Facing follows each step from the new position toward the
                                // target.
                                setFacing(pendingX, pendingY, heroes[heroIndex].posX, heroes[heroIndex].posY, 0);
                            }
                        }

                        // The marker counter runs 0 to 9 and repeats; paint() uses its parity.
                        if (heroSelected) {
                            if (animFrame < 9) {
                                animFrame++;
                            } else {
                                animFrame = 0;
                            }
                        }

                        // Only units that have not finished this turn advance their animation.
                        for (int index = 0; index < heroCount; index++) {
                            if (!heroes[index].isDestroyed && !heroes[index].turnDone) {
                                heroSprites[index].advance();
                            }
                        }

                        for (int index = 0; index < enemyCount; index++) {
                            if (!enemies[index].isDestroyed && !enemies[index].turnDone) {
                                enemySprites[index].advance();
                            }
                        }

                        // Each tick handles the active enemy. It checks contact and a possible
                        // heal, and builds the reach and moves the enemy if it must still move. On
                        // contact it opens the battle, and an idle enemy hands over to the next
                        // index.
                        if (enemyPhase) {
                            if (activeEnemy >= 0 && !enemies[activeEnemy].isDestroyed) {
                                enemies[activeEnemy].isInContact = false;
                                computeAttackCells(enemies[activeEnemy].posX, enemies[activeEnemy].posY);
                                updateAttackFlags(enemies[activeEnemy].type);
                                // Same test as isContacted, inlined. hasActed keeps an enemy that
                                // already fought from starting a second battle.
                                for (int index = 0; index < hitGrid.length && !enemies[activeEnemy].isInContact; index++) {
                                    for (int heroIdx = 0; heroIdx < heroCount; heroIdx++) {
                                        if (heroes[heroIdx].isDestroyed || heroes[heroIdx].posX != hitGrid[index][0] + 22 || heroes[heroIdx].posY != hitGrid[index][1] || attackBlocked[index] != 0) {
                                            continue;
                                        }
                                        if (canHit(enemies[activeEnemy].type, heroes[heroIdx].kind)) {
                                            if (!enemies[activeEnemy].hasActed) {
                                                if (enemies[activeEnemy].type == 4 || enemies[activeEnemy].type == 9 || enemies[activeEnemy].type == 10) {
                                                    if (!enemies[activeEnemy].isWalking) {
                                                        enemies[activeEnemy].isInContact = true;
                                                        enemies[activeEnemy].movePending = false;
                                                    }
                                                } else {
                                                    enemies[activeEnemy].isInContact = true;
                                                    enemies[activeEnemy].movePending = false;
                                                }
                                            }
                                            break;
                                        }
                                        enemies[activeEnemy].isInContact = false;
                                    }
                                }

                                // A type 2 enemy that has neither healed nor fought may heal an
                                // adjacent wounded ally of type 0, 1 or 2. Setting healing hands
                                // control to the heal branch on the next tick.
                                if (enemies[activeEnemy].type == 2 && !enemies[activeEnemy].hasHealed && !enemies[activeEnemy].hasActed) {
                                    computeAdjacentCells(enemies[activeEnemy].posX, enemies[activeEnemy].posY);
                                    for (int index = 0; index < adjacentCells.length; index++) {
                                        for (int enemyIndex = 0; enemyIndex < enemyCount; enemyIndex++) {
                                            if (enemies[enemyIndex].isDestroyed || enemies[enemyIndex].posX != adjacentCells[index][0] + 22 || enemies[enemyIndex].posY != adjacentCells[index][1] || enemies[enemyIndex].type != 0 && enemies[enemyIndex].type != 1 && enemies[enemyIndex].type != 2 || enemies[enemyIndex].health >= 100) {
                                                continue;
                                            }
                                            enemies[activeEnemy].healPending = true;
                                            healing = true;
                                            enemyHealTarget = enemies[enemyIndex];
                                            healTargetIndex = enemyIndex;
                                            enemyHealing = true;
                                            enemies[activeEnemy].isInContact = false;
                                            enemies[activeEnemy].movePending = false;
                                            break;
                                        }
                                    }
                                }

                                // The reach is built only while the enemy is not walking. It uses
                                // the same ranges by type as heroes, side 2 for propagate, and
                                // findTarget after each cell so the goal can switch to a cell next
                                // to a hero.
                                if (enemies[activeEnemy].movePending) {
                                    if (!enemies[activeEnemy].isWalking) {
                                        computeExtendedCells(enemies[activeEnemy].posX, enemies[activeEnemy].posY);
                                        // Discard cells that lie outside the map
                                        for (int index = 0; index < 117; index++) {
                                            if (extendedCells[index][0] < 0 || extendedCells[index][1] < 0 || extendedCells[index][0] > 1498 || extendedCells[index][1] > 844) {
                                                moveBlocked[index] = 1;
                                                extendedCells[index][0] = 0;
                                                extendedCells[index][1] = 0;
                                            }
                                        }

                                        // Ranges by type: 13 cells for 2, 7 and 12; 25 for 0, 1, 8
                                        // and 14; 41 for 5 and 11; 61 for 3, 6, 10 and 13; 89 for
                                        // 4; all 117 for 9.
                                        if (enemies[activeEnemy].type == 2 || enemies[activeEnemy].type == 7 || enemies[activeEnemy].type == 12) {
                                            for (int index = 0; index < 13; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                propagate(13, 2);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 13; index < 117; index++) {
                                                moveBlocked[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 0 || enemies[activeEnemy].type == 1 || enemies[activeEnemy].type == 8 || enemies[activeEnemy].type == 14) {
                                            for (int index = 0; index < 25; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                propagate(25, 2);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 25; index < 117; index++) {
                                                moveBlocked[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 5 || enemies[activeEnemy].type == 11) {
                                            for (int index = 0; index < 41; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                propagate(41, 2);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 41; index < 117; index++) {
                                                moveBlocked[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 3 || enemies[activeEnemy].type == 6 || enemies[activeEnemy].type == 10 || enemies[activeEnemy].type == 13) {
                                            for (int index = 0; index < 61; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                // Type 10 skips propagate here too, like types 4 and
                                                // 9.
                                                if (enemies[activeEnemy].type != 10) {
                                                    propagate(61, 2);
                                                }
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 61; index < 117; index++) {
                                                moveBlocked[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 4) {
                                            for (int index = 0; index < 89; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 89; index < 117; index++) {
                                                moveBlocked[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 9) {
                                            for (int index = 0; index < 117; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                        }

                                        // Already on the goal cell, which is the position minus
                                        // 22: the enemy stops, then attacks, heals or ends its
                                        // action.
                                        if (enemies[activeEnemy].goalX == enemies[activeEnemy].posX - 22 && enemies[activeEnemy].goalY == enemies[activeEnemy].posY) {
                                            enemies[activeEnemy].movePending = false;
                                            enemies[activeEnemy].turnDone = true;
                                            if (!isContacted() && !tryHealAlly()) {
                                                System.out.println("end11");
                                                endEnemyAction();
                                            }
                                        } else {
                                            // Walking types start a new move only when not already
                                            // walking.
                                            if (enemies[activeEnemy].type != 4 && enemies[activeEnemy].type != 10 && enemies[activeEnemy].type != 9) {
                                                moveEnemy();
                                            } else {
                                                if (!enemies[activeEnemy].isWalking) {
                                                    moveEnemy();
                                                }
                                            }
                                        }
                                    }
                                    // While walking, moveTo heads for the goal position when the
                                    // goal was in reach, else for the chosen step cell.
                                    if (enemies[activeEnemy].isWalking) {
                                        if (goalInReach) {
                                            enemies[activeEnemy].moveTo(enemies[activeEnemy].goalX + 22, enemies[activeEnemy].goalY);
                                        } else {
                                            enemies[activeEnemy].moveTo(enemies[activeEnemy].stepX, enemies[activeEnemy].stepY);
                                        }
                                    }
                                }
                                // The break leaves only the cell loop, so when several heroes
                                // qualify, the last one in hero order becomes the defender.
                                if (enemies[activeEnemy].isInContact) {
                                    battleShown = false;
                                    enemyAttacking = false;
                                    for (int index = 0; index < heroCount; index++) {
                                        if (!heroes[index].isDestroyed) {
                                            for (int cellIdx = 0; cellIdx < hitGrid.length; cellIdx++) {
                                                if (heroes[index].posX == hitGrid[cellIdx][0] + 22 && heroes[index].posY == hitGrid[cellIdx][1] && attackBlocked[cellIdx] == 0 && canHit(enemies[activeEnemy].type, heroes[index].kind)) {
                                                    battleShown = true;
                                                    loadImages();
                                                    activeHero = heroes[index];
                                                    battleEnemy = enemies[activeEnemy];
                                                    defenderIndex = index;
                                                    enemyAttacking = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // An idle enemy, not walking, fighting or healing, hands over to the
                            // next index. Destroyed enemies are skipped, each skip calling
                            // endEnemyAction. Landing on a destroyed last enemy ends the phase.
                            if (!enemies[activeEnemy].isWalking && !enemies[activeEnemy].isInContact && !enemies[activeEnemy].healPending) {
                                System.out.println(new StringBuffer().append("dkd   ").append(activeEnemy).toString());
                                // activeEnemy stops at the last index.
                                if (activeEnemy < enemyCount - 1) {
                                    activeEnemy++;
                                }
                                if (enemies[activeEnemy].isDestroyed) {
                                    for (int index = activeEnemy + 1; index < enemyCount && enemies[index].isDestroyed; index++) {
                                        System.out.println("jinru");
                                        activeEnemy++;
                                        endEnemyAction();
                                    }
                                }
                                if (enemies[activeEnemy].isDestroyed && activeEnemy == enemyCount - 1) {
                                    endEnemyAction();
                                }
                                // goalInReach belongs to one enemy's move and is cleared before
                                // the next enemy starts.
                                goalInReach = false;
                            }
                        }
                    } else {
                        if (battleShown) {
                            // Battle ticks stop at 98; drawBattle closes the battle at frame 50 or
                            // 95.
                            if (battleFrame < 98) {
                                battleFrame++;
                            }
                        } else if (healing) {
                            // The arrow rises 1 px per tick for 10 ticks. At 8 the heal adds the
                            // healer's level × 10, capped at 100, so a level 2 healer lifts 85 to
                            // 100, not 105. After tick 10 the healer's action ends.
                            if (arrowOffsetY < 10) {
                                arrowOffsetY++;
                                if (arrowOffsetY == 8) {
                                    if (heroHealing) {
                                        heroHealTarget.health += heroes[heroIndex].level * 10;
                                        if (heroHealTarget.health > 100) {
                                            heroHealTarget.health = 100;
                                        }
                                        heroes[healTargetIndex] = heroHealTarget;
                                        // canHeal false limits a hero to one heal per turn; the
                                        // next player turn restores it.
                                        heroes[heroIndex].canHeal = false;
                                    } else if (enemyHealing) {
                                        enemyHealTarget.health += enemies[activeEnemy].level * 10;
                                        if (enemyHealTarget.health > 100) {
                                            enemyHealTarget.health = 100;
                                        }
                                        enemies[healTargetIndex] = enemyHealTarget;
                                        enemies[activeEnemy].healPending = false;
                                        enemies[activeEnemy].hasHealed = true;
                                    }
                                }
                            } else {
                                // Heal finished: the overlay and arrow are cleared before the
                                // acting side hands over.
                                healRangeShown = false;
                                healing = false;
                                arrowOffsetY = 0;
                                if (heroHealing) {
                                    heroes[heroIndex].turnDone = true;
                                    unitMenuOpen = false;
                                    heroSelected = false;
                                    menuChoice = 0;
                                    action = -1;
                                    endHeroAction();
                                    heroHealing = false;
                                } else if (enemyHealing) {
                                    enemies[activeEnemy].movePending = false;
                                    enemies[activeEnemy].turnDone = true;
                                    enemies[activeEnemy].isUnmoved = false;
                                    enemies[activeEnemy].isInContact = false;
                                    enemies[activeEnemy].hasActed = true;
                                    enemies[activeEnemy].healPending = false;
                                    endEnemyAction();
                                    enemyHealing = false;
                                }
                            }
                        } else if (victoryShown) {
                            // Victory shows for 20 ticks. Then the next level is set, its gold
                            // bonus added, progress saved and the exit sequence started with
                            // levelComplete set.
                            if (battleFrame < 20) {
                                battleFrame++;
                            } else {
                                // When currentLevel is already 7, no level advance, gold or exit
                                // happens; only the victory screen is cleared.
                                if (currentLevel != 7) {
                                    currentLevel++;
                                    if (currentLevel == 2) {
                                        gold += 100;
                                    } else if (currentLevel == 3) {
                                        gold += 200;
                                    } else if (currentLevel == 4) {
                                        gold += 300;
                                    } else if (currentLevel == 5) {
                                        gold += 400;
                                    } else if (currentLevel == 6) {
                                        gold += 500;
                                    }
                                    levelComplete = true;
                                    game.game.saveManager = new SaveManager(game.game);
                                    game.game.saveManager.save();
                                    game.game.saveManager = null;
                                    exitRequested = true;
                                    animFrame = 0;
                                }
                                victoryShown = false;
                                battleFrame = 0;
                            }
                        } else if (endFlag) {
                            // Stage 1 sends the message with the owner's text and number and moves
                            // to stage 2 or 3 by the result.
                            if (dialogStage == 1) {
                                if (sendSms(game.smsContent, game.smsPort)) {
                                    dialogStage = 2;
                                } else {
                                    dialogStage = 3;
                                }
                                repaint();
                            }
                        } else if (gameOver) {
                            // The defeat screen shows for 20 ticks, then the level is left without
                            // completion, going back to scene 4.
                            if (battleFrame < 20) {
                                battleFrame++;
                            } else {
                                levelComplete = false;
                                gameOver = false;
                                exitRequested = true;
                                animFrame = 0;
                            }
                        } else if (pauseMenuOpen) {
                            // Pause screen counter, 0 to 9 and repeating.
                            if (battleFrame < 9) {
                                battleFrame++;
                            } else {
                                battleFrame = 0;
                            }
                        } else if (playerTurnOver) {
                            // After 15 ticks the enemy phase starts from index 0. Every living
                            // enemy is reset to move, act and heal again, and any goal diverted by
                            // findTarget is restored from the saved one.
                            if (bannerTimer < 15) {
                                bannerTimer++;
                            } else {
                                playerTurnOver = false;
                                bannerTimer = 0;
                                activeEnemy = 0;
                                enemyDone = false;
                                goalInReach = false;
                                for (int index = 0; index < enemyCount; index++) {
                                    if (!enemies[index].isDestroyed) {
                                        enemies[index].movePending = true;
                                        enemies[index].turnDone = false;
                                        enemies[index].isUnmoved = true;
                                        enemies[index].hasActed = false;
                                        enemies[index].healPending = false;
                                        enemies[index].hasHealed = false;
                                        if (enemies[index].isDiverted) {
                                            enemies[index].isDiverted = false;
                                            // A saved value of 0 counts as nothing saved and
                                            // leaves the goal as it is.
                                            if (enemies[index].savedGoalX != 0) {
                                                enemies[index].goalX = enemies[index].savedGoalX;
                                            }
                                            if (enemies[index].savedGoalY != 0) {
                                                enemies[index].goalY = enemies[index].savedGoalY;
                                            }
                                            enemies[index].savedGoalX = 0;
                                            enemies[index].savedGoalY = 0;
                                        }
                                    }
                                }
                                enemyPhase = true;
                            }
                        } else if (enemyTurnOver) {
                            // After 15 ticks the last enemy is marked done, every living hero may
                            // move, attack and heal again, heroesToAct counts only the living, and
                            // day rises.
                            if (bannerTimer >= 15) {
                                enemies[enemyCount - 1].turnDone = true;
                                enemyTurnOver = false;
                                bannerTimer = 0;
                                System.out.println("sdgadsagdg");
                                enemyPhase = false;

                                heroesToAct = heroCount;
                                for (int index = 0; index < heroCount; index++) {
                                    if (!heroes[index].isDestroyed) {
                                        heroes[index].canMove = true;
                                        heroes[index].hasMoved = false;
                                        // canAttack starts false each turn and is computed when
                                        // the hero is selected.
                                        heroes[index].canAttack = false;
                                        heroes[index].turnDone = false;
                                        heroes[index].canHeal = true;
                                    } else {
                                        heroesToAct--;
                                    }
                                }
                                day++;

                                // Center the cursor on the first hero still in play
                                for (int i = 0; i < heroCount; i++) {
                                    if (!heroes[i].isDestroyed) {
                                        cursorX = heroes[i].posX - 22;
                                        cursorY = heroes[i].posY;
                                        cameraX = cursorX - 66;
                                        cameraY = cursorY - 66;
                                        break;
                                    }
                                }
                                // Scripted goals and day limits by level. The game is lost when
                                // day reaches the limit plus one, so day 31 on level 1 ends it
                                // after 30 days.
                                if (currentLevel == 1) {
                                    if (day == 1) {
                                        // On day 1 of level 1, enemies 5 and 6 are sent toward
                                        // hero 0's start.
                                        enemies[5].goalX = 286;
                                        enemies[5].goalY = 242;
                                        enemies[6].goalX = 286;
                                        enemies[6].goalY = 242;
                                    }
                                    if (day == 31) {
                                        gameOver = true;
                                    }
                                } else if (currentLevel == 2) {
                                    // Level 2 sends pairs of enemies toward the heroes over days 1
                                    // to 5.
                                    if (day == 1) {
                                        enemies[0].goalX = 396;
                                        enemies[0].goalY = 253;
                                        enemies[4].goalX = 396;
                                        enemies[4].goalY = 253;
                                    } else if (day == 2) {
                                        enemies[1].goalX = 374;
                                        enemies[1].goalY = 264;
                                        enemies[7].goalX = 374;
                                        enemies[7].goalY = 264;
                                    } else if (day == 3) {
                                        enemies[2].goalX = 374;
                                        enemies[2].goalY = 264;
                                        enemies[8].goalX = 374;
                                        enemies[8].goalY = 264;
                                    } else if (day == 4) {
                                        enemies[6].goalX = 616;
                                        enemies[6].goalY = 385;
                                        enemies[10].goalX = 638;
                                        enemies[10].goalY = 374;
                                    } else if (day == 5) {
                                        enemies[3].goalX = 726;
                                        enemies[3].goalY = 264;
                                        enemies[9].goalX = 726;
                                        enemies[9].goalY = 286;
                                    }
                                    if (day == 51) {
                                        gameOver = true;
                                    }
                                } else if (currentLevel == 3) {
                                    if (day == 51) {
                                        gameOver = true;
                                    }
                                } else if (currentLevel == 4) {
                                    if (day == 51) {
                                        gameOver = true;
                                    }
                                } else if (currentLevel == 5) {
                                    if (day == 101) {
                                        gameOver = true;
                                    }
                                } else if (currentLevel == 6) {
                                    if (day == 101) {
                                        gameOver = true;
                                    }
                                }
                            } else {
                                bannerTimer++;
                            }
                        }
                    }

                    // Levels won by reaching a goal tile
                    if (!exitRequested && (currentLevel == 2 || currentLevel == 3 || currentLevel == 5)) {
                        if (currentLevel == 2) {
                            for (int index = 0; index < 7; index++) {
                                if (!heroes[index].isDestroyed) {
                                    if (heroes[index].posX == 814 && heroes[index].posY == 264) {
                                        heroSelected = false;
                                        unitMenuOpen = false;
                                        action = -1;
                                        menuChoice = 0;
                                        if (!exitRequested && !endFlag) {
                                            victoryShown = true;
                                        }
                                    }
                                } else if (!exitRequested) {
                                    gameOver = true;
                                }
                            }
                        } else if (currentLevel == 3) {
                            for (int index = 0; index < 4; index++) {
                                if (!heroes[index].isDestroyed) {
                                    if (heroes[index].posX == 726 && heroes[index].posY == 264) {
                                        heroSelected = false;
                                        unitMenuOpen = false;
                                        action = -1;
                                        menuChoice = 0;
                                        if (!exitRequested && !endFlag) {
                                            victoryShown = true;
                                        }
                                    }
                                } else if (!exitRequested) {
                                    gameOver = true;
                                }
                            }
                        } else if (currentLevel == 5) {
                            for (int index = 0; index < 5; index++) {
                                if (!heroes[index].isDestroyed) {
                                    if (heroes[index].posX == 880 && heroes[index].posY == 297) {
                                        heroSelected = false;
                                        unitMenuOpen = false;
                                        action = -1;
                                        menuChoice = 0;
                                        if (!exitRequested && !endFlag) {
                                            victoryShown = true;
                                        }
                                    }
                                } else if (!exitRequested) {
                                    gameOver = true;
                                }
                            }
                        }
                    }

                    // Exit sequence over about 25 ticks. Tick 1 mutes sound. Tick 9 switches the
                    // owner to scene 6 (after a win, with its dialog script) or scene 4 and starts
                    // its thread. Tick 16 plays the menu music. From tick 24 the owner's screen is
                    // shown, sound follows musicOn, and this loop stops and releases its assets.
                    if (exitRequested) {
                        if (animFrame == 1) {
                            game.sound.setSoundEnabled(false);
                        } else if (animFrame == 9) {
                            if (levelComplete) {
                                game.game.scene = 6;
                                game.game.loadDialogScript();
                            } else {
                                game.game.scene = 4;
                            }
                            game.game.paintEnabled = true;
                            game.game.menuShown = true;
                            game.game.running = true;
                            game.game.menuActive = true;
                            game.game.loadSceneImages();
                            // The owner's thread is started only if it has none.
                            if (game.game.thread == null) {
                                game.game.thread = new Thread(game.game);
                                game.game.thread.start();
                            }
                        } else if (animFrame == 16) {
                            game.sound.play("/caidan.mid", true);
                        } else if (animFrame >= 24) {
                            game.show(game.game);
                            if (game.game.musicOn) {
                                game.sound.setSoundEnabled(true);
                            } else {
                                game.sound.setSoundEnabled(false);
                            }
                            pauseMenuOpen = false;
                            animFrame = 0;
                            exitRequested = false;
                            battleFrame = 0;
                            assetsLoaded = false;
                            // loopRunning false ends this loop after the current tick. gameThread
                            // null lets loadAssets start a new thread for the next level.
                            loopRunning = false;
                            gameThread = null;
                            releaseAssets();
                            serviceRepaints();
                            repaint();
                            serviceRepaints();
                        }
                        animFrame++;
                        System.out.println(new StringBuffer().append("").append(animFrame).toString());
                    }

                    // Repaints and waits for the paint, so paint() and drawBattle run once per
                    // tick. The sleep sets the tick length.
                    repaint(0, 0, screenWidth, screenHeight);
                    serviceRepaints();
                    Thread.sleep(50L);
                    System.currentTimeMillis();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
