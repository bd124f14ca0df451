package ca.syberia.miniSeed.compression;

/**
 * This class keeps track of the data that is being decoded as it is being 
 * read out or when it is being encoded and written out.
 */
public class DDLWorkingBuffer
{
	/** number of bits in a byte */
	private static final int numBitsPerByte = 8;
	private byte[]	bytes;
	private int		currentIndex;
	private int 	bufferLength;
	private int valueLength;

	/**
	 * DDLWorkingBuffer constructor comment.
	 *
	 * @param buffer
	 *            Creates a buffer from the byte buffer sent in.
	 */
	public DDLWorkingBuffer(byte[] buffer) {
		this(buffer, buffer.length * numBitsPerByte);
	}

	
	/**
	 * 
	 * @param byteBufferLength
	 * 		The number of bits the buffer should hold max.
	 */
	public DDLWorkingBuffer(int byteBufferLength) {
		this(new byte[numBytesForBits(byteBufferLength)], byteBufferLength);
	}
	
	/**
	 * DDLWorkingBuffer constructor comment.
	 *
	 * @param aBuffer
	 *            The buffer to read or write values into
	 * 
	 * @param knownLength
	 *            The number of bits in the buffer
	 */
	public DDLWorkingBuffer(byte[] aBuffer, int knownLength)
	{
		setBytes(aBuffer);
		setCurrentIndex(0);
		bufferLength = knownLength;
		valueLength = bufferLength;
	}

	public static int numBytesForBits(int numBits){
		int numBytes = numBits / numBitsPerByte; 
		if (numBits % numBitsPerByte != 0){
			numBytes++; 
		}
		return numBytes; 
	}

	public void setCurrentIndex(int anInt) {
		currentIndex = anInt;
	}

	public void resetCurrentIndex() {
		setCurrentIndex(0);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getValueLength() {
		return valueLength;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setValueLength(int aValueLength)
	{
		this.valueLength = aValueLength;
	}

	public void setBytes(byte[] newbytes) {
		bytes = newbytes;
	}

	public void setByte(int index, byte newByte) {
		bytes[index] = newByte;
	}

	public byte getByte(int index) {
		return bytes[index];
	}	
	
	/**
	 * @return the number of bits in the buffer
	 */
	public int getNumberOfBits() {
		return size();
	}

	/**
	 * @return the number of bits in the buffer
	 */
	public int size() {
		return bufferLength;
	}

	/**
	 * This function pulls some bits out of the current array and returns their unsigned value.
	 *
	 * @param fromIndex
	 *            Number of bits to skip past the current index before reading.
	 *
	 * @param width
	 *            integer number of bits to use in the conversion.
	 *
	 * @return The value of the pulled bits.
	 */
	public long getBitsFrom(int fromIndex, int width) {
		addToCurrentIndex(fromIndex);

		if((getCurrentIndex() + width) > size())
		{
			throw new UnhandledDDLException(
				"Tried to get more bits from the buffer then there are left in the buffer");
		}
		
		int currentByte = getCurrentIndex() / numBitsPerByte;
		int indexIntoByte = getCurrentIndex() - (currentByte * numBitsPerByte);
		
		long byteValue;
		int numBitsToRightShift;

		//Place the correct number of bytes into the integer
		byteValue = getBytes(currentByte, getNumBytesFromWidth(width));
			
		//Shift bytes over by m = (iN- iO - r) mod i
		numBitsToRightShift = getNumBitsToShift(indexIntoByte, width);

		addToCurrentIndex(width);

		long mask = ((long)Math.pow(2.0, width)) - 1;

		return ((byteValue >> numBitsToRightShift) & mask);
	}
	
	public boolean canReadBits(int numBitsToRead) {
		return getCurrentIndex()+numBitsToRead <= size(); 
	}
	
	public int bitsLeftToRead() {
		return size() - getCurrentIndex(); 
	}

	/**
	 * Writes the supplied bits into the array.  It places them into the array
	 * after the current index into the array.
	 * 
	 * 
	 * @param width
	 *            The width of the data in bits
	 * 
	 * @param value
	 *            integer containing the information
	 */
	public void writeBits(int width, int value) {
		if((getCurrentIndex() + width) > size())
		{
			throw new UnhandledDDLException(
				"Tried to write more bits to the buffer then there are bits left in the buffer.  " 
					+ "Number of bits to write: "
					+ width
					+ " bits available: "
					+ (size() - getCurrentIndex()));
		}
		int currentByte = getCurrentIndex() / numBitsPerByte;
		int indexIntoByte = getCurrentIndex() - (currentByte * numBitsPerByte);
		
		long byteValue;
		int numBitsToLeftShift;

		//Place the correct number of bytes into the integer
		byteValue = getBytes(currentByte, getNumBytesFromWidth(width));
			
		//Shift value over by m = (iN- iO - r) mod i
		numBitsToLeftShift = getNumBitsToShift(indexIntoByte, width);

		// only the low width bits of value, shifted as a long, so nothing spills into the other bits
		byteValue |= (value & ((1L << width) - 1)) << numBitsToLeftShift;
		
		//Write it back to the array
		writeBytes(byteValue, currentByte, getNumBytesFromWidth(width));
		
		addToCurrentIndex(width);
	}

	private int getNumBitsToShift(int indexIntoByte, int width) {
		int numberOfBits = (getNumBytesFromWidth(width) * numBitsPerByte);
		return (numberOfBits - indexIntoByte - width)%numBitsPerByte;
	}

	private int getNumBytesFromWidth(int width)
	{
		int numBytes = numBytesForBits(width);

		int widthModBits = width % numBitsPerByte;
		int indexModBits = getCurrentIndex() % numBitsPerByte;
		
		/*
		 * If the width%i + iO%i > i, we need an extra byte, to compensate for the extra bits the iO%i
		 * added into the first byte.
		 * 
		 * Also:  if w%i == 0 but iO%i != 0, we need one more byte to encompass the extra bits in iO%i
		 */ 		
		if (widthModBits + indexModBits > numBitsPerByte || (widthModBits == 0 && indexModBits != 0)) {
			numBytes++;
		}
		
		return numBytes;
	}

	
	/**
	 * Gets a sequence of bytes out of the byteBuffer
	 * 
	 * @param index
	 * 		The byte index of the first byte to select.  Reconstructing the value means
	 * 		starting at the given value of index and working your way down, ie:
	 * [Byte 1][Byte 2][Byte 3][Byte Number n]
	 *  index^
	 * 
	 * @param numBytes
	 * 		the number of bytes to select
	 * @return
	 * 		the long value of the bytes selected
	 */
	private long getBytes(int index, int numBytes) {
		long value = 0;
		for (int i=0; i<numBytes; i++) {
			value = value << numBitsPerByte;
			value = value | 0xFF & getByte( i + index);
		}
		return value;
	}
	
	private void writeBytes(long aValue, int index, int width) {
		byte byteValue;
		//Array starts with MSB
		for (int i=0; i < width; i++) {
			byteValue = (byte)((aValue >> ((width - i - 1) * numBitsPerByte)) & 0xFF);
			setByte(i+index, byteValue);
		}
	}
	
	private void addToCurrentIndex(int widthChange) {
		setCurrentIndex(getCurrentIndex() + widthChange);
	}

	public boolean equals(Object anObject)
	{
		if(this == anObject)
		{
			return true;
		}

		if(!(anObject instanceof DDLWorkingBuffer))
		{
			return false;
		}

		DDLWorkingBuffer aDDLWorkingBuffer = (DDLWorkingBuffer) anObject;
		return aDDLWorkingBuffer.getCurrentIndex() == this.getCurrentIndex()
			&& aDDLWorkingBuffer.size() == this.size()
			&& this.bytesTheSame(aDDLWorkingBuffer.getBytes());
	}

	private boolean bytesTheSame(byte[] bytesToCheck)
	{
		if(bytesToCheck.length != this.getBytes().length)
		{
			return false;
		}

		for(int i = 0; i < bytesToCheck.length; i++)
		{
			if(bytesToCheck[i] != this.getBytes()[i])
			{
				return false;
			}
		}

		return true;
	}
}
