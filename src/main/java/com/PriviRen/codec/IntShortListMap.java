/*
 * Maps int keys to growing lists of short values, using a hash table of MapNode buckets chained
 * through next. put either appends a value to an existing key's node or chains a new node, first
 * growing the bucket array once the ratio of distinct keys to buckets passes the load factor.
 * findEntry walks the same chain and returns the node, whose values and count callers then read
 * directly. Indexing uses masking or modulo depending on whether the array length is a power of
 * two.
 */
package com.PriviRen.codec;

/**
 * 简易HashMap
 */
public final class IntShortListMap {

    /** 负载因子(百分比) */
    private final int loadFactorPercent;
    /** 数组长度是否为2的幂,决定下标的计算方式 */
    private final boolean isPowerOfTwo;
    /** HashMap的数组 */
    private MapNode[] buckets;
    /** HashMap的size */
    private int size;

    public IntShortListMap() {
        // 2730 is not a power of two (the next one is 4096), so indexing uses modulo. At 75% the
        // first resize comes on the put made while 2075 keys are stored: 2075*100/2730 = 76 > 75.
        this(2730, 75);
    }

    /**
     * 初始化
     * 
     * @param size
     *            HashMap的大小
     * @param loadFactor
     *            负载因子,是一个百分比,如75%就是0.75
     */
    private IntShortListMap(final int size, final int loadFactor) {
        // len climbs to the smallest power of two not below size, so equality means size itself is
        // one. The bucket array still gets exactly size slots.
        int len = 1;
        while (size > len) {
            len <<= 1;
        }

        this.isPowerOfTwo = (len == size);
        this.buckets = new MapNode[size];
        this.loadFactorPercent = loadFactor;
    }

    /**
     * 返回HashMap中结构
     * 
     * @param key
     *            key
     * @return MapNode
     */
    public final MapNode findEntry(final int key) {
        int index;
        if (this.isPowerOfTwo) {
            // Clearing the sign bit keeps the index non-negative for negative keys. The mask
            // equals a modulo only because the length is a power of two.
            index = key & 0x7fffffff & (this.buckets.length - 1);
        } else {
            index = (key & 0x7fffffff) % this.buckets.length;
        }

        MapNode entry = this.buckets[index];
        if (entry != null) {
            do {
                if (key == entry.key) {
                    return entry;
                }
                entry = entry.next;
            } while (entry != null);
        }

        return null;
    }

    /**
     * 清空Map
     */
    public final void clear() {
        // The bucket array keeps any grown length; only its contents and the key count are reset.
        for (int i = 0; i < this.buckets.length; i++) {
            this.buckets[i] = null;
        }
        this.size = 0;
    }

    /**
     * 加入value
     * 
     * @param key
     *            key
     * @param value
     *            value
     */
    public final boolean put(final int key, final short value) {
        int index;
        // size counts distinct keys, not stored values, so adding values to an existing key never
        // triggers growth.
        if (((this.size * 100) / this.buckets.length) > this.loadFactorPercent) {
            int newLen;
            if (this.isPowerOfTwo) {
                newLen = this.buckets.length << 1;
            } else {
                // Doubling keeps a power of two a power of two, and 2n-1 is odd and above 1 for
                // any n above 1, so isPowerOfTwo stays correct; 2730 grows to 5459.
                newLen = ((this.buckets.length << 1)) - 1;
            }

            MapNode[] newEntry = new MapNode[newLen];
            for (int i = 0; i < this.buckets.length; i++) {
                MapNode entry = this.buckets[i];
                while (entry != null) {
                    if (this.isPowerOfTwo) {
                        index = entry.key & 0x7fffffff & (newLen - 1);
                    } else {
                        index = (entry.key & 0x7fffffff) % newLen;
                    }

                    // Each node is appended at the tail of its new chain, so nodes that land in
                    // the same new bucket keep their old relative order.
                    if (newEntry[index] != null) {
                        MapNode current = newEntry[index];
                        while (current.next != null) {
                            current = current.next;
                        }
                        current.next = entry;
                    } else {
                        newEntry[index] = entry;
                    }

                    // The old successor is saved before next is cut. Cutting it stops the moved
                    // node from dragging the rest of its old chain into the new bucket.
                    MapNode next = entry.next;
                    entry.next = null;
                    entry = next;
                }
            }

            this.buckets = newEntry;
        }
        if (this.isPowerOfTwo) {
            index = key & 0x7fffffff & (this.buckets.length - 1);
        } else {
            index = (key & 0x7fffffff) % this.buckets.length;
        }

        MapNode entry;
        MapNode current = this.buckets[index];
        if (current != null) {
            // Walks the chain until the key matches. Reaching the tail without a match appends a
            // new node that holds the value and has room for three.
            while (current.key != key) {
                entry = current.next;
                if (entry == null) {
                    entry = new MapNode(key, new short[3]);

                    entry.values[0] = value;
                    entry.count++;

                    size++;

                    current.next = entry;

                    return true;
                } else {
                    current = entry;
                }
            }

            // count is raised before the capacity check, so the array doubles as soon as it fills.
            // With length 3 and count 2, the next value makes count 3, the array grows to 6, and
            // the value lands at index 2.
            current.count++;
            if (current.count == current.values.length) {
                short[] temp = new short[current.values.length * 2];
                System.arraycopy(current.values, 0, temp, 0,
                        current.values.length);
                current.values = temp;
            }

            current.values[current.count - 1] = value;
        } else {
            entry = new MapNode(key, new short[3]);

            entry.values[0] = value;
            entry.count++;

            buckets[index] = entry;

            size++;
        }

        return true;
    }
}
