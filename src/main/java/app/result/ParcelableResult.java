/*
 * Lets a result-receiver binder travel through a Parcel. Reading takes the incoming binder and
 * uses the in-process ResultReceiverInterface registered under the IResultReceiver descriptor, or
 * otherwise wraps the binder in a ResultProxy. Writing creates a ReceiverStub if no receiver is
 * set, then writes that receiver's binder.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ParcelableResult implements Parcelable {
    /**
     * Null until set from a parcel or created in writeToParcel; a null binder in the parcel leaves
     * it null.
     */
    public ResultReceiverInterface receiver;

    /**
     * Parcelable requires this static CREATOR; newArray returns a correctly typed ParcelableResult
     * array.
     */
    public static final Creator<ParcelableResult> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableResult(parcel);
        }

        public final Object[] newArray(int i) {
            return new ParcelableResult[i];
        }
    };


    public ParcelableResult(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        int transactionCode = ResultReceiverInterface.ResultStub.transactionCode;
        ResultReceiverInterface resultReceiver;
        if (binder == null) {
            resultReceiver = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // a receiver living in this process is used directly, otherwise it is wrapped in a proxy
            if (localInterface != null && localInterface instanceof ResultReceiverInterface) {
                resultReceiver = (ResultReceiverInterface) localInterface;
            } else {
                ResultReceiverInterface.ResultStub.ResultProxy proxy = new ResultReceiverInterface.ResultStub.ResultProxy();
                proxy.remote = binder;
                resultReceiver = proxy;
            }
        }
        receiver = resultReceiver;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Does nothing in this class.
     */
    public void onReceiveResult(int i, Bundle bundle) {
    }

    public final class ReceiverStub extends ResultReceiverInterface.ResultStub {
        public ReceiverStub() {
            // Registers the stub under the same descriptor the parcel constructor queries, so in
            // the same process it is found locally rather than proxied.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // The lock makes concurrent writes share a single lazily created stub.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ReceiverStub();
            }
            parcel.writeStrongBinder(receiver.asBinder());
        }
    }
}
