import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {
    public GameMain game;
    public Layer firstLayer;
    public Layer secondLayer;
    public SpriteAnimator[] heroSprites;
    public SpriteAnimator[] enemySprites;
    public SpriteAnimator[] effectSprites;
    public SpriteAnimator[] extraSprites;
    public UnitStats[] heroes;
    public Actor[] enemies;
    public UnitStats activeHero;
    public UnitStats hoverHero;
    public Actor activeEnemy2;
    public Actor hitBullet;
    public GameResources resources;
    public long frameTime;
    public int viewWidth;
    public int viewHeight;
    public byte[] levelData;
    public int cameraX2;
    public int cameraY2;
    public int heroIndex;
    public int heroCount;
    public int aliveHeroCount;
    public int[][] extendedCells;
    public int[][] hitGrid;
    public int[][] adjacentCells;
    public int[] blockedFlags2;
    public int[] blockedFlags;
    public int cursorX;
    public int cursorY;
    public int cameraX;
    public int cameraY;
    public int animFrame;
    public int action;
    public int hoverTime;
    public int pendingX;
    public int pendingY;
    public int enemyGold;
    public int deadHeroCount;
    public boolean animating;
    public boolean dragging;
    public boolean heroStill;
    public boolean heroBlocked;
    public boolean bulletLocked;
    public boolean animating2;
    public boolean hitFound;
    public boolean pursuitFlag;
    public boolean dragging2;
    public boolean heroSkill;
    public boolean pauseFlag;
    public boolean endingTurn;
    public boolean gameOver2;
    public boolean gameOver;
    public int enemyCount;
    public int activeEnemy;
    public boolean enemyDone;
    public boolean confirmOpen;
    public boolean exitOpen;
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
    public boolean exitRequested;
    public boolean enemyPhase;
    public boolean exiting;
    public boolean drawFlag;
    public boolean endFlag;
    public int dialogStage;
    public Thread gameThread;

    public final void run() {
        synchronized (gameThread) {
            while (drawFlag) {
                try {
                    frameTime = System.currentTimeMillis();
                    if (deadHeroCount == heroCount && !exitRequested) {
                        gameOver = true;
                    }
                    if (cellKills == enemyCount && !exitRequested && !endFlag) {
                        gameOver2 = true;
                    }

                    if (!animating2 && !pursuitFlag && !gameOver2 && !gameOver && !exitOpen && !endingTurn && !pauseFlag && !exitRequested && !aboutOpen && !endFlag) {
                        if (heroBlocked) {
                            if (pendingX == heroes[heroIndex].posX && pendingY == heroes[heroIndex].posY) {
                                heroBlocked = false;
                                heroStill = false;
                                dragging = true;
                                cameraX = heroes[heroIndex].posX - 11;
                                cameraY = heroes[heroIndex].posY - 44;
                                heroes[heroIndex].active = false;
                                heroes[heroIndex].flag = true;
                                heroes[heroIndex].dead = false;
                                computeNearCells(heroes[heroIndex].posX, heroes[heroIndex].posY);
                                updateNearFlags(heroes[heroIndex].kind);
                                for (int index = 0; index < hitGrid.length; index++) {

                                    for (int enemyIndex = 0; enemyIndex < enemyCount; enemyIndex++) {
                                        if (enemies[enemyIndex].isSelected || enemies[enemyIndex].posX != hitGrid[index][0] + 22 || enemies[enemyIndex].posY != hitGrid[index][1] || blockedFlags[index] != 0) {
                                            continue;
                                        }

                                        if (matchesType(heroes[heroIndex].kind, enemies[enemyIndex].type)) {

                                            heroes[heroIndex].dead = true;
                                            break;
                                        }
                                        if (!heroes[heroIndex].dead) {
                                            heroes[heroIndex].dead = false;
                                        }
                                    }

                                }

                            } else {
                                // Step the hero one tile toward the pending target
                                if (pendingX > heroes[heroIndex].posX && pendingY > heroes[heroIndex].posY) {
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
                                setFacing(pendingX, pendingY, heroes[heroIndex].posX, heroes[heroIndex].posY, 0);
                            }
                        }

                        if (animating) {
                            if (animFrame < 9) {
                                animFrame++;
                            } else {
                                animFrame = 0;
                            }
                        }

                        for (int index = 0; index < heroCount; index++) {
                            if (!heroes[index].paused && !heroes[index].hit) {
                                heroSprites[index].advance();
                            }
                        }

                        for (int index = 0; index < enemyCount; index++) {
                            if (!enemies[index].isSelected && !enemies[index].canMove) {
                                enemySprites[index].advance();
                            }
                        }

                        if (enemyPhase) {
                            if (activeEnemy >= 0 && !enemies[activeEnemy].isSelected) {
                                enemies[activeEnemy].isBlocked = false;
                                computeNearCells(enemies[activeEnemy].posX, enemies[activeEnemy].posY);
                                updateNearFlags(enemies[activeEnemy].type);
                                for (int index = 0; index < hitGrid.length; index++) {
                                    for (int heroIdx = 0; heroIdx < heroCount; heroIdx++) {
                                        if (heroes[heroIdx].paused || heroes[heroIdx].posX != hitGrid[index][0] + 22 || heroes[heroIdx].posY != hitGrid[index][1] || blockedFlags[index] != 0) {
                                            continue;
                                        }
                                        if (matchesType(enemies[activeEnemy].type, heroes[heroIdx].kind)) {
                                            if (!enemies[activeEnemy].isFlipped) {
                                                if (enemies[activeEnemy].type == 4 || enemies[activeEnemy].type == 9 || enemies[activeEnemy].type == 10) {
                                                    if (!enemies[activeEnemy].isAttacking) {
                                                        enemies[activeEnemy].isBlocked = true;
                                                        enemies[activeEnemy].isIdle = false;
                                                    }
                                                } else {
                                                    enemies[activeEnemy].isBlocked = true;
                                                    enemies[activeEnemy].isIdle = false;
                                                }
                                            }
                                            break;
                                        }
                                        enemies[activeEnemy].isBlocked = false;
                                    }
                                }

                                if (enemies[activeEnemy].type == 2 && !enemies[activeEnemy].isShooting && !enemies[activeEnemy].isFlipped) {
                                    computeAdjacentCells(enemies[activeEnemy].posX, enemies[activeEnemy].posY);
                                    for (int index = 0; index < adjacentCells.length; index++) {
                                        for (int enemyIndex = 0; enemyIndex < enemyCount; enemyIndex++) {
                                            if (enemies[enemyIndex].isSelected || enemies[enemyIndex].posX != adjacentCells[index][0] + 22 || enemies[enemyIndex].posY != adjacentCells[index][1] || enemies[enemyIndex].type != 0 && enemies[enemyIndex].type != 1 && enemies[enemyIndex].type != 2 || enemies[enemyIndex].energy >= 100) {
                                                continue;
                                            }
                                            enemies[activeEnemy].isLocked = true;
                                            pursuitFlag = true;
                                            hitBullet = enemies[enemyIndex];
                                            targetIndex = enemyIndex;
                                            dragging2 = true;
                                            enemies[activeEnemy].isBlocked = false;
                                            enemies[activeEnemy].isIdle = false;
                                            break;
                                        }
                                    }
                                }

                                if (enemies[activeEnemy].isIdle) {
                                    if (!enemies[activeEnemy].isAttacking) {
                                        computeExtendedCells(enemies[activeEnemy].posX, enemies[activeEnemy].posY);
                                        // Discard cells that lie outside the map
                                        for (int index = 0; index < 117; index++) {
                                            if (extendedCells[index][0] < 0 || extendedCells[index][1] < 0 || extendedCells[index][0] > 1498 || extendedCells[index][1] > 844) {
                                                blockedFlags2[index] = 1;
                                                extendedCells[index][0] = 0;
                                                extendedCells[index][1] = 0;
                                            }
                                        }

                                        if (enemies[activeEnemy].type == 2 || enemies[activeEnemy].type == 7 || enemies[activeEnemy].type == 12) {
                                            for (int index = 0; index < 13; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                propagate(13, 2);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 13; index < 117; index++) {
                                                blockedFlags2[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 0 || enemies[activeEnemy].type == 1 || enemies[activeEnemy].type == 8 || enemies[activeEnemy].type == 14) {
                                            for (int index = 0; index < 25; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                propagate(25, 2);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 25; index < 117; index++) {
                                                blockedFlags2[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 5 || enemies[activeEnemy].type == 11) {
                                            for (int index = 0; index < 41; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                propagate(41, 2);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 41; index < 117; index++) {
                                                blockedFlags2[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 3 || enemies[activeEnemy].type == 6 || enemies[activeEnemy].type == 10 || enemies[activeEnemy].type == 13) {
                                            for (int index = 0; index < 61; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                if (enemies[activeEnemy].type != 10) {
                                                    propagate(61, 2);
                                                }
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 61; index < 117; index++) {
                                                blockedFlags2[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 4) {
                                            for (int index = 0; index < 89; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                            for (int index = 89; index < 117; index++) {
                                                blockedFlags2[index] = 1;
                                            }
                                        } else if (enemies[activeEnemy].type == 9) {
                                            for (int index = 0; index < 117; index++) {
                                                markOccupied(index);
                                                checkCollision(index, enemies[activeEnemy].type);
                                                findTarget(index, enemies[activeEnemy].type);
                                            }
                                        }

                                        if (enemies[activeEnemy].fireDelay == enemies[activeEnemy].posX - 22 && enemies[activeEnemy].hitFlashTimer == enemies[activeEnemy].posY) {
                                            enemies[activeEnemy].isIdle = false;
                                            enemies[activeEnemy].canMove = true;
                                            if (!isContacted() && !tryAttack()) {
                                                System.out.println("end11");
                                                selectNextCell();
                                            }
                                        } else {
                                            if (enemies[activeEnemy].type != 4 && enemies[activeEnemy].type != 10 && enemies[activeEnemy].type != 9) {
                                                moveEnemy();
                                            } else {
                                                if (!enemies[activeEnemy].isAttacking) {
                                                    moveEnemy();
                                                }
                                            }
                                        }
                                    }
                                    if (enemies[activeEnemy].isAttacking) {
                                        if (confirmOpen) {
                                            enemies[activeEnemy].moveTo(enemies[activeEnemy].fireDelay + 22, enemies[activeEnemy].hitFlashTimer);
                                        } else {
                                            enemies[activeEnemy].moveTo(enemies[activeEnemy].animFrame, enemies[activeEnemy].animTimer);
                                        }
                                    }
                                }
                                if (enemies[activeEnemy].isBlocked) {
                                    animating2 = false;
                                    hitFound = false;
                                    for (int index = 0; index < heroCount; index++) {
                                        if (!heroes[index].paused) {
                                            for (int cellIdx = 0; cellIdx < hitGrid.length; cellIdx++) {
                                                if (heroes[index].posX == hitGrid[cellIdx][0] + 22 && heroes[index].posY == hitGrid[cellIdx][1] && blockedFlags[cellIdx] == 0 && matchesType(enemies[activeEnemy].type, heroes[index].kind)) {
                                                    animating2 = true;
                                                    selectNextPiece();
                                                    activeHero = heroes[index];
                                                    activeEnemy2 = enemies[activeEnemy];
                                                    attackerIndex = index;
                                                    hitFound = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (!enemies[activeEnemy].isAttacking && !enemies[activeEnemy].isBlocked && !enemies[activeEnemy].isLocked) {
                                System.out.println(new StringBuffer().append("dkd   ").append(activeEnemy).toString());
                                activeEnemy++;
                                if (enemies[activeEnemy].isSelected) {
                                    for (int index = activeEnemy + 1; index < enemyCount && enemies[index].isSelected; index++) {
                                        System.out.println("jinru");
                                        activeEnemy++;
                                        selectNextCell();
                                    }
                                }
                                if (enemies[activeEnemy].isSelected && activeEnemy == enemyCount - 1) {
                                    selectNextCell();
                                }
                                confirmOpen = false;
                            }
                        }
                    } else {
                        if (animating2) {
                            if (animFrame2 < 98) {
                                animFrame2++;
                            }
                        } else if (pursuitFlag) {
                            if (arrowOffsetY < 10) {
                                arrowOffsetY++;
                                if (arrowOffsetY == 8) {
                                    if (heroSkill) {
                                        hoverHero.power += heroes[heroIndex].level * 10;
                                        if (hoverHero.power > 100) {
                                            hoverHero.power = 100;
                                        }
                                        heroes[targetIndex] = hoverHero;
                                        heroes[heroIndex].visible = false;
                                    } else if (dragging2) {
                                        hitBullet.energy += enemies[activeEnemy].level * 10;
                                        if (hitBullet.energy > 100) {
                                            hitBullet.energy = 100;
                                        }
                                        enemies[targetIndex] = hitBullet;
                                        enemies[activeEnemy].isLocked = false;
                                        enemies[activeEnemy].isShooting = true;
                                    }
                                }
                            } else {
                                bulletLocked = false;
                                pursuitFlag = false;
                                arrowOffsetY = 0;
                                if (heroSkill) {
                                    heroes[heroIndex].hit = true;
                                    dragging = false;
                                    animating = false;
                                    hoverTime = 0;
                                    action = -1;
                                    endHeroAction();
                                    heroSkill = false;
                                } else if (dragging2) {
                                    enemies[activeEnemy].isIdle = false;
                                    enemies[activeEnemy].canMove = true;
                                    enemies[activeEnemy].isVisible = false;
                                    enemies[activeEnemy].isBlocked = false;
                                    enemies[activeEnemy].isFlipped = true;
                                    enemies[activeEnemy].isLocked = false;
                                    selectNextCell();
                                    dragging2 = false;
                                }
                            }
                        } else if (gameOver2) {
                            if (animFrame2 < 20) {
                                animFrame2++;
                            } else {
                                if (gameMode != 7) {
                                    gameMode++;
                                    if (gameMode == 2) {
                                        enemyGold += 100;
                                    } else if (gameMode == 3) {
                                        enemyGold += 200;
                                    } else if (gameMode == 4) {
                                        enemyGold += 300;
                                    } else if (gameMode == 5) {
                                        enemyGold += 400;
                                    } else if (gameMode == 6) {
                                        enemyGold += 500;
                                    }
                                    levelComplete = true;
                                    game.game.display = new SaveManager(game.game);
                                    game.game.display.save();
                                    game.game.display = null;
                                    exitRequested = true;
                                    animFrame = 0;
                                }
                                gameOver2 = false;
                                animFrame2 = 0;
                            }
                        } else if (endFlag) {
                            if (dialogStage == 1) {
                                if (sendSms(game.smsContent, game.smsPort)) {
                                    dialogStage = 2;
                                } else {
                                    dialogStage = 3;
                                }
                                repaint();
                            }
                        } else if (gameOver) {
                            if (animFrame2 < 20) {
                                animFrame2++;
                            } else {
                                levelComplete = false;
                                gameOver = false;
                                exitRequested = true;
                                animFrame = 0;
                            }
                        } else if (exitOpen) {
                            if (animFrame2 < 9) {
                                animFrame2++;
                            } else {
                                animFrame2 = 0;
                            }
                        } else if (pauseFlag) {
                            if (turnCount < 15) {
                                turnCount++;
                            } else {
                                pauseFlag = false;
                                turnCount = 0;
                                activeEnemy = 0;
                                enemyDone = false;
                                confirmOpen = false;
                                for (int index = 0; index < enemyCount; index++) {
                                    if (!enemies[index].isSelected) {
                                        enemies[index].isIdle = true;
                                        enemies[index].canMove = false;
                                        enemies[index].isVisible = true;
                                        enemies[index].isFlipped = false;
                                        enemies[index].isLocked = false;
                                        enemies[index].isShooting = false;
                                        if (enemies[index].isMoving) {
                                            enemies[index].isMoving = false;
                                            if (enemies[index].deathTimer != 0) {
                                                enemies[index].fireDelay = enemies[index].deathTimer;
                                            }
                                            if (enemies[index].spawnDelay != 0) {
                                                enemies[index].hitFlashTimer = enemies[index].spawnDelay;
                                            }
                                            enemies[index].deathTimer = 0;
                                            enemies[index].spawnDelay = 0;
                                        }
                                    }
                                }
                                enemyPhase = true;
                            }
                        } else if (endingTurn) {
                            if (turnCount >= 15) {
                                enemies[enemyCount - 1].canMove = true;
                                endingTurn = false;
                                turnCount = 0;
                                System.out.println("sdgadsagdg");
                                enemyPhase = false;

                                aliveHeroCount = heroCount;
                                for (int index = 0; index < heroCount; index++) {
                                    if (!heroes[index].paused) {
                                        heroes[index].active = true;
                                        heroes[index].flag = false;
                                        heroes[index].dead = false;
                                        heroes[index].hit = false;
                                        heroes[index].visible = true;
                                    } else {
                                        aliveHeroCount--;
                                    }
                                }
                                dialogTime++;

                                // Center the cursor on the first hero still in play
                                for (int i = 0; i < heroCount; i++) {
                                    if (!heroes[i].paused) {
                                        cursorX = heroes[i].posX - 22;
                                        cursorY = heroes[i].posY;
                                        cameraX2 = cursorX - 66;
                                        cameraY2 = cursorY - 66;
                                        break;
                                    }
                                }
                                if (gameMode == 1) {
                                    if (dialogTime == 1) {
                                        enemies[5].fireDelay = 286;
                                        enemies[5].hitFlashTimer = 242;
                                        enemies[6].fireDelay = 286;
                                        enemies[6].hitFlashTimer = 242;
                                    }
                                    if (dialogTime == 31) {
                                        gameOver = true;
                                    }
                                } else if (gameMode == 2) {
                                    if (dialogTime == 1) {
                                        enemies[0].fireDelay = 396;
                                        enemies[0].hitFlashTimer = 253;
                                        enemies[4].fireDelay = 396;
                                        enemies[4].hitFlashTimer = 253;
                                    } else if (dialogTime == 2) {
                                        enemies[1].fireDelay = 374;
                                        enemies[1].hitFlashTimer = 264;
                                        enemies[7].fireDelay = 374;
                                        enemies[7].hitFlashTimer = 264;
                                    } else if (dialogTime == 3) {
                                        enemies[2].fireDelay = 374;
                                        enemies[2].hitFlashTimer = 264;
                                        enemies[8].fireDelay = 374;
                                        enemies[8].hitFlashTimer = 264;
                                    } else if (dialogTime == 4) {
                                        enemies[6].fireDelay = 616;
                                        enemies[6].hitFlashTimer = 385;
                                        enemies[10].fireDelay = 638;
                                        enemies[10].hitFlashTimer = 374;
                                    } else if (dialogTime == 5) {
                                        enemies[3].fireDelay = 726;
                                        enemies[3].hitFlashTimer = 264;
                                        enemies[9].fireDelay = 726;
                                        enemies[9].hitFlashTimer = 286;
                                    }
                                    if (dialogTime == 51) {
                                        gameOver = true;
                                    }
                                } else if (gameMode == 3) {
                                    if (dialogTime == 51) {
                                        gameOver = true;
                                    }
                                } else if (gameMode == 4) {
                                    if (dialogTime == 51) {
                                        gameOver = true;
                                    }
                                } else if (gameMode == 5) {
                                    if (dialogTime == 101) {
                                        gameOver = true;
                                    }
                                } else if (gameMode == 6) {
                                    if (dialogTime == 101) {
                                        gameOver = true;
                                    }
                                }
                            } else {
                                turnCount++;
                            }
                        }
                    }

                    // Levels won by reaching a goal tile
                    if (!exitRequested && (gameMode == 2 || gameMode == 3 || gameMode == 5)) {
                        if (gameMode == 2) {
                            for (int index = 0; index < 7; index++) {
                                if (!heroes[index].paused) {
                                    if (heroes[index].posX == 814 && heroes[index].posY == 264) {
                                        animating = false;
                                        dragging = false;
                                        action = -1;
                                        hoverTime = 0;
                                        if (!exitRequested && !endFlag) {
                                            gameOver2 = true;
                                        }
                                    }
                                } else if (!exitRequested) {
                                    gameOver = true;
                                }
                            }
                        } else if (gameMode == 3) {
                            for (int index = 0; index < 4; index++) {
                                if (!heroes[index].paused) {
                                    if (heroes[index].posX == 726 && heroes[index].posY == 264) {
                                        animating = false;
                                        dragging = false;
                                        action = -1;
                                        hoverTime = 0;
                                        if (!exitRequested && !endFlag) {
                                            gameOver2 = true;
                                        }
                                    }
                                } else if (!exitRequested) {
                                    gameOver = true;
                                }
                            }
                        } else if (gameMode == 5) {
                            for (int index = 0; index < 5; index++) {
                                if (!heroes[index].paused) {
                                    if (heroes[index].posX == 880 && heroes[index].posY == 297) {
                                        animating = false;
                                        dragging = false;
                                        action = -1;
                                        hoverTime = 0;
                                        if (!exitRequested && !endFlag) {
                                            gameOver2 = true;
                                        }
                                    }
                                } else if (!exitRequested) {
                                    gameOver = true;
                                }
                            }
                        }
                    }

                    if (exitRequested) {
                        if (animFrame == 1) {
                            game.settings.setSoundEnabled(false);
                        } else if (animFrame == 9) {
                            if (levelComplete) {
                                game.game.menuState = 6;
                                game.game.showAbout();
                            } else {
                                game.game.menuState = 4;
                            }
                            game.game.refreshBackground = true;
                            game.game.refreshTitle = true;
                            game.game.refreshItems = true;
                            game.game.refreshCursor = true;
                            game.game.showHelp();
                            if (game.game.menuThread == null) {
                                game.game.menuThread = new Thread(game.game);
                                game.game.menuThread.start();
                            }
                        } else if (animFrame == 16) {
                            game.settings.play("/caidan.mid", true);
                        } else if (animFrame >= 24) {
                            game.show(game.game);
                            if (game.game.musicEnabled) {
                                game.settings.setSoundEnabled(true);
                            } else {
                                game.settings.setSoundEnabled(false);
                            }
                            exitOpen = false;
                            animFrame = 0;
                            exitRequested = false;
                            animFrame2 = 0;
                            exiting = false;
                            drawFlag = false;
                            gameThread = null;
                            releaseAssets();
                            serviceRepaints();
                            repaint();
                            serviceRepaints();
                        }
                        animFrame++;
                        System.out.println(new StringBuffer().append("").append(animFrame).toString());
                    }

                    repaint(0, 0, 176, 208);
                    serviceRepaints();
                    Thread.sleep(50L);
                    System.currentTimeMillis();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
