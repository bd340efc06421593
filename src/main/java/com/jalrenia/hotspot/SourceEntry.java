package com.jalrenia.hotspot;

/**
 * A source URL and whether it plays in a loop (false unless set by the second constructor).
 */
public class SourceEntry {
    private String url;
    private boolean looping = false;
    public SourceEntry(String url){
        this.url=url;
    }
    public SourceEntry(String url,boolean looping){
        this.url=url;
        this.looping=looping;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLooping() {
        return looping;
    }
}
