/*
 * Inverse of CompressOutputStream: an Inflater in nowrap mode expects headerless deflate blocks
 * with no trailing checksum.
 */
package com.PriviRen.codec;

import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads raw deflate data (RFC 1951, no zlib or gzip header).
 */
final class DecompressInputStream extends InflaterInputStream {

    DecompressInputStream(InputStream in) {
        super(in, new Inflater(true));
    }
}
