// Stand-in for IronSource's IronSourceError: a code (509 is no fill) and a message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    public static final int NO_FILL = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
