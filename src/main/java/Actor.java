// основные базовые свойства для всех бойцов
public final class Actor {
    public int posX;
    public int posY;
    public int type;
    public int level;
    public int hitPoints;
    public int attackPower;
    public boolean isAttacking;
    public boolean isShooting;
    public boolean isMoving;
    public int moveCounter;
    public boolean isFlipped;
    public boolean isSelected;
    public boolean isBlocked;
    public GameCanvas board;
    public boolean isVisible, isIdle;
    public int shotCount, burstCount;
    public boolean isLocked, canMove;

    public int animFrame;
    public int animTimer;
    public int deathTimer;
    public int fireDelay;
    public int range;
    public int spawnDelay;
    public int hitFlashTimer;
    public int energy;

    public Actor(GameCanvas board, int type, int posX, int posY, int level) {
        this.board = board;
        this.isMoving = false;
        this.isAttacking = false;
        this.isFlipped = false;
        this.isShooting = false;
        this.isSelected = false;
        this.isIdle = true;
        this.isBlocked = false;
        this.isLocked = false;
        this.canMove = true;
        this.isVisible = true;

        this.energy = 100;

        this.type = type;
        this.posX = posX;
        this.posY = posY;
        this.level = level;

        if (type == 0) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (33 + 11 * (this.level - 1)); //хитпоинт
            }
            this.attackPower = 6;//power
            this.range = 4;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 1) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (36 + 12 * (this.level - 1)); //хитпоинт
            }
            this.attackPower = 9;//power
            this.range = 4;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 2) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (30 + 10 * (this.level - 1));
            }

            this.attackPower = 6;//power
            this.range = 3;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 3) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (42 + 14 * (this.level - 1));
            }

            this.attackPower = 12;//power
            this.range = 6;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 4) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (42 + 14 * (this.level - 1));
            }

            this.attackPower = 18;//power
            this.range = 7;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 5) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (48 + 16 * (this.level - 1));
            }

            this.attackPower = 15;//power
            this.range = 5;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 6) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (39 + 13 * (this.level - 1));
            }

            this.attackPower = 15;//power
            this.range = 6;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 7) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (51 + 17 * (this.level - 1));
            }

            this.attackPower = 15;//power
            this.range = 3;//range
            this.shotCount = 4;//shotscount//количество выстрелов
            this.burstCount = 2;//burstcount//
        } else if (type == 8) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (48 + 16 * (this.level - 1));
            }

            this.attackPower = 18;//power
            this.range = 4;//range
            this.shotCount = 4;//shotscount//количество выстрелов
            this.burstCount = 2;//burstcount//
        } else if (type == 9) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (48 + 16 * (this.level - 1));
            }

            this.attackPower = 12;//power
            this.range = 8;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 10) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (48 + 16 * (this.level - 1));
            }

            this.attackPower = 15;//power
            this.range = 6;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 11) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (48 + 16 * (this.level - 1));
            }

            this.attackPower = 15;//power
            this.range = 5;//range
            this.shotCount = 4;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 12) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (48 + 16 * (this.level - 1));
            }

            this.attackPower = 15;//power
            this.range = 3;//range
            this.shotCount = 3;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 13) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (45 + 15 * (this.level - 1));
            }

            this.attackPower = 18;//power
            this.range = 6;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        } else if (type == 14) {

            for (int i = 0; i < this.level + 1; i++) {
                this.hitPoints = (51 + 17 * (this.level - 1));
            }

            this.attackPower = 12;//power
            this.range = 4;//range
            this.shotCount = 1;//shotscount//количество выстрелов
            this.burstCount = 1;//burstcount//
        }
    }


    public final void moveTo(int destX, int destY) {
        if ((destX == this.posX) && (destY == this.posY)) {
            this.isAttacking = false;
            this.board.enemyDone = false;
            this.isIdle = false;
            this.canMove = true;
            if (!this.board.isContacted()) {
                System.out.println("end12");
                this.board.selectNextCell();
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
        this.board.setFacing(destX, destY, this.posX, this.posY, 1);
    }
}
