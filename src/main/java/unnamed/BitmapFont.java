/*
 * Loads a bitmap font from a resource and draws strings with it, one glyph at a time. The
 * constructor reads each glyph's width and adds the widths up into that glyph's x offset in a
 * single image strip. It also keeps the strip's ARGB pixels so that setColor can rebuild the strip
 * in any colour. glyphOf turns a character into a glyph index, which stringWidth and drawString
 * use to measure text and to cut glyph regions from the strip. drawString calls stringWidth only
 * for centred or right-aligned text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text from a bitmap font file (.bmf): the characters (UTF), the line height (a byte), each
 * glyph's width (a byte each), then a PNG strip of the glyphs side by side, white on transparent.
 */
public final class BitmapFont {

	private String characters;
	private int height;
	private int[] widths;
	/**
	 * The x of each glyph in the strip is the sum of the widths before it: widths 3, 5 and 4 give
	 * offsets 0, 3 and 8.
	 */
	private int[] offsets;
	/**
	 * ARGB pixels of the strip as loaded, so each setColor starts from the original alpha and not
	 * from an already recoloured image.
	 */
	private int[] mask;
	private Image glyphs;

	public BitmapFont(String resource) throws IOException {
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resource));
		this.characters = in.readUTF();
		this.height = in.readUnsignedByte();
		this.widths = new int[this.characters.length()];
		this.offsets = new int[this.characters.length()];
		int x = 0;
		for (int i = 0; i < this.widths.length; i++) {
			this.widths[i] = in.readUnsignedByte();
			this.offsets[i] = x;
			x += this.widths[i];
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		int b;
		// Everything up to the end of the stream is taken as the PNG, so nothing may follow the
		// image in the file.
		while ((b = in.read()) != -1) {
			png.write(b);
		}
		in.close();
		this.glyphs = Image.createImage(png.toByteArray(), 0, png.size());
		this.mask = new int[this.glyphs.getWidth() * this.glyphs.getHeight()];
		this.glyphs.getRGB(this.mask, 0, this.glyphs.getWidth(), 0, 0, this.glyphs.getWidth(), this.glyphs.getHeight());
	}

	/**
	 * Recolours the glyphs: each keeps its own transparency.
	 */
	public final void setColor(int color) {
		int[] pixels = new int[this.mask.length];
		for (int i = 0; i < pixels.length; i++) {
			// Example: mask pixel 0x80FFFFFF with color 0x00FF0000 gives 0x80FF0000,
			// half-transparent red; any alpha in color is dropped.
			pixels[i] = (this.mask[i] & 0xFF000000) | (color & 0xFFFFFF);
		}
		this.glyphs = Image.createRGBImage(pixels, this.glyphs.getWidth(), this.glyphs.getHeight(), true);
	}

	public final int getHeight() {
		return this.height;
	}

	/**
	 * A character the font lacks stands as a space.
	 */
	private int glyphOf(char c) {
		// Gives -1 when neither the character nor a space is in the font, and indexing widths with
		// -1 then throws ArrayIndexOutOfBoundsException.
		int index = this.characters.indexOf(c);
		if (index < 0) {
			index = this.characters.indexOf(' ');
		}
		return index;
	}

	public final int stringWidth(String s) {
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += this.widths[glyphOf(s.charAt(i))];
		}
		return width;
	}

	public final void drawString(Graphics g, String s, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			// Integer halving: a 75-pixel string anchored at x 88 starts at 51. HCENTER is tested
			// first, so with both HCENTER and RIGHT set the string is centred.
			x -= stringWidth(s) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(s);
		}
		// Only BOTTOM moves y; any other vertical anchor bit draws with y as the top.
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= this.height;
		}
		for (int i = 0; i < s.length(); i++) {
			int glyph = glyphOf(s.charAt(i));
			// Zero-width glyphs are not drawn, and x advances by nothing for them.
			if (this.widths[glyph] > 0) {
				g.drawRegion(this.glyphs, this.offsets[glyph], 0, this.widths[glyph], this.height, Sprite.TRANS_NONE, x, y,
						Graphics.TOP | Graphics.LEFT);
			}
			x += this.widths[glyph];
		}
	}
}
