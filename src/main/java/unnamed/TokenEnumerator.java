package unnamed;

import java.util.Enumeration;

/**
 * The lines of a text: broken at '\n', and between words so that each line fits the width in the
 * font. A heading line keeps its leading '$'.
 */
public final class TokenEnumerator implements Enumeration {

	private BitmapFont font;
	private String text;
	private int width;
	private int position = 0;

	public TokenEnumerator(BitmapFont font, String text, int width) {
		this.font = font;
		this.text = text;
		this.width = width;
	}

	public final boolean hasMoreElements() {
		// An empty text gives no lines, and a final '\n' gives no empty last line.
		return this.position < this.text.length();
	}

	public final Object nextElement() {
		int end = this.text.indexOf('\n', this.position);
		if (end < 0) {
			end = this.text.length();
		}
		int lineEnd = this.position;
		while (lineEnd < end) {
			// Searching from lineEnd + 1 skips the space that ended the previous word.
			int space = this.text.indexOf(' ', lineEnd + 1);
			if (space < 0 || space > end) {
				space = end;
			}
			// Measured from the line start to the next space. For "ab cd" where only "ab" fits,
			// the lines are "ab" and "cd".
			if (this.font.stringWidth(this.text.substring(this.position, space)) > this.width) {
				if (lineEnd == this.position) {
					// one word wider than the line: broken between characters
					lineEnd++;
					while (lineEnd < end && this.font.stringWidth(this.text.substring(this.position, lineEnd + 1)) <= this.width) {
						lineEnd++;
					}
				}
				break;
			}
			lineEnd = space;
		}
		String line = this.text.substring(this.position, lineEnd);
		this.position = lineEnd;
		// The '\n' or the end is consumed, and one space after a break is dropped so the next line
		// does not start with it.
		if (this.position == end) {
			this.position++;
		} else if (this.text.charAt(this.position) == ' ') {
			this.position++;
		}
		return line;
	}
}
