/*
 * Converts bytes or a stream to a String by turning each byte into one char, with no charset
 * decoding.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

	/**
	 * Casting a signed byte sign-extends, so bytes above 127 become chars from U+FF80 up, unlike
	 * readStream's 0 to 255.
	 */
	public static final String bytesToString(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			str.append((char) bytes[i]);
		}
		return str.toString();
	}

	public static final String readStream(InputStream is) throws IOException {
		StringBuffer b = new StringBuffer();
        int ch;
        while ((ch = is.read()) != -1) {
            b.append((char) ch);
        }
		return b.toString();
	}

}
