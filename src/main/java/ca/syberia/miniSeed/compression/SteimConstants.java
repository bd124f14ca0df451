package ca.syberia.miniSeed.compression;

import java.util.Arrays;
import java.util.List;

/**
 * SteimConstants defines the values used by the Steim compression scheme. It is
 * of particular interest if it necessary to create ones own decompression.
 */
public interface SteimConstants {

    /**
     * The number of 32 bit elements that compose a frame in miniSEED.
     */
    public static final int numberElementsPerFrame = 16;

    /**
     * The number of bytes that compose a frame in miniSEED.
     */
    public static final int numberBytesPerFrame = 64;

    /**
     * The number of bits used for each decompression flag.
     */
    public static final int bitsPerDecompressFlag = 2;

    /**
     * The bit mask needed to extract a 2 bit control code.
     */
    public static final int maskForBottom2Bits = 3;

    /**
     * Indicates that no differences are encoded into the 4 bytes
     */
    public static final int noDifferences = 0;

    /**
     * Indicates that four bytes should be treated as one byte sized
     * differences.
     */
    public static final int fourDifferences = 1;

    /**
     * Indicates that four bytes should be treated as short differences.
     */
    public static final int typeTwoDifferences = 2;

    /**
     * Indicates that four bytes should be treated as int differences.
     */
    public static final int typeThreeDifferences = 3;

    /**
     * Descibes the Steim decompression scheme.
     */
    public static final String steimKeyArray[] = {
            "F1 P4 W4 D C2 R1 P8 W4 D C2", "P0 W4 N15 S2,0,1", "T0 X W4",
            "T1 Y4 W1 D C2", "T2 Y2 W2 D C2", "T3 N0 W4 D C2" };

    /**
     * The identifier for this type of compression.
     */
    public static final int steimFamilyType = 50;

    /**
     * The keys of steimKeyArray as a List.
     */
    public static final List steimKeys = Arrays.asList(steimKeyArray);

    /**
     * The type of Steim compression used in miniSEED records.
     */
    public static final String steimName = "Steim";

} // SteimConstants
