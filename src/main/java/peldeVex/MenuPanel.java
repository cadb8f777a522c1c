package peldeVex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The ad shown once after a race, when the ad server has sent one. */
public final class MenuPanel {
	/** The newest ad image, or null when there is none to show. */
	public static Image content;
	private ApplicationMidlet midlet;
	private int width;
	private int height;
	private Image fittedSource;
	private Image fitted;

	MenuPanel(ApplicationMidlet midlet) {
		this.midlet = midlet;
	}

	final void setDimensions(int minSide, int maxSide) {
		this.width = minSide;
		this.height = maxSide;
	}

	final void paint(Graphics graphics) {
		Image image = content;
		if (image == null) {
			return;
		}
		if (image != this.fittedSource) {
			// Fit between the banners, keeping the shape of the ad.
			int fitWidth = this.width;
			int fitHeight = image.getHeight() * fitWidth / image.getWidth();
			if (fitHeight > this.height - 100) {
				fitHeight = this.height - 100;
				fitWidth = image.getWidth() * fitHeight / image.getHeight();
			}
			this.fitted = ImageTools.resize(image, fitWidth, fitHeight);
			this.fittedSource = image;
		}
		graphics.drawImage(this.fitted, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	final void keyPressed(int keyCode) {
		if (keyCode == -5) {
			openLink();
		} else if (keyCode == -7) {
			close();
		}
	}

	final void pointerPressed(int x, int y) {
		if (this.fitted != null && Math.abs(x - this.width / 2) < this.fitted.getWidth() / 2
				&& Math.abs(y - this.height / 2) < this.fitted.getHeight() / 2) {
			openLink();
		} else {
			close();
		}
	}

	private void openLink() {
		try {
			this.midlet.platformRequest(AppData.topAdUrl);
		} catch (Exception e) {
			System.out.println("Add");
		}
	}

	private void close() {
		content = null;
		RaceCanvas.currentState = RaceCanvas.STATE_RACE;
	}
}
