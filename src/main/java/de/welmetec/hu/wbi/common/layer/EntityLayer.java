/*
 * Single-object generic callback with the same signature as EntityHandler.
 */
package de.welmetec.hu.wbi.common.layer;

public interface EntityLayer<T> extends Handler {
	void handleEntity(T entity);
}
