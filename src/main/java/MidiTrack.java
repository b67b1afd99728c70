/*
 * Wraps one Media API player, which is realized on construction and listens to its own events.
 * play applies loopCount and starts the player, and setLoopCount stores a new count and calls
 * play. While looping is on, playerUpdate counts finished passes and deallocates the player once
 * loopCount is reached.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class MidiTrack implements PlayerListener {
	private Player player;
	private int loopCount = 1, playCount;
	private boolean looping;
	private String resourceName;

	public MidiTrack(String resource, String type) throws Exception {
		// The resource path is resolved through this class, and resourceName is set only after the
		// player is built.
		this(Class.forName("MidiTrack").getResourceAsStream(resource), type);
		resourceName = resource;
	}

	public MidiTrack(InputStream inStream, String type) throws Exception {
		player = Manager.createPlayer(inStream, type);
		player.realize();
		player.addPlayerListener(this);
	}

	public void setLooping(boolean loop) {
		looping = loop;
	}

	public synchronized void prefetch() {
		if (player == null) {
			return;
		}
		if (player.getState() != Player.STARTED)
			try {
				player.prefetch();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public synchronized void play() {
		if (player == null) {
			return;
		}
		// A started player is stopped first because its loop count cannot be changed while it
		// runs.
		if (player.getState() == Player.STARTED) {
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (player.getState() != Player.STARTED)
			try {
				playCount = 0;
				player.setLoopCount(loopCount);
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public synchronized void release() {
		if (player == null) {
			return;
		}
		try {
			if (player.getState() == Player.STARTED) {
				playCount = -1;
				player.stop();
			}
			player.deallocate();
		} catch (Exception e) {
		}
	}

	public void setLoopCount(int i) {
		if (player == null) {
			return;
		}
		loopCount = i;
		play();
	}

	@Override
	public synchronized void playerUpdate(Player p, String event, Object data) {
		if (event.equals(PlayerListener.END_OF_MEDIA) && looping) {
			playCount++;
			// A negative loopCount never ends by count. With loopCount 1, the first end of media
			// makes playCount 1 and deallocates the player.
			if (playCount < 0 || (loopCount >= 0 && playCount >= loopCount)) {
				p.deallocate();
			}
		}
	}
}
