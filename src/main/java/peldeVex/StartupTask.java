/*
 * Timer task that updates the menu canvas each tick, supplies the default banner and link for
 * either shared static banner still unset, and refreshes the canvas every 25 ticks.
 */
package peldeVex;

import java.util.TimerTask;

final class StartupTask extends TimerTask {
	private MenuCanvas game;
	private int tickCounter = 1;
	public StartupTask(MenuCanvas game) {
		this.game = game;
	}

	public final void run() {
		this.game.update();
		// Fall back to the default banner when none is set.
		if(MenuCanvas.topBanner == null){
			MenuCanvas.topBanner = this.game.defaultBanner;
			MenuCanvas.topBannerUrl = "http://www.acme-studio.example/";
		}
		if(MenuCanvas.bottomBanner == null){
			MenuCanvas.bottomBanner = this.game.defaultBanner;
			MenuCanvas.bottomBannerUrl = "http://www.acme-studio.example/" ;
		}
		
		// Refresh every 25 ticks.
		if(tickCounter%25==0){
			this.game.refresh();
			// Reset to 0 and then incremented to 1, so the next refresh comes 25 ticks later.
			tickCounter = 0;
		}
		tickCounter++;

	}

}
