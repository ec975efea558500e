/*
 * Callback that receives a File and may throw any Throwable.
 */
package de.welmetec.hu.wbi.common.layer;

import java.io.File;

public interface FileHandler extends Handler {

	public void handleFile(File file) throws Throwable;

}
