/*
 * Reports whether mobile data or Wi-Fi is connected each time a broadcast arrives, handing a
 * single boolean to a listener. setNetContentListener must be called before any broadcast is
 * received, since onReceive uses the listener without a null check.
 */
package com.quatavio.game.yuewan.jPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 广播接收者
 */

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Receives connectivity results; each set call replaces the previous listener.
     */
    private NetContentListener netContentListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取系统的连接服务
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 设备可能没有移动网络或wifi，此时对应的NetworkInfo为null
        if((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())){
            // False only when neither network type is present and connected; one connected type is
            // enough for true.
            netContentListener.netContent(false);
        }else{
            netContentListener.netContent(true);
        }
    }

    public void setNetContentListener(NetContentListener netContentListener) {
        this.netContentListener = netContentListener;
    }

    //自定义接口
    public interface NetContentListener {
        void netContent(boolean netChange);
    }
}
