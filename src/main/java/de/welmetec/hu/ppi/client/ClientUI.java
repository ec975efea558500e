/*
 * Builds a JFace window with two tabs. The Updates tab holds one scrolled page of plugin panels
 * per update type, and the Statistics tab holds read-only result fields for each statistics
 * section and subsection, plus a Compute button. start creates the window, launches a background
 * thread that periodically refreshes every plugin panel, and blocks in open until the window
 * closes; stop then interrupts that thread and cancels any plugins still running. Compute runs
 * computeResults on a new thread, which fills the fields through the display thread's async queue.
 * Both widget maps are filled while the contents are built and are read by those threads
 * afterwards.
 */
package de.welmetec.hu.ppi.client;

import de.welmetec.hu.ppi.PpiConstants;
import de.welmetec.hu.ppi.db.DbService;
import de.welmetec.hu.ppi.statistics.Statistics;
import de.welmetec.hu.ppi.update.UpdatePlugin;
import de.welmetec.hu.ppi.update.UpdatePluginException;
import de.welmetec.hu.ppi.update.UpdatePluginManager;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Graphical user interface for {@link UpdatePlugin}s
 */
public class ClientUI extends Window implements Runnable, PpiConstants {

	public static final String NAME = "ProtPathDB Updater";

	/**
	 * Logger for this class
	 */
	private static Logger log = Logger.getLogger( ClientUI.class );

	/**
	 * This thread runs this object's run loop, and run checks this field's interrupt flag, so the
	 * field is assigned before the thread starts.
	 */
	private Thread runner;

	/**
	 * Filled by initializeUpdatePluginComposite. Its keys are the plugins that run refreshes and
	 * stop cancels.
	 */
	private Map<UpdatePlugin, UpdatePluginUI> addedPlugins = new HashMap<UpdatePlugin, UpdatePluginUI>();

	/**
	 * Maps each section name to a map from subsection name to its result field. computeResults
	 * walks it to write first the placeholder and then the result.
	 */
	private Map<String, Map<String, Text>> sectionNameTextMap = new HashMap<String, Map<String, Text>>();

	/**
	 * Milliseconds slept before each refresh cycle and again after each panel refresh. With 10 ms
	 * and 3 open panels, one cycle sleeps about 40 ms.
	 */
	private int refreshRate = 10;

	private UpdatePluginManager manager;

	private TabFolder tabFolder;

	private Button computeStatisticsButton;

	private Statistics statistics;

	private Properties properties;

	public ClientUI( Properties properties, Statistics statistics, UpdatePluginManager manager ) {
	  this(null, properties, statistics, manager);

	}

	public ClientUI( Shell parent, Properties properties, Statistics statistics, 
			UpdatePluginManager manager ) {
		super(parent);
		// The given properties become the defaults of a new Properties object, so lookups fall
		// through to them while the caller's object is left as it is.
		this.properties = new Properties(properties);
		this.statistics  = statistics;
	  this.manager = manager;
	}

  /* (non-Javadoc)
   * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
   */
  @Override
  protected void configureShell(Shell newShell) {
  	super.configureShell(newShell);
    // Missing keys fall back to fixed defaults, except the database, which String.format prints as
    // null in the title.
    final String name = properties.getProperty("ppi.client.name", "ProtPathDB");
    final String revision = properties.getProperty("ppi.client.revision", "???");
    final String version = properties.getProperty("ppi.client.version", "?");
    final String database = properties.getProperty("pipa.database");
	newShell.setText(String.format("%s\t%s\t (Rev %s) connected to '%s'", 
			name, version, revision, database));
	UIToolkit.centerShell( newShell );
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.window.Window#getLayout()
   */
  @Override
  protected Layout getLayout() {
    return new FillLayout();
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected Control createContents(Composite parent) {
  	tabFolder = new TabFolder( parent, SWT.NONE );
  	
  	// add updates components
  	initializeUpdateTab();
  	
  	initializeStatisticsTab();
  	
  	// The shell is packed after both tabs exist, so it takes their preferred size before being
  	// centered.
  	getShell().pack();
	UIToolkit.centerShell( getShell() );
    return null;
  }
  
  private void initializeUpdateTab() {
	  	/* initialize first tab */
	  	final TabItem updateItem = new TabItem(tabFolder, SWT.NONE);
	  	updateItem.setText("Updates");
	  	
	  	final TabFolder folder = new TabFolder(tabFolder,SWT.NONE);
	  	updateItem.setControl( folder );
	  	initializeUpdatePluginComposite(UpdatePlugin.UpdateType.INTERACTION_DATA, folder);
	  	initializeUpdatePluginComposite(UpdatePlugin.UpdateType.PATHWAY_DATA, folder);
	  	initializeUpdatePluginComposite(UpdatePlugin.UpdateType.META_DATA, folder);
	  	initializeUpdatePluginComposite(UpdatePlugin.UpdateType.LOOKUP_TABLES, folder);
  }
  
  /**
   * The parameter is the inner folder from initializeUpdateTab and shadows the field of the same
   * name.
   */
  public void initializeUpdatePluginComposite(UpdatePlugin.UpdateType type, TabFolder tabFolder) {
  	final ScrolledComposite output = new ScrolledComposite( tabFolder, SWT.V_SCROLL );
  	output.setExpandHorizontal( true );
  	output.setExpandVertical( true );
  	final Composite content = new Composite( output, SWT.NONE );
  	output.setContent( content );
  	content.setLayout(new GridLayout( 1, true ));
  	
	// A type with no registered plugins still gets its own, empty tab.
	final List<UpdatePlugin> plugins = manager.getUpdatePluginsByType().get(type);
	if(plugins != null) {
	  	for ( final UpdatePlugin plugin : plugins ) {  		
	  		final UpdatePluginUI ui = new UpdatePluginUI( content, SWT.NONE, plugin );
	  		addedPlugins.put( plugin, ui );
	  		ui.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
	  	}
	  }
	
	final TabItem tab = new TabItem( tabFolder, SWT.NONE );
	tab.setText( type.toString() );
	tab.setControl(output);
	// The content is packed first so its preferred height is known. Using that height as the
	// minimum makes the vertical scroll bar appear whenever the tab is shorter.
	content.pack();
	output.setMinHeight( content.getSize().y );
  }
  
  public void initializeStatisticsTab() {
	  	final Composite output = new Composite(tabFolder, SWT.NONE );
	  	final GridLayout layout = new GridLayout(1, true);
	  	output.setLayout( layout );
	  	
		// create inner tab folder
	  	TabFolder statisticsTabFolder = new TabFolder( output, SWT.NONE );
	  	statisticsTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH ));
		
		for(final String section : statistics.getSections()) {
			final TabItem sectionItem = new TabItem(statisticsTabFolder, SWT.NONE );
			sectionItem.setText( section );
			
			// content
			final Composite content = new Composite(statisticsTabFolder, SWT.NONE );
			// Each subsection row uses all three columns: its name label, the result field, and an
			// info label whose tooltip holds the description.
			GridLayout contentGridLayout = new GridLayout(3,true);
			contentGridLayout.makeColumnsEqualWidth = false;
			content.setLayout( contentGridLayout );
			sectionItem.setControl(content );
			
			GridData data;
			for(final String subsection : statistics.getSubsections(section)) {
				// label
				Label label = new Label(content, SWT.NONE );
				label.setText( subsection + ":" );
				data = new GridData();
				data.widthHint = 300;
				label.setLayoutData( data );
				
				// text
				Text text = new Text( content, SWT.READ_ONLY | SWT.RIGHT | SWT.BORDER );
				// The inner map is created at the first subsection of each section.
				if(sectionNameTextMap.get( section ) == null)
					sectionNameTextMap.put( section, new HashMap<String, Text>() );
				sectionNameTextMap.get( section ).put( subsection, text );
				data = new GridData(GridData.FILL_HORIZONTAL);
				data.widthHint = 100;
				text.setLayoutData( data );
				
				// info
				Label info = new Label(content, SWT.CENTER );
				info.setText("Info");
				String infoString = statistics.getInfo(section, subsection);
				info.setToolTipText(infoString);
				data = new GridData();
				data.widthHint = 50;
				info.setLayoutData( data );
			}
		}
		
		try {
			// The shared static connection is closed once the fields are built. Any exception here
			// is only logged, so the tab is still added.
			DbService.getCurrentService().getStaticConnection().close();
		} catch (Exception e) {
			log.error("",e);
		}
		
		final TabItem item = new TabItem(tabFolder, SWT.NONE );
		item.setText("Statistics");
		item.setControl(output );
		computeStatisticsButton = new Button(output, SWT.NONE );
		computeStatisticsButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		computeStatisticsButton.setText("Compute");
		computeStatisticsButton.addSelectionListener( new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected( SelectionEvent arg0 ) {
				Runnable resultComputer = new Runnable() {
					public void run() {
						computeResults();
					}
				};

				// Computing runs off the display thread so the window stays responsive. Each click
				// starts a new thread, and the synchronized computeResults makes later threads
				// wait.
				new Thread( resultComputer, "ResultComputer" ).start();
			}
		} );
  }
  
  // Synchronized: the statistics share one connection's statements, so a second Compute waits.
  public synchronized void computeResults() {
		// Every field first shows a placeholder, queued asynchronously so this worker thread never
		// touches the widgets directly.
		for(final String section : this.sectionNameTextMap.keySet()) {
			for(final String name : this.sectionNameTextMap.get(section).keySet())
				Display.getDefault().asyncExec( new Runnable() {
					public void run() {
						sectionNameTextMap.get( section ).get( name ).setText( "computing..." );
					}
				} );
		}
		
		for(final String section : this.sectionNameTextMap.keySet()) {
			for(final String subsection : this.sectionNameTextMap.get(section).keySet()) {
				// getResult runs on the calling worker thread, one subsection at a time; only the
				// text change goes to the display thread.
				String computed = ClientUI.this.statistics.getResult(section, subsection);
				try {
					// Numeric results are shown with exactly two decimals in the default locale;
					// for example, "3.14159" becomes 3.14 and "2" becomes 2.00 in an English
					// locale. Anything that does not parse is shown unchanged.
					double value = Double.parseDouble(computed);
					NumberFormat format = NumberFormat.getInstance();
					format.setMaximumFractionDigits( 2 );
					format.setMinimumFractionDigits( 2 );
					computed = format.format(value);
				} catch(Exception e) {}
				// The result is copied into a final local so the anonymous Runnable can capture
				// it.
				final String result = computed;
				Runnable textUpdater = new Runnable() {
					public void run() {
						sectionNameTextMap.get( section ).get( subsection ).setText( result );
					}
				};
				
				Display.getDefault().asyncExec( textUpdater );
			}
		}
	}

  /**
   * run and close. 
   */
  public void start() {
  	create();
  	// A new refresh thread is started only if none exists or the previous one has ended.
  	if (runner == null || !runner.isAlive()) {
  		runner = new Thread( this );
  		runner.start();
  	}
    // A blocking open keeps this method in the event loop until the window closes, so stop runs
    // only after closing.
    setBlockOnOpen(true);
    open();
    stop();
  }

  /**
   * stops the extra thread (and so runner which keeps the dialog alive). 
   */
  public void stop() {
  	// stop expects start to have created runner. The interrupt wakes the refresh loop from its
  	// sleep. Only plugins in the RUNNING state are cancelled, and a failed cancel is logged so the
  	// remaining plugins are still handled.
  	runner.interrupt();
  	// cancel all registered plugins
  	for ( final UpdatePlugin plugin : this.addedPlugins.keySet()) {
  		switch(plugin.getState()) {
  			case RUNNING: { 
				try {
					plugin.cancel();
				} catch (UpdatePluginException e) {
					log.error("",e);
				}
  			} break;
  		}
  	}
  }
  
  /**
   * sets the refresh rate used by runner in this UI to monitor a plugin. 
   */
  public void setRefreshRate(int rate) {
  	refreshRate = rate;
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
	public void run() {
		try {
			// The loop tests runner's flag rather than the current thread's. An interrupt during
			// sleep throws and clears the flag, and the catch sets it again before the method
			// returns.
			while(!runner.isInterrupted()) {
				Thread.sleep(refreshRate);
				
				for ( final UpdatePlugin plugin : this.addedPlugins.keySet()) {
					final UpdatePluginUI control = this.addedPlugins.get(plugin); 
					// Disposed panels are skipped, and the extra sleep after them is skipped too.
					if(!control.isDisposed()) {
						control.updateView();
						Thread.sleep(refreshRate);
					}
				}
			}
		} catch (InterruptedException e) {
  			runner.interrupt();
		}	
	}
}
