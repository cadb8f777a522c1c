/*
 * Shows the best and current scores centred around the middle of the screen, plus a prompt and a
 * bar above the bottom banner. Scores come from RaceCanvas's static fields, with maxScore cast to
 * int for display. The constructor picks a bold small font below 320 pixels of height and a large
 * one otherwise. Taps return to the menu through midlet.StartMenuScreen or open a banner link
 * through openLink.
 */
package peldeVex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScoreScreen  {
	private RaceCanvas game;
	private int offsetY = 1;
	private ApplicationMidlet midlet;
	private int screenHeight = ScreenSize.height;
	private int screenWidth = ScreenSize.width;

	private Font font = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	public ScoreScreen(RaceCanvas raceCanvas, ApplicationMidlet midlet){ 
		this.game = raceCanvas;
		this.midlet = midlet;

		if (this.screenHeight < 320) {
			this.font = Font.getFont(Font.FACE_MONOSPACE,
					Font.STYLE_BOLD,
					Font.SIZE_SMALL);
		} else {
			this.font = Font.getFont(Font.FACE_MONOSPACE,
					Font.STYLE_BOLD,
					Font.SIZE_LARGE);
		}

	}


	final void paint(Graphics graphics){
		graphics.setFont(this.font);
		graphics.setColor(255, 255, 255);	
		// The four lines stack upward from mid-screen at offsets of -3, -2, -1 and 0 font heights.
		graphics.drawString("Your Best Score is :" , this.screenWidth / 2, this.screenHeight / 2 - 3*this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("" + (int)RaceCanvas.maxScore, this.screenWidth / 2, this.screenHeight / 2 - 2*this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("Your Current Score is :" , this.screenWidth / 2, this.screenHeight / 2 - this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		graphics.drawString("" + RaceCanvas.currentScore, this.screenWidth / 2, this.screenHeight / 2 , Graphics.HCENTER | Graphics.TOP);

		// This call sits outside the try, so MenuCanvas.topBanner must be non-null; its height is
		// also used as the bottom margin.
		graphics.drawString("Press Back to Play Again", this.screenWidth / 2, this.screenHeight - MenuCanvas.topBanner.getHeight() - 2*this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);

		try{
			if (MenuCanvas.bottomBanner != null){
				graphics.setColor(246, 234, 46);
				graphics.fillRect(0, this.screenHeight - MenuCanvas.bottomBanner.getHeight()-2+RaceCanvas.hudOffset , this.screenWidth , 2);
			}
		} catch (Exception exception) {}

	}
	/**
	 * Key code -1 picks the top banner URL and any other code picks the bottom one; failures are
	 * ignored.
	 */
	private void openLink(int keyCode) {
		try{
			this.game.midlet.platformRequest(keyCode == -1 ? MenuCanvas.topBannerUrl : MenuCanvas.bottomBannerUrl);
		}
		catch(Exception exception){   }
	}


	/**
	 * The back-button corner is tested first, so a tap there goes to the menu even though it lies
	 * inside the bottom banner band.
	 */
	protected final void handleTap(int x, int y) {
		if (x > this.screenWidth - ImageTools.backButton.getWidth() && y > this.screenHeight - ImageTools.backButton.getHeight()) {
			this.midlet.StartMenuScreen();
		} else if (x > 0 && x < this.screenWidth  && y > this.screenHeight - MenuCanvas.topBanner.getHeight() && y < this.screenHeight - ImageTools.backButton.getHeight()) {
			openLink(-5);
		} else if (x > 0 && x < this.screenWidth - ImageTools.backButton.getWidth() && y > this.screenHeight - MenuCanvas.topBanner.getHeight() && y < this.screenHeight) {
			openLink(-5);
		}  else if (x > 0 && x < this.screenWidth  && y > 0 && y < MenuCanvas.topBanner.getHeight()) {
			openLink(-1);
		}
	}

}
