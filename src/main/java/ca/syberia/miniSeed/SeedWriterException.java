/*
 * Unchecked error for SEED values that cannot be written or do not fit their field.
 */
package ca.syberia.miniSeed;

public class SeedWriterException extends RuntimeException {
  public SeedWriterException(String aString) {
    super(aString);
  }
}
