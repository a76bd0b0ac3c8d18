/*
 * Binder interface with a single callback that carries a response code, signed data and a
 * signature; MainScreenTest drives it through LicenseResultListenerStub.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives a licence result; LicenseResultListenerStub decodes it from a transaction.
 */
public interface LicenseResultListener extends IInterface {
	void onLicenseResult(int responseCode, String signedData, String signature) throws RemoteException;
}
