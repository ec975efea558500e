package de.welmetec.hu.ppi.annotaion;

/**
 * Annotation which explains, why a comnponent fits only for Unix systems.
 * Example: Function is not implemented for non-Unix systems.
 */
public @interface UnixDependency {}
