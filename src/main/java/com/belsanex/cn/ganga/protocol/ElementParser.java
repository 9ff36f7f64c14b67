/*
 * Parses one element's content from a reader that holds only that element's bytes.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.ByteReader;

import java.io.IOException;

/**
 * Reads the content of one element.
 */
public interface ElementParser {

    Object parse(ByteReader reader) throws IOException;
}
