package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.IPR;

import java.io.IOException;

/**
 * Reads the content of one element.
 */
public interface ElementParser {

    Object parse(IPR reader) throws IOException;
}
