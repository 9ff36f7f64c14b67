/*
 * Stand-in for the AIR runtime's FREInvalidObjectException (the AIR runtime is not part of this project).
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {

    public FREInvalidObjectException(String message) {
        super(message);
    }
}
