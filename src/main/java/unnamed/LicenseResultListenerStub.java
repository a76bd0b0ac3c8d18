/*
 * Binder stub that receives license results over IPC. It registers itself under the listener
 * descriptor. onTransact turns call code 1 into onLicenseResult, answers Binder's interface query
 * with the descriptor, and passes any other code to Binder. Subclasses supply onLicenseResult.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultListenerStub
extends Binder
implements LicenseResultListener {
    public LicenseResultListenerStub() {
        this.attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
        switch (n) {
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            case 1: {
                // enforceInterface throws a SecurityException when the parcel's interface token
                // differs from the descriptor, so a mismatched call never reaches onLicenseResult.
                parcel.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
                // The arguments are read in the order the sender writes them: one int, then two
                // strings. Reordering these reads would misread the parcel.
                this.onLicenseResult(parcel.readInt(), parcel.readString(), parcel.readString());
                return true;
            }
            // 1598968902 is Binder.INTERFACE_TRANSACTION. The reply carries only the descriptor
            // string.
            case 1598968902: {
                parcel2.writeString("com.android.vending.licensing.ILicenseResultListener");
                return true;
            }
        }
    }
}
