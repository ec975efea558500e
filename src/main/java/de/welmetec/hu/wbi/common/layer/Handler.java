/*
 * Empty marker interface that callback interfaces extend as a common supertype.
 */
package de.welmetec.hu.wbi.common.layer;

public interface Handler {
	
}
