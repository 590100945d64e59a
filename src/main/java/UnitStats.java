/**
 * Holds one unit's position, facing, health and turn flags, and derives its combat values from
 * kind and level at construction. Kinds 0 to 14 each set attack to base + step × (level − 1),
 * where step is one third of base, along with a fixed defense, move range and attack range. Any
 * other kind leaves those values at 0.
 */
public final class UnitStats {
	public int posX;
	public int posY;
	public int facing;

	public int kind;
	public int health = 100;

	public int attack;
	public int defense;

	public int level;
	public int maxAttackRange;
	public int minAttackRange;

	public int moveRange;

	/**
	 * Units start able to move and heal but not attack, with health 100.
	 */
	public boolean canMove = true;
	public boolean hasMoved = false;
	public boolean canAttack = false;
	public boolean canHeal = true;
	public boolean isDestroyed = false;
	public boolean turnDone = false;

	public UnitStats(GameCanvas parent, int atype, int ax, int ay, int alevel) {
		this.kind = atype;
		this.posX = ax;
		this.posY = ay;
		this.level = alevel;

		// Kinds 0 to 6, 9, 10, 13 and 14 have an attack range of exactly 1 and differ only in
		// attack, defense and move range.
		if (atype == 0) {
			for (int x = 0; x < this.level + 1; x++) {
				// Level 1 gives 33 and level 3 gives 33 + 22 = 55; level 0 gives 22.
				this.attack = 33 + 11 * (this.level - 1);
			}

			this.defense = 6;
			this.moveRange = 4;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 1) {
			for (int x = 0; x < this.level + 1; x++) {
				// Level 2 gives 36 + 12 = 48.
				this.attack = 36 + 12 * (this.level - 1);
			}

			this.defense = 9;
			this.moveRange = 4;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 2) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 30 + 10 * (this.level - 1);
			}

			this.defense = 6;
			// Move range 3 is the lowest among the range-1 kinds.
			this.moveRange = 3;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 3) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 42 + 14 * (this.level - 1);
			}

			this.defense = 12;
			this.moveRange = 6;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 4) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 42 + 14 * (this.level - 1);
			}

			this.defense = 18;
			// Defense 18 is the highest among the range-1 kinds, shared only with kind 13.
			this.moveRange = 7;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 5) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 48 + 16 * (this.level - 1);
			}

			this.defense = 15;
			this.moveRange = 5;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 6) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 39 + 13 * (this.level - 1);
			}

			this.defense = 15;
			this.moveRange = 6;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 7) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 51 + 17 * (this.level - 1);
			}

			this.defense = 15;
			this.moveRange = 3;
			// Minimum range 2 means kinds 7 and 8 cannot strike at distance 1, only at 2 to 4.
			this.maxAttackRange = 4;
			this.minAttackRange = 2;

			return;
		}
		if (atype == 8) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 48 + 16 * (this.level - 1);
			}

			this.defense = 18;
			this.moveRange = 4;
			this.maxAttackRange = 4;
			this.minAttackRange = 2;

			return;
		}
		if (atype == 9) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 48 + 16 * (this.level - 1);
			}

			this.defense = 12;
			// Move range 8 is the largest of all kinds.
			this.moveRange = 8;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 10) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 48 + 16 * (this.level - 1);
			}

			this.defense = 15;
			this.moveRange = 6;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 11) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 48 + 16 * (this.level - 1);
			}

			this.defense = 15;
			this.moveRange = 5;
			// Kinds 11 and 12 reach from 1 out to 4 and 3 respectively, so they can also hit at
			// distance 1.
			this.maxAttackRange = 4;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 12) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 48 + 16 * (this.level - 1);
			}

			this.defense = 15;
			this.moveRange = 3;
			this.maxAttackRange = 3;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 13) {
			for (int x = 0; x < this.level + 1; x++) {
				this.attack = 45 + 15 * (this.level - 1);
			}

			this.defense = 18;
			this.moveRange = 6;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
		if (atype == 14) {
			for (int x = 0; x < this.level + 1; x++) {
				// Level 2 gives 51 + 17 = 68; base 51 ties kind 7 for the highest.
				this.attack = 51 + 17 * (this.level - 1);
			}

			this.defense = 12;
			this.moveRange = 4;
			this.maxAttackRange = 1;
			this.minAttackRange = 1;

			return;
		}
	}

}
