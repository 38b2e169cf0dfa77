/*
 * Holds one process-wide table of CachedStream objects, keyed by their label. getInstance creates
 * the table on first use, and put replaces any stream already stored under the same label.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Downloaded songs, by their label (the song id).
 */
public final class MediaCache {

	private static MediaCache instance;
	private Hashtable streams = new Hashtable();

	private MediaCache() {
	}

	public static final MediaCache getInstance() {
		if (instance == null) {
			instance = new MediaCache();
		}
		return instance;
	}

	public final void put(CachedStream stream) {
		this.streams.put(stream.label, stream);
	}

	public final CachedStream get(String label) {
		return (CachedStream) this.streams.get(label);
	}
}
