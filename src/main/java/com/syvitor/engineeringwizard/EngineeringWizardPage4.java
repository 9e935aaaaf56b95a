/*
 * Shows thirteen radio buttons, one for each mount-type case, each with an icon and a tooltip from
 * the catalog resource bundle, and records which case the user picks. setupMainPanel builds the
 * grid and pre-selects the button that matches the mount type already held in the shared
 * engineering data. Each button is wired to a listener that names the matching caseXxPressed
 * handler, and that handler stores the case in mountType, enables Next and calls dataChanged.
 * updateEngineeringData copies mountType into the engineering data and runs doCalculations for
 * every case but 1C, and createNextPage sends case 1C to EngineeringWizardPage4A and every other
 * case to EngineeringWizardPage5.
 */
package com.syvitor.engineeringwizard;

import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.util.GenericAction;
import com.syvitor.SyvitorCylinderSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
* A page in the EngineeringWizard to obtain Mount Type information.
*/
public class EngineeringWizardPage4
        extends EngineeringWizardPage
{
    protected WizardPage nextPage        = null;
    protected EngineeringData engineeringData  = new EngineeringData();
    protected JButton nextButton;
    /**
     * Holds the case chosen by a button press on this page; it stays null until a case handler
     * runs, even when setupMainPanel pre-selects a stored case.
     */
    protected Integer mountType;
    /**
     * Set to true by any case handler, or by setupMainPanel when a stored mount type exists;
     * nothing in this class sets it back to false.
     */
    protected boolean nextOK   = false;

    /**
    * Construct a <code>EngineeringWizardPage4</code> object.
    */
    public EngineeringWizardPage4(WizardPage previousPage)
    {
        super(previousPage);
    }

    /**
     * Names its handler only through the string "case1aPressed", which the compiler does not check
     * against the method, so renaming a handler means changing its string here too; the same holds
     * for the twelve listeners below.
     */
    protected ActionListener case1aListener = new GenericAction(this,
      "case1aPressed", "case1a action", null);
    protected ActionListener case1bListener = new GenericAction(this,
      "case1bPressed", "case1b action", null);
    protected ActionListener case1cListener = new GenericAction(this,
      "case1cPressed", "case1c action", null);
    protected ActionListener case1dListener = new GenericAction(this,
      "case1dPressed", "case1d action", null);

    protected ActionListener case2aListener = new GenericAction(this,
      "case2aPressed", "case2a action", null);
    protected ActionListener case2bListener = new GenericAction(this,
      "case2bPressed", "case2b action", null);
    protected ActionListener case2cListener = new GenericAction(this,
      "case2cPressed", "case2c action", null);
    protected ActionListener case2dListener = new GenericAction(this,
      "case2dPressed", "case2d action", null);

    protected ActionListener case3aListener = new GenericAction(this,
      "case3aPressed", "case3a action", null);
    protected ActionListener case3bListener = new GenericAction(this,
      "case3bPressed", "case3b action", null);
    protected ActionListener case3cListener = new GenericAction(this,
      "case3cPressed", "case3c action", null);
    protected ActionListener case3dListener = new GenericAction(this,
      "case3dPressed", "case3d action", null);

    protected ActionListener case4Listener = new GenericAction(this,
      "case4Pressed", "case4 action", null);

    /**
     * Every handler below takes the same three steps in the same order (record the case, allow
     * Next, report the change); only the stored constant differs.
     */
    public void case1aPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_1_A) );
        setNextOK(true);
        dataChanged();
    }

    public void case1bPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_1_B) );
        setNextOK(true);
        dataChanged();
    }

    public void case1cPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_1_C) );
        setNextOK(true);
        dataChanged();
    }

    public void case1dPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_1_D) );
        setNextOK(true);
        dataChanged();
    }

    public void case2aPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_2_A) );
        setNextOK(true);
        dataChanged();
    }

    public void case2bPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_2_B) );
        setNextOK(true);
        dataChanged();
    }

    public void case2cPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_2_C) );
        setNextOK(true);
        dataChanged();
    }

    public void case2dPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_2_D) );
        setNextOK(true);
        dataChanged();
    }

    public void case3aPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_3_A) );
        setNextOK(true);
        dataChanged();
    }

    public void case3bPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_3_B) );
        setNextOK(true);
        dataChanged();
    }

    public void case3cPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_3_C) );
        setNextOK(true);
        dataChanged();
    }

    public void case3dPressed()
    {
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_3_D) );
        setNextOK(true);
        dataChanged();
    }

    public void case4Pressed()
    {
        // Case 4 has no a-to-d variants, so its button sits alone on the last row of the grid.
        setMountType( new Integer(EngineeringData.MOUNT_TYPE_CASE_4) );
        setNextOK(true);
        dataChanged();
    }

protected void setupMainPanel( JPanel mainPanel )
{
    // Read before the panel is rebuilt so the buttons can mirror a mount type already held in the
    // shared engineering data, such as one saved by updateEngineeringData on an earlier visit.
    Integer storedMountType = getEngineeringData().getMountType();
    // Clears earlier contents so that calling this method again rebuilds the page instead of
    // stacking duplicate components.
    mainPanel.removeAll();
    mainPanel.setLayout( new BorderLayout() );
    String text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.mainpaneltop.text");
    mainPanel.add( new HeadingPanel( text ), BorderLayout.NORTH );
    JPanel casesPanel = new JPanel();
    // Every cell gets 12 pixels of space above; icon cells in row 0 also get 12 pixels on the
    // right to separate each icon from the next button.
    Insets normalInsets = new Insets( 12, 0, 0, 0 );
    Insets iconInsets = new Insets( 12, 0, 0, 12 );
    casesPanel.setLayout( new GridBagLayout() );
    // One constraints object is reused for every cell; GridBagLayout stores a copy on each add, so
    // later edits to gbc affect only cells added afterwards.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor= GridBagConstraints.WEST;
    gbc.insets = normalInsets;

    Icon case1aIcon = SyvitorCylinderSelector.getCase1aIcon();
    Icon case1bIcon = SyvitorCylinderSelector.getCase1bIcon();
    Icon case1cIcon = SyvitorCylinderSelector.getCase1cIcon();
    Icon case1dIcon = SyvitorCylinderSelector.getCase1dIcon();
    Icon case2aIcon = SyvitorCylinderSelector.getCase2aIcon();
    Icon case2bIcon = SyvitorCylinderSelector.getCase2bIcon();
    Icon case2cIcon = SyvitorCylinderSelector.getCase2cIcon();
    Icon case2dIcon = SyvitorCylinderSelector.getCase2dIcon();
    Icon case3aIcon = SyvitorCylinderSelector.getCase3aIcon();
    Icon case3bIcon = SyvitorCylinderSelector.getCase3bIcon();
    Icon case3cIcon = SyvitorCylinderSelector.getCase3cIcon();
    Icon case3dIcon = SyvitorCylinderSelector.getCase3dIcon();
    Icon case4Icon = SyvitorCylinderSelector.getCase4Icon();

    String case1Text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case1.text");
    String case2Text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case2.text");
    String case3Text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case3.text");
    String case4Text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case4.text");
    String case1aTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case1a.tooltip");
    String case1bTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case1b.tooltip");
    String case1cTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case1c.tooltip");
    String case1dTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case1d.tooltip");
    String case2aTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case2a.tooltip");
    String case2bTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case2b.tooltip");
    String case2cTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case2c.tooltip");
    String case2dTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case2d.tooltip");
    String case3aTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case3a.tooltip");
    String case3bTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case3b.tooltip");
    String case3cTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case3c.tooltip");
    String case3dTooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case3d.tooltip");
    String case4Tooltip = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.case4.tooltip");
    JLabel case1Label = new JLabel( case1Text );
    JLabel case2Label = new JLabel( case2Text );
    JLabel case3Label = new JLabel( case3Text );
    JLabel case4Label = new JLabel( case4Text );
    // Given empty text because the picture for each case is shown by a separate icon label in the
    // next grid cell.
    JRadioButton case1a = new JRadioButton(""); // create radioButton with no label
    case1a.addActionListener( case1aListener );
    case1a.setToolTipText(case1aTooltip);
    JRadioButton case1b = new JRadioButton("");
    case1b.addActionListener( case1bListener );
    case1b.setToolTipText(case1bTooltip);
    JRadioButton case1c = new JRadioButton("");
    case1c.addActionListener( case1cListener );
    case1c.setToolTipText(case1cTooltip);
    JRadioButton case1d = new JRadioButton("");
    case1d.addActionListener( case1dListener );
    case1d.setToolTipText(case1dTooltip);

    JRadioButton case2a = new JRadioButton("");
    case2a.addActionListener( case2aListener );
    case2a.setToolTipText(case2aTooltip);
    JRadioButton case2b = new JRadioButton("");
    case2b.addActionListener( case2bListener );
    case2b.setToolTipText(case2bTooltip);
    JRadioButton case2c = new JRadioButton("");
    case2c.addActionListener( case2cListener );
    case2c.setToolTipText(case2cTooltip);
    JRadioButton case2d = new JRadioButton("");
    case2d.addActionListener( case2dListener );
    case2d.setToolTipText(case2dTooltip);

    JRadioButton case3a = new JRadioButton("");
    case3a.addActionListener( case3aListener );
    case3a.setToolTipText(case3aTooltip);
    JRadioButton case3b = new JRadioButton("");
    case3b.addActionListener( case3bListener );
    case3b.setToolTipText(case3bTooltip);
    JRadioButton case3c = new JRadioButton("");
    case3c.addActionListener( case3cListener );
    case3c.setToolTipText(case3cTooltip);
    JRadioButton case3d = new JRadioButton("");
    case3d.addActionListener( case3dListener );
    case3d.setToolTipText(case3dTooltip);

    JRadioButton case4 = new JRadioButton("");
    case4.addActionListener( case4Listener );
    case4.setToolTipText(case4Tooltip);

    // Make sure the RadioButtons reflect the current value of storedMountType
    // (with no actionListener called)
    if ( storedMountType != null )
    {
      // Case labels must be distinct constants, so at most one button is selected; any value not
      // among the twelve listed, MOUNT_TYPE_CASE_4 included, falls to default and selects case4.
      switch ( storedMountType.intValue() )
      {
        case EngineeringData.MOUNT_TYPE_CASE_1_A: case1a.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_1_B: case1b.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_1_C: case1c.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_1_D: case1d.setSelected( true); break;

        case EngineeringData.MOUNT_TYPE_CASE_2_A: case2a.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_2_B: case2b.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_2_C: case2c.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_2_D: case2d.setSelected( true); break;

        case EngineeringData.MOUNT_TYPE_CASE_3_A: case3a.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_3_B: case3b.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_3_C: case3c.setSelected( true); break;
        case EngineeringData.MOUNT_TYPE_CASE_3_D: case3d.setSelected( true); break;

        default:case4.setSelected( true); break;
      }
      // Lets the user go straight to Next with the stored value, while mountType stays null, so
      // updateEngineeringData leaves the stored value unchanged unless a button is pressed.
      setNextOK(true);
    }

    // Adding the buttons after pre-selection works because at most one is selected; from then on
    // the group keeps the choice exclusive, so a press clears the previously selected button.
    ButtonGroup cases = new ButtonGroup();
    cases.add( case1a );
    cases.add( case1b );
    cases.add( case1c );
    cases.add( case1d );

    cases.add( case2a );
    cases.add( case2b );
    cases.add( case2c );
    cases.add( case2d );

    cases.add( case3a );
    cases.add( case3b );
    cases.add( case3c );
    cases.add( case3d );

    cases.add( case4 );

    // Row 0 fills columns 0 to 7 with button-icon pairs (a in 0-1, b in 2-3, c in 4-5, d in 6-7)
    // and puts the row label in column 8; rows 1 to 3 follow the same column plan.
    casesPanel.add( case1a, gbc);
    gbc.gridx++;
    // Each icon cell switches to iconInsets and the following button cell switches back, so only
    // row 0 alternates its insets.
    gbc.insets = iconInsets;
    JLabel case1aLabel = new JLabel( case1aIcon );
    case1aLabel.setToolTipText(case1aTooltip);
    casesPanel.add( case1aLabel, gbc);
    gbc.insets = normalInsets;
    gbc.gridx++;
    casesPanel.add( case1b, gbc);
    gbc.gridx++;
    gbc.insets = iconInsets;
    JLabel case1bLabel = new JLabel( case1bIcon );
    case1bLabel.setToolTipText(case1bTooltip);
    casesPanel.add( case1bLabel, gbc);
    gbc.insets = normalInsets;
    gbc.gridx++;
    casesPanel.add( case1c, gbc);
    gbc.gridx++;
    gbc.insets = iconInsets;
    JLabel case1cLabel = new JLabel( case1cIcon );
    case1cLabel.setToolTipText(case1cTooltip);
    casesPanel.add( case1cLabel, gbc);
    gbc.insets = normalInsets;
    gbc.gridx++;
    casesPanel.add( case1d, gbc);
    gbc.gridx++;
    gbc.insets = iconInsets;
    JLabel case1dLabel = new JLabel( case1dIcon );
    case1dLabel.setToolTipText(case1dTooltip);
    casesPanel.add( case1dLabel, gbc);
    // From here on gbc.insets stays normalInsets for all of rows 1 to 3, so their icons get no
    // extra right margin.
    gbc.insets = normalInsets;
    gbc.gridx++;
    casesPanel.add( case1Label, gbc);

    // Each later row restarts at column 0 and moves down one gridy.
    gbc.gridx = 0;
    gbc.gridy = 1;
    casesPanel.add( case2a, gbc);
    gbc.gridx++;
    JLabel case2aLabel = new JLabel( case2aIcon );
    case2aLabel.setToolTipText(case2aTooltip);
    casesPanel.add( case2aLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case2b, gbc);
    gbc.gridx++;
    JLabel case2bLabel = new JLabel( case2bIcon );
    case2bLabel.setToolTipText(case2bTooltip);
    casesPanel.add( case2bLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case2c, gbc);
    gbc.gridx++;
    JLabel case2cLabel = new JLabel( case2cIcon );
    case2cLabel.setToolTipText(case2cTooltip);
    casesPanel.add( case2cLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case2d, gbc);
    gbc.gridx++;
    JLabel case2dLabel = new JLabel( case2dIcon );
    case2dLabel.setToolTipText(case2dTooltip);
    casesPanel.add( case2dLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case2Label, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    casesPanel.add( case3a, gbc);
    gbc.gridx++;
    JLabel case3aLabel = new JLabel( case3aIcon );
    case3aLabel.setToolTipText(case3aTooltip);
    casesPanel.add( case3aLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case3b, gbc);
    gbc.gridx++;
    JLabel case3bLabel = new JLabel( case3bIcon );
    case3bLabel.setToolTipText(case3bTooltip);
    casesPanel.add( case3bLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case3c, gbc);
    gbc.gridx++;
    JLabel case3cLabel = new JLabel( case3cIcon );
    case3cLabel.setToolTipText(case3cTooltip);
    casesPanel.add( case3cLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case3d, gbc);
    gbc.gridx++;
    JLabel case3dLabel = new JLabel( case3dIcon );
    case3dLabel.setToolTipText(case3dTooltip);
    casesPanel.add( case3dLabel, gbc);
    gbc.gridx++;
    casesPanel.add( case3Label, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    casesPanel.add( case4, gbc);
    gbc.gridx++;
    JLabel case4aLabel = new JLabel( case4Icon );
    case4aLabel.setToolTipText(case4Tooltip);
    casesPanel.add( case4aLabel, gbc);
    // Jumps to column 8 so the case 4 label lines up with the labels of the three rows above,
    // leaving columns 2 to 7 of this row empty.
    gbc.gridx = 8;
    casesPanel.add( case4Label, gbc);

    // Explanation text panel
    gbc.gridx = 0;
    text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4.mainpanelexplanation.text");
    WordWrappedTextPane textPane = new WordWrappedTextPane(text);
    textPane.setFont( mainPanel.getFont() );
    textPane.setBackground( mainPanel.getBackground() );
    // Moves from row 3 to row 4, below all four case rows.
    gbc.gridy++;
    gbc.gridx = 0;
    // Spans all nine columns, 0 to 8, so the text wraps across the full width of the grid.
    gbc.gridwidth = 9;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 0, 0, 0);
    casesPanel.add( textPane, gbc );

    // Row 5 holds only a strut; fill is still BOTH and gridwidth still 9, so the strut spans the
    // whole grid and sets its minimum width.
    gbc.gridy++;
    int strutLength = getWizard().getMainPanelWidth();
    // Takes 24 pixels off the main panel width; for a width of 600 the strut is 576 pixels wide.
    strutLength -= 24;
    Component strut1 = Box.createHorizontalStrut( strutLength );
    casesPanel.add( strut1, gbc );
    mainPanel.add( casesPanel, BorderLayout.CENTER );
}
    protected void setMountType( Integer type )
    {
        this.mountType = type;
    }

    protected Integer getMountType()
    {
        return( this.mountType );
    }

    /**
     * Does nothing while mountType is null, which keeps any mount type already in the engineering
     * data.
     */
    protected void updateEngineeringData()
    {
        if ( getMountType() != null )
        {
            getEngineeringData().setMountType( getMountType() );
            // Skipped for case 1C because createNextPage routes that case to
            // EngineeringWizardPage4A, whose updateEngineeringData stores the XI dimension and
            // then runs doCalculations itself.
            if ( getMountType().intValue() != EngineeringData.MOUNT_TYPE_CASE_1_C )
            {
                doCalculations();
            }
        }
    }

    protected void setNextOK( boolean ok )
    {
        this.nextOK = ok;
    }

    protected boolean isNextOK()
    {
        return( nextOK );
    }

    /**
     * Reads the mount type from the engineering data rather than from mountType, so a stored case
     * still decides the route when no button was pressed; it expects a value to be present, since
     * a null there throws NullPointerException.
     */
    protected WizardPage createNextPage()
    {
        WizardPage page = null;
        if ( getEngineeringData().getMountType().intValue() == EngineeringData.MOUNT_TYPE_CASE_1_C )
        {
            page = new EngineeringWizardPage4A( this );
        }
        else
        {
            page = new EngineeringWizardPage5( this );
        }
        return( page );
    }
}
