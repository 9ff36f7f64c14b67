/*
 * Serializes the added elements in the order they were added, each as a four-byte id, a four-byte
 * length and its content.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.DataBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements one after another, each as its id, its length and its bytes.
 */
public class RequestPack {

    private final List<Element> elements = new ArrayList<Element>();

    public void add(Element element) {
        elements.add(element);
    }

    public byte[] toBytes() {
        DataBuffer pack = new DataBuffer();
        for (Element element : elements) {
            DataBuffer content = new DataBuffer();
            // Each element writes into its own buffer first, because its length must be written
            // before its bytes.
            element.write(content);
            pack.writeInt(element.getId());
            pack.writeInt(content.size());
            // An element with id 1 and 6 content bytes adds 00 00 00 01, then 00 00 00 06, then
            // those 6 bytes.
            pack.writeBytes(content.toByteArray());
        }
        return pack.toByteArray();
    }
}
