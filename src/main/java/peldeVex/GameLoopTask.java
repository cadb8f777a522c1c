/*
 * Timer task that advances an animation canvas one frame per run and moves its position by
 * speed/12; from the 30th frame on it shows the controller's alternate or default screen and stops
 * the animation.
 */
package peldeVex;

import java.util.TimerTask;

final class GameLoopTask extends TimerTask {
	private AnimationCanvas game;

	public GameLoopTask(AnimationCanvas game) {
		this.game = game;
	}

	public final void run() {
		this.game.sprite.nextFrame();
		this.game.frameCount++;
		this.game.position -= this.game.speed/12;
		System.out.println("count = "+this.game.frameCount);
		if(this.game.frameCount >= 30){
			if(this.game.useAlternate){

				this.game.controller.showAlternate();
			}else
				this.game.controller.showDefault();
			this.game.stopAnimation();


		}


		this.game.repaint();
		// Forces the queued repaint to finish before run returns.
		this.game.serviceRepaints();
	}
}
