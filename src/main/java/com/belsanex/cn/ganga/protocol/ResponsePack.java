/*
 * Walks a pack element by element, handing each content to the parser registered for its id and
 * collecting the results in a ParsedPack.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.ByteReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a pack that RequestPack wrote. Elements without a registered parser are skipped.
 */
public class ResponsePack {

    private final Map<Integer, ElementParser> parsers = new HashMap<Integer, ElementParser>();

    public void register(int id, ElementParser parser) {
        // A second register for the same id replaces the first parser.
        parsers.put(id, parser);
    }

    public ParsedPack parse(byte[] data) throws IOException {
        ParsedPack pack = new ParsedPack();
        ByteReader reader = new ByteReader(data);
        while (reader.available() > 0) {
            int id = reader.readI32();
            // The content is read whole even without a parser, so the next id starts at the right
            // offset; a length past the data's end throws EOFException.
            byte[] content = reader.readBytes(reader.readI32());
            ElementParser parser = parsers.get(id);
            if (parser != null) {
                // Each parser gets a fresh reader over just its content, so it can't read into the
                // next element.
                pack.put(id, parser.parse(new ByteReader(content)));
            }
        }
        return pack;
    }
}
