package ca.syberia.miniSeed.compression;

import ca.syberia.miniSeed.DataRecord;
import ca.syberia.miniSeed.SeedConstants;
import ca.syberia.miniSeed.SeedWriterException;
import ca.syberia.miniSeed.blockettes.DataOnlySEED_1000;
import ca.syberia.miniSeed.blockettes.SampleRate_100;
import ca.syberia.miniSeed.blockettes.Segment;
import ca.syberia.util.BigEndianWriter;
import ca.syberia.util.EndianWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes samples and generates miniSEED data records.
 * <P>
 * 
 * <PRE>
 * To encode samples:
 *      EncodeSteim encoder = new EncodeSteim(samplesAsDoubles,numberSamples,4096);
 *      encoder.encode();
 * </PRE>
 * 
 * <P>
 * get the list of DataRecord objects:
 * 
 * <PRE>
 *      List dataRecords = encoder.getDataRecords();
 * </PRE>
 * 
 * @see DecodeSteim2
 * @see DecoderEncoder
 * @see SteimConstants
 */

public class EncodeSteim extends DecoderEncoder implements SeedConstants,
        SteimConstants {

    private final static double maxMultiplicationFactor = Math.pow(2, 15) - 1;

    private List dataRecords = new ArrayList();

    private int lastSample = 0;

    private int firstSampleInFrame = 0;

    private int sampleCountForLastDataRecord = 0;

    private double sampleRate = 0.00;

    /**
     * Used to help compute the sample rate multiplication factor.
     */
    private int multiplicationFactor;

    /**
     * Constructs the EncodeSteim with the array of samples that you want to
     * write out. The numbers are the subtracted from each other. The resulting
     * differences are written out to a miniSEED record.
     * <P>
     * The length of the miniSEED record is also needed.
     * 
     * @param values
     *            The values of the samples
     * @param numSamples
     *            The number of samples
     * @param length
     *            The length of the data record
     */
    public EncodeSteim(double[] values, int numSamples, int length) {
        super(numSamples, length);

        setSamples(values);
    }

    /**
     * Constructs the EncodeSteim with the array of samples that you want to
     * write out. The numbers are the subtracted from each other. The resulting
     * differences are written out to a miniSEED record.
     * <P>
     * The length of the miniSEED record is also needed.
     * 
     * @param values
     *            The values of the samples
     * @param numSamples
     *            The number of samples
     * @param length
     *            The length of the data record
     */
    public EncodeSteim(int[] values, int numSamples, int length) {
        super(numSamples, length);

        setIntSamples(values);
    }

    /**
     * Constructs the EncodeSteim with the Segment that you want to write out.
     * 4096 is used by default for the miniSEED record length.
     * 
     * @param segment
     *            The segment holding the samples and sample rate
     */
    public EncodeSteim(Segment segment) {
        this(segment.getSamples(), segment.getSampleCount(), defaultRecordLength);
        setSampleRate(segment.getSampleRate());
    }

    /**
     * Performs the encoding of the array of samples.
     * 
     */
    public void encode() {

        setMultiplicationFactor(calculateMultiplicationFactorForSamples());
        multiplyOutSamples();
        Differences differences = new Differences();
        setFirstSampleInFrame((int) getSample(0));

        for (int i = 0; i < getSamples().length; i++) {
            int diff = (int) getSample(i) - getLastSample();
            differences.addDifference(diff);
            setLastSample((int) getSample(i));
        }

        differences.writeOutDifferences(true);
        differences.writeOutControlCodes();
        differences.flushOut(); // this will close out the last dataRecord

        correctNumberOfSamples("Steim1", true);
    }

    /**
     * Performs the encoding of the array of samples.
     * 
     */
    public void encodeFromInt() {

        setMultiplicationFactor(1);
        Differences differences = new Differences();
        setFirstSampleInFrame(getIntSample(0));

        for (int i = 0; i < getIntSamples().length; i++) {
            int diff = getIntSample(i) - getLastSample();
            differences.addDifference(diff);
            setLastSample(getIntSample(i));
        }

        differences.writeOutDifferences(true);
        differences.writeOutControlCodes();
        differences.flushOut(); // this will close out the last dataRecord

        correctNumberOfIntSamples("Steim1", true);
    }

    /**
     * Computes the number to multiple the samples by. Currently the largest
     * value used without over flowing is chosen. A sample rate multiplication
     * factor of 1 indicates that multiplication factor is not needed.
     * 
     * @return The multiplication factor.
     */
    public int calculateMultiplicationFactorForSamples() {

        double maxValue = 0.0;
        boolean needsAMultiplicationFactor = false;

        for (int i = 0; i < getSamplesLength(); i++) {
            double sample = getSample(i);
            if (Math.abs(sample) > maxValue) {
                maxValue = Math.abs(sample);
            }
            if (!needsAMultiplicationFactor) {
                if (sample != Math.rint(sample)) {
                    needsAMultiplicationFactor = true;
                }
            }
        }

        if (!needsAMultiplicationFactor) return 1;
        if (maxValue < 1.0) return (int) maxMultiplicationFactor;

        // at least 1: a factor of 0 would make every sample 0
        return Math.max(1, (int) Math.rint(maxMultiplicationFactor / maxValue));
    }

    /**
     * If a multiplication factor is needed as the steim data is written out
     * then perform it here.
     */
    private void multiplyOutSamples() {

        if (getMultiplicationFactor() == 1) return;

        double[] multipliedSamples = new double[getNumberOfSamples()];
        for (int i = 0; i < getSamplesLength(); i++) {
            multipliedSamples[i] = getSample(i) * getMultiplicationFactor();
        }
        setSamples(multipliedSamples);
    }

    /**
     * Gets the List of DataReocrds that were created.
     * 
     * @return List of DataRecords
     */
    public List getDataRecords() {
        return dataRecords;
    }

    /**
     * Gets the DataRecord at index.
     * 
     * @param index
     *            The index
     * 
     * @return DataRecord.
     */
    public DataRecord getDataRecord(int index) {
        return (DataRecord) dataRecords.get(index);
    }

    /**
     * Creates a DataRecord from the bytes of all frames written so far,
     * writing the first and last samples into them, and prepares for the next
     * data record.
     * 
     * @param bytes
     * @param lastSampleWritten
     */
    public void addBytes(byte[] bytes, int lastSampleWritten) {

        if (this.getNumberSamplesInDataRecord() == 0) return;

        // Write out the first and last samples.
        EndianWriter writer = new BigEndianWriter(bytes);
        writer.setOffset(4);
        writer.writeInt(getFirstSampleInFrame());
        writer.writeInt(lastSampleWritten);

        DataRecord aDataRecord = new DataRecord();
        aDataRecord.setDataBytes(bytes);
        aDataRecord.setNumberSamples(getNumberSamplesInDataRecord());
        aDataRecord.setSampleRateMultiplier(getDataRecordMultiplicationFactor());
        aDataRecord.addBlockette(getDataOnlySeedBlockette());
        getDataRecords().add(aDataRecord);

        if (getSamples() != null) {
            if (getSampleCount() < getSamples().length) {
                int lastDifference = (int) getSample(getSampleCount())
                        - lastSampleWritten;
                setFirstSampleInFrame(lastSampleWritten + lastDifference);
            }
            setSampleCountForLastDataRecord(getSampleCount());
        } else if (getIntSamples() != null) {
            if (getIntSampleCount() < getIntSamples().length) {
                int lastDifference = getIntSample(getIntSampleCount())
                        - lastSampleWritten;
                setFirstSampleInFrame(lastSampleWritten + lastDifference);
            }
            setSampleCountForLastDataRecord(getIntSampleCount());
        }
    }

    public void setSampleCountForLastDataRecord(int number) {
        sampleCountForLastDataRecord = number;
    }

    public int getSampleCountForLastDataRecord() {
        return sampleCountForLastDataRecord;
    }

    public int getNumberSamplesInDataRecord() {
        return getSampleCount() - getSampleCountForLastDataRecord();
    }

    public void setLastSample(int sample) {
        lastSample = sample;
    }

    public int getLastSample() {
        return lastSample;
    }

    public void setSampleRate(double rate) {
        sampleRate = rate;
    }

    public SampleRate_100 getSampleRateBlockette() {
        return new SampleRate_100(sampleRate);
    }

    public DataOnlySEED_1000 getDataOnlySeedBlockette() {
        DataOnlySEED_1000 blockette = new DataOnlySEED_1000(DataOnlySEED_1000.steim1);
        blockette.setDataRecordLength(getRecordLength());
        return blockette;
    }

    public void setFirstSampleInFrame(int sample) {
        firstSampleInFrame = sample;
    }

    /**
     * Gets the first sample of the current data record.
     * 
     * @return the first sample
     */
    public int getFirstSampleInFrame() {
        return firstSampleInFrame;
    }

    /**
     * Returns the correct DataRecordMultiplicationFactor that will need to be
     * written into the data record.
     * 
     * @return DataRecordMultiplicationFactor
     */
    public int getDataRecordMultiplicationFactor() {

        if (multiplicationFactor == 1) return 1;
        return -1 * multiplicationFactor;
    }

    public int getMultiplicationFactor() {
        return multiplicationFactor;
    }

    private void setMultiplicationFactor(int aMultiplicationFactor) {
        multiplicationFactor = aMultiplicationFactor;
    }

    /**
     * Gets the number of Frames that make up a miniSEED Data record, not
     * counting the 64 byte header.
     * 
     * @return the number of frames
     */
    public int getNumberOfFrames() {
        return (getRecordLength() - defaultDataOffset) / numberBytesPerFrame;
    }

    public class Differences {

        int maxDifferences = 0;

        int maxControlCodes = 0;

        EndianWriter writer;

        int widthOfDifferences = 0;

        int numberDifferencesSinceWrite;

        int numberControlCodesSinceWrite;

        int numberFramesWritten = 0;

        int lastSampleWritten;

        int[] differences;

        byte[] bytes;

        ControlCodeInfo controlCodes;

        public Differences() {
            setMaxControlCodes(numberElementsPerFrame);
            setMaxDifferences(4);
            differences = new int[getMaxDifferences()];
            setupWriter();
        }

        public void addDifference(int diff) {

            if (diff <= max8BitPositiveNum && diff >= max8BitNegativeNum) {
                addDifference(diff, 1);
            } else if (diff <= max16BitPositiveNum
                    && diff >= max16BitNegativeNum) {
                addDifference(diff, 2);
            } else {
                addDifference(diff, 4);
            }
        }

        /**
         * Writes out the control codes to the current data frame. the control
         * codes control how the differences are decoded. They specify how many
         * differences, and the bit width, of the difference.
         */
        public void writeOutControlCodes() {

            controlCodes.setControlCode(0, noDifferences);

            getWriter()
                    .setOffset(writerOffsetForTheBeginngOfThisFrame());

            try {
                getWriter().write(controlCodes.writeControlCodes());
            } catch (UnhandledDDLException e) {
                throw new SeedWriterException(
                        "Problem writing out for dataRecord: "
                                + getDataRecords().size() + " in Frame: "
                                + numberFramesWritten
                                + " in writting out the control codes.  "
                                + "The excecption is: " + e.getMessage());
            }

            numberFramesWritten++;
            numberControlCodesSinceWrite = 0;
            setupWriter();
        }

        /**
         * Writes out the Byte, Int, or short differences and the control code
         * to the data record.
         * 
         * @param allDifferencs indicating all differences.
         */
        public void writeOutDifferences(boolean allDifferencs) {

            switch (numberDifferencesSinceWrite) {
            case 1:
                addControlCode(typeThreeDifferences);
                writeOutAsInt();
                resetDifferences();
                break;
            case 2:
                addControlCode(typeTwoDifferences);
                writeOutAsShort();
                resetDifferences();
                break;
            case 3:
                addControlCode(typeTwoDifferences);
                writeOutAsShort();
                resetDifferences();
                setLastSampleWritten(getLastSampleWritten() - differences[2]);
                addDifference(differences[2]);
                if (allDifferencs) {
                    addControlCode(typeThreeDifferences);
                    writeOutAsInt();
                    setLastSampleWritten(getLastSample());
                }
                break;
            case 4:
                addControlCode(fourDifferences);
                writeOutAsBytes();
                resetDifferences();
                break;
            default:
                throw new SeedWriterException(
                        "An internal error while writing"
                                + "for dataRecord: " + getDataRecords().size()
                                + " in Frame: " + numberFramesWritten
                                + " in writting out the differences."
                                + "  Got number of differences since a write: "
                                + numberDifferencesSinceWrite);
            }
        }

        /**
         * Turns the frames written so far into a data record and starts over
         * with the first frame.
         */
        public void flushOut() {
            addBytes(bytes, getLastSampleWritten());
            numberFramesWritten = 0;
        }

        private void setupWriter() {

            if (numberFramesWritten == getNumberOfFrames()) flushOut();

            if (numberFramesWritten == 0) {
                setLastSampleWritten(0);
                bytes = new byte[numberBytesPerFrame * getNumberOfFrames()];
                writer = new BigEndianWriter(bytes);
            }
            controlCodes = new ControlCodeInfo(getMaxControlCodes(), bitsPerDecompressFlag);

            // skip the control code word at the start of the frame
            getWriter().setOffset(
                    writerOffsetForTheBeginngOfThisFrame()
                            + 4);
            numberControlCodesSinceWrite = 1; // allocated for the control
                                              // code word
            if (numberFramesWritten == 0) {
                // the first frame also holds the first and last samples
                getWriter()
                        .setOffset(
                                writerOffsetForTheBeginngOfThisFrame()
                                        + 12);

                addControlCode(noDifferences);
                addControlCode(noDifferences);
            }
        }

        private void addDifference(int diff, int width) {

            if ((getWidthOfDifferences() + width) > getMaxDifferences())
                writeOutDifferences(false);

            if ((getWidthOfDifferences() + width) > getMaxDifferences())
                writeOutDifferences(false);

            differences[numberDifferencesSinceWrite++] = diff;
            addToWidthOfDifferences(width);
        }

        private void addControlCode(int controlCode) {
            if (numberControlCodesSinceWrite >= getMaxControlCodes())
                writeOutControlCodes();

            controlCodes.setControlCode(numberControlCodesSinceWrite++,
                    controlCode);
        }

        private void writeOutAsBytes() {

            for (int i = 0; i < 4; i++) {
                getWriter().writeByte((byte) differences[i]);
                incrementSampleCount();
                incrementIntSampleCount();
            }
        }

        private void writeOutAsShort() {

            for (int i = 0; i < 2; i++) {
                getWriter().writeShort((short) differences[i]);
                incrementSampleCount();
                incrementIntSampleCount();
            }
        }

        private void writeOutAsInt() {

            getWriter().writeInt(differences[0]);
            incrementSampleCount();
            incrementIntSampleCount();
        }

        private void resetDifferences() {
            numberDifferencesSinceWrite = 0;
            setLastSampleWritten(getLastSample());
            setWidthOfDifferences(0);
        }

        public void setLastSampleWritten(int sample) {
            lastSampleWritten = sample;
        }

        public int getLastSampleWritten() {
            return lastSampleWritten;
        }

        private EndianWriter getWriter() {
            return writer;
        }

        private int writerOffsetForTheBeginngOfThisFrame() {
            return numberBytesPerFrame * numberFramesWritten;
        }

        private int getWidthOfDifferences() {
            return widthOfDifferences;
        }

        private void addToWidthOfDifferences(int width) {
            setWidthOfDifferences(getWidthOfDifferences() + width);
        }

        private void setWidthOfDifferences(int width) {
            widthOfDifferences = width;
        }

        private void setMaxDifferences(int number) {
            maxDifferences = number;
        }

        private int getMaxDifferences() {
            return maxDifferences;
        }

        private void setMaxControlCodes(int number) {
            maxControlCodes = number;
        }

        private int getMaxControlCodes() {
            return maxControlCodes;
        }
    }
}
