/*
 * An unchecked exception that carries only a message string.
 */
package ca.syberia.miniSeed.compression;

public class UnhandledDDLException extends RuntimeException {

    public UnhandledDDLException(String aString) {
        super(aString);
    }
}
