/*
 * Callback that takes an arbitrary object together with a platform string.
 */
package com.free.shishi.dialog;

public interface ShishiDetailsPopListener {
    void handleMessage(Object obj, String platform);
}
