package ca.syberia.util;

/**
 * Locates services. This interface declares no methods.
 */
public interface ServiceLocator {
}
