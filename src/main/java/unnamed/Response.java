/*
 * Immutable pair of HTTP status and body text. ReportSender.post builds it with status -1 and the
 * exception text when the send fails.
 */
package unnamed;

/**
 * What a service answered: the HTTP status and body. Callback.onResponse receives it.
 */
public final class Response {
	public final int status;
	public final String body;

	public Response(int status, String body) {
		this.status = status;
		this.body = body;
	}
}
