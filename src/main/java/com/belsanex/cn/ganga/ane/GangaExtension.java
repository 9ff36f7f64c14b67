/*
 * Entry point for the AIR runtime: createContext ignores the context type and returns a new
 * GangaContext on each call, while initialize and dispose do nothing.
 */
package com.belsanex.cn.ganga.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension that the AIR runtime creates; its context holds the functions.
 */
public class GangaExtension implements FREExtension {

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        return new GangaContext();
    }

    @Override
    public void dispose() {
    }
}
