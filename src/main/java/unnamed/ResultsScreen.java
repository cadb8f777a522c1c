/*
 * Draws the race canvas's first screen, with four buttons for single race, tournament, car choice
 * and help, and handles its input. Arrow keys, number keys and taps all end in choose, which sets
 * RaceCanvas's static mode and state fields. The selected index wraps with up and down, and back
 * or the back-arrow corner calls exitToMainMenu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import peldeVex.AppData;
import peldeVex.ApplicationMidlet;
import peldeVex.BitmapFont;
import peldeVex.ImageTools;
import peldeVex.RaceCanvas;

/** The first screen of Play: single race, tournament, car choice and help. */
public final class ResultsScreen {
	private RaceCanvas game;
	private String[] buttons = { "SINGLE RACE", "TOURNAMENT", "CHOOSE CAR", "HELP" };
	private int selected = 0;

	public ResultsScreen(RaceCanvas game, ApplicationMidlet midlet) {
		this.game = game;
	}

	/** The centre of button i: four buttons around the middle of the screen. */
	private int buttonY(int i) {
		// The factor 2i-3 runs -3, -1, 1, 3 for buttons 0 to 3, so a 40-pixel button puts the
		// centres 90 and 30 above and 30 and 90 below the middle, 60 apart with 20-pixel gaps.
		return RaceCanvas.screenHeight / 2 + (2 * i - 3) * RaceCanvas.buttonImage.getHeight() * 3 / 4;
	}

	public final void paint(Graphics g) {
		int x = RaceCanvas.screenWidth / 2;
		g.drawImage(RaceCanvas.backPanelImage, x, RaceCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < this.buttons.length; i++) {
			int y = buttonY(i);
			g.drawImage(RaceCanvas.buttonImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
			if (i == this.selected) {
				g.setColor(246, 234, 46);
				g.drawRect(x - RaceCanvas.buttonImage.getWidth() / 2, y - RaceCanvas.buttonImage.getHeight() / 2, RaceCanvas.buttonImage.getWidth() - 1, RaceCanvas.buttonImage.getHeight() - 1);
			}
			if (!AppData.touchEnabled) {
				// Without touch, each button shows its number key, a quarter of the font height
				// above the label.
				this.game.textRenderer.drawText(g, "PRESS " + (i + 1), x, y - BitmapFont.secondaryFontImage.getHeight() / 4, 5, 1, 0, 3);
			}
			this.game.textRenderer.drawText(g, this.buttons[i], x, y, 5, 1, 0, 3);
		}
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -1) {
			// Adding length-1 instead of subtracting 1 keeps the index non-negative, so up from 0
			// gives 3.
			this.selected = (this.selected + this.buttons.length - 1) % this.buttons.length;
		} else if (keyCode == -2) {
			this.selected = (this.selected + 1) % this.buttons.length;
		} else if (keyCode == -5) {
			choose(this.selected);
		} else if (keyCode >= Canvas.KEY_NUM1 && keyCode < Canvas.KEY_NUM1 + this.buttons.length) {
			choose(keyCode - Canvas.KEY_NUM1);
		} else if (keyCode == -7) {
			this.game.exitToMainMenu();
		}
	}

	public final void pointerPressed(int x, int y) {
		// The back arrow fills the bottom right corner, one image in size, and is checked before
		// the buttons.
		if (x > RaceCanvas.screenWidth - ImageTools.backButton.getWidth() && y > RaceCanvas.screenHeight - ImageTools.backButton.getHeight()) {
			this.game.exitToMainMenu();
			return;
		}
		for (int i = 0; i < this.buttons.length; i++) {
			if (Math.abs(x - RaceCanvas.screenWidth / 2) < RaceCanvas.buttonImage.getWidth() / 2
					&& Math.abs(y - buttonY(i)) < RaceCanvas.buttonImage.getHeight() / 2) {
				choose(i);
			}
		}
	}

	private void choose(int button) {
		this.selected = button;
		if (button == 0 || button == 1) {
			RaceCanvas.gameMode = (button == 0) ? RaceCanvas.MODE_SINGLE : RaceCanvas.MODE_TOURNAMENT;
			this.game.raceLevel = 0;
			this.game.resetRace();
			RaceCanvas.currentState = RaceCanvas.STATE_RACE;
		} else if (button == 2) {
			RaceCanvas.currentState = RaceCanvas.STATE_OPTIONS;
		} else {
			HelpScreen.active = true;
			RaceCanvas.currentState = RaceCanvas.STATE_HELP;
		}
	}
}
