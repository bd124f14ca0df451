/*
 * Converts between floats and a 16-bit format with one sign bit, six exponent bits biased by 31,
 * and nine mantissa bits that follow an implied leading one. Each direction splits a value into
 * sign, unbiased exponent and mantissa with the leading one restored, rescales the mantissa by 14
 * bits, and packs it with the target bias. There are no subnormal, infinity or NaN codes.
 */
package ca.syberia.util;

public class Float16Imp {

	// IEEE float
	static final int F32_SIGN_BITS = 1;
	static final int F32_EXPONENT_BITS = 8;
	static final int F32_MANTISSA_BITS = 23;

	static final int F32_SIGN_MASK =  (1 << F32_SIGN_BITS) - 1;
	static final int F32_EXPONENT_MASK = (1 << F32_EXPONENT_BITS) - 1;
	static final int F32_MANTISSA_MASK = (1 << F32_MANTISSA_BITS) - 1;
	
	static final int F32_SIGN_SHIFT = 31;
	static final int F32_EXPONENT_SHIFT = F32_MANTISSA_BITS;
	static final int F32_MANTISSA_SHIFT = 0;
	static final int F32_EXPONENT_BASE = (1 << (F32_EXPONENT_BITS-1)) - 1; // 127;
	static final int F32_MANTISSA_BASE = 1 << F32_MANTISSA_BITS;

	static final int INTEGER_BITS = 32;
	
	// 16 bit float
	static final int F16_SIGN_BITS = 1;      // = F32_SIGN_BITS;
	/**
	 * From the top bit down: the sign is bit 15, the exponent bits 9 to 14, and the mantissa bits
	 * 0 to 8.
	 */
	static final int F16_EXPONENT_BITS = 6;
	static final int F16_MANTISSA_BITS = 9;
	static final int F16_MAGNITUDE_BITS = F16_EXPONENT_BITS + F16_MANTISSA_BITS;

	static final int F16_SIGN_MASK = (1 << F16_SIGN_BITS) - 1;
	static final int F16_EXPONENT_MASK = (1 << F16_EXPONENT_BITS) - 1;
	static final int F16_MANTISSA_MASK = (1 << F16_MANTISSA_BITS) - 1;
	static final int F16_MAGNITUDE_MASK = (1 << F16_MAGNITUDE_BITS) - 1;
	
	static final int F16_SIGN_SHIFT = F16_MAGNITUDE_BITS;
	static final int F16_EXPONENT_SHIFT = F16_SIGN_SHIFT - F16_EXPONENT_BITS;
	static final int F16_MANTISSA_SHIFT = F16_EXPONENT_SHIFT - F16_MANTISSA_BITS;
	static final int F16_SIGN_TOGGLE = F16_SIGN_MASK << F16_SIGN_SHIFT ;
	static final int F16_EXPONENT_BASE = (1 << (F16_EXPONENT_BITS-1)) - 1;
	static final int F16_MANTISSA_BASE = 1 << F16_MANTISSA_BITS;
	/**
	 * A mantissa reaches bit 10 only when rounding carries past its leading one at bit 9.
	 */
	static final int F16_MANTISSA_OVERFLOW = F16_MANTISSA_BASE << 1;	

	static final int F16_PRODUCT_LIMIT = 524288;
	static final int F16_PRODUCT_ROUND = 256;

	
    static final String F16_OVERFLOW = "F16 Overflow";
    static final String F16_UNDERFLOW = "F16 Underflow";
    static final String F32_OVERFLOW = "F32 Overflow";
    static final String F32_UNDERFLOW = "F32 Underflow";
    
	/**
	 * For example, 0x3F00 has exponent field 31, which is unbiased 0, and mantissa 256 | 512 =
	 * 768; shifting left by 14 gives 0xC00000, and makeFloat32 drops the leading one to produce
	 * 1.5f. The zero test ignores the sign bit, so 0x8000 also gives 0.0f.
	 */
	static float bitsToFloat(int bits) {
		// check for zero
		if (getMagnitudeOf(bits) == 0) return 0.0f;

		// return repackaged float
		return makeFloat32(getSignOf(bits), getExponentOf(bits), getMantissaOf(bits) << (F32_MANTISSA_BITS - F16_MANTISSA_BITS));
	}

	/**
	 * Negative zero compares equal to 0.0f, so it also packs to 0.
	 */
	static int floatToBits(float fval) {
		// check for zero
		if (fval==0.0f) return 0;

		// get components of generic float
		int f32bits = Float.floatToIntBits(fval);
		int sign = getF32SignOf(f32bits);
		int exponent = getF32ExponentOf(f32bits);
		int mantissa = getF32MantissaOf(f32bits);
				
		// truncate mantissa to required bits, keeping one extra bit for rounding
		mantissa = mantissa >> (F32_MANTISSA_BITS - F16_MANTISSA_BITS - 1); // 23 - 9 - 1 = 13
		// Keeping one extra bit, adding one and then shifting it away rounds halves upward; for
		// 1.5f the mantissa goes from 1536 to 1537 to 768.
		mantissa++;
		mantissa = mantissa >> 1;
		
		// check for overflow on mantissa after rounding
		if ((mantissa & F16_MANTISSA_OVERFLOW) != 0) {
			// Halving a carried 1024 puts the leading one back at bit 9, and the exponent takes up
			// the factor of two.
			mantissa = mantissa >> 1;
			exponent++;
		}
		
		// return packaged float
		return makeFloat16(sign, exponent, mantissa);
	}		
	
	private static int getF32SignOf(int bits) 			{
		// 31 .. 31 + sign-bits
		return (bits >> F32_SIGN_SHIFT) & F32_SIGN_MASK;
	}
	
	private static int getF32ExponentOf(int bits) {
		// 23 .. 23 + 8 = 31
		return ((bits >> F32_EXPONENT_SHIFT) & F32_EXPONENT_MASK) - F32_EXPONENT_BASE;
	}

	private static int getF32MantissaOf(int bits) {
		// 0 .. 0 + 23 = 23
		return (bits >> F32_MANTISSA_SHIFT) & F32_MANTISSA_MASK | F32_MANTISSA_BASE; // base restores leading 1 at bit 23
	}

	private static int getSignOf(int bits)			{
		// 15 .. 15 + sign-bits
		return (bits >> F16_SIGN_SHIFT) & F16_SIGN_MASK;
	}

	private static int getExponentOf(int bits) {
		// 9 .. 9 + 6 = 15
		return ((bits >> F16_EXPONENT_SHIFT) & F16_EXPONENT_MASK) - F16_EXPONENT_BASE;
	}

	private static int getMantissaOf(int bits) {
		// 0 .. 0 + 9 = 9
		return (bits >> F16_MANTISSA_SHIFT) & F16_MANTISSA_MASK | F16_MANTISSA_BASE;  // base restores leading 1 at bit 9
	}

	private static int getMagnitudeOf(int bits) {
		return (bits & F16_MAGNITUDE_MASK);
	}
	
	/**
	 * Receives the overflow or underflow message and does nothing with it.
	 */
	protected static void F16error(String errMsg) {
	}
	
	private static int makeFloat16(int sign, int exponent, int mantissa) {
		exponent = exponent + F16_EXPONENT_BASE;

		// An unbiased exponent of -31 or below returns 0, and the sign is lost.
		if (exponent <= 0) {
	        F16error(F16_UNDERFLOW);
			return 0;
		}
		// Unbiased exponents of 32 and up, including those of float infinities and NaN, are
		// clamped to field 62 with all mantissa bits set, and the sign is kept.
		if (exponent >=  F16_EXPONENT_MASK){
	        F16error(F16_OVERFLOW);
			exponent = F16_EXPONENT_MASK - 1;
			mantissa = F16_MANTISSA_MASK;
		}

		int ival = (sign & F16_SIGN_MASK) << F16_SIGN_SHIFT |
		(exponent & F16_EXPONENT_MASK) << F16_EXPONENT_SHIFT |
		(mantissa & F16_MANTISSA_MASK) << F16_MANTISSA_SHIFT;

		return ival;
	}

	private static float makeFloat32(int sign, int exponent, int mantissa) {
		exponent = exponent + F32_EXPONENT_BASE;
		
		if (exponent <= 0) {
	        F16error(F32_UNDERFLOW);
			return 0.0f;
		}
		
		if (exponent >=  F32_EXPONENT_MASK){
	        F16error(F32_OVERFLOW);
			exponent = F32_EXPONENT_MASK - 1;
			mantissa = F32_MANTISSA_MASK;
		}

		int f32bits = (sign & F32_SIGN_MASK) << F32_SIGN_SHIFT |
		(exponent & F32_EXPONENT_MASK) << F32_EXPONENT_SHIFT |
		(mantissa & F32_MANTISSA_MASK) << F32_MANTISSA_SHIFT;

		return Float.intBitsToFloat(f32bits);
	}
}
