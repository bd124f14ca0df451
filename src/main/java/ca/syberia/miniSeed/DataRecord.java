/*
 * Holds one data record: its component id, the fixed binary header fields, the data blockettes,
 * and the raw record bytes. The bytes come in through the stream constructor, and readBinary then
 * parses the header and data blockettes from those bytes using separately chosen endianness for
 * short and int fields. decode or decodeToInt then fill the sample arrays, with encoding and
 * offset taken from a data-only blockette when one is present. Writing goes through
 * ControlHeader.write, which calls writeBlockettes to lay out the id, binary header, blockettes
 * and data.
 */
package ca.syberia.miniSeed;

import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.miniSeed.blockettes.DataBlockette;
import ca.syberia.miniSeed.blockettes.DataExtension_1001;
import ca.syberia.miniSeed.blockettes.DataOnlySEED_1000;
import ca.syberia.miniSeed.blockettes.SampleRate_100;
import ca.syberia.miniSeed.blockettes.Segment;
import ca.syberia.miniSeed.compression.Decode;
import ca.syberia.miniSeed.compression.DecodeSteim1;
import ca.syberia.miniSeed.compression.DecodeSteim2;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.ByteArray;
import ca.syberia.util.EndianReader;
import ca.syberia.util.LittleEndianReader;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class DataRecord 
  extends ControlHeader 
{


  // instance variables

  private ComponentId componentId;
  /**
   * Whole-record bytes that readBinary, readBlockettes and the decoders index into by absolute
   * offset. writeData copies them out unchanged.
   */
  private ByteArray bytes;

  private double recordStartTime;
  private int numberSamples;
  private int sampleRateFactor;
  private int sampleRateMultiplier;
  private short activityFlags;
  private short ioClockFlags;
  private short dataQualityFlags;

  private int numberBlockettes;
  private double timeCorrection;

  private int dataBeginOffset;
  private int firstBlocketteOffset;

  private double version;

  /**
   * samples is filled by decode and intSamples by decodeToInt. Each stays null until its decode
   * call.
   */
  private double[] samples;
  private int[] intSamples;

  /* first difference of this record's samples, as reported by the decoder
   */
  private int m_firstDiff;


  /**
   * Prototype blockettes shared by every DataRecord. Parsing clones them rather than using them
   * directly.
   */
  private static Map blocketteMap = null; // global, static blockette Map


  // constructors
  

  public DataRecord()
  {
    super();

    this.recordStartTime = 0.0;
    this.version = 0.0;

    setComponentId(new ComponentId());
    setSampleRateMultiplier(1);

  }


  /**
   * super(stream) has already reset the stream and read the sequence number. The component id is
   * read next, and the network code only for version 2.3.
   */
  public DataRecord(SeedInputStream stream, byte[] theBytes, double aVersion) 
  {
    super(stream);
    setVersion(aVersion);
    setDataBytes(theBytes);
    setComponentId(new ComponentId(stream,true,false));
    if ( isVersion23() ) { getComponentId().setNetwork(stream.readString(networkIdLength)); }
  }


  public Map getMap()
  {
    // blocketteMap must be assigned before buildHashMap runs, because buildHashMap fills it
    // through getMap.
    if ( blocketteMap == null ) {
      blocketteMap = new HashMap();
      buildHashMap();
    }
    return blocketteMap;
  }


  protected String getControlType()
  {
    return "D";
  }
  
  /**
   * Writes the component id and network, then the binary header with its blockettes, then the raw
   * data bytes, all into the same SeedOutputStream.
   */
  protected void writeBlockettes(SeedOutputStream stream)
  {
    getComponentId().write(stream,true,false);
    getComponentId().writeNetwork(stream);

    DataOutputStream dos = new DataOutputStream(stream);
    writeBinary(dos);
    writeData(dos);

    return;
  }


  protected void buildHashMap()
  {
    getMap().put(new Integer(sampleRateBlockette), new SampleRate_100());
    getMap().put(new Integer(dataExtensionBlockette), new DataExtension_1001());
    getMap().put(new Integer(dataOnlyBlockette), new DataOnlySEED_1000());
  }


  /**
   * The record length comes from the data-only blockette when present, which sets both padding and
   * splitting in ControlHeader.write. Otherwise the default is used.
   */
  public int getRecordLength()
  {
    DataOnlySEED_1000 blockette = getDataOnlySeedBlockette();
    if ( blockette != null )
    {
      return blockette.getDataRecordLength();
    }
    else
    {
      return super.getRecordLength();
    }
  }


  /**
   * Parses the fixed header from the record bytes and then follows the blockette chain. Two
   * readers are used so that short and int fields may differ in endianness.
   */
  public void readBinary(boolean isShortBigEndian, boolean isIntBigEndian)
  {

    // reads from this.bytes, not from the stream

    EndianReader shortReader = getReader(isShortBigEndian);
    EndianReader intReader = getReader(isIntBigEndian);

    if ( isVersion23() ) 
    {
      shortReader.setOffset(dataRecordBinaryOffset);
    } // move to data header position
    else
    {
      shortReader.setOffset(18);
    } // move to data header position

    setRecordStartTime(readTime(shortReader));
    setNumberSamples(shortReader.readUShort());
    setSampleRateFactor(shortReader.readShort());
    setSampleRateMultiplier(shortReader.readShort());
    setActivityFlags(shortReader.readUByte());
    setIOClockFlags(shortReader.readUByte());
    setDataQualityFlags(shortReader.readUByte());
    setNumberBlockettes(shortReader.readUByte());
    shortReader.readInt(); // skip the time correction, read below with intReader
    setDataBeginOffset(shortReader.readUShort());
    setFirstBlocketteOffset(shortReader.readUShort());

    intReader.setOffset(isVersion23() ? dataRecordTimeCorrectionOffset : 38); // time correction field, 20 bytes after the start time
    // The stored integer is in units of 0.0001 s, so 1500 becomes 0.15 s. writeBinary reverses
    // this with a truncating cast.
    setTimeCorrection(intReader.readInt() * 0.0001);

    readBlockettes(shortReader, intReader);

    return;
  }


  /**
   * The blockettes are first written to a scratch stream so that their size is known before the
   * two offsets that precede them are written.
   */
  public void writeBinary(DataOutputStream stream)
  {
    try 
    {
      writeTime(stream, getRecordStartTime());
      stream.writeShort(getNumberSamples());
      stream.writeShort(getSampleRateFactor());
      stream.writeShort(getSampleRateMultiplier());
      stream.writeByte(getActivityFlags());
      stream.writeByte(getIOClockFlags());
      stream.writeByte(getDataQualityFlags());
      // The count written comes from the list size, not from the numberBlockettes field read by
      // readBinary.
      stream.writeByte(getBlocketteList().size());
      stream.writeInt((int) (getTimeCorrection() * 10000));

      SeedOutputStream blocketteStream = new SeedOutputStream(100);
      DataOutputStream blocketteDataOutputStream = new DataOutputStream(blocketteStream);

      writeDataBlockettes(blocketteDataOutputStream);

      int dataOffset = writeOffsets(stream, blocketteStream.size());
      // Padding the blockettes to dataOffset minus the blockette offset makes the data bytes start
      // exactly at dataOffset.
      blocketteStream.padStreamTo(dataOffset - defaultDataBlocketteOffset);

      stream.write(blocketteStream.toByteArray(), 0, blocketteStream.size());
      return;
    }
    catch (java.io.IOException e) 
    {
      throw new SeedWriterException("While writing out the " 
        + "binary header of a " + "DataRecord got an exception: " + e);
    }
  }


  public void writeData(DataOutputStream stream)
  {
    ByteArray dataBytes = getBytes();
    if ( dataBytes == null ) return;
    try 
    {
      dataBytes.write(stream);
      return;
    }
    catch (java.io.IOException e) 
    {
      throw new SeedWriterException("While writing out the " 
        + "data bytes of a " + "DataRecord got an exception: " + e);
    }
  }


  /**
   * Writes the data offset and the first-blockette offset, and returns the data offset. With no
   * blockettes, the blockette offset is 0. For example, 40 bytes of blockettes give ceil(24/64) =
   * 1 extra frame and a data offset of 128, and 100 bytes give 2 frames and 192.
   */
  public int writeOffsets(DataOutputStream stream, int sizeOfBlockettes)
    throws IOException  
  {
    int defaultSizeForBlockettes = 16;
    int dataOffset = defaultDataOffset;
    if ( sizeOfBlockettes == 0 ) 
    {
      stream.writeShort(defaultDataOffset);
      stream.writeShort(0);
    } 
    else if ( sizeOfBlockettes <=  defaultSizeForBlockettes) 
    {
      stream.writeShort(defaultDataOffset);
      stream.writeShort(defaultDataBlocketteOffset);
    } 
    else 
    {
      int numberOfFrames = (int) Math.ceil((sizeOfBlockettes - defaultSizeForBlockettes)/64.0D);
      dataOffset = (numberOfFrames + 1) * 64;
      stream.writeShort(dataOffset);
      stream.writeShort(defaultDataBlocketteOffset);
    }
    return dataOffset;
  }


  /**
   * Walks numberBlockettes blockettes, starting at firstBlocketteOffset. Each one begins with its
   * type and the absolute offset of the next one.
   */
  public void readBlockettes(EndianReader shortReader, EndianReader intReader)
  {
    int offset = getFirstBlocketteOffset(); // offset of first blockette
    int numberOfBlockettes = getNumberBlockettes();

    for (int i = 0; i < numberOfBlockettes; i++)
    { 
      shortReader.setOffset(offset);
      // After the two unsigned shorts are read, shortReader sits at offset + 4, so both readers
      // start the blockette body at the same place.
      intReader.setOffset(offset + 4);
      int blocketteType = shortReader.readUShort();
      try 
      {
        DataBlockette blockette = getBlankInstanceOfDataBlockette(blocketteType);
        if ( blockette == null ) 
        { 
          throw new SeedReaderException("Invalid/Unsupported data blockette: " 
                                        + blocketteType + " found in the volume "
                                        + getSequenceNumber() + " header at byteNum: "
                                        + offset); 
        }
        int offsetToNextDataBlockette = shortReader.readUShort();
        // A zero next-offset is accepted only on the last blockette.
        if ( (i < numberOfBlockettes - 1 ) && (offsetToNextDataBlockette == 0) ) 
        { 
          throw new SeedReaderException("There should be " + getNumberBlockettes() 
                                  + " of data blockettes.  "
                                  + "After blockette " + i + "(at byte Num: " + offset 
                                  + " in volume: " + getSequenceNumber() 
                                  + " the offset to the next data blockette is 0");
        }
        offset = offsetToNextDataBlockette;
        addBlockette(blockette.clone(shortReader, intReader, version));
      } // end of try
      catch (NumberFormatException e) 
      {
        throw new SeedReaderException("Number Format Exception in blockette: " 
                                    + blocketteType + " found in the volume " 
                                    + getSequenceNumber() 
                                    + " header around byteNum: " 
                                    + shortReader.getOffset());
      }
    } // end of for
    return;
  }


  public void writeDataBlockettes(DataOutputStream stream) 
    throws IOException
  {
    Iterator i = getBlocketteList().iterator();
    DataBlockette dataBlockette;
    while (i.hasNext()) 
    {
      dataBlockette = (DataBlockette) i.next();
      // The flag is true only for the final blockette.
      dataBlockette.write(stream, !i.hasNext());
    }
    return;
  }


  public Segment createSegment()
  {
    Segment aSegment = new Segment(getSamples(), 
                                   getRecordStartTime(), 
                                   getNumberSamples(), 
                                   getSampleRatePerSecond(),
                                   0.0, 0.0);
    aSegment.recalcMinMaxSamples();
    return aSegment;
  }


  public void decode(Decode decoder)
  {

    decoder = checkIfDataOnlySeedBlockette(decoder);

    try 
    {
      // The decoder passed in is used only when there is no data-only blockette. Reader errors are
      // rethrown with this record's sequence number added.
      setSamples(decoder.decode());
    }
    catch (SeedReaderException e)
    {
      throw new SeedReaderException("In DataRecord number: " + getSequenceNumber() + " got error: " + e);
    }
    return;
  }


  public void decodeToInt(Decode decoder)
  {

    decoder = checkIfDataOnlySeedBlockette(decoder);

    try 
    {
      setIntSamples(decoder.decodeToInt());
      // The first difference is read from the decoder after decodeToInt, so it describes this
      // record's decoded data.
      setFirstDifference(decoder.getFirstDifference());
    }
    catch (SeedReaderException e)
    {
      throw new SeedReaderException("In DataRecord number: " + getSequenceNumber() + " got error: " + e);
    }
    return;
  }

  /* Set the m_firstDiff member variable.
   * This is the value of only the first difference in this data record. 
   */
  private void setFirstDifference(int firstDiff)
  {
     m_firstDiff = firstDiff;
  }


  public int getFirstDifference()
  {
    return m_firstDiff;
  }


  /**
   * Reads the packed time and formats it for SeedInputStream.readTime. For example, year 2005, day
   * 32, 4:05:06 and fraction 123 become "2005,032,04:05:06.0123". The byte after the seconds is
   * skipped, and writeTime writes 0 there.
   */
  public static double readTime(EndianReader reader)
  {
    int year = reader.readUShort();
    int days = reader.readUShort();
    int hours = reader.readUByte();
    int minutes = reader.readUByte();
    int seconds = reader.readUByte();
    reader.readByte();
    int fractionOfSeconds =reader.readUShort();
    String aString = year + "," + padZeros(days,3) + "," + 
                                padZeros(hours,2) + ":" + padZeros(minutes,2) + ":" +
                                padZeros(seconds,2) + "." + padZeros(fractionOfSeconds,4);
    return SeedInputStream.readTime(aString);
  }


  public void writeTime(DataOutputStream stream, double timeInSecs)
    throws IOException
  {
    // For example, 1.23456 s gives 12346 tenths of a millisecond. That is 1234 ms for the
    // calendar, with fraction 2346 under second 1.
    long timeAsLong = Math.round(timeInSecs * 10000); // to the nearest tenth of a millisecond
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    // Floor division and modulo keep the fraction non-negative before the epoch. For example, -0.5
    // s gives second 59 of the previous minute and a fraction of 5000.
    calendar.setTimeInMillis(Math.floorDiv(timeAsLong, 10));
    int tenthsOfMillis = Math.floorMod(timeAsLong, 10000);

    stream.writeShort(calendar.get(Calendar.YEAR));
    stream.writeShort(calendar.get(Calendar.DAY_OF_YEAR));
    stream.writeByte(calendar.get(Calendar.HOUR_OF_DAY));
    stream.writeByte(calendar.get(Calendar.MINUTE));
    stream.writeByte(calendar.get(Calendar.SECOND));
    stream.writeByte(0);
    stream.writeShort(tenthsOfMillis);

    return;
  }


  public DataBlockette getBlankInstanceOfDataBlockette(int type)
  {
    return (DataBlockette) getMap().get(new Integer(type));
  }


  /**
   * The big-endian reader wraps the ByteArray. The little-endian reader is given the underlying
   * array and its starting offset.
   */
  public EndianReader getReader(boolean isBigEndian) 
  {
    if ( isBigEndian ) 
      { return new BigEndianReader(getBytes()); }
    else {
      return new LittleEndianReader(getBytes().getArray(), getBytes().getOffset()); 
    }
  }


  // accessors

  public void setSamples(double[] newSamples)
  {
    this.samples = newSamples;
  }


  public void setIntSamples(int[] newSamples) 
  {
    this.intSamples = newSamples;
  }


  public double[] getSamples() 
  {
    return this.samples;
  }

  
  public int[] getIntSamples() 
  {
    return this.intSamples;
  }


  public ByteArray getBytes()
  {
    return this.bytes;
  }


  public void setDataBytes(byte[] someBytes)
  {
    setDataBytes(new ByteArray(someBytes, 0, someBytes.length));
  }


  public void setDataBytes(ByteArray someBytes)
  {
    this.bytes = someBytes;
  }


  public void setComponentId(ComponentId aComponentId) 
  {
    this.componentId = aComponentId;
  }


  public ComponentId getComponentId() 
  {
    return this.componentId;
  }


  public void setVersion(double aDouble)
  {
    this.version = aDouble;
  }


  public double getVersion()
  {
    return this.version;
  }


  public boolean isVersion23()
  {
    // This is an exact double comparison, so only a version stored as 2.3 takes the version-2.3
    // offsets and network handling.
    return ( getVersion() == 2.3 );
  }


  public double getRecordStartTime()
  {
    DataExtension_1001 dataExtension = (DataExtension_1001) getFirstInstanceOfBlockette(dataExtensionBlockette);
    if ( dataExtension != null )
    {
      // The data extension blockette's microseconds refine the header time. For example, 250 adds
      // 0.00025 s.
      double extraMicrosec = dataExtension.getMicroSec() / 1000000.0;
      return this.recordStartTime + extraMicrosec;
    }
    else
    {
      return this.recordStartTime;
    }
  }


  public double getRecordEndTime()
  {
    if (getSampleRatePerSecond() != 0.0)
    {
      // For example, 100 samples at 20 per second end 5 s after the start. A zero rate yields the
      // start time.
      return getRecordStartTime() + getNumberSamples() / getSampleRatePerSecond();
    }
    else
    {
      return getRecordStartTime();
    }
  }


  public void setRecordStartTime(double _recordStartTime) 
  // time in seconds since epoch
  {
    this.recordStartTime = _recordStartTime;
  }


  public int getNumberSamples()
  {
    return numberSamples;
  }


  public void setNumberSamples(int number) 
  {
    this.numberSamples = number;
  }


  private int getSampleRateFactor()
  {
    return this.sampleRateFactor;
  }


  /**
   * A sample rate blockette overrides the header fields. Otherwise, a negative factor or
   * multiplier acts as a divisor: 20 and 1 give 20, -10 and 1 give 0.1, 10 and -2 give 5, and -10
   * and -2 give 0.05.
   */
  public double getSampleRatePerSecond()
  {
    SampleRate_100 sampleRate = (SampleRate_100) getFirstInstanceOfBlockette(sampleRateBlockette);
    if (sampleRate != null)
    {
      return sampleRate.getSampleRate();
    }
    else
    {
      double rate = getSampleRateFactor();
      int multiplier = getSampleRateMultiplier();

      if (rate < 0) 
      {
        if (multiplier < 0) 
          { rate = 1.0 / (rate * multiplier); }
        else
          { rate = ((-1 * multiplier) / rate); }
      }
      else
      {
        if (multiplier < 0) 
          { rate = ((-1.0 * rate) / multiplier); }
        else
          { rate = (rate * multiplier); }
      }
      return rate;
    }
  }


  public void setSampleRateFactor(int factor) 
  {
    this.sampleRateFactor = factor;
  }


  public int getSampleRateMultiplier()
  {
    return this.sampleRateMultiplier;
  }


  public void setSampleRateMultiplier(int multiplier) 
  {
    this.sampleRateMultiplier = multiplier;
  }


  public short getActivityFlags()
  {
    return this.activityFlags;
  }


  public void setActivityFlags(short flags) 
  {
    this.activityFlags = flags;
  }


  public short getIOClockFlags()
  {
    return this.ioClockFlags;
  }


  public void setIOClockFlags(short flags) 
  {
    this.ioClockFlags = flags;
  }


  public short getDataQualityFlags()
  {
    return this.dataQualityFlags;
  }


  public void setDataQualityFlags(short flags) 
  {
    this.dataQualityFlags = flags;
  }


  public int getNumberBlockettes()
  {
    return this.numberBlockettes;
  }


  public void setNumberBlockettes(int number) 
  {
    this.numberBlockettes = number;
  }


  public double getTimeCorrection()
  {
    return this.timeCorrection;
  }


  public void setTimeCorrection(double correction) 
  {
    this.timeCorrection = correction;
  }


  public int getDataBeginOffset()
  {
    return this.dataBeginOffset;
  }


  public void setDataBeginOffset(int offset) 
  {
    this.dataBeginOffset = offset;
  }


  public int getFirstBlocketteOffset() 
  {
    return this.firstBlocketteOffset;
  }


  public void setFirstBlocketteOffset(int offset) 
  {
    this.firstBlocketteOffset = offset;
  }


  /**
   * When a data-only blockette exists, this replaces the decoder with a Steim1 or Steim2 decoder.
   * That decoder reads from dataBeginOffset in the blockette's byte order. Any other encoding
   * raises SeedReaderException, and without the blockette the given decoder is returned unchanged.
   */
  private Decode checkIfDataOnlySeedBlockette(Decode decoder)
  {


    DataOnlySEED_1000 blockette = getDataOnlySeedBlockette();
    if (blockette != null) 
    {
      EndianReader reader;
      switch (blockette.getEncodingFormat()) 
      {
        case DataOnlySEED_1000.steim1 :
          reader = getReader(blockette.isBigEndian());
          reader.setOffset(getDataBeginOffset());
          decoder = new DecodeSteim1(reader,
              getNumberSamples(),
              blockette.getDataRecordLength());
          break;
        case DataOnlySEED_1000.steim2 :
          reader = getReader(blockette.isBigEndian());
          reader.setOffset(getDataBeginOffset());
          decoder = new DecodeSteim2(reader,
              getNumberSamples(),
              blockette.getDataRecordLength());
          break;
        default :
          throw new SeedReaderException(
              "This program can't decode using the Data Only SEED encoding code " +
              blockette.getEncodingFormat() +
              " found in the volume " + getSequenceNumber());
      } // end of switch
    } // end of if (blockette != null)
    return decoder;
  }


  private DataOnlySEED_1000 getDataOnlySeedBlockette()
  {
    return (DataOnlySEED_1000) getFirstInstanceOfBlockette(dataOnlyBlockette);
  }


  /**
   * Left-pads with zeros to the given width, so 5 with width 3 gives "005". Longer values are
   * returned unchanged.
   */
  private static String padZeros(int value, int length) 
  {
    String aString  = Integer.toString(value);
    if ( aString.length() < length ) 
      { aString = getZeros(length - aString.length()) + aString; }
    return aString;
  }


  private static String getZeros(int length) 
  {
    String aString = "";
    for ( int i = 0; i < length; i++ ) 
      { aString += "0"; }
    return aString;
  }


} // end of class DataRecord
