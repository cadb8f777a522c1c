/*
 * Drives the main menu with key codes and taps in the headless phone. It checks that About and
 * Disclaimer open and close, which link each selection or tap opens, and that Play starts the
 * animation. It also checks the disclaimer's line wrapping against a font width.
 */
package peldeVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	private static MenuCanvas menu;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		menu = Phone.menu();
	}

	@Test
	public void aboutAndDisclaimerOpenFromTheMenuAndBackReturns() throws Exception {
		// In this menu -1 and -2 move the highlight, -5 selects and -7 goes back.
		menu.keyPressed(-2);
		menu.keyPressed(-2);
		menu.keyPressed(-5); // About
		assertNotEquals(menu.menuState, menu.state);
		menu.keyPressed(-5);
		assertEquals("http://www.acme-studio.example/privacy-policy.html", Phone.lastRequest());
		menu.keyPressed(-1);
		menu.keyPressed(-5);
		assertEquals(MenuCanvas.topBannerUrl, Phone.lastRequest());
		menu.keyPressed(-2);
		menu.pointerPressed(10, 5); // a tap on the top banner, with the privacy link highlighted
		assertEquals(MenuCanvas.topBannerUrl, Phone.lastRequest());
		menu.keyPressed(-7);
		assertEquals(menu.menuState, menu.state);

		menu.keyPressed(-2);
		menu.keyPressed(-5); // Disclaimer
		assertNotEquals(menu.menuState, menu.state);
		menu.pointerPressed(ScreenSize.width - 1, ScreenSize.height - 1); // its back button
		assertEquals(menu.menuState, menu.state);

		menu.keyPressed(-2); // past Disclaimer: the bottom banner
		menu.keyPressed(-5);
		assertEquals(MenuCanvas.bottomBannerUrl, Phone.lastRequest());
		// Counting requests rather than reading the last one shows that the tap opened a link,
		// whichever link it was.
		int asked = Phone.requests.size();
		menu.pointerPressed(10, 5); // a tap on the top banner
		assertEquals(asked + 1, Phone.requests.size());
		menu.keyPressed(-2); // wraps to the top banner
		menu.keyPressed(-2);
		menu.keyPressed(-5); // Play
		Phone.waitFor(() -> Phone.current() instanceof AnimationCanvas);
	}

	@Test
	public void disclaimerLinesFitTheWidthAndBreakAtABang() {
		// In MIDP's constants 32, 1 and 8 mean a monospace, bold, small font.
		Font font = Font.getFont(32, 1, 8);
		String text = "This app is for fun and entertainment based on Viking Jump. The results are for entertainment purposes only.";
		String[] lines = DisclaimerScreen.wrapText(text, font, 100);
		assertTrue(lines.length > 3);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], font.stringWidth(lines[i]) <= 100);
		}
		// A "!" forces a break and is dropped, and the wide limit makes sure no other break
		// happens.
		assertArrayEquals(new String[] { "first", "second line" },
				DisclaimerScreen.wrapText("first !second line", font, 1000));
	}
}
