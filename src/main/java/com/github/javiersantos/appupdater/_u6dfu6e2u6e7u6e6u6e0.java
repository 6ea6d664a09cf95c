package com.github.javiersantos.appupdater;

public class _u6dfu6e2u6e7u6e6u6e0 {

    /**
     * Would return the hidden dialog message; the hidden text is not part of this source.
     */
    public static String _ۢ۟ۡۥ() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
