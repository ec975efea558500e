/*
 * Builds a window holding a vertically scrolling expand bar with three collapsible sections, then
 * runs the SWT event loop until the window is closed. Each section is built in the same order:
 * create a composite on the bar, give it a grid layout with 10-pixel margins and spacing, and add
 * its widgets. Then an ExpandItem is created, sized from the composite's preferred height and
 * given the composite as its control. The question icon is shared by all three item headers, and
 * it and the display are released only after the loop ends.
 */
package de.welmetec.hu.ppi.prototype;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Spinner;

public class Snippet223 {

	public static void main (String [] args) {
		Display display = new Display ();
		Shell shell = new Shell (display);
		shell.setLayout (new FillLayout ());
		shell.setText ("ExpandBar Example");
		// V_SCROLL lets the bar scroll when the expanded sections are taller than the
		// 350-pixel-high shell.
		final ExpandBar bar = new ExpandBar (shell, SWT.V_SCROLL);

		/* Create items */
		final Image image = display.getSystemImage (SWT.ICON_QUESTION);
		Composite composite = new Composite (bar, SWT.NONE);
		GridLayout layout = new GridLayout ();
		layout.marginTop = layout.marginBottom = 10;
		layout.marginLeft = layout.marginRight = 10;
		layout.verticalSpacing = 10;
		composite.setLayout (layout);

		// The variable b is reassigned for each button, but the parent composite keeps every
		// widget, so the earlier buttons stay on screen.
		Button b = new Button (composite, SWT.PUSH);
		b.setText ("SWT.PUSH");
		b = new Button (composite, SWT.RADIO);
		b.setText ("SWT.RADIO");
		b = new Button (composite, SWT.CHECK);
		b.setText ("SWT.CHECK");
		b = new Button (composite, SWT.TOGGLE);
		b.setText ("SWT.TOGGLE");
		// The third argument is the insertion index, so items 0, 1 and 2 appear from top to bottom
		// in the order they are created.
		ExpandItem item0 = new ExpandItem (bar, SWT.NONE, 0);
		item0.setText ("What is your favorite button");
		// An item's height must be set explicitly. computeSize with DEFAULT on both axes yields
		// the composite's preferred size, and its y becomes the expanded height.
		item0.setHeight (composite.computeSize (SWT.DEFAULT, SWT.DEFAULT).y);
		item0.setControl (composite);
		item0.setImage (image);

		composite = new Composite (bar, SWT.NONE); 
		// Two columns of unequal width put each icon label beside its name label in one row.
		layout = new GridLayout (2, false);
		layout.marginTop = layout.marginBottom = 10;
		layout.marginLeft = layout.marginRight = 10;
		layout.verticalSpacing = 10;
		composite.setLayout (layout);

		Label label = new Label (composite, SWT.NONE);
		label.setImage (display.getSystemImage (SWT.ICON_ERROR));
		label = new Label (composite, SWT.NONE);
		label.setText ("SWT.ICON_ERROR");
		label = new Label (composite, SWT.NONE);
		label.setImage (display.getSystemImage (SWT.ICON_INFORMATION));
		label = new Label (composite, SWT.NONE);
		label.setText ("SWT.ICON_INFORMATION");
		label = new Label (composite, SWT.NONE);
		label.setImage (display.getSystemImage (SWT.ICON_WARNING));
		label = new Label (composite, SWT.NONE);
		label.setText ("SWT.ICON_WARNING");
		label = new Label (composite, SWT.NONE);
		label.setImage (display.getSystemImage (SWT.ICON_QUESTION));
		ExpandItem item1 = new ExpandItem (bar, SWT.NONE, 1);
		item1.setText ("What is your favorite icon");
		item1.setHeight (composite.computeSize (SWT.DEFAULT, SWT.DEFAULT).y);
		item1.setControl (composite);
		item1.setImage (image);

		Combo combo = new Combo (composite, SWT.NONE);
		combo.setText ("dlgjyshf");

		composite = new Composite (bar, SWT.NONE); 
		// Two equal-width columns pair each caption label with its range widget.
		layout = new GridLayout (2, true);
		layout.marginTop = layout.marginBottom = 10;
		layout.marginLeft = layout.marginRight = 10;
		layout.verticalSpacing = 10;		
		composite.setLayout (layout);

		label = new Label (composite, SWT.NONE);
		label.setText ("Scale");
		new Scale (composite, SWT.NONE);
		label = new Label (composite, SWT.NONE);
		label.setText ("Spinner");
		new Spinner (composite, SWT.BORDER);
		label = new Label (composite, SWT.NONE);
		label.setText ("Slider");
		new Slider (composite, SWT.NONE);

		ExpandItem item2 = new ExpandItem (bar, SWT.NONE, 2);
		item2.setText ("What is your favorite range widget");
		item2.setHeight (composite.computeSize (SWT.DEFAULT, SWT.DEFAULT).y);
		item2.setControl (composite);
		item2.setImage (image);
		// Only the second item starts expanded; the first and third start collapsed.
		item1.setExpanded (true);
		bar.setSpacing (8);
		shell.setSize (400, 350);
		shell.open ();
		// readAndDispatch returns false when no event is waiting, and sleep then blocks until the
		// next event arrives instead of looping busily.
		while (!shell.isDisposed ()) {
			if (!display.readAndDispatch ()){
				display.sleep();
			}
		}
		image.dispose ();
		display.dispose ();
	}

}
