/*
 * Callback receiving an int position; it declares no checked exceptions.
 */
package de.welmetec.hu.wbi.common.layer;

public interface PositionHandler extends Handler {

	public abstract void handlePosition(int position);

}
