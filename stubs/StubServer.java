/*
 * Stand-in for the servers the app talks to (the vendor's report, mail and download hosts, the tweet
 * and post services). It answers as the HTTP proxy that http.proxyHost/http.proxyPort point at on
 * 127.0.0.1: every request is stored as a file under ROOT/requests (method, host, path, then the
 * decoded body), and a GET of a path is served from ROOT/files. Run alone:
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.StubServer
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StubServer {
	public static final int PORT = 18080;
	public static final File ROOT = new File("target/stub-server").getAbsoluteFile();
	private static HttpServer server;

	/** Starts serving unless this JVM serves already (Robolectric loads this class once per sandbox). */
	public static synchronized void start() throws IOException {
		new File(ROOT, "requests").mkdirs();
		new File(ROOT, "files").mkdirs();
		if (server != null) return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", StubServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		String path = exchange.getRequestURI().getPath();
		String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
		Files.write(new File(ROOT, "requests/" + System.nanoTime() + ".txt").toPath(),
				(exchange.getRequestMethod() + " " + host + " " + path + "\n" + body).getBytes("UTF-8"));
		File file = new File(ROOT, "files" + path);
		byte[] answer = "ok".getBytes("UTF-8");
		int status = 200;
		// Unlike a real proxy, this server forwards nothing to the named host. Every request other
		// than a GET of a path gets 200 "ok", and such GETs are answered from ROOT/files, or with
		// 404 when the file is absent or resolves outside that folder.
		if (exchange.getRequestMethod().equals("GET") && !path.equals("/")) {
			if (file.isFile() && file.getCanonicalPath().startsWith(new File(ROOT, "files").getCanonicalPath())) {
				answer = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
			}
		}
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/** The stored requests, oldest first. */
	public static List<String> requests() throws IOException {
		File[] files = new File(ROOT, "requests").listFiles();
		Arrays.sort(files);
		List<String> texts = new ArrayList<String>();
		for (File file : files) texts.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		return texts;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Serving on 127.0.0.1:" + PORT + ", folder " + ROOT);
		Thread.currentThread().join();
	}
}
