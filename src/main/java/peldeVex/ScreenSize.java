package peldeVex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class ScreenSize {
	/** The full-screen width and height, read once from a full-screen canvas. */
	static int width;
	static int height;

	static {
		Canvas canvas = new Canvas() {
			protected void paint(Graphics graphics) {
			}
		};
		canvas.setFullScreenMode(true);
		width = canvas.getWidth();
		height = canvas.getHeight();
	}

	private ScreenSize() {
	}
}
