package peldeVex;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
	private GameScreen target;

	public UpdateTask(GameScreen m_target) {
		this.target = m_target;
	}

	public final void run() {
		this.target.tick();
	}
}
