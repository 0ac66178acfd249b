// Stand-in for the Vungle SDK's error type (com.vungle.warren, 6.7 era).
package com.vungle.warren;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
