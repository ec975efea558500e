package de.welmetec.hu.ppi.client;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * Small helpers for the windows of the client.
 */
public class UIToolkit {

	/**
	 * Puts the shell in the middle of its parent, or of the primary monitor when it has none.
	 */
	public static void centerShell(Shell shell) {
		Rectangle area = shell.getParent() != null ? shell.getParent().getBounds()
				: shell.getDisplay().getPrimaryMonitor().getClientArea();
		Point size = shell.getSize();
		// Integer division puts any odd pixel on the right or bottom. For example, an area at x 0
		// of width 1000 and a shell 400 wide gives x 300. A shell wider than the area gets a
		// negative offset.
		shell.setLocation(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);
	}
}
