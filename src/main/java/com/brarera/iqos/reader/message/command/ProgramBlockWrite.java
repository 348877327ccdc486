package com.brarera.iqos.reader.message.command;

import android.util.Log;
import com.brarera.iqos.reader.frame.Message2;
import com.brarera.iqos.reader.charger.command.CommandType;
import com.brarera.iqos.reader.util.ByteUtils;

public class ProgramBlockWrite extends Message2 {
	private static final String TAG = ProgramBlockWrite.class.getSimpleName();

	private Integer result;
	private Integer blockIndex;

	private ProgramBlockWrite(byte[] frame) {
		super(frame, CommandType.WRITE_PROGRAM_BLOCK_REQUEST);
	}

	public ProgramBlockWrite(byte[] frame, CommandType commandType) {
		super(frame, commandType);

		// A frame of 6 or more bytes is an error response: result code in byte 3, failing block
		// index in bytes 4-5. Shorter frames mean success and leave both fields null.
		if (frameLength >= 6) {
			result = (frame[3] & 0xFF);
			blockIndex = ByteUtils.bytesToInt16(frame[4], frame[5]);
			Log.d(TAG, "Creating Write Error Response. Result: " + result + ", index: " + blockIndex);
		} else {
			Log.w(TAG, "Creating Write Success Response");
		}
	}

	public static ProgramBlockWrite createWriteRequest(int block, byte[] dataToWrite) {
		Log.d(TAG, "Creating Write Request. Block: " + block);

		// Layout: 2 command bytes, a 2-byte block index, then up to 22 data bytes. More data makes
		// arraycopy throw.
		byte[] actualFrame = new byte[26];
		System.arraycopy(CommandType.WRITE_PROGRAM_BLOCK_REQUEST.getBytes(), 0, actualFrame, 0, 2);
		// Only the first 2 bytes of the converted block number are copied, at offsets 2-3.
		System.arraycopy(ByteUtils.int16ToBytes(block), 0, actualFrame, 2, 2);
		System.arraycopy(dataToWrite, 0, actualFrame, 4, dataToWrite.length);

		ProgramBlockWrite programBlockWrite = new ProgramBlockWrite(actualFrame);
		programBlockWrite.setHopCount(1);
		return programBlockWrite;
	}

	public int getResult() {
		return result;
	}

	public int getBlockIndex() {
		return blockIndex;
	}
}
