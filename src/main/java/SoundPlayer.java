/*
 * Plays bundled MIDI resources through the MIDP media API. The first construction reads every path
 * in resourcePaths into a static byte array that all instances share, so later loads open a
 * ByteArrayInputStream rather than the resource itself. play calls load, which creates, realizes
 * and prefetches a player and sets its loop count; start then applies the volumeOn setting and
 * starts it. Each instance listens to its own player and frees it at end of media unless it is
 * looping.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {
	Player player = null;
	InputStream stream = null;
	boolean looping;
	public static final String[] resourcePaths = new String[] { "/sound.mid",
			"/caidan.mid" };
	static InputStream resourceStreams[] = null;
	static byte[][] resourceData = null;

	public SoundPlayer() {
		if (resourceStreams == null) {
			resourceStreams = new InputStream[resourcePaths.length];
			resourceData = new byte[resourcePaths.length][];
			for (int i = 0; i < resourcePaths.length; i++) {
				resourceStreams[i] = getClass().getResourceAsStream(
						resourcePaths[i]);
				try {
					ByteArrayOutputStream bm = new ByteArrayOutputStream();
					byte[] chunk = new byte[512];
					// Reads in 512-byte chunks until read returns -1, then keeps the whole
					// resource as one array.
					for (int n = resourceStreams[i].read(chunk); n != -1; n = resourceStreams[i].read(chunk)) {
						bm.write(chunk, 0, n);
					}
					resourceData[i] = bm.toByteArray();
					resourceStreams[i].close();
				} catch (IOException e) {
				}
			}
		}
	}

	final void play(String name, boolean ismidi) {
		// The midi flag also sets looping, so MIDI sounds loop and WAV sounds play once.
		load(name, ismidi, ismidi);
		start();
	}

	final void stop() {
		if (player == null) {
			return;
		}

		try {
			player.stop();
			player.deallocate();
			player.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void load(String name, boolean midi, boolean aLooping) {
		looping = aLooping;

		try {
			// open a fresh stream over the cached bytes of the matching resource
			for (int i = 0; i < resourcePaths.length; i++) {
				// A name that matches no path leaves stream as it was after the previous load.
				if (name.equals(resourcePaths[i])) {
					stream = new ByteArrayInputStream(resourceData[i]);
				}
			}

			if (midi) {
				// mime type is "audio/midi"
				this.player = Manager.createPlayer(stream, "audio/midi");
			} else {
				// mime type is "audio/x-wav"
				this.player = Manager.createPlayer(stream, "audio/x-wav");
			}

			this.player.addPlayerListener(this);
			this.player.realize();
			if (aLooping) {
				// Looping players repeat 10000 times; one-shot players play once so that
				// playerUpdate can free them at end of media.
				this.player.setLoopCount(10000);
			} else {
				this.player.setLoopCount(1);
			}
			this.player.prefetch();

		} catch (MediaException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void playerUpdate(Player aPlayer, String aEvent, Object aData) {
		if (aEvent.equals(PlayerListener.END_OF_MEDIA) && !this.looping) {
			aPlayer.deallocate();
			aPlayer.close();
		}
	}

	private void start() {
		if (this.player == null) {
			return;
		}

		try {
			// realize
			setSoundEnabled(volumeOn);
			this.player.realize();
		} catch (MediaException e) {
			e.printStackTrace();
		}

		try {
			// start the player
			this.player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public boolean volumeOn = true;

	public final void setSoundEnabled(boolean aEnabled) {
		volumeOn = aEnabled;

		if (player == null) {
			return;
		}

		Control[] controls = player.getControls();
		if (controls == null) {
			return;
		}

		if (!volumeOn) {
			// mute sound
			for (int i = 0; i < controls.length; i++) {
				// Only the first VolumeControl found is set: to 0 here, and below to 100, the top
				// of its 0 to 100 scale.
				if (controls[i] instanceof VolumeControl) {
					VolumeControl volume = (VolumeControl) controls[i];
					volume.setLevel(0);

					return;
				}
			}
		} else {
			// play sound
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] instanceof VolumeControl) {
					VolumeControl volume = (VolumeControl) controls[i];
					volume.setLevel(100);

					return;
				}
			}
		}
	}
}
