package ca.syberia.util;

/**
 * LittleEndianWriter - writes little endian values into a byte array,
 * advancing the current offset past each value written.
 */
public class LittleEndianWriter implements EndianWriter {

	private byte[] buffer;
	private int offset;
	
	
	public LittleEndianWriter(byte[] aBuffer, int anOffset) {
		buffer = aBuffer;
		offset = anOffset;
	}
	
	public LittleEndianWriter(byte[] aBuffer) {
		this(aBuffer, 0);
	}
	
	public void setOffset(int newOffset) {
		offset = newOffset;
	}
	
	/**
	 * write
	 * 
	 * @param barray Byte array to write to the given array beginning at the correct offset.
	 * @param start Beginning offset to start reading from the given byte array.
	 * @param bytesToWrite Number of bytes to write to the given array.
	 */
	public void write(byte[] barray, int start, int bytesToWrite) {
		System.arraycopy(barray, start, buffer, offset, bytesToWrite);
		offset += bytesToWrite;
	}
	
	public void write(byte[] barray) {
		this.write(barray, 0, barray.length);
	}

	public void writeInt(int value) {
		LittleEndian.writeInt(buffer, offset, value);
		offset += INT_SIZE;
	}
	
	public void writeByte(byte value) {
		buffer[offset] = value;
		offset++;
	}
	
	public void writeShort(short value) {
		LittleEndian.writeShort(buffer, offset, value);
		offset += SHORT_SIZE;
	}

	public void writeLong(long value) {
		LittleEndian.writeLong(buffer, offset, value);
		offset += LONG_SIZE;
	}
	
	public void writeInt24(int value) {
		LittleEndian.writeInt24(buffer, offset, value);
		offset += INT24_SIZE;
	}
	
	public void writeFloat(float value) {
		LittleEndian.writeFloat(buffer, offset, value);
		offset += FLOAT_SIZE;
	}
	
	public void writeDouble(double value) {
		LittleEndian.writeDouble(buffer, offset, value);
		offset += DOUBLE_SIZE;
	}

	public void writeString(String str, int len) {
		LittleEndian.writeString(buffer, offset, str, len);
		offset += len;
	}
}
