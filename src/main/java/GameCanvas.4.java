import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas implements Runnable {

	public GameMain gameMain;
	public Actor firstActor;
	public Actor secondActor;
	public Unit[] units;
	public Effect[] effects;
	public ResourcePack resources;
	private static KeyedCache cache = new KeyedCache(70);

	public int[][] extendedCells;
	public int[][] hitGrid;
	public int[][] adjacentCells;
	public int[] blockedFlags;
	public int[] blockedFlags2;
	public int[] adjacentFlags;
	public int cursorY;
	public int enemyGold;
	public int[][] map;
	public Image[] backgroundImages;
	public Image[] bezelImages;
	public Image[] attackImages;

	private void loadImages() {
		if (backgroundImages == null) {
			backgroundImages = new Image[3];
			for (int n = 0; n < 3; n++) {
				backgroundImages[n] = resources.getImage("fbkg" + n + ".png");
			}
		}
		if (bezelImages == null) {
			bezelImages = new Image[2];
			for (int n = 0; n < 2; n++) {
				bezelImages[n] = resources.getImage("bzh" + n + ".png");
			}
		}
		if (attackImages == null) {
			attackImages = new Image[2];
			for (int n = 0; n < 2; n++) {
				attackImages[n] = resources.getImage("att" + n + ".png");
			}
		}
	}

	private void releaseImages() {
		backgroundImages = null;
		bezelImages = null;
		attackImages = null;
		resources.clear();
		System.gc();
	}

	private boolean isDirectionFree(int move, int sx, int sy) {
		boolean free = true;
		if (move == 0) {
			if ((cursorY / 11) % 2 == 0) { // четные
				if (map[sy / 11 - 1][(sx - 22) / 44 + 1] - 1 >= 0)
					free = false;
			} else { // нечетные
				if (map[sy / 11 - 1][sx / 44 + 1] - 1 >= 0)
					free = false;
			}
		} else if (move == 1) {
			if ((cursorY / 11) % 2 == 0) { // четные
				if (map[sy / 11 + 1][sx / 44 - 1] - 1 >= 0)
					free = false;
			} else { // нечетные
				if (map[sy / 11 + 1][(sx + 22) / 44 - 1] - 1 >= 0)
					free = false;
			}
		} else if (move == 2) {
			if ((cursorY / 11) % 2 == 0) { // четные
				if (map[sy / 11 - 1][sx / 44 - 1] - 1 >= 0)
					free = false;
			} else { // нечетные
				if (map[sy / 11 - 1][(sx + 22) / 44 - 1] - 1 >= 0)
					free = false;
			}
		} else if (move == 3) {
			if ((cursorY / 11) % 2 == 0) { // четные
				if (map[sy / 11 + 1][(sx - 22) / 44 + 1] - 1 >= 0)
					free = false;
			} else { // нечетные
				if (map[sy / 11 + 1][sx / 44 + 1] - 1 >= 0)
					free = false;
			}
		}
		return free;
	}

	// Adds the cost of the given number of units of the given type
	private void addScore(int count, int unitType) {
		if (unitType == 0) {
			this.enemyGold += count * 20;
		} else if (unitType == 1) {
			this.enemyGold += count * 30;
		} else if (unitType == 2) {
			this.enemyGold += count * 30;
		} else if (unitType == 3) {
			this.enemyGold += count * 50;
		} else if (unitType == 4) {
			this.enemyGold += count * 60;
		} else if (unitType == 5) {
			this.enemyGold += count * 60;
		} else if (unitType == 6) {
			this.enemyGold += count * 40;
		} else if (unitType == 7) {
			this.enemyGold += count * 60;
		} else if (unitType == 8) {
			this.enemyGold += count * 50;
		} else if (unitType == 9) {
			this.enemyGold += count * 70;
		} else if (unitType == 10) {
			this.enemyGold += count * 70;
		} else if (unitType == 11) {
			this.enemyGold += count * 70;
		} else if (unitType == 12) {
			this.enemyGold += count * 50;
		} else if (unitType == 13) {
			this.enemyGold += count * 60;
		} else if (unitType == 14) {
			this.enemyGold += count * 80;
		}
	}

	private static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		boolean hit = true;
		if (x2 + w2 < x1 || y2 + h2 < y1 || x2 > x1 + w1 || y2 > y1 + h1) {
			hit = false;
		}
		return hit;
	}

	// Neighbour cells of (cx, cy); a flag of 1 marks a cell outside the map or empty
	private void computeAdjacentCells(int cx, int cy) {
		this.adjacentCells = new int[][] { { cx - 22, cy }, { cx - 44, cy - 11 },
				{ cx - 44, cy + 11 }, { cx, cy + 11 }, { cx, cy - 11 } };

		for (int n = 0; n < 5; n++) {
			this.adjacentFlags[n] = 0;
		}
		for (int n = 0; n < 5; n++) {
			if (this.adjacentCells[n][0] < 0 || this.adjacentCells[n][1] < 0 || this.adjacentCells[n][0] > 1498 || this.adjacentCells[n][1] > 844) {
				this.adjacentFlags[n] = 1;
				this.adjacentCells[n][0] = 0;
				this.adjacentCells[n][1] = 0;
			}
			// четные
			if ((this.adjacentCells[n][1] / 11) % 2 == 0) {
				if (this.map[this.adjacentCells[n][1] / 11][this.adjacentCells[n][0] / 44] - 1 == -1) {
					this.adjacentFlags[n] = 1;
				}
			} // нечетные
			else if (this.map[this.adjacentCells[n][1] / 11][(this.adjacentCells[n][0] - 22) / 44] - 1 == -1) {
				this.adjacentFlags[n] = 1;
			}
		}
	}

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
		for (int n = 0; n < 117; n++) {
			this.blockedFlags[n] = 0;
		}
	}

	private void computeNearCells(int cx, int cy) {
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
			this.blockedFlags2[n] = 0;
		}
	}

	private void updateNearFlags(int type) {
		if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4
				|| type == 5 || type == 6 || type == 9 || type == 10
				|| type == 13 || type == 14) {
			for (int n = 0; n < 41; n++) {
				this.blockedFlags2[n] = 1;
			}
			this.blockedFlags2[5] = 0;
			this.blockedFlags2[7] = 0;
			this.blockedFlags2[9] = 0;
			this.blockedFlags2[11] = 0;
		} else if (type == 7 || type == 8) {
			this.blockedFlags2[0] = 1;
			this.blockedFlags2[5] = 1;
			this.blockedFlags2[7] = 1;
			this.blockedFlags2[9] = 1;
			this.blockedFlags2[11] = 1;
		} else if (type == 12) {
			this.blockedFlags2[0] = 1;
			for (int n = 25; n < 41; n++) {
				this.blockedFlags2[n] = 1;
			}
		} else if (type == 11) {
			this.blockedFlags2[0] = 1;
		}
		for (int n = 0; n < 41; n++) {
			if (this.hitGrid[n][0] < 0 || this.hitGrid[n][1] < 0 || this.hitGrid[n][0] > 1498 || this.hitGrid[n][1] > 844) {
				this.blockedFlags2[n] = 1;
				this.hitGrid[n][0] = 0;
				this.hitGrid[n][1] = 0;
			}
			// четные
			if ((this.hitGrid[n][1] / 11) % 2 == 0) {
				if (this.map[this.hitGrid[n][1] / 11][this.hitGrid[n][0] / 44] - 1 == -1) {
					this.blockedFlags2[n] = 1;
				}
			} // нечетные
			else if (this.map[this.hitGrid[n][1] / 11][(this.hitGrid[n][0] - 22) / 44] - 1 == -1) {
				this.blockedFlags2[n] = 1;
			}
		}
	}

	public static Image cropCachedImage(Image src, int x, int y, int w, int h, String key) {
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
}
