/*
 * Stand-in for the AIR runtime's FRETypeMismatchException (the AIR runtime is not part of this project).
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {

    public FRETypeMismatchException(String message) {
        super(message);
    }
}
