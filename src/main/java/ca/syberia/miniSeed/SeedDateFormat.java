/*
 * Date half of a SEED time, year and day of year, in GMT.
 */
package ca.syberia.miniSeed;

public class SeedDateFormat extends SeedDateTimeFormat {
  private static String FORMAT = "yyyy,DDD";
  
  public String getSeedlinkFormat() {
    return FORMAT;
  }
}
