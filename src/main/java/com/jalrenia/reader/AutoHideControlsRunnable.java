package com.jalrenia.reader;

/**
 * The runnable used to hide the controls after a certain amount of time since
 * the controls were last touched.
 *
 */
class AutoHideControlsRunnable implements Runnable {

    final HtmlFullScreen screen;

    AutoHideControlsRunnable(HtmlFullScreen iscreen) {
        this.screen = iscreen;
    }

    @Override
    public void run() {
        // Does nothing if the menu bar is missing or the menu is already hidden.
        if (screen.menuBar != null && screen.menuShown) {
            screen.hideMenu();
        }
    }
}
