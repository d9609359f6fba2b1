/*
 * Turns whole byte arrays into new byte arrays by running them through the package's
 * DecompressInputStream or CompressOutputStream, holding everything in memory.
 */
package com.PriviRen.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ByteCodec {

    /**
     * 将字节数组进行解压缩
     * 
     * @param data
     *            压缩数据
     * @return 结果数组
     * @throws IOException
     */
    public static byte[] inflate(final byte[] data) throws IOException {
        // 分配缓冲区，用于临时存放解压的数据
        byte[] buffer = new byte[1024];

        DecompressInputStream inflater = new DecompressInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);

        // 解压主要过程
        int n = 0;
        // The loop ends when read returns -1 or 0. The output stream grows past its 1024-byte
        // start as needed, so input size is bounded only by memory.
        while ((n = inflater.read(buffer, 0, buffer.length)) > 0) {
            // 将字节写入到内存
            out.write(buffer, 0, n);
        }

        return out.toByteArray();
    }

    /**
     * 将字节数组进行压缩
     * 
     * @param data
     *            数据域
     * @param off
     *            压缩输出流的构造参数
     * @param len
     *            压缩输出流的构造参数
     * @return 结果数组
     * 
     * @throws IOException
     */
    public static byte[] deflate(byte[] data, final int off, final int len)
            throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
        CompressOutputStream def = new CompressOutputStream(bout, off, len);
        def.write(data);
        // The result is taken only after close, so any bytes the stream writes while closing are
        // included in bout.
        def.close();
        return bout.toByteArray();
    }
}
