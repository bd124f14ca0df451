package ca.syberia.miniSeed.compression;

import ca.syberia.util.EndianReader;

/**
 * DecodeSteim2 decodes a Steim 2 data frame into an array of differences
 * between samples and accumulates them into sample values.
 * <P>
 * Instantiate DecodeSteim2 with a reader over the Steim bytes:
 * <P>
 * 
 * <PRE>
 *      DecoderEncoder steimDecoder = new DecodeSteim2(reader, numberOfSamples, recordLength);
 * </PRE>
 * 
 * <P>
 * 
 * <PRE>
 *      int numberOfSamples = steimDecoder.getNumberOfSamples();
 *      for (int i = 0; i < numberOfSamples; i++) {
 *          double sample = steimDecoder.getSample(i);
 *      }
 * </PRE>
 * 
 * @see DecoderEncoder
 * @see SteimConstants
 */
public class DecodeSteim2 extends DecodeSteim {

    private static final int numBits = 32;

    private static final int numBitsData = 30;

    private static final int numBitsDnib = 2;

    private static final int thirtyBits = 30;

    private static final int fifteenBits = 15;

    private static final int tenBits = 10;

    private static final int sixBits = 6;

    private static final int fiveBits = 5;

    private static final int fourBits = 4;

    private static final int dnibMask = 3;

    private static final int oneDifference = 1;

    private static final int twoDifferences = 2;

    private static final int threeDifferences = 3;

    private static final int fiveDifferences = 0;

    private static final int sixDifferences = 1;

    private static final int sevenDifferences = 2;

    public DecodeSteim2(EndianReader aReader, int numOfSamples, int length) {
        super(aReader, numOfSamples, length);
    }

    protected void readTypeTwoDifferences() {
        int value = getReader().readInt();
        int dnib = (value >> thirtyBits) & dnibMask;
        int diff = value << numBitsDnib;

        switch (dnib) {
        case oneDifference:
            readBitDifferences(diff, oneDifference, thirtyBits);
            break;
        case twoDifferences:
            readBitDifferences(diff, twoDifferences, fifteenBits);
            break;
        case threeDifferences:
            readBitDifferences(diff, threeDifferences, tenBits);
            break;
        }

    }

    protected void readTypeTwoDifferencesInt() {
        int value = getReader().readInt();
        int dnib = (value >> thirtyBits) & dnibMask;
        int diff = value << numBitsDnib;

        switch (dnib) {
        case oneDifference:
            readBitDifferencesInt(diff, oneDifference, thirtyBits);
            break;
        case twoDifferences:
            readBitDifferencesInt(diff, twoDifferences, fifteenBits);
            break;
        case threeDifferences:
            readBitDifferencesInt(diff, threeDifferences, tenBits);
            break;
        }

    }

    protected void readTypeThreeDifferences() {
        int value = getReader().readInt();
        int dnib = (value >> thirtyBits) & dnibMask;
        int diff = value << numBitsDnib;

        switch (dnib) {
        case fiveDifferences:
            readBitDifferences(diff, 5, sixBits);
            break;
        case sixDifferences:
            readBitDifferences(diff, 6, fiveBits);
            break;
        case sevenDifferences:
            diff = diff << numBitsDnib; // Most signifigant 2-bits ignored
            readBitDifferences(diff, 7, fourBits);
            break;
        }
    }

    protected void readTypeThreeDifferencesInt() {
        int value = getReader().readInt();
        int dnib = (value >> thirtyBits) & dnibMask;
        int diff = value << numBitsDnib;

        switch (dnib) {
        case fiveDifferences:
            readBitDifferencesInt(diff, 5, sixBits);
            break;
        case sixDifferences:
            readBitDifferencesInt(diff, 6, fiveBits);
            break;
        case sevenDifferences:
            diff = diff << numBitsDnib; // Most signifigant 2-bits ignored
            readBitDifferencesInt(diff, 7, fourBits);
            break;
        }
    }

    /**
     * Breaks the value into numOfDiffs differences, each of size sizeOfDiffs.
     * 
     * @param value
     * @param numOfDiffs
     * @param sizeOfDiffs
     */
    private void readBitDifferences(int value, int numOfDiffs, int sizeOfDiffs) {
        for (int i = 0; i < numOfDiffs; i++) {
            //NOTE: this sign extends the value, ie: the first bit becomes the
            // sign
            int diff = value >> (numBits - sizeOfDiffs);
            addToSamples(diff);
            value = value << sizeOfDiffs;
        }
    }

    /**
     * Breaks the value into numOfDiffs differences, each of size sizeOfDiffs.
     * 
     * @param value
     * @param numOfDiffs
     * @param sizeOfDiffs
     */
    private void readBitDifferencesInt(int value, int numOfDiffs,
            int sizeOfDiffs) {
        for (int i = 0; i < numOfDiffs; i++) {
            //NOTE: this sign extends the value, ie: the first bit becomes the
            // sign
            int diff = value >> (numBits - sizeOfDiffs);
            addToIntSamples(diff);
            value = value << sizeOfDiffs;
        }
    }

    protected void retrieveFirstDifference() {
        setFirstDifference(0);
    }
}
