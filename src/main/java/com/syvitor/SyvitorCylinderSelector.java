/*
 * Builds the main cylinder selection window: a toolbar, five menus, a scrollable product selection
 * panel on the left, and a tabbed spec sheet and drawing view on the right, separated by a split
 * pane divider. Every menu item and toolbar button is bound to an Action owned by the nested
 * GuiMediator. Each GenericAction is given a mediator method name as a string, and these strings
 * match the mediator's public method names. The selection panel notifies the mediator, the spec
 * sheet and the drawing panel when the product changes. The mediator then enables or disables
 * actions and reads the frame's check box items, file name and panels. The static wizard icons
 * stay null until main calls setupWizardIcons; after that the static getters return them.
 */
package com.syvitor;

import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.PNGEncoder;
import com.meltara.component.AboutBox;
import com.meltara.component.ProductDrawingPanel;
import com.meltara.component.ProductSpecSheet;
import com.meltara.component.wizard.Wizard;
import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.Catalog;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionListener;
import com.meltara.productcatalog.ProductSelectionPanel;
import com.meltara.productcatalog.drawing.DrawingExporter;
import com.meltara.util.GenericAction;
import com.meltara.util.GenericChangeListener;
import com.meltara.util.GenericRunnable;
import com.meltara.util.quantity.Unit;
import com.syvitor.engineeringwizard.EngineeringWizardStartPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class SyvitorCylinderSelector extends JFrame {
	
	/**
	 * The mediator is created during field initialization, so it already exists when the
	 * constructor body calls createMenuBar and createToolBar, which both ask it for actions. Its
	 * constructor only stores the owner and builds actions, so it does not touch frame components
	 * that are still null at that point.
	 */
	protected GuiMediator guiMediator = new GuiMediator(this);
	protected Window parentWindow = null;
	protected ProductSelectionPanel productSelectionPanel = null;
	/**
	 * Path of the design file last opened or chosen through Save As. It is null for a new design,
	 * and tryToSave treats null as the cue to go through Save As instead of writing directly.
	 */
	protected String currentFileName = null;
	/**
	 * The six view check box items are created by createOptionsMenu and read by the mediator when
	 * a view setting is toggled or the product changes. They stay null until the menu bar has been
	 * built, which the constructor does before anything can notify the mediator.
	 */
	protected JCheckBoxMenuItem sideDrawingViewItem = null;
	protected JCheckBoxMenuItem headDrawingViewItem = null;
	protected JCheckBoxMenuItem capDrawingViewItem = null;
	protected JCheckBoxMenuItem accessoriesDrawingViewItem = null;
	protected JCheckBoxMenuItem summaryDrawingViewItem = null;
	protected JCheckBoxMenuItem titleBlockDrawingViewItem = null;
    private ProductDrawingPanel productDrawingPanel = new ProductDrawingPanel();
	/**
	 * Field initializers run in declaration order before the constructor body, so the stylesheet
	 * is read once, at construction. If nothing could be read, a null stylesheet is passed to the
	 * spec sheet.
	 */
	private ProductSpecSheet specSheetPanel = new ProductSpecSheet(getSpecSheetXslt());
	private JTabbedPane tabbedPane = null;
	/**
	 * Toolbar print button. tabSelected rebinds it between the drawing and spec sheet print
	 * actions to follow the visible tab.
	 */
	private JButton printButton = null;
	/**
	 * The mediator reads this directly after the entry units change, so it must be set by
	 * createGui before any unit action runs.
	 */
	protected JSplitPane splitPane;
	
	public SyvitorCylinderSelector() {
		super(CatalogResourceBundle.getInstance().getString("application.title"));
		
		// The look and feel is set before any component is created, so the menus and panels built
		// afterwards use it. Any failure is swallowed and Swing keeps its default look and feel.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
		}
		
		// The menu bar is built first. It needs only the mediator and the drawing panel, and both
		// already exist from field initializers; the selection panel is created afterwards, inside
		// createGui.
		setJMenuBar(createMenuBar());
		createGui(getContentPane());
		
		// initialy default to landscape orientation
		PrinterJob pj = PrinterJob.getPrinterJob();
		// The landscape default is stored in the drawing panel through the mediator. Because of
		// this, doPageSetup finds an existing format and the page dialog opens on landscape
		// instead of the printer default.
		PageFormat pageFormat = pj.defaultPage();
		pageFormat.setOrientation(PageFormat.LANDSCAPE);
		getGuiMediator().setPageFormat(pageFormat);
	}
	
	public static void main(String[] args) {
		final SyvitorCylinderSelector frame = new SyvitorCylinderSelector();
		
		// The About box is shown without a close button and is given 5000 milliseconds, acting as
		// a splash before the frame is sized and shown.
		frame.displayAboutBox(frame, 5000);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is inset by this many pixels on every side of the screen; for a 1920 by 1080
		// screen the bounds become x 25, y 25, width 1870, height 1030.
		int frameEdgeThickness = 25;
		frame.setBounds(frameEdgeThickness, frameEdgeThickness, screenSize.width - 2 * frameEdgeThickness, screenSize.height - 2 * frameEdgeThickness);
		Image icon = new ImageIcon(frame.getClass().getClassLoader().getResource("images/Syvitor.gif")).getImage();
		frame.setIconImage(icon);
		// Runs before the frame becomes visible. Until it has run, the static getCase icon getters
		// return null.
		setupWizardIcons(frame.getClass().getClassLoader());
		// Closing the window goes to the mediator's tryToClose, which ends the process with
		// System.exit(0).
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.getGuiMediator().tryToClose();
			}
		});
		
		frame.setVisible(true);
	}
	
	protected void createGui(Container pane) {
		pane.setLayout(new BorderLayout());
		pane.add(createToolBar(), BorderLayout.NORTH);
		Catalog catalog = Catalog.getInstance();
		// Series are registered on the catalog before a ProductSelectionPanel is constructed from
		// that same catalog.
		CylinderSeries.initAll(catalog);
		
		setProductSelectionPanel(new ProductSelectionPanel(catalog));
		getProductSelectionPanel().setBackground(BACKGROUND_COLOR);
		// Three selection listeners are registered on the panel: the mediator here, and the spec
		// sheet and the drawing panel below. Each of them reacts to the same product change.
		getProductSelectionPanel().addProductSelectionListener(getGuiMediator());
		JScrollPane scroller = new JScrollPane(getProductSelectionPanel());
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
		String specTabText = bundle.getString("specsheet.tab.text");
		String specTabTooltip = bundle.getString("specsheet.tab.tooltip.text");
		String drawingTabText = bundle.getString("drawing.tab.text");
		String drawingTabTooltip = bundle.getString("drawing.tab.tooltip.text");
		
		getSpecSheetPanel().setBackground(DRAWING_BACKGROUND_COLOR);
		getProductSelectionPanel().addProductSelectionListener(getSpecSheetPanel());
		
		getProductDrawingPanel().setBackground(DRAWING_BACKGROUND_COLOR);
		getProductSelectionPanel().addProductSelectionListener(getProductDrawingPanel());
		
		JTabbedPane tabbedPane = new JTabbedPane();
		setTabbedPane(tabbedPane);
		// The pane is stored before the change listener is attached, and the toolbar with its
		// print button is built at the top of this method. The mediator's tabSelected, which this
		// listener names, reads both of them, so both must exist before tabs are added.
		tabbedPane.addChangeListener(getGuiMediator().getTabChangeListener());
		tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
		tabbedPane.setBackground(new Color(0xe0, 0xe0, 0xe0));
		tabbedPane.addTab(specTabText, null, getSpecSheetPanel(), specTabTooltip);
		tabbedPane.addTab(drawingTabText, null, getProductDrawingPanel(), drawingTabTooltip);
		// Index 0 is the spec sheet tab, the first one added.
		tabbedPane.setSelectedIndex(0);
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		// The description bar gets a lowered bevel on the outside and 5 pixels of padding on every
		// side inside it.
		JComponent descriptionBar = getProductSelectionPanel().supplyDescriptionBar(60);
		descriptionBar.setBackground(DESCRIPTION_BAR_BACKGROUND_COLOR);
		Border outsideBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		Border insideBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		descriptionBar.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
		centerPanel.add(descriptionBar, BorderLayout.SOUTH);
		
		// The left side holds the scrollable selection panel, and the right side holds the tabs
		// above the description bar.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroller, centerPanel);
		pane.add(splitPane, BorderLayout.CENTER);
	}
	
	/**
	 * Reads the spec sheet stylesheet from the class path and joins its lines without line breaks.
	 * Returns null when nothing was read. An IOException is printed, and whatever was read up to
	 * that point is kept. The reader is closed either way.
	 */
	private String getSpecSheetXslt() {
		String xslt = null;
		StringBuffer sb = new StringBuffer();
		BufferedReader xsltReader = null;
		try {
			InputStream xsltStream = SyvitorCylinderSelector.class.getResourceAsStream(SPEC_SHEET_XSLT_FILENAME);
			xsltReader = new BufferedReader(new InputStreamReader(xsltStream));
			String line;
			while ((line = xsltReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (xsltReader != null) {
				try {
					xsltReader.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		if (sb.toString().length() > 0) {
			xslt = sb.toString();
		}
		return xslt;
	}
	
	/**
	 * Each button takes its name and icon from the shared action, and then its text is cleared so
	 * that only the icon shows. The tooltip is set per button from the resource bundle.
	 */
	protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		ResourceBundle bundle = CatalogResourceBundle.getInstance();
		
		JButton newButton = new JButton(getGuiMediator().getNewAction());
		newButton.setToolTipText(bundle.getString("action.new.tooltip"));
		newButton.setText("");
		toolBar.add(newButton);

		JButton openButton = new JButton(getGuiMediator().getOpenAction());
		openButton.setToolTipText(bundle.getString("action.open.tooltip"));
		openButton.setText("");
		toolBar.add(openButton);

		JButton saveButton = new JButton(getGuiMediator().getSaveAction());
		saveButton.setToolTipText(bundle.getString("action.save.tooltip"));
		saveButton.setText("");
		toolBar.add(saveButton);

		// The print button starts on the drawing print action, which the mediator creates
		// disabled. The button is stored so that tabSelected can later swap its action.
		JButton pButton = new JButton(getGuiMediator().getPrintDrawingAction());
		setPrintButton(pButton);
		pButton.setToolTipText(bundle.getString("action.printdrawing.tooltip"));
		pButton.setText("");
		toolBar.add(pButton);

		toolBar.addSeparator();

		// The zoom actions are the same instances used in the View menu. productSelectionChanged
		// enables and disables them together with the other drawing actions.
		JButton zoomInButton = new JButton(getGuiMediator().getZoomInAction());
		zoomInButton.setToolTipText(bundle.getString("action.zoom.in.tooltip"));
		zoomInButton.setText("");
		toolBar.add(zoomInButton);
		
		JButton zoomOutButton = new JButton(getGuiMediator().getZoomOutAction());
		zoomOutButton.setToolTipText(bundle.getString("action.zoom.out.tooltip"));
		zoomOutButton.setText("");
		toolBar.add(zoomOutButton);

		JButton zoomFitButton = new JButton(getGuiMediator().getZoomFitAction());
		zoomFitButton.setToolTipText(bundle.getString("action.zoom.fit.tooltip"));
		zoomFitButton.setText("");
		toolBar.add(zoomFitButton);

		toolBar.addSeparator();
		
		JButton appWizardButton = new JButton(getGuiMediator().getAppWizardAction());
		appWizardButton.setToolTipText(bundle.getString("action.tools.applicationwizard.tooltip"));
		appWizardButton.setText("");
		toolBar.add(appWizardButton);
		
		return toolBar;
	}
	
	protected JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		// Menus appear left to right in this order: File, Options, Tools, View and Help.
		bar.add(createFileMenu());
		bar.add(createOptionsMenu());
		bar.add(createToolsMenu());
		bar.add(createViewMenu());
		bar.add(createHelpMenu());
		return bar;
	}
	
	/**
	 * The File menu shares its action instances with the toolbar. Enabling or disabling the save
	 * action, as productSelectionChanged does, therefore updates the menu item and the button
	 * together.
	 */
	protected JMenu createFileMenu() {
		ResourceBundle bundle = CatalogResourceBundle.getInstance();
		GuiMediator mediator = getGuiMediator();
		JMenu fileMenu = new JMenu(bundle.getString("menu.file"));
		fileMenu.setMnemonic('F');
		
		JMenuItem newItem = new JMenuItem(mediator.getNewAction());
		newItem.setMnemonic('N');
		fileMenu.add(newItem);
		
		JMenuItem openItem = new JMenuItem(mediator.getOpenAction());
		openItem.setMnemonic('O');
		fileMenu.add(openItem);
		
		JMenuItem saveItem = new JMenuItem(mediator.getSaveAction());
		saveItem.setMnemonic('S');
		// The char 'S' widens to an int and is taken as the key code VK_S, which is 83. The true
		// argument makes the Ctrl+S accelerator fire on key release rather than on key press.
		saveItem.setAccelerator(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK, true));
		fileMenu.add(saveItem);
		
		JMenuItem saveasItem = new JMenuItem(mediator.getSaveAsAction());
		saveasItem.setMnemonic('A');
		fileMenu.add(saveasItem);

		fileMenu.addSeparator();

		JMenuItem pagesetupItem = new JMenuItem(mediator.getPageSetupAction());
		pagesetupItem.setMnemonic('U');
		fileMenu.add(pagesetupItem);
		
		JMenu printMenu = new JMenu(bundle.getString("menu.file.print"));
		printMenu.setMnemonic('P');
		fileMenu.add(printMenu);
		
		// Print and Export are submenus, so each of their mnemonics only needs to be unique inside
		// its own submenu.
		JMenuItem printdrawingItem = new JMenuItem(mediator.getPrintDrawingAction());
		printdrawingItem.setMnemonic('D');
		printMenu.add(printdrawingItem);
		
		JMenuItem printspecsheetItem = new JMenuItem(mediator.getPrintSpecSheetAction());
		printspecsheetItem.setMnemonic('S');
		printMenu.add(printspecsheetItem);
		
		JMenu exportMenu = new JMenu(bundle.getString("menu.file.export"));
		exportMenu.setMnemonic('E');
		fileMenu.add(exportMenu);
		
		JMenuItem exportdxfItem = new JMenuItem(mediator.getExportDXFAction());
		exportdxfItem.setMnemonic('D');
		exportMenu.add(exportdxfItem);
		
		JMenuItem exportpngItem = new JMenuItem(mediator.getExportPNGAction());
		exportpngItem.setMnemonic('W');
		exportMenu.add(exportpngItem);
		
		fileMenu.addSeparator();
		
		JMenuItem exitItem = new JMenuItem(mediator.getExitAction());
		exitItem.setMnemonic('X');
		fileMenu.add(exitItem);
			
		return fileMenu;
	}
	
	protected JMenu createOptionsMenu() {
		ResourceBundle bundle = CatalogResourceBundle.getInstance();
		GuiMediator mediator = getGuiMediator();
		JMenu optionsMenu = new JMenu(bundle.getString("menu.options"));
		optionsMenu.setMnemonic('O');
		
		// Entry units switch the global Unit setting used by the selection panel. The drawing
		// units submenu below changes only the drawing and spec sheet output.
		JMenu entryUnitsMenu = new JMenu(bundle.getString("menu.options.entryunits"));
		entryUnitsMenu.setMnemonic('E');
		
		JMenuItem englishentryunitsItem = new JMenuItem(mediator.getEnglishEntryUnitsAction());
		englishentryunitsItem.setMnemonic('E');
		entryUnitsMenu.add(englishentryunitsItem);
		
		JMenuItem metricentryunitsItem = new JMenuItem(mediator.getMetricEntryUnitsAction());
		metricentryunitsItem.setMnemonic('M');
		entryUnitsMenu.add(metricentryunitsItem);
		
		optionsMenu.add(entryUnitsMenu);
		
		JMenu drawingUnitsMenu = new JMenu(bundle.getString("menu.options.drawingunits"));
		drawingUnitsMenu.setMnemonic('D');
		
		JMenuItem englishdrawingunitsItem = new JMenuItem(mediator.getEnglishDrawingUnitsAction());
		englishdrawingunitsItem.setMnemonic('E');
		drawingUnitsMenu.add(englishdrawingunitsItem);
		
		JMenuItem metricdrawingunitsItem = new JMenuItem(mediator.getMetricDrawingUnitsAction());
		metricdrawingunitsItem.setMnemonic('M');
		drawingUnitsMenu.add(metricdrawingunitsItem);
		
		JMenuItem noDimensionsItem = new JMenuItem(mediator.getNoDimensionsAction());
		noDimensionsItem.setMnemonic('N');
		drawingUnitsMenu.add(noDimensionsItem);
		
		optionsMenu.add(drawingUnitsMenu);
		
		JMenu drawingViewsMenu = new JMenu(bundle.getString("menu.options.drawingviews"));
		drawingViewsMenu.setMnemonic('V');
		
		// The side view item starts checked, and the drawing panel is told to show the front. The
		// mediator later copies the check state to the panel on every toggle, so the two must
		// start out equal.
		setSideDrawingViewItem(new JCheckBoxMenuItem(mediator.getChangeDrawingSideViewDisplaySettingAction()));
		getSideDrawingViewItem().setMnemonic('S');
		getSideDrawingViewItem().setSelected(true);
		getProductDrawingPanel().setViewingFront(true);
		drawingViewsMenu.add(getSideDrawingViewItem());
		
		// The head and cap items are read again in productSelectionChanged, which maps them to the
		// left or right side depending on the product line name.
		setHeadDrawingViewItem(new JCheckBoxMenuItem(mediator.getChangeDrawingHeadViewDisplaySettingAction()));
		getHeadDrawingViewItem().setMnemonic('H');
		drawingViewsMenu.add(getHeadDrawingViewItem());
		
		setCapDrawingViewItem(new JCheckBoxMenuItem(mediator.getChangeDrawingCapViewDisplaySettingAction()));
		getCapDrawingViewItem().setMnemonic('C');
		drawingViewsMenu.add(getCapDrawingViewItem());
		
		setAccessoriesDrawingViewItem(new JCheckBoxMenuItem(mediator.getChangeDrawingAccessoriesViewDisplaySettingAction()));
		getAccessoriesDrawingViewItem().setMnemonic('A');
		drawingViewsMenu.add(getAccessoriesDrawingViewItem());
		
		setSummaryDrawingViewItem(new JCheckBoxMenuItem(mediator.getChangeDrawingSummaryViewDisplaySettingAction()));
		getSummaryDrawingViewItem().setMnemonic('S');
		drawingViewsMenu.add(getSummaryDrawingViewItem());
		
		setTitleBlockDrawingViewItem(new JCheckBoxMenuItem(mediator.getChangeDrawingTitleBlockViewDisplaySettingAction()));
		getTitleBlockDrawingViewItem().setMnemonic('T');
		// The title block item also starts checked and is synced to the panel. The head, cap,
		// accessories and summary items start unchecked and set nothing on the panel.
		getTitleBlockDrawingViewItem().setSelected(true);
		getProductDrawingPanel().setViewingTitleBlock(true);
		drawingViewsMenu.add(getTitleBlockDrawingViewItem());
		
		optionsMenu.add(drawingViewsMenu);
		
		return optionsMenu;
	}
	
	protected JMenu createToolsMenu() {
		ResourceBundle bundle = CatalogResourceBundle.getInstance();
		GuiMediator mediator = getGuiMediator();
		JMenu toolsMenu = new JMenu(bundle.getString("menu.tools"));
		toolsMenu.setMnemonic('T');
		
		// The same wizard action instance backs the toolbar button.
		JMenuItem appwizardItem = new JMenuItem(mediator.getAppWizardAction());
		appwizardItem.setMnemonic('W');
		toolsMenu.add(appwizardItem);

		return toolsMenu;
	}
	
	protected JMenu createViewMenu() {
		ResourceBundle bundle = CatalogResourceBundle.getInstance();
		GuiMediator mediator = getGuiMediator();
		// Holds only the zoom submenu; its three items share their actions with the toolbar zoom
		// buttons.
		JMenu viewMenu = new JMenu(bundle.getString("menu.drawingview"));
		viewMenu.setMnemonic('V');
		
		JMenu zoomMenu = new JMenu(bundle.getString("menu.drawingview.zoom"));
		zoomMenu.setMnemonic('Z');
		
		JMenuItem zoominItem = new JMenuItem(mediator.getZoomInAction());
		zoominItem.setMnemonic('I');
		zoomMenu.add(zoominItem);
		
		JMenuItem zoomoutItem = new JMenuItem(mediator.getZoomOutAction());
		zoomoutItem.setMnemonic('O');
		zoomMenu.add(zoomoutItem);
		
		JMenuItem zoomfitItem = new JMenuItem(mediator.getZoomFitAction());
		zoomfitItem.setMnemonic('F');
		zoomMenu.add(zoomfitItem);
		
		viewMenu.add(zoomMenu);
		
		return viewMenu;
	}
	
	protected JMenu createHelpMenu() {
		ResourceBundle bundle = CatalogResourceBundle.getInstance();
		GuiMediator mediator = getGuiMediator();
		JMenu helpMenu = new JMenu(bundle.getString("menu.help"));
		helpMenu.setMnemonic('H');
		
		// Runs showAbout, which opens the variant of the About box that has a close button.
		JMenuItem aboutItem = new JMenuItem(mediator.getAboutAction());
		aboutItem.setMnemonic('A');
		helpMenu.add(aboutItem);
		
		return helpMenu;
	}
	
	protected void displayAboutBox(Window window, int milliseconds) {
		// Passing null gives a panel without a button, so this box relies on the time given rather
		// than on a button to close.
		JPanel panel = createAboutBoxPanel(null);
		AboutBox box = new AboutBox(window, panel);
		box.display(milliseconds);
	}
	
	/**
	 * Builds the About box with a close button, whose action names the box's quit method. Showing
	 * the box is queued on the event thread through a GenericRunnable. That runnable names
	 * setVisible, with a single boolean parameter type and an argument of true.
	 */
	protected void displayAboutBox(Window window) {
		JButton closeButton = new JButton();
		closeButton.setBackground(BACKGROUND_COLOR);
		JPanel panel = createAboutBoxPanel(closeButton);
		final AboutBox box = new AboutBox(window, panel);
		String closeText = CatalogResourceBundle.getInstance().getString("button.helpabout.close");
		closeButton.setAction(new GenericAction(box, "quit", closeText, null));
		final Class[] argTypes = {boolean.class};
		final Object[] args = {new Boolean(true)};
		Runnable runnable = new GenericRunnable(box, "setVisible", argTypes, args);
		SwingUtilities.invokeLater(runnable);
	}
	
	/**
	 * The logo goes on the west side and the text on the east side, inside a GridBag panel. The
	 * label fills row 0 horizontally. When a button is given, it is placed in row 1 at its natural
	 * size, with 20 pixels of space above and below.
	 */
	protected JPanel createAboutBoxPanel(JButton button) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(BACKGROUND_COLOR);
		JLabel leftLabel = new JLabel();
		leftLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/SyvitorLogo2.gif")));
		JLabel rightLabel = new JLabel(CatalogResourceBundle.getInstance().getString("help.about.text"));
		panel.add(leftLabel, BorderLayout.WEST);
		JPanel rightPanel = new JPanel();
		rightPanel.setBackground(BACKGROUND_COLOR);
		rightPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		rightPanel.add(rightLabel, gbc);
		if (button != null) {
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(20, 0, 20, 0);
			rightPanel.add(button, gbc);
		}
		panel.add(rightPanel, BorderLayout.EAST);
		return panel;
	}
	
	protected void setParentWindow(Window window) {
		this.parentWindow = window;
	}
	
	protected Window getParentWindow() {
		return parentWindow;
	}
	
	protected void setSideDrawingViewItem(JCheckBoxMenuItem item) {
		sideDrawingViewItem = item;
	}
	
	protected JCheckBoxMenuItem getSideDrawingViewItem() {
		return sideDrawingViewItem;
	}
	
	protected void setHeadDrawingViewItem(JCheckBoxMenuItem item) {
		headDrawingViewItem = item;
	}
	
	protected JCheckBoxMenuItem getHeadDrawingViewItem() {
		return headDrawingViewItem;
	}
	
	protected void setCapDrawingViewItem(JCheckBoxMenuItem item) {
		capDrawingViewItem = item;
	}
	
	protected JCheckBoxMenuItem getCapDrawingViewItem() {
		return capDrawingViewItem;
	}
	
	protected void setAccessoriesDrawingViewItem(JCheckBoxMenuItem item) {
		accessoriesDrawingViewItem = item;
	}
	
	protected JCheckBoxMenuItem getAccessoriesDrawingViewItem() {
		return accessoriesDrawingViewItem;
	}
	
	protected void setSummaryDrawingViewItem(JCheckBoxMenuItem item) {
		summaryDrawingViewItem = item;
	}
	
	protected JCheckBoxMenuItem getSummaryDrawingViewItem() {
		return summaryDrawingViewItem;
	}
	
	protected void setTitleBlockDrawingViewItem(JCheckBoxMenuItem item) {
		titleBlockDrawingViewItem = item;
	}
	
	protected JCheckBoxMenuItem getTitleBlockDrawingViewItem() {
		return titleBlockDrawingViewItem;
	}
	
	/**
	 * Reads the selection panel's design changed flag, so the panel must exist, which means
	 * createGui must have run first.
	 */
	protected boolean isCylinderChanged() {
		return getProductSelectionPanel().isDesignChanged();
	}
	
	protected ProductSpecSheet getSpecSheetPanel() {
		return specSheetPanel;
	}
	
	protected ProductDrawingPanel getProductDrawingPanel() {
		return productDrawingPanel;
	}
	
	protected void setProductSelectionPanel(ProductSelectionPanel panel) {
		this.productSelectionPanel = panel;
	}
	
	protected ProductSelectionPanel getProductSelectionPanel() {
		return productSelectionPanel;
	}
	
	protected void setCurrentFileName(String name) {
		this.currentFileName = name;
	}
	
	protected String getCurrentFileName() {
		return currentFileName;
	}
	
	protected void setTabbedPane(JTabbedPane pane) {
		this.tabbedPane = pane;
	}
	
	protected JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	
	protected void setPrintButton(JButton button) {
		this.printButton = button;
	}
	
	protected JButton getPrintButton() {
		return printButton;
	}
	
	protected GuiMediator getGuiMediator() {
		return guiMediator;
	}
	
	/**
	 * Loads thirteen images from the images folder on the class path into the static icon fields,
	 * which the static getters then return.
	 */
	private static void setupWizardIcons(ClassLoader classLoader) {
		case1aIcon = new ImageIcon(classLoader.getResource("images/Case1a.gif"));
		case1bIcon = new ImageIcon(classLoader.getResource("images/Case1b.gif"));
		case1cIcon = new ImageIcon(classLoader.getResource("images/Case1c.gif"));
		case1dIcon = new ImageIcon(classLoader.getResource("images/Case1d.gif"));
		case2aIcon = new ImageIcon(classLoader.getResource("images/Case2a.gif"));
		case2bIcon = new ImageIcon(classLoader.getResource("images/Case2b.gif"));
		case2cIcon = new ImageIcon(classLoader.getResource("images/Case2c.gif"));
		case2dIcon = new ImageIcon(classLoader.getResource("images/Case2d.gif"));
		case3aIcon = new ImageIcon(classLoader.getResource("images/Case3a.gif"));
		case3bIcon = new ImageIcon(classLoader.getResource("images/Case3b.gif"));
		case3cIcon = new ImageIcon(classLoader.getResource("images/Case3c.gif"));
		case3dIcon = new ImageIcon(classLoader.getResource("images/Case3d.gif"));
		case4Icon = new ImageIcon(classLoader.getResource("images/Case4.gif"));
	}
	
	/**
	 * Owns the Actions and the tab change listener that the frame binds to its menus and toolbar,
	 * and carries out their commands against the owner frame. As a ProductSelectionListener, it
	 * also keeps the enabled state of the actions in step with the current product.
	 */
	public static class GuiMediator implements ProductSelectionListener {
		/**
		 * Each action is created once, in the constructor, and handed out by a getter. A single
		 * instance can back both a menu item and a toolbar button.
		 */
		protected Action newAction = null;
		protected Action openAction = null;
		protected Action saveAction = null;
		protected Action saveAsAction = null;
		protected Action pageSetupAction = null;
		protected Action printDrawingAction = null;
		protected Action printSpecSheetAction = null;
		protected Action exportDXFAction = null;
		protected Action exportPNGAction = null;
		protected Action exitAction = null;
		protected Action englishEntryUnitsAction = null;
		protected Action metricEntryUnitsAction = null;
		protected Action englishDrawingUnitsAction = null;
		protected Action metricDrawingUnitsAction = null;
		protected Action noDimensionsAction = null;
		protected Action changeDrawingSideViewDisplaySettingAction = null;
		protected Action changeDrawingHeadViewDisplaySettingAction = null;
		protected Action changeDrawingCapViewDisplaySettingAction = null;
		protected Action changeDrawingAccessoriesViewDisplaySettingAction = null;
		protected Action changeDrawingSummaryViewDisplaySettingAction = null;
		protected Action changeDrawingTitleBlockViewDisplaySettingAction = null;
		protected Action appWizardAction = null;
		protected Action zoomInAction = null;
		protected Action zoomOutAction = null;
		protected Action zoomFitAction = null;
		protected Action aboutAction = null;
		protected ChangeListener tabChangeListener = null;
		
		private final SyvitorCylinderSelector owner;
		
		public GuiMediator(SyvitorCylinderSelector owner) {
			this.owner = owner;
			CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
			// Each GenericAction gets this mediator as its target, a method name string, a label
			// from the bundle and an optional icon. Renaming a mediator method means changing the
			// matching string here.
			newAction = new GenericAction(this, "newDesign", bundle.getString("action.new.name"), new ImageIcon(getClass().getClassLoader().getResource("images/New16.gif")));
			openAction = new GenericAction(this, "openDesign", bundle.getString("action.open.name"), new ImageIcon(getClass().getClassLoader().getResource("images/Open16.gif")));
			saveAction = new GenericAction(this, "saveDesign", bundle.getString("action.save.name"), new ImageIcon(getClass().getClassLoader().getResource("images/Save16.gif")));
			saveAsAction = new GenericAction(this, "saveDesignAs", bundle.getString("action.saveas.name"), new ImageIcon(getClass().getClassLoader().getResource("images/SaveAs16.gif")));
			pageSetupAction = new GenericAction(this, "pageSetup", bundle.getString("action.pagesetup.name"), null);
			printDrawingAction = new GenericAction(this, "printDrawing", bundle.getString("action.printdrawing.name"), new ImageIcon(getClass().getClassLoader().getResource("images/Print16.gif")));
			// Printing the drawing stays disabled until productSelectionChanged sees a product
			// line whose specification is complete.
			printDrawingAction.setEnabled(false);
			printSpecSheetAction = new GenericAction(this, "printSpecSheet", bundle.getString("action.printspecsheet.name"), new ImageIcon(getClass().getClassLoader().getResource("images/Print16.gif")));
			exportDXFAction = new GenericAction(this, "exportDXF", bundle.getString("action.export.dxf.name"), null);
			exportPNGAction = new GenericAction(this, "exportPNG", bundle.getString("action.export.png.name"), null);
			exitAction = new GenericAction(this, "tryToClose", bundle.getString("action.exit.name"), null);
			englishEntryUnitsAction = new GenericAction(this, "useEnglishEntryUnits", bundle.getString("action.options.englishunits.name"), null);
			metricEntryUnitsAction = new GenericAction(this, "useMetricEntryUnits", bundle.getString("action.options.metricunits.name"), null);
			// The English and metric drawing unit actions reuse the labels of the entry unit
			// actions, and they are told apart by the submenu they sit in.
			englishDrawingUnitsAction = new GenericAction(this, "useEnglishDrawingUnits", bundle.getString("action.options.englishunits.name"), null);
			metricDrawingUnitsAction = new GenericAction(this, "useMetricDrawingUnits", bundle.getString("action.options.metricunits.name"), null);
			noDimensionsAction = new GenericAction(this, "displayNoDimensions", bundle.getString("action.options.nodimensions.name"), null);
			changeDrawingSideViewDisplaySettingAction = new GenericAction(this, "changeDrawingSideViewDisplaySetting", bundle.getString("action.options.drawingsideview.name"), null);
			changeDrawingHeadViewDisplaySettingAction = new GenericAction(this, "changeDrawingHeadViewDisplaySetting", bundle.getString("action.options.drawingheadview.name"), null);
			changeDrawingCapViewDisplaySettingAction = new GenericAction(this, "changeDrawingCapViewDisplaySetting", bundle.getString("action.options.drawingcapview.name"), null);
			changeDrawingAccessoriesViewDisplaySettingAction = new GenericAction(this, "changeDrawingAccessoriesViewDisplaySetting", bundle.getString("action.options.drawingaccessoriesview.name"), null);
			changeDrawingSummaryViewDisplaySettingAction = new GenericAction(this, "changeDrawingSummaryViewDisplaySetting", bundle.getString("action.options.drawingsummaryview.name"), null);
			changeDrawingTitleBlockViewDisplaySettingAction = new GenericAction(this, "changeDrawingTitleBlockViewDisplaySetting", bundle.getString("action.options.drawingtitleblockview.name"), null);
			zoomInAction = new GenericAction(this, "zoomIn", bundle.getString("action.zoom.in.name"), new ImageIcon(getClass().getClassLoader().getResource("images/ZoomIn16.gif")));
			zoomOutAction = new GenericAction(this, "zoomOut", bundle.getString("action.zoom.out.name"), new ImageIcon(getClass().getClassLoader().getResource("images/ZoomOut16.gif")));
			zoomFitAction = new GenericAction(this, "zoomFit", bundle.getString("action.zoom.fit.name"), new ImageIcon(getClass().getClassLoader().getResource("images/ZoomFit16.gif")));
			appWizardAction = new GenericAction(this, "startAppWizard", bundle.getString("action.tools.applicationwizard.name"), new ImageIcon(getClass().getClassLoader().getResource("images/AppWizard16.gif")));
			aboutAction = new GenericAction(this, "showAbout", bundle.getString("action.help.about.name"), null);
			// The listener names tabSelected, and the frame attaches it to the tabbed pane.
			tabChangeListener = new GenericChangeListener(this, "tabSelected");
		}
		
		private static class PdmlFileFilter extends FileFilter {
			private final GuiMediator mediator;
			
			private PdmlFileFilter(GuiMediator mediator) {
				this.mediator = mediator;
			}
			
			/**
			 * Directories are rejected. A file whose path has no usable suffix is accepted, and
			 * otherwise only the lower-cased suffix pdml matches, so PART.PDML passes.
			 */
			public boolean accept(File file) {
				boolean accept = !file.isDirectory();
				if (accept) {
					String suffix = getSuffix(file);
					if (suffix != null) {
						accept = suffix.equals("pdml");
					}
				}
				return accept;
			}
			
			public String getDescription() {
				return "Product Design XML Files (*.pdml)";
			}
			
			/**
			 * Takes the text after the last dot in the whole path and lower-cases it. For example,
			 * 'part.PDML' gives 'pdml', while 'part.' and 'part' give null, because the dot must
			 * be neither the first nor the last character.
			 */
			private String getSuffix(File file) {
				String s = file.getPath();
				String suffix = null;
				int i = s.lastIndexOf('.');
				
				if (i > 0 && i < s.length() - 1) {
					suffix = s.substring(i + 1).toLowerCase();
				}
				return suffix;
			}
		}

		/**
		 * Save is enabled only while the design is marked changed. The print, export and zoom
		 * actions are enabled only for a non-null product line whose specification is complete.
		 * For a line named 'Series 101...', the cap check box drives the left side and the head
		 * check box drives the right side; for any other line the sides are swapped. This needs
		 * the menu's check box items to exist.
		 */
		public void productSelectionChanged(ProductLine productLine) {
			owner.getGuiMediator().getSaveAction().setEnabled(owner.getProductSelectionPanel().isDesignChanged());
			boolean enableDrawingActions = productLine != null && productLine.isSpecificationComplete();
			getPrintDrawingAction().setEnabled(enableDrawingActions);
			getExportDXFAction().setEnabled(enableDrawingActions);
			getExportPNGAction().setEnabled(enableDrawingActions);
			getZoomFitAction().setEnabled(enableDrawingActions);
			getZoomInAction().setEnabled(enableDrawingActions);
			getZoomOutAction().setEnabled(enableDrawingActions);
			if (productLine != null) {
				boolean showingCap = owner.getCapDrawingViewItem().isSelected();
				boolean showingHead = owner.getHeadDrawingViewItem().isSelected();
				String name = productLine.getName();
				if (name.startsWith("Series 101")) {
					owner.getProductDrawingPanel().setViewingLeftSide(showingCap);
					owner.getProductDrawingPanel().setViewingRightSide(showingHead);
				}
				else {
					owner.getProductDrawingPanel().setViewingLeftSide(showingHead);
					owner.getProductDrawingPanel().setViewingRightSide(showingCap);
				}
			}
		}
		
		/**
		 * Prompts only when there are unsaved changes. No discards them, and Cancel aborts. Any
		 * other response, including closing the dialog, which returns CLOSED_OPTION, goes through
		 * tryToSave, and the reset happens only if that save cleared the changed flag.
		 */
		public void newDesign() {
			if (owner.isCylinderChanged()) {
				CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
				String message = bundle.getString("query.savebeforenew.prompt");
				String title = bundle.getString("query.savebeforenew.title");
				int response = JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response != JOptionPane.CANCEL_OPTION) {
					if (response == JOptionPane.NO_OPTION || tryToSave()) {
						owner.getProductSelectionPanel().newDesign();
						owner.setCurrentFileName(null);
					}
				}
			}
			else {
				owner.getProductSelectionPanel().newDesign();
				owner.setCurrentFileName(null);
			}
		}
		
		/**
		 * Asks about unsaved changes the same way newDesign does, then shows the file chooser,
		 * unless the prompt was cancelled or the save failed. An approved path becomes the current
		 * file name before loading, so a later Save writes back to it.
		 */
		public void openDesign() {
			boolean okToOpen = true;
			if (owner.isCylinderChanged()) {
				CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
				String title = bundle.getString("query.savebeforeopen.title");
				String message = bundle.getString("query.savebeforeopen.prompt");
				int response = JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				okToOpen = false;
				if (response != JOptionPane.CANCEL_OPTION) {
					if (response == JOptionPane.NO_OPTION || tryToSave()) {
						// When there were unsaved changes, the design is reset here, before the
						// chooser opens.
						owner.getProductSelectionPanel().newDesign();
						okToOpen = true;
					}
				}
			}
			if (!okToOpen) {
				return;
			}
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new ProdFileFilter());
			int choiceState = fileChooser.showOpenDialog(owner);
			File file = fileChooser.getSelectedFile();
			// The current file name changes only when the chooser is approved with a selected
			// file, and loadCylinder then reads from that name.
			if (choiceState == JFileChooser.APPROVE_OPTION && file != null) {
				owner.setCurrentFileName(file.getPath());
				loadCylinder();
			}
		}
		
		/**
		 * Same matching rule as PdmlFileFilter but for the suffix prod: directories are rejected,
		 * names without a usable suffix are accepted, and PART.PROD passes.
		 */
		protected class ProdFileFilter extends FileFilter {
			public boolean accept(File file) {
				boolean accept = !file.isDirectory();
				if (accept) {
					String suffix = getSuffix(file);
					if (suffix != null) {
						accept = suffix.equals("prod");
					}
				}
				return accept;
			}
			
			public String getDescription() {
				return "Product Files (*.prod)";
			}
			
			protected String getSuffix(File file) {
				String s = file.getPath();
				String suffix = null;
				int i = s.lastIndexOf('.');
				
				if (i > 0 && i < s.length() - 1) {
					suffix = s.substring(i + 1).toLowerCase();
				}
				return suffix;
			}
		}
		
		public void saveDesign() {
			// The boolean result is not needed here, because saveCylinder already reports failures
			// to the user in a dialog.
			tryToSave();
		}
		
		/**
		 * Returns true only if the design is no longer marked changed. Without a current file name
		 * it goes through Save As, which leaves the flag set when that dialog is cancelled. A save
		 * that writes nothing leaves it set too.
		 */
		protected boolean tryToSave() {
			if (owner.getCurrentFileName() != null) {
				if (saveCylinder()) {
					owner.getProductSelectionPanel().setDesignChanged(false);
				}
			}
			else {
				saveDesignAs();
			}
			// The result is read back from the panel's changed flag, so both branches, direct save
			// and Save As, are reported through one check.
			return !owner.isCylinderChanged();
		}
		
		public void saveDesignAs() {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new ProdFileFilter());
			// The chooser preselects the current file when there is one. The chosen path is stored
			// exactly as typed, with no suffix added.
			if (owner.getCurrentFileName() != null) {
				fileChooser.setSelectedFile(new File(owner.getCurrentFileName()));
			}
			int choiceState = fileChooser.showSaveDialog(owner);
			if (choiceState == JFileChooser.APPROVE_OPTION) {
				// The file name is replaced before saving, so it stays set to the new path even
				// when saveCylinder then writes nothing.
				owner.setCurrentFileName(fileChooser.getSelectedFile().getPath());
				if (saveCylinder()) {
					owner.getProductSelectionPanel().setDesignChanged(false);
				}
			}
		}
		
		protected void loadCylinder() {
			String fileName = owner.getCurrentFileName();
			// A null or empty name does nothing. A missing file or an IOException shows a message,
			// and MessageFormat puts the file name in as argument 0 of the bundle text. On
			// success, the panel is refreshed and then initialised from the loaded product line,
			// in that order.
			if (fileName != null && fileName.length() > 0) {
				File file = new File(fileName);
				if (file.exists()) {
					try {
	                	ProductLine productLine = Catalog.getInstance().readProductLine(fileName);
	                	owner.getProductSelectionPanel().refreshProductLine(productLine);
						owner.getProductSelectionPanel().initFromProductLine(productLine);
	                }
	                catch (IOException ex) {
	                	CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
	                	String message = bundle.getString("warning.cantreadfile.text");
	                	Object[] args = {fileName};
	                	message = MessageFormat.format(message, args);
	                    JOptionPane.showMessageDialog(owner, message);
	                }
				}
				else {
					CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
					String message = bundle.getString("warning.filedoesnotexist.text");
					Object[] args = {fileName};
					message = MessageFormat.format(message, args);
					JOptionPane.showMessageDialog(owner, message);
				}
			}
		}
		
		/**
		 * Writes only when the product line has at least one selection; otherwise the user is told
		 * there is nothing to save. A null or empty file name writes nothing.
		 * @return true when the design was written.
		 */
		protected boolean saveCylinder() {
			boolean saved = false;
			ProductLine productLine = owner.getProductSelectionPanel().getProductLine();
			// The checks short-circuit left to right, so getSelections is called only on a
			// non-null line, and size is called only on a non-null list.
			if (productLine != null && productLine.getSelections() != null && productLine.getSelections().size() != 0) {
				String fileName = owner.getCurrentFileName();
				if (fileName != null && fileName.length() > 0) {
					try {
						Catalog.getInstance().writeProductLine(fileName, productLine);
						saved = true;
					}
					catch (IOException ex) {
						CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
						String message = bundle.getString("warning.cantsavefile.text");
						Object[] args = {fileName};
						message = MessageFormat.format(message, args);
						JOptionPane.showMessageDialog(owner, message);
					}
				}
			}
			else {
				CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
				String message = bundle.getString("warning.nocylindertosave.text");
				JOptionPane.showMessageDialog(owner, message);
			}
			return saved;
		}
		
		public void pageSetup() {
			// doPageSetup runs on a new thread, so the blocking page dialog is opened off the
			// event thread.
			Runnable pageSetupRunnable = new GenericRunnable(this, "doPageSetup", null, null);
			new Thread(pageSetupRunnable).start();
		}
		
		/**
		 * If no format is stored yet, the printer default is used. PrinterJob.pageDialog returns
		 * the format it was given when the dialog is cancelled, so a cancel leaves the stored
		 * format unchanged. Focus is handed back to the frame through invokeLater on the event
		 * thread.
		 */
		public void doPageSetup() {
			PrinterJob pj = PrinterJob.getPrinterJob();
			if (getPageFormat() == null) {
				setPageFormat(pj.defaultPage());
			}
			setPageFormat(pj.pageDialog(getPageFormat()));
			SwingUtilities.invokeLater(new GenericRunnable(owner, "requestFocus", null, null));
		}

		/**
		 * The page format lives only in the drawing panel, and the mediator keeps no copy of its
		 * own.
		 */
		private void setPageFormat(PageFormat inPageFormat) {
			owner.getProductDrawingPanel().setPageFormat(inPageFormat);
		}
		
		private PageFormat getPageFormat() {
			return owner.getProductDrawingPanel().getPageFormat();
		}
		
		public void printDrawing() {
			// Like page setup, drawing print runs on its own thread while the print dialog and the
			// print job block.
			Runnable printDrawingRunnable = new GenericRunnable(this, "doPrintDrawing", null, null);
			new Thread(printDrawingRunnable).start();
		}
			
		/**
		 * The drawing panel supplies the pages. Cancelling the print dialog skips printing, and
		 * any exception from print is turned into a warning dialog. The frame asks for focus back
		 * afterwards either way.
		 */
		public void doPrintDrawing() {
			PrinterJob pj = PrinterJob.getPrinterJob();
			pj.setPageable(owner.getProductDrawingPanel().getPageable());
			if (pj.printDialog()) {
				try {
					pj.print();
				}
				catch (Exception ex) {
					String message = CatalogResourceBundle.getInstance().getString("warning.drawingprintproblem.text");
					String title = CatalogResourceBundle.getInstance().getString("application.title");
					JOptionPane.showMessageDialog(owner, message, title, JOptionPane.WARNING_MESSAGE);
				}
			}
			SwingUtilities.invokeLater(new GenericRunnable(owner, "requestFocus", null, null));
		}
		
		/**
		 * Runs on the calling thread, unlike printDrawing. The spec sheet panel is the Printable,
		 * and an exception from the dialog or from printing shows a warning.
		 */
		public void printSpecSheet() {
			PrinterJob pj = PrinterJob.getPrinterJob();
			pj.setPrintable(owner.getSpecSheetPanel());
            try {
                if (pj.printDialog()) {
                	pj.print();
                }
            }
            catch (Exception e) {
            	String message = CatalogResourceBundle.getInstance().getString("warning.specsheetprintproblem.text");
				String title = CatalogResourceBundle.getInstance().getString("application.title");
				JOptionPane.showMessageDialog(owner, message, title, JOptionPane.WARNING_MESSAGE);
            }
			SwingUtilities.invokeLater(new GenericRunnable(owner, "requestFocus", null, null));
		}
        
        public void exportDXF() {
        	ProductLine productLine = owner.getProductSelectionPanel().getProductLine();
        	// Requires a complete specification, the same condition productSelectionChanged uses
        	// to enable this action. The chooser shows custom approve text, and the chosen path is
        	// passed to the exporter unchanged.
        	if (productLine != null && productLine.isSpecificationComplete()) {
        		JFileChooser fileChooser = new JFileChooser();
                int choiceState = fileChooser.showDialog(owner, CatalogResourceBundle.getInstance().getString("button.export.dxf.text"));
                if (choiceState == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    if (file != null) {
                        String path = file.getPath();
                        try {
							DrawingExporter.getInstance().exportAsDXF(productLine, path);
						} catch (IOException ex) {
							// The message is the bundle warning followed by a newline and the
							// exception's own message.
							StringBuffer sb = new StringBuffer(CatalogResourceBundle.getInstance().getString("warning.fileexportproblem.text"));
							sb.append("\n");
							sb.append(ex.getMessage());
							JOptionPane.showMessageDialog(owner, sb.toString());
						}
                    }
                }
        	}
        }
        
        /**
         * Exports the drawing as an image when the specification is complete. The output file is
         * opened before the image is fetched and encoded, and the stream is flushed on success.
         */
        public void exportPNG() {
        	ProductLine productLine = owner.getProductSelectionPanel().getProductLine();
        	if (productLine != null && productLine.isSpecificationComplete()) {
        		JFileChooser fileChooser = new JFileChooser();
                int choiceState = fileChooser.showDialog(owner, CatalogResourceBundle.getInstance().getString("button.export.png.text"));
                if (choiceState == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    if (file != null) {
                        OutputStream out = null;
                    	String path = file.getPath();
                    	try {
                    		out = new BufferedOutputStream(new FileOutputStream(path));
                            Image image = owner.getProductDrawingPanel().getCurrentDrawingImage();
                            PNGEncoder encoder = new PNGEncoder();
                            encoder.saveImage(image, out);
                            out.flush();
						} catch (IOException ex) {
							StringBuffer sb = new StringBuffer(CatalogResourceBundle.getInstance().getString("warning.fileexportproblem.text"));
							sb.append("\n");
							sb.append(ex.getMessage());
							JOptionPane.showMessageDialog(owner, sb.toString());
						} catch (EncoderException ex) {
                            StringBuffer sb = new StringBuffer(CatalogResourceBundle.getInstance().getString("warning.fileexportproblem.text"));
                            sb.append("\n");
                            sb.append(ex.getMessage());
                            JOptionPane.showMessageDialog(owner, sb.toString());
                        } catch (Throwable ex) {
                            StringBuffer sb = new StringBuffer(CatalogResourceBundle.getInstance().getString("warning.fileexportproblem.text"));
                            sb.append("\n");
                            StringWriter writer = new StringWriter();
                            ex.printStackTrace(new PrintWriter(writer));
                            sb.append(writer.toString());
                            JOptionPane.showMessageDialog(owner, sb.toString());
                        } finally {
                        	// The stream is closed on every path once it has been opened, and a
                        	// failure while closing is ignored.
                        	if (out != null) {
                        		try { out.close(); } catch (IOException e) {}
                        	}
                    	}
                    }
                }
            }
        }
        
		public void tryToClose() {
			// Ends the process at once with status 0; the frame, the exit menu item and
			// TryToCloseAction all call it.
			System.exit(0);
		}
		
		public void useEnglishEntryUnits() {
			// Unit.setUsingMetric sets a static flag on Unit, and unitsChanged then lets the
			// selection panel react to it.
			Unit.setUsingMetric(false);
			owner.getProductSelectionPanel().unitsChanged();
			int loc = owner.splitPane.getDividerLocation();
			owner.splitPane.setDividerLocation(loc);
		}
		
		public void useMetricEntryUnits() {
			Unit.setUsingMetric(true);
			owner.getProductSelectionPanel().unitsChanged();
			int loc = owner.splitPane.getDividerLocation();
			owner.splitPane.setDividerLocation(loc);
		}
		
		/**
		 * Drawing units switch both the drawing and the spec sheet, but they leave the entry unit
		 * setting alone.
		 */
		public void useEnglishDrawingUnits() {
			owner.getProductDrawingPanel().useEnglishUnits();
			owner.getSpecSheetPanel().useEnglishUnits();
		}
		
		public void useMetricDrawingUnits() {
			owner.getProductDrawingPanel().useMetricUnits();
			owner.getSpecSheetPanel().useMetricUnits();
		}
		
		/**
		 * Affects only the drawing panel; the spec sheet is not told.
		 */
		public void displayNoDimensions() {
			owner.getProductDrawingPanel().displayNoDimensions();
		}
		
		public void changeDrawingSideViewDisplaySetting() {
			boolean selected = owner.getSideDrawingViewItem().isSelected();
			// The side view item maps to the drawing's front view.
			owner.getProductDrawingPanel().setViewingFront(selected);
		}
		
		/**
		 * Mirrors productSelectionChanged: for a 'Series 101...' line the head item drives the
		 * right side, and otherwise the left. When no product line is loaded, the name stays null
		 * and the else branch applies.
		 */
		public void changeDrawingHeadViewDisplaySetting() {
			boolean selected = owner.getHeadDrawingViewItem().isSelected();
        	ProductLine productLine = owner.getProductSelectionPanel().getProductLine();
        	String name = null;
        	if (productLine != null) {
        		name = productLine.getName();
        	}
        	if (name != null && name.startsWith("Series 101")) {
        		owner.getProductDrawingPanel().setViewingRightSide(selected);
        	}
        	else {
        		owner.getProductDrawingPanel().setViewingLeftSide(selected);
        	}
		}
		
		/**
		 * The counterpart of the head setting: for a 'Series 101...' line the cap item drives the
		 * left side, and otherwise the right; a null product line falls to the right side.
		 */
		public void changeDrawingCapViewDisplaySetting() {
			boolean selected = owner.getCapDrawingViewItem().isSelected();
        	ProductLine productLine = owner.getProductSelectionPanel().getProductLine();
        	String name = null;
        	if (productLine != null) {
        		name = productLine.getName();
        	}
        	if (name != null && name.startsWith("Series 101")) {
        		owner.getProductDrawingPanel().setViewingLeftSide(selected);
        	}
        	else {
        		owner.getProductDrawingPanel().setViewingRightSide(selected);
        	}
		}
		
		public void changeDrawingAccessoriesViewDisplaySetting() {
			// Copies the item's current check state to the panel, which assumes the item toggled
			// itself before this ran.
			boolean selected = owner.getAccessoriesDrawingViewItem().isSelected();
			owner.getProductDrawingPanel().setViewingAccessories(selected);
		}
		
		public void changeDrawingSummaryViewDisplaySetting() {
			boolean selected = owner.getSummaryDrawingViewItem().isSelected();
			owner.getProductDrawingPanel().setViewingSummary(selected);
		}
		
		public void changeDrawingTitleBlockViewDisplaySetting() {
			boolean selected = owner.getTitleBlockDrawingViewItem().isSelected();
			owner.getProductDrawingPanel().setViewingTitleBlock(selected);
		}
		
		public void zoomIn() {
			// Shared by the toolbar and the View menu, and enabled only for a complete
			// specification.
			owner.getProductDrawingPanel().zoomTwice();
		}
		
		public void zoomOut() {
			owner.getProductDrawingPanel().zoomHalf();
		}
		
		public void zoomFit() {
			owner.getProductDrawingPanel().zoomFit();
		}
		
		/**
		 * Uses the same save prompt rules as newDesign. When allowed, it clears the design and the
		 * file name, and then builds the wizard around the selection panel so that the wizard
		 * fills in that panel. No reference to the wizard is kept.
		 */
		public void startAppWizard() {
			boolean runWizard = false;
			if (owner.isCylinderChanged()) {
                CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
                String message = bundle.getString("query.savebeforewizard.prompt");
                String title = bundle.getString("query.savebeforewizard.title");
                int response = JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if (response != JOptionPane.CANCEL_OPTION) {
                    if (response == JOptionPane.NO_OPTION || tryToSave()) {
                        runWizard = true;
                    }
                }
            }
			else {
				runWizard = true;
			}
			if (runWizard) {
				owner.getProductSelectionPanel().newDesign();
				owner.setCurrentFileName(null);
				WizardPage startPage = new EngineeringWizardStartPage(owner.getProductSelectionPanel());
				String title = CatalogResourceBundle.getInstance().getString("engineeringwizard.title");
				new Wizard(owner, title, startPage);
			}
		}
		
		public void showAbout() {
			// Shows the About box variant that has a close button, rather than the timed one shown
			// at startup.
			owner.displayAboutBox(owner);
		}
		
		/**
		 * setAction reconfigures the button from the new action, so the tooltip and the empty text
		 * are set after it. Otherwise the action's own properties would replace them.
		 */
		public void tabSelected() {
			JTabbedPane pane = owner.getTabbedPane();
			CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
			if (pane.getSelectedComponent() == owner.getProductDrawingPanel()) {
				owner.getPrintButton().setAction(getPrintDrawingAction());
				owner.getPrintButton().setToolTipText(bundle.getString("action.printdrawing.tooltip"));
			}
			else {
				owner.getPrintButton().setAction(getPrintSpecSheetAction());
				owner.getPrintButton().setToolTipText(bundle.getString("action.printspecsheet.tooltip"));
			}
			owner.getPrintButton().setText(""); // do not want text to show up
		}
		
		/**
		 * The getters return the single instances built in the constructor. Calling setEnabled on
		 * a returned action affects every component bound to it.
		 */
		public Action getNewAction() {
			return newAction;
		}
		
		public Action getOpenAction() {
			return openAction;
		}
		
		public Action getSaveAction() {
			return saveAction;
		}
		
		public Action getSaveAsAction() {
			return saveAsAction;
		}
		
		public Action getPageSetupAction() {
			return pageSetupAction;
		}
		
		public Action getPrintDrawingAction() {
			return printDrawingAction;
		}
		
		public Action getPrintSpecSheetAction() {
			return printSpecSheetAction;
		}
		
		public Action getExportDXFAction() {
			return exportDXFAction;
		}
		
		public Action getExportPNGAction() {
			return exportPNGAction;
		}
		
		public Action getExitAction() {
			return exitAction;
		}
		
		public Action getEnglishEntryUnitsAction() {
			return englishEntryUnitsAction;
		}
		
		public Action getMetricEntryUnitsAction() {
			return metricEntryUnitsAction;
		}
		
		public Action getEnglishDrawingUnitsAction() {
			return englishDrawingUnitsAction;
		}
		
		public Action getMetricDrawingUnitsAction() {
			return metricDrawingUnitsAction;
		}
		
		public Action getNoDimensionsAction() {
			return noDimensionsAction;
		}
		
		public Action getChangeDrawingSideViewDisplaySettingAction() {
			return changeDrawingSideViewDisplaySettingAction;
		}
		
		public Action getChangeDrawingHeadViewDisplaySettingAction() {
			return changeDrawingHeadViewDisplaySettingAction;
		}
		
		public Action getChangeDrawingCapViewDisplaySettingAction() {
			return changeDrawingCapViewDisplaySettingAction;
		}
		
		public Action getChangeDrawingAccessoriesViewDisplaySettingAction() {
			return changeDrawingAccessoriesViewDisplaySettingAction;
		}
		
		public Action getChangeDrawingSummaryViewDisplaySettingAction() {
			return changeDrawingSummaryViewDisplaySettingAction;
		}
		
		public Action getChangeDrawingTitleBlockViewDisplaySettingAction() {
			return changeDrawingTitleBlockViewDisplaySettingAction;
		}
		
		public Action getZoomInAction() {
			return zoomInAction;
		}
		
		public Action getZoomOutAction() {
			return zoomOutAction;
		}
		
		public Action getZoomFitAction() {
			return zoomFitAction;
		}
		
		public Action getAppWizardAction() {
			return appWizardAction;
		}
		
		public Action getAboutAction() {
			return aboutAction;
		}
		
		public ChangeListener getTabChangeListener() {
			return tabChangeListener;
		}
	}
	
	/**
	 * Used by the selection panel, the About box panel and its close button.
	 */
	public static final Color BACKGROUND_COLOR = new Color(0xff, 0xff, 0xc0);
	public static final Color DESCRIPTION_BAR_BACKGROUND_COLOR = Color.white;
	public static final Color DRAWING_BACKGROUND_COLOR = Color.white;
	/**
	 * The leading slash makes Class.getResourceAsStream resolve from the class path root rather
	 * than from the com/syvitor package.
	 */
	public static final String SPEC_SHEET_XSLT_FILENAME = "/SpecSheet.xslt";
	/**
	 * These icons are loaded by setupWizardIcons from main and are read only through the static
	 * getters below.
	 */
	private static Icon case1aIcon = null;
	private static Icon case1bIcon = null;
	private static Icon case1cIcon = null;
	private static Icon case1dIcon = null;
	private static Icon case2aIcon = null;
	private static Icon case2bIcon = null;
	private static Icon case2cIcon = null;
	private static Icon case2dIcon = null;
	private static Icon case3aIcon = null;
	private static Icon case3bIcon = null;
	private static Icon case3cIcon = null;
	private static Icon case3dIcon = null;
	private static Icon case4Icon = null;
	
	/**
	 * Each getter returns null until main has run setupWizardIcons, for example when the frame is
	 * built through another entry point.
	 */
	public static Icon getCase1aIcon() {
		return case1aIcon;
	}
	
	public static Icon getCase1bIcon() {
		return case1bIcon;
	}
	
	public static Icon getCase1cIcon() {
		return case1cIcon;
	}
	
	public static Icon getCase1dIcon() {
		return case1dIcon;
	}
	
	public static Icon getCase2aIcon() {
		return case2aIcon;
	}
	
	public static Icon getCase2bIcon() {
		return case2bIcon;
	}
	
	public static Icon getCase2cIcon() {
		return case2cIcon;
	}
	
	public static Icon getCase2dIcon() {
		return case2dIcon;
	}
	
	public static Icon getCase3aIcon() {
		return case3aIcon;
	}
	
	public static Icon getCase3bIcon() {
		return case3bIcon;
	}
	
	public static Icon getCase3cIcon() {
		return case3cIcon;
	}
	
	public static Icon getCase3dIcon() {
		return case3dIcon;
	}
	
	public static Icon getCase4Icon() {
		return case4Icon;
	}
}
