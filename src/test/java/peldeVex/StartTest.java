/*
 * Checks the launch path. Without useAlternate the intro animation leads to the menu after at
 * least 30 frames, with the built-in banner because no Ad-Server attribute is set. Play runs the
 * same animation with useAlternate, which ends on the race canvas's first screen.
 */
package peldeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void theIntroLeadsToTheMenuAndPlayThroughTheAnimationToTheRace() throws Exception {
		Phone.start();
		Phone.waitFor(() -> Phone.current() instanceof AnimationCanvas);
		AnimationCanvas animation = (AnimationCanvas) Phone.current();
		assertFalse(animation.useAlternate);
		MenuCanvas menu = Phone.menu();
		assertTrue(animation.frameCount >= 30);
		// no Ad-Server attribute: the built-in banner
		assertEquals("http://www.studio.example/", AppData.topAdUrl);

		menu.keyPressed(-5); // Play
		Phone.waitFor(() -> Phone.current() instanceof AnimationCanvas);
		assertTrue(animation.useAlternate);
		Phone.waitFor(() -> Phone.current() instanceof RaceCanvas);
		assertTrue(animation.frameCount >= 30);
		assertEquals(RaceCanvas.STATE_RESULTS, RaceCanvas.currentState);
	}
}
