/*
 * Checks that ByteCodec.deflate and inflate round-trip a repetitive UTF-8 text of several
 * kilobytes, and that both ends use raw deflate. The packed bytes must be readable by a
 * java.util.zip Inflater in nowrap mode, and inflate must read the output of a nowrap Deflater.
 */
package com.PriviRen.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Test;

/** J22: ByteCodec compresses and restores bytes as raw deflate (no zlib or gzip header). */
public class ByteCodecTest {

	@Test
	public void deflateThenInflateRestoresTheBytesAsRawDeflate() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			text.append("航班 CA1501 PEK-SHA 第").append(i).append("次;");
		}
		byte[] data = text.toString().getBytes("UTF-8");

		byte[] packed = ByteCodec.deflate(data, 32768, 0);
		// The 300 near-identical entries compress well, so the packed form must be under a quarter
		// of the input size.
		assertTrue(packed.length < data.length / 4);
		assertArrayEquals(data, ByteCodec.inflate(packed));

		// the packed form is raw deflate: a headerless Inflater reads it
		Inflater raw = new Inflater(true);
		raw.setInput(packed);
		// out is exactly the input length, so one inflate call fills it when the stream is
		// complete.
		byte[] out = new byte[data.length];
		raw.inflate(out);
		assertTrue(raw.finished());
		assertArrayEquals(data, out);

		// and inflate reads raw deflate written by another encoder, longer than one 1024-byte chunk
		Deflater deflater = new Deflater(Deflater.BEST_SPEED, true);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Draining through a small buffer until finished() collects the whole compressed stream,
		// whatever its length.
		byte[] buf = new byte[512];
		while (!deflater.finished()) {
			bout.write(buf, 0, deflater.deflate(buf));
		}
		assertArrayEquals(data, ByteCodec.inflate(bout.toByteArray()));
	}
}
