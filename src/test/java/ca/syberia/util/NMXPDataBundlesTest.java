/*
 * Decodes packed sample bundles into integer samples with NMXPDataBundles. A 17-byte bundle is one
 * code byte followed by four 4-byte subframes, each holding four byte differences, two short
 * differences, one int difference or nothing, according to its 2-bit code. The differences
 * accumulate from the initial value and carry on from one bundle to the next.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NMXPDataBundlesTest
{
    @Test
    public void bundlesOfEachPackingGiveTheirSamples()
    {
        byte[] data = new byte[3 * NMXPDataBundles.BUNDLE_SIZE];
        // subframes: four bytes, two shorts, one int, none
        data[0] = (byte) 0x6C;
        LittleEndianWriter writer = new LittleEndianWriter(data, 1);
        writer.write(new byte[] { 1, -2, 3, 0 });
        writer.writeShort((short) 1000);
        writer.writeShort((short) -300);
        writer.writeInt(-100000);
        // subframes: one int, four bytes, none, none
        data[17] = (byte) 0xD0;
        writer.setOffset(18);
        writer.writeInt(7);
        writer.write(new byte[] { -1, -1, -1, -1 });
        data[34] = NMXPDataBundles.NULL_BUNDLE;
        data[35] = 50;

        NMXPDataBundles bundles = new NMXPDataBundles(100, data);

        assertEquals(12, bundles.getNumSamples());
        // From 100, the byte differences 1, -2, 3, 0 give 101, 99, 102, 102; +1000 and -300 give
        // 1102 and 802; -100000 gives -99198; then +7 and four -1s carry the last value into the
        // next bundle.
        assertArrayEquals(new int[] { 101, 99, 102, 102, 1102, 802, -99198, -99191, -99192, -99193, -99194, -99195 },
                          bundles.getSamples());
    }

    @Test
    public void aSubframeCodedZeroIsSkipped()
    {
        // codes 0, 1, 0, 3
        byte[] data = { 0x13, 0x55, 0x55, 0x55, 0x55, 10, 20, -1, -10, 0x55, 0x55, 0x55, 0x55, (byte) 0xe8, 3, 0, 0 };

        // From 7, the differences 10, 20, -1, -10 give 17, 37, 36, 26, and 1000 then gives 1026.
        assertArrayEquals(new int[] { 17, 37, 36, 26, 1026 }, new NMXPDataBundles(7, data).getSamples());
    }

    @Test
    public void samplesPerCodeMatchTheFourSubframeCodes()
    {
        int[] perCode = { 0, 4, 2, 1 };
        NMXPDataBundles bundles = new NMXPDataBundles();
        // Every one of the 256 code bytes is checked: the table count must equal the sum over its
        // four 2-bit codes, so 0xFF gives 1+1+1+1 = 4.
        for (int code = 0; code < 256; code++) {
            int count = 0;
            for (int subframe = 0; subframe < 4; subframe++)
                count += perCode[bundles.getXCode(code, subframe)];
            assertEquals("code " + code, count, NMXPDataBundles.samplesPerMiniX[code]);
        }
    }

    @Test
    public void dataThatIsNotWholeBundlesIsRefused()
    {
        byte[] data = new byte[NMXPDataBundles.BUNDLE_SIZE];
        data[0] = 0x40;
        NMXPDataBundles bundles = new NMXPDataBundles(5, data);

        // Data one byte longer than a whole bundle is refused, and the earlier initial value and
        // bundle stay in place.
        bundles.setData(9, new byte[NMXPDataBundles.BUNDLE_SIZE + 1]);

        assertEquals(5, bundles.getInitialValue());
        assertEquals(1, bundles.getNumBundles());
        // 0x40 codes the first subframe as four zero byte differences, so the first value 5
        // repeats four times.
        assertArrayEquals(new int[] { 5, 5, 5, 5 }, bundles.getSamples());
    }

    @Test
    public void moreThan127BundlesAreAllDecoded()
    {
        byte[] data = new byte[200 * NMXPDataBundles.BUNDLE_SIZE];
        for (int bundle = 0; bundle < 200; bundle++)
            data[bundle * NMXPDataBundles.BUNDLE_SIZE] = (byte) 0xFF; // four ints of 0

        NMXPDataBundles bundles = new NMXPDataBundles(3, data);

        assertEquals(800, bundles.getNumSamples());
        assertEquals(800, bundles.getSamples().length);
        assertEquals(data.length, bundles.getSize());
    }
}
