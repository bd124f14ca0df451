package ca.syberia.util;

import java.io.DataInput;
import java.io.IOException;

/**
 * LittleEndianDataInput
 * This class implements a DataInput that reads from a given DataInput and reads short, int, long, float and double
 * values in little endian order.  Rather than having duplicated code here with the LittleEndian class, this class simply uses what is
 * already in the LittleEndian class.  All other reads are delegated unchanged to the given DataInput.
 * 
 */
public class LittleEndianDataInput implements DataInput
{
	private DataInput input;
	
	
	/**
	 * Constructor
	 * 
	 * @param source DataInput (Eg DataInputStream) to read from for this class.
	 */
	public LittleEndianDataInput (DataInput source)
	{
		input = source;
		
	}

	
	public int skipBytes (int n)
	throws IOException
	{
		return input.skipBytes (n);
		
	}
	
	
	/**
	 * readUnsignedShort
	 * 
	 * This reads the next 2 bytes as a 16-bit value then converts it to an int.
	 * 
	 * @return next two bytes as an unsigned short.
	 * @throws IOException if the two bytes can't be read.
	 */
	public int readUnsignedShort()
	throws IOException
	{
		return readShort() & 0x0000FFFF;
		
	}
	
	
	/**
	 * readUnsignedByte
	 * 
	 * This reads the next byte off the input as an unsigned value.
	 * 
	 * @return next byte as an unsigned byte.
	 * @throws IOException if the byte can't be read.
	 */
	public int readUnsignedByte()
	throws IOException
	{
		return input.readUnsignedByte();
	}
	

	/**
	 * readUTF
	 * 
	 * This method delegates to the underlying DataInput.
	 * 
	 * @return String read from the input.
	 * @throws IOException if an I/O error occurs.
	 */
	public String readUTF()
	throws IOException
	{
		return input.readUTF();
	}
	
	
	/**
	 * readLine
	 * 
	 * This method delegates to the underlying DataInput.
	 * 
	 * @return String containing the text to the end of line.
	 * @throws IOException if an I/O error occurs.
	 */
	public String readLine()
	throws IOException
	{
		return input.readLine ();
	}
	
	
	/**
	 * readFully
	 * 
	 * This method delegates to the underlying DataInput.
	 * 
	 * @param b byte[] to read number of bytes into.
	 * @param off offset in the given array to being reading the number of bytes.
	 * @param len number of bytes to read.
	 * @throws EOFException if this stream reaches the end before reading all the bytes.
	 * @throws IOException if an I/O error occurs.
	 */
	public void readFully(byte[] b, int off, int len)
	throws IOException
	{
		input.readFully (b, off, len);
		
	}
	
	
	/**
	 * readFully
	 * 
	 * This method delegates to the underlying DataInput.
	 * 
	 * @param b byte[] to read number of bytes into.
	 * @throws EOFException if this stream reaches the end before reading all the bytes.
	 * @throws IOException if an I/O error occurs.
	 */
	public void readFully(byte[] b)
	throws IOException
	{
		input.readFully (b);
				
	}
	
	
	/**
	 * readChar
	 * 
	 * This method delegates to the underlying DataInput without any byte order conversion.
	 * 
	 * @return A Unicode character.
	 * @throws EOFException if this stream reaches the end before all the bytes are read.
	 * @throws IOException if an I/O error occurs.
	 */
	public char readChar()
	throws IOException
	{
    	return input.readChar ();
    	
	}

	
	/**
	 * readByte
	 * 
	 * This method delegates to the underlying DataInput.
	 * 
	 * @return next byte.
	 * @throws IOException if the byte can't be read.
	 */
	public byte readByte()
	throws IOException
	{
		return input.readByte();
	}
	

	/**
	 * readBoolean
	 * 
	 * This method delegates to the underlying DataInput.
	 * 
	 * @throws IOException if the byte can't be read to determine the result.
	 */
	public boolean readBoolean()
	throws IOException
	{
		return input.readBoolean();
	}
	
	
	/**
	 * getBytes (helper function)
	 * This gets the requested number of bytes from the backing input stream.
	 * The returned byte[] is the same size as the number of bytes returned.
	 * This is a helper function.
	 * @param num Number of bytes to read.
	 * @return The byte[] that the given number of bytes were read into.  This byte[] will be the same size that the given number of bytes.
	 */
	private byte[] getBytes (int num)
	throws IOException
	{
		byte buff[] = new byte[num];
		input.readFully(buff);
		return buff;

	}

	
	/**
	 * readShort
	 * 
	 * This reads the value in little endian byte order.
	 * 
	 * @return next 2-byte value as a single short.
	 * @throws IOException if the two bytes can't be read.
	 */
	public short readShort()
	throws IOException
	{
		return LittleEndian.readShort (getBytes(2), 0);
	}
	
	
	/**
	 * readInt
	 * 
	 * This reads the value in little endian byte order.
	 * 
	 * @return next 4-byte value as a single int.
	 * @throws IOException if the four bytes can't be read.
	 */
	public int readInt()
	throws IOException
	{
		return LittleEndian.readInt (getBytes(4), 0);
	}
	
	
	/**
	 * readLong
	 * 
	 * This reads the value in little endian byte order.
	 * 
	 * @return next 8-byte value as a single long.
	 * @throws IOException if the eight bytes can't be read.
	 */
	public long readLong()
	throws IOException
	{
		return LittleEndian.readLong (getBytes(8), 0);
	}
	
	
	/**
	 * readFloat
	 * 
	 * This reads the value in little endian byte order.
	 * 
	 * @return next 4-byte value as a single float.
	 * @throws IOException if the four bytes can't be read.
	 */
	public float readFloat()
	throws IOException
	{
		return LittleEndian.readFloat (getBytes(4), 0);
	}
	
	
	/**
	 * readDouble
	 * 
	 * This reads the value in little endian byte order.
	 * 
	 * @return next 8-byte value as a single double.
	 * @throws IOException if the eight bytes can't be read.
	 */
	public double readDouble()
	throws IOException
	{
		return LittleEndian.readDouble (getBytes(8), 0);
	}

	
	/**
	 * isForwardOrder
	 * This returns false since this class reads numbers from the input in little endian order rather than big endian.
	 * @return False because this class reads numbers from the input in little endian order rather than big endian.
	 */
	public boolean isForwardOrder()
	{
		return false;
		
	}
}
