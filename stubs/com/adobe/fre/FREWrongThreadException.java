/*
 * Stand-in for the AIR runtime's FREWrongThreadException (the AIR runtime is not part of this project).
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {

    public FREWrongThreadException(String message) {
        super(message);
    }
}
