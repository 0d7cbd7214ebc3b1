/*
 * Single-method callback that is handed a request's result of type T.
 */
package com.cymevia.general.cache;

public interface DataRequestResult<T> {
    void onResult(T result);
}
