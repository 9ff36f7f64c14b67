/*
 * Base of every request element: subclasses fix their id and write their content, and RequestPack
 * adds the id and length around it. The ids must match those a ResponsePack parser is registered
 * under.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.DataBuffer;

/**
 * One element of a pack: its id, then its content.
 */
public abstract class Element {

    public static final int APP_INFO = 1;
    public static final int ELEMENT_INFOS = 2;
    public static final int ORDER = 3;
    public static final int LOGIN = 4;

    private final int id;

    protected Element(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public abstract void write(DataBuffer buffer);
}
