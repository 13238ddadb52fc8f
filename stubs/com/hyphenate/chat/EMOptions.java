// Stand-in for the IM client SDK's EMOptions (com.hyphenate, not served by any registry).
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean autoLogin = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    /**
     * The flag is only stored, unlike the SDK, where auto login signs the last user in again at
     * init.
     */
    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }
}
