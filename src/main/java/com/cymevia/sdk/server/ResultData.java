/*
 * Immutable holder for one answer. Callers read success through
 * getResponseStatus().isSuccessful(). getData() is null when APIManager found no data object in
 * the answer.
 */
package com.cymevia.sdk.server;

/**
 * One server answer: its status, its code and its payload.
 */
public class ResultData<T> {

    /**
     * Wraps only the success flag of an answer.
     */
    public static class ResponseStatus {
        private final boolean successful;

        public ResponseStatus(boolean successful) {
            this.successful = successful;
        }

        public boolean isSuccessful() {
            return successful;
        }
    }

    private final ResponseStatus responseStatus;
    private final int responseCode;
    private final T data;

    public ResultData(ResponseStatus responseStatus, int responseCode, T data) {
        this.responseStatus = responseStatus;
        this.responseCode = responseCode;
        this.data = data;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T getData() {
        return data;
    }
}
