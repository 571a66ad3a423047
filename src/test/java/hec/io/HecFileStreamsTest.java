/*
 * Checks two things in HecFileImpl: its data streams carry bytes written in blocks of two sizes,
 * and those bytes read back one at a time. It also checks how FileOffsets and FileOffsetError
 * report offsets and error codes.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HecFileStreamsTest
{
	@Test
	void bytesWrittenInBlocksReadBackAcrossBlocks(@TempDir File dir) throws Exception
	{
		byte[] data = new byte[100_000];
		for (int i = 0; i < data.length; i++) {
			// i * 31 wraps modulo 256 when cast, so neighbouring bytes differ and a misplaced
			// block would show.
			data[i] = (byte) (i * 31);
		}
		HecFileImpl file = new HecFileImpl(new File(dir, "blocks.bin").getPath());
		try (DataOutputStream out = file.getDataOutputStream()) {
			out.write(data, 0, 40_000);
			// The second write starts at offset 40,000 and runs 60,000 bytes to the end of the
			// array.
			out.write(data, 40_000, 60_000);
		}
		assertEquals(data.length, file.length());
		byte[] back = new byte[data.length];
		try (DataInputStream in = file.getDataInputStream()) {
			for (int i = 0; i < back.length; i++) {
				back[i] = (byte) in.read();
			}
			// Once the last byte has been read, read must return -1.
			assertEquals(-1, in.read());
		}
		assertArrayEquals(data, back);
	}

	@Test
	void aNegativeOffsetIsAnError()
	{
		FileOffsets offsets = new FileOffsets(FileOffsetError.NOT_FOUND, 25);
		assertEquals(FileOffsetError.NOT_FOUND, offsets.getStartError());
		// An end offset of 25 comes with no error.
		assertEquals(FileOffsetError.NONE, offsets.getEndError());
		// -7 is not one of the known codes and maps to UNKNOWN.
		assertEquals(FileOffsetError.UNKNOWN, FileOffsetError.identify(-7));
	}
}
