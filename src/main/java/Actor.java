// основные базовые свойства для всех бойцов
public final class Actor {
    /**
     * Pixel position on the board. moveTo changes it in steps of 22 horizontally and 11
     * vertically.
     */
    public int posX;
    public int posY;
    public int type;
    public int level;
    public int attack;
    public int defense;
    public boolean isWalking;
    public boolean hasHealed;
    public boolean isDiverted;
    public int facing;
    public boolean hasActed;
    public boolean isDestroyed;
    public boolean isInContact;
    /**
     * The canvas that moveTo calls back into for contact checks, ending the enemy action and
     * setting facing.
     */
    public GameCanvas board;
    public boolean isUnmoved, movePending;
    public int maxAttackRange, minAttackRange;
    public boolean healPending, turnDone;

    public int stepX;
    public int stepY;
    public int savedGoalX;
    public int goalX;
    public int moveRange;
    public int savedGoalY;
    public int goalY;
    public int health;

    /**
     * Every actor starts at 100 health with turnDone, movePending and isUnmoved set and the other
     * flags cleared. The type then selects attack, defense, moveRange and both attack ranges. A
     * type outside 0 to 14 matches no branch and leaves those five stats at 0.
     */
    public Actor(GameCanvas board, int type, int posX, int posY, int level) {
        this.board = board;
        this.isDiverted = false;
        this.isWalking = false;
        this.hasActed = false;
        this.hasHealed = false;
        this.isDestroyed = false;
        this.movePending = true;
        this.isInContact = false;
        this.healPending = false;
        this.turnDone = true;
        this.isUnmoved = true;

        this.health = 100;

        this.type = type;
        this.posX = posX;
        this.posY = posY;
        this.level = level;

        if (type == 0) {

            // Each pass stores the same value, so attack is base + step * (level - 1), with step
            // one third of base in every type. Type 0 at level 3 gives 33 + 11 * 2 = 55, and level
            // 1 gives the base of 33. With a level below 0 the loop never runs and attack stays 0.
            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (33 + 11 * (this.level - 1));
            }
            this.defense = 6;
            this.moveRange = 4;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 1) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (36 + 12 * (this.level - 1));
            }
            this.defense = 9;
            this.moveRange = 4;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 2) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (30 + 10 * (this.level - 1));
            }

            this.defense = 6;
            this.moveRange = 3;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 3) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (42 + 14 * (this.level - 1));
            }

            this.defense = 12;
            this.moveRange = 6;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 4) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (42 + 14 * (this.level - 1));
            }

            this.defense = 18;
            this.moveRange = 7;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 5) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (48 + 16 * (this.level - 1));
            }

            this.defense = 15;
            this.moveRange = 5;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 6) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (39 + 13 * (this.level - 1));
            }

            this.defense = 15;
            this.moveRange = 6;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 7) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (51 + 17 * (this.level - 1));
            }

            this.defense = 15;
            this.moveRange = 3;//range
            // Types 7 and 8 are the only ones with a minimum range of 2. Types 11 and 12 reach up
            // to 4 and 3 but can still attack at range 1.
            this.maxAttackRange = 4;
            this.minAttackRange = 2;
        } else if (type == 8) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (48 + 16 * (this.level - 1));
            }

            this.defense = 18;
            this.moveRange = 4;//range
            this.maxAttackRange = 4;
            this.minAttackRange = 2;
        } else if (type == 9) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (48 + 16 * (this.level - 1));
            }

            this.defense = 12;
            this.moveRange = 8;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 10) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (48 + 16 * (this.level - 1));
            }

            this.defense = 15;
            this.moveRange = 6;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 11) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (48 + 16 * (this.level - 1));
            }

            this.defense = 15;
            this.moveRange = 5;//range
            this.maxAttackRange = 4;
            this.minAttackRange = 1;
        } else if (type == 12) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (48 + 16 * (this.level - 1));
            }

            this.defense = 15;
            this.moveRange = 3;//range
            this.maxAttackRange = 3;
            this.minAttackRange = 1;
        } else if (type == 13) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (45 + 15 * (this.level - 1));
            }

            this.defense = 18;
            this.moveRange = 6;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        } else if (type == 14) {

            for (int i = 0; i < this.level + 1; i++) {
                this.attack = (51 + 17 * (this.level - 1));
            }

            this.defense = 12;
            this.moveRange = 4;//range
            this.maxAttackRange = 1;
            this.minAttackRange = 1;
        }
    }


    /**
     * Each call moves one step toward the destination, so the caller repeats it until posX and
     * posY equal destX and destY. That last call ends the move instead of stepping. An axis keeps
     * stepping while it differs from the goal, so the goal must lie a whole number of steps away
     * or the position jumps past it. From (0,0) to (44,33), the calls reach (22,11), (44,22) and
     * (44,33), and a fourth call finishes.
     */
    public final void moveTo(int destX, int destY) {
        if ((destX == this.posX) && (destY == this.posY)) {
            // On arrival the actor stops walking, drops the pending move, marks its turn done and
            // resets board.enemyDone. The enemy action is ended here only when board.isContacted()
            // returns false.
            this.isWalking = false;
            this.board.enemyDone = false;
            this.movePending = false;
            this.turnDone = true;
            if (!this.board.isContacted()) {
                System.out.println("end12");
                this.board.endEnemyAction();
            }
            return;
        }
        // one isometric step: 22 px horizontally, 11 px vertically
        if ((destX > this.posX) && (destY > this.posY)) {
            this.posX += 22;
            this.posY += 11;
        } else if ((destX < this.posX) && (destY < this.posY)) {
            this.posX -= 22;
            this.posY -= 11;

        } else if ((destX > this.posX) && (destY < this.posY)) {
            this.posX += 22;
            this.posY -= 11;

        } else if ((destX < this.posX) && (destY > this.posY)) {
            this.posX -= 22;
            this.posY += 11;

        } else if ((destX == this.posX) && (destY > this.posY)) {
            this.posY += 11;

        } else if ((destX == this.posX) && (destY < this.posY)) {
            this.posY -= 11;

        } else if ((destX > this.posX) && (destY == this.posY)) {
            this.posX += 22;

        } else if ((destX < this.posX) && (destY == this.posY)) {
            this.posX -= 22;

        }
        // Facing is recomputed after every step from the goal and the new position. The arrival
        // call has already returned, so it skips this.
        this.board.setFacing(destX, destY, this.posX, this.posY, 1);
    }
}
