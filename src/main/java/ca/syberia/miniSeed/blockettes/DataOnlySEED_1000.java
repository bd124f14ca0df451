package ca.syberia.miniSeed.blockettes;

import ca.syberia.miniSeed.SeedConstants;
import ca.syberia.util.EndianReader;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class representing a Data Only SEED Blockette 1000.
 *
 */
public class DataOnlySEED_1000 extends DataBlockette implements SeedConstants
{

    //*******************************************************
    // Data blockette encoding Format types, defined by SEED
    //*******************************************************
    public static final int asciiText                                   = 0;
    public static final int bit16Integers                               = 1;
    public static final int bit24Integers                               = 2;
    public static final int bit32Integers                               = 3;
    public static final int ieeeFloats                                  = 4;
    public static final int ieeeDoubles                                 = 5;
    public static final int steim1                                      = 10;
    public static final int steim2                                      = 11;
    public static final int geoscopeMultiPlex24Bit                      = 12;
    public static final int geoscopeMultiPlex16BitGainRanged3BitExponent = 13;
    public static final int geoscopeMultiPlex16BitGainRanged4BitExponent = 14;
    public static final int usNationalNetwork                           = 15;
    public static final int cdsn16BitRanged                             = 16;
    public static final int graefenberg16BitRanged                      = 17;
    public static final int ipgStrasbourg16BitRanged                    = 18;
    public static final int steim3                                      = 19;
    public static final int sro                                         = 30;
    public static final int hglp                                        = 31;
    public static final int dwwssnGainRanged                            = 32;
    public static final int rstn16BitGainRanged                         = 33;


    /**
     * Data encoding format.
     */
    private int encodingFormat;


    /**
     * True if Big Endian binary encoding, false for little endian
     */
    private boolean bigEndian;


    /**
     * Length of the data record in bytes.
     */
    private int dataRecordLength;


    //************************
    // Constructors
    //************************

    /**
     * Construct an empty data only seed record.
     */
    public DataOnlySEED_1000()
    {
    }


    /**
     * Construct a data only seed record from the given encoding.
     * The B1000 length is 4096, version 2.3, and big indian.
     *
     * @param  theEncodingFormat  data encoding for the miniSEED record
     */
    public DataOnlySEED_1000(int theEncodingFormat)
    {
        super(dataOnlyBlockette, defaultVersion);

        setEncodingFormat(theEncodingFormat);
        setBigEndian(true);
        setDataRecordLength(defaultRecordLength);
    }


    /**
     * Construct a MSSeed Blockette from a input stream.
     *
     * @param  shortReader  the reader Short Integer with the extended data in it
     * @param  intReader  the reader Integer with the extended data in it
     * @param  version  the version of this blockette
     */
    public DataOnlySEED_1000(EndianReader shortReader,
                             EndianReader intReader,
                             double version)
    {
        super(dataOnlyBlockette, version);

        setEncodingFormat(shortReader.readByte());
        setBigEndian(shortReader.readByte() == 1);
        setDataRecordLength((int)Math.pow(2, shortReader.readByte()));
    }


    /**
     * Write the data unique to this blockette.  Must pad any spaces.  The type
     * and next blockette offset are written by the calling write method.
     */
    protected void writeBlockette(DataOutputStream stream) throws IOException
    {
        stream.writeByte(getEncodingFormat());
        stream.writeByte(isBigEndian() ? 1 : 0);
        stream.writeByte(getRecordLengthAsPowerOfTwo());
        stream.writeByte(0);
    }


    /**
     * Get a DataOnly_1000 blockette.
     *
     * @param   shortReader  the reader Short Integer stream
     * @param   intReader  the reader Integer stream
     * @param   version  the version of this blockette
     *
     * @return  the data only blockette
     */
    public Blockette clone(EndianReader shortReader,
                           EndianReader intReader,
                           double version)
    {
        return new DataOnlySEED_1000(shortReader, intReader, version);
    }


    /**
     * Get the log base 2 of data record length.
     */
    public int getRecordLengthAsPowerOfTwo()
    {
        int length = getDataRecordLength();
        int powerOfTwo = 0;

        while (length != 1)
        {
            length /= 2;
            powerOfTwo++;
        }

        return powerOfTwo;
    }


    /**
     * Get the encoding format for this seed record.
     *
     * @return encoding format used for this seed record
     */
    public int getEncodingFormat()
    {
        return encodingFormat;
    }


    /**
     * Set the encoding format for this seed record.
     *
     * @param  format  the format to set this seed record to
     */
    public void setEncodingFormat(int format)
    {
        this.encodingFormat = format;
    }


    /**
     * True if the encoding is big endian.
     */
    public boolean isBigEndian()
    {
        return bigEndian;
    }


    /**
     * Set if encoding is big endian.
     */
    public void setBigEndian(boolean aBoolean)
    {
        this.bigEndian = aBoolean;
    }


    /**
     * Get the record length in bytes.
     */
    public int getDataRecordLength()
    {
        return dataRecordLength;
    }


    /**
     * Set the record length in bytes.
     */
    public void setDataRecordLength(int length)
    {
        this.dataRecordLength = length;
    }

}
