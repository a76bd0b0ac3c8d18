/*
 * Checked exception, since it extends Throwable directly, that carries an optional error type and
 * integer code with its message; Callback.onFailed receives it.
 */
package unnamed;

public final class ApiException extends Throwable {


    /**
     * Stays 0, and errorType stays null, when the message-only constructor is used.
     */
    private int errorCode = 0;
    private String errorType;


    public final String getErrorType() {
        return errorType;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, String errorType, int errorCode) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }
}
