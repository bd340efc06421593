/*
 * Package-private record holding a flag, an item and its position.
 */
package com.jalrenia.reader;

class PagerEntry {
    boolean flag;
    Object item;
    int position;
}
