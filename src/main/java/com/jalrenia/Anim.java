package com.jalrenia;

/**
 * Animation resource ids (res/anim). aapt picks their type byte, so they are taken from the
 * generated R.
 */
public final class Anim {
    /**
     * Renaming res/anim/shake breaks compilation here rather than at run time.
     */
    public static final int shake = R.anim.shake;
}
