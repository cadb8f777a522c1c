package peldeVex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text from glyph-grid images of 26 columns by 4 rows. A character's frame index is its
 * position in charset.
 */
public final class BitmapFont {
	/** The height of the font glyphs. Initially 8. */
	private int glyphHeight;
	/** The width of the font glyphs. Initially 6. */
	private int glyphWidth;
	/** The height of the alternative font glyphs. Initially 8. */
	private int altGlyphHeight;
	/** The width of the alternative font glyphs. Initially 6. */
	private int altGlyphWidth;
	/** The number of glyphs in the font grid's rows. Initially 4. */
	private int gridRows;
	/** The number of glyphs in the font grid's columns. Initially 26. */
	private int gridColumns;
	/** The sprite drawing glyphs from the primary font image. */
	private Sprite primarySprite;
	/** The sprite drawing glyphs from the secondary font image. */
	private Sprite secondarySprite;
	/** The sprite drawing glyphs from the tertiary font image. */
	private Sprite tertiarySprite;
	/** The primary font image. */
	public static Image primaryFontImage;
	/** The secondary font image. */
	public static Image secondaryFontImage;
	/** The tertiary font image. */
	private static Image tertiaryFontImage;
	/** Character set, and also glyph grid order. */
	private String charset;
	private int originX;
	private int originY;

	public BitmapFont() {
		this.glyphHeight = 8;
		this.glyphWidth = 6;
		this.altGlyphHeight = 8;
		this.altGlyphWidth = 6;
		this.gridRows = 4;
		this.gridColumns = 26;
		// indexOf returns the first match, so the repeated "~" and '"' always use their first
		// cell. A character missing here gives -1, which Sprite.setFrame rejects with an
		// exception.
		this.charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";
		int min_length = (ScreenSize.width < ScreenSize.height)? ScreenSize.width : ScreenSize.height;
		try {
			// Example: min_length 240 gives multiFactor 8.0, so the image is 208x32 with 8x8
			// cells.
			double multiFactor = .1 * min_length/3.0;
			this.glyphWidth = (int)(multiFactor * this.gridColumns);
			this.glyphHeight = (int)(multiFactor * this.gridRows);

			// Round down to a whole number of glyph cells.
			while(this.glyphWidth % this.gridColumns != 0)
				--this.glyphWidth;
			while(this.glyphHeight % this.gridRows != 0)
				--this.glyphHeight;

			primaryFontImage = ImageTools.resize(Image.createImage("/res/fonts/Text.png"), glyphWidth, glyphHeight);
			// Example: min_length 240 gives 15.0, so the image is 390x60 with 15x15 cells.
			multiFactor = .1 * min_length/2.0 + 3;
			this.altGlyphWidth = (int)(multiFactor * this.gridColumns);
			this.altGlyphHeight = (int)(multiFactor * this.gridRows);
			while(this.altGlyphWidth % this.gridColumns != 0)
				--this.altGlyphWidth;
			while(this.altGlyphHeight % this.gridRows != 0)
				--this.altGlyphHeight;
			secondaryFontImage = ImageTools.resize(Image.createImage("/res/fonts/Text1.png"), altGlyphWidth, altGlyphHeight);
			tertiaryFontImage = ImageTools.resize(Image.createImage("/res/fonts/Text2.png"), altGlyphWidth, altGlyphHeight);
		} catch (Exception e) {

		}


		// Sprite frames must divide the image evenly, so cell sizes are taken from the actual
		// image. A load failure above is swallowed, and a still-null image makes this throw.
		this.glyphWidth = primaryFontImage.getWidth()/this.gridColumns;
		this.glyphHeight = primaryFontImage.getHeight()/this.gridRows;
		this.primarySprite = new Sprite(primaryFontImage, this.glyphWidth, this.glyphHeight);
		this.altGlyphWidth = secondaryFontImage.getWidth()/this.gridColumns;
		this.altGlyphHeight = secondaryFontImage.getHeight()/this.gridRows;
		this.secondarySprite = new Sprite(secondaryFontImage, this.altGlyphWidth, this.altGlyphHeight);
		this.tertiarySprite = new Sprite(tertiaryFontImage, this.altGlyphWidth, this.altGlyphHeight);
	}

	/**
	 * font selects the image: 1 primary, 2 secondary, 3 tertiary. Any other value draws nothing.
	 */
	public final void drawText(Graphics g, String text, int x, int y, int anchor1, int anchor2, int letter_decor, int font) {
		// Centre the text horizontally on x, with its top at y.
		this.computeOrigin(text.length(), x, y, 5, 1, (font == 1)? this.glyphWidth : this.altGlyphWidth, (font == 1)? this.glyphHeight : this.altGlyphHeight);
		if(font == 1){
			int decor = Sprite.TRANS_NONE;
			for(int i = 0; i < text.length(); ++i){
				int charindex = this.charset.indexOf(text.charAt(i));
				if(decor == Sprite.TRANS_NONE)
					this.primarySprite.setRefPixelPosition(this.originX + i * this.glyphWidth, this.originY);
				else if(decor == Sprite.TRANS_ROT90)
					this.primarySprite.setRefPixelPosition(this.originX, this.originY + i * this.glyphWidth);
				else if(decor == Sprite.TRANS_ROT270)
					this.primarySprite.setRefPixelPosition(this.originX, this.originY + (text.length() - i) * this.glyphWidth);

				this.primarySprite.setFrame(charindex);
				this.primarySprite.setTransform(decor);
				this.primarySprite.paint(g);
			}
		} else if(font == 2){
			int decor = Sprite.TRANS_NONE;
			for(int i = 0; i < text.length(); ++i){
				int charindex = this.charset.indexOf(text.charAt(i));
				if(decor == Sprite.TRANS_NONE)
					this.secondarySprite.setRefPixelPosition(this.originX + i * this.altGlyphWidth, this.originY);
				else if(decor == Sprite.TRANS_ROT90)
					this.secondarySprite.setRefPixelPosition(this.originX, this.originY + i * this.altGlyphWidth);
				else if(decor == Sprite.TRANS_ROT270)
					this.secondarySprite.setRefPixelPosition(this.originX, this.originY + (text.length() - i) * this.altGlyphWidth);

				this.secondarySprite.setFrame(charindex);
				this.secondarySprite.setTransform(decor);
				this.secondarySprite.paint(g);
			}
		} else if(font == 3){
			int decor = Sprite.TRANS_NONE;
			for(int i = 0; i < text.length(); ++i){
				int charindex = this.charset.indexOf(text.charAt(i));
				if(decor == Sprite.TRANS_NONE)
					this.tertiarySprite.setRefPixelPosition(this.originX + i * this.altGlyphWidth, this.originY);
				else if(decor == Sprite.TRANS_ROT90)
					this.tertiarySprite.setRefPixelPosition(this.originX, this.originY + i * this.altGlyphWidth);
				else if(decor == Sprite.TRANS_ROT270)
					this.tertiarySprite.setRefPixelPosition(this.originX, this.originY + (text.length() - i) * this.altGlyphWidth);

				this.tertiarySprite.setFrame(charindex);
				this.tertiarySprite.setTransform(decor);
				this.tertiarySprite.paint(g);
			}
		}
	}

	/**
	 * Vertical codes: 1 uses y, 2 uses y + h, 6 uses y + h/2. Horizontal codes: 3 starts at x, 4
	 * ends at x, 5 centres on x. Example: 5 glyphs 8 px wide centred on 120 start at 100. Other
	 * codes keep the previous origin.
	 */
	private void computeOrigin(int length, int x, int y, int horizontalAnchor, int verticalAnchor, int w, int h) {
		if (verticalAnchor == 1) {
			this.originY = y;
		} else if (verticalAnchor == 2)
			this.originY = y + h;
		else if (verticalAnchor == 6)
			this.originY = y + h/2;


		if (horizontalAnchor == 3) {
			this.originX = x;
		} else if (horizontalAnchor == 4) {
			this.originX = x - length * w;
		} else if (horizontalAnchor == 5) {
			this.originX = x - length * w / 2;
		}
	}
}
