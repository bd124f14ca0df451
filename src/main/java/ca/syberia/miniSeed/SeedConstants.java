/*
 * Holds blockette type codes, offsets and character widths of fixed-length SEED fields, and the
 * defaults used when writing records. SeedOutputStream implements this interface, so its methods
 * use these names unqualified. MiniSeed takes its version from defaultVersion.
 */
package ca.syberia.miniSeed;

public interface SeedConstants {

  /**
   * Blockette type codes, grouped as their names show: volume (10-12), dictionary (30-48), station
   * (50-61), time span (70-74) and data record (100, 1000, 1001).
   */
  public static final int volumeIdentifierBlockette = 10;
  public static final int volumeStationHeaderIndexBlockette = 11;
  public static final int volumeTimeSpanIndexBlockette = 12;
  public static final int dataFormatDictionaryBlockette = 30;
  public static final int citedSourceDictionaryBlockette = 32;
  public static final int genericAbbreviationBlockette = 33;
  public static final int unitAbbreviationBlockette = 34;
  public static final int dictionryFirResponseBlockette = 41;
  public static final int dictionaryPolesAndZerosResponseBlockette = 43;
  public static final int dictionaryCoefficientsResponseBlockette = 44;
  public static final int dictionaryResponseListBlockette = 45;
  public static final int dictionaryGenericResponseBlockette = 46;
  public static final int dictionaryDecimationBlockette = 47;
  public static final int dictionaryChannelSensitivityGainBlockette = 48;
  public static final int stationIdentifierBlockette = 50;
  public static final int channelIdentifierBlockette = 52;
  public static final int polesAndZerosResponseBlockette = 53;
  public static final int coefficientsResponseBlockette = 54;
  public static final int responseListBlockette = 55;
  public static final int genericResponseBlockette = 56;
  public static final int decimationBlockette = 57;
  public static final int channelSensitivityGainBlockette = 58;
  public static final int responseReferenceBlockette = 60;
  public static final int firResponseBlockette = 61;
  public static final int timeSpanIdentifierBlockette = 70;
  public static final int hypocentreInformationBlockette = 71;
  public static final int eventPhasesBlockette = 72;
  public static final int timeSpanDataStartIndexBlockette = 73;
  public static final int timeSeriesIndexBlockette = 74;
  public static final int sampleRateBlockette = 100;
  public static final int dataOnlyBlockette = 1000;
  public static final int dataExtensionBlockette = 1001;

  // Data record sizes and offsets
  public static final int dataRecordFirstBlocketteOffset = 46;
  /**
   * These offsets fall inside the fixed data record header and all lie below the
   * defaultDataBlocketteOffset of 48.
   */
  public static final int dataRecordTimeCorrectionOffset = 40;
  public static final int dataRecordBinaryOffset = 20;

  // Some constants for the SEED format
  public static final int recordHeaderLength = 8;
  /**
   * Widths in characters of fixed-length fields; blocketteTypeLength and lengthOfBlocketteLength
   * together take 7 characters.
   */
  public static final int sequenceNumberLength = 6;
  public static final int controlVolumeTypeLength = 1;
  public static final int continuationVolumeLength = 1;
  public static final int blocketteTypeLength = 3;
  public static final int lengthOfBlocketteLength = 4;
  public static final int versionLength = 4;
  public static final int logicalRecordLength = 2;
  public static final int stationIdLength = 5;
  public static final int locationIdLength = 2;
  public static final int channelIdLength = 3;
  public static final int subchannelIdLength = 4;
  public static final int networkIdLength = 2;
  // location of record type in headerdata
  public static final int recordTypePosition = 6;
  public static final int recordContinuationPosition = 7;
  // maximum length of any given blockette, this should be no bigger than a
  // record
  // but there is no real limit
  public static final int maxBlocketteLength = 9999; // should be big enough!!!

  // there assumes that the default record length it 4096and the data offset is
  // 64 bytes
  public static final int defaultRecordLength = 4096;
  /**
   * 2 to the 12th is 4096, the same default record length as a power of two.
   */
  public static final int defaultRecordLengthAsPowerOf2 = 12;
  public static final int defaultDataFormatKey = 1;
  public static final int defaultDataBlocketteOffset = 48;
  /**
   * Data begins 16 bytes past defaultDataBlocketteOffset (48).
   */
  public static final int defaultDataOffset = 64;//include padding!
  public static final double defaultVersion = 2.3;
  public static final String organizationWriting = "Syberia";
  public static final String effectiveDatesPertainToTheseData = "N";
  public static final String controlHeaderUpdatesInfoPreviouslySent = "U";

}
