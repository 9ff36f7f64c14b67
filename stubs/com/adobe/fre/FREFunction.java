/*
 * Stand-in for the AIR runtime's FREFunction (the AIR runtime is not part of this project).
 */
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
