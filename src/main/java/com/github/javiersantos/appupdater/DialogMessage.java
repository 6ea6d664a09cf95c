package com.github.javiersantos.appupdater;

public class DialogMessage {

    /**
     * Would return the hidden dialog message; the hidden text is not part of this source.
     */
    public static String get() {
        // Every call throws, so a caller never gets a message back.
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
