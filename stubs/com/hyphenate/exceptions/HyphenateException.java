// Stand-in for the IM client SDK's HyphenateException (com.hyphenate, not served by any registry).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
