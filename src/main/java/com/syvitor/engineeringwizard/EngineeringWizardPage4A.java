/*
 * Asks for the XI dimension through one numeric text field, in inches or millimetres according to
 * the global metric setting, and stores it in the shared engineering data. setupMainPanel builds
 * the labelled field, seeds it from any XI dimension already stored and registers this page as a
 * document listener on it. updateEngineeringData reads the field's option back, stores the value
 * with its unit and runs doCalculations. Next is always allowed and always leads to
 * EngineeringWizardPage5.
 */
package com.syvitor.engineeringwizard;

import com.meltara.component.DoubleOptionTextField;
import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.Unit;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* A page in the EngineeringWizard to obtain the XI dimension.
*/
public class EngineeringWizardPage4A
        extends EngineeringWizardPage
{
    protected WizardPage nextPage        = null;
    protected EngineeringData engineeringData  = new EngineeringData();
    protected JButton nextButton;

    /**
     * Replaced on each setupMainPanel call, and read by updateEngineeringData, so setupMainPanel
     * must run before updateEngineeringData.
     */
    protected DoubleOptionTextField xiField;

    /**
    * Construct a <code>EngineeringWizardPage4A</code> object.
    */
    public EngineeringWizardPage4A(WizardPage previousPage)
    {
        super(previousPage);
    }


protected void setupMainPanel( JPanel mainPanel )
{
    mainPanel.removeAll();
    mainPanel.setLayout( new BorderLayout() );
    String text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4a.mainpaneltop.text");
    mainPanel.add( new HeadingPanel( text ), BorderLayout.NORTH );
    JPanel xiPanel = new JPanel();
    xiPanel.setLayout( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    Insets labelInsets = new Insets( 20, 0, 20, 20 );
    Insets fieldInsets = new Insets( 20, 0, 20, 0 );
    gbc.insets = labelInsets;
    Unit lengthUnit = Unit.INCH;
    if ( Unit.usingMetric )
    {
        lengthUnit = Unit.MILLIMETER;
    }
    // The unit abbreviation is passed as argument 0 to MessageFormat so the resource text can show
    // the unit with the prompt.
    Object[] messageArgs = { lengthUnit.getAbbreviation() };
    text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4a.xi.text");
    text = MessageFormat.format( text, messageArgs ) ;
    xiPanel.add( new JLabel( text ), gbc );

    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    gbc.insets = fieldInsets;
    DoubleOption xiOption = null;
    // A stored quantity supplies both the default value and the unit of the field; without one the
    // field starts at 0 inches.
    if ( getEngineeringData().getXIDimension() != null )
    {
        DoubleQuantity quantity = getEngineeringData().getXIDimension();
        xiOption = new DoubleOption(
        "xi",  // name
        "XI dimension required for application",  // description
        null,                    // product field data
        new Double( quantity.getValue() ),                   // default English value
        new Double( 0 ),         // default Metric value
        null,                    // set of allowed values
        quantity.getUnit() );
    }
    else
    {
        xiOption = new DoubleOption(
        "xi",  // name
        "XI dimension required for application",  // description
        null,                    // product field data
        new Double( 0 ),                   // default English value
        new Double( 0 ),         // default Metric value
        null,                    // set of allowed values
        Unit.INCH);
    }
    setXIField( new DoubleOptionTextField( xiOption ) );
    // Registers this page for every edit to the field's text, delivered as document events.
    getXIField().getDocument().addDocumentListener( this );
    xiPanel.add( getXIField(), gbc );

    text = CatalogResourceBundle.getInstance().getString(
        "engineeringwizard.page4a.mainpanelexplanation.text");
    WordWrappedTextPane textPane = new WordWrappedTextPane(text);
    textPane.setFont( mainPanel.getFont() );
    textPane.setBackground( mainPanel.getBackground() );
    // Row 2 sits below the label and field of row 0, and gridwidth 2 spans both of their columns.
    gbc.gridy = 2;
    gbc.gridx = 0;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 0, 0, 0);
    xiPanel.add( textPane, gbc );

    mainPanel.add( xiPanel, BorderLayout.CENTER );
}
    protected DoubleOptionTextField getXIField()
    {
        return( this .xiField);
    }

    protected void setXIField( DoubleOptionTextField aXIField)
    {
        this .xiField = aXIField;
    }

    protected void updateEngineeringData()
    {
        DoubleOption xiOption = (DoubleOption) getXIField().getOption();
        // The English and metric values come from the same option; the global metric flag picks
        // which one is used and whether it is stored as inches or millimetres.
        Double value = xiOption.getEnglishValue();
        Unit unit = Unit.INCH;
        if ( Unit.isUsingMetric() )
        {
            value = xiOption.getMetricValue();
            unit = Unit.MILLIMETER;
        }
        // A null value leaves the stored XI dimension unchanged, but doCalculations still runs.
        if ( value != null )
        {
            getEngineeringData().setXIDimension( new DoubleQuantity( unit, value ) );
        }
        doCalculations();
    }

    protected boolean isNextOK()
    {
        // Applies no check, so Next is allowed even while the field still holds its default.
        return( true );
    }

    protected WizardPage createNextPage()
    {
        return( new EngineeringWizardPage5( this ) );
    }
}
