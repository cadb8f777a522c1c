package peldeVex;

import javax.microedition.lcdui.Image;

/** The newest ad banners and their links, and whether the phone has a touch screen. */
public final class AppData {
	public static Image topAdImage;
	public static Image bottomAdImage;
	public static String topAdUrl;
	public static String bottomAdUrl;
	public static boolean touchEnabled;

	private AppData() {
	}
}
