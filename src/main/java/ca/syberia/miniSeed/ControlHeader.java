/*
 * Base for SEED headers that keeps an ordered list of blockettes plus a sequence number, and reads
 * or writes them as fixed-size records. On input, the stream constructor reads the sequence number
 * first. buildControlHeader then reads each blockette's type and length, and clones a prototype
 * taken from the subclass's getMap. On output, write emits the sequence number, the control type
 * and the subclass's blockettes. It then either pads the bytes to one record or splits them into
 * several records. createSequenceNumber does the same write into a scratch stream to count how
 * many records the header will use.
 */
package ca.syberia.miniSeed;

import ca.syberia.miniSeed.blockettes.Blockette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ControlHeader
  implements SeedConstants
{
  /**
   * Order matters: blockettes are written in this order, and getBlocketteListAfter and
   * writeBlocketteListOfType walk it.
   */
  private List blocketteList;
  private int sequenceNumber;


  public ControlHeader() 
  {
    blocketteList = new ArrayList();
    sequenceNumber = 0;
  }


  public ControlHeader(SeedInputStream stream) 
  {
    this();
    readSequenceNumber(stream);
  }


  abstract protected Map getMap();


  abstract protected void buildHashMap();


  abstract protected String getControlType();


  abstract protected void writeBlockettes(SeedOutputStream stream);


  /**
   * The stream should hold only this header. makeVolumesCorrectSize measures the whole stream and,
   * when splitting, copies and resets all of it, so resizing before every blockette is written
   * would pad or split too early.
   */
  public void write(SeedOutputStream stream)
  {
    writeToStream(stream);
    makeVolumesCorrectSize(stream); // needs to be last
  }


  private void writeToStream(SeedOutputStream stream)
  {
    // The two characters written after the number are later read back by breakupIntoVolumes as the
    // type field, followed by the continuation field, which it skips.
    stream.writeInteger(getSequenceNumber(), sequenceNumberLength);
    stream.writeString(getControlType(), 2);

    writeBlockettes(stream);
  }


  /**
   * Assigns the starting number and returns the first free number after this header. For example,
   * starting at 5 with output that spans two records, this header keeps 5 and 7 is returned. The
   * scratch stream is discarded.
   */
  public int createSequenceNumber(int startingSequenceNumber)
  {
    setSequenceNumber(startingSequenceNumber);

    SeedOutputStream stream = new SeedOutputStream();
    writeToStream(stream);
    return startingSequenceNumber + getNumberOfVolumes(stream);
  }


  protected void writeBlocketteList(List aList, SeedOutputStream stream)
  {
    Iterator i = aList.iterator();
    while (i.hasNext()) {
      Blockette blockette = (Blockette) i.next();
      blockette.write(stream);
    }
  }


  /**
   * Writes only the leading run of blockettes of the given type. The first one of another type is
   * taken from the iterator but not written. A null iterator, as returned by getBlocketteListAfter
   * for the last or an unknown blockette, writes nothing.
   */
  protected void writeBlocketteListOfType(
    Iterator blockettes, 
    SeedOutputStream stream, 
    int blocketteType)
  {
    if ( blockettes == null ) return;
    while (blockettes.hasNext()) {
      Blockette blockette = (Blockette) blockettes.next();
      if ( blockette.getType() != blocketteType ) break;
      blockette.write(stream);
    }
  }


  private void makeVolumesCorrectSize(SeedOutputStream stream)
  {
    if ( stream.size() > getRecordLength() ) 
    { 
      breakupIntoVolumes(stream);
    }
    else // In this class stream is usually small - needs padding
    { 
      stream.padStreamTo(getRecordLength());
    }
  }


  protected int getRecordLength()
  {
    return defaultRecordLength;
  }


  /**
   * For example, a stream of 2.5 record lengths gives 3 by the first ceiling. Two extra headers
   * are then added, and the second ceiling stays 3 unless those headers push the size past 3
   * record lengths.
   */
  private int getNumberOfVolumes(SeedOutputStream stream)
  {
    // every extra volume needs its own 8 byte sequence number / type header
    int numOfSequenceNum = (int) Math.ceil(stream.size()/(double) defaultRecordLength);
    int sizeOfStreamAndNewSequenceNumbers = stream.size() + (numOfSequenceNum - 1)*recordHeaderLength;
    return (int) Math.ceil((sizeOfStreamAndNewSequenceNumbers)/(double) defaultRecordLength);
  }


  /**
   * Each output record gets a fresh header with the next local sequence number, so the field
   * sequenceNumber itself is unchanged.
   */
  private void breakupIntoVolumes(SeedOutputStream stream)
  {
    SeedInputStream inputStream = new SeedInputStream(stream.toByteArray());

    int numOfVolumes = getNumberOfVolumes(stream);

    int maxBytesInVol = 4088;

    stream.reset();
    // The original header is consumed here so that only payload is copied into the chunks.
    int localSequenceNumber = inputStream.readInteger(sequenceNumberLength);
    String volumeType = inputStream.readString(controlVolumeTypeLength);
    inputStream.skip(continuationVolumeLength);
    for ( int i = 0; i < numOfVolumes; i++ ) {
      stream.writeInteger(localSequenceNumber++, sequenceNumberLength);
      stream.writeString(volumeType, controlVolumeTypeLength);
      // continuation volumes are flagged with '*'
      stream.writeString(( i == 0 ? " " : "*" ), continuationVolumeLength);
      // The last chunk may be short. The padding after the loop fills the final record so the
      // output is exactly numOfVolumes records long.
      int bytesToRead = Math.min(maxBytesInVol, inputStream.available());
      stream.writeString(inputStream.readString(bytesToRead), bytesToRead);
    }
    stream.padStreamTo(defaultRecordLength * numOfVolumes);
  }


  /**
   * Reads blockettes until the stream is empty or a type of 0 is read, which is treated as the end
   * of the list. An unknown type, a length mismatch or a bad number raises SeedReaderException.
   * Before raising, the stream is reset so the record header can be quoted in the message.
   */
  public void buildControlHeader(SeedInputStream stream, double version)
  {
    while (true)
    {
      if ( stream.available() == 0 ) break;
      int position = stream.getPosition();
      int blocketteType  = 0;

      try 
      {
        blocketteType = stream.readInteger(blocketteTypeLength);
        if ( blocketteType == 0 ) break;
        int length = stream.readInteger(lengthOfBlocketteLength);
        Blockette blockette = getBlankInstanceOfBlockette(blocketteType);
        if (blockette != null)
        {
          Blockette newBlockette = blockette.clone(stream, length, version); 
          // The declared length counts from the start of the type field, so the clone must consume
          // exactly length bytes from position.
          if ( stream.getPosition() != position + length ) 
          {
            position = stream.getPosition() - position;
            stream.reset();
            throw new SeedReaderException(
              "Blockette: " + blocketteType + " found in the volume "
              + stream.readString(recordHeaderLength) + "header at byteNum: " 
              + position + " is the wrong length.  It should be "
              + length + " but is " + position);
          }
          addBlockette(newBlockette);
        }
        else
        {
          position = stream.getPosition() - 3;
          stream.reset();
          throw new SeedReaderException(
            "Invalid blockette: " + blocketteType + " found in the volume "
            + stream.readString(recordHeaderLength) + "header at byteNum: " + position);
        }
      }
      catch (NumberFormatException e)
      {
        position = stream.getPosition();
        stream.reset();
        throw new SeedReaderException(
          "Number Format Exception in blockette: " + blocketteType 
          + " found in the volume " + stream.readString(recordHeaderLength) +
          "header just before byteNum: " + position);
      }
    }
  }


  public Blockette getBlankInstanceOfBlockette(int type)
  {
    // Returns the shared prototype from the subclass map, or null for an unsupported type. Callers
    // clone it rather than storing it.
    return (Blockette) getMap().get(new Integer(type));
  }


  public void addBlockette(Blockette blockette) 
  {
    blocketteList.add(blockette);
  }


  public void addBlockettes(List newBlockettes) 
  {
    blocketteList.addAll(newBlockettes);
  }


  protected void readSequenceNumber(SeedInputStream stream)
  {
      // Resets the stream to its start and leaves it just past the two bytes that follow the
      // sequence number.
      stream.reset();
      setSequenceNumber(stream.readInteger(sequenceNumberLength));
      stream.skip(2L);
  }


  public Blockette getFirstInstanceOfBlockette(int type)
  {
    Blockette blockette = null;
    for (int i=0; i<getBlocketteList().size(); i++) 
    {
      blockette = (Blockette) getBlocketteList().get(i);
      if (blockette.getType() == type) {
        return blockette;
      }
    }
    return null;
  }


  public List getAllInstancesOfBlockettes(int type)
  {
    List allBlockettes = new ArrayList();
    for (int i=0; i<getBlocketteList().size(); i++) 
    {
      Blockette blockette = (Blockette) getBlocketteList().get(i);
      if (blockette.getType() == type) {
        allBlockettes.add(blockette);
      }
    }
    return allBlockettes;
  }


  /**
   * Returns a live iterator that starts at the next blockette. It returns null when the blockette
   * is the last one or is not in the list.
   */
  public Iterator getBlocketteListAfter(Blockette aBlockette)
  {
    int index = indexOf(aBlockette);
    if ( (index + 1 != getBlocketteList().size()) && (index != -1) ) 
    { return getBlocketteList().listIterator(++index); } 
    else 
    { return null; }
  }


  /**
   * Matches by identity (==), not equals, so an equal but distinct blockette gives -1.
   */
  private int indexOf(Blockette aBlockette)
  {
    if ( aBlockette == null )
    {
      for (int i=0; i<getBlocketteList().size(); i++) 
      {
        if ( getBlocketteList().get(i) == null ) { return i; }
      }
    }
    else
    {
      for (int i=0; i<getBlocketteList().size(); i++) 
      {
        if ( aBlockette == getBlocketteList().get(i) ) { return i; }
      }
    }
    return -1;
  }


  public List getBlocketteList()
  {
    return this.blocketteList;
  }


  public int getSequenceNumber()
  {
    return this.sequenceNumber;
  }


  public void setSequenceNumber(int anInt)
  {
    this.sequenceNumber = anInt;
  }


  public boolean equalsExceptSequenceNumber(Object anObject)
  {
    if ( this == anObject ) { return true; }
    if ( !(anObject instanceof ControlHeader) ) { return false; }
    ControlHeader aControlHeader = (ControlHeader) anObject;
    // List equality is order-sensitive and uses each blockette's equals.
    return (aControlHeader.getBlocketteList().equals(this.getBlocketteList()));
  }


  public boolean equals(Object anObject)
  {
    if ( this == anObject ) { return true; }
    if ( !(anObject instanceof ControlHeader) ) { return false; }
    ControlHeader aControlHeader = (ControlHeader) anObject;
    return ( aControlHeader.getSequenceNumber() == this.getSequenceNumber() 
             && this.equalsExceptSequenceNumber(aControlHeader) );
  }


}
