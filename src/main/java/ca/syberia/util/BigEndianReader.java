package ca.syberia.util;

/**
 * BigEndianReader - reads big endian values from a ByteArray,
 * advancing the current offset past each value read.
 * Offsets count from the start of the ByteArray, as BigEndian's ByteArray forms do.
 */
public class BigEndianReader implements EndianReader {

	private ByteArray array;
	private int offset;

	public BigEndianReader(ByteArray anArray) {
		array = anArray;
		offset = 0;
	}

	public void setOffset(int newOffset) {
		offset = newOffset;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * read
	 * 
	 * @param barray byte array to read information into.
	 * @param start Offset in the byte array to begin getting the bytes.
	 * @param bytesToRead Number of bytes to read into to the given array.
	 * @return Number of bytes read from this reader and into the given byte[].
	 */
	public int read(byte[] barray, int start, int bytesToRead) {
		System.arraycopy(array.getArray(), array.getOffset() + offset, barray, start, bytesToRead);
		offset += bytesToRead;
		return bytesToRead;
	}

	public int read(byte[] barray) {
		return read(barray, 0, barray.length);
	}

	public int readInt() {
		int val = BigEndian.readInt(array, offset);
		offset += INT_SIZE;
		return val;
	}

	public long readUInt() {
		long val = BigEndian.readUInt(array, offset);
		offset += INT_SIZE;
		return val;
	}

	public byte readByte() {
		byte val = array.get(offset);
		offset += BYTE_SIZE;
		return val;
	}

	public short readUByte() {
		return (short)(readByte() & 0x0FF);
	}

	public short readShort() {
		short val = BigEndian.readShort(array, offset);
		offset += SHORT_SIZE;
		return val;
	}

	public int readUShort() {
		int val = BigEndian.readUShort(array, offset);
		offset += SHORT_SIZE;
		return val;
	}

	public long readLong() {
		long val = BigEndian.readLong(array, offset);
		offset += LONG_SIZE;
		return val;
	}

	public int readInt24() {
		int val = BigEndian.readInt24(array, offset);
		offset += INT24_SIZE;
		return val;
	}

	public float readFloat() {
		float val = BigEndian.readFloat(array, offset);
		offset += FLOAT_SIZE;
		return val;
	}

	public double readDouble() {
		double val = BigEndian.readDouble(array, offset);
		offset += DOUBLE_SIZE;
		return val;
	}

	public String readString(int strlen) {
		String val = BigEndian.readString(array, offset, strlen);
		offset += strlen;
		return val;
	}
}
