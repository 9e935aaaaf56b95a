/*
 * First wizard page: the user picks air or oil and enters the available pressure, and
 * EngineeringWizardPage2 follows it. setupMainPanel builds the radio buttons and the pressure
 * field from the current EngineeringData and routes clicks and typing to dataChanged. Next is
 * enabled only while the pressure field is valid. updateEngineeringData writes the fluid and the
 * pressure back, in psi or MPa per the metric setting. The left panel shows only fluid and
 * pressure, and only once a pressure is stored.
 */
package com.syvitor.engineeringwizard;

import com.meltara.component.DoubleOptionTextField;
import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.util.GenericAction;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EngineeringWizardPage1 extends EngineeringWizardPage
{

	public EngineeringWizardPage1(WizardPage previousPage)
	{
		super(previousPage);
	}

  public void finish()
  {

  }

  /**
   * Shows the pressure in the unit it was stored in, without conversion. isHydraulic is unboxed
   * with no null check. updateEngineeringData sets the fluid on every call, so it is set whenever
   * a pressure has been stored.
   */
  protected void displayLeftPanel(JPanel panel)
  {
		panel.removeAll();
		panel.setLayout(new BorderLayout());
    String heading = CatalogResourceBundle.getInstance()
                       .getString("engineeringwizard.leftpanel.engineeringdataheading.text");
    JPanel inside = new JPanel();
    inside.setLayout(new BorderLayout());
		inside.setBackground(Color.white);
    HeadingPanel headingPanel = new HeadingPanel(heading);
    headingPanel.setBackground(Color.white);
    inside.add(headingPanel, BorderLayout.NORTH);

    getWizard();
    int clearance = 12;
    inside.setBorder(BorderFactory.createEmptyBorder(clearance, clearance, clearance, clearance));

		// ... add fluid and pressures
		if (getEngineeringData().getPressureAvailable() != null)
		{
			StringBuffer sb = new StringBuffer("<html>");

      String text = null;
      CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
      if (getEngineeringData().isHydraulic())
      {
        text = bundle.getString("engineeringwizard.leftpanel.oil.text");
      }
      else
      {
        text = bundle.getString("engineeringwizard.leftpanel.air.text");
      }

      sb.append(text);

      sb.append("<br>");

      text = bundle.getString("engineeringwizard.leftpanel.pressureavailable.text");
      DoubleQuantity pressureAvailable = getEngineeringData().getPressureAvailable();
      Object args[] = {new Double(pressureAvailable.getValue()).toString(),
                             pressureAvailable.getUnit().getAbbreviation()};
      text = MessageFormat.format(text, args);
      sb.append(text);

      sb.append("</html>");

      inside.add(new JLabel(sb.toString()), BorderLayout.SOUTH);
    }
    panel.add(inside, BorderLayout.NORTH);
  }

	protected void setAirButton(JRadioButton airButton)
	{
		this.airButton = airButton;
	}

	protected JRadioButton getAirButton()
	{
		return airButton;
	}

	protected void setOilButton(JRadioButton oilButton)
	{
		this.oilButton = oilButton;
	}

	protected JRadioButton getOilButton()
	{
		return oilButton;
	}

	protected WizardPage nextPage = null;
	protected EngineeringData engineeringData = new EngineeringData();
	protected JButton nextButton;
	protected JRadioButton oilButton;
	protected JRadioButton airButton;

  protected void setupMainPanel(JPanel panel)
  {
    panel.removeAll();
    panel.setLayout(new BorderLayout());
    String text = CatalogResourceBundle.getInstance()
                  .getString("engineeringwizard.page1.mainpaneltop.text");
    panel.add(new HeadingPanel(text), BorderLayout.NORTH);

    JPanel fluid = new JPanel();
    fluid.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
    gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;

    text = CatalogResourceBundle.getInstance()
           .getString("engineeringwizard.page1.air.text");
    setAirButton(new JRadioButton(text));
    text = CatalogResourceBundle.getInstance()
           .getString("engineeringwizard.page1.oil.text");
    setOilButton(new JRadioButton(text));

    ButtonGroup whichFluid = new ButtonGroup();
    whichFluid.add(getAirButton());
    whichFluid.add(getOilButton());
    // With no fluid chosen yet, air is preselected.
    if (getEngineeringData().isHydraulic() != null)
    {
      getOilButton().setSelected(getEngineeringData().isHydraulic().booleanValue());
      getAirButton().setSelected(!getEngineeringData().isHydraulic().booleanValue());
    }
    else
    {
      getAirButton().setSelected(true);
    }

    // Radio clicks go to dataChanged through GenericAction, so changing fluid re-checks Next like
    // a text edit.
    getOilButton().addActionListener(new GenericAction(this, "dataChanged", "oil selected", null));
    getAirButton().addActionListener(new GenericAction(this, "dataChanged", "air selected", null));

    fluid.add(getAirButton(), gbc);
		gbc.gridy++;
    fluid.add(getOilButton(), gbc);
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets =  new Insets(20, 0, 20, 20);

    // ... pressure field
		text = CatalogResourceBundle.getInstance()
           .getString("engineeringwizard.page1.pressure.text");
		DoubleOption pressureOption = null;
		Unit pressureUnit = Unit.PSI;
		if (Unit.isUsingMetric())
		{
			pressureUnit = Unit.MEGAPASCAL;
		}

		// A stored pressure is reloaded with its own unit; otherwise the field starts at 0.0 in
		// PSI.
		if (getEngineeringData().getPressureAvailable() != null)
		{
			DoubleQuantity quantity = getEngineeringData().getPressureAvailable();
			pressureOption = new DoubleOption("Pressure", "Available pressure for application",
																				null,
																				new Double(quantity.getValue()),
																				new Double(0.0),
																				null,
																				quantity.getUnit());
		}
		else
		{
			pressureUnit.getAbbreviation();

			pressureOption = new DoubleOption("Pressure", "Available pressure for application",
																				null,
																				new Double(0.0),
																				new Double(0.0),
																				null,
																				Unit.PSI);
		}

		// The label names the unit from the current metric setting, not the unit of the stored
		// option.
		Object messageArgs[] = {pressureUnit.getAbbreviation()};
		setPressureField(new DoubleOptionTextField(pressureOption));
		// The page listens to the field's document so that typing reaches dataChanged through the
		// base listener methods.
		getPressureField().getDocument().addDocumentListener(this);
		text = MessageFormat.format(CatalogResourceBundle.getInstance().getString("engineeringwizard.page1.pressure.text"), messageArgs);
    fluid.add(new JLabel(text), gbc);
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets =  new Insets(20, 0, 20, 0);
		fluid.add(getPressureField(), gbc);
    JPanel fluidOuter = new JPanel();
    fluidOuter.setLayout(new BorderLayout());
    text = CatalogResourceBundle.getInstance().getString("engineeringwizard.page1.mainpanelexplanation.text");

		WordWrappedTextPane textPane = new WordWrappedTextPane(text);
		textPane.setFont(panel.getFont());
		textPane.setBackground(panel.getBackground());

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets =  new Insets(0, 0, 0, 0);
		fluid.add(textPane, gbc);

    panel.add(fluid, BorderLayout.CENTER);

		// The flag is reset once all widgets are built, so the page counts as unchanged until the
		// user edits it.
		setDataChanged(false);
  }

	protected void setPressureField(DoubleOptionTextField field)
	{
		pressureField = field;
	}

	protected DoubleOptionTextField getPressureField()
	{
		return pressureField;
	}

	protected DoubleOptionTextField pressureField;

	/**
	 * Unlike the base version, this leaves the next page in place.
	 */
	public void dataChanged()
	{
		setDataChanged(true);
		getNextButton().setEnabled(isNextOK());
	}

	/**
	 * Next follows the pressure field's own validity check; the fluid buttons always have one
	 * choice selected.
	 */
	protected boolean isNextOK()
	{
		return getPressureField().isValid();
	}

	/**
	 * A null English value leaves the stored pressure untouched. In metric mode the metric value
	 * is stored with MEGAPASCAL, otherwise the English value with PSI.
	 */
	protected void updateEngineeringData()
	{
		getEngineeringData().setHydraulic(new Boolean(getOilButton().isSelected()));

		DoubleOption pressureOption = (DoubleOption)getPressureField().getOption();
		Double value = pressureOption.getEnglishValue();

		if (value != null)
		{
			Unit unit = Unit.PSI;
			if (Unit.isUsingMetric())
			{
				unit = Unit.MEGAPASCAL;
				value = pressureOption.getMetricValue();
			}
			getEngineeringData().setPressureAvailable(new DoubleQuantity(unit, value));
		}
	}

	/**
	 * Each call builds a new second page that starts from this page's data.
	 */
	protected WizardPage createNextPage()
	{
    return new EngineeringWizardPage2(this);
	}
}
