/*
 * Callback taking one object of type T; TabularPrinter implements it.
 */
package de.welmetec.hu.wbi.common.layer;

public interface EntityHandler<T> extends Handler {
	void handleEntity(T entity);
}
