/*
 * Runs the MIDlet against a local HTTP server that serves a banner with a click link, named
 * through a temporary JAD attribute. The first test checks that a served banner reaches AppData,
 * MenuPanel and the menu, and that a failed poll brings back the built-in banner. The second
 * checks the after-race ad panel's tap and back handling.
 */
package peldeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AdsTest {
	private static final String LINK = "http://ads.example/test-banner";
	private static HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		byte[] banner = Files.readAllBytes(Paths.get("stubs/banners/banner1.png"));
		// Port 0 lets the system choose a free port, which is then written into the JAD's
		// Ad-Server line.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/banner", exchange -> {
			exchange.getResponseHeaders().set("X-Click-URL", LINK);
			exchange.sendResponseHeaders(200, banner.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(banner);
			}
		});
		server.start();
		File jad = File.createTempFile("ads", ".jad");
		jad.deleteOnExit();
		try (FileWriter writer = new FileWriter(jad)) {
			writer.write("Ad-Server: http://localhost:" + server.getAddress().getPort() + "/banner\n");
		}
		// With --propertiesjad the emulator reads this file, so getAppProperty("Ad-Server")
		// returns the test server's address.
		Phone.start("--propertiesjad", jad.getPath());
	}

	@Test
	public void theServedBannerReachesRaceAndMenuAndTheDefaultReturnsWhenTheServerIsGone() throws Exception {
		MenuCanvas menu = Phone.menu();
		Phone.waitFor(() -> LINK.equals(AppData.topAdUrl)); // the poller's first poll
		assertEquals(ScreenSize.width, AppData.topAdImage.getWidth());
		assertEquals(50, AppData.topAdImage.getHeight());
		assertNotNull(MenuPanel.content);
		menu.refresh();
		assertEquals(LINK, MenuCanvas.bottomBannerUrl);

		// With the server stopped the next poll fails, which must restore the built-in link.
		server.stop(0);
		Phone.midlet.poll();
		assertEquals("http://www.studio.example/", AppData.topAdUrl);
		assertNotEquals(LINK, AppData.bottomAdUrl);
	}

	@Test
	public void theAdPanelShowsOnceAfterARaceAndBackGivesTheResult() throws Exception {
		Phone.menu();
		RaceCanvas race = Phone.race();
		race.keyPressed(49);
		// The ad is set by hand so the panel appears when the race ends, whatever the server sent.
		MenuPanel.content = Image.createImage("/res/add.png");
		Phone.driveToTheLine(race);
		Phone.waitFor(() -> RaceCanvas.currentState != RaceCanvas.STATE_RACE);
		int asked = Phone.requests.size();
		// A tap inside the centred ad opens its link, which the phone proxy records as one more
		// request.
		race.pointerPressed(ScreenSize.width / 2, ScreenSize.height / 2); // on the ad
		assertEquals(asked + 1, Phone.requests.size());
		// Back closes the panel: its content is cleared and the state returns to the race.
		race.keyPressed(-7);
		assertNull(MenuPanel.content);
		assertEquals(RaceCanvas.STATE_RACE, RaceCanvas.currentState);
	}
}
