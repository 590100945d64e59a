import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {

    public GameMain game;
    public LevelData animation;
    public LevelData altSprites;
    public SpriteAnimator[] heroSprites;    // hero sprites, indexed like heroes
    public SpriteAnimator[] enemySprites;   // enemy sprites, indexed like enemies
    public SpriteAnimator[] extraSprites;
    public UnitStats[] heroes;              // length >= heroCount
    public Actor[] enemies;                 // length >= enemyCount
    public UnitStats currentHero;
    public Actor hitBullet;                 // ally picked by a type 2 enemy in tryAttack()

    public int mapCols;
    public int heroIndex;              // hero currently being moved
    public int heroCount;
    public int[][] extendedCells;      // reachable cells of the unit being moved, as {x, y}
    public int[][] hitGrid;            // cells in attack reach of the unit being checked, as {x, y}
    public int[][] adjacentCells;      // cells next to the active enemy, as {x, y}
    public int[] blockedFlags;         // parallel to extendedCells; 0 = free cell
    public int[] blockedFlags2;        // parallel to hitGrid; 0 = free cell
    public int cursorX;
    public int cursorY;
    public int cameraX;
    public int cameraY;
    public int pendingX;
    public int pendingY;
    public boolean dragging;
    public boolean heroStill;
    public boolean heroBlocked;
    public boolean pursuitFlag;
    public boolean dragging2;
    public int enemyCount;
    public int activeEnemy;            // index of the enemy taking its turn
    public boolean confirmOpen;        // set when the active enemy reached its target cell directly
    public int targetIndex;            // index of the ally picked in tryAttack()

    // Marks the cell as occupied when a living hero or enemy stands on it.
    private void markCellOccupied(int cell) {
        for (int i = 0; i < this.heroCount; i++) {
            if (!this.heroes[i].paused && this.heroes[i].posX == this.extendedCells[cell][0] + 22 && this.heroes[i].posY == this.extendedCells[cell][1]) {
                this.blockedFlags[cell] = 1;
            }
        }
        for (int i = 0; i < this.enemyCount; i++) {
            if (!this.enemies[i].isSelected && this.enemies[i].posX == this.extendedCells[cell][0] + 22 && this.enemies[i].posY == this.extendedCells[cell][1]) {
                this.blockedFlags[cell] = 1;
            }
        }
    }

    // Moves the current hero to the given cell if it is free and reachable, then checks
    // whether an enemy it can attack is in reach.
    private void moveHeroTo(int cellCount, int targetX, int targetY) {
        int cell = 0;
        while (cell < cellCount) {
            if (targetX != this.extendedCells[cell][0] || targetY != this.extendedCells[cell][1] || this.blockedFlags[cell] != 0) {
                cell++;
                continue;
            }
            if (this.heroes[this.heroIndex].kind != 4 && this.heroes[this.heroIndex].kind != 10 && this.heroes[this.heroIndex].kind != 9) {
                setFacing(targetX, targetY, this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY, 0);
                this.heroes[this.heroIndex].posX = targetX + 22;
                this.heroes[this.heroIndex].posY = targetY;
                this.heroBlocked = false;
                this.heroStill = false;
                this.dragging = true;
                this.cameraX = this.heroes[this.heroIndex].posX - 11;
                this.cameraY = this.heroes[this.heroIndex].posY - 44;
                this.heroes[this.heroIndex].awaitingMove = false;
                this.heroes[this.heroIndex].moved = true;
            } else {
                this.heroBlocked = true;
                this.pendingX = this.cursorX + 22;
                this.pendingY = this.cursorY;
            }
            break;
        }
        this.heroes[this.heroIndex].canAttack = false;
        computeNearCells(this.heroes[this.heroIndex].posX, this.heroes[this.heroIndex].posY);
        updateNearFlags(this.heroes[this.heroIndex].kind);
        for (int i = 0; i < this.hitGrid.length; i++) {
            for (int j = 0; j < this.enemyCount; j++) {
                if (!this.enemies[j].isSelected && this.enemies[j].posX == this.hitGrid[i][0] + 22 && this.enemies[j].posY == this.hitGrid[i][1] && this.blockedFlags2[i] == 0) {
                    if (matchesType(this.heroes[this.heroIndex].kind, this.enemies[j].type)) {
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
        this.enemies[activeEnemy].isBlocked = false;
        computeNearCells(this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY);
        updateNearFlags(this.enemies[activeEnemy].type);
        for (int i = 0; i < this.hitGrid.length; i++) {
            for (int j = 0; j < this.heroCount; j++) {
                if (!this.heroes[j].paused && this.heroes[j].posX == this.hitGrid[i][0] + 22 && this.heroes[j].posY == this.hitGrid[i][1] && this.blockedFlags2[i] == 0) {
                    if (matchesType(this.enemies[activeEnemy].type, this.heroes[j].kind)) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 9 || this.enemies[activeEnemy].type == 10) {
                            if (!this.enemies[activeEnemy].isAttacking) {
                                this.enemies[activeEnemy].isBlocked = true;
                            }
                            break;
                        } else {
                            this.enemies[activeEnemy].isBlocked = true;
                            break;
                        }
                    } else {
                        this.enemies[activeEnemy].isBlocked = false;
                    }
                }
            }
        }
        return this.enemies[activeEnemy].isBlocked;
    }

    // A type 2 enemy looks for an adjacent ally of type 0, 1 or 2 with energy below 100.
    private boolean tryAttack() {
        if (this.enemies[activeEnemy].type == 2 && !this.enemies[activeEnemy].isShooting) {
            computeAdjacentCells(this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY);
            for (int k = 0; k < this.adjacentCells.length; k++) {
                for (int i = 0; i < this.enemyCount; i++) {
                    if (!this.enemies[i].isSelected && this.enemies[i].posX == this.adjacentCells[k][0] + 22 && this.enemies[i].posY == this.adjacentCells[k][1] && (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) && this.enemies[i].energy < 100) {
                        this.enemies[activeEnemy].isLocked = true;
                        this.pursuitFlag = true;
                        this.hitBullet = this.enemies[i];
                        this.targetIndex = i;
                        this.dragging2 = true;
                        this.enemies[activeEnemy].isBlocked = false;
                        this.enemies[activeEnemy].isIdle = false;
                        break;
                    }
                }
            }
        } else {
            this.enemies[activeEnemy].isLocked = false;
        }
        return this.enemies[activeEnemy].isLocked;
    }

    // Moves the active enemy onto its target cell, or else to the first free cell
    // lying in the target's direction.
    private void moveEnemy() {
        int i;
        for (i = 116; i > -1; i--) {
            if (this.extendedCells[i][0] == this.enemies[activeEnemy].fireDelay && this.extendedCells[i][1] == this.enemies[activeEnemy].hitFlashTimer && this.blockedFlags[i] == 0) {
                this.confirmOpen = true;
                if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                    this.enemies[activeEnemy].isAttacking = true;
                } else {
                    setFacing(this.enemies[activeEnemy].fireDelay, this.enemies[activeEnemy].hitFlashTimer, this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY, 1);
                    this.enemies[activeEnemy].posX = this.enemies[activeEnemy].fireDelay + 22;
                    this.enemies[activeEnemy].posY = this.enemies[activeEnemy].hitFlashTimer;
                    this.enemies[activeEnemy].isIdle = false;
                    this.enemies[activeEnemy].canMove = true;
                    this.enemies[activeEnemy].isVisible = false;
                    if (isContacted() || tryAttack()) break;
                    System.out.println("end1");
                    selectNextCell();
                }
                break;
            }
        }
        if (!this.confirmOpen) {
            for (int cell = 116; cell > -1; cell--) {
                if (this.blockedFlags[cell] == 0) {
                    if (this.enemies[activeEnemy].fireDelay > this.enemies[activeEnemy].posX && this.enemies[activeEnemy].hitFlashTimer < this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] > this.enemies[activeEnemy].posX && this.extendedCells[cell][1] < this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isAttacking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isIdle = false;
                            this.enemies[activeEnemy].canMove = true;
                            this.enemies[activeEnemy].isVisible = false;
                            if (isContacted() || tryAttack()) break;
                            System.out.println("end2");
                            selectNextCell();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].fireDelay < this.enemies[activeEnemy].posX && this.enemies[activeEnemy].hitFlashTimer < this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] < this.enemies[activeEnemy].posX && this.extendedCells[cell][1] < this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isAttacking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isIdle = false;
                            this.enemies[activeEnemy].canMove = true;
                            this.enemies[activeEnemy].isVisible = false;
                            if (isContacted() || tryAttack()) break;
                            System.out.println("end3");
                            selectNextCell();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].fireDelay > this.enemies[activeEnemy].posX && this.enemies[activeEnemy].hitFlashTimer > this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] > this.enemies[activeEnemy].posX && this.extendedCells[cell][1] > this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isAttacking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isIdle = false;
                            this.enemies[activeEnemy].canMove = true;
                            this.enemies[activeEnemy].isVisible = false;
                            if (isContacted() || tryAttack()) break;
                            System.out.println("end4");
                            selectNextCell();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].fireDelay < this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].hitFlashTimer > this.enemies[activeEnemy].posY
                            && this.extendedCells[cell][0] < this.enemies[activeEnemy].posX
                            && this.extendedCells[cell][1] > this.enemies[activeEnemy].posY) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                            this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isAttacking = true;
                            break;
                        }
                        this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                        this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                        this.enemies[activeEnemy].isIdle = false;
                        this.enemies[activeEnemy].canMove = true;
                        this.enemies[activeEnemy].isVisible = false;
                        if (isContacted() || tryAttack()) {
                            break;
                        }
                        System.out.println("end5");
                        selectNextCell();
                        break;
                    } else if (this.enemies[activeEnemy].fireDelay == this.enemies[activeEnemy].posX && this.enemies[activeEnemy].hitFlashTimer > this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] == this.enemies[activeEnemy].posX && this.extendedCells[cell][1] > this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isAttacking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isIdle = false;
                            this.enemies[activeEnemy].canMove = true;
                            this.enemies[activeEnemy].isVisible = false;
                            if (isContacted() || tryAttack()) {
                                break;
                            }
                            System.out.println("end6");
                            selectNextCell();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].fireDelay == this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].hitFlashTimer < this.enemies[activeEnemy].posY
                            && this.extendedCells[cell][0] == this.enemies[activeEnemy].posX
                            && this.extendedCells[cell][1] < this.enemies[activeEnemy].posY) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                            this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isAttacking = true;
                            break;
                        }
                        this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                        this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                        this.enemies[activeEnemy].isIdle = false;
                        this.enemies[activeEnemy].canMove = true;
                        this.enemies[activeEnemy].isVisible = false;
                        if (isContacted() || tryAttack()) {
                            break;
                        }
                        System.out.println("end7");
                        selectNextCell();
                        break;
                    } else if (this.enemies[activeEnemy].fireDelay > this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].hitFlashTimer == this.enemies[activeEnemy].posY) {
                        if (this.extendedCells[cell][0] > this.enemies[activeEnemy].posX && this.extendedCells[cell][1] == this.enemies[activeEnemy].posY) {
                            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                                this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                                this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                                this.enemies[activeEnemy].isAttacking = true;
                                break;
                            }
                            this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isIdle = false;
                            this.enemies[activeEnemy].canMove = true;
                            this.enemies[activeEnemy].isVisible = false;
                            if (isContacted()) {
                                break;
                            }
                            if (tryAttack()) {
                                break;
                            }
                            System.out.println("end8");
                            selectNextCell();
                            break;
                        }
                    } else if (this.enemies[activeEnemy].fireDelay < this.enemies[activeEnemy].posX
                            && this.enemies[activeEnemy].hitFlashTimer == this.enemies[activeEnemy].posY
                            && this.extendedCells[cell][0] < this.enemies[activeEnemy].posX
                            && this.extendedCells[cell][1] == this.enemies[activeEnemy].posY) {
                        if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                            this.enemies[activeEnemy].animFrame = this.extendedCells[cell][0] + 22;
                            this.enemies[activeEnemy].animTimer = this.extendedCells[cell][1];
                            this.enemies[activeEnemy].isAttacking = true;
                            break;
                        }
                        this.enemies[activeEnemy].posX = this.extendedCells[cell][0] + 22;
                        this.enemies[activeEnemy].posY = this.extendedCells[cell][1];
                        this.enemies[activeEnemy].isIdle = false;
                        this.enemies[activeEnemy].canMove = true;
                        this.enemies[activeEnemy].isVisible = false;
                        if (isContacted() || tryAttack()) {
                            break;
                        }
                        System.out.println("end9");
                        selectNextCell();
                        break;
                    }
                }
            }
            setFacing(this.enemies[activeEnemy].fireDelay, this.enemies[activeEnemy].hitFlashTimer, this.enemies[activeEnemy].posX, this.enemies[activeEnemy].posY, 1);
        }
        if (this.enemies[activeEnemy].isVisible) {
            if (this.enemies[activeEnemy].type == 4 || this.enemies[activeEnemy].type == 10 || this.enemies[activeEnemy].type == 9) {
                if (!this.enemies[activeEnemy].isAttacking) {
                    if (!isContacted()) {
                        this.enemies[activeEnemy].isIdle = false;
                        this.enemies[activeEnemy].canMove = true;
                    }
                    System.out.println("end20");
                    selectNextCell();
                }
            } else {
                this.enemies[activeEnemy].isIdle = false;
                this.enemies[activeEnemy].canMove = true;
                if (isContacted() || tryAttack()) {
                    return;
                }
                System.out.println("end10");
                selectNextCell();
            }
        }
    }

    // Turns the hero (mode 0) or the active enemy (mode 1) to face from (curX, curY) towards (col, row).
    public final void setFacing(int col, int row, int curX, int curY, int mode) {
        if (col > curX && row < curY) {
            if (mode == 0) {
                this.heroSprites[this.heroIndex].normal = true;
                this.heroes[this.heroIndex].offsetX = 1;
            } else if (mode == 1) {
                this.enemySprites[activeEnemy].normal = true;
                this.enemies[activeEnemy].moveCounter = 1;
            }
        } else if (col < curX && row < curY) {
            if (mode == 0) {
                this.heroSprites[this.heroIndex].normal = false;
                this.heroes[this.heroIndex].offsetX = 1;
            } else if (mode == 1) {
                this.enemySprites[activeEnemy].normal = false;
                this.enemies[activeEnemy].moveCounter = 1;
            }
        } else {
            if (col > curX && row > curY) {
                if (mode == 0) {
                    this.heroSprites[this.heroIndex].normal = false;
                    this.heroes[this.heroIndex].offsetX = 0;
                } else if (mode == 1) {
                    this.enemySprites[activeEnemy].normal = false;
                    this.enemies[activeEnemy].moveCounter = 0;
                }
            } else if (col < curX && row > curY) {
                if (mode == 0) {
                    this.heroSprites[this.heroIndex].normal = true;
                    this.heroes[this.heroIndex].offsetX = 0;
                } else if (mode == 1) {
                    this.enemySprites[activeEnemy].normal = true;
                    this.enemies[activeEnemy].moveCounter = 0;
                }
            } else {
                if (col == curX && row > curY) {
                    if (mode == 0) {
                        this.heroes[this.heroIndex].offsetX = 0;
                        this.heroSprites[this.heroIndex].normal = true;
                    } else if (mode == 1) {
                        this.enemies[activeEnemy].moveCounter = 0;
                        this.enemySprites[activeEnemy].normal = true;
                    }
                } else if (col == curX && row < curY) {
                    if (mode == 0) {
                        this.heroes[this.heroIndex].offsetX = 1;
                        this.heroSprites[this.heroIndex].normal = true;
                    } else if (mode == 1) {
                        this.enemies[activeEnemy].moveCounter = 1;
                        this.enemySprites[activeEnemy].normal = true;
                    }
                } else if (col > curX && row == curY) {
                    if (mode == 0) {
                        this.heroSprites[this.heroIndex].normal = false;
                        this.heroes[this.heroIndex].offsetX = 0;
                    } else if (mode == 1) {
                        this.enemySprites[activeEnemy].normal = false;
                        this.enemies[activeEnemy].moveCounter = 0;
                    }
                } else if (col < curX && row == curY) {
                    if (mode == 0) {
                        this.heroSprites[this.heroIndex].normal = true;
                        this.heroes[this.heroIndex].offsetX = 0;
                    } else if (mode == 1) {
                        this.enemySprites[activeEnemy].normal = true;
                        this.enemies[activeEnemy].moveCounter = 0;
                    }
                }
            }
        }
        if (mode == 0) {
            this.heroSprites[this.heroIndex].setAnimation(this.heroes[this.heroIndex].offsetX + this.heroes[this.heroIndex].kind * 2, 0);
        } else if (mode == 1) {
            this.enemySprites[activeEnemy].setAnimation(this.enemies[activeEnemy].moveCounter + this.enemies[activeEnemy].type * 2, 0);
        }
    }

    // Picks a cell beside a hero (or, for type 2, beside a weakened ally) as the active enemy's destination.
    private void findTarget(int cell, int EtypeNo) {
        for (int i = 0; i < this.heroCount; i++) {
            if (!this.heroes[i].paused) {
                if (EtypeNo != 7 && EtypeNo != 8 && EtypeNo != 2) {
                    if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.blockedFlags[cell] == 0) {
                        if (matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                System.out.println("1," + i);
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.blockedFlags[cell] == 0) {
                        if (matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                System.out.println("2," + i);
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX - 44;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1] && this.blockedFlags[cell] == 0) {
                        if (matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (this.enemies[activeEnemy].isMoving) {
                                break;
                            } else {
                                System.out.println("3," + i);
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX - 44;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1] && this.blockedFlags[cell] == 0) {
                        if (matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                System.out.println("4," + i);
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    }
                }
                if (EtypeNo == 7 || EtypeNo == 8) {
                    if (this.heroes[i].posX + 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 22 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0) {
                        if (matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX + 22;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY + 22;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 22 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0) {
                        if (matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX - 66;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY + 22;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.heroes[i].posX - 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 22 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0) {
                        if (matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX - 66;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY - 22;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else
                        if (this.heroes[i].posX + 44 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 22 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0 && matchesType(EtypeNo, this.heroes[i].kind)) {
                        if (!this.enemies[activeEnemy].isMoving) {
                            this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                            this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                            this.enemies[activeEnemy].fireDelay = this.heroes[i].posX + 22;
                            this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY - 22;
                        }
                        this.enemies[activeEnemy].isMoving = true;
                        break;
                    }

                }
            }
        }
        if (EtypeNo == 2) {
            for (int i = 0; i < this.enemyCount; i++) {
                if (!this.enemies[i].isSelected && this.enemies[i].energy < 100) {
                    if (this.enemies[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY + 11 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0) {
                        System.out.println("1+++++++++++++++++++");
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.enemies[i].posX;
                                this.enemies[activeEnemy].hitFlashTimer = this.enemies[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.enemies[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY + 11 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0) {
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            System.out.println("2+++++++++++++++++++");
                            if (this.enemies[activeEnemy].isMoving) {
                                break;
                            } else {
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.enemies[i].posX - 44;
                                this.enemies[activeEnemy].hitFlashTimer = this.enemies[i].posY + 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.enemies[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY - 11 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0) {
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            System.out.println("3+++++++++++++++++++");
                            if (!this.enemies[activeEnemy].isMoving) {
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.enemies[i].posX - 44;
                                this.enemies[activeEnemy].hitFlashTimer = this.enemies[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    } else if (this.enemies[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.enemies[i].posY - 11 == this.extendedCells[cell][1]
                            && this.blockedFlags[cell] == 0) {
                        System.out.println("4+++++++++++++++++++");
                        if (this.enemies[i].type == 0 || this.enemies[i].type == 1 || this.enemies[i].type == 2) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.enemies[i].posX;
                                this.enemies[activeEnemy].hitFlashTimer = this.enemies[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    }
                }
            }
            if (!this.enemies[activeEnemy].isMoving) {
                for (int i = 0; i < this.heroCount; i++) {
                    if (!this.heroes[i].paused) {
                        if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.blockedFlags[cell] == 0) {
                            if (matchesType(EtypeNo, this.heroes[i].kind)) {
                                if (!this.enemies[activeEnemy].isMoving) {
                                    System.out.println("1," + i);
                                    this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                    this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                    this.enemies[activeEnemy].fireDelay = this.heroes[i].posX;
                                    this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY + 11;
                                }
                                this.enemies[activeEnemy].isMoving = true;
                                break;
                            }
                        } else if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY + 11 == this.extendedCells[cell][1] && this.blockedFlags[cell] == 0) {
                            if (matchesType(EtypeNo, this.heroes[i].kind)) {
                                if (!this.enemies[activeEnemy].isMoving) {
                                    System.out.println("2," + i);
                                    this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                    this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                    this.enemies[activeEnemy].fireDelay = this.heroes[i].posX - 44;
                                    this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY + 11;
                                }
                                this.enemies[activeEnemy].isMoving = true;
                                break;
                            }
                        } else
                            if (this.heroes[i].posX - 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1] && this.blockedFlags[cell] == 0) {
                            if (matchesType(EtypeNo, this.heroes[i].kind)) {
                                if (!this.enemies[activeEnemy].isMoving) {
                                    System.out.println("3," + i);
                                    this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                    this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                    this.enemies[activeEnemy].fireDelay = this.heroes[i].posX - 44;
                                    this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY - 11;
                                }
                                this.enemies[activeEnemy].isMoving = true;
                                break;
                            }
                        } else if (this.heroes[i].posX + 22 == this.extendedCells[cell][0] + 22 && this.heroes[i].posY - 11 == this.extendedCells[cell][1]
                                && this.blockedFlags[cell] == 0 && matchesType(EtypeNo, this.heroes[i].kind)) {
                            if (!this.enemies[activeEnemy].isMoving) {
                                System.out.println("4," + i);
                                this.enemies[activeEnemy].deathTimer = this.enemies[activeEnemy].fireDelay;
                                this.enemies[activeEnemy].spawnDelay = this.enemies[activeEnemy].hitFlashTimer;
                                this.enemies[activeEnemy].fireDelay = this.heroes[i].posX;
                                this.enemies[activeEnemy].hitFlashTimer = this.heroes[i].posY - 11;
                            }
                            this.enemies[activeEnemy].isMoving = true;
                            break;
                        }
                    }
                }
            }
        }
    }

}
