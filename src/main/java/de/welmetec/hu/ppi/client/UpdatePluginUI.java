package de.welmetec.hu.ppi.client;

import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * UI-Widget showing information about the update process of an {@link UpdatePlugin}.
 */
public class UpdatePluginUI extends Composite
{
    private final static String LABEL_TASK_PROGRESS = "Task progress:";
    private final static String LABEL_UPDATE_PROGRESS = "Update progress:";
    private final static String LABEL_START = "Start";
    private final static String LABEL_UPDATE = "Update";
    private final static String LABEL_CANCEL = "Cancel";
    private final static String LABEL_RESET = "Reset";
    UpdatePlugin plugin;
    ProgressBar totalProgressBar;
    ProgressBar currentProgressBar;
    Label name;
    Label description;
    Button control;
    /**
     * This logger is registered under the UpdatePlugin class name, not this class.
     */
    private static Logger log = Logger.getLogger(UpdatePlugin.class);
    private Group group;
    private Display display = Display.getDefault();

    /**
     * Creates a new UpdatePluginUI-Object and adds it to the given parent.
     * 
     * @param parent Parent composite
     * @param style Style of this composite
     * @param updatePlugin Plugin which information should be displayed
     */
    public UpdatePluginUI(Composite parent, int style, UpdatePlugin updatePlugin)
    {
        super(parent, style);
        this.plugin = updatePlugin;
        // The group fills this composite through FillLayout, while its own children go in a
        // two-column grid.
        group = new Group(this, SWT.SHADOW_ETCHED_OUT);
        group.setText(updatePlugin.getName());
        FillLayout fill = new FillLayout();
        setLayout(fill);
        GridLayout grid = new GridLayout();
        grid.numColumns = 2;
        group.setLayout(grid);
        GridData data;

        // first create update progress bar
        Label updateProgressLabel = new Label(group, SWT.RIGHT);
        updateProgressLabel.setText(LABEL_UPDATE_PROGRESS);
        data = new GridData();
        updateProgressLabel.setLayoutData(data);
        totalProgressBar = new ProgressBar(group, SWT.NONE);
        totalProgressBar.setMinimum(0);
        // Both bars run from 0 to 1000, so fractions from the plugin are scaled by 1000: 0.4567
        // becomes 456.
        totalProgressBar.setMaximum(1000);
        totalProgressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // After update progress bar create task progress bar
        Label taskProgressLabel = new Label(group, SWT.RIGHT);
        taskProgressLabel.setText(LABEL_TASK_PROGRESS);
        currentProgressBar = new ProgressBar(group, SWT.HORIZONTAL);
        currentProgressBar.setMinimum(0);
        currentProgressBar.setMaximum(1000);
        currentProgressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // next controlbutton..
        control = new Button(group, SWT.PUSH);
        // size of button depending on size of longest name
        data = new GridData();
        // Each label is tried in turn and the largest packed size kept, so the button does not
        // resize when its text changes between states.
        String[] labels = { LABEL_CANCEL, LABEL_RESET, LABEL_START, LABEL_UPDATE };
        for (String label : labels)
        {
            control.setText(label);
            control.pack();
            data.widthHint = Math.max(data.widthHint, control.getSize().x);
            data.heightHint = Math.max(data.heightHint, control.getSize().y);
        }
        // Start is set last because the loop leaves whichever label came last in the array.
        control.setText(LABEL_START);
        control.setLayoutData(data);

        // Finally description label with help label
        grid = new GridLayout();
        grid.numColumns = 2;
        Composite com = new Composite(group, SWT.NONE);
        com.setLayoutData(new GridData(GridData.FILL_BOTH));
        com.setLayout(grid);
        description = new Label(com, SWT.NONE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 400;
        description.setLayoutData(data);
        Label helpLabel = new Label(com, SWT.SHADOW_IN);
        helpLabel.setText("Info");
        helpLabel.setToolTipText(plugin.getDescription());

        control.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent arg0)
            {
                handlePressedControlButton();
            }
        });
        updateView();
    }

    /**
     * Asynchronous setting of control button text
     * 
     * @param text New text
     */
    public void asyncSetControlText(final String text)
    {
        // Safe to call from the handler thread; the change runs later on the UI thread.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                control.setText(text);
            }
        });
    }

    public void asyncSetControlEnabled(final boolean enabled)
    {
        display.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                control.setEnabled(enabled);
            }
        });
    }

    /**
     * Handles pressing of control button.
     */
    public void handlePressedControlButton()
    {
        // temporarily disable to ensure that no further operation will be triggered
        control.setEnabled(false);
        String tmp = control.getText();
        // save old value to save it for threadedUpdate
        final String command = tmp;

        // The plugin calls run off the UI thread so the window keeps responding; every widget
        // change from here has to go through asyncExec.
        Thread handler = new Thread("Handler for " + plugin.getName())
        {
            @Override
            public void run()
            {
                int style = SWT.ICON_WARNING | SWT.OK;
                // The command is the label that was shown when the button was pressed, not the
                // current one, which may already have changed.
                if (LABEL_START.equals(command) || LABEL_UPDATE.equals(command))
                {
                    try
                    {
                        plugin.startUpdate();
                        // Set to Cancel only when startUpdate succeeded; on failure the label
                        // stays as it was.
                        asyncSetControlText(LABEL_CANCEL);
                    }
                    catch (Exception e)
                    {
                        showMessage(style, e.getMessage());
                    }
                }
                else if (LABEL_CANCEL.equals(command))
                {
                    log.info("Cancel pressed, trying to abort update...");
                    try
                    {
                        plugin.cancel();
                    }
                    catch (Exception e)
                    {
                        showMessage(style, e.getMessage());
                    }
                }
                else if (LABEL_RESET.equals(command))
                {
                    try
                    {
                        plugin.reset();
                    }
                    catch (UpdatePluginException e)
                    {
                        showMessage(style, e.getMessage());
                    }
                }
                // Runs after every branch, including failures and unknown labels, so the button
                // never stays disabled.
                asyncSetControlEnabled(true);
            }
        };
        handler.start();
    }

    /**
     * Async open a messagebox indicating some message to the user.
     * 
     * @param style Style of the {@link MessageBox}
     * @param message The message.
     */
    private void showMessage(final int style, final String message)
    {
        Display.getDefault().asyncExec(new Runnable()
        {

            @Override
            public void run()
            {
                // The shell is looked up when the message runs, on the UI thread, not when it is
                // queued.
                MessageBox box = new MessageBox(getShell(), style);
                box.setMessage(message);
                box.open();
            }
        });
    }

    /**
     * Updates the shown information to the actual values returned from {@link #plugin}.
     * <p>
     * The following values are actualized:
     * <ul>
     * <li>{@link #currentProgressBar}: to the value returned by {@link UpdatePlugin#getTaskProgress()}</li>
     * <li>{@link #totalProgressBar}: to the value returned by {@link UpdatePlugin#getProgress()}</li>
     * <li>{@link #control}: to the {@link #LABEL_CANCEL}-String if the general state of the plugin is {@link State#RUNNING},</br>
     * to the {@link #LABEL_RESET}-String if state is {@link State#CANCELLED} or {@link State#DONE},</br> to the
     * {@link #LABEL_UPDATE}-String if state is {@link State#RESET} and an update is available, otherwise to the
     * {@link #LABEL_START}-String.</li>
     * <li>{@link #description}: to the value returned by {@link UpdatePlugin#getTaskDescription()}.</li>
     * </ul>
     * </p>
     */
    public void updateView()
    {
        // this "thread" will be run in gui thread. And this will be queued if there are still events in queue.
        Runnable viewUpdater = new Runnable()
        {
            @Override
            public void run()
            {
                String descriptionString = plugin.getTaskDescription();
                String controlString = LABEL_START;
                switch (plugin.getState())
                {
                // The label is worked out from the state each time; anything not handled stays at
                // Start.
                case RUNNING:
                    controlString = LABEL_CANCEL;
                    break;
                case CANCELLED:
                    Exception e = plugin.getException();
                    if (e != null)
                    {
                        showMessage(SWT.ICON_ERROR, "An exception occured during update process:\n\n"
                                + "Message:\n\n" + e.getMessage() + "\n\nPlease refer to logFile '" + PpiToolkit.getLogFilePath()
                                + "' and contact a developer.");
                    }
                // CANCELLED falls through on purpose: after a possible error message it gets the
                // same Reset label as DONE.
                case DONE:
                    controlString = LABEL_RESET;
                    break;
                case RESET:
                    if (plugin.isUpdateAvailable())
                    {
                        descriptionString += " (New updates available)";
                        controlString = LABEL_UPDATE;
                    }
                    break;
                default:
                    break;
                }
                // Progress is expected as a fraction from 0 to 1 and is cast down, so 0.9999
                // becomes 999.
                currentProgressBar.setSelection((int) (plugin.getTaskProgress() * 1000.0));
                totalProgressBar.setSelection((int) (plugin.getProgress() * 1000.0));
                // Text is set only when it changed, to avoid needless redraws when this is called
                // often.
                if (!control.getText().equals(controlString))
                {
                    control.setText(controlString);
                }
                if (!description.getText().equals(descriptionString))
                {
                    description.setText(descriptionString);
                }
            }
        };
        // Queued and not run at once, so it can be called from any thread; it runs after events
        // already waiting.
        Display.getDefault().asyncExec(viewUpdater);
    }
}
