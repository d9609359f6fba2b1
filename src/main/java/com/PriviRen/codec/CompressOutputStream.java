/*
 * Output half of the package's raw deflate pair, read back by DecompressInputStream; the Deflater
 * uses default compression with nowrap set, and both window-size arguments go unread.
 */
package com.PriviRen.codec;

import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes raw deflate data (RFC 1951, no zlib or gzip header). The window sizes are left to
 * java.util.zip.
 */
final class CompressOutputStream extends DeflaterOutputStream {

    CompressOutputStream(OutputStream out, int plainWindowSize, int huffmanWindowSize) {
        super(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
    }
}
