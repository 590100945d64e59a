/*
 * Draws and steps a sprite animation described by LevelData. An animation lists frame indices, a
 * frame lists clip placements with x and y offsets, and a clip row holds an image index and four
 * values passed to the drawing helpers. paint draws the current frame at the position given to
 * setPosition, and advance moves frameCounter according to playMode. advance does nothing until
 * the first paint sets playing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimator {
	private LevelData data;
	private Image[] images;
	public int mode;

	public  int nextAnimation = -1;
	int animIndex = 0;

	private int playMode = 0;
	private int frameCounter = 0;
	boolean playing = false;

	public SpriteAnimator(LevelData data,Image[] poolImages, int mode) {
		this.data = data;
		this.images = poolImages;
		this.mode = mode;
	}

	private void drawClip(Graphics g, int clip, int offX, int offY) {
		// no images loaded
		if (images == null) {
			return;
		}
		// Clip numbers outside 0 to clipCount-1 draw nothing.
		if (clip >= 0 && clip < data.clipCount) {
			// missing image
			if (images[data.clips[clip][0]] == null) {
				return;
			} else {
				if (normal) {
					if (clip >= 0) {
						GameCanvas.drawClipped(g, images[data.clips[clip][0]],
								offX, offY, data.clips[clip][1],
								data.clips[clip][2], data.clips[clip][3],
								data.clips[clip][4]);
					}
				} else {
					if (mode == 0) {
						// Mirrored crops are cached by key: clip 7 uses "7" in mode 0 and "71000"
						// in mode 1, which keeps the crops of the two modes apart.
						Image reuse = GameCanvas.cachedMirroredCrop(images[data.clips[clip][0]],
								data.clips[clip][1],
								data.clips[clip][2], data.clips[clip][3],
								data.clips[clip][4], clip + "");
						g.drawImage(reuse, offX, offY, Graphics.LEFT | Graphics.TOP);
					}
					if (mode == 1) {
						Image reuse = GameCanvas.cachedMirroredCrop(images[data.clips[clip][0]],
								data.clips[clip][1],
								data.clips[clip][2], data.clips[clip][3],
								data.clips[clip][4], clip + "" + 1000);
						g.drawImage(reuse, offX, offY, Graphics.LEFT | Graphics.TOP);
					}
				}
			}
		}
	}

	private void drawFrame(Graphics g, int frameIndex, int centerX, int centerY) {
		if (frameIndex < 0 || frameIndex >= data.frameCount) {
			return;
		}
		// no group data
		if (data.frames == null) {
			return;
		}
		for (int i = 0; i < data.frameSizes[frameIndex]; i++) {
			// Mirrored placement: with centerX 50, an x offset of 10 and clips[c][3] equal to 16,
			// the clip is drawn at 24 instead of 60.
			if (normal) {
				drawClip(g, data.frames[frameIndex][i][0],
						data.frames[frameIndex][i][1] + centerX,
						data.frames[frameIndex][i][2] + centerY);
			} else {
				// mirrored: offsets are taken from the right edge
				drawClip(g, data.frames[frameIndex][i][0], centerX
						- data.frames[frameIndex][i][1]
						- data.clips[data.frames[frameIndex][i][0]][3],
						data.frames[frameIndex][i][2] + centerY);
			}
		}
	}

	public final void setAnimation(int animIndex, int mode) {
		// legal index
		if (animIndex >= 0 && animIndex < data.animationCount) {
			this.animIndex = animIndex;
		}
		// An index out of range keeps the current animation, but mode and counter are reset
		// anyway.
		this.playMode = mode;
		this.frameCounter = 0;
	}

	public final void advance() {
		if (!playing) {
			return;
		}
		// Mode 0 wraps; mode 1 runs past the end, so drawCurrent stops drawing; mode 2 halts at
		// length, which drawCurrent then draws as frame 0; mode 3 switches to nextAnimation in
		// mode 0, and the default of -1 keeps the current animation.
		switch (this.playMode) {
		case 0:
			frameCounter++;
			if (frameCounter >= data.animations[animIndex].length) {
				frameCounter = 0;
			}
			break;
		case 1:
			frameCounter++;
			break;
		case 2:
			if (frameCounter < data.animations[animIndex].length) {
				frameCounter++;
			}
			break;
		case 3:
			if (frameCounter < data.animations[animIndex].length) {
				frameCounter++;
			} else {
				setAnimation(nextAnimation, 0);
			}
			break;
		}
	}

	int drawX, drawY;

	public final void setPosition(int x, int y) {
		drawX = x;
		drawY = y;
	}

	public final void paint(Graphics g) {
		drawCurrent(g, drawX, drawY);
	}

	private void drawCurrent(Graphics g, int x, int y) {
		if (frameCounter < 0 || frameCounter >= data.animations[animIndex].length) {
			if (playMode == 1) {
				return;
			}
			frameCounter = 0;
		}

		drawFrame(g, data.animations[animIndex][frameCounter], x, y);

		this.playing = true;
	}

	boolean normal = true;
}
