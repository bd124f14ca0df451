/*
 * Decodes one MiniSEED record from a byte array and encodes a run of samples as Steim-compressed
 * records. Decoding wraps the bytes in a SeedInputStream, reads the record, then decodes the
 * samples as doubles or ints. Encoding lets EncodeSteim split the samples into records, then gives
 * each record the same component id, a running sequence number, the sample rate and its own start
 * time, and appends its bytes to one SeedOutputStream.
 */
package ca.syberia.miniSeed;

import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.miniSeed.compression.EncodeSteim;

import java.util.Iterator;
import java.util.List;

/**
 * Utility class for decoding MiniSEED data records from bytes and encoding
 * samples into a SeedOutputStream of data records.
 */
public class MiniSeed {
  // Static class
  private MiniSeed() {
  }

  public static final double SEED_VERSION = SeedConstants.defaultVersion;

  public static DataRecord decode(byte[] bytes) {
    SeedInputStream stream = new SeedInputStream(bytes);

    DataRecord aDataRecord = new DataRecord(stream, bytes, SEED_VERSION);
    aDataRecord.readBinary(true, true);

    // Both decode paths call readBinary before decoding; they differ only in this call.
    aDataRecord.decode(null);
    return aDataRecord;
  }

  public static DataRecord decodeToInt(byte[] bytes) {
    SeedInputStream stream = new SeedInputStream(bytes);

    DataRecord aDataRecord = new DataRecord(stream, bytes, SEED_VERSION);
    aDataRecord.readBinary(true, true);

    aDataRecord.decodeToInt(null);
    return aDataRecord;
  }

  public static SeedOutputStream encode(int[] samples, double sampleRate, int numOfSamples, String network,
      String station, String channel, double startTime, int recordLength) {
    // Every int converts to double exactly, so the int overload feeds the same encoder without
    // loss.
    return encode(convertIntArrayToDoubleArray(samples), sampleRate, numOfSamples, network, station, channel,
        startTime, recordLength);
  }

  private static double[] convertIntArrayToDoubleArray(int[] ints) {
    double[] doubles = new double[ints.length];
    for (int i = 0; i < ints.length; i++) {
      doubles[i] = ints[i];
    }
    return doubles;
  }

  public static SeedOutputStream encode(double[] samples, double sampleRate, int numOfSamples, String network,
      String station, String channel, double startTime, int recordLength) {
    EncodeSteim encoder = new EncodeSteim(samples, numOfSamples, recordLength);
    ComponentId aComponentId = new ComponentId(station, "", channel, 0, network);

    encoder.encode();

    List dataRecords = encoder.getDataRecords();
    // a rate that is not whole is written as a factor divided by a power of ten, the negative multiplier
    int rateDivisor = 1;
    // Example: 0.1 Hz is not whole, so the divisor grows to 10, giving factor 1 and multiplier
    // -10; 40 Hz keeps divisor 1 and no multiplier is set. The loop stops at 10000, or before the
    // factor would pass Short.MAX_VALUE.
    while (Math.rint(sampleRate * rateDivisor) != sampleRate * rateDivisor && rateDivisor < 10000
        && sampleRate * rateDivisor * 10 <= Short.MAX_VALUE) {
      rateDivisor *= 10;
    }
    int seqNum = 1;
    SeedOutputStream stream = new SeedOutputStream();
    for (Iterator i = dataRecords.iterator(); i.hasNext();) {
      DataRecord aDataRecord = (DataRecord) i.next();
      aDataRecord.setComponentId(aComponentId);
      // The returned number goes to the next record, so numbering continues across records.
      seqNum = aDataRecord.createSequenceNumber(seqNum);
      aDataRecord.setSampleRateFactor((int) Math.rint(sampleRate * rateDivisor));
      if (rateDivisor > 1) {
        aDataRecord.setSampleRateMultiplier(-rateDivisor);
      }
      aDataRecord.setRecordStartTime(startTime);
      // Each record starts where the previous one ended; 100 samples at 40 Hz move the start on by
      // 2.5 seconds.
      startTime += aDataRecord.getNumberSamples() / sampleRate;

      writeDataRecord(aDataRecord, stream);
    }
    return stream;
  }

  private static void writeDataRecord(DataRecord aDataRecord, SeedOutputStream stream) {
    SeedOutputStream dataRecordStream = new SeedOutputStream();
    aDataRecord.write(dataRecordStream);
    stream.writeStream(dataRecordStream);
  }
}
