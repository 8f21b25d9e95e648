// Stand-in for the JPush SDK (cn.jpush.android.service.JCommonService), which the registry does not serve.
// The push service's bindable common service; the stand-in has no push connection to hand out.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
