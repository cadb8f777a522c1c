/*
 * Draws a fixed about page with a privacy-policy link and optional top and bottom banner rows, and
 * routes key and tap input to up to three selectable targets. selectedIndex runs from minIndex to
 * maxIndex and wraps: 0 is the top banner, 1 the privacy link and itemCount + 1 the bottom banner.
 * Pressing select opens the URL for the current index through the owning MenuCanvas's midlet.
 * paint reads selectedIndex to place the yellow highlight bar. Taps set selectedIndex and then
 * call handleKey(-5), so taps and keys share one action path.
 */
package peldeVex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen  {
	private MenuCanvas game;
	int screenHeight = ScreenSize.height;
	private int screenWidth = ScreenSize.width;
	/** The index of the active menu item. */
	int selectedIndex = 1;
	/**
	 * Number of items between the banners; the bottom banner's index is itemCount + 1, which is 2
	 * here.
	 */
	private int itemCount = 1;
	private int minIndex;
	/** The maximum active menu index. */
	private int maxIndex;
	/** Indicates active/inactive menu items. */
	private boolean[] menuEnabled = { true, true };

	Font font = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	/**
	 * The index range comes from menuEnabled; with both entries true, minIndex is 0 and maxIndex
	 * is itemCount + 1 = 2, so selection covers all three targets.
	 */
	public AboutScreen(MenuCanvas game) {       
		this.game = game;
		if (this.menuEnabled[0]) {
			this.minIndex = 0;
		} else {
			this.minIndex = 1;
		}
		if (this.menuEnabled[1]) {
			this.maxIndex = this.itemCount + 1;
		} else {
			this.maxIndex = this.itemCount;
		}
	}

	final void paint(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.setFont(this.font);

		// Rows start at y 55 and step by font height plus 5, then move up by bannerOffset; with a
		// 12-pixel font they land at 55, 72, 89, 106 and 123 before the offset.
		graphics.drawString("World Drag", this.screenWidth / 2, 55 - MenuCanvas.bannerOffset, Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("Race", this.screenWidth / 2, 55 + this.font.getHeight()+5 - MenuCanvas.bannerOffset, Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("Version: 1.0.0" , this.screenWidth / 2,  55 + 2*(this.font.getHeight()+5) - MenuCanvas.bannerOffset, Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("Developed By:" , this.screenWidth / 2,  55 + 3*(this.font.getHeight()+5) - MenuCanvas.bannerOffset, Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("Acme Studio" , this.screenWidth / 2,  55 + 4*(this.font.getHeight()+5) - MenuCanvas.bannerOffset, Graphics.HCENTER | Graphics.TOP);

		graphics.setColor(255, 255, 255);
		// The link sits one row (font height plus 5) above the 50-pixel bottom banner area and
		// moves down by bannerOffset.
		graphics.drawString("Read Privacy policy", this.screenWidth / 2, this.screenHeight - 50 - (this.font.getHeight() + 5) + MenuCanvas.bannerOffset, Graphics.HCENTER | Graphics.TOP);

		drawBackButton(graphics);
		// The bar goes under the top banner at index 0, just above the bottom banner at the last
		// index, and otherwise under the link text, centred on its measured width; exceptions are
		// dropped so drawing continues.
		try {
			if (MenuCanvas.topBanner != null && this.selectedIndex == 0) {
				graphics.setColor(246, 234, 46);
				graphics.fillRect(0, 50 - MenuCanvas.bannerOffset, this.screenWidth, 2);
			} else if (MenuCanvas.bottomBanner != null && this.selectedIndex == this.itemCount + 1 ) {
				graphics.setColor(246, 234, 46);
				graphics.fillRect(0, this.screenHeight - 50 - 2+ MenuCanvas.bannerOffset, this.screenWidth, 2);
			} else {
				graphics.fillRect(this.screenWidth / 2 - this.font.stringWidth("Read Privacy policy") / 2, this.screenHeight - 50 - 5+ MenuCanvas.bannerOffset, this.font.stringWidth("Read Privacy policy"), 2);
			}
		} catch (Exception e) {
			/* ignore */
		}

		drawBackButton(graphics);
	}

	private void drawBackButton(Graphics graphics) {
		graphics.drawImage(ImageTools.backButton,  this.screenWidth - ImageTools.backButton.getWidth() , this.screenHeight - ImageTools.backButton.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Negative device key codes: -5 acts on the current index, -7 returns to the menu, and -1 and
	 * -2 move with wraparound, for example up from 0 goes to -1, which is below minIndex, and so
	 * lands on 2.
	 */
	protected final void handleKey(int keycode) {
		switch(keycode) {
		case -6: /* left */

			break;
		case -5: /* select */

			if(this.selectedIndex == 0){

				try {
					// A failed platform request is caught and printed, so the screen stays open.
					this.game.midlet.platformRequest(MenuCanvas.topBannerUrl);
				} catch (Exception e) {
					System.out.println("Add");
				}
			}
			else if(this.selectedIndex == 1){

				try {
					this.game.midlet.platformRequest("http://www.acme-studio.example/privacy-policy.html");
				} catch (Exception e) {
					System.out.println("Add");
				}
			}
			else if( this.selectedIndex ==  this.itemCount+1){
				try {
					this.game.midlet.platformRequest(MenuCanvas.bottomBannerUrl);
				} catch (Exception e) {
					System.out.println("Add");
				}
			}

			break;
		case -7:
			this.game.state =this.game.menuState;
			break;
		case -1: /* up */
			this.selectedIndex--;
			if (this.selectedIndex < this.minIndex) {
				this.selectedIndex = this.maxIndex;
			}                
			break;
		case -2: /* down */
			this.selectedIndex++;
			if (this.selectedIndex > this.maxIndex) {
				this.selectedIndex = this.minIndex;
			}               
			break;
		}
	}

	/**
	 * The first two tests together cover the bottom 50-pixel strip minus the back-button corner,
	 * which selects the bottom banner. Next comes the band one row above it for the link, then the
	 * top 50 pixels for the top banner. The corner itself returns to the menu.
	 */
	protected final void handleTap(int x, int y) {
		if (x > 0 && x < this.screenWidth  && y > this.screenHeight - 50 && y < this.screenHeight - ImageTools.backButton.getHeight()) {
			this.selectedIndex = this.itemCount + 1;
			handleKey(-5);
		}else if (x > 0 && x < this.screenWidth - ImageTools.backButton.getWidth() && y > this.screenHeight - 50 && y < this.screenHeight) {
			this.selectedIndex = this.itemCount + 1;
			handleKey(-5);
		}else if (y >= this.screenHeight - 50 - (font.getHeight()+5) && y < this.screenHeight - 50) {
			this.selectedIndex = 1;
			handleKey(-5);
		}else if (x > 0 && x < this.screenWidth  && y > 0 && y < 50) {
			this.selectedIndex = 0;
			handleKey(-5);
		}else if (x > this.screenWidth - ImageTools.backButton.getWidth() && y > this.screenHeight - ImageTools.backButton.getHeight()) {
			this.game.state =this.game.menuState;
		}
	}
}
