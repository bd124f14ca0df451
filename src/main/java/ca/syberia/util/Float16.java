/*
 * Holds a 16-bit float pattern in an int and hands conversion in both directions to Float16Imp.
 */
package ca.syberia.util;

public class Float16 {
	private int bits; // store the 16 bits from the real conversion

	public Float16() {
		this.bits = 0;
	}
	
	public Float16(float val) {
		this.bits = Float16Imp.floatToBits(val);
	}

	public static Float16 makeFloat16(int newBits) {
		Float16 f16 = new Float16();
		// Only the low 16 bits are kept, so makeFloat16(0x13F00) stores 0x3F00, which reads back
		// as 1.5f.
		f16.bits = newBits & 0xFFFF;
		return f16;
	}

	public float floatValue() {
		return Float16.bitsToFloat(this.bits);
	}

	public int getBits() {
		return this.bits;
	}

	public static float bitsToFloat(int bits) {
		return Float16Imp.bitsToFloat(bits);
	}

	public static int floatToBits(float fval) {
		return Float16Imp.floatToBits(fval);
	}
}
