package com.millennialmedia;

/**
 * Stand-in for the Millennial Media SDK's checked error (an ad service, not rebuilt here).
 */
public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
