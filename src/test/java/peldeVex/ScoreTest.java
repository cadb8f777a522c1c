package peldeVex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreTest {
	@Test
	public void wonRacesCountOnceEachAndANewBestIsStored() throws Exception {
		Phone.start();
		MenuCanvas menu = Phone.menu();
		// The memory store starts empty, and a key never written reads as "".
		assertEquals("", ScoreStore.readValue("MAXscore"));
		menu.keyPressed(-2);
		menu.keyPressed(-5); // Score
		Phone.waitFor(() -> Phone.current() instanceof RaceCanvas);
		assertEquals(0, (int) RaceCanvas.maxScore);

		RaceCanvas race = Phone.race();
		race.keyPressed(49);
		Phone.driveToTheLine(race);
		race.keyPressed(49); // retry
		Phone.driveToTheLine(race);
		// A finished race painted many times must still count its win once.
		Thread.sleep(500); // the finished race is painted again and again
		race.keyPressed(49);
		Phone.loseTheRace(race);
		// Two wins count, and the loss adds nothing.
		assertEquals(2, RaceCanvas.currentScore);
		assertEquals("2", ScoreStore.readValue("MAXscore"));
		assertEquals("", ScoreStore.readValue("never written"));

		// a best from before stays until the current score passes it
		ScoreStore.writeValue("MAXscore", "5");
		race.keyPressed(50); // main menu
		Phone.menu().keyPressed(-5); // Score again: the best is read from the store
		Phone.waitFor(() -> RaceCanvas.maxScore == 5);
		race = Phone.race();
		race.keyPressed(49);
		Phone.driveToTheLine(race);
		// 3 stays below the stored 5, so the best is not overwritten.
		assertEquals(3, RaceCanvas.currentScore);
		assertEquals("5", ScoreStore.readValue("MAXscore"));
	}
}
