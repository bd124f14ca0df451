package ca.syberia.util;

/**
 * LittleEndianReader - reads little endian values from a byte array,
 * advancing the current offset past each value read.
 */
public class LittleEndianReader implements EndianReader {

	private byte[] buffer;
	private int offset;
	
	public LittleEndianReader(byte[] aBuffer, int anOffset) {
		buffer = aBuffer;
		offset = anOffset;
	}
	
	public LittleEndianReader(byte[] aBuffer) {
		this(aBuffer, 0);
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
		System.arraycopy(buffer, offset, barray, start, bytesToRead);
		offset += bytesToRead;
		return bytesToRead;
	}
	
	/**
	 * read
	 * 
	 * @param barray byte array to read information into.
	 * @return Number of bytes read from this reader and into the given byte[].
	 */
	public int read(byte[] barray) {
		return read(barray, 0, barray.length);
	}
	
	/**
	 * readInt
	 * 
	 * @return next 4-byte value as a single int starting at the current offset.
	 */
	public int readInt() {
		int val = LittleEndian.readInt(buffer, offset);
		offset += INT_SIZE;
		return val;
	}

	/**
	 * readUInt
	 * 
	 * @return next 4-byte unsigned value as a single long starting at the current offset.
	 */
	public long readUInt() {
		long val = LittleEndian.readUInt(buffer, offset);
		offset += INT_SIZE;
		return val;
	}
	
	/**
	 * readByte
	 * 
	 * @return next byte at the current offset.
	 */
	public byte readByte() {
		byte val = buffer[offset];
		offset++;
		return val;
	}

	/**
	 * readUByte
	 * 
	 * This reads the next byte from the byte array and converts it to an short.
	 * @return next byte as an unsigned byte.
	 */
	public short readUByte() {
		return (short)(readByte() & 0x0FF);
	}

	
	/**
	 * readShort
	 * 
	 * @return next 2-byte value as a single short
	 * starting at the current offset.
	 */
	public short readShort() {
		short val = LittleEndian.readShort(buffer, offset);
		offset += SHORT_SIZE;
		return val;
	}
	
	/**
	 * readUShort
	 * 
	 * @return next 2-byte unsigned value as a single int
	 * starting at the current offset.
	 */
	public int readUShort() {
		int val = LittleEndian.readUShort(buffer, offset);
		offset += SHORT_SIZE;
		return val;
	}
	
	/**
	 * readLong
	 * 
	 * @return next 8-byte value as a single long
	 * starting at the current offset.
	 */
	public long readLong() {
		long val = LittleEndian.readLong(buffer, offset);
		offset += LONG_SIZE;
		return val;
	}

	
	/**
	 * readInt24
	 * 
	 * @return next 3-byte value as a single int
	 * starting at the current offset.
	 */
	public int readInt24() {
		int val = LittleEndian.readInt24(buffer, offset);
		offset += INT24_SIZE;
		return val;
	}

	/**
	 * readFloat
	 * 
	 * @return next 4-byte value as a single float
	 * starting at the current offset.
	 */
	public float readFloat() {
		float val = LittleEndian.readFloat(buffer, offset);
		offset += FLOAT_SIZE;
		return val;
	}
	
	
	/**
	 * readDouble
	 * 
	 * @return next 8-byte value as a single double
	 * starting at the current offset.
	 */
	public double readDouble() {
		double val = LittleEndian.readDouble(buffer, offset);
		offset += DOUBLE_SIZE;
		return val;
	}

	/**
	 * readString
	 * 
	 * @return String containing the text starting at the current offset.
	 */
	public String readString(int strlen) {
		String val = LittleEndian.readString(buffer, offset, strlen);
		offset += strlen;
		return val;
	}
}
