// Stand-in for the Sunmi built-in printer's AIDL callback woyou.aidlservice.jiuiv5.ICallback, with its Stub (the
// service calls it in this process, so no transaction code is needed).
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    void onPrintResult(int code, String msg) throws RemoteException;

    /**
     * Unlike AIDL stubs: no descriptor, no onTransact dispatch.
     */
    abstract class Stub extends Binder implements ICallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
