/*
 * Base for engineering wizard pages: each page holds an EngineeringData, shows a left-panel HTML
 * summary of the values entered so far, and derives stop tube length, minimum rod diameter and
 * minimum bore from them. A page built after another EngineeringWizardPage starts from data
 * constructed from that page's data. Text edits arrive through the three DocumentListener methods
 * and go to dataChanged, which flags the page, drops the next page and re-checks isNextOK.
 * dataChanged reads the button stored by supplyLeftButtons, so the buttons have to be supplied
 * before any edit arrives. doCalculations works in inches, pounds and psi: it builds an effective
 * length L, sizes the rod from it, then sizes the bore from the rod.
 */
package com.syvitor.engineeringwizard;

import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.IncompatibleUnitsException;
import com.meltara.util.quantity.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class EngineeringWizardPage extends WizardPage
implements DocumentListener
{
  protected WizardPage nextPage = null;

	protected EngineeringData engineeringData = new EngineeringData();
	protected JButton nextButton;

	public EngineeringWizardPage(WizardPage previousPage)
	{
		super(previousPage);

		if (previousPage instanceof EngineeringWizardPage)
		{
			EngineeringWizardPage pp = (EngineeringWizardPage)previousPage;
			// A first page, or one whose previous page is not an EngineeringWizardPage, keeps the
			// empty default data.
			engineeringData = new EngineeringData(pp.getEngineeringData());
		}
	}

  public void finish()
  {

  }

  /**
   * Rebuilds the panel from scratch each call. Lines are listed in a fixed order, and moreData
   * stops the list at the first value still null, so later values stay hidden even when set.
   * Quantities are converted to inch/psi/pound, or mm/MPa/N when metric is on. A quantity that
   * cannot be converted raises IllegalStateException rather than showing a wrong unit.
   */
  protected void displayLeftPanel(JPanel panel)
  {
		// Summary stops at the first value that has not been entered yet
		boolean moreData = true;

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
    Unit lengthUnit = Unit.INCH;
		Unit pressureUnit = Unit.PSI;
		Unit forceUnit = Unit.POUND;
		if (Unit.isUsingMetric())
		{
			lengthUnit = Unit.MILLIMETER;
			pressureUnit = Unit.MEGAPASCAL;
			forceUnit = Unit.NEWTON;
		}

    inside.setBorder(BorderFactory.createEmptyBorder(clearance, clearance,
                                                     clearance, clearance));

    StringBuffer sb = new StringBuffer("<html>");
		String text = null;
    CatalogResourceBundle bundle = CatalogResourceBundle.getInstance();
		// A null Boolean means the fluid has not been chosen, so nothing else is listed.
		if (getEngineeringData().isHydraulic() != null)
    {
      if (getEngineeringData().isHydraulic())
      {
        text = bundle.getString("engineeringwizard.leftpanel.oil.text");
      }
      else
      {
        text = bundle.getString("engineeringwizard.leftpanel.air.text");
      }

      sb.append(text);
    }
		else
		{
			moreData = false;
		}

		if (moreData && getEngineeringData().getPressureAvailable() != null)
		{
			// Each line except the first starts with a break so the JLabel's HTML shows one value
			// per line.
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.pressureavailable.text");
			DoubleQuantity pressureAvailable = getEngineeringData().getPressureAvailable();
			try
			{
				pressureAvailable = pressureAvailable.valueIn(pressureUnit);
			}
			catch (IncompatibleUnitsException ex)
			{
				throw new IllegalStateException("Pressure not compatible with pressure unit!");
			}
			// The number goes in as Double.toString text, so MessageFormat applies no locale
			// formatting: 1500 psi shows as "1500.0".
			Object args[] = {new Double(pressureAvailable.getValue()).toString(),
											 pressureUnit.getAbbreviation()};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}

		if (moreData && getEngineeringData().getExtensionForce() != null)
		{
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.pushforce.text");
			DoubleQuantity pushForce = getEngineeringData().getExtensionForce();
			try
			{
				pushForce = pushForce.valueIn(forceUnit);
			}
			catch (IncompatibleUnitsException ex)
			{
				throw new IllegalStateException("Force not compatible with force unit!");
			}
			Object[] args = {new Double(pushForce.getValue()).toString(),
											 forceUnit.getAbbreviation()};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}

		if (moreData && getEngineeringData().getRetractionForce() != null)
		{
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.pullforce.text");
			DoubleQuantity pullForce = getEngineeringData().getRetractionForce();
			try
			{
				pullForce = pullForce.valueIn(forceUnit);
			}
			catch (IncompatibleUnitsException ex)
			{
				throw new IllegalStateException("Force not compatible with force unit!");
			}
			Object[] args = {new Double(pullForce.getValue()).toString(),
											 forceUnit.getAbbreviation()};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}


		if (moreData && getEngineeringData().getStroke() != null)
		{
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.stroke.text");
			DoubleQuantity stroke = getEngineeringData().getStroke();
			try
			{
				stroke = stroke.valueIn(lengthUnit);
			}
			catch (IncompatibleUnitsException ex)
			{
				throw new IllegalStateException("Stroke not compatible with length unit!");
			}
			Object[] args = {new Double(stroke.getValue()).toString(),
											 lengthUnit.getAbbreviation()};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}

		// Stays 0 when the mount line is skipped; the XI check below only compares it when
		// moreData is still true.
		int mountType = 0;
		if (moreData && getEngineeringData().getMountType() != null)
		{
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.mountingconfiguration.text");
			mountType = getEngineeringData().getMountType();
			String type = "";

			// The four lettered variants of each of cases 1 to 3 share one label; any other value
			// gets the case 4 text.
			switch (mountType)
			{
				case EngineeringData.MOUNT_TYPE_CASE_1_A:
				case EngineeringData.MOUNT_TYPE_CASE_1_B:
				case EngineeringData.MOUNT_TYPE_CASE_1_C:
				case EngineeringData.MOUNT_TYPE_CASE_1_D:
					type = bundle.getString("engineeringwizard.leftpanel.case1.text");
				break;

        case EngineeringData.MOUNT_TYPE_CASE_2_A:
				case EngineeringData.MOUNT_TYPE_CASE_2_B:
				case EngineeringData.MOUNT_TYPE_CASE_2_C:
				case EngineeringData.MOUNT_TYPE_CASE_2_D:
					type = bundle.getString("engineeringwizard.leftpanel.case2.text");
				break;

        case EngineeringData.MOUNT_TYPE_CASE_3_A:
				case EngineeringData.MOUNT_TYPE_CASE_3_B:
				case EngineeringData.MOUNT_TYPE_CASE_3_C:
				case EngineeringData.MOUNT_TYPE_CASE_3_D:
					type = bundle.getString("engineeringwizard.leftpanel.case3.text");
				break;

        default:
					type = bundle.getString("engineeringwizard.leftpanel.case4.text");
			}
			Object[] args = {type};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}

		// XI is asked for only with mount CASE_1_C, and a missing XI there ends the summary. Its
		// break comes after the line because the stop tube line below adds none of its own.
		if (moreData && mountType == EngineeringData.MOUNT_TYPE_CASE_1_C)
		{
			if (getEngineeringData().getXIDimension() != null)
			{
				text = bundle.getString("engineeringwizard.leftpanel.xi.text");
				DoubleQuantity xiDimension = getEngineeringData().getXIDimension();
				try
				{
					xiDimension = xiDimension.valueIn(lengthUnit);
				}
				catch (IncompatibleUnitsException ex)
				{
					throw new IllegalStateException("XI dimension not compatible with length unit!");
				}
				Object[] args = {new Double(xiDimension.getValue()).toString(),
												 lengthUnit.getAbbreviation()};
				text = MessageFormat.format(text, args);
				sb.append(text);
				sb.append("<br>");
			}
			else
			{
				moreData = false;
			}
		}

		if (moreData && getEngineeringData().getStopTubeLength() != null)
		{
			text = bundle.getString("engineeringwizard.leftpanel.stoptubelength.text");
			DoubleQuantity stopTubeLength = getEngineeringData().getStopTubeLength();
			try
			{
				stopTubeLength = stopTubeLength.valueIn(lengthUnit);
			}
			catch (IncompatibleUnitsException ex)
			{
				throw new IllegalStateException("Stop tube length not compatible with length unit!");
			}
			Object[] args = {new Double(stopTubeLength.getValue()).toString(),
											 lengthUnit.getAbbreviation()};
			text = MessageFormat.format(text, args);
			sb.append(text);
		}
		else
		{
			moreData = false;
		}

		if (moreData && getEngineeringData().getCylinderLine() != null)
		{
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.cylinderline.text");
			// Cylinder line, bore and rod diameter are shown by presentation name, with no unit
			// conversion.
			String line = getEngineeringData().getCylinderLine().getPresentationName();
			Object[] args = {line};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}

		if (moreData && getEngineeringData().getBore() != null)
		{
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.bore.text");
			String bore = getEngineeringData().getBore().getPresentationName();
			Object[] args = {bore};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}

		if (moreData && getEngineeringData().getRodDiameter() != null)
		{
			sb.append("<br>");
			text = bundle.getString("engineeringwizard.leftpanel.roddiameter.text");
			String rodDiameter = getEngineeringData().getRodDiameter().getPresentationName();
			Object[] args = {rodDiameter};
			text = MessageFormat.format(text, args);
      sb.append(text);
		}
		else
		{
			moreData = false;
		}

    sb.append("</html>");

    // The heading sits at NORTH and the summary at SOUTH of the inner panel, which itself goes to
    // NORTH so the block stays at the top.
    inside.add(new JLabel(sb.toString()), BorderLayout.SOUTH);
    panel.add(inside, BorderLayout.NORTH);
  }

	public void changedUpdate(DocumentEvent e)
	{
		dataChanged();
	}

	public void insertUpdate(DocumentEvent e)
	{
		dataChanged();
	}

	public void removeUpdate(DocumentEvent e)
	{
		dataChanged();
	}

  /**
   * The next button is created and stored before it is enabled, because dataChanged later reads it
   * through getNextButton.
   */
  protected JButton[] supplyLeftButtons()
  {
    setNextButton(supplyNextButton());
    getNextButton().setEnabled(isNextOK());
    return new JButton[] {supplyBackButton(), getNextButton(),};
  }

  protected JButton[] supplyRightButtons()
  {
    return new JButton[] {supplyCancelButton(),};
  }

	public EngineeringData getEngineeringData()
	{
		return engineeringData;
	}

  protected void setNextButton(JButton button)
  {
    nextButton = button;
  }

  protected JButton getNextButton()
  {
    return nextButton;
  }

	/**
	 * Any edit marks the page changed and clears the next page, then re-evaluates isNextOK to
	 * switch Next on or off.
	 */
	public void dataChanged()
	{
		setDataChanged(true);
		setNextPage(null);
		getNextButton().setEnabled(isNextOK());
	}

	protected abstract void updateEngineeringData();

	/**
	 * Reading the widgets is left to each subclass through updateEngineeringData.
	 */
	protected void updateFromGui()
	{
		updateEngineeringData();
	}

	/**
	 * Needs stroke, mount type, extension force, retraction force and available pressure set; XI
	 * is also needed for CASE_1_C. Results are written back to the data in inches.
	 */
	protected void doCalculations()
	{
		// All calculations are done in inches and pounds
		double stopTubeLength = 0;

		DoubleQuantity strokeQuantity = null;
		DoubleQuantity xiQuantity = null;
		try
		{
			strokeQuantity = getEngineeringData().getStroke().valueIn(Unit.INCH);
			if (getEngineeringData().getXIDimension() != null)
			{
				xiQuantity = getEngineeringData().getXIDimension().valueIn(Unit.INCH);
			}
		}
		catch (IncompatibleUnitsException ex)
		{
			ex.printStackTrace();
		}
		double stroke = strokeQuantity.getValue();
		int mountType = getEngineeringData().getMountType();
		// Effective column length depending on the mounting configuration
		double L = 0;
		// Example: stroke 30 in with CASE_1_A gives L = 60, a stop tube of 2 and a final L of 62.
		// Case 3 and case 4 mounts add no stop tube, and an unknown mount leaves L at 0.
		switch (mountType)
		{
			case EngineeringData.MOUNT_TYPE_CASE_1_A:
			case EngineeringData.MOUNT_TYPE_CASE_1_B:
				L = 2*stroke;
				stopTubeLength = stopTubeLengthFromL(L);
			break;

			case EngineeringData.MOUNT_TYPE_CASE_1_C:
			{
				double xi = xiQuantity.getValue();
				L = stroke + xi;
				stopTubeLength = stopTubeLengthFromL(L);
			break;
			}

			case EngineeringData.MOUNT_TYPE_CASE_1_D:
				L = stroke;
				stopTubeLength = stopTubeLengthFromL(L);
			break;

			case EngineeringData.MOUNT_TYPE_CASE_2_A:
			case EngineeringData.MOUNT_TYPE_CASE_2_B:
			case EngineeringData.MOUNT_TYPE_CASE_2_D:
				L = 2*stroke;
				stopTubeLength = stopTubeLengthFromL(L);
			break;

			case EngineeringData.MOUNT_TYPE_CASE_2_C:
				L = 4*stroke;
				stopTubeLength = stopTubeLengthFromL(L);
			break;

			case EngineeringData.MOUNT_TYPE_CASE_3_A:
			case EngineeringData.MOUNT_TYPE_CASE_3_B:
			case EngineeringData.MOUNT_TYPE_CASE_3_D:
				L = stroke/1.4;
			break;

			case EngineeringData.MOUNT_TYPE_CASE_3_C:
				L = stroke/0.7;
			break;

			case EngineeringData.MOUNT_TYPE_CASE_4:
				L = 0.5*stroke;
			break;

			default:
			break;
		}

		// The stop tube lengthens the column the rod must resist before rod sizing.
		L += stopTubeLength;

		double pushForce = 0;
		try
		{
			pushForce = getEngineeringData().getExtensionForce().valueIn(Unit.POUND).getValue();
		}
		catch (IncompatibleUnitsException ex)
		{
			ex.printStackTrace();
		}
		double minRodDiameter = calculateMinRodDiameter(pushForce, L);
		double minBore = calculateMinBore(minRodDiameter);

		// Stored in inches whatever the display units; displayLeftPanel converts them when
		// showing.
		getEngineeringData().setStopTubeLength(new DoubleQuantity(Unit.INCH, stopTubeLength));
		getEngineeringData().setMinimumBore(new DoubleQuantity(Unit.INCH, minBore));
		getEngineeringData().setMinimumRodDiameter(new DoubleQuantity(Unit.INCH, minRodDiameter));
	}

	/**
	 * Example: L = 62 gives excess 22, 22/10 = 2.2, rounded up to 3. L of 40 or less needs no stop
	 * tube and gives 0.
	 */
	protected double stopTubeLengthFromL(double L)
	{
		// One unit of stop tube per 10 of length beyond 40, rounded up
		double length = 0.0;

		double excess = L - 40;

		if (excess > 0)
		{
			length = excess/10;
			length = roundUp(length);
		}

		return length;
	}

  /**
   * Truncates through an int cast and adds one if any fraction remains: 2.2 gives 3, 3.0 stays
   * 3.0. A negative input has a negative fraction and comes back unchanged.
   */
  protected double roundUp(double d)
  {
    double roundedValue = d;

    int n = (int)d;
    double delta = d - n;
    if (delta > 0)
    {
			roundedValue = n + 1;
    }

    return roundedValue;
  }

	/**
	 * Example: thrust 1000 lb and L = 62 in give 1000*3844/2900000 = 1.3255, whose fourth root is
	 * 1.073, times 0.943 is about 1.012 in.
	 */
	protected double calculateMinRodDiameter(double thrust, double L)
	{
		// Fourth root of thrust * L^2 / 2900000, scaled by 0.943
		return 0.943*Math.pow(thrust*L*L/2900000, 0.25);
	}

	/**
	 * Area is force over pressure (in² at psi), and a bore comes from area by d = 2√(A/π). Example
	 * at 100 psi: 1000 lb push needs 10 in², bore 3.568; 500 lb pull plus a 1.0 in rod (0.785 in²)
	 * needs 5.785 in², bore 2.714; result 3.568. A pressure of zero makes the areas infinite, or
	 * NaN for a zero force.
	 */
	protected double calculateMinBore(double rodDiameter)
	{
		// Larger of the bores needed for the push force and for the pull force plus rod area
		double minBoreForPush = 0.0;
		double minBoreForPull = 0.0;
		double availablePressure = 0.0;
		double pushForce = 0;
		double pullForce = 0;


		try
		{
			availablePressure = getEngineeringData().getPressureAvailable().valueIn(Unit.PSI).getValue();

			pushForce = getEngineeringData().getExtensionForce().valueIn(Unit.POUND).getValue();

			pullForce = getEngineeringData().getRetractionForce().valueIn(Unit.POUND).getValue();

		}
		catch (IncompatibleUnitsException ex)
		{
			throw new IllegalStateException("Pressure or length units incompatible with psi or lb.");
		}
		double pushArea = pushForce/availablePressure;
		double pullArea = pullForce/availablePressure;
		double rodRadius = rodDiameter/2;
		double rodArea = Math.PI*rodRadius*rodRadius;
		minBoreForPush = 2*Math.sqrt(pushArea/Math.PI);
		minBoreForPull = 2*Math.sqrt((pullArea + rodArea)/Math.PI);

		return Math.max(minBoreForPush, minBoreForPull);
	}
}
