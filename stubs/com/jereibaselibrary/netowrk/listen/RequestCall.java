// Replacement for the maker's base library (com.jereibaselibrary.netowrk.listen.RequestCall), written from this project's callers.
package com.jereibaselibrary.netowrk.listen;

/**
 * Receives the outcome of one HttpAsynTask, always on the Android main thread: either the result object
 * that the task's HandleResponse produced, or a message and a code (see HttpAsynTask for the codes).
 */
public interface RequestCall<T> {

    void success(T result);

    void failed(String message, int code);
}
