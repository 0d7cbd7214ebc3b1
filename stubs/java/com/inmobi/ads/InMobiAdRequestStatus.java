// Stand-in for InMobi's InMobiAdRequestStatus: a status code and its message.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {

    /**
     * Only eight codes are defined, while InMobi's StatusCode also has others, such as
     * INTERNAL_ERROR and REQUEST_TIMED_OUT.
     */
    public enum StatusCode {
        NO_FILL, AD_NO_LONGER_AVAILABLE, REQUEST_INVALID, MISSING_REQUIRED_DEPENDENCIES, MONETIZATION_DISABLED,
        CALLED_FROM_WRONG_THREAD, CONFIGURATION_ERROR, NETWORK_UNREACHABLE
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
