package de.welmetec.hu.ppi.client;

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;

import de.welmetec.hu.ppi.ClientMain;
import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.PpiToolkit;
import de.welmetec.hu.ppi.db.DbService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog showing necessary and optional settings and an option to test them.
 */
public class SettingsUI extends Window implements PpiConstants
{
    /**
     * Evaluated once when the class loads, so the path shown is the settings file location at that
     * moment, not at dialog open.
     */
    private static final String MESSAGE = "Please enter requested information.\n"
            + "Checked items will be saved to '"
            + PpiToolkit.getSettingsFile().getAbsolutePath() + "'.";
    private Map<String, Button> buttonMap = new HashMap<String, Button>();
    private Map<String, Combo> comboMap = new HashMap<String, Combo>();
    private Map<String, Text> textMap = new HashMap<String, Text>();
    private List<EntryInfo> entryInfoList;
    private Composite table;
    private Logger log = Logger.getLogger(SettingsUI.class);
    private Properties oldSettings;
    private Properties settingsToStore;
    private Properties settings;
    /**
     * These shared GridData instances are only templates; every use goes through
     * GridDataFactory.copyData, because SWT does not allow one GridData to be set on more than one
     * control.
     */
    private static GridData fillBoth = new GridData(GridData.FILL_BOTH);
    private static GridData fillHorizontal = new GridData(GridData.FILL_HORIZONTAL);
    private static GridData center = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
    private static final String TOOLTIP_CONNECT = "Connects to an existing database instance.";
    private static final String TOOLTIP_TEST = "Tests if a connection can be established.";
    private static final String TOOLTIP_ABORT = "Aborts the connection attemp and exits the application.";
    private static final String TOOLTIP_CREATE = "Creates a new empty PiPa-Database";

    /**
     * Creates a new default settings dialog with an empty owner.
     * 
     * @param oldSettings Old settings
     * @param entryList List with information about which menu entries should be displayed.
     */
    public SettingsUI(Properties oldSettings, List<EntryInfo> entryList)
    {
        this(null, oldSettings, entryList);
    }

    /**
     * Creates a new settings dialog.
     * 
     * @param parent Owner of this dialog.
     * @param oldSettings Old settings
     * @param entryList List with information about which menu entries should be displayed.
     */
    public SettingsUI(Shell parent, Properties oldSettings, List<EntryInfo> entryList)
    {
        super(parent);
        this.oldSettings = oldSettings;
        // Copies the caller's list so later changes to it do not change which entries this dialog
        // builds or reads.
        this.entryInfoList = new ArrayList<EntryInfo>(entryList.size());
        for (EntryInfo info : entryList)
        {
            this.entryInfoList.add(info);
        }
    }

    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText("Login:");
    }

    /**
     * Gets the value a given setting key gets initialized with.
     * 
     * @param key Setting key which value is requested.
     * @return Value of a given key or an empty string, if it could not be retrieved.
     */
    protected String getSettingValue(String key)
    {
        // Missing keys come back as "", which later counts as "not set": the checkbox stays
        // unchecked and the first default is used instead.
        return oldSettings.getProperty(key, "");
    }

    /**
     * Initializes a checkbox for the given EntryInfo. The checkbox is selected if an old value exists for its key.
     * 
     * @param info Entry the checkbox is created for.
     */
    protected void initButton(EntryInfo info)
    {
        Button button = new Button(table, SWT.CHECK);
        buttonMap.put(info.key, button);
        button.setText(info.label);
        button.setToolTipText(info.tooltip);
        // A checkbox is pre-checked only when an old value exists, so values that were saved
        // before stay marked for saving.
        if (!this.getSettingValue(info.key).isEmpty())
        {
            button.setSelection(true);
        }
    }

    @Override
    protected Control createContents(Composite parent)
    {
        // Builds inside the parent passed in by Window, which has no layout of its own because
        // getLayout returns null.
        Composite all = parent;
        GridLayout allLayout = new GridLayout(1, false);
        allLayout.marginHeight = 10;
        allLayout.marginWidth = 10;
        allLayout.marginLeft = 10;
        allLayout.marginRight = 10;
        allLayout.verticalSpacing = 20;
        all.setLayout(allLayout);
        all.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label infoLabel = new Label(all, SWT.BORDER);
        infoLabel.setText(MESSAGE);
        infoLabel.setLayoutData(GridDataFactory.copyData(fillHorizontal));

        table = new Composite(all, SWT.NONE);
        GridLayout tableLayout = new GridLayout(2, false);
        tableLayout.horizontalSpacing = 15;
        tableLayout.verticalSpacing = 5;
        table.setLayout(tableLayout);
        table.setLayoutData(GridDataFactory.copyData(fillBoth));

        // Each entry adds two cells to the two-column table, a checkbox and then its input, so the
        // entries line up as rows.
        for (EntryInfo info : entryInfoList)
        {
            initEntry(info);
        }

        Composite south = new Composite(all, SWT.NONE);
        GridLayout southLayout = new GridLayout(4, false);
        southLayout.horizontalSpacing = 30;
        south.setLayout(southLayout);
        south.setLayoutData(GridDataFactory.copyData(center));

        Button connectButton = new Button(south, SWT.NONE);
        connectButton.setText("&Connect");
        connectButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                connect();
            }
        });
        // Focus on Connect lets Enter try the connection right away.
        connectButton.setFocus();
        connectButton.setToolTipText(TOOLTIP_CONNECT);

        Button createButton = new Button(south, SWT.NONE);
        createButton.setText("Create &new");
        createButton.setLayoutData(GridDataFactory.copyData(center));
        createButton.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                createNewDatabase();
            }
        });
        createButton.setToolTipText(TOOLTIP_CREATE);

        Button testButton = new Button(south, SWT.NONE);
        testButton.setText("&Test Connection");
        testButton.setLayoutData(GridDataFactory.copyData(center));
        testButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent arg0)
            {
                test();
            }
        });
        testButton.setToolTipText(TOOLTIP_TEST);

        Button quitButton = new Button(south, SWT.NONE);
        quitButton.setText("&Quit");
        quitButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent arg0)
            {
                // CANCEL lets the code that opened the dialog tell Quit apart from a successful
                // Connect, which sets OK.
                setReturnCode(Window.CANCEL);
                close();
            }
        });
        quitButton.setToolTipText(TOOLTIP_ABORT);

        return all;
    }

    private void createNewDatabase()
    {
        // Uses the current widget values, checked or not, because a new database needs the server
        // credentials and the "pipa.database" name.
        readSettings();
        try
        {
            // Connects without choosing a database, since the one named in "pipa.database" does
            // not exist yet.
            DbService service = DbService.createNewDbServiceIgnoreDB(settings);
            String name = settings.getProperty("pipa.database");
            // Order matters: create the database, switch to it, and only then import the schema so
            // the tables end up inside it.
            service.createNewDatabase(name);
            service.useDatabase(name);
            service.importSchemaFromRessource("de/welmetec/hu/ppi/schema.sql");
            showInfo("Database successfully created.");
        }
        catch (Exception e)
        {
            log.error("", e);
            showError("Could not create a new database:\n\n" + e.getMessage());
        }
    }

    private void initEntry(EntryInfo entryInfo)
    {
        this.initButton(entryInfo);

        String initText = this.getSettingValue(entryInfo.key);
        // A saved value comes first; the first default is used only when nothing was saved and
        // defaults exist.
        if (initText.isEmpty() && entryInfo.defaults.length > 0)
        {
            initText = entryInfo.defaults[0];
        }
        Control control = null;
        Composite c = new Composite(table, SWT.NONE);
        // type picks the widget: 0 plain text, 1 masked text, 2 combo, 3 directory path.
        // readSetting must use the same codes to find the widget again.
        switch (entryInfo.type)
        {
        // text field, type 1 hides its input
        case EntryInfo.TEXT:
        case EntryInfo.PASSWORD:
            c.setLayout(new GridLayout(1, false));
            c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            Text t = new Text(c, SWT.BORDER);
            textMap.put(entryInfo.key, t);
            if (entryInfo.type == EntryInfo.PASSWORD)
            {
                t.setEchoChar('*');
            }
            t.setText(initText);
            t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            control = t;
            break;

        // combo box
        case EntryInfo.COMBO:
            c.setLayout(new GridLayout(1, false));
            c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            Combo combo = new Combo(c, SWT.NONE);
            combo.setItems(entryInfo.defaults);
            combo.setText(initText);

            comboMap.put(entryInfo.key, combo);
            control = combo;
            break;
        // path with directory chooser
        case EntryInfo.PATH:
            c.setLayout(new GridLayout(2, false));
            Text t2 = new Text(c, SWT.BORDER);
            textMap.put(entryInfo.key, t2);
            t2.setText(initText);
            t2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            Button openButton = new Button(c, SWT.NONE);
            openButton.setToolTipText("Opens directory dialog");
            MySelectionAdapter fileSelection = new MySelectionAdapter();
            fileSelection.setText(t2);
            openButton.addSelectionListener(fileSelection);
            openButton.setText("...");
            // For a path entry the whole composite, text plus button, gets the layout and tooltip,
            // not just the text field.
            control = c;
            break;
        // For any other type, control stays null, so the two calls after the switch throw a
        // NullPointerException.
        default:
            break;
        }
        control.setLayoutData(GridDataFactory.copyData(fillHorizontal));
        control.setToolTipText(entryInfo.tooltip);

    }

    class MySelectionAdapter extends SelectionAdapter
    {
        Text t;

        public void setText(Text t)
        {
            this.t = t;
        }

        @Override
        public void widgetSelected(SelectionEvent e)
        {
            DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.OPEN);
            dialog.setText("Choose PPI-Data-Path");
            dialog.setFilterPath(t.getText());
            dialog.open();
            // The filter path is written back whether the dialog was confirmed or cancelled.
            t.setText(dialog.getFilterPath());
        }
    }

    private void test()
    {
        readSettings();
        if (isConnectable())
        {
            showInfo("Successfully connected to database.");
        }
    }

    private boolean isSelected(String key)
    {
        // Expects every key to have a checkbox; initButton creates one for each entry before its
        // input.
        return buttonMap.get(key).getSelection();
    }

    /**
     * Reads the settings from all components of the UI.
     * <p>
     * <ul>
     * <li>Every non-empty value of a setting-component (whether it is a text field, combobox etc) will be stored to the
     * {@link #settings}-Object. This can be retrieved via {@link #getSettings()} to connect to the database.</li>
     * <li>If such a value is marked via its checkbox by the user, it will additionally be put to the settingsToStore-Property
     * which will be retrieved via {@link #getSettingsToStore()} and afterwards stored to a local settings-file.</li>
     * </ul>
     * 
     * </p>
     */
    public void readSettings()
    {
        Properties settings = new Properties();
        Properties settingsToStore = new Properties();
        for (EntryInfo entryInfo : entryInfoList)
        {
            String value = readSetting(entryInfo);
            // if something is set
            if (value != null && !value.isEmpty())
            {
                String key = entryInfo.key;
                settings.put(key, value);
                // if selected
                if (isSelected(key))
                {
                    settingsToStore.put(key, value);
                }
            }
        }
        // Both results are swapped in only at the end, so the getters always give the two sets
        // from one single read.
        this.settings = settings;
        this.settingsToStore = settingsToStore;
    }

    /**
     * Returns the read setting of the last {@link #readSettings()} call.
     * 
     * @return Settings.
     */
    public Properties getSettings()
    {
        return settings;
    }

    /**
     * Returns all settings that should be stored, of the last {@link #readSettings()} call.
     * 
     * @return Settings to store.
     */
    public Properties getSettingsToStore()
    {
        return settingsToStore;
    }

    private String readSetting(EntryInfo currentEntryInfo)
    {
        // Unknown types, or a key with no widget, give "", which readSettings then treats as not
        // set.
        String value = "";
        switch (currentEntryInfo.type)
        {
        case EntryInfo.TEXT:
        case EntryInfo.PASSWORD:
        case EntryInfo.PATH:
            Text text = textMap.get(currentEntryInfo.key);
            if (text != null)
            {
                value = text.getText();
            }
            break;
        case EntryInfo.COMBO:
            Combo combo = comboMap.get(currentEntryInfo.key);
            if (combo != null)
            {
                value = combo.getText();
            }
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * Tests if the actual settings provide enough information to successfully connect to a database. The settings are read
     * from the UI via {@link #readSettings()}. If the data directory does not exist, the user is asked whether it should be
     * created.
     * 
     * @return True if the connection attempt was successful.
     */
    public boolean isConnectable()
    {
        // Reads again, so a caller does not have to call readSettings first.
        readSettings();
        String ppiPath = settings.getProperty("pipaPath");
        // A missing "pipaPath" entry leaves ppiPath null, so no directory can be checked.
        if (ppiPath == null)
        {
            showError("Please enter the data path.");
            return false;
        }
        File ppiDirectory = new File(ppiPath);
        if (!ppiDirectory.exists())
        {
            boolean yes = askQuestion("The directory '" + ppiDirectory
                    + "' does not exist. Do yout want to create a new one?");
            boolean success = false;
            if (yes)
            {
                success = ppiDirectory.mkdirs();
            }
            // Both "No" and a failed mkdirs stop here without trying the database.
            if (!success)
            {
                return false;
            }
        }

        MysqlConnectionPoolDataSource test = new MysqlConnectionPoolDataSource();
        // The data source takes its connection data from the settings, including the database
        // name; the first attempt checks the server and the database together.
        DbService.initDataSource(test, settings);
        // test server
        try
        {
            Connection con = test.getConnection();
            try
            {
                // test databases
                con.createStatement().executeQuery("select * from client_properties limit 0");
                con.createStatement().executeQuery("select * from molecule limit 0");
                con.createStatement().executeQuery("select * from protein_interaction limit 0");
                return true;
            }
            catch (Exception e)
            {
                log.error("", e);
                this.showError("It seems that the given database is not compatible to "
                        + "PiPa. Choose a different one or create a new one.");
                return false;
            }
        }
        catch (Exception e)
        {
            log.error("", e);
            // test without databases
            test.setDatabaseName("");
            try
            {
                test.getConnection();
                showError("The connection to the database server was "
                        + "successfully established, but the given database '"
                        + settings.getProperty("pipa.database") + "' does not exist. "
                        + "You may create a new one.");
            }
            catch (Exception e1)
            {
                String message = e1.getMessage();
                // These two messages are matched by their text prefix, so a driver that words them
                // differently falls through to the general error. A null message would throw here.
                if (message.startsWith("Communications link failure"))
                {
                    showError("Server did not respond within timeout. Please check the"
                            + " server url.");
                }
                else if (message.startsWith("Access denied for user"))
                {
                    showError("Could not connect to given database server. "
                            + "Please check your username and/or your password.");
                }
                else
                {
                    log.error(e1.getMessage());
                    showError("Could not connect to given database server. "
                            + "Message: " + message);
                }
            }
            // Reached whenever the first connection fails, even when the server-only connection
            // works.
            return false;
        }
    }

    private boolean askQuestion(String question)
    {
        MessageBox messageBox = new MessageBox(this.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
        messageBox.setMessage(question);
        int yes = messageBox.open();
        return yes == SWT.YES;
    }

    private void showError(String message)
    {
        MessageBox box = new MessageBox(getShell(), SWT.ICON_ERROR);
        box.setMessage(message);
        box.open();
    }

    private void showInfo(String message)
    {
        MessageBox box = new MessageBox(getShell(), SWT.ICON_WORKING);
        box.setMessage(message);
        box.open();
    }

    private void connect()
    {
        if (isConnectable())
        {
            this.setReturnCode(Window.OK);
            this.close();
        }
    }

    @Override
    protected Layout getLayout()
    {
        // Returning null makes Window leave the parent without a layout; createContents then sets
        // its own.
        return null;
    }

    public static void main(String[] args) throws FileNotFoundException, IOException
    {
        SettingsUI ui = ClientMain.openPpiSettingsUI(PpiToolkit.loadSettings(), PpiToolkit.getPiPaProperties());
        int returnCode = ui.open();
        System.out.println(returnCode);
    }
}
