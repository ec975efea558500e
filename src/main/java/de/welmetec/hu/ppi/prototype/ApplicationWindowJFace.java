/*
 * Opens the same blocking main window three times in a row, then disposes the current SWT display.
 */
package de.welmetec.hu.ppi.prototype;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class ApplicationWindowJFace {
	public static void main(String[] args) {
	    Window w = new MainWindow();
	    w.setBlockOnOpen(true);
	    w.open();
	    w.open();
	    w.open();
	    Display.getCurrent().dispose();
	  }

}
