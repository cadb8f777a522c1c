package peldeVex;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** The car that drives across the screen before the menu and before a race. */
final class AnimationCanvas extends Canvas {
	Sprite sprite;
	int frameCount;
	int position;
	int speed;
	boolean useAlternate;
	ApplicationMidlet controller;
	private Timer timer;

	AnimationCanvas(ApplicationMidlet controller) {
		setFullScreenMode(true);
		this.controller = controller;
		this.sprite = new Sprite(RaceCanvas.carSprite);
		// GameLoopTask moves the car by speed / 12 a frame: across the screen in 30 frames.
		this.speed = 12 * ((ScreenSize.width + this.sprite.getWidth()) / 30 + 1);
	}

	final void start(boolean useAlternate) {
		this.useAlternate = useAlternate;
		this.frameCount = 0;
		this.position = ScreenSize.width;
		this.timer = new Timer();
		this.timer.schedule(new GameLoopTask(this), 100, 100);
	}

	final void stopAnimation() {
		this.timer.cancel();
	}

	protected final void paint(Graphics graphics) {
		graphics.setColor(25, 25, 25);
		graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		this.sprite.setPosition(this.position, (ScreenSize.height - this.sprite.getHeight()) / 2);
		this.sprite.paint(graphics);
	}
}
