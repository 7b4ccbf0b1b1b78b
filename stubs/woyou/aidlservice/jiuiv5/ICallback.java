// Stand-in for the Sunmi built-in printer's AIDL callback woyou.aidlservice.jiuiv5.ICallback (oneway), with its Stub.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.ICallback";

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    void onPrintResult(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        static final int TRANSACTION_onRunResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onReturnString = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRaiseException = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPrintResult = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICallback ? (ICallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= TRANSACTION_onRunResult && code <= TRANSACTION_onPrintResult) data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onRunResult:
                    onRunResult(data.readInt() != 0);
                    return true;
                case TRANSACTION_onReturnString:
                    onReturnString(data.readString());
                    return true;
                case TRANSACTION_onRaiseException:
                    onRaiseException(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onPrintResult:
                    onPrintResult(data.readInt(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ICallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void send(int code, int value, String text, boolean withInt, boolean withText) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withInt) data.writeInt(value);
                    if (withText) data.writeString(text);
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onRunResult(boolean isSuccess) throws RemoteException {
                send(TRANSACTION_onRunResult, isSuccess ? 1 : 0, null, true, false);
            }

            @Override
            public void onReturnString(String result) throws RemoteException {
                send(TRANSACTION_onReturnString, 0, result, false, true);
            }

            @Override
            public void onRaiseException(int code, String msg) throws RemoteException {
                send(TRANSACTION_onRaiseException, code, msg, true, true);
            }

            @Override
            public void onPrintResult(int code, String msg) throws RemoteException {
                send(TRANSACTION_onPrintResult, code, msg, true, true);
            }
        }
    }
}
