/*
 * Lets the player pick one of four car frames on a panel, storing the choice in the race canvas's
 * carFrame so it outlives this screen. Taps are turned into the key codes keyPressed takes, so
 * both inputs share one set of rules. OK or back returns the race canvas to its results state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import peldeVex.ApplicationMidlet;
import peldeVex.ImageTools;
import peldeVex.RaceCanvas;

/** The car choice: frame carFrame of the car sheet, between the left and right arrows. */
public final class OptionsScreen {
	private RaceCanvas game;

	public OptionsScreen(RaceCanvas game, ApplicationMidlet midlet) {
		this.game = game;
	}

	/** The car and its arrows stand above the middle, OK below it. */
	private int carY() {
		// On a 320 px screen the car row is at 160 - 40 = 120 and OK at 160 + 64 = 224.
		return RaceCanvas.screenHeight / 2 - RaceCanvas.screenHeight / 8;
	}

	private int okY() {
		return RaceCanvas.screenHeight / 2 + RaceCanvas.screenHeight / 5;
	}

	private int frameWidth() {
		// The sheet holds four equal frames side by side.
		return RaceCanvas.carImageSmall.getWidth() / 4;
	}

	public final void paint(Graphics g) {
		int x = RaceCanvas.screenWidth / 2;
		Image car = RaceCanvas.carImageSmall;
		g.drawImage(RaceCanvas.backPanelImage, x, RaceCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		this.game.textRenderer.drawText(g, "CHOOSE CAR", x, RaceCanvas.screenHeight / 2 - RaceCanvas.backPanelImage.getHeight() / 2 + 4, 5, 1, 0, 3);
		g.drawRegion(car, this.game.carFrame * frameWidth(), 0, frameWidth(), car.getHeight(), Sprite.TRANS_NONE, x, carY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(RaceCanvas.leftButton, x - frameWidth() / 2 - 2, carY(), Graphics.RIGHT | Graphics.VCENTER);
		g.drawImage(RaceCanvas.rightButton, x + frameWidth() / 2 + 2, carY(), Graphics.LEFT | Graphics.VCENTER);
		g.drawImage(RaceCanvas.okButton, x, okY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -3) {
			// Adding 3 mod 4 steps back without going negative: frame 0 becomes 3, and -4 turns 3
			// into 0.
			this.game.carFrame = (this.game.carFrame + 3) % 4;
		} else if (keyCode == -4) {
			this.game.carFrame = (this.game.carFrame + 1) % 4;
		} else if (keyCode == -5 || keyCode == -7) {
			RaceCanvas.currentState = RaceCanvas.STATE_RESULTS;
		}
	}

	public final void pointerPressed(int x, int y) {
		int centre = RaceCanvas.screenWidth / 2;
		// An arrow hit needs the tap within half an arrow's height of the car row and within an
		// arrow's width outside the car frame; checks run arrows, OK, then the back corner.
		boolean arrowRow = Math.abs(y - carY()) < RaceCanvas.leftButton.getHeight() / 2;
		if (arrowRow && x < centre - frameWidth() / 2 && x > centre - frameWidth() / 2 - RaceCanvas.leftButton.getWidth()) {
			keyPressed(-3);
		} else if (arrowRow && x > centre + frameWidth() / 2 && x < centre + frameWidth() / 2 + RaceCanvas.rightButton.getWidth()) {
			keyPressed(-4);
		} else if (Math.abs(x - centre) < RaceCanvas.okButton.getWidth() / 2 && Math.abs(y - okY()) < RaceCanvas.okButton.getHeight() / 2) {
			keyPressed(-5);
		} else if (x > RaceCanvas.screenWidth - ImageTools.backButton.getWidth() && y > RaceCanvas.screenHeight - ImageTools.backButton.getHeight()) {
			keyPressed(-7);
		}
	}
}
