/*
 * Empty marker interface with no methods and no supertype.
 */
package de.welmetec.hu.wbi.common.layer;

public interface Layer {
	
}
