// Stand-in for the Alibaba Cloud fusion sign-in SDK: it never authenticates.
package com.alicom.fusion.auth.error;

public class AlicomFusionEvent {
    private final String errorCode;
    private final String errorMsg;

    public AlicomFusionEvent(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AlicomFusionEvent{errorCode='" + errorCode + "', errorMsg='" + errorMsg + "'}";
    }
}
