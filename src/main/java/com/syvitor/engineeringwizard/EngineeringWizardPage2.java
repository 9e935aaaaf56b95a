/*
 * Builds the second wizard page, where the user enters push and pull forces, and writes those
 * values back into the shared engineering data. setupMainPanel rebuilds the panel with a heading
 * on top, a grid of labelled force fields seeded from the stored data, and an explanation pane
 * below. It keeps both text fields so that updateEngineeringData can read their options later, so
 * the panel must be set up before that method runs. The page registers itself as a document
 * listener on both fields, always allows Next, and chains to page three.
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

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EngineeringWizardPage2
extends EngineeringWizardPage
{

	/**
	 * Null until setupMainPanel builds the fields; updateEngineeringData reads both through their
	 * getters.
	 */
	protected DoubleOptionTextField pushForceField ;
	protected DoubleOptionTextField pullForceField ;

	/** EngineeringWizardPage2 represents the second page */
	public EngineeringWizardPage2(WizardPage previousPage)
	{
		super(previousPage);
	}

	/**
	 * Set up the main panel for this page of the wizard.
	 * @param panel JPanel object to which the components of this page should be added.
	 */
	protected void setupMainPanel(JPanel panel)
	{
		// Clearing first lets a repeated setup replace the components instead of stacking a second
		// copy onto the panel.
		panel.removeAll();

		//Layout the panel.
		panel.setLayout(new BorderLayout());

		//Add heading panel.
		String text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page2.mainpaneltop.text");
		HeadingPanel headingPanel = new HeadingPanel(text);
		panel.add(headingPanel, BorderLayout.NORTH);

		//Create a panel for the push and pull force fields and description.
		JPanel forcePanel = new JPanel();
		forcePanel.setLayout(new GridBagLayout());

		//Get push force and pull force fields set up, include the appropriate unit of force.
		Unit forceUnit = Unit.POUND;
		// The global metric flag picks the unit shown in both labels, newtons when metric and
		// pounds otherwise; its abbreviation is passed as the first MessageFormat argument.
		if(Unit.usingMetric){
			forceUnit = Unit.NEWTON;
		}
		Object[] args = new Object[]{
				forceUnit.getAbbreviation()};

		int row = 0;
		GridBagConstraints gbcFP = new GridBagConstraints();
		gbcFP.gridx = 0;
		gbcFP.gridy = 0;
		gbcFP.anchor = GridBagConstraints.WEST;
		// The extra right inset on the label column leaves a 20-pixel gap before the field.
		Insets leftInsets = new Insets(20, 0, 20, 20);
		Insets rightInsets = new Insets(20, 0, 20, 0);
		
		gbcFP.insets = leftInsets;
		text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page2.pushforce.text");
		text = MessageFormat.format(text, args);
		forcePanel.add(new JLabel(text), gbcFP);
		
		gbcFP.gridx = 1;
		gbcFP.fill = GridBagConstraints.HORIZONTAL;
		gbcFP.weightx = 1.0;
		gbcFP.insets = rightInsets;
		
		DoubleOption pushForceOption = null;
		// Seeds the field with the stored extension force in that quantity's own unit; when none
		// is stored yet, the field starts at 0.0 in pounds regardless of the metric flag.
		if(getEngineeringData().getExtensionForce() != null)
		{
			DoubleQuantity extensionForce = getEngineeringData().getExtensionForce();
			pushForceOption = new DoubleOption("Push force", "Push force required for application", null, 
					new Double(extensionForce.getValue()), new Double(0.0), null, extensionForce.getUnit());  
		}
		else
		{
			pushForceOption = new DoubleOption("Push force", "Push force required for application", null, new Double(0.0), new Double(0.0), null, Unit.POUND);
		}
		
		setPushForceField(new DoubleOptionTextField(pushForceOption));
		// Listening on the field's document lets the page hear every edit the user types.
		getPushForceField().getDocument().addDocumentListener(this);
		
		gbcFP.fill = GridBagConstraints.HORIZONTAL;
		gbcFP.weightx = 1.0;
		gbcFP.insets = new Insets(20, 0, 20, 0);
		forcePanel.add(getPushForceField(), gbcFP);
		
		// Moving to row 1 resets fill and weight so that the pull label does not stretch the way
		// the push field does.
		row++;
		gbcFP.gridx = 0;
		gbcFP.gridy = row;
		gbcFP.fill = GridBagConstraints.NONE;
		gbcFP.weightx = 0.0;
		gbcFP.insets = leftInsets;
		text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page2.pullforce.text");
		text = MessageFormat.format(text, args);
		forcePanel.add(new JLabel(text), gbcFP);
		
		DoubleOption pullForceOption = null;
		if(getEngineeringData().getRetractionForce() != null)
		{
			DoubleQuantity retractionForce = getEngineeringData().getRetractionForce();
			pullForceOption = new DoubleOption("Pull force", "Pull force required for application", null, 
					new Double(retractionForce.getValue()), new Double(0.0), null, retractionForce.getUnit());  
		}
		else
		{
			pullForceOption = new DoubleOption("Pull force", "Pull force required for application", null, new Double(0.0), new Double(0.0), null, Unit.POUND);
		}
		setPullForceField(new DoubleOptionTextField(pullForceOption));
		getPullForceField().getDocument().addDocumentListener(this);
		
		gbcFP.fill = GridBagConstraints.HORIZONTAL;
		gbcFP.weightx = 1.0;
		// Incrementing gridx back to 1 places the pull field beside its label in the same row.
		gbcFP.gridx++;
		gbcFP.insets = new Insets(20, 0, 20, 0);
		forcePanel.add(getPullForceField(), gbcFP);
		
		text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page2.mainpanelexplanation.text");
		WordWrappedTextPane explanationPane = new WordWrappedTextPane(text);
		explanationPane.setFont(panel.getFont());
		explanationPane.setBackground(panel.getBackground());
		// The explanation goes in row 2, spans both columns and fills both ways so that it takes
		// the remaining space.
		gbcFP.gridy = ++ row;
		gbcFP.gridx = 0;
		gbcFP.gridwidth = 2;
		gbcFP.fill = GridBagConstraints.BOTH;
		gbcFP.insets = new Insets(0, 0, 0, 0);
		
		forcePanel.add(explanationPane, gbcFP);
		panel.add(forcePanel, BorderLayout.CENTER);
		// Resets the changed flag once the page is built, so the freshly loaded values count as
		// unchanged.
		setDataChanged(false);

	}

	protected void setPushForceField(DoubleOptionTextField pushForceField)
	{
		this.pushForceField = pushForceField;
	}

	protected DoubleOptionTextField getPushForceField()
	{
		return this.pushForceField;
	}

	protected void setPullForceField(DoubleOptionTextField pullForceField)
	{
		this.pullForceField = pullForceField;
	}

	protected DoubleOptionTextField getPullForceField()
	{
		return this.pullForceField;
	}

	/**
	 * Update the EngineeringData object with the state of this page of the wizard.
	 */
	protected void updateEngineeringData()
	{
		// Reads each force in the active system, either the metric value paired with newtons or
		// the English value paired with pounds; a null value leaves that stored force as it was.
		DoubleOption pushForceOption = (DoubleOption)getPushForceField().getOption();
		Double pushValue = pushForceOption.getEnglishValue();
		Unit forceUnit = Unit.POUND;
		if(Unit.isUsingMetric())
		{
			pushValue = pushForceOption.getMetricValue();
			forceUnit = Unit.NEWTON;
		}

		if(pushValue != null) 
		{ 
			getEngineeringData().setExtensionForce(new DoubleQuantity(forceUnit, pushValue.doubleValue()));
		}

		DoubleOption pullForceOption = (DoubleOption)getPullForceField().getOption();
		Double pullValue = pullForceOption.getEnglishValue();
		// The pull force reuses the forceUnit chosen for the push force, so both forces are stored
		// in the same unit.
		if(Unit.isUsingMetric()){
			pullValue = pullForceOption.getMetricValue();
		}
		if(pullValue != null) 
		{ 
			getEngineeringData().setRetractionForce(new DoubleQuantity(forceUnit, pullValue.doubleValue()));
		}

	}

	/**
	 * For this page of the wizard, allow the user to click the next button even if the data is bad.
	 */
	protected boolean isNextOK()
	{
		// Returning true keeps Next enabled whatever the fields contain.
		return true;
	}

	protected WizardPage createNextPage()
	{
	  // Passes this page as the previous page so that page three can link back to it.
	  return new EngineeringWizardPage3(this);
	};
}
