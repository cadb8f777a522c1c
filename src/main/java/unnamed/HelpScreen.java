/*
 * Draws ten lines of how-to-play text over the back panel and, on OK, back or a tap in the
 * back-button corner, clears active and sets the race canvas to its results state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import peldeVex.ApplicationMidlet;
import peldeVex.ImageTools;
import peldeVex.RaceCanvas;

/** How to play. */
public final class HelpScreen {
	/** True while the help is open. */
	public static boolean active = false;
	private RaceCanvas game;
	private String[] lines = { "RIGHT OR TAP", "LOW RIGHT:", "ACCELERATE", "LEFT OR TAP", "LOW LEFT:",
			"SHIFT UP", "AFTER A RACE:", "1 RETRY", "2 MAIN MENU", "3 NEXT RACE" };

	public HelpScreen(RaceCanvas game, ApplicationMidlet midlet) {
		this.game = game;
	}

	public final void paint(Graphics g) {
		int x = RaceCanvas.screenWidth / 2;
		int lineHeight = RaceCanvas.backPanelImage.getHeight() / (this.lines.length + 1);
		int y = RaceCanvas.screenHeight / 2 - RaceCanvas.backPanelImage.getHeight() / 2 + lineHeight / 2;
		g.drawImage(RaceCanvas.backPanelImage, x, RaceCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < this.lines.length; i++) {
			this.game.textRenderer.drawText(g, this.lines[i], x, y + i * lineHeight, 5, 1, 0, 3);
		}
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -5 || keyCode == -7) {
			active = false;
			RaceCanvas.currentState = RaceCanvas.STATE_RESULTS;
		}
	}

	public final void pointerPressed(int x, int y) {
		if (x > RaceCanvas.screenWidth - ImageTools.backButton.getWidth() && y > RaceCanvas.screenHeight - ImageTools.backButton.getHeight()) {
			keyPressed(-7);
		}
	}
}
