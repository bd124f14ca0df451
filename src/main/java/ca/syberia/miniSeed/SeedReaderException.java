/*
 * Unchecked error for SEED text or times that cannot be read.
 */
package ca.syberia.miniSeed;

public class SeedReaderException extends RuntimeException {
  public SeedReaderException(String aString) {
    super(aString);
  }
}
