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
 * Third wizard page. It collects the stroke length and always lets the user move on to page four.
 */
public class EngineeringWizardPage3 extends EngineeringWizardPage
{

	protected WizardPage nextPage = null;

	protected EngineeringData engineeringData = new EngineeringData();

	protected JButton nextButton;
	
	protected DoubleOptionTextField strokeField;

	/** EngineeringWizardPage3 represents the third page */
	public EngineeringWizardPage3(WizardPage previousPage)
	{
		super(previousPage);
	}

	/**
	 * Set up the main panel for this page of the wizard.
	 * @param panel JPanel object to which the components of this page should be added.
	 */
	protected void setupMainPanel(JPanel panel)
	{
		// Clears the panel first so that rebuilding it does not add a second set of components.
		panel.removeAll();

		//Layout the panel.
		panel.setLayout(new BorderLayout());

		//Add heading panel.
		String text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page3.mainpaneltop.text");
		HeadingPanel headingPanel = new HeadingPanel(text);
		panel.add(headingPanel, BorderLayout.NORTH);

		//Create a panel for stroke length and description.
		JPanel strokePanel = new JPanel();
		strokePanel.setLayout(new GridBagLayout());

		//Get stroke length field set up, include the appropriate unit of stroke.
		GridBagConstraints gbcSL = new GridBagConstraints();
		gbcSL.gridx = 0;
		gbcSL.gridy = 0;
		gbcSL.anchor = GridBagConstraints.WEST;
		Insets leftInsets = new Insets(20, 0, 20, 20);
		Insets rightInsets = new Insets(20, 0, 20, 0);
		
		gbcSL.insets = leftInsets;
		Unit strokeUnit = Unit.INCH;
		// The label shows inches or millimeters according to the current unit system, passed in as
		// {0}.
		if(Unit.usingMetric){
			strokeUnit = Unit.MILLIMETER;
		}
		Object[] args = new Object[]{
				strokeUnit.getAbbreviation()};
		text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page3.stroke.text");
		text = MessageFormat.format(text, args);
		strokePanel.add(new JLabel(text), gbcSL);
		
		gbcSL.gridx = 1;
		gbcSL.fill = GridBagConstraints.HORIZONTAL;
		gbcSL.weightx = 1.0;
		gbcSL.insets = rightInsets;
		
		DoubleOption strokeOption = null;
		// A stored stroke is reused with its own unit. Otherwise the field starts at 0.0 inches.
		if(getEngineeringData().getStroke() != null)
		{
			DoubleQuantity stroke = getEngineeringData().getStroke();
			strokeOption = new DoubleOption("Stroke", "Piston travel required for application", null, 
					new Double(stroke.getValue()), new Double(0.0), null, stroke.getUnit());  
		}
		else
		{
			strokeOption = new DoubleOption("Stroke", "Piston travel required for application", null, new Double(0.0), new Double(0.0), null, Unit.INCH);
		}
		
		setStrokeField(new DoubleOptionTextField(strokeOption));
		// The page listens to edits in the stroke field, so typing is reported to the wizard.
		getStrokeField().getDocument().addDocumentListener(this);
		
		strokePanel.add(getStrokeField(), gbcSL);
	
		text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page3.mainpanelexplanation.text");
		WordWrappedTextPane explanationPane = new WordWrappedTextPane(text);
		explanationPane.setFont(panel.getFont());
		explanationPane.setBackground(panel.getBackground());
		// The explanation goes below the stroke row and spans both columns, filling the remaining
		// space.
		gbcSL.gridy = 2;
		gbcSL.gridx = 0;
		gbcSL.gridwidth = 2;
		gbcSL.fill = GridBagConstraints.BOTH;
		gbcSL.insets = new Insets(0, 0, 0, 0);
		
		strokePanel.add(explanationPane, gbcSL);
		panel.add(strokePanel, BorderLayout.CENTER);

	}

	protected DoubleOptionTextField getStrokeField()
	{
	  return this.strokeField;
	}

	protected void setStrokeField(DoubleOptionTextField strokeField)
	{
	  this.strokeField = strokeField;
	}
	

	/**
	 * Update the EngineeringData object with the state of this page of the wizard.
	 */
	protected void updateEngineeringData()
	{
		// The stroke is stored in inches or millimeters to match the active unit system. A null
		// value keeps the earlier stroke.
		DoubleOption strokeOption = (DoubleOption)getStrokeField().getOption();
		Double strokeValue = strokeOption.getEnglishValue();
		Unit strokeUnit = Unit.INCH;
		if(Unit.isUsingMetric())
		{
			strokeValue = strokeOption.getMetricValue();
			strokeUnit = Unit.MILLIMETER;
		}

		if(strokeValue != null) 
		{ 
			getEngineeringData().setStroke(new DoubleQuantity(strokeUnit, strokeValue.doubleValue()));
		}
		

	}

	/**
	 * For this page of the wizard, allow the user to click the next button even if the data is bad.
	 */
	protected boolean isNextOK()
	{
		// Always true, so Next stays enabled even with bad input.
		return true;
	}

	protected WizardPage createNextPage()
	{
	  return new EngineeringWizardPage4(this);
	};
}
