import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	public GameMain game;
	public LevelData animation;
	public LevelData altSprites;
	public SpriteAnimator[] enemySprites;
	public SpriteAnimator[] effects;
	public SpriteAnimator[] extraSprites;
	public Actor[] enemies;
	public UnitStats activeHero;
	public Actor activeEnemy2;
	public ResourcePack resources;
	public int enemyCount;
	public int cellKills;
	public int gameMode;
	public Image[] bulletImages;

	public final void initLevel2() {
		cellKills = 0;
		if (gameMode == 1)
			enemyCount = 10;
		else if (gameMode == 2)
			enemyCount = 16;
		else if (gameMode == 3)
			enemyCount = 16;
		else if (gameMode == 4)
			enemyCount = 16;
		else if (gameMode == 5)
			enemyCount = 23;
		else if (gameMode == 6)
			enemyCount = 41;
		enemies = new Actor[enemyCount];
		enemySprites = new SpriteAnimator[enemyCount];
		// Load the animation set and the images its frames refer to
		altSprites.load(this.resources.getStream("n2.ani"));
		bulletImages = new Image[altSprites.imageCount];
		for (int i = 0; i < altSprites.imageCount; i++) {
			bulletImages[i] = this.resources.getImage(altSprites.imagePaths[i]);
		}
		for (int i = 0; i < enemyCount; i++) {
			enemySprites[i] = new SpriteAnimator(altSprites, bulletImages, 1);
			enemySprites[i].visible = true;
			if (gameMode == 1) {
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 440, 341, 1);
					enemies[i].fireDelay = 286;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 462, 308, 1);
					enemies[i].fireDelay = 286;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 440, 319, 1);
					enemies[i].fireDelay = 286;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 1, 528, 341, 1);
					enemies[i].fireDelay = 286;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 2, 484, 341, 1);
					enemies[i].fireDelay = 286;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 550, 132, 1);
					enemies[i].fireDelay = 550;
					enemies[i].hitFlashTimer = 132;
					enemies[i].energy = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 572, 143, 1);
					enemies[i].fireDelay = 572;
					enemies[i].hitFlashTimer = 143;
					enemies[i].energy = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 3, 726, 242, 1);
					enemies[i].fireDelay = 726;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 3, 616, 187, 1);
					enemies[i].fireDelay = 616;
					enemies[i].hitFlashTimer = 187;
					enemies[i].energy = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 7, 594, 198, 1);
					enemies[i].fireDelay = 594;
					enemies[i].hitFlashTimer = 198;
					enemies[i].energy = 100;
				}
			} else if (gameMode == 2) {
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 550, 154, 2);
					enemies[i].fireDelay = 550;
					enemies[i].hitFlashTimer = 154;
					enemies[i].energy = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 594, 374, 2);
					enemies[i].fireDelay = 594;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 638, 374, 2);
					enemies[i].fireDelay = 638;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 0, 770, 352, 2);
					enemies[i].fireDelay = 770;
					enemies[i].hitFlashTimer = 352;
					enemies[i].energy = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 594, 154, 2);
					enemies[i].fireDelay = 594;
					enemies[i].hitFlashTimer = 154;
					enemies[i].energy = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 594, 176, 2);
					enemies[i].fireDelay = 594;
					enemies[i].hitFlashTimer = 176;
					enemies[i].energy = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 748, 385, 2);
					enemies[i].fireDelay = 748;
					enemies[i].hitFlashTimer = 385;
					enemies[i].energy = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 1, 616, 385, 2);
					enemies[i].fireDelay = 616;
					enemies[i].hitFlashTimer = 385;
					enemies[i].energy = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 2, 638, 396, 2);
					enemies[i].fireDelay = 638;
					enemies[i].hitFlashTimer = 396;
					enemies[i].energy = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 2, 792, 363, 2);
					enemies[i].fireDelay = 792;
					enemies[i].hitFlashTimer = 363;
					enemies[i].energy = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 7, 770, 374, 1);
					enemies[i].fireDelay = 770;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 7, 616, 187, 1);
					enemies[i].fireDelay = 616;
					enemies[i].hitFlashTimer = 187;
					enemies[i].energy = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 8, 792, 253, 1);
					enemies[i].fireDelay = 792;
					enemies[i].hitFlashTimer = 253;
					enemies[i].energy = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 8, 792, 275, 1);
					enemies[i].fireDelay = 792;
					enemies[i].hitFlashTimer = 275;
					enemies[i].energy = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 5, 770, 242, 1);
					enemies[i].fireDelay = 770;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 3, 770, 286, 1);
					enemies[i].fireDelay = 770;
					enemies[i].hitFlashTimer = 286;
					enemies[i].energy = 100;
				}
				enemies[i].moveCounter = 1;
			} else if (gameMode == 3) {
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 1012, 451, 2);
					enemies[i].fireDelay = 1012;
					enemies[i].hitFlashTimer = 451;
					enemies[i].energy = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 748, 231, 2);
					enemies[i].fireDelay = 748;
					enemies[i].hitFlashTimer = 231;
					enemies[i].energy = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 770, 220, 2);
					enemies[i].fireDelay = 770;
					enemies[i].hitFlashTimer = 220;
					enemies[i].energy = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 1, 968, 429, 2);
					enemies[i].fireDelay = 968;
					enemies[i].hitFlashTimer = 429;
					enemies[i].energy = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 770, 242, 2);
					enemies[i].fireDelay = 770;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 814, 220, 2);
					enemies[i].fireDelay = 814;
					enemies[i].hitFlashTimer = 220;
					enemies[i].energy = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 2, 990, 418, 2);
					enemies[i].fireDelay = 990;
					enemies[i].hitFlashTimer = 418;
					enemies[i].energy = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 2, 748, 209, 2);
					enemies[i].fireDelay = 748;
					enemies[i].hitFlashTimer = 209;
					enemies[i].energy = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 7, 968, 407, 2);
					enemies[i].fireDelay = 968;
					enemies[i].hitFlashTimer = 407;
					enemies[i].energy = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 8, 902, 264, 2);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 264;
					enemies[i].energy = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 5, 880, 275, 2);
					enemies[i].fireDelay = 880;
					enemies[i].hitFlashTimer = 275;
					enemies[i].energy = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 13, 726, 330, 1);
					enemies[i].fireDelay = 726;
					enemies[i].hitFlashTimer = 330;
					enemies[i].energy = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 13, 858, 352, 1);
					enemies[i].fireDelay = 858;
					enemies[i].hitFlashTimer = 352;
					enemies[i].energy = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 3, 924, 297, 2);
					enemies[i].fireDelay = 924;
					enemies[i].hitFlashTimer = 297;
					enemies[i].energy = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 11, 858, 396, 1);
					enemies[i].fireDelay = 858;
					enemies[i].hitFlashTimer = 396;
					enemies[i].energy = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 11, 726, 374, 1);
					enemies[i].fireDelay = 726;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				}
				enemies[i].moveCounter = 1;
			} else if (gameMode == 4) {
				if (i == 0) {
					enemies[i] = new Actor(this, 8, 902, 506, 2);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 506;
					enemies[i].energy = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 8, 1034, 440, 2);
					enemies[i].fireDelay = 1034;
					enemies[i].hitFlashTimer = 440;
					enemies[i].energy = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 12, 902, 528, 2);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 528;
					enemies[i].energy = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 12, 1034, 418, 2);
					enemies[i].fireDelay = 1034;
					enemies[i].hitFlashTimer = 440;
					enemies[i].energy = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 4, 880, 429, 2);
					enemies[i].fireDelay = 880;
					enemies[i].hitFlashTimer = 429;
					enemies[i].energy = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 4, 902, 418, 2);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 418;
					enemies[i].energy = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 4, 792, 583, 2);
					enemies[i].fireDelay = 792;
					enemies[i].hitFlashTimer = 583;
					enemies[i].energy = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 4, 1210, 374, 2);
					enemies[i].fireDelay = 1210;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 10, 1034, 308, 2);
					enemies[i].fireDelay = 1034;
					enemies[i].hitFlashTimer = 308;
					enemies[i].energy = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 10, 1034, 352, 2);
					enemies[i].fireDelay = 1034;
					enemies[i].hitFlashTimer = 352;
					enemies[i].energy = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 9, 770, 484, 2);
					enemies[i].fireDelay = 770;
					enemies[i].hitFlashTimer = 484;
					enemies[i].energy = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 9, 704, 473, 2);
					enemies[i].fireDelay = 704;
					enemies[i].hitFlashTimer = 473;
					enemies[i].energy = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 13, 902, 330, 2);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 330;
					enemies[i].energy = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 13, 616, 341, 2);
					enemies[i].fireDelay = 616;
					enemies[i].hitFlashTimer = 341;
					enemies[i].energy = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 11, 682, 418, 2);
					enemies[i].fireDelay = 682;
					enemies[i].hitFlashTimer = 418;
					enemies[i].energy = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 11, 748, 275, 2);
					enemies[i].fireDelay = 748;
					enemies[i].hitFlashTimer = 275;
					enemies[i].energy = 100;
				}
				enemies[i].moveCounter = 1;
			} else if (gameMode == 5) {
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 440, 275, 3);
					enemies[i].fireDelay = 440;
					enemies[i].hitFlashTimer = 275;
					enemies[i].energy = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 396, 297, 3);
					enemies[i].fireDelay = 396;
					enemies[i].hitFlashTimer = 297;
					enemies[i].energy = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 748, 165, 3);
					enemies[i].fireDelay = 748;
					enemies[i].hitFlashTimer = 165;
					enemies[i].energy = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 0, 704, 143, 3);
					enemies[i].fireDelay = 704;
					enemies[i].hitFlashTimer = 143;
					enemies[i].energy = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 418, 286, 3);
					enemies[i].fireDelay = 418;
					enemies[i].hitFlashTimer = 286;
					enemies[i].energy = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 418, 308, 3);
					enemies[i].fireDelay = 418;
					enemies[i].hitFlashTimer = 308;
					enemies[i].energy = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 660, 165, 3);
					enemies[i].fireDelay = 660;
					enemies[i].hitFlashTimer = 165;
					enemies[i].energy = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 1, 682, 154, 3);
					enemies[i].fireDelay = 682;
					enemies[i].hitFlashTimer = 154;
					enemies[i].energy = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 2, 462, 286, 3);
					enemies[i].fireDelay = 462;
					enemies[i].hitFlashTimer = 286;
					enemies[i].energy = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 2, 704, 165, 3);
					enemies[i].fireDelay = 704;
					enemies[i].hitFlashTimer = 165;
					enemies[i].energy = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 5, 440, 319, 2);
					enemies[i].fireDelay = 440;
					enemies[i].hitFlashTimer = 319;
					enemies[i].energy = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 5, 880, 231, 2);
					enemies[i].fireDelay = 880;
					enemies[i].hitFlashTimer = 231;
					enemies[i].energy = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 6, 726, 154, 2);
					enemies[i].fireDelay = 726;
					enemies[i].hitFlashTimer = 154;
					enemies[i].energy = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 3, 924, 231, 2);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 231;
					enemies[i].energy = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 7, 902, 242, 2);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 8, 440, 297, 2);
					enemies[i].fireDelay = 440;
					enemies[i].hitFlashTimer = 297;
					enemies[i].energy = 100;
				} else if (i == 16) {
					enemies[i] = new Actor(this, 12, 792, 297, 2);
					enemies[i].fireDelay = 792;
					enemies[i].hitFlashTimer = 297;
					enemies[i].energy = 100;
				} else if (i == 17) {
					enemies[i] = new Actor(this, 12, 880, 341, 2);
					enemies[i].fireDelay = 880;
					enemies[i].hitFlashTimer = 341;
					enemies[i].energy = 100;
				} else if (i == 18) {
					enemies[i] = new Actor(this, 4, 924, 341, 2);
					enemies[i].fireDelay = 924;
					enemies[i].hitFlashTimer = 341;
					enemies[i].energy = 100;
				} else if (i == 19) {
					enemies[i] = new Actor(this, 10, 814, 264, 2);
					enemies[i].fireDelay = 814;
					enemies[i].hitFlashTimer = 264;
					enemies[i].energy = 100;
				} else if (i == 20) {
					enemies[i] = new Actor(this, 9, 814, 330, 2);
					enemies[i].fireDelay = 814;
					enemies[i].hitFlashTimer = 330;
					enemies[i].energy = 100;
				} else if (i == 21) {
					enemies[i] = new Actor(this, 13, 704, 253, 2);
					enemies[i].fireDelay = 704;
					enemies[i].hitFlashTimer = 253;
					enemies[i].energy = 100;
				} else if (i == 22) {
					enemies[i] = new Actor(this, 11, 814, 396, 2);
					enemies[i].fireDelay = 814;
					enemies[i].hitFlashTimer = 396;
					enemies[i].energy = 100;
				}
				enemySprites[i].visible = false;
			} else if (gameMode == 6) {
				if (i == 0) {
					enemies[i] = new Actor(this, 0, 946, 264, 3);
					enemies[i].fireDelay = 946;
					enemies[i].hitFlashTimer = 264;
					enemies[i].energy = 100;
				} else if (i == 1) {
					enemies[i] = new Actor(this, 0, 968, 275, 3);
					enemies[i].fireDelay = 968;
					enemies[i].hitFlashTimer = 275;
					enemies[i].energy = 100;
				} else if (i == 2) {
					enemies[i] = new Actor(this, 0, 1056, 363, 3);
					enemies[i].fireDelay = 1056;
					enemies[i].hitFlashTimer = 363;
					enemies[i].energy = 100;
				} else if (i == 3) {
					enemies[i] = new Actor(this, 0, 1012, 363, 3);
					enemies[i].fireDelay = 1012;
					enemies[i].hitFlashTimer = 363;
					enemies[i].energy = 100;
				} else if (i == 4) {
					enemies[i] = new Actor(this, 1, 990, 242, 3);
					enemies[i].fireDelay = 990;
					enemies[i].hitFlashTimer = 242;
					enemies[i].energy = 100;
				} else if (i == 5) {
					enemies[i] = new Actor(this, 1, 968, 253, 3);
					enemies[i].fireDelay = 968;
					enemies[i].hitFlashTimer = 253;
					enemies[i].energy = 100;
				} else if (i == 6) {
					enemies[i] = new Actor(this, 1, 1056, 385, 3);
					enemies[i].fireDelay = 1056;
					enemies[i].hitFlashTimer = 385;
					enemies[i].energy = 100;
				} else if (i == 7) {
					enemies[i] = new Actor(this, 1, 990, 385, 3);
					enemies[i].fireDelay = 990;
					enemies[i].hitFlashTimer = 385;
					enemies[i].energy = 100;
				} else if (i == 8) {
					enemies[i] = new Actor(this, 2, 1012, 253, 3);
					enemies[i].fireDelay = 1012;
					enemies[i].hitFlashTimer = 253;
					enemies[i].energy = 100;
				} else if (i == 9) {
					enemies[i] = new Actor(this, 2, 1034, 396, 3);
					enemies[i].fireDelay = 1034;
					enemies[i].hitFlashTimer = 396;
					enemies[i].energy = 100;
				} else if (i == 10) {
					enemies[i] = new Actor(this, 3, 1166, 352, 3);
					enemies[i].fireDelay = 1166;
					enemies[i].hitFlashTimer = 352;
					enemies[i].energy = 100;
				} else if (i == 11) {
					enemies[i] = new Actor(this, 3, 968, 561, 3);
					enemies[i].fireDelay = 968;
					enemies[i].hitFlashTimer = 561;
					enemies[i].energy = 100;
				} else if (i == 12) {
					enemies[i] = new Actor(this, 5, 1144, 363, 3);
					enemies[i].fireDelay = 1144;
					enemies[i].hitFlashTimer = 363;
					enemies[i].energy = 100;
				} else if (i == 13) {
					enemies[i] = new Actor(this, 5, 946, 550, 3);
					enemies[i].fireDelay = 946;
					enemies[i].hitFlashTimer = 550;
					enemies[i].energy = 100;
				} else if (i == 14) {
					enemies[i] = new Actor(this, 6, 1166, 374, 3);
					enemies[i].fireDelay = 1166;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				} else if (i == 15) {
					enemies[i] = new Actor(this, 6, 946, 572, 3);
					enemies[i].fireDelay = 946;
					enemies[i].hitFlashTimer = 572;
					enemies[i].energy = 100;
				} else if (i == 16) {
					enemies[i] = new Actor(this, 7, 990, 264, 3);
					enemies[i].fireDelay = 990;
					enemies[i].hitFlashTimer = 264;
					enemies[i].energy = 100;
				} else if (i == 17) {
					enemies[i] = new Actor(this, 7, 1034, 374, 3);
					enemies[i].fireDelay = 1034;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				} else if (i == 18) {
					enemies[i] = new Actor(this, 7, 1188, 363, 3);
					enemies[i].fireDelay = 1188;
					enemies[i].hitFlashTimer = 363;
					enemies[i].energy = 100;
				} else if (i == 19) {
					enemies[i] = new Actor(this, 7, 924, 539, 3);
					enemies[i].fireDelay = 924;
					enemies[i].hitFlashTimer = 539;
					enemies[i].energy = 100;
				} else if (i == 20) {
					enemies[i] = new Actor(this, 7, 836, 539, 3);
					enemies[i].fireDelay = 836;
					enemies[i].hitFlashTimer = 539;
					enemies[i].energy = 100;
				} else if (i == 21) {
					enemies[i] = new Actor(this, 12, 1012, 275, 3);
					enemies[i].fireDelay = 1012;
					enemies[i].hitFlashTimer = 275;
					enemies[i].energy = 100;
				} else if (i == 22) {
					enemies[i] = new Actor(this, 12, 946, 374, 3);
					enemies[i].fireDelay = 946;
					enemies[i].hitFlashTimer = 374;
					enemies[i].energy = 100;
				} else if (i == 23) {
					enemies[i] = new Actor(this, 12, 902, 506, 3);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 506;
					enemies[i].energy = 100;
				} else if (i == 24) {
					enemies[i] = new Actor(this, 12, 748, 495, 3);
					enemies[i].fireDelay = 748;
					enemies[i].hitFlashTimer = 495;
					enemies[i].energy = 100;
				} else if (i == 25) {
					enemies[i] = new Actor(this, 12, 660, 539, 3);
					enemies[i].fireDelay = 660;
					enemies[i].hitFlashTimer = 539;
					enemies[i].energy = 100;
				} else if (i == 26) {
					enemies[i] = new Actor(this, 8, 528, 539, 3);
					enemies[i].fireDelay = 528;
					enemies[i].hitFlashTimer = 539;
					enemies[i].energy = 100;
				} else if (i == 27) {
					enemies[i] = new Actor(this, 8, 726, 462, 3);
					enemies[i].fireDelay = 726;
					enemies[i].hitFlashTimer = 462;
					enemies[i].energy = 100;
				} else if (i == 28) {
					enemies[i] = new Actor(this, 8, 902, 264, 3);
					enemies[i].fireDelay = 902;
					enemies[i].hitFlashTimer = 264;
					enemies[i].energy = 100;
				} else if (i == 29) {
					enemies[i] = new Actor(this, 10, 594, 506, 3);
					enemies[i].fireDelay = 594;
					enemies[i].hitFlashTimer = 506;
					enemies[i].energy = 100;
				} else if (i == 30) {
					enemies[i] = new Actor(this, 10, 814, 594, 3);
					enemies[i].fireDelay = 814;
					enemies[i].hitFlashTimer = 594;
					enemies[i].energy = 100;
				} else if (i == 31) {
					enemies[i] = new Actor(this, 9, 660, 495, 3);
					enemies[i].fireDelay = 660;
					enemies[i].hitFlashTimer = 495;
					enemies[i].energy = 100;
				} else if (i == 32) {
					enemies[i] = new Actor(this, 9, 880, 605, 3);
					enemies[i].fireDelay = 880;
					enemies[i].hitFlashTimer = 605;
					enemies[i].energy = 100;
				} else if (i == 33) {
					enemies[i] = new Actor(this, 4, 616, 561, 3);
					enemies[i].fireDelay = 616;
					enemies[i].hitFlashTimer = 561;
					enemies[i].energy = 100;
				} else if (i == 34) {
					enemies[i] = new Actor(this, 4, 814, 638, 3);
					enemies[i].fireDelay = 814;
					enemies[i].hitFlashTimer = 638;
					enemies[i].energy = 100;
				} else if (i == 35) {
					enemies[i] = new Actor(this, 14, 682, 440, 3);
					enemies[i].fireDelay = 682;
					enemies[i].hitFlashTimer = 440;
					enemies[i].energy = 100;
				} else if (i == 36) {
					enemies[i] = new Actor(this, 14, 836, 297, 3);
					enemies[i].fireDelay = 836;
					enemies[i].hitFlashTimer = 297;
					enemies[i].energy = 100;
				} else if (i == 37) {
					enemies[i] = new Actor(this, 11, 550, 506, 3);
					enemies[i].fireDelay = 550;
					enemies[i].hitFlashTimer = 506;
					enemies[i].energy = 100;
				} else if (i == 38) {
					enemies[i] = new Actor(this, 11, 616, 407, 3);
					enemies[i].fireDelay = 616;
					enemies[i].hitFlashTimer = 407;
					enemies[i].energy = 100;
				} else if (i == 39) {
					enemies[i] = new Actor(this, 13, 506, 440, 3);
					enemies[i].fireDelay = 506;
					enemies[i].hitFlashTimer = 440;
					enemies[i].energy = 100;
				} else if (i == 40) {
					enemies[i] = new Actor(this, 13, 836, 297, 3);
					enemies[i].fireDelay = 836;
					enemies[i].hitFlashTimer = 297;
					enemies[i].energy = 100;
				}
			}
			enemySprites[i].setAnimation(enemies[i].moveCounter + enemies[i].type * 2, 0);
		}
		extraSprites = new SpriteAnimator[4];
		for (int i = 0; i < 4; i++) {
			extraSprites[i] = new SpriteAnimator(altSprites, bulletImages, 1);
		}
	}
}
