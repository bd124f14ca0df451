package ca.syberia.miniSeed.blockettes;

import ca.syberia.miniSeed.SeedConstants;
import ca.syberia.miniSeed.SeedInputStream;
import ca.syberia.miniSeed.SeedOutputStream;
import ca.syberia.miniSeed.SeedReaderException;

import java.util.Iterator;
import java.util.List;

/**
 * A Class representing a Seed Blockette.
 *
 */
public class Blockette implements SeedConstants
{

    /**
     * Type of blockette
     */
    private int type;

    /**
     * Length of the blockette.
     */
    private int blocketteLength;

    /**
     * Version number of the blockette.
     */
    private double version;


    //************************
    // Constructors
    //************************

    /**
     * Construct a Blockette with obsolute SEED information.
     * Mainly used as a sort of factory for creating actual Blockettes.
     */
    public Blockette()
    {
    }

    /**
     * Construct a Version 2.3 Blockette of a certain type.
     *
     * @param  aType  type of the Blockette
     */
    public Blockette(int aType)
    {
        this(aType, 0, defaultVersion);
    }

    /**
     * Construct a Blockette of a certain type, length, and version.
     *
     * @param  aType  type of the Blockette
     * @param  aLength  length of the Blockette
     * @param  aVersion  version of the Blockette
     */
    public Blockette(int aType, int aLength, double aVersion)
    {
        setVersion(aVersion);
        setType(aType);
        setBlocketteLength(aLength);
    }


    /**
     * Returns a Blockette that a concrete SubClass can use
     * to be copies of themselves.
     * This implementation doesn't provide any useful functionality.
     *
     * @param   stream  the input stream to read the extended data from
     * @param  length  length of the blockette
     * @param  versionOfBlockette  Version of this blockette
     *
     * @return the cloned blockette
     *
     */
    public Blockette clone(SeedInputStream stream, int length, double versionOfBlockette)
    {
        return new Blockette(0, length, versionOfBlockette);
    }



    public void write(SeedOutputStream stream)
    {
        SeedOutputStream blocketteStream = new SeedOutputStream(100);
        writeBlockette(blocketteStream);
        blocketteStream.flush();

        int length = blocketteStream.size() + blocketteTypeLength + lengthOfBlocketteLength;

        if (length > maxBlocketteLength)
        {
            splitBlockette(stream, length);
            return;
        }

        stream.writeInteger(getType(), blocketteTypeLength);
        stream.writeInteger(length, lengthOfBlocketteLength);

        stream.writeStream(blocketteStream);
    }


    /**
     * Write the records that constitute the blockette to the stream.
     * If required divide up the data so that the blockette length
     * is 9999 bytes or less.
     *
     * @param   stream - the stream to write to.
     * @param   length - length blockette should be
     *
     */
    protected void splitBlockette(SeedOutputStream stream, int length)
    {
        Iterator i = splitBlockette(length).iterator();

        while (i.hasNext())
        {
            Blockette blockette = (Blockette)i.next();
            blockette.write(stream);
        }
    }


    /**
     * Split the blockette up into a number of blockettes that fit
     * the required length of 9999 bytes or less.
     * By default an exception is thrown.  Sublcasses should override
     * if they need special preprocessing like copying.
     *
     * @param   length - length blockette should be
     *
     * @return  the new blockettes
     *
     */
    protected List splitBlockette(int length)
    {
        throw new SeedReaderException("A Blockette of type: " + getType() +
                                      " has a length of: " + length +
                                      " and that is greater than the maximum size:" +
                                      maxBlocketteLength +
                                      " that this blockette can contain");
    }


    /**
     * Write the records that constitute the blockette to the stream.
     * Overridden by Blockette subclasses.
     */
    protected void writeBlockette(SeedOutputStream stream)
    {
    }

    public boolean isVersion23()
    {
        // BUG: the equals operator should not be used to compare doubles!
        return getVersion() == 2.3;
    }

    //************************
    // Attribute Accessors
    //************************
    /** set the version of the Blockette */
    public void setVersion(double aVersion)
    {
        version = aVersion;
    }

    /** return the version of the Blockette */
    public double getVersion()
    {
        return version;
    }

    /** set the type of the Blockette */
    public void setType(int aType)
    {
        type = aType;
    }

    /** return the type of the Blockette */
    public int getType()
    {
        return type;
    }

    /** set the length of the Blockette */
    public void setBlocketteLength(int length)
    {
        blocketteLength = length;
    }

    /**
     * return the length of the Blockette
     *
     * @return length of the Blockette
     */
    public int getBlocketteLength()
    {
        return blocketteLength;
    }

    protected void printBytes(byte []bytes, int startByte, int length)
    {
        System.out.println("Starting at bytes" + startByte);
        for (int i = startByte ; i < startByte + length ; i++)
        {
            System.out.println("Byte[" + i + "]: " + bytes[i]);
        }
    }

    public static boolean equalsCheckingNull(Object object1, Object object2)
    {
        return (object1 == null && object2 == null) ||
            (object1 != null && object1.equals(object2));
    }


    /**
     * double values expected to be integers with three decimal places.
     */
    public static boolean equalTimes(double time1, double time2)
    {
        return equalDoubles(time1, time2);
    }


    public static boolean equalDoubles(double double1, double double2)
    {
        return equalDoubles(double1, double2, 9.9999999999e-05);
    }


    public static boolean equalDoubles(double double1, double double2, double delta)
    {
        return Math.abs(double1 - double2) < delta;
    }



    //************************
    // Objects methods
    //************************

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if (!(anObject instanceof Blockette))
        {
            return false;
        }

        Blockette aBlockette = (Blockette)anObject;

        return aBlockette.getType() == getType() &&
            aBlockette.getVersion() == getVersion()
            ;
    }


}
