/*
 * Exposes one public compile-time int constant. Being static final, its value is inlined into
 * classes that read it, so changing it requires recompiling those readers.
 */
package com.app.verify;

public final class ResourceIds{

    public static final int layoutId = 2130903082;
}
