package com.tallano.location;

/**
 * A location error, identified by its code.
 */
public class WzException extends Exception {
    private final int errorCode;

    public WzException(int errorCode) {
        super("location error " + errorCode);
        this.errorCode = errorCode;
    }

    /**
     * 1005: no context; 1008: no appkey in the manifest; 1010: the location service answered 404.
     * Other codes are the service's own.
     */
    public String getErrorMessage() {
        switch (errorCode) {
            case 1005:
                return "context is null";
            case 1008:
                return "appkey is not configured in AndroidManifest.xml";
            case 1010:
                return "location service not found";
            default:
                return "location error " + errorCode;
        }
    }
}
