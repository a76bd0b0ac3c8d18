/*
 * Sends form-encoded POSTs over HttpURLConnection. open sets the timeouts, post builds the body
 * from name/value pairs and packs status and body into a Response, and the two send methods target
 * paths under REPORT_HOST and return only the status. IOExceptions are caught inside, so none of
 * these methods throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the vendor's servers over HTTP. Every send answers the HTTP status, or -1 on failure.
 */
public final class ReportSender {
	static final String REPORT_HOST = "http://www.reports.example";

	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds to connect and twenty to read limit how long the calling thread can be
		// blocked.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		return connection;
	}

	/** True when the host gives any HTTP answer to "/". */
	public static boolean checkUrl(String host) {
		try {
			HttpURLConnection connection = open("http://" + host + "/");
			// Any status counts as an answer, even 404 or 500; only an IOException gives false.
			boolean answered = connection.getResponseCode() > 0;
			connection.disconnect();
			return answered;
		} catch (IOException e) {
			return false;
		}
	}

	/** Posts form fields given as name, value pairs; the answer's status, or -1. */
	public static Response post(String url, String... fields) {
		try {
			StringBuilder form = new StringBuilder();
			// Fields are read two at a time, so an odd trailing name without a value is dropped:
			// (a, 1, b) sends only a=1.
			for (int i = 0; i + 1 < fields.length; i += 2) {
				if (form.length() > 0) form.append('&');
				// Names go in as given, while values are UTF-8 URL-encoded and a null value
				// becomes empty, so a space is sent as "+".
				form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = open(url);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			int status = connection.getResponseCode();
			// For statuses of 400 and above the error stream is read instead; it can be null, and
			// then the body is empty.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String body = in == null ? "" : new String(FileUtils.readBytes(in), "UTF-8");
			connection.disconnect();
			return new Response(status, body);
		} catch (IOException e) {
			// The exception text becomes the body, so a caller can still show why the send failed.
			return new Response(-1, e.toString());
		}
	}

	public static int sendLogcat(String text) {
		// Only the status reaches the caller; the server's body is dropped.
		return post(REPORT_HOST + "/logcat", "log", text).status;
	}

	public static int sendAppReport(String pkg, String label, String dir, String problem) {
		return post(REPORT_HOST + "/app", "package", pkg, "label", label, "dir", dir, "problem", problem).status;
	}
}
