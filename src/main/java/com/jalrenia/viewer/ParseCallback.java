package com.jalrenia.viewer;

/**
 * DocumentParser.listener has this type; the interface declares no methods.
 */
public interface ParseCallback {
// marker interface, declares no methods
}
