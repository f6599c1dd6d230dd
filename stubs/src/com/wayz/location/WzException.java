// Stand-in for the wayz location SDK (com.wayz.location): a location error.
package com.wayz.location;

public class WzException extends Exception {

    private final int errorCode;

    public WzException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
