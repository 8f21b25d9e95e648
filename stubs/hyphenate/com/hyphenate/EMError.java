// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.EMError): the error codes the stand-in reports.
package com.hyphenate;

public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int USER_NOT_LOGIN = 201;
    public static final int FILE_NOT_FOUND = 401;
    public static final int CALL_INVALID_ID = 801;
    public static final int CALL_BUSY = 802;
}
