package com.jalrenia.hotspot;

/**
 * A source URL with a flag that is false unless set by the second constructor.
 */
public class SourceEntry {
    private String url;
    private boolean flagged = false;
    public SourceEntry(String ur){
        this.url=ur;
    }
    public SourceEntry(String ur,boolean flag){
        this.url=ur;
        this.flagged=flag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
