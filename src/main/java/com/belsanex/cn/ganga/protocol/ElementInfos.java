/*
 * Collects entries as separate buffers that callers fill through nextBuffer, then writes them in
 * the order they were handed out. count is written exactly as the caller set it, apart from the
 * number of buffers, so the caller keeps the two equal.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.DataBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of entries: count, then each entry's length and bytes.
 */
public class ElementInfos extends Element {

    public int count;
    private final List<DataBuffer> entries = new ArrayList<DataBuffer>();

    public ElementInfos() {
        super(ELEMENT_INFOS);
    }

    public DataBuffer nextBuffer() {
        DataBuffer buffer = new DataBuffer();
        entries.add(buffer);
        return buffer;
    }

    @Override
    public void write(DataBuffer buffer) {
        buffer.writeInt(count);
        for (DataBuffer entry : entries) {
            // An entry holding 3 bytes becomes 00 00 00 03 followed by those 3 bytes.
            buffer.writeInt(entry.size());
            buffer.writeBytes(entry.toByteArray());
        }
    }
}
