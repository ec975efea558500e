/*
 * JFace application window with no parent shell, whose content area shows a single centered text
 * label.
 */
package de.welmetec.hu.ppi.prototype;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

class MainWindow extends ApplicationWindow {
    /**
     * A null parent makes the window a top-level shell.
     */
    public MainWindow() {
      super(null);
    }

    @Override
    protected Control createContents(Composite parent) {
      Label label = new Label(parent, SWT.CENTER);
      label.setText("www.java2s.com");

      return null;
    }
  }
