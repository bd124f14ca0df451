/*
 * Decodes a byte array of fixed-size bundles into an int array of samples. It starts from an
 * initial value and adds each stored difference to a running total. setData, or the two-argument
 * constructor, must supply the data first. getNumSamples then sizes the output by looking up each
 * bundle's code byte in samplesPerMiniX. getSamples walks the same bundles, splitting each code
 * byte into four 2-bit codes with getXCode that say how the bytes after it are packed, and both
 * loops stop at the first bundle whose code byte equals NULL_BUNDLE.
 */
package ca.syberia.util;

public class NMXPDataBundles {

    /**
     * 17 is one code byte plus four subframes of 4 bytes, which is how far getSamples moves offset
     * for each bundle.
     */
    public static final int BUNDLE_SIZE = 17; // bytes, includes XCode byte
    public static final byte NULL_BUNDLE = 9; //

    /**
     * A 2-bit code of 1 holds four 1-byte differences, 2 holds two 2-byte differences and 3 holds
     * one 4-byte difference; 0 yields no samples.
     */
    static final byte BYTE_PACKING = 1;

    static final byte SHORT_PACKING = 2;

    static final byte LONG_PACKING = 3;

    // number of samples per bundle, indexed by the bundle code byte
    // (4 XCodes of 2 bits each)
    static int[] samplesPerMiniX = { 0, 4, 2, 1, 4, 8, 6, 5, 2, 6, 4, 3, 1, 5, 3, 2, 4, 8, 6, 5, 8, 12, 10, 9, 6, 10, 8,
            7, 5, 9, 7, 6, 2, 6, 4, 3, 6, 10, 8, 7, 4, 8, 6, 5, 3, 7, 5, 4, 1, 5, 3, 2, 5, 9, 7, 6, 3, 7, 5, 4, 2, 6, 4,
            3, 4, 8, 6, 5, 8, 12, 10, 9, 6, 10, 8, 7, 5, 9, 7, 6, 8, 12, 10, 9, 12, 16, 14, 13, 10, 14, 12, 11, 9, 13,
            11, 10, 6, 10, 8, 7, 10, 14, 12, 11, 8, 12, 10, 9, 7, 11, 9, 8, 5, 9, 7, 6, 9, 13, 11, 10, 7, 11, 9, 8, 6,
            10, 8, 7, 2, 6, 4, 3, 6, 10, 8, 7, 4, 8, 6, 5, 3, 7, 5, 4, 6, 10, 8, 7, 10, 14, 12, 11, 8, 12, 10, 9, 7, 11,
            9, 8, 4, 8, 6, 5, 8, 12, 10, 9, 6, 10, 8, 7, 5, 9, 7, 6, 3, 7, 5, 4, 7, 11, 9, 8, 5, 9, 7, 6, 4, 8, 6, 5, 1,
            5, 3, 2, 5, 9, 7, 6, 3, 7, 5, 4, 2, 6, 4, 3, 5, 9, 7, 6, 9, 13, 11, 10, 7, 11, 9, 8, 6, 10, 8, 7, 3, 7, 5,
            4, 7, 11, 9, 8, 5, 9, 7, 6, 4, 8, 6, 5, 2, 6, 4, 3, 6, 10, 8, 7, 4, 8, 6, 5, 3, 7, 5, 4 };

    /**
     * Count of whole bundles; it stays 0 until setData accepts an array, so
     * neither loop touches a null m_data.
     */
    private int m_numBundles;

    private int m_initialValue;

    private byte[] m_data;

    public NMXPDataBundles() {
    }

    public NMXPDataBundles(int initialValue, byte[] data) {
        setData(initialValue, data);
    }

    /**
     * Accepts the array only when it is non-null and a whole multiple of BUNDLE_SIZE; otherwise
     * nothing changes, not even the initial value, and the earlier data stays in use. The array is
     * kept by reference.
     */
    public void setData(int initialValue, byte[] data) {
        if (data != null) {
            if ((data.length % BUNDLE_SIZE) == 0) {
                m_initialValue = initialValue;
                m_data = data;
                m_numBundles = m_data.length / BUNDLE_SIZE;
            }
        }
    }

    public int[] getSamples() {
        int numSamples = getNumSamples();
        // Guards the allocation below, which would throw on a negative size.
        if (numSamples < 0)
            numSamples = 0;
        int numBundles = getNumBundles();

        int[] samples = new int[numSamples];

        // Each sample is the previous one plus a difference, e.g. initial value 100 with byte
        // differences 1, -2, 3, 0 gives 101, 99, 102, 102.
        int last = getInitialValue();
        int sample = 0;

        int XCode;

        // decompress bundles
        for (int bundle = 0; bundle < numBundles; bundle++) {
            int offset = bundle * BUNDLE_SIZE;
            // Masked to 0..255 so the code byte compares and shifts as unsigned.
            int bundleCode = m_data[offset] & 0xff;
            if (bundleCode == NULL_BUNDLE)
                break; // null bundle found
            // Steps past the code byte so offset points at subframe 0.
            offset++;
            for (int subframe = 0; subframe < 4; subframe++) {
                XCode = getXCode(bundleCode, subframe);
                switch (XCode) {
                case BYTE_PACKING:
                    // The byte is sign-extended, so each difference lies in -128..127; the
                    // compound assignment updates last and stores the new total in one step.
                    samples[sample++] = last += m_data[offset];
                    offset++;
                    samples[sample++] = last += m_data[offset];
                    offset++;
                    samples[sample++] = last += m_data[offset];
                    offset++;
                    samples[sample++] = last += m_data[offset];
                    offset++;
                    break;
                case SHORT_PACKING:
                    int difference = LittleEndian.readShort(m_data, offset);
                    last += difference;
                    samples[sample++] = last;
                    offset += 2;
                    difference = LittleEndian.readShort(m_data, offset);
                    last += difference;
                    samples[sample++] = last;
                    offset += 2;
                    break;
                case LONG_PACKING:
                    difference = LittleEndian.readInt(m_data, offset);
                    last += difference;
                    samples[sample++] = last;
                    offset += 4;
                    break;
                // A code of 0 adds no samples; offset still moves past its 4 bytes.
                default:
                    // no samples in this subframe
                    offset += 4;
                    break;
                }

            }
        }
        return samples;
    }

    /**
     * @return the number of samples that will be returned by getSamples()
     */
    public int getNumSamples() {
        int numBundles = getNumBundles();

        int numSamples = 0;

        // count bundles
        for (int bundle = 0; bundle < numBundles; bundle++) {
            // Only the code byte is read; the table's count must match what getSamples writes for
            // these codes (4, 2 or 1 samples for codes 1, 2 or 3), or the output array is too
            // short or left with trailing zeros.
            int XCode = m_data[bundle * BUNDLE_SIZE] & 0xff;

            if (XCode == NULL_BUNDLE)
                break;

            numSamples += samplesPerMiniX[XCode];
        }
        return numSamples;
    }

    public int getInitialValue() {
        return m_initialValue;
    }

    public void setInitialValue(int x) {
        m_initialValue = x;
    }

    /**
     * @return the number of bundles in use
     */
    public int getNumBundles() {
        return m_numBundles;
    }

    /**
     * @return the number of bytes required to exchange the samples
     */
    public int getSize() {
        // Equals the length of the accepted array, since setData only keeps arrays that divide
        // evenly.
        return getNumBundles() * BUNDLE_SIZE;
    }

    /**
     * @return the bundles
     */
    public byte[] getData() {
        return m_data;
    }

    /**
     * Unpacks the 2 bit XCode for a subframe.
     * 
     * Subframe 0 is held in the two most significant bits of the bundle code,
     * subframe 3 in the two least significant bits.
     * 
     * @param bundleCode
     *            the first byte of a bundle, holding the 2 bit codes of its
     *            4 subframes.
     * @param subFrame
     *            the index (0..3) of the subframe within <code>bundleCode</code>
     *            whose 2 bit code is to be extracted.
     * @return an int containing the XCode in the least significant 2 bits
     */
    public int getXCode(int bundleCode, int subFrame) {
        // Shifts the wanted pair to the bottom and masks it; e.g. code 108 (binary 01101100) gives
        // 1, 2, 3 and 0 for subframes 0 to 3, meaning 4 + 2 + 1 + 0 = 7 samples.
        return ((bundleCode >> (2 * (3 - subFrame))) & 3);
    }

}
