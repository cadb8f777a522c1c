package peldeVex;

import javax.microedition.lcdui.Image;

public final class ImageTools {
	/** The back-arrow button, drawn in the bottom right corner. */
	public static Image backButton;

	static {
		try {
			backButton = Image.createImage("/res/back.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageTools() {
	}

	/** Scales the image to the given size, taking the nearest pixel and keeping alpha. */
	public static Image resize(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}
