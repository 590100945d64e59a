/*
 * Runs every screen outside battle (opening images, sound prompt, animated intro, title menu,
 * scrolling story, per-level dialogue, unit upgrade and formation screens, loading bar and closing
 * scroll) as one Canvas whose int scene picks the behaviour in paint, keyPressed and run. A thread
 * started by the constructor advances per-scene counters about every 50 ms and forces a repaint.
 * paint draws from those counters and changes scene itself when a timed sequence ends, while
 * keyPressed changes scene on input. Most scene changes are followed by loadSceneImages, which
 * drops the previous images and fetches the new scene's set from two resource packs. Level and
 * gold live in the battle canvas held in progress, and unit levels, prices and dialogue data live
 * here; scene 2 prepares that canvas over 25 ticks and then hands the display to it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state is in public fields shared by three callers: the key-event thread (keyPressed), the
 * paint thread (paint) and the thread this class starts (run). None of them lock, so each field is
 * written by one side and read by another between ticks.
 */
public final class GameCanvas2 extends Canvas implements Runnable
{
  /**
   * Battle canvas that also carries the player's progress: currentLevel selects dialogue,
   * formation and level data, and gold pays for upgrades here. The constructor creates it, and
   * scene 2 recreates it only if the field is null.
   */
  public GameCanvas progress;
  /**
   * Owner used for display switching (show), help, about, exit and the sound object.
   */
  public GameMain game;
  /**
   * Layout is hard-coded for 176x208: the 16-px tile loops cover 11 columns (11*16 = 176) and 13
   * rows (13*16 = 208), and many coordinates are absolute pixels.
   */
  public int screenWidth = 176;
  public int screenHeight= 208;
  public Image titleBg;
  public Image titleOverlay;
  public Image blackTile;
  public Image pressKeyImage;
  /**
   * Five horizontal strip images for the intro, loaded from menu1.png to menu5.png; index i holds
   * file i+1.
   */
  public Image[] stripImages;
  /**
   * Five character images loaded from girl1.png to girl5.png, used by the intro and, in scene 6,
   * indexed by the speaker column of dialogScript when it is below 5.
   */
  public Image[] girlImages;
  public Image menuItemImage;
  public Image submenuImage;
  public Image footerImage;
  /**
   * Scene codes handled below: 9 opening images, 8 sound prompt, 0 intro animation, 4 title menu,
   * 5 story scroll, 6 dialogue, 7 upgrade and formation, 2 loading into battle, 10 closing scroll,
   * 1 closing text then exit. Starting at 9 makes the constructor's loadSceneImages fetch the two
   * opening images.
   */
  public int scene = 9; public Thread thread; public boolean menuShown = true;
  /**
   * The run loop repeats while this is true; scene 2 clears it once the battle canvas is on
   * screen, which ends the thread.
   */
  public boolean running = true; public Image backdrop;
  /**
   * In scene 4 the first key press after entering the menu only clears this, replacing the
   * blinking prompt with the menu; it is set only by the initializer here, so this happens once
   * per canvas.
   */
  public Font font; public boolean splashPending = true;
  public Image upgradeBg;
  /**
   * menuIndex is reused by several screens: title menu entry 0..4, sub-menu entry 0..1, unit index
   * 0..14 in scene 7, and the scroll row of the formation list.
   */
  public int dialogIndex = 0; public int menuIndex = 0;
  /**
   * selection picks the scene 7 button (0 upgrade, 1 formation, 2 start battle); confirmChoice
   * picks the answer in the upgrade dialog (0 yes, 1 no).
   */
  public int selection = 0; public int confirmChoice = 0;
  /**
   * purchaseState: 0 asking, 1 unit already at level 3, 2 not enough gold, 3 bought. frame is the
   * per-scene tick counter that run advances and paint reads for timing.
   */
  public int purchaseState = 0; public int frame;
  /**
   * Cycles 0..9, one step per tick, in scenes 2, 4 and 7; paint uses its parity or value mod 4 for
   * blinking and for two-frame arrow animation.
   */
  public int animUpdate = 0;
  /**
   * Left x of the first copy of each intro strip; run moves it 16 px left per tick and wraps from
   * -240 to 224.
   */
  public int[] stripX = { 0, 0, 0, 0, 0 };

  /**
   * Second copy of each strip, starting 240 px to the right of the first. Both copies step through
   * the same 30 positions 15 steps apart, so one always follows the other; the exact -240 test
   * relies on every start value and the step being multiples of 16.
   */
  public int[] stripX2 = { 240, 240, 240, 240, 240 };
  /**
   * Half-height of the visible band per intro panel, grown by one per tick up to 38; paint blacks
   * out everything outside the band.
   */
  public int[] maskOpening = { 0, 0, 0, 0, 0 };
  /**
   * Slide distance of each intro character image, grown by 4 per tick up to 88 (22 ticks).
   */
  public int[] girlOffset = { 0, 0, 0, 0, 0 };
  /**
   * Set by paint for the panel that the current frame range shows and read by run to decide which
   * strips, masks and slides to advance, so only the visible panel animates.
   */
  public boolean[] panelActive = { false, false, false, false, false };

  /**
   * Cleared once the battle canvas is shown; paint then draws nothing.
   */
  public boolean paintEnabled = true;
  /**
   * Held true during loadSceneImages so keyPressed drops input while images are being swapped.
   */
  public boolean loadingImages = false;
  /**
   * submenuOpen switches the title menu from five entries to the two-entry sub-menu; returnToMenu
   * makes the sound prompt return to the title menu instead of replaying the intro; menuActive
   * gates title menu input.
   */
  public boolean submenuOpen = false;
  public boolean returnToMenu = false;
  public boolean menuActive = true;

  public Image starEmpty; public Image starFull;
  /**
   * Two image packs, each constructed with a char and 50; every loadSceneImages calls clear on
   * both before fetching, so images fetched for one scene are not kept through the next load.
   */
  public ResourcePack mainImages = new ResourcePack('z', 50); public Image[] portraits;
  public ResourcePack sceneImages = new ResourcePack('y', 50);
  public Image selector; public Image logoImage;

  /**
   * Speaker names indexed by the first column of dialogScript; the eight entries cover speaker
   * codes 0..7 used by the scripts.
   */
  public String[] characterNames = { "Xiang", "Shawn", "Hans", "Ming", "Baoma", 
    "Capt.", "Baihe", "Xiaolin" };

  /**
   * Fifteen unit names, index-aligned with unitLevels, unitAttack, unitCost, portraits (tx0..tx14)
   * and the ids in formations.
   */
  public String[] unitNames = { "D-\u0431\u043e\u0435\u0446", "R-\u0411\u043e\u0435\u0446",
    "\u0414\u043e\u043a\u0442\u043e\u0440", "SAC", "F-\u043f\u0438\u043b\u043e\u0442",
    "\u0448\u0435\u0440\u0438\u043e\u0442", "AR-car",
    "\u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0447\u0438\u043a", "RA",
    "\u0431\u043e\u043c\u0431 \u043f\u0438\u043b\u043e\u0442", "\u041a\u043e\u0440\u0430\u0431\u043b\u044c",
    "\u043b\u043e\u0434\u043e\u0447\u043d\u0438\u043a", "ack-ack", "\u0444\u0440\u0438\u0433\u0430\u0442",
    "pigboat" };

  /**
   * Current level of each of the 15 units, 1 to 3; scene 7 refuses to raise a unit that is at 3.
   */
  public int[] unitLevels; public Image arrowImage;
  /**
   * unitAttack is only displayed; unitCost is a base price, and an upgrade from level L costs
   * unitCost*L, e.g. unit 4 at level 2 costs 360*2 = 720 gold.
   */
  public int[] unitAttack; public int[] unitCost;
  public boolean upgradeOpen;
  public boolean formationOpen;

  /**
   * Unit ids shown in the formation list, one row per level (row currentLevel-1), read two per
   * screen row; six rows cover levels 1 to 6.
   */
  public int[][] formations;

  public boolean pausedDialog;
  /**
   * Remembers the answer given in scene 8 so that scene 2 can re-enable or keep off sound after
   * the battle canvas takes over.
   */
  public boolean musicOn;

  /**
   * When this equals 10, scene 2 sets endFlag on the battle canvas as it hands over the display.
   */
  public int endState; public Image logoOverlay; public SaveManager saveManager;

  public int startLevel;

  /**
   * Body text of scene 5, wrapped at 28 characters per line by drawWrappedText and scrolled up one
   * pixel per tick.
   */
  public String story = new String("\u0412 5050 \u043d.\u044d, \u0441\u0442\u0440\u0430\u043d\u0430 \u0441\u043e\u044e\u0437\u0430 \u0438   \u0440\u0430\u0434\u0438\u043a\u0430\u043b\u044c\u043d\u0430\u044f \u0441\u0442\u0440\u0430\u043d\u0430 \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u043b\u0438 \u0434\u043e\u043b\u0433\u043e\u0441\u0440\u043e\u0447\u043d\u0443\u044e \u0431\u043e\u0440\u044c\u0431\u0443 \u0437\u0430 \u0441\u043e\u0431\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0441\u0442\u044c \u043d\u0430 \u043c\u0430\u0442\u0435\u0440\u0438\u043a\u0435 \u043e\u0434\u0438\u0441\u0441\u0435\u0439. \u0421\u0442\u0440\u0430\u043d\u0430 \u0441\u043e\u044e\u0437\u0430 \u0432\u044b\u0438\u0433\u0440\u0430\u043b\u0430 \u044d\u0442\u0443 \u0432\u043e\u0439\u043d\u0443 \u0441\u043e \u0441\u043b\u0430\u0431\u044b\u043c \u043f\u0440\u0435\u0438\u043c\u0443\u0449\u0435\u0441\u0442\u0432\u043e\u043c. \u041f\u043e\u0441\u043b\u0435 \u0432\u043e\u0439\u043d\u044b, \u043a\u043e\u043c\u0430\u043d\u0434\u0438\u0440 Elva \u0438 \u0435\u0435 \u043c\u043e\u043b\u043e\u0434\u0430\u044f \u0433\u0440\u0443\u043f\u043f\u0430 \u0434\u0435\u0432\u0443\u0448\u043a\u0438 \u0431\u044b\u043b\u0438 \u043f\u043e\u0441\u043b\u0430\u043d\u044b \u043d\u0430 \u0430\u0440\u0445\u0438\u043f\u0435\u043b\u0430\u0433 Aze, \u0447\u0442\u043e\u0431\u044b \u0438\u0441\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u044c \u0441\u043e\u0431\u044b\u0442\u0438\u044f \u044d\u043d\u0435\u0440\u0433\u0435\u0442\u0438\u0447\u0435\u0441\u043a\u043e\u0433\u043e \u043e\u0442\u0432\u0435\u0442\u0430 \u0447\u0438\u0441\u0442\u043e\u0442\u044b, \u0442\u0435\u043c \u043d\u0435 \u043c\u0435\u043d\u0435\u0435, \u0442\u0440\u0438 \u043c\u0435\u0441\u044f\u0446\u0430 \u043f\u0440\u043e\u0449\u043b\u0438 \u043c\u0438\u043c\u043e, \u043d\u0435 \u0431\u044b\u043b\u043e \u043d\u0438\u043a\u0430\u043a\u043e\u0433\u043e \u0438\u0437\u0432\u0435\u0441\u0442\u0438\u044f \u043e\u0442 \u0438\u0445.");

  /**
   * Lines of the current level's dialogue, rebuilt by loadDialogScript; dialogScript holds one
   * {speaker, x, y} row per line, with the same length for every level.
   */
  public String[] dialogLines;
  public int[][] dialogScript;

  /**
   * Sets up shared objects, starts the tick thread, loads the first scene's images and seeds unit
   * data; the thread is already running scene 9 while the rest of the constructor executes.
   */
  public GameCanvas2(GameMain gameMain)
  {

    // Small bold proportional font used by every text helper and by width measurements such as
    // stringWidth("a").
    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    this.game = gameMain;
    // The battle canvas is created up front so that progress.currentLevel and progress.gold can be
    // set and read before any battle.
    this.progress = new GameCanvas(this.game);

    // The thread runs run() on this instance; it begins ticking immediately with scene 9.
    this.thread = new Thread(this);
    this.thread.start();

    // Overwrites whatever the thread counted so far, so the first image shows for frames 5..29,
    // about 25 ticks.
    this.frame = 5;
    // scene is still 9 here, so this fetches only the two opening images; setFullScreenMode then
    // gives the canvas the whole display.
    loadSceneImages();
    setFullScreenMode(true);
    // A fresh canvas starts at level 1 with no gold; a saved game replaces these in keyPressed.
    this.progress.currentLevel = 1;
    this.progress.gold = 0;

    // Every unit starts at level 1, so its first upgrade costs exactly unitCost.
    this.unitLevels = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    this.unitAttack = new int[] { 11, 12, 10, 14, 14, 16, 13, 17, 16, 16, 
      16, 16, 16, 15, 17 };
    this.unitCost = new int[] { 120, 180, 180, 300, 360, 360, 240, 360, 
      300, 420, 420, 420, 300, 360, 480 };
    this.upgradeOpen = false;
    // Lengths 4, 5, 8, 6, 12 and 14 give, with two units per row, 2, 3, 4, 3, 6 and 7 rows in the
    // formation list.
    this.formations = new int[][] { { 0, 1, 2, 3 }, { 0, 1, 2, 3, 5 }, 
      { 0, 1, 2, 3, 5, 7, 13, 14 }, { 12, 4, 9, 10, 13, 11 }, 
      { 0, 1, 2, 6, 5, 7, 8, 9, 4, 10, 13, 11 }, 
      { 0, 1, 2, 3, 5, 7, 8, 12, 10, 9, 4, 11, 13, 14 } };
    this.formationOpen = false;
    this.musicOn = false;
    this.endState = 0;
    this.startLevel = 3;
  }

  /**
   * Swaps the image set to the one for the current scene; callers set scene first and then call
   * this. It raises loadingImages, releases the old images, fetches by file name from the two
   * packs, and lowers the flag on both the normal path and the exception path. Scenes without a
   * branch (1, 2, 5, 8, 10) end up with no newly fetched images.
   */
  public final void loadSceneImages()
  {
    this.loadingImages = true;
    try
    {
      // Runs before any fetch, so the packs are cleared first and the new scene's images are the
      // only ones fetched by this call.
      unloadSceneImages();

      // Intro needs the five character images and the five strips; file numbers are index plus
      // one.
      if (this.scene == 0) {
        this.girlImages = new Image[5];
        for (int i = 0; i < 5; i++) {
          this.girlImages[i] = this.mainImages.getImage(new StringBuffer().append("girl").append(String.valueOf(i + 1)).append(".png").toString());
        }
        this.stripImages = new Image[5];
        for (int i = 0; i < 5; i++) {
          this.stripImages[i] = this.mainImages.getImage(new StringBuffer().append("menu").append(String.valueOf(i + 1)).append(".png").toString());
        }
      } else if (this.scene == 4) {
        this.girlImages = new Image[5];
        for (int i = 0; i < 5; i++) {
          this.girlImages[i] = this.mainImages.getImage(new StringBuffer().append("girl").append(String.valueOf(i + 1)).append(".png").toString());
        }
        this.menuItemImage = this.mainImages.getImage("menucd.png");
        this.submenuImage = this.mainImages.getImage("menucd1.png");
        this.pressKeyImage = this.mainImages.getImage("ry.png");
        this.titleBg = this.mainImages.getImage("jzztpic.png");
        this.titleOverlay = this.mainImages.getImage("jzztpic1.png");
        this.blackTile = this.mainImages.getImage("black.png");
        this.footerImage = this.mainImages.getImage("gstb.png");
      }
      else if (this.scene == 6) {
        this.girlImages = new Image[5];
        for (int i = 0; i < 5; i++) {
          this.girlImages[i] = this.mainImages.getImage(new StringBuffer().append("girl").append(String.valueOf(i + 1)).append(".png").toString());
        }
        this.backdrop = this.mainImages.getImage("zzhsh.png");
        this.blackTile = this.mainImages.getImage("black.png");
      } else if (this.scene == 7) {
        this.upgradeBg = this.mainImages.getImage("zhbsh.png");
        this.starEmpty = this.sceneImages.getImage("biao10.png");
        this.starFull = this.sceneImages.getImage("biao9.png");
        this.arrowImage = this.mainImages.getImage("jt.png");
        // Portrait i comes from tx<i>.png with i from 0 to 14, matching unit indexes directly,
        // unlike the 1-based girl and menu files.
        this.portraits = new Image[15];
        for (int i = 0; i < 15; i++) {
          this.portraits[i] = this.sceneImages.getImage(new StringBuffer().append("tx").append(String.valueOf(i)).append(".png").toString());
        }
        this.blackTile = this.mainImages.getImage("black.png");
        this.mainImages.getImage("blue.png");
        this.selector = this.sceneImages.getImage("sztb.png");
      }
      else if (this.scene == 9) {
        this.logoImage = this.mainImages.getImage("logo.png");
        this.logoOverlay = this.mainImages.getImage("logo1.png");
      }
      // Cleared here and in the catch so a failed fetch never leaves keyPressed ignoring input;
      // after a failure the fields fetched before the exception keep their values and the rest
      // keep whatever unloadSceneImages left.
      this.loadingImages = false;
    }
    catch (Exception e)
    {
      System.out.println("sdgsdgds");
      this.loadingImages = false;
    }
  }

  /**
   * Nulls image fields according to the value of scene at call time, which callers have already
   * set to the scene being entered, and then clears both packs and asks for garbage collection.
   * Fields not named in the matching branch keep their references.
   */
  private void unloadSceneImages() {
    if (this.scene == 0)
    {
      this.logoImage = null;
      this.logoOverlay = null;
    } else if (this.scene == 4) {
      this.stripImages = null;
      this.girlImages = null;
    } else if (this.scene == 2) {
      this.upgradeBg = null;
      this.starEmpty = null;
      this.starFull = null;
      this.arrowImage = null;
      this.portraits = null;
      this.blackTile = null;
      this.selector = null;
    } else if (this.scene == 5) {
      this.girlImages = null;
      this.menuItemImage = null;
      this.submenuImage = null;
      this.pressKeyImage = null;
      this.titleBg = null;
      this.titleOverlay = null;
      this.blackTile = null;
      this.footerImage = null;
    } else if (this.scene == 6) {
      this.girlImages = null;
      this.menuItemImage = null;
      this.submenuImage = null;
      this.pressKeyImage = null;
      this.titleBg = null;
      this.titleOverlay = null;
      this.blackTile = null;
      this.footerImage = null;
    } else if (this.scene == 7) {
      this.backdrop = null;
      this.girlImages = null;
    } else if (this.scene == 10) {
      this.backdrop = null;
      this.girlImages = null;
    }
    // Both packs are cleared regardless of scene; System.gc only requests a collection.
    this.mainImages.clear();
    this.sceneImages.clear(); System.gc();
  }

  /**
   * Handles one key press for the current scene and performs the scene transitions driven by
   * input. Directional moves come from getGameAction, and confirm and back are matched on raw key
   * codes. Each branch changes at most one scene and reloads images where the new scene needs
   * them.
   */
  public final void keyPressed(int keyCode)
  {
    // Computed before the loading check so that directional handling below uses the device mapping
    // of UP, DOWN, LEFT and RIGHT, independent of key layout.
    int gameAction = getGameAction(keyCode);
    // Keys pressed while images are being swapped are discarded, not queued.
    if (this.loadingImages) return;

    // the left soft key, the fire key and '5' confirm; the right soft key (-7) goes back
    if (this.scene == 0)
    {
      // Any confirm key skips the rest of the intro and goes to the title menu with its images;
      // other keys are ignored.
      if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5))
      {
        this.scene = 4;
        this.frame = 0;
        loadSceneImages();
      }else {
        return;
      }
    } else {
      if (this.scene == 4) {
        // menuActive is cleared when a game is started and restored by the closing scroll, so the
        // title menu reacts only while it is on screen.
        if (this.menuActive) {
          // The first key after the prompt, of any kind, only reveals the menu and is consumed
          // here.
          if (this.splashPending) {
            this.splashPending = false; return;
          }
          switch (gameAction)
          {
          // UP wraps 0 to 4 in the main menu; in the two-entry sub-menu both UP and DOWN toggle
          // between 0 and 1.
          case UP:
            if (!this.submenuOpen) {
              if (this.menuIndex == 0)
                this.menuIndex = 4;
              else
                this.menuIndex -= 1;
            } else if (this.submenuOpen)
              this.menuIndex = (this.menuIndex == 0 ? 1 : 0);
            break;
          case DOWN:
            if (!this.submenuOpen) {
              if (this.menuIndex < 4)
                this.menuIndex += 1;
              else
                this.menuIndex = 0;
            } else if (this.submenuOpen)
              this.menuIndex = (this.menuIndex == 1 ? 0 : 1);
            break;
          }
          // Confirm acts on the entry just moved to, because the movement switch above has already
          // run for this key.
          if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5)) {
            if (!this.submenuOpen) {
              // Entry 0 opens the sub-menu and resets the cursor to its first entry.
              if (this.menuIndex == 0) {
                this.submenuOpen = true;
                this.menuIndex = 0;
              } else if (this.menuIndex == 1)
              {
                // Entry 1 reopens the sound prompt and marks that it should come back here rather
                // than replay the intro; no image load is needed because scene 8 draws only text.
                this.returnToMenu = true;
                this.scene = 8; } else {
                if (this.menuIndex == 2) {
                  // Entries 2 to 4 hand control to the owner and return without touching scene.
                  this.game.showHelp(); return;
                }if (this.menuIndex == 3) {
                  this.game.showAbout(); return;
                }if (this.menuIndex == 4) {
                  this.game.exit(); return;
                }
              }
            } else if (this.submenuOpen) {
              if (this.menuIndex == 0)
              {
                // First sub-menu entry: a save, if one exists, is loaded, and level, gold and unit
                // levels are then reset to their starting values, so only what load restores
                // beyond these three survives.
                this.saveManager = new SaveManager(this);
                if (this.saveManager.hasSave())
                {
                  this.saveManager.load();
                }
                this.saveManager = null;
                if (this.progress != null) {
                  this.progress.currentLevel = 1;
                  this.progress.gold = 0;
                  for (int i = 0; i < 15; i++) {
                    this.unitLevels[i] = 1;
                  }
                  this.unitLevels = new int[] { 1, 1, 1, 1, 1, 1, 
                    1, 1, 1, 1, 1, 1, 1, 1, 1 };
                }
                // A new game always begins with the story scroll from frame 0; menuActive is
                // cleared so title input stops.
                this.scene = 5;
                loadSceneImages();
                this.frame = 0;
                this.menuActive = false;
                this.submenuOpen = false;
                this.menuIndex = 0;
              } else if (this.menuIndex == 1) {
                // Second sub-menu entry: load the save if present; without one, the in-memory
                // progress is used as is.
                this.saveManager = new SaveManager(this);
                if (this.saveManager.hasSave()) {
                  this.saveManager.load();
                  this.submenuOpen = false;
                  this.menuIndex = 0;
                }
                this.saveManager = null;
                // Level 1 still gets the story first; any later level goes straight to that
                // level's dialogue, with its script loaded and the line index reset.
                if (this.progress.currentLevel == 1) {
                  this.scene = 5;
                  loadSceneImages();
                  this.frame = 0;
                  this.menuActive = false;
                } else {
                  this.scene = 6;
                  loadSceneImages();
                  loadDialogScript();
                  this.dialogIndex = 0;
                } }
            } }
          else if ((keyCode == -7) && (this.submenuOpen)) {
            this.submenuOpen = false;
            this.menuIndex = 0;
          }
        }
      } else if (this.scene == 5)
      {
        // Confirm skips the remaining scroll and opens level dialogue exactly as run does at frame
        // 240.
        if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5))
        {
          this.scene = 6;
          loadSceneImages();
          loadDialogScript();
          this.dialogIndex = 0;
        }
        else {
          return;
        }
      } else if (this.scene == 6)
      {
        if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5))
        {
          // Before the last line, confirm advances one line. At the last line (index length-1) it
          // leaves the dialogue instead.
          if (this.dialogIndex < this.dialogLines.length - 1) {
            if (!this.pausedDialog) {
              if ((this.progress.currentLevel == 1) && (this.dialogIndex == 4)) {
                this.pausedDialog = true;
              }
              else {
                this.dialogIndex += 1;
              }
            } else {
              this.dialogIndex += 1;
              this.pausedDialog = false;
            }
          }
          else if (this.progress.currentLevel == 7) {
            this.dialogIndex = 0;
            this.scene = 10;
            loadSceneImages();
            this.frame = 0;
          } else {
            this.dialogIndex = 0;
            this.scene = 7;
            loadSceneImages();
            this.frame = 0;
          }
        }
        else {
          return;
        }
      } else if (this.scene == 7)
      {
        // With the upgrade dialog closed, keys move between buttons, units and the formation list;
        // with it open, only the yes/no choice and confirm or back matter.
        if (!this.upgradeOpen) {
          switch (gameAction)
          {
          // LEFT and RIGHT cycle the three buttons 0..2 with wrap, and are ignored while the
          // formation list is open.
          case LEFT:
            if (!this.formationOpen) {
              if (this.selection == 0)
                this.selection = 2;
              else
                this.selection -= 1;
            }
            break;
          case RIGHT:
            if (!this.formationOpen) {
              if (this.selection < 2)
                this.selection += 1;
              else
                this.selection = 0;
            }
            break;
          // In the formation list UP stops at row 0; otherwise it cycles units, wrapping 0 to 14.
          case UP:
            if (this.formationOpen) {
              if (this.menuIndex > 0)
                this.menuIndex -= 1;
            } else if (this.menuIndex == 0)
              this.menuIndex = 14;
            else
              this.menuIndex -= 1;
            break;
          case DOWN:
            if (this.formationOpen) {
              // Stops scrolling once the last row is in the 3-row window. Example: level 3 has 8
              // ids, so (8-6)/2 = 1 and the list scrolls one row; level 1 has 4 ids, and (4-6)/2
              // is -1 in integer division, so it does not scroll at all.
              if (this.menuIndex < (this.formations[(this.progress.currentLevel - 1)].length - 6) / 2)
                this.menuIndex += 1;
            }
            else if (this.menuIndex < 14) {
              this.menuIndex += 1;
            } else {
              this.menuIndex = 0;
            }
            break;
          }
          // Confirm acts on selection even while the formation list is open; with selection 1 it
          // simply reopens the list at row 0.
          if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5))
          {
            if (this.selection == 0) {
              // The upgrade dialog opens for the unit at menuIndex, with confirmChoice and
              // purchaseState as they were last left.
              this.upgradeOpen = true;
            } else if (this.selection == 1) {
              this.formationOpen = true;
              this.menuIndex = 0;
            } else if (this.selection == 2) {
              // Starting a battle: sound is switched off before the loading bar, and run restores
              // it according to musicOn once the battle canvas is shown. menuActive is cleared so
              // the title menu is inert when scene later returns to 4.
              this.scene = 2;
              this.game.sound.setSoundEnabled(false);
              loadSceneImages();
              this.frame = 0;
              this.selection = 0;
              this.menuActive = false;
            }
          }

          // Back closes the formation list and also resets the browsed unit to index 0, even when
          // the list was not open.
          if (keyCode == -7)
          {
            this.formationOpen = false;
            this.menuIndex = 0;
          }
        }
        else {
          // With two choices, LEFT and RIGHT each just toggle between 0 and 1.
          switch (gameAction) {
          case RIGHT:
            this.confirmChoice = (this.confirmChoice == 1 ? 0 : 1);
            break;
          case LEFT:
            this.confirmChoice = (this.confirmChoice == 0 ? 1 : 0);
            break;
          }
          if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5)) {
            // "Yes" with purchaseState 0 tries the purchase; once a result is showing, the next
            // confirm closes the dialog and resets its state.
            if (this.confirmChoice == 0) {
              if (this.purchaseState == 0) {
                // Level 3 is the maximum; the price check below is not reached for it.
                if (this.unitLevels[this.menuIndex] == 3) {
                  this.purchaseState = 1;
                }
                else if (this.progress.gold < this.unitCost[this.menuIndex] * this.unitLevels[this.menuIndex])
                {
                  // Gold is short when gold < unitCost*level, e.g. 250 gold against unit 1 at
                  // level 2 (180*2 = 360).
                  this.purchaseState = 2;
                }
                else
                {
                  // Enough gold: the price is deducted and the level raised, e.g. 250 gold, unit 1
                  // at level 1 costs 180, leaving 70 gold and level 2.
                  this.progress.gold -= this.unitCost[this.menuIndex] * this.unitLevels[this.menuIndex];
                  this.unitLevels[this.menuIndex] += 1;
                  this.purchaseState = 3;
                }
              }
              else if (this.purchaseState != 0) {
                this.upgradeOpen = false;
                this.confirmChoice = 0;
                this.selection = 0;
                this.purchaseState = 0;
              }
            } else if (this.confirmChoice == 1) {
              this.upgradeOpen = false;
              this.confirmChoice = 0;
              this.selection = 0;
            }
          }
          // Back closes the dialog from any state and resets it to ask again next time.
          if (keyCode == -7) {
            this.upgradeOpen = false;
            this.confirmChoice = 0;
            this.selection = 0;
            this.purchaseState = 0;
          }
          else {
            return;
          }
        }
      }
      else if (this.scene == 8)
      {
        // Confirm means sound on: the /caidan.mid resource starts and sound is enabled. It returns
        // to the intro on first run, or straight to the title menu when opened from there.
        if ((keyCode == -6) || (keyCode == -5) || (keyCode == KEY_NUM5))
        {
          this.game.sound.play("/caidan.mid", true);
          this.game.sound.setSoundEnabled(true);
          this.musicOn = true;

          // Only the intro path reloads images; the title menu path relies on the images already
          // loaded for scene 4.
          if (!this.returnToMenu) {
            this.scene = 0;
            loadSceneImages();
            this.frame = 0;
          } else {
            this.scene = 4;
          }
        }

        // Back means sound off; the destination rule is the same as for confirm.
        if (keyCode == -7)
        {
          this.game.sound.setSoundEnabled(false);
          this.musicOn = false;

          if (!this.returnToMenu) {
            this.scene = 0;
            loadSceneImages();
            this.frame = 0;
          } else {
            this.scene = 4;
          }
        }
      } else {
        return;
      }
    }
  }

  /**
   * Replaces dialogLines and dialogScript with the pair for progress.currentLevel, covering levels
   * 1 to 7; any other level leaves both null. Each script row is {speaker, x, y}: speaker indexes
   * characterNames, and when it is below 5 also girlImages, drawn with its top-left at (x, y).
   * Speakers 5, 6 and 7 are drawn with a name only.
   */
  public final void loadDialogScript()
  {
    // Both fields are cleared first so that no previous level's lines can pair with a new script.
    this.dialogLines = null; this.dialogScript = null;

    if (this.progress.currentLevel == 1)
    {
      this.dialogLines = new String[] { 
        "Xiang,\u0413\u0434\u0435 \u0434\u0440\u0443\u0433\u0438\u0435.", 
        "\u0421\u044d\u0440,\u043e\u043d\u0438 \u0441\u043f\u044f\u0442.", 
        "!!...\u0421\u0443\u043a\u0430! \u041c\u043e\u0438 \u0431\u043e\u0439\u0446\u044b \u0438 \u0421\u043f\u044f\u0442?", 
        "Xiang, \u0441\u043a\u0430\u0436\u0438 \u0447\u0442\u043e\u0431\u044b \u043d\u0435\u043c\u0435\u0434\u043b\u0435\u043d\u043d\u043e \u0448\u043b\u0438 \u0441\u044e\u0434\u0430.", 
        "\u0414\u0430 \u0421\u044d\u0440", 
        "\u0421\u0443\u043a\u0430! \u0412\u044b \u043d\u0443\u0436\u043d\u044b \u0438 \u0412\u044b \u0441\u043f\u0438\u0442\u0435?", 
        "\u0412\u044b \u0445\u043e\u0442\u0438\u0442\u0435 \u0432\u044b\u0438\u0433\u0440\u0430\u0442\u044c \u0432 \u044d\u0442\u043e\u0439 \u0432\u043e\u0439\u043d\u0435?", 
        "\u0421\u044d\u0440... \u0421\u044d\u0440!", 
        "\u0412\u0430\u0448\u0430 \u0434\u043e\u043b\u0436\u043d\u043e\u0441\u0442\u044c \u043e\u0447\u0435\u043d\u044c \u0432\u0430\u0436\u043d\u0430.", 
        "\u0421\u044d\u0440,\u0447\u0442\u043e \u0434\u0435\u043b\u0430\u0442\u044c?", 
        "\u041d\u0443\u0436\u043d\u0430 \u043e\u0447\u0438\u0441\u0442\u0438\u0442\u044c \u043f\u043b\u0430\u043d\u0435\u0442\u0443!", 
        "\u041a\u0442\u043e \u0442\u043e \u0434\u043e\u043b\u0436\u0435\u043d \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u0441\u044f \u0442\u0443\u0434\u0430.", 
        "\u0420\u0430\u0431\u043e\u0442\u0430 \u043d\u0435 \u0431\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u043d\u0430\u044f", 
        "\u041c\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438 \u0441\u0438\u0433\u043d\u0430\u043b 5 \u0434\u043d\u0435\u0439 \u043d\u0430\u0437\u0430\u0434", 
        "\u0442\u0435\u043f\u0435\u0440\u044c \u043d\u0430\u043c \u043d\u0435\u043b\u044c\u0437\u044f \u043c\u0435\u0434\u043b\u0438\u0442\u044c!", 
        "\u0425\u043e\u0440\u043e\u0448\u043e!", 
        "\u041d\u043e \u041e\u043d\u0438 \u0436\u0435 \u0431\u0438\u043e\u043b\u043e\u0433\u0438\u0447\u0435\u0441\u043a\u0438\u0435 \u043b\u044e\u0434\u0438.", 
        "\u041c\u044b \u0440\u0430\u0437\u043d\u044b\u0435 \u0441 \u043d\u0438\u043c\u0438!", 
        "\u0412\u0441\u0451! \u041e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0441\u044f!", 
        "\u0414\u0430 \u0421\u044d\u0440!" };
      // Twenty rows for twenty lines; e.g. row {4, 42, 32} shows character image 4 at (42, 32),
      // and {5, 0, 0} shows name 5 with no image.
      this.dialogScript = new int[][] { { 5, 0, 0 }, { 0, 0, 4 }, { 5, 0, 0 }, { 5, 0, 0 }, { 0, 0, 4 }, { 5, 0, 0 }, 
        { 5, 0, 0 }, { 1, 7, 1 }, { 5, 0, 0 }, { 3, 49, 1 }, { 5, 0, 0 }, { 5, 0, 0 }, { 4, 42, 32 }, { 5, 0, 0 }, 
        { 5, 0, 0 }, { 1, 7, 1 }, { 2, 16, 1 }, { 1, 7, 1 }, { 5, 0, 0 }, { 0, 0, 4 } };
    } else if (this.progress.currentLevel == 2)
    {
      this.dialogLines = new String[] { 
        "\u041a\u043e\u0437\u043b\u044b,\u042f \u0434\u0443\u043c\u0430\u044e, \u0438\u043c\u0435\u0442\u044c \u043f\u0440\u0435\u043b\u0435\u0441\u0442\u043d\u0443\u044e \u0434\u0435\u0432\u0443\u0448\u043a\u0443,\u043d\u043e \u0432\u0440\u0430\u0433\u0430.", 
        "\u0421\u044d\u0440, \u043a\u0442\u043e \u0432\u0440\u0430\u0433\u0438? \u042f \u043d\u0438\u043a\u043e\u0433\u0434\u0430 \u043d\u0435 \u0432\u0438\u0434\u0435\u043b \u0438\u0445 \u043f\u0440\u0435\u0436\u0434\u0435.", 
        "\u042f \u043d\u0435 \u0417\u041d\u0410\u042e.", 
        "\u0415\u0441\u043b\u0438 \u043d\u043e\u0432\u044b\u0439 \u0447\u0435\u043b\u043e\u0432\u0435\u043a \u0432\u044b\u043f\u043e\u043b\u043d\u044f\u0435\u0442, \u043e\u043d\u0438 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u043e\u0442\u0435\u0440\u044f\u043b\u0438.", 
        "\u0414\u0430, \u043e\u043d\u0438 \u0437\u0430\u0432\u043e\u0435\u0432\u044b\u0432\u0430\u043b\u0438 20%.", 
        "\u0412\u044b \u0432\u0430\u0440\u0432\u0430\u0440\u044b.", 
        "\u041c\u044b \u043d\u0435 \u0433\u043e\u0432\u043e\u0440\u0438\u043c \u043d\u0430 \u044d\u0442\u043e\u0442 \u0440\u0430\u0437.", 
        "\u043c\u044b \u043e\u0431\u043d\u0430\u0440\u0443\u0436\u0438\u043b\u0438 \u043d\u0435\u043c\u043d\u043e\u0433\u043e \u0432\u0440\u0430\u0433\u043e\u0432,", 
        "maybe xiaolin is here.", 
        "\u0418\u0434\u0438 \u0418\u0414\u0418!", 
        "\u042d\u0439 \u0428\u043e\u043d,\u0418\u0434\u0438\u0442\u0435", 
        "... ...", 
        "\u0412\u0440\u0430\u0433 \u0438\u043c\u0435\u0435\u0442 \u0430\u0432\u0442\u043e-\u0431\u043e\u043b\u044c\u0448\u0443\u044e \u043f\u0443\u0448\u043a\u0443ll!", 
        "\u041d\u0435 \u041e\u0437\u0430\u0431\u043e\u0447\u0435\u043d\u043d\u044b!", 
        "\u0423\u0431\u0435\u0439 \u0418\u0445!", 
        "\u0425\u043e\u0440\u043e\u0448\u043e. \u041f\u043e\u0448\u043b\u0438!", 
        "\u0414\u0430 \u0421\u044d\u0440!" };
      this.dialogScript = new int[][] { { 1, 7, 1 }, { 0, 0, 4 }, { 5, 0, 0 }, { 4, 42, 32 }, { 2, 16, 1 }, { 1, 7, 1 }, 
        { 3, 49, 1 }, { 5, 0, 0 }, { 5, 0, 0 }, { 1, 7, 1 }, { 5, 0, 0 }, { 1, 7, 1 }, { 5, 0, 0 }, { 4, 42, 32 }, 
        { 4, 42, 32 }, { 5, 0, 0 }, { 0, 0, 4 } };
    } else if (this.progress.currentLevel == 3)
    {
      this.dialogLines = new String[] { 
        "...\u0413\u0434\u0435 \u042f... \u0413\u0434\u0435 - Xiaolin?", 
        "\u0412\u044b \u0434\u0435\u0432\u0443\u0448\u043a\u0430 Xiaolin's? \u042f - \u0432\u0430\u0448 \u043a\u043e\u043c\u0430\u043d\u0434\u0438\u0440", 
        "Shawn,\u0412\u044b \u0437\u043d\u0430\u0435\u0442\u044c\u0435 \u0433\u0434\u0435 - Xiaolin", 
        "?", 
        "\u041e\u0445! \u041c\u043e\u0439 \u0431\u043e\u0433! \u041e\u043d\u0438 - \u043d\u0435 \u0437\u0434\u0435\u0441\u044c.", 
        "\u041e\u043d\u0438 \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438 \u0432\u0430\u0436\u043d\u044b\u0435 \u0432\u0435\u0449\u0438", 
        "\u0442\u0430\u043a \u044f \u0437\u0434\u0435\u0441\u044c.", 
        "\u042d\u0442\u043e \u0445\u043e\u0440\u043e\u0448\u043e,\u0438 \u043c\u044b \u0437\u043d\u0430\u0435\u043c \u0433\u0434\u0435 - Xiaolin!", 
        "\u0421\u044d\u0440,\u043c\u044b \u0434\u043e\u043b\u0436\u043d\u044b \u043f\u043e\u043c\u043e\u0447\u044c \u0438\u043c.", 
        "\u041c\u044b \u043d\u0435 \u043f\u043e\u043c\u043e\u0436\u0435\u043c \u0438\u043c \u0442\u0435\u043f\u0435\u0440\u044c,", 
        "\u0412\u0440\u0430\u0433 \u0433\u043e\u0440\u044f\u0447\u044c!", 
        "\u0421\u044d\u0440,\u043c\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438 \u043d\u043e\u0432\u043e\u0441\u0442\u0438,", 
        "inhere have dockyard", 
        "\u0421\u044d\u0440,\u043c\u044b \u043c\u043e\u0436\u0435\u043c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u044d\u0442\u043e,", 
        "\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u043e\u0431\u0435\u0441\u043f\u0435\u0447\u0438\u0442\u044c.", 
        "\u0415\u0441\u043b\u0438 \u043c\u044b \u0445\u043e\u0442\u0438\u043c \u0437\u0430\u0445\u0432\u0430\u0442\u0438\u0442\u044c \u044d\u0442\u0438 \u043e\u0441\u0442\u0440\u043e\u0432\u0430, \u043d\u0430\u043c \u043f\u043e\u043d\u0430\u0434\u043e\u0431\u0438\u0442\u0435\u0441\u044c \u0412\u044b!", 
        "\u0412 \u043c\u043e\u0435\u0439 \u043a\u043e\u043c\u0430\u043d\u0434\u0435 \u0435\u0441\u0442\u044c \u0432\u044b!", 
        "\u0421\u044d\u0440,\u043d\u0430\u043c \u043d\u0443\u0436\u0435\u043d \u043f\u043b\u0430\u043d,", 
        "\u0421\u0435\u0439\u0447\u0430\u0441!", 
        "\u0414\u0430, \u043d\u0430\u043c \u043d\u0443\u0436\u0435\u043d \u043f\u043b\u0430\u043d, \u0447\u0435\u0440\u0435\u0437 \u0434\u0432\u0430 \u0447\u0430\u0441\u0430, \u0432\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0439\u0442\u0435\u0441\u044c", 
        "two hours,go back here.", 
        "\u0414\u0430, \u0421\u044d\u0440" };
      this.dialogScript = new int[][] { { 6, 0, 0 }, { 5, 0, 0 }, { 5, 0, 0 }, { 5, 0, 0 }, { 6, 0, 0 }, { 6, 0, 0 }, 
        { 6, 0, 0 }, { 1, 7, 1 }, { 0, 0, 4 }, { 5, 0, 0 }, { 5, 0, 0 }, { 3, 49, 1 }, { 3, 49, 1 }, { 4, 42, 32 }, 
        { 4, 42, 32 }, { 1, 7, 1 }, { 4, 42, 32 }, { 2, 16, 1 }, { 2, 16, 1 }, { 5, 0, 0 }, { 5, 0, 0 }, { 0, 0, 4 } };
    } else if (this.progress.currentLevel == 4)
    {
      this.dialogLines = new String[] { 
        "\u0425\u043e\u0440\u043e\u0448\u0430\u044f \u0440\u0430\u0431\u043e\u0442\u0430, \u043c\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438 \u043e\u0441\u0442\u0440\u043e\u0432\u0430", 
        " \u0438 \u0437\u0434\u0435\u0441\u044c \u0438\u043c\u0435\u0435\u0442\u0441\u044f \u0441\u0430\u043c\u043e\u043b\u0435\u0442.", 
        "\u0425\u0430\u0445\u0430. \u041b\u0435\u0433\u043a\u0430\u044f \u0420\u0430\u0431\u043e\u0442\u0430.", 
        "\u0414\u0430 \u0414\u0430.\u0412\u0441\u0435 \u0432\u0430\u0448 \u0432\u043a\u043b\u0430\u0434.", 
        "\u0412\u044b \u0443\u043c\u0435\u0440\u043b\u0438 \u0431\u0435\u0437 Jie.", 
        "\u042f \u043d\u0435 \u0434\u0435\u043b\u0430\u044e \u0447\u0442\u043e-\u043d\u0438\u0431\u0443\u0434\u044c,\u043c\u044b \u0430\u0432\u0435\u043d. \u0432\u043a\u043b\u0430\u0434.", 
        "\u0412 \u0432\u043e\u0437\u0434\u0443\u0445\u0435 \u042f \u043a\u043e\u0440\u043e\u043b\u044c!", 
        "\u042f \u0437\u0430\u043a\u043e\u043d\u0447\u044e \u0434\u0440\u0443\u0433\u043e\u0433\u043e \u0432\u0440\u0430\u0433\u0430.", 
        "Ok! Ming,\u042d\u0442\u043e - \u0432\u0430\u0448\u0435 \u0432\u0440\u0435\u043c\u044f.", 
        "\u043f\u0440\u043e\u0442\u0438\u0432\u043e\u0432\u043e\u0437\u0434\u0443\u0448\u043d\u0430\u044f \u043e\u0431\u043e\u0440\u043e\u043d\u0430!", 
        "\u0425\u043e\u0440\u043e\u0448\u043e, \u0421\u042d\u0420!", 
        "\u042d\u0442\u043e - \u0432\u0440\u0435\u043c\u044f \u0448\u043e\u0443!", 
        "\u042f \u0434\u0443\u043c\u0430\u044e \u0447\u0442\u043e \u042f \u043a\u043e\u0440\u043e\u043b\u044c.", 
        "\u0428\u043e\u043d \u0421\u0443\u043a\u0430,\u0422\u044b \u0434\u0443\u043c\u0430\u0435\u0448\u044c \u044d\u0442\u043e \u0438\u0433\u0440\u0430?", 
        "Shawn,\u0435\u0441\u043b\u0438 \u0412\u044b \u043b\u044e\u0431\u0438\u0442\u0435 \u044d\u0442\u043e,\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0437\u0430\u0432\u043e\u0435\u0432\u0430\u0442\u044c 10%.", 
        "Hans,\u041d\u0430\u043c\u0430\u0447\u0438\u0432\u0430\u0442\u044c \u0432\u0430\u0448\u0443 \u0431\u043e\u043b\u0442\u043e\u0432\u043d\u044e!\u042f \u0437\u043d\u0430\u044e \u0412\u0430\u0441", 
        "\u0437\u0430\u0445\u043e\u0442\u0438\u0442\u0435\u0441\u044c \u0441\u0434\u0435\u043b\u0430\u0442\u044c \u0447\u0442\u043e-\u0442\u043e \u043b\u0438\u0446\u0435 \u0434\u0435\u0432\u0443\u0448\u043a\u0438.", 
        "QQ,ha-ha!", 
        "\u0421\u0442\u043e\u043f,\u0433\u043e\u0442\u043e\u0432\u043e!", 
        "\u0411\u0438\u0442\u0432\u0430 \u0437\u0430\u0432\u0442\u0440\u0430 \u0432 5 \u0447\u0430\u0441\u043e\u0432", 
        "\u0414\u0430 \u0421\u044d\u0440!" };
      this.dialogScript = new int[][] { { 5, 0, 0 }, { 5, 0, 0 }, { 1, 7, 1 }, { 4, 42, 32 }, { 4, 42, 32 }, { 0, 0, 4 }, 
        { 3, 49, 1 }, { 3, 49, 1 }, { 5, 0, 0 }, { 5, 0, 0 }, { 2, 16, 1 }, { 2, 16, 1 }, { 1, 7, 1 }, { 5, 0, 0 }, 
        { 2, 16, 1 }, { 1, 7, 1 }, { 1, 7, 1 }, { 6, 0, 0 }, { 5, 0, 0 }, { 5, 0, 0 }, { 0, 0, 4 } };
    } else if (this.progress.currentLevel == 5)
    {
      this.dialogLines = new String[] { 
        "\u041d\u0430 \u044d\u0442\u043e\u0442 \u0440\u0430\u0437, \u043e\u0447\u0435\u043d\u044c \u043b\u0435\u0433\u043a\u043e.", 
        "\u0414\u0430,\u043d\u0435\u043f\u0440\u0438\u044f\u0442\u0435\u043b\u044c - 70%.", 
        "\u0412\u0440\u0430\u0433 \u0438\u0441\u043f\u0443\u0433\u0430\u043b\u0441\u044f!", 
        "\u0418\u0434\u0438\u043e\u0442! \u0428\u043e\u043d,\u043d\u0435 \u0433\u043e\u0432\u043e\u0440\u0438\u0442 \u044d\u0442\u043e \u0441\u043d\u043e\u0432\u0430.", 
        "\u0441\u044d\u0440, \u042f \u043f\u043e\u043b\u0443\u0447\u0430 \u043d\u043e\u0432\u043e\u0441\u0442\u0438 . \u0412 frion \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0438\u043c\u0435\u044e\u0442\u0441\u044f \u0432\u0440\u0430\u0433\u0438!", 
        "\u041c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043d\u0435\u043f\u0440\u0438\u044f\u0442\u0435\u043b\u044c \u0438\u0441\u043a\u0443\u0448\u0435\u043d.", 
        "\u0421\u044d\u0440,\u043c\u044b \u0441\u0442\u0430\u043d\u043e\u0432\u0438\u043c\u0441\u044f \u0437\u0434\u0435\u0441\u044c,\u043c\u044b \u043d\u0435 \u0432\u0435\u0440\u043d\u0435\u043c\u0441\u044f.", 
        "\u0414\u0430,\u043c\u044b \u0433\u043e\u0442\u043e\u0432\u044b, 1 \u0447\u0430\u0441\u043e\u043c \u043f\u043e\u0437\u0436\u0435 , \u043c\u044b \u043d\u0430\u043f\u0430\u0434\u0430\u0435\u043c!" };
      this.dialogScript = new int[][] { { 4, 42, 32 }, { 2, 16, 1 }, { 1, 7, 1 }, { 5, 0, 0 }, { 0, 0, 4 }, { 5, 0, 0 }, 
        { 4, 42, 32 }, { 5, 0, 0 } };
    } else if (this.progress.currentLevel == 6)
    {
      this.dialogLines = new String[] { 
        "\u0425\u043e\u0440\u043e\u0448\u0430\u044f \u0440\u0430\u0431\u043e\u0442\u0430, \u043a\u043e\u0442\u043e\u0440\u0443\u044e \u043c\u044b \u0431\u0435\u0440\u0435\u043c \u044d\u0442\u043e \u043f\u0440\u043e\u0441\u0442\u0440\u0430\u043d\u0441\u0442\u0432\u043e.", 
        "next we attack island remember", 
        "\u043c\u044b \u0442\u0440\u0435\u0431\u0443\u0435\u043c Xiaolin \u0438 \u0435\u0433\u043e grils.", 
        "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 \u043f\u043e\u043f\u0440\u043e\u0441\u0438\u0442\u0435, \u0447\u0442\u043e\u0431\u044b \u0441\u0434\u0435\u043b\u0430\u0442\u044c \u044d\u0442\u043e!", 
        "\u041d\u0435 \u041e\u0437\u0430\u0431\u043e\u0447\u0435\u043d\u043d\u044b!", 
        "Baihe \u043d\u0435 \u041e\u0437\u0430\u0431\u043e\u0447\u0435\u043d\u043d\u043e\u0441\u0442\u044c, \u043c\u044b \u043c\u043e\u0436\u0435\u043c \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0438\u043c.", 
        "\u0423\u0431\u0435\u0439\u0442\u0435 \u043d\u0435\u043f\u0440\u0438\u044f\u0442\u0435\u043b\u044f, \u043a\u043e\u0442\u043e\u0440\u044b\u043c \u042f \u0434\u0435\u043b\u0430\u044e \u044d\u0442\u043e, \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0439\u0442\u0435\u0441\u044c \u043a \u043d\u0438\u043c.", 
        "\u041c\u044b \u0431\u0435\u0440\u0435\u043c \u044d\u0442\u043e \u043f\u0440\u043e\u0441\u0442\u0440\u0430\u043d\u0441\u0442\u0432\u043e ,\u0445\u043e\u0440\u043e\u0448\u0435\u0435 ,", 
        "\u043d\u043e \u043f\u043e\u0447\u0435\u043c\u0443 \u0432\u0440\u0430\u0433 \u043b\u0435\u0442\u0438\u0442 \u0432 \u043a\u043e\u0441\u043c\u043e\u0441?", 
        "\u041f\u0440\u0438\u0445\u043e\u0434\u0438\u0442\u0435 \u043d\u0430,\u043d\u0430\u043c \u043d\u0443\u0436\u043d\u043e \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0442\u044c \u0438\u043c \u0441\u043d\u0430\u0447\u0430\u043b\u0430.", 
        "\u041c\u044b \u043e\u0444\u043e\u0440\u043c\u043b\u044f\u0435\u043c xiaolin \u0438 \u0434\u0435\u0432\u0443\u0448\u0435\u043a.", 
        "\u041c\u044b \u043f\u043e\u043b\u0443\u0447\u0430\u0435\u043c \u043a\u043e\u0433\u0434\u0430-\u043b\u0438\u0431\u043e \u0432\u0435\u0449\u044c \u0442\u0435\u043f\u0435\u0440\u044c,\u043c\u044b \u0430\u0442\u0430\u043a\u0443\u0435\u043c \u0447\u0430\u0441\u043e\u043c \u043f\u043e\u0437\u0436\u0435" };
      this.dialogScript = new int[][] { { 5, 0, 0 }, { 5, 0, 0 }, { 5, 0, 0 }, { 6, 0, 0 }, { 1, 7, 1 }, { 0, 0, 4 }, 
        { 4, 42, 32 }, { 2, 16, 1 }, { 2, 16, 1 }, { 1, 7, 1 }, { 5, 0, 0 }, { 5, 0, 0 } };
    } else if (this.progress.currentLevel == 7)
    {
      this.dialogLines = new String[] { 
        "Xiaolin  ... ... \u0445\u043e\u0440\u043e\u0448\u043e?", 
        "\u041d\u0443\u0436\u043d\u043e \u0432\u044b\u0431\u0440\u0430\u0442\u044c \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0443.", 
        "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u044e \u0432\u0430\u0441,\u0441\u044d\u0440.", 
        "\u0412\u043d\u0435\u0437\u0430\u043f\u043d\u0430\u044f \u0430\u0442\u0430\u043a\u0430, \u042f \u043d\u0438\u043a\u043e\u0433\u0434\u0430 \u043d\u0435 \u0432\u0438\u0434\u0435\u043b \u0438\u0445 \u043f\u0440\u0435\u0436\u0434\u0435", 
        "\u042f \u043d\u0435 \u0437\u043d\u0430\u044e , \u042f \u043f\u0440\u043e\u0441\u0442\u043e \u043f\u043e\u043b\u0443\u0447\u0438\u043b \u043f\u0440\u0438\u043a\u0430\u0437 \u0438\u0434\u0442\u0438 \u0441\u044e\u0434\u0430", 
        "\u042f \u043e\u0431\u043d\u0430\u0440\u0443\u0436\u0438\u043b \u0447\u0442\u043e \u044d\u043d\u0435\u0440\u0433\u0438\u044f \u043f\u0435\u0440\u0435\u043c\u0435\u0449\u0430\u0435\u0442\u0441\u044f.", 
        "\u0414\u0432\u0438\u0436\u0435\u043d\u0438\u0435?", 
        "\u0414\u0430 ,\u043c\u044b \u043e\u0431\u043d\u0430\u0440\u0443\u0436\u0438\u043b\u0438 \u0447\u0442\u043e \u043e\u043d\u0438 \u0438\u0434\u0443\u0442 \u0441\u044e\u0434\u0430. \u041d\u0435\u043f\u0440\u0438\u044f\u0442\u0435\u043b\u044c \u0430\u0442\u0430\u043a\u0443\u0435\u0442 \u043d\u0430\u0441.", 
        "\u042d\u0442\u043e\u0442 \u0432\u0440\u0430\u0433 \u0441 \u044d\u0442\u0438\u043c\u0438 \u0432\u0435\u0449\u0430\u043c\u0438 \u0438\u043c\u0435\u0435\u0442 \u043d\u0435\u043a\u043e\u0442\u043e\u0440\u0443\u044e \u0441\u0432\u044f\u0437\u044c.", 
        "\u0414\u0440\u0443\u0433\u0438\u0435 \u0432\u0435\u0449\u0438, \u043a\u043e\u0442\u043e\u0440\u044b\u0435 \u043c\u044b \u0441\u043a\u0430\u0437\u0430\u043b\u0438 \u044d\u0442\u043e \u0432\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0435\u0442\u0441\u044f." };
      this.dialogScript = new int[][] { { 6, 0, 0 }, { 7, 0, 0 }, { 7, 0, 0 }, { 5, 0, 0 }, { 7, 0, 0 }, { 7, 0, 0 }, 
        { 5, 0, 0 }, { 7, 0, 0 }, { 5, 0, 0 }, { 5, 0, 0 } };
    }
  }

  /**
   * Draws text in fixed-size character chunks of lineLength, stacked lineHeight apart from y, with
   * the chunk count given by length/lineLength. Example with lineLength 28: a 40-character text
   * gives chunks 0..28 and 28..40; a 60-character text gives 0..28, 28..57 and 57..60; a text
   * under 28 characters is drawn one line lower, at y+lineHeight.
   */
  private void drawWrappedText(Graphics graphics, String text, int x, int y, int lineHeight, int lineLength)
  {
    graphics.setFont(this.font);
    // From three full chunks upward, each full chunk is drawn in a loop and the remainder goes on
    // the next line, e.g. 90 characters give three lines of 28 and a fourth of 6.
    if (text.length() / lineLength > 2) {
      for (int i = 0; i < text.length() / lineLength; i++)
      {
        graphics.drawString(text.substring(i * lineLength, lineLength * i + lineLength), x, y + lineHeight * i, 0);
      }
      graphics.drawString(text.substring(text.length() / lineLength * lineLength, text.length()), x, y + lineHeight * (text.length() / lineLength), 0);
    }
    else if (text.length() / lineLength == 2) {
      graphics.drawString(text.substring(0, lineLength), x, y, 0);
      graphics.drawString(text.substring(lineLength, lineLength * 2 + 1), x, y + lineHeight, 0);
      graphics.drawString(text.substring(lineLength * 2 + 1, text.length()), x, y + lineHeight * 2, 0);
    }
    else if (text.length() / lineLength == 1) {
      graphics.drawString(text.substring(0, lineLength), x, y, 0);
      graphics.drawString(text.substring(lineLength, text.length()), x, y + lineHeight, 0);
    }
    else if (text.length() / lineLength == 0)
      graphics.drawString(text.substring(0, text.length()), x, y + lineHeight, 0);
  }

  /**
   * Breaks text into lines of screenWidth/charWidth characters and draws each as outlined text,
   * recursing on the remainder with y advanced by lineHeight+2. Example: with charWidth 6 each
   * line holds 176/6 = 29 characters, so 70 characters become 29, 29 and 12. charWidth must be
   * above zero, and breaks fall on character counts, not words.
   */
  public final void drawOutlinedLines(Graphics graphics, String text, int lineHeight, int charWidth, int x, int y)
  {
    if (text.length() < this.screenWidth / charWidth) {
      drawOutlinedText(graphics, text, x, y, 125, 125, 125, this.font);
    } else {
      drawOutlinedText(graphics, text.substring(0, this.screenWidth / charWidth), x, y, 125, 125, 125, this.font);
      drawOutlinedLines(graphics, text.substring(this.screenWidth / charWidth, text.length()), lineHeight, charWidth, x, y + (lineHeight + 2));
    }
  }

  /**
   * Draws the text four times offset by one pixel left, right, up and down in the given colour,
   * then once in white at (x, y), giving white text with a one-pixel outline. It leaves the
   * graphics colour set to white; anchor 0 is treated as top-left.
   */
  public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int red, int green, int blue, Font textFont)
  {
    graphics.setFont(textFont);

    graphics.setColor(red, green, blue);
    graphics.drawString(new StringBuffer().append("").append(text).toString(), x - 1, y, 0);
    graphics.drawString(new StringBuffer().append("").append(text).toString(), x + 1, y, 0);
    graphics.drawString(new StringBuffer().append("").append(text).toString(), x, y - 1, 0);
    graphics.drawString(new StringBuffer().append("").append(text).toString(), x, y + 1, 0);
    graphics.setColor(255, 255, 255);
    graphics.drawString(new StringBuffer().append("").append(text).toString(), x, y, 0);
  }

  /**
   * Draws the current scene from the shared counters and, for timed scenes, changes scene once
   * their frame range ends (0 at 300, 9 at 60, 10 at 150, and 1 exits after 30). Nothing is drawn
   * once paintEnabled is cleared.
   */
  public final void paint(Graphics graphics)
  {
    if (this.paintEnabled)
    {
      // The whole screen is cleared to black each paint before any scene draws.
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

      // The intro shows five panels for 50 frames each, then all five together for another 50.
      // Each panel draws two copies of its strip, clips its character image to a 77-px band, and
      // blacks out everything outside the band's growing opening.
      if (this.scene == 0) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

        // Entering a phase marks its panel active for run and deactivates the previous one.
        if (this.frame < 50) {
          this.panelActive[0] = true;
          graphics.drawImage(this.stripImages[0], this.stripX[0], 30, 0);
          graphics.drawImage(this.stripImages[0], this.stripX2[0], 30, 0);

          // The clip keeps the sliding character inside the 77-px strip band; it is reset to the
          // full screen before the masks are drawn.
          graphics.setClip(0, 30, this.screenWidth, 77);
          graphics.drawImage(this.girlImages[0], 0 + this.girlOffset[0] - 10, 30, 0);

          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

          graphics.setColor(0, 0, 0);
          // Masks leave open rows 68-m to 69+m; at m = 38 that is 30 to 107, exactly the 77-px
          // band starting at y 30, so the panel opens from its centre to full height in 38 ticks.
          graphics.fillRect(0, 0, this.screenWidth, 68 - this.maskOpening[0]);
          graphics.fillRect(0, 69 + this.maskOpening[0], this.screenWidth, this.screenHeight);
        }

        // Panels 1 and 3 slide their character from the right: x = 122 - offset - 10 moves from
        // 112 to 24 as the offset grows from 0 to 88.
        if ((this.frame >= 50) && (this.frame < 100)) {
          this.panelActive[0] = false; this.panelActive[1] = true;
          graphics.drawImage(this.stripImages[3], this.stripX[1], 50, 0);
          graphics.drawImage(this.stripImages[3], this.stripX2[1], 50, 0);

          graphics.setClip(0, 50, this.screenWidth, 77);
          graphics.drawImage(this.girlImages[3], 122 - this.girlOffset[1] - 10, 50, 0);

          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, this.screenWidth, 88 - this.maskOpening[1]);
          graphics.fillRect(0, 89 + this.maskOpening[1], this.screenWidth, this.screenHeight);
        }

        if ((this.frame >= 100) && (this.frame < 150)) {
          this.panelActive[1] = false; this.panelActive[2] = true;
          graphics.drawImage(this.stripImages[1], this.stripX[2], 70, 0);
          graphics.drawImage(this.stripImages[1], this.stripX2[2], 70, 0);

          graphics.setClip(0, 70, this.screenWidth, 77);
          graphics.drawImage(this.girlImages[1], 0 + this.girlOffset[2] - 10, 70, 0);

          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, this.screenWidth, 108 - this.maskOpening[2]);
          graphics.fillRect(0, 109 + this.maskOpening[2], this.screenWidth, this.screenHeight);
        }

        if ((this.frame >= 150) && (this.frame < 200)) {
          this.panelActive[2] = false; this.panelActive[3] = true;
          graphics.drawImage(this.stripImages[2], this.stripX[3], 40, 0);
          graphics.drawImage(this.stripImages[2], this.stripX2[3], 40, 0);

          graphics.setClip(0, 40, this.screenWidth, 77);
          graphics.drawImage(this.girlImages[2], 113 - this.girlOffset[3] - 10, 40, 0);

          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, this.screenWidth, 78 - this.maskOpening[3]);
          graphics.fillRect(0, 79 + this.maskOpening[3], this.screenWidth, this.screenHeight);
        }

        if ((this.frame >= 200) && (this.frame < 250)) {
          this.panelActive[3] = false; this.panelActive[4] = true;
          graphics.drawImage(this.stripImages[4], this.stripX[4], 90, 0);
          graphics.drawImage(this.stripImages[4], this.stripX2[4], 90, 0);

          graphics.setClip(0, 90, this.screenWidth, 77);
          graphics.drawImage(this.girlImages[4], 0 + this.girlOffset[4] - 10, 90, 0);

          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

          graphics.setColor(0, 0, 0);
          graphics.fillRect(0, 0, this.screenWidth, 128 - this.maskOpening[4]);
          graphics.fillRect(0, 129 + this.maskOpening[4], this.screenWidth, this.screenHeight);
        }

        // The final phase draws all five strips 45 px apart and places the five character images
        // at fixed positions, with every panel active so that all strips scroll.
        if ((this.frame >= 250) && (this.frame < 300)) {
          this.panelActive[0] = true;
          this.panelActive[1] = true;
          this.panelActive[2] = true;
          this.panelActive[3] = true;
          this.panelActive[4] = true;
          graphics.drawImage(this.stripImages[0], this.stripX[0], 0, 0);
          graphics.drawImage(this.stripImages[0], this.stripX2[0], 0, 0);

          graphics.drawImage(this.stripImages[1], this.stripX[1], 45, 0);
          graphics.drawImage(this.stripImages[1], this.stripX2[1], 45, 0);

          graphics.drawImage(this.stripImages[2], this.stripX[2], 90, 0);
          graphics.drawImage(this.stripImages[2], this.stripX2[2], 90, 0);

          graphics.drawImage(this.stripImages[3], this.stripX[3], 135, 0);
          graphics.drawImage(this.stripImages[3], this.stripX2[3], 135, 0);

          graphics.drawImage(this.stripImages[4], this.stripX[4], 180, 0);
          graphics.drawImage(this.stripImages[4], this.stripX2[4], 180, 0);

          graphics.drawImage(this.girlImages[0], -30, -1, 0);
          graphics.drawImage(this.girlImages[3], 82, -1, 0);
          graphics.drawImage(this.girlImages[1], -36, 60, 0);
          graphics.drawImage(this.girlImages[4], 102, 67, 0);
          graphics.drawImage(this.girlImages[2], 34, 99, 0);
        }

        // At frame 300 the intro ends on its own and loads the title menu images.
        if (this.frame >= 300) {
          this.scene = 4; this.frame = 0;
          loadSceneImages();
        }
      } else if (this.scene == 1)
      {
        // Two centred lines for 30 frames, then the owner's exit.
        if (this.frame < 30) {
          graphics.setColor(255, 255, 255);
          graphics.drawString("\u0425\u043e\u0440\u043e\u0448\u0430\u044f \u0418\u0433\u0440\u0430", this.screenWidth / 2, this.screenHeight / 2 - 30, Graphics.TOP | Graphics.HCENTER);

          graphics.drawString("\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u044e \u0432\u0430\u0441 \u043e\u0447\u0435\u043d\u044c!", this.screenWidth / 2, this.screenHeight / 2 - 30 + 15, Graphics.TOP | Graphics.HCENTER);
        }
        else {
          this.game.exit();
        }
      } else if (this.scene == 2)
      {
        // Loading bar: filled width frame*4 inside a 100-px outline, reaching 96 px at frame 24,
        // the last frame before run hands over the display.
        if (this.frame < 25) {
          graphics.setColor(255, 0, 0);
          graphics.fillRect(38, 80, this.frame * 4, 8);
          graphics.setColor(255, 255, 255);
          graphics.drawRect(38, 80, 100, 8);
        }
      }
      else if (this.scene == 4) {
        // The background and the 160-px-wide overlay centred at (176-160)/2 = 8 are drawn under
        // both the prompt and the menu.
        graphics.drawImage(this.titleBg, 0, 0, 0);
        graphics.drawImage(this.titleOverlay, (this.screenWidth - 160) / 2, 2, 0);

        if (!this.splashPending) {
          // 143 tiles of 16 px in 11 columns cover all 13 rows of the 176x208 screen over the
          // background.
          for (int i = 0; i < 143; i++) {
            graphics.drawImage(this.blackTile, 0 + i % 11 * 16, 0 + i / 11 * 16, 0);
          }

          if (!this.submenuOpen) {
            // Each entry shows one 17-px row of the menu sheet through an 82x17 clip. Entry i
            // clips at y 46+30i while the sheet is drawn at y 46+13i, so the visible row starts
            // 17i px into the sheet; the selected entry is drawn 8 px further left (x 38 instead
            // of 46).
            if (this.menuIndex == 0) {
              graphics.setClip(38, 46, 82, 17);
              graphics.drawImage(this.menuItemImage, 38, 46, 0);
            } else {
              graphics.setClip(46, 46, 82, 17);
              graphics.drawImage(this.menuItemImage, 46, 46, 0);
            }

            if (this.menuIndex == 1) {
              graphics.setClip(38, 76, 82, 17);
              graphics.drawImage(this.menuItemImage, 38, 59, 0);
            } else {
              graphics.setClip(46, 76, 82, 17);
              graphics.drawImage(this.menuItemImage, 46, 59, 0);
            }

            if (this.menuIndex == 2) {
              graphics.setClip(38, 106, 82, 17);
              graphics.drawImage(this.menuItemImage, 38, 72, 0);
            } else {
              graphics.setClip(46, 106, 82, 17);
              graphics.drawImage(this.menuItemImage, 46, 72, 0);
            }

            if (this.menuIndex == 3) {
              graphics.setClip(38, 136, 82, 17);
              graphics.drawImage(this.menuItemImage, 38, 85, 0);
            } else {
              graphics.setClip(46, 136, 82, 17);
              graphics.drawImage(this.menuItemImage, 46, 85, 0);
            }

            if (this.menuIndex == 4) {
              graphics.setClip(38, 166, 82, 17);
              graphics.drawImage(this.menuItemImage, 38, 98, 0);
            } else {
              graphics.setClip(46, 166, 82, 17);
              graphics.drawImage(this.menuItemImage, 46, 98, 0);
            }
          } else if (this.submenuOpen) {
            // the selected entry blinks with the animation counter
            if ((this.menuIndex != 0) || (this.animUpdate % 2 == 0)) {
              // The sub-menu uses 28-px rows of its sheet: the first clip at y 103 shows row 0,
              // and the second clip at y 143 with the sheet at y 115 shows the row 28 px down.
              graphics.setClip(36, 103, 104, 28);
              graphics.drawImage(this.submenuImage, 36, 103, 0);
            }
            // animUpdate changes by one per tick, so the selected entry is shown on even ticks and
            // hidden on odd ones.
            if (this.menuIndex == 1) {
              if (this.animUpdate % 2 == 0) {
                graphics.setClip(36, 143, 104, 28);
                graphics.drawImage(this.submenuImage, 36, 115, 0);
              }
            } else {
              graphics.setClip(36, 143, 107, 28);
              graphics.drawImage(this.submenuImage, 36, 115, 0);
            }
          }

          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
          // Clip is restored before the footer so the image is not cut by the last entry's window.
          graphics.drawImage(this.footerImage, 48, 190, 0);
        }
        else if ((this.animUpdate % 4 == 0) || (this.animUpdate % 4 == 1))
        {
          // Before the first key the prompt shows when animUpdate mod 4 is 0 or 1; since
          // animUpdate runs 0..9, the pattern is on for two ticks and off for two, with four ticks
          // on across the wrap (8, 9, 0, 1).
          graphics.drawImage(this.pressKeyImage, (this.screenWidth - 153) / 2, 162, 0);
        } } else { if (this.scene == 5) {
          graphics.setColor(255, 255, 255);
          // The story starts with its first line at y = 208, just below the screen, and rises one
          // pixel per frame; at frame 240 run switches to dialogue.
          drawWrappedText(graphics, this.story, 0, 0 - this.frame + this.screenHeight, this.font.getHeight() + 2, 28);
        }
        else if (this.scene == 6) {
          graphics.drawImage(this.backdrop, 0, 0, 0);
          // Only speakers 0 to 4 have an image, placed at the script's x and y.
          if (this.dialogScript[this.dialogIndex][0] < 5) {
            graphics.drawImage(this.girlImages[this.dialogScript[this.dialogIndex][0]], this.dialogScript[this.dialogIndex][1], this.dialogScript[this.dialogIndex][2], 0);
          }

          // 44 tiles, 11 across and 4 down from y 168, black out the text box below the divider
          // line.
          for (int i = 0; i < 44; i++) {
            graphics.drawImage(this.blackTile, i % 11 * 16, 168 + i / 11 * 16, 0);
          }
          // Six tiles in a 3x2 block, clipped to 45x24 starting at x -2, form the name tab above
          // the text box.
          graphics.setClip(-2, 143, 45, 24);
          for (int i = 0; i < 6; i++) {
            graphics.drawImage(this.blackTile, i % 3 * 16, 143 + i / 3 * 16, 0);
          }
          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
          graphics.setColor(235, 235, 236);
          graphics.drawRect(-2, 144, 42, 22);
          graphics.setColor(188, 182, 203);
          graphics.drawRect(-2, 145, 41, 20);

          graphics.setColor(235, 235, 236);
          graphics.drawLine(0, 166, this.screenWidth, 166);
          graphics.setColor(188, 182, 203);
          graphics.drawLine(0, 167, this.screenWidth, 167);
          graphics.setColor(255, 255, 255);

          // Speaker name in the tab, then the current line wrapped by drawOutlinedLines using the
          // width of "a" as the character width.
          drawOutlinedText(graphics, this.characterNames[this.dialogScript[this.dialogIndex][0]], 3, 147, 125, 125, 125, this.font);
          drawOutlinedLines(graphics, this.dialogLines[this.dialogIndex], this.font.getHeight() + 2, this.font.stringWidth("a"), 4, 169);

          // The interstitial covers the whole dialogue screen with black and one fixed line of
          // text, centred for a width of 15 "a" characters.
          if (this.pausedDialog) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

            graphics.setColor(255, 255, 255);
            graphics.drawString("10 \u043c\u0438\u043d\u0443\u0442 \u0441\u043f\u0443\u0441\u0442\u044f", 
              (this.screenWidth - this.font.stringWidth("a") * 15) / 2, 80, 0);
          }
        }
        else if (this.scene == 7) {
          // The three 44x16 buttons at x 7, 60 and 113 (53 px apart) are drawn grey with the
          // selected one yellow, and only while the upgrade dialog is closed; the background image
          // is drawn after them.
          if (!this.upgradeOpen) {
            graphics.setColor(155, 153, 154);
            for (int i = 0; i < 3; i++) {
              graphics.fillRect(7 + 53 * i, 174, 44, 16);
            }
            if (this.selection == 0) {
              graphics.setColor(237, 237, 0);
              graphics.fillRect(7, 174, 44, 16);
            } else if (this.selection == 1) {
              graphics.setColor(237, 237, 0);
              graphics.fillRect(60, 174, 44, 16);
            } else if (this.selection == 2) {
              graphics.setColor(237, 237, 0);
              graphics.fillRect(113, 174, 44, 16);
            }
          }
          graphics.drawImage(this.upgradeBg, 0, 0, 0);

          // Portrait, name, stars, price and attack all follow menuIndex, the unit being browsed.
          graphics.drawImage(this.portraits[this.menuIndex], 23, 88, 0);

          // Arrow sheet shown through an 11x16 window: x shifts by 11 on odd ticks for a two-frame
          // animation, and the sheet's y (49 against a clip at 65) selects its second 16-px row
          // for the upper arrow and its first row for the lower one.
          graphics.setClip(33, 65, 11, 16);
          graphics.drawImage(this.arrowImage, 33 - this.animUpdate % 2 * 11, 49, 0);

          graphics.setClip(33, 133, 11, 16);
          graphics.drawImage(this.arrowImage, 33 - this.animUpdate % 2 * 11, 133, 0);
          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

          drawOutlinedText(graphics, this.unitNames[this.menuIndex], 84, 64, 125, 125, 125, this.font);
          drawOutlinedText(graphics, "\u0423\u0440\u043e\u0432.:", 84, 88, 125, 125, 125, this.font);

          // Three empty stars at x 122, 138 and 154, then one full star drawn over each level
          // reached.
          for (int i = 0; i < 3; i++) {
            graphics.drawImage(this.starEmpty, 122 + 16 * i, 89, 0);
          }
          for (int i = 0; i < this.unitLevels[this.menuIndex]; i++) {
            graphics.drawImage(this.starFull, 122 + 16 * i, 89, 0);
          }

          drawOutlinedText(graphics, "\u0426\u0435\u043d\u0430:", 84, 112, 125, 125, 125, this.font);
          // Below level 3 the price shown is the next upgrade, unitCost*level; at level 3 it shows
          // unitCost*2, e.g. 300, 600 and 600 for unit 3.
          if (this.unitLevels[this.menuIndex] != 3)
            drawOutlinedText(graphics, new StringBuffer().append("").append(this.unitCost[this.menuIndex] * this.unitLevels[this.menuIndex]).toString(), 124, 114, 125, 
              125, 125, this.font);
          else {
            drawOutlinedText(graphics, new StringBuffer().append("").append(this.unitCost[this.menuIndex] * 2).toString(), 124, 114, 125, 125, 
              125, this.font);
          }

          drawOutlinedText(graphics, "\u0410\u0442\u0430\u043a\u0430:+", 84, 136, 125, 125, 125, this.font);
          // The attack value is placed 84 px plus the label width from the left edge (64 + width +
          // 20).
          drawOutlinedText(graphics, new StringBuffer().append("").append(this.unitAttack[this.menuIndex]).toString(), 
            64 + this.font.stringWidth("\u0410\u0442\u0430\u043a\u0430:+") + 20, 136, 125, 125, 125, this.font);

          if (this.upgradeOpen) {
            // The yes/no pair is drawn only while asking; the selector moves 28 px between them.
            // States 1 to 3 replace the pair with a single result message.
            if (this.purchaseState == 0) {
              drawOutlinedText(graphics, "\u0414\u0430", 60, 181, 125, 125, 125, this.font);
              drawOutlinedText(graphics, "\u041d\u0435\u0442", 88, 181, 125, 125, 125, this.font);
              graphics.drawImage(this.selector, 53 + this.confirmChoice * 28, 185, 0);
            } else if (this.purchaseState == 1) {
              drawOutlinedText(graphics, "\u041f\u044f\u0442\u044c \u0437\u0432\u0435\u0437\u0434!", 60, 181, 125, 
                125, 125, this.font);
            } else if (this.purchaseState == 2) {
              drawOutlinedText(graphics, "\u041d\u0435\u0442 \u0417\u043e\u043b\u043e\u0442\u0430!", 60, 181, 125, 
                125, 125, this.font);
            } else if (this.purchaseState == 3) {
              drawOutlinedText(graphics, "Success!", 60, 181, 125, 
                125, 125, this.font);
            }
          }
          drawOutlinedText(graphics, "\u0417\u043e\u043b\u043e\u0442\u043e:", 20, 46, 125, 125, 125, this.font);
          drawOutlinedText(graphics, new StringBuffer().append("").append(this.progress.gold).toString(), 100, 
            45, 125, 125, 125, this.font);

          // The formation overlay paints 52 pairs of 2-px bands spreading from y 102, covering 0
          // to 206, with green falling 1 and blue 3 per step (56/184 at the centre down to 5/31 at
          // the edges).
          if (this.formationOpen) {
            for (int i = 0; i < 52; i++) {
              graphics.setColor(0, 56 - i * 1, 184 - i * 3);
              graphics.fillRect(0, 102 - i * 2, this.screenWidth, 2);
              graphics.fillRect(0, 102 + i * 2, this.screenWidth, 2);
            }
            // Scroll arrows use the same sheet and row selection as the unit arrows, placed at the
            // right edge.
            graphics.setClip(165, 19, 11, 16);
            graphics.drawImage(this.arrowImage, 165 - this.animUpdate % 2 * 11, 3, 0);

            graphics.setClip(165, 155, 11, 16);
            graphics.drawImage(this.arrowImage, 165 - this.animUpdate % 2 * 11, 155, 0);
            // The 120-px clip from y 35 shows three 40-px rows; the list is shifted up by
            // menuIndex*40.
            graphics.setClip(0, 35, this.screenWidth, 120);

            // Ids are read in pairs: even positions go in the left column (x 0) and odd ones in
            // the right (x 90), both on row i/2, with the name drawn 37 px right of the portrait
            // and 15 px lower.
            for (int i = 0; i < this.formations[(this.progress.currentLevel - 1)].length; i++) {
              if (i % 2 == 0) {
                graphics.drawImage(
                  this.portraits[this.formations[(this.progress.currentLevel - 1)][i]], 
                  0, 35 + i / 2 * 40 - this.menuIndex * 40, 0);

                drawOutlinedText(graphics, 
                  new StringBuffer().append("").append(this.unitNames[this.formations[(this.progress.currentLevel - 1)][i]]).toString(), 
                  37, 50 + i / 2 * 40 - this.menuIndex * 40, 
                  125, 125, 125, this.font);
              }

              if (i % 2 == 1) {
                graphics.drawImage(
                  this.portraits[this.formations[(this.progress.currentLevel - 1)][i]], 
                  90, 35 + i / 2 * 40 - this.menuIndex * 40, 0);

                drawOutlinedText(graphics, 
                  new StringBuffer().append("").append(this.unitNames[this.formations[(this.progress.currentLevel - 1)][i]]).toString(), 
                  127, 50 + i / 2 * 40 - this.menuIndex * 40, 
                  125, 125, 125, this.font);
              }
            }

            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            drawOutlinedText(graphics, "\u041d\u0430\u0437\u0430\u0434", 141, 186, 125, 125, 125, this.font);
            drawOutlinedText(graphics, 
              "\u0441\u043f\u0438\u0441\u043e\u043a \u0431\u043e\u0439\u0446\u043e\u0432", 52, 
              7, 125, 125, 125, this.font); }  } else { if (this.scene == 8) {
              // Sound prompt: a label in the middle, the "yes" choice bottom-left over the confirm
              // keys, and "no" bottom-right over the back key.
              graphics.setColor(0, 0, 0);
              graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

              drawOutlinedText(graphics, "\u041c\u0443\u0437\u044b\u043a\u0430:", 52, 100, 60, 40, 80, this.font);

              drawOutlinedText(graphics, "\u0414\u0430", 10, 188, 200, 100, 0, this.font);
              drawOutlinedText(graphics, "\u041d\u0435\u0442", this.screenWidth - 28, 188, 0, 200, 
                100, this.font);
            } else if (this.scene == 9) {
              // White for the first image (frames below 30), then black with the second image at y
              // 81 until frame 60, then the sound prompt.
              graphics.setColor(255, 255, 255);
              graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

              if (this.frame < 30) {
                graphics.drawImage(this.logoImage, 0, 0, 0);
              } else if (this.frame < 60) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.drawImage(this.logoOverlay, (this.screenWidth - 176) / 2, 81, 0);
              } else {
                // Scene 8 has no image branch, so this load only releases the two opening images.
                this.scene = 8;
                loadSceneImages();
                this.frame = 0;
              }
            }
            else if (this.scene == 10)
            {
              // Two lines rise one pixel per frame, the second starting 20 px lower (228 against
              // 208), each centred by multiplying the width of one reference character by 9 and by
              // 15.
              if (this.frame < 150) {
                drawOutlinedText(graphics, 
                  "\u0425\u043e\u0440\u043e\u0448\u0430\u044f \u0418\u0433\u0440\u0430", 
                  (this.screenWidth - this.font.stringWidth("\u5149") * 9) / 2, 
                  this.screenHeight - this.frame, 
                  125, 125, 125, this.font);
                drawOutlinedText(graphics, 
                  "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u0441\u0442\u0432\u0443\u044e!", 
                  (this.screenWidth - this.font.stringWidth("\u5149") * 15) / 2, 
                  228 - this.frame, 
                  125, 125, 125, this.font);
              } else {
                // After 150 frames the closing scroll returns to a usable title menu at level 1,
                // with menu input re-enabled.
                this.scene = 4;
                this.frame = 0;
                loadSceneImages();
                this.menuActive = true;
                this.progress.currentLevel = 1;
              }
            } } }
    }
  }

  /**
   * Tick loop: about every 50 ms it advances the counters of the current scene, runs the staged
   * battle preparation in scene 2, and forces a synchronous repaint. Exceptions inside a tick are
   * swallowed, so the loop continues with the next tick.
   */
  public final void run()
  {
    // wait needs the monitor of the object waited on, so the whole loop holds the lock of the
    // thread object taken when the loop starts.
    synchronized (this.thread) {
      while (this.running) {
        try {

          // Intro tick: each active panel scrolls both strip copies 16 px left, widens its band by
          // one up to 38, and slides its character 4 px up to 88.
          if (this.scene == 0) {
            this.frame += 1;

            if (this.panelActive[0]) {
              // The wrap uses an exact match on -240, which is reached only because every position
              // stays a multiple of 16.
              if (this.stripX[0] == -240)
                this.stripX[0] = 224;
              else
                this.stripX[0] -= 16;
              if (this.stripX2[0] == -240)
                this.stripX2[0] = 224;
              else
                this.stripX2[0] -= 16;
              if (this.maskOpening[0] < 38) this.maskOpening[0] += 1;
              if (this.girlOffset[0] < 88) this.girlOffset[0] += 4;
            }
            if (this.panelActive[1]) {
              if (this.stripX[1] == -240)
                this.stripX[1] = 224;
              else
                this.stripX[1] -= 16;
              if (this.stripX2[1] == -240)
                this.stripX2[1] = 224;
              else
                this.stripX2[1] -= 16;
              if (this.maskOpening[1] < 38) this.maskOpening[1] += 1;
              if (this.girlOffset[1] < 88) this.girlOffset[1] += 4;
            }
            if (this.panelActive[2]) {
              if (this.stripX[2] == -240)
                this.stripX[2] = 224;
              else
                this.stripX[2] -= 16;
              if (this.stripX2[2] == -240)
                this.stripX2[2] = 224;
              else
                this.stripX2[2] -= 16;
              if (this.maskOpening[2] < 38) this.maskOpening[2] += 1;
              if (this.girlOffset[2] < 88) this.girlOffset[2] += 4;
            }
            if (this.panelActive[3]) {
              if (this.stripX[3] == -240)
                this.stripX[3] = 224;
              else
                this.stripX[3] -= 16;
              if (this.stripX2[3] == -240)
                this.stripX2[3] = 224;
              else
                this.stripX2[3] -= 16;
              if (this.maskOpening[3] < 38) this.maskOpening[3] += 1;
              if (this.girlOffset[3] < 88) this.girlOffset[3] += 4;
            }
            if (this.panelActive[4]) {
              if (this.stripX[4] == -240)
                this.stripX[4] = 224;
              else
                this.stripX[4] -= 16;
              if (this.stripX2[4] == -240)
                this.stripX2[4] = 224;
              else
                this.stripX2[4] -= 16;
              if (this.maskOpening[4] < 38) this.maskOpening[4] += 1;
              if (this.girlOffset[4] < 88) this.girlOffset[4] += 4;
            }
          }
          else if (this.scene == 1) {
            this.frame += 1;
          } else if (this.scene == 2) {
            // the battle is prepared step by step over several frames, then shown
            if (this.animUpdate < 9) this.animUpdate += 1; else {
              this.animUpdate = 0;
            }
            this.frame += 1;
            // Preparation is split over ticks so the loading bar keeps repainting: canvas at frame
            // 2, level data and sides at 5, assets on frames 7 to 21, sound at 22 and the
            // hand-over at 25.
            if (this.frame == 2) {
              if (this.progress == null)
                this.progress = new GameCanvas(this.game);
            }
            else if (this.frame == 5) {
              // Loads the level data and the heroes and enemies for the current level on the
              // battle canvas, in that order, before any assets are loaded.
              this.progress.loadLevel(this.progress.currentLevel);
              this.progress.initHeroes();
              this.progress.initEnemies();
            }
            else if ((this.frame > 6) && (this.frame < 22)) {
              // loadAssets is called once per tick for 15 ticks (frames 7 to 21); gold is set back
              // to 0 on each of those ticks when playing level 1.
              this.progress.loadAssets();
              if (this.progress.currentLevel == 1)
                this.progress.gold = 0;
            }
            else if (this.frame == 22) {
              // The battle sound starts here, while sound is still switched off from the upgrade
              // screen; the hand-over below enables it only if musicOn.
              this.game.sound.play("/sound.mid", true);
            }
            else if (this.frame == 24) {
              this.progress.pauseMenuOpen = false;
            }
            else if (this.frame >= 25) {
              // Hand-over: this canvas stops painting and the owner shows the battle canvas.
              this.paintEnabled = false;
              this.menuShown = false;
              this.game.show(this.progress);

              if (this.endState == 10) {
                this.progress.endFlag = true;
              }
              // The sound choice from scene 8 is applied once the battle canvas is on screen.
              if (this.musicOn)
                this.game.sound.setSoundEnabled(true);
              else {
                this.game.sound.setSoundEnabled(false);
              }

              // scene is set to 4 for whenever this canvas is shown again; running and thread are
              // cleared, so the loop ends after this tick.
              this.frame = 0;
              this.scene = 4;
              this.running = false;
              this.thread = null;

              // With scene now 4, this nulls the intro strip and character arrays and clears both
              // packs.
              unloadSceneImages();

              serviceRepaints();
              repaint();
              serviceRepaints();
            }
          } else if (this.scene == 4)
          {
            // Title menu tick only drives the blink counter; the menu itself changes only on key
            // presses.
            if (this.animUpdate < 9) this.animUpdate += 1; else {
              this.animUpdate = 0;
            }
          } else if (this.scene == 5)
          {
            this.frame += 1;

            // The story auto-advances to dialogue after 240 ticks unless confirm skipped it
            // earlier.
            if (this.frame == 240) {
              this.scene = 6;
              loadSceneImages();
              loadDialogScript();
              this.dialogIndex = 0;
            }
          } else if (this.scene == 7) {
            if (this.animUpdate < 9)
              this.animUpdate += 1;
            else
              this.animUpdate = 0; 
          }
          else if (this.scene == 9) {
            this.frame += 1;
          } else if (this.scene == 10) {
            this.frame += 1;
          }
          
          // Finishes any pending paint, requests a new one, then waits for it to finish, so each
          // tick's counter changes are drawn once before the 50-ms wait.
          serviceRepaints();
          repaint();
          serviceRepaints();
          this.thread.wait(50L);
        } catch (Exception e) {
        }
      }
    }
  }
}
