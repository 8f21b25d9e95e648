// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.EMCallBack); the served 3.9.2 has no call classes and Android-only native code.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
