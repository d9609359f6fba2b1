/*
 * Holds one key, its chain link and its list of short values, of which only the first count slots
 * are in use.
 */
package com.PriviRen.codec;

public final class MapNode {
    /** MapNode的key */
    public final int key;
    /** MapNode的next */
    public MapNode next;
    /** values中已存放的个数 */
    public short count;
    /** MapNode的数据 */
    public short[] values;

    public MapNode(final int key, final short[] values) {
        this.key = key;
        this.values = values;
    }
}
