/*
 * Stand-in for the ad network, which the game's MIDlet polls for banners. It is not part of the
 * game: a small HTTP server on this machine that serves the banner images named in
 * FOLDER/links.properties in turn, each with its own click-through link in the X-Click-URL header.
 *
 * Run: java stubs/AdServer.java PORT FOLDER
 */
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {
	public static void main(String[] args) throws Exception {
		File folder = new File(args[1]);
		Properties links = new Properties();
		try (InputStream in = new FileInputStream(new File(folder, "links.properties"))) {
			links.load(in);
		}
		String[] banners = links.stringPropertyNames().toArray(new String[0]);
		Arrays.sort(banners);
		AtomicInteger next = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/banner", exchange -> {
			String banner = banners[next.getAndIncrement() % banners.length];
			byte[] image = Files.readAllBytes(new File(folder, banner).toPath());
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.getResponseHeaders().set("X-Click-URL", links.getProperty(banner));
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		System.out.println("Ad server on http://localhost:" + args[0] + "/banner serving " + Arrays.toString(banners));
	}
}
