/*
 * Single-method callback that passes a refresh flag to the implementer.
 */
package com.free.shishi.interfaces;

public interface CallBack {
    void callBack(boolean isRefresh);
}
