package peldeVex;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/** Runs the real MIDlet in MicroEmulator's headless phone, as the phone starts it. */
final class Phone {
	static ApplicationMidlet midlet;
	/** The links that the MIDlet asked the phone to open. */
	static final List<String> requests = new Vector<String>();

	/** Starts the MIDlet. */
	static void start(String... extraArguments) throws Exception {
		// The system class loader makes the test and the MIDlet share classes and their statics. A
		// memory store starts every run without saved scores.
		String[] arguments = { "--appclassloader", "system", "--rms", "memory", "peldeVex.ApplicationMidlet" };
		String[] all = new String[arguments.length + extraArguments.length];
		System.arraycopy(arguments, 0, all, 0, arguments.length);
		System.arraycopy(extraArguments, 0, all, arguments.length, extraArguments.length);
		Headless.main(all);
		// The MIDlet may not be current yet when main returns.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet);
		midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
		MicroEmulator phone = MIDletBridge.getMicroEmulator();
		// Every call goes to the real emulator except platformRequest. That call is only recorded,
		// and it answers false, meaning the MIDlet need not exit.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class<?>[] { MicroEmulator.class }, (proxy, method, args) -> {
					if (method.getName().equals("platformRequest")) {
						requests.add((String) args[0]);
						return Boolean.FALSE;
					}
					return method.invoke(phone, args);
				}));
	}

	/** Waits for the main menu. */
	static MenuCanvas menu() throws Exception {
		waitFor(() -> current() instanceof MenuCanvas);
		return (MenuCanvas) current();
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static String lastRequest() {
		// Throws when no link has been asked for yet.
		return requests.get(requests.size() - 1);
	}

	/** Opens the race canvas on its first screen, as the end of the Play animation does. */
	static RaceCanvas race() throws Exception {
		midlet.showAlternate();
		waitFor(() -> current() instanceof RaceCanvas);
		return (RaceCanvas) current();
	}

	/** Holds right from the countdown on, until the car is over the line (the 5 ms timer ticks the race). */
	static void driveToTheLine(RaceCanvas race) throws Exception {
		race.keyPressed(-4);
		waitFor(() -> RaceCanvas.raceFinished);
	}

	/** Waits until the opponent is past the line, then drives there. */
	static void loseTheRace(RaceCanvas race) throws Exception {
		waitFor(() -> RaceCanvas.raceResult == RaceCanvas.RESULT_LOSE);
		driveToTheLine(race);
	}

	/** Waits up to 20 s for the condition. */
	static void waitFor(Condition condition) throws Exception {
		// Checks every 20 ms. A condition that never holds fails the test with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}
}
