// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.exceptions.HyphenateException); kept unchecked so callers may catch it or not.
package com.hyphenate.exceptions;

public class HyphenateException extends RuntimeException {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
