import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimator {
	private LevelData data;
	private Image[] images;
	public int mode;

	public  int currentFrame = -1;
	int animIndex = 0;

	private int playMode = 0;
	private int frameCounter = 0;
	boolean playing = false;

	public SpriteAnimator(LevelData data,Image[] poolImages, int mode) {
		this.data = data;
		this.images = poolImages;
		this.mode = mode;
	}

	private void drawRecord(Graphics g, int frame, int offX, int offY) {
		// no images loaded
		if (images == null) {
			return;
		}
		if (frame >= 0 && frame < data.recordCount) {
			// missing image
			if (images[data.records[frame][0]] == null) {
				return;
			} else {
				if (normal) {
					if (frame >= 0) {
						GameCanvas.drawClipped(g, images[data.records[frame][0]],
								offX, offY, data.records[frame][1],
								data.records[frame][2], data.records[frame][3],
								data.records[frame][4]);
					}
				} else {
					if (mode == 0) {
						Image reuse = GameCanvas.cachedMirroredCrop(images[data.records[frame][0]],
								data.records[frame][1],
								data.records[frame][2], data.records[frame][3],
								data.records[frame][4], frame + "");
						g.drawImage(reuse, offX, offY, 20);
					}
					if (mode == 1) {
						Image reuse = GameCanvas.cachedMirroredCrop(images[data.records[frame][0]],
								data.records[frame][1],
								data.records[frame][2], data.records[frame][3],
								data.records[frame][4], frame + "" + 1000);
						g.drawImage(reuse, offX, offY, 20);
					}
				}
			}
		}
	}

	private void drawGroup(Graphics g, int frameIndex, int centerX, int centerY) {
		if (frameIndex < 0 || frameIndex >= data.groupCount) {
			return;
		}
		// no group data
		if (data.groups == null) {
			return;
		}
		for (int i = 0; i < data.groupSizes[frameIndex]; i++) {
			if (normal) {
				drawRecord(g, data.groups[frameIndex][i][0],
						data.groups[frameIndex][i][1] + centerX,
						data.groups[frameIndex][i][2] + centerY);
			} else {
				// mirrored: offsets are taken from the right edge
				drawRecord(g, data.groups[frameIndex][i][0], centerX
						- data.groups[frameIndex][i][1]
						- data.records[data.groups[frameIndex][i][0]][3],
						data.groups[frameIndex][i][2] + centerY);
			}
		}
	}

	public final void setAnimation(int animIndex, int mode) {
		// legal index
		if (animIndex >= 0 && animIndex < data.listCount) {
			this.animIndex = animIndex;
		}
		this.playMode = mode;
		this.frameCounter = 0;
	}

	public final void advance() {
		if (!playing) {
			return;
		}
		switch (this.playMode) {
		case 0:
			frameCounter++;
			if (frameCounter >= data.lists[animIndex].length) {
				frameCounter = 0;
			}
			break;
		case 1:
			frameCounter++;
			break;
		case 2:
			if (frameCounter < data.lists[animIndex].length) {
				frameCounter++;
			}
			break;
		case 3:
			if (frameCounter < data.lists[animIndex].length) {
				frameCounter++;
			} else {
				setAnimation(currentFrame, 0);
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
		if (frameCounter < 0 || frameCounter >= data.lists[animIndex].length) {
			if (playMode == 1) {
				return;
			}
			frameCounter = 0;
		}

		drawGroup(g, data.lists[animIndex][frameCounter], x, y);

		this.playing = true;
	}

	boolean normal = true;
}
