// Stand-in for the IM client SDK's EMConnectionListener (com.hyphenate, not served by any registry).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
