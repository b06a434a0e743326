/*
 * Classifies an image address by its leading scheme.
 */
package com.elrono.bean;

import java.util.Locale;

/**
 * Scheme of an image address, used to tell full URIs from bare file names on the file server.
 */
public enum Scheme {
    HTTP("http"),
    HTTPS("https"),
    FILE("file"),
    CONTENT("content"),
    UNKNOWN("");

    private final String uriPrefix;

    Scheme(String scheme) {
        this.uriPrefix = scheme + "://";
    }

    /**
     * The scheme the address starts with, ignoring case. Null, a bare file name or any other
     * scheme gives UNKNOWN; for example "https://a/b.png" gives HTTPS and "b.png" gives UNKNOWN.
     */
    public static Scheme ofUri(String uri) {
        if (uri != null) {
            // Locale.US keeps lowering independent of the device language; under a Turkish locale,
            // "FILE" would not lower to "file".
            String lower = uri.toLowerCase(Locale.US);
            for (Scheme scheme : values()) {
                if (scheme != UNKNOWN && lower.startsWith(scheme.uriPrefix)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }
}
