/*
 * Describes a run of fixed-width control codes packed in a DDLWorkingBuffer, and reads or writes
 * them through that buffer. Constructors given counts and a width allocate a blank buffer of
 * (usable + skipped) × width bits and a zeroed code array of that length, ready for setControlCode
 * and writeControlCodes. The constructor given a buffer leaves the code array empty, so the first
 * getControlCodes call reads the codes from the buffer and caches them. Reading and writing both
 * move the buffer's current position, so the order of calls on one buffer matters.
 */
package ca.syberia.miniSeed.compression;

/**
 * This class holds the information about the blocks control codes
 * and how to interpret them.
 */

public class ControlCodeInfo
{
	private int				numberOfUsable;
	private int 			width;
	private boolean 		leftToRight;
	private int 			numberToSkip ;
	private DDLWorkingBuffer 	buffer;
	private int[] 			controlCodes = new int[0];
	
	public ControlCodeInfo(){
	}
	
	public ControlCodeInfo(int numUsable, int aWidth, int numSkip, boolean aBoolean)
	{
		// For example, 15 usable 2-bit codes with no skip give a 30-bit buffer, which needs 4
		// bytes.
		this(numUsable, aWidth, aBoolean, numSkip, new DDLWorkingBuffer( 
				(numUsable + numSkip) *  aWidth ));
		controlCodes = new int[numUsable+numSkip];
	}
	

	public ControlCodeInfo(int numUsable, int aWidth, int numSkip)
	{
		this(numUsable, aWidth, numSkip, true);
	}
	
	public ControlCodeInfo(int numUsable, int aWidth)
	{
		this(numUsable, aWidth, 0, true);
	}
	
	public ControlCodeInfo(int numUsable, int aWidth, boolean aBoolean, 
							int numSkip, DDLWorkingBuffer aBuffer)
	{
		setNumberOfUsable(numUsable);
		setWidth(aWidth);
		setLeftToRight(aBoolean);
		setNumberToSkip(numSkip);
		setControlBuffer(aBuffer);
	}

	public int[] getControlCodes() {

		// A non-empty cached array returns here, so later calls do not touch the buffer again.
		if (controlCodes.length != 0)
			return controlCodes;

		controlCodes = new int[getNumberOfUsable()];
		/*
		 * The codes are read from the buffer passed in, so querying them
		 * advances the position within the underlying buffer.
		 */
		if (isLeftToRight()) {
			// The skipped leading codes are passed over once, by numberToSkip × width bits, before
			// the first usable code; the rest follow back to back.
			controlCodes[0] = (int)getControlBuffer().getBitsFrom(getNumberOfBitsToSkip() , getWidth());
			for (int i = 1; i < getNumberOfUsable(); i++) {
				controlCodes[i] = (int)getControlBuffer().getBitsFrom(0, getWidth());
			}

			return controlCodes;
		}

		throw new UnhandledDDLException("Can only handle Big Endian Order");
	}

	public int getControlCode(int index){
		return getControlCodes()[index];
	}

	public void setControlCode(int index, int value){
		// Writes into the cached array; on an instance built around a supplied buffer, the first
		// call here triggers the read from that buffer.
		getControlCodes()[index] = value;
	}
	
	public byte[] writeControlCodes() {
		
		/*
		 * Implementation:  Go to all of the control codes, skip the ones that need skipping
		 * and set the rest of the ones that it has in it's buffer
		 */
		
		for (int i=0; i<numberToSkip; i++) {
			// Skipped slots are written as zeros, each 2 bits wide, starting at the buffer's
			// current position.
			getControlBuffer().writeBits(2, 0);
		}
		
		for (int i=getNumberToSkip(); i<getNumber(); i++)
		{
			getControlBuffer().writeBits(2,getControlCode(i));
		}
				
		byte[] bytes = getControlBuffer().getBytes();
		
		/*
		 * Reconstruct the data with the bytes reversed
		 * if it's to be written right to left.
		 */
		if (isLeftToRight()) {
			return bytes;
		}
		// Right-to-left output reverses the byte order, so bytes [a, b, c] come back as [c, b, a].
		byte[] reorderedBytes = new byte[bytes.length]; 
		for (int i = 0; i < bytes.length; i++){
			reorderedBytes[i] = bytes[bytes.length-i-1]; 
		}

		return reorderedBytes;
	}
	
	public int getNumberOfBitsToSkip() {
		// For example, 1 skipped code of width 2 gives 2 bits.
		return getNumberToSkip() * getWidth();
	}
	
	public int getNumberOfControlBits() {
		// Gives the buffer's total capacity in bits, not its current position.
		return getControlBuffer().getNumberOfBits();
	}

	public int getNumber() {
		return getNumberOfUsable() + getNumberToSkip();
	}

	public int getNumberOfUsable() {
		return numberOfUsable;
	}

	public void setNumberOfUsable(int anInt) {
		this.numberOfUsable = anInt;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int anInt) {
		this.width = anInt;
	}

	public boolean isLeftToRight() {
		return leftToRight;
	}

	public void setLeftToRight(boolean aBoolean) {
		leftToRight = aBoolean;
	}

	public int getNumberToSkip() {
		return numberToSkip;
	}

	public void setNumberToSkip(int anInt) {
		numberToSkip = anInt;
	}

	public DDLWorkingBuffer getControlBuffer() {
		return buffer;
	}

	public void setControlBuffer(DDLWorkingBuffer aBuffer) {
		buffer = aBuffer;
	}

public boolean equals(Object anObject) {
	if (this == anObject) {
		return true;
		}

	if (!(anObject instanceof ControlCodeInfo)) {
		return false;
	}

	ControlCodeInfo aControlCodeInfo = (ControlCodeInfo)anObject;
	// Cached control codes are not compared; buffers match when both are null or equal.
	return (aControlCodeInfo.getWidth() == this.getWidth()
	&& aControlCodeInfo.isLeftToRight() == this.isLeftToRight()
	&& aControlCodeInfo.getNumberOfUsable() == this.getNumberOfUsable()
	&& aControlCodeInfo.getNumberToSkip() == this.getNumberToSkip()
	&& ((aControlCodeInfo.getControlBuffer() == null
	&& this.getControlBuffer() == null)
	|| (aControlCodeInfo.getControlBuffer() != null
	&& aControlCodeInfo.getControlBuffer().equals(this.getControlBuffer()))));

}
}
