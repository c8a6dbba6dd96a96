/*
 * Lets the host drive a ServiceCallbacks implementation by action id: 1 bind, 2 unbind, 3 rebind,
 * 4 start command, 5 create and 6 destroy. Each is forwarded to the delegate, and the direct
 * interface methods forward the same way.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Intent;
import android.os.IBinder;

import com.welnefen.ads.internals.host.ServiceCallbacks;
import com.welnefen.ads.internals.utils.ArgumentList;
import com.welnefen.ads.internals.utils.BaseController;
import com.welnefen.ads.internals.utils.Log;

class ServiceProxy extends BaseController implements ServiceCallbacks{

    private final ServiceCallbacks delegate;

    ServiceProxy(ServiceCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object dispatch(int actionId, ArgumentList argumentList) {
        // Ids 1, 2 and 4 return the delegate's result (a binder, or a boolean or int that is
        // boxed), and the others return null. Id 4 unboxes flags and startId, so a null Integer
        // throws NullPointerException.
        switch (actionId){
            case 1:
                return onBind((Intent) argumentList.get(0));
            case 2:
                return onUnbind((Intent) argumentList.get(0));
            case 3:
                onRebind((Intent) argumentList.get(0));
                break;
            case 4:
                return onStartCommand((Intent) argumentList.get(0),(Integer) argumentList.get(1),
                        (Integer) argumentList.get(2));
            case 5:
                onCreate();
                break;
            case 6:
                onDestroy();
                break;
            default:
                // Unknown ids are logged with a stack trace and ignored.
                Log.debug("unknown fundId:" + actionId,new Throwable());
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return delegate.onBind(intent);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        delegate.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return delegate.onStartCommand(intent , flags , startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return delegate.onUnbind(intent);
    }
}
