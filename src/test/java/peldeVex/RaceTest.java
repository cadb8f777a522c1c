/*
 * Plays races through the race canvas's key handler in the headless phone. Before each test the
 * canvas is opened on its first screen. The tests cover a won single race with retry, a loss, a
 * tournament level step, the car choice, and the back paths to the menu. Key codes 49 to 52 are
 * the number keys 1 to 4, -4 is right, -3 left, -5 OK and -7 back. The meaning of 49 to 51 differs
 * between the first screen and a finished race.
 */
package peldeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.HelpScreen;

public class RaceTest {
	/** RaceCanvas's private RESULT_WIN. */
	private static final int WON = 2;
	private RaceCanvas race;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.menu();
	}

	@Before
	public void openTheRace() throws Exception {
		this.race = Phone.race();
		// Phone.race goes through startGame, so each test starts on the first screen whatever
		// state the previous test left.
		assertEquals(RaceCanvas.STATE_RESULTS, RaceCanvas.currentState);
	}

	@Test
	public void aSingleRaceIsWonAfterTheCountdownThenRetryAndMainMenu() throws Exception {
		this.race.keyPressed(49); // Single race
		assertEquals(RaceCanvas.STATE_RACE, RaceCanvas.currentState);
		assertEquals(RaceCanvas.MODE_SINGLE, RaceCanvas.gameMode);
		this.race.keyPressed(-4);
		Phone.waitFor(() -> this.race.countdownStep == 4); // READY, 3, 2, 1, GO
		assertTrue(RaceCanvas.countingDown);
		Phone.waitFor(() -> !RaceCanvas.countingDown);
		// A press and release after the countdown must leave accelerating cleared.
		this.race.keyPressed(-4);
		this.race.keyReleased(-4);
		assertFalse(RaceCanvas.accelerating);
		Phone.driveToTheLine(this.race);
		assertEquals(WON, RaceCanvas.raceResult);
		// Once decided, the result must stay the same while the car keeps moving.
		Thread.sleep(1000); // still accelerating past the line
		assertEquals(WON, RaceCanvas.raceResult);

		this.race.keyPressed(49); // retry
		assertFalse(RaceCanvas.raceFinished);
		assertTrue(RaceCanvas.countingDown);
		Phone.driveToTheLine(this.race);
		this.race.keyPressed(50); // main menu
		Phone.menu();
	}

	@Test
	public void aRaceIsLostWhenTheOpponentReachesTheLineFirst() throws Exception {
		this.race.keyPressed(49);
		Phone.loseTheRace(this.race);
		assertEquals(RaceCanvas.RESULT_LOSE, RaceCanvas.raceResult);
		this.race.keyPressed(51); // no next race after a loss
		assertTrue(RaceCanvas.raceFinished);
	}

	@Test
	public void aTournamentWinGoesOnToTheNextLevelWith3() throws Exception {
		this.race.keyPressed(50); // Tournament
		assertEquals(RaceCanvas.MODE_TOURNAMENT, RaceCanvas.gameMode);
		assertEquals(0, this.race.raceLevel);
		Phone.driveToTheLine(this.race);
		assertEquals(WON, RaceCanvas.raceResult);
		this.race.keyPressed(51);
		assertEquals(1, this.race.raceLevel);
		assertFalse(RaceCanvas.raceFinished);
		assertTrue(RaceCanvas.countingDown);
		// finishX is private, so reflection reads it.
		Field finishX = RaceCanvas.class.getDeclaredField("finishX");
		finishX.setAccessible(true);
		assertEquals(2 * 10 * ScreenSize.width, finishX.getInt(this.race)); // level 1 is twice as long
	}

	@Test
	public void theCarChoiceWrapsBothWays() throws Exception {
		this.race.keyPressed(51); // Choose car
		assertEquals(RaceCanvas.STATE_OPTIONS, RaceCanvas.currentState);
		int first = this.race.carFrame;
		// Four steps right through four cars return to the start, and one step left then lands on
		// (first + 3) % 4.
		for (int i = 0; i < 4; i++) {
			this.race.keyPressed(-4);
		}
		assertEquals(first, this.race.carFrame);
		this.race.keyPressed(-3);
		assertEquals((first + 3) % 4, this.race.carFrame);
		this.race.keyPressed(-5); // OK
		assertEquals(RaceCanvas.STATE_RESULTS, RaceCanvas.currentState);
		this.race.keyPressed(49); // the race runs with that car
		Phone.driveToTheLine(this.race);
		assertEquals(WON, RaceCanvas.raceResult);
	}

	@Test
	public void backLeadsFromHelpAndOptionsToTheFirstScreenAndFromThereToTheMenu() throws Exception {
		this.race.keyPressed(52); // Help
		assertEquals(RaceCanvas.STATE_HELP, RaceCanvas.currentState);
		assertTrue(HelpScreen.active);
		this.race.keyPressed(-7);
		assertEquals(RaceCanvas.STATE_RESULTS, RaceCanvas.currentState);
		assertFalse(HelpScreen.active);
		this.race.keyPressed(51);
		// The back-arrow corner of the options screen also leads back to the first screen.
		this.race.pointerPressed(ScreenSize.width - 1, ScreenSize.height - 1); // the back button
		assertEquals(RaceCanvas.STATE_RESULTS, RaceCanvas.currentState);
		this.race.keyPressed(-7);
		Phone.menu();
	}
}
