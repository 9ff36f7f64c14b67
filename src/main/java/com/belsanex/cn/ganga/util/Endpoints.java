/*
 * Holds the SDK server's address in a public static field that callers can reassign before
 * sending.
 */
package com.belsanex.cn.ganga.util;

public final class Endpoints {

    /** The SDK server's address. Runs on this machine point it at the server stand-in. */
    public static String SERVER_URL = "https://sdk.example/ganga/api";
}
