/*
 * Draws the main menu between two ad banners and sends each key or tap to the list, or to the
 * about or disclaimer screen while state says so. Both input paths end in open, which maps a
 * selection index to a banner link, the race animation, the score screen or a state change.
 * Banners sit in static fields that refresh fills from AppData. The constructor also starts
 * StartupTask every 100 ms.
 */
package peldeVex;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The main menu, with an ad banner at the top and at the bottom. */
public final class MenuCanvas extends Canvas {
	/**
	 * Shared by all instances; the constructor sets it to 15 on screens under 320 px high, pulling
	 * both banners 15 px off the edges and the items up.
	 */
	static int bannerOffset = 0;
	static Image topBanner;
	static Image bottomBanner;
	static String topBannerUrl;
	static String bottomBannerUrl;
	Image defaultBanner;
	ApplicationMidlet midlet;
	int menuState = 0;
	private int aboutState = 1;
	private int disclaimerState = 2;
	/**
	 * Reads menuState, which is already 0 because field initialisers run in order.
	 */
	int state = menuState;
	private String[] items = { "Play", "Score", "About", "Disclaimer" };
	/** 0 is the top banner, 1 to items.length the items, items.length + 1 the bottom banner. */
	private int selectedIndex = 1;
	private int screenWidth = ScreenSize.width;
	private int screenHeight = ScreenSize.height;
	private AboutScreen aboutScreen;
	private DisclaimerScreen disclaimerScreen;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	/**
	 * Depends on font, so it must stay below it.
	 */
	private int itemHeight = this.font.getHeight() + 10;
	private int itemsTop;

	public MenuCanvas(ApplicationMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		if (this.screenHeight < 320) {
			bannerOffset = 15;
		}
		this.itemsTop = 60 - bannerOffset;
		try {
			this.defaultBanner = ImageTools.resize(Image.createImage("/res/add.png"), this.screenWidth, 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.aboutScreen = new AboutScreen(this);
		this.disclaimerScreen = new DisclaimerScreen(this);
		new Timer().schedule(new StartupTask(this), 0, 100);
	}

	protected final void paint(Graphics graphics) {
		graphics.setColor(25, 25, 25);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		if (topBanner != null) {
			graphics.drawImage(topBanner, 0, 50 - bannerOffset, Graphics.LEFT | Graphics.BOTTOM);
		}
		if (bottomBanner != null) {
			graphics.drawImage(bottomBanner, 0, this.screenHeight - 50 + bannerOffset, Graphics.LEFT | Graphics.TOP);
		}
		if (this.state == this.aboutState) {
			this.aboutScreen.paint(graphics);
		} else if (this.state == this.disclaimerState) {
			this.disclaimerScreen.paint(graphics);
		} else {
			graphics.setFont(this.font);
			for (int i = 0; i < this.items.length; i++) {
				// Item i has selection index i + 1 because index 0 is the top banner.
				if (this.selectedIndex == i + 1) {
					graphics.setColor(246, 234, 46);
				} else {
					graphics.setColor(255, 255, 255);
				}
				graphics.drawString(this.items[i], this.screenWidth / 2, this.itemsTop + i * this.itemHeight, Graphics.HCENTER | Graphics.TOP);
			}
			graphics.setColor(246, 234, 46);
			// The 2 px bar marks a selected banner, just inside the top banner's bottom edge or
			// the bottom banner's top edge.
			if (this.selectedIndex == 0) {
				graphics.fillRect(0, 50 - bannerOffset, this.screenWidth, 2);
			} else if (this.selectedIndex == this.items.length + 1) {
				graphics.fillRect(0, this.screenHeight - 50 - 2 + bannerOffset, this.screenWidth, 2);
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		if (this.state == this.aboutState) {
			this.aboutScreen.handleKey(keyCode);
		} else if (this.state == this.disclaimerState) {
			this.disclaimerScreen.handleKey(keyCode);
		} else if (keyCode == -1) {
			this.selectedIndex--;
			// Indices 0 to items.length + 1 wrap: with four items, -1 at 0 goes to 5 and -2 at 5
			// goes to 0.
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.items.length + 1;
			}
		} else if (keyCode == -2) {
			this.selectedIndex++;
			if (this.selectedIndex > this.items.length + 1) {
				this.selectedIndex = 0;
			}
		} else if (keyCode == -5) {
			open(this.selectedIndex);
		}
		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		if (this.state == this.aboutState) {
			this.aboutScreen.handleTap(x, y);
		} else if (this.state == this.disclaimerState) {
			this.disclaimerScreen.handleTap(x, y);
		} else if (y < 50 - bannerOffset) {
			open(0);
		} else if (y >= this.screenHeight - 50 + bannerOffset) {
			open(this.items.length + 1);
		} else if (y >= this.itemsTop && (y - this.itemsTop) / this.itemHeight < this.items.length) {
			open((y - this.itemsTop) / this.itemHeight + 1);
		}
		repaint();
	}

	private void open(int index) {
		if (index == 0 || index == this.items.length + 1) {
			try {
				this.midlet.platformRequest(index == 0 ? topBannerUrl : bottomBannerUrl);
			} catch (Exception e) {
				System.out.println("Add");
			}
		} else if (index == 1) {
			this.midlet.showAnimation(true);
		} else if (index == 2) {
			this.midlet.showScore();
		} else if (index == 3) {
			this.state = this.aboutState;
		} else {
			this.state = this.disclaimerState;
		}
	}

	final void update() {
		repaint();
	}

	/** Takes the newest ad into the banners, when there is one. */
	final void refresh() {
		// A banner and its link change together, and only when AppData holds an image, so the last
		// ad stays up otherwise.
		if (AppData.topAdImage != null) {
			topBanner = AppData.topAdImage;
			topBannerUrl = AppData.topAdUrl;
		}
		if (AppData.bottomAdImage != null) {
			bottomBanner = AppData.bottomAdImage;
			bottomBannerUrl = AppData.bottomAdUrl;
		}
	}
}
