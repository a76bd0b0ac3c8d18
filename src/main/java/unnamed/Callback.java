/*
 * Listener for a request's response, success data, failure and finish.
 */
package unnamed;

import android.os.Bundle;

public interface Callback {
    void onResponse(final Response response);
    void onSuccess(final Bundle data);
    void onFailed(final ApiException exception);
    void onFinished();
}
