// Stand-in for the IM client SDK's EMCmdMessageBody (com.hyphenate, not served by any registry).
package com.hyphenate.chat;

public class EMCmdMessageBody {
    final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }
}
