/*
 * Starts the game, switches the display between the menu, the car animation and the race canvas,
 * and fetches ad banners. startApp builds the three canvases once, records whether the screen
 * takes pointer events, starts a PeriodicUpdater thread with this MIDlet as its Poller, and opens
 * the intro animation. poll reads one image over HTTP and passes a screen-wide, 50-pixel-high copy
 * with its X-Click-URL link to the race canvas, and the full image to MenuPanel.
 */
package peldeVex;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class ApplicationMidlet extends MIDlet implements Poller {
	private MenuCanvas menuCanvas;
	private RaceCanvas raceCanvas;
	private AnimationCanvas animationCanvas;

	protected final void startApp() {
		// startApp can run again after a pause; this guard keeps the first canvases and starts
		// only one updater thread.
		if (this.menuCanvas != null) {
			return;
		}
		this.menuCanvas = new MenuCanvas(this);
		this.raceCanvas = new RaceCanvas(this);
		this.animationCanvas = new AnimationCanvas(this);
		AppData.touchEnabled = this.raceCanvas.hasPointerEvents();
		new Thread(new PeriodicUpdater(this)).start();
		showAnimation(false);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	public final void StartMenuScreen() {
		this.menuCanvas.state = this.menuCanvas.menuState;
		Display.getDisplay(this).setCurrent(this.menuCanvas);
	}

	/** Runs the car animation; at its end showDefault or, with useAlternate, showAlternate. */
	final void showAnimation(boolean useAlternate) {
		this.animationCanvas.start(useAlternate);
		Display.getDisplay(this).setCurrent(this.animationCanvas);
	}

	final void showDefault() {
		StartMenuScreen();
	}

	final void showAlternate() {
		this.raceCanvas.startGame();
		Display.getDisplay(this).setCurrent(this.raceCanvas);
	}

	final void showScore() {
		this.raceCanvas.showScorePanel();
		Display.getDisplay(this).setCurrent(this.raceCanvas);
	}

	/** Asks the ad server named by the Ad-Server attribute for a banner and its link. */
	public final void poll() {
		try {
			// Any failure in this block, such as a missing Ad-Server attribute or an unreachable
			// server, ends in resetAdsData.
			HttpConnection connection = (HttpConnection) Connector.open(getAppProperty("Ad-Server"));
			InputStream input = null;
			try {
				input = connection.openInputStream();
				Image image = Image.createImage(input);
				Vector data = new Vector();
				data.addElement(ImageTools.resize(image, ScreenSize.width, 50));
				data.addElement(connection.getHeaderField("X-Click-URL"));
				this.raceCanvas.setAdsData(data);
				MenuPanel.content = image;
			} finally {
				if (input != null) {
					input.close();
				}
				connection.close();
			}
		} catch (Exception e) {
			this.raceCanvas.resetAdsData();
		}
	}
}
