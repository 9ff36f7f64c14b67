/*
 * Maps element ids to parsed objects; ResponsePack fills it, and a repeated id keeps the last
 * value parsed.
 */
package com.belsanex.cn.ganga.protocol;

import java.util.HashMap;
import java.util.Map;

public class ParsedPack {

    private final Map<Integer, Object> elements = new HashMap<Integer, Object>();

    void put(int id, Object element) {
        elements.put(id, element);
    }

    /** The parsed element under this id, or null when the pack has none. */
    public Object get(int id) {
        return elements.get(id);
    }
}
