/*
 * Stand-in for the AIR runtime's FREObject (the AIR runtime is not part of this project): an
 * ActionScript value that the host makes from an int or a String.
 */
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(int value) {
        return new FREObject(Integer.valueOf(value));
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    /**
     * There is no thread check here, unlike AIR, which throws FREWrongThreadException when used
     * off the runtime's calling thread.
     */
    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof Integer)) {
            throw new FRETypeMismatchException("not an int: " + value);
        }
        return ((Integer) value).intValue();
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof String)) {
            throw new FRETypeMismatchException("not a String: " + value);
        }
        return (String) value;
    }
}
