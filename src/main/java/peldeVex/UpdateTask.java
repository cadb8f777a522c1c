/*
 * Timer task that calls tick on a race canvas on each run.
 */
package peldeVex;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
	private RaceCanvas target;

	public UpdateTask(RaceCanvas m_target) {
		this.target = m_target;
	}

	public final void run() {
		this.target.tick();
	}
}
