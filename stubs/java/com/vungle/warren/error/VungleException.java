// Stand-in for the Vungle SDK's error type (com.vungle.warren.error, 6.7 era).
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
