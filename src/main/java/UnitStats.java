public final class UnitStats {
	public int posX;
	public int posY;
	public int offsetX;

	public int kind;
	public int power = 100;

	public int hp;
	public int range;

	public int level;
	public int spawnCount;
	public int repeat;

	public int cooldown;

	public boolean active = true;
	public boolean flag = false;
	public boolean dead = false;
	public boolean visible = true;
	public boolean paused = false;
	public boolean hit = false;

	public UnitStats(GameCanvas parent, int atype, int ax, int ay, int alevel) {
		this.kind = atype;
		this.posX = ax;
		this.posY = ay;
		this.level = alevel;

		if (atype == 0) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 33 + 11 * (this.level - 1);
			}

			this.range = 6;
			this.cooldown = 4;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 1) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 36 + 12 * (this.level - 1);
			}

			this.range = 9;
			this.cooldown = 4;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 2) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 30 + 10 * (this.level - 1);
			}

			this.range = 6;
			this.cooldown = 3;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 3) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 42 + 14 * (this.level - 1);
			}

			this.range = 12;
			this.cooldown = 6;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 4) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 42 + 14 * (this.level - 1);
			}

			this.range = 18;
			this.cooldown = 7;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 5) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 48 + 16 * (this.level - 1);
			}

			this.range = 15;
			this.cooldown = 5;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 6) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 39 + 13 * (this.level - 1);
			}

			this.range = 15;
			this.cooldown = 6;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 7) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 51 + 17 * (this.level - 1);
			}

			this.range = 15;
			this.cooldown = 3;
			this.spawnCount = 4;
			this.repeat = 2;

			return;
		}
		if (atype == 8) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 48 + 16 * (this.level - 1);
			}

			this.range = 18;
			this.cooldown = 4;
			this.spawnCount = 4;
			this.repeat = 2;

			return;
		}
		if (atype == 9) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 48 + 16 * (this.level - 1);
			}

			this.range = 12;
			this.cooldown = 8;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 10) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 48 + 16 * (this.level - 1);
			}

			this.range = 15;
			this.cooldown = 6;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 11) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 48 + 16 * (this.level - 1);
			}

			this.range = 15;
			this.cooldown = 5;
			this.spawnCount = 4;
			this.repeat = 1;

			return;
		}
		if (atype == 12) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 48 + 16 * (this.level - 1);
			}

			this.range = 15;
			this.cooldown = 3;
			this.spawnCount = 3;
			this.repeat = 1;

			return;
		}
		if (atype == 13) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 45 + 15 * (this.level - 1);
			}

			this.range = 18;
			this.cooldown = 6;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
		if (atype == 14) {
			for (int x = 0; x < this.level + 1; x++) {
				this.hp = 51 + 17 * (this.level - 1);
			}

			this.range = 12;
			this.cooldown = 4;
			this.spawnCount = 1;
			this.repeat = 1;

			return;
		}
	}

}
