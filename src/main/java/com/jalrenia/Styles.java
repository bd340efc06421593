package com.jalrenia;

/**
 * Style resource ids (res/values/styles.xml). aapt picks their type byte, so they are taken from
 * the generated R.
 */
public final class Styles {
    /**
     * Renaming either style in styles.xml breaks compilation here, not at run time.
     */
    public static final int Animations_PopUpMenu = R.style.Animations_PopUpMenu;
    public static final int Animations_PopDownMenu = R.style.Animations_PopDownMenu;
}
