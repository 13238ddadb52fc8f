/*
 * Receives an operation's outcome: typed result, error message, or cancellation.
 */
package com.free.shishi.third.threeother.listener;

public interface StateListener<T> {
    void onComplete(T response);

    void onError(String error);

    void onCancel();
}
