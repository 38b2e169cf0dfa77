/*
 * Holds a stream's whole content in memory: load drains the stream into an array and sets size,
 * then openStream hands out fresh readers over it, so load must come first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CachedStream {

		public String source;
		public String label;
		/**
		 * Stays -1 until load has run.
		 */
		public long size = -1;

		private byte [] data;

		public CachedStream() {
		}

		public final InputStream openStream() {
			InputStream stream = new ByteArrayInputStream(data);
			return stream;
		}

		public final void load(InputStream stream) throws IOException {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				// Rewinds to the stream's mark where supported; a failing reset is ignored and
				// reading starts at the current position.
				stream.reset();
			} catch (Exception ex) {
			}

			int data = 0;
			while ((data = stream.read()) != -1) {
				buffer.write(data);
			}
			buffer.close();
			this.data = buffer.toByteArray();
			size = this.data.length;
		}


	}
