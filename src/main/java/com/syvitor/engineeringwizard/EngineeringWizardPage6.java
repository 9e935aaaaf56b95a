/*
 * Final wizard step: shows a heading and an explanation, offers Back and Finish, and on Finish
 * copies the engineering data into the chosen cylinder line and hands that line to the product
 * selection panel. finish runs four updaters, each of which finds an option on the line by name
 * through findOption and sets it. initFromProductLine then loads the line into the panel and the
 * wizard closes. createNextPage returns null, so no page follows.
 */
package com.syvitor.engineeringwizard;

import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.productcatalog.FixedDoubleOption;
import com.meltara.productcatalog.Option;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionPanel;
import com.meltara.productcatalog.SelectionOption;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.IncompatibleUnitsException;
import com.meltara.util.quantity.Unit;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public class EngineeringWizardPage6 extends EngineeringWizardPage
{
   protected WizardPage nextPage = null;
   protected EngineeringData engineeringData = new EngineeringData();
   protected JButton nextButton;

   public EngineeringWizardPage6(WizardPage previousPage)
   {
      super(previousPage);
   }

   protected void setupMainPanel(JPanel panel)
   {
      panel.removeAll();
      panel.setLayout(new BorderLayout());
      String text = CatalogResourceBundle.getInstance().
         getString("engineeringwizard.page6.mainpaneltop.text");
      panel.add(new HeadingPanel(text), BorderLayout.NORTH);
      
      JPanel stylesPanel = new JPanel();
      stylesPanel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.WEST;

      // Add the explanatory text
      text = CatalogResourceBundle.getInstance().
         getString("engineeringwizard.page6.mainpanelexplanation.text");
      WordWrappedTextPane textPane = new WordWrappedTextPane(text);
      textPane.setFont(panel.getFont());
      textPane.setBackground(panel.getBackground());
      // The explanation fills its cell, and the strut in the next row fixes the width it wraps to;
      // a 500-pixel main panel gives a 476-pixel strut.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(0, 0, 0, 0);
      stylesPanel.add(textPane, gbc);
      gbc.gridy++;
      int strutLength = getWizard().getMainPanelWidth();
      strutLength -= 24;  // room for the left/right insets
      stylesPanel.add(Box.createHorizontalStrut(strutLength), gbc);

      panel.add(stylesPanel, BorderLayout.CENTER);
   }

   /**
    * Offers Back and Finish on the left, in that order.
    */
   protected JButton[] supplyLeftButtons()
   {
      return new JButton[]
      {
         supplyBackButton(),
         supplyFinishButton()
      };
   }

   public void finish()
   {
      ProductSelectionPanel productSelectionPanel = getEngineeringData().getProductSelectionPanel();

      // The options are set before initFromProductLine, so the panel is loaded with the new
      // stroke, stop tube length, bore and rod diameter.
      updateProductLineStroke();
      updateProductLineStopTubeLength();
      updateProductLineBore();
      updateProductLineRodDiameter();

      ProductLine productLine = getEngineeringData().getCylinderLine();
      productSelectionPanel.initFromProductLine(productLine);
      getWizard().close();
   }

   protected void updateProductLineStroke()
   {
      // Stroke
      DoubleQuantity stroke = getEngineeringData().getStroke();
      DoubleQuantity englishStroke = null;
      try
      {
         // Converted to inches because the option takes a plain number with no unit; for example,
         // 50.8 mm becomes 2.0.
         englishStroke = stroke.valueIn(Unit.INCH);
      }
      catch (IncompatibleUnitsException ex)
      {
         ex.printStackTrace();
      }
      // The cast expects an option named exactly Stroke that is a DoubleOption.
      DoubleOption strokeOption = (DoubleOption)findOption("Stroke");
      strokeOption.setValue(new Double(englishStroke.getValue()));
   }

   protected void updateProductLineStopTubeLength()
   {
      // Stop Tube Length
      DoubleQuantity stopTubeLength = getEngineeringData().getStopTubeLength();
      DoubleQuantity englishLength = null;
      try
      {
         // Same inch conversion as for the stroke, here for the Stop Tube Length option.
         englishLength = stopTubeLength.valueIn(Unit.INCH);
      }
      catch (IncompatibleUnitsException ex)
      {
         ex.printStackTrace();
      }
      DoubleOption stopTubeOption = (DoubleOption)findOption("Stop Tube Length");
      stopTubeOption.setValue(new Double(englishLength.getValue()));
   }

   protected void updateProductLineBore()
   {
      // Bore
      FixedDoubleOption bore = getEngineeringData().getBore();
      // The bore chosen on the previous page is selected directly; the option name must be exactly
      // Bore.
      SelectionOption boreOption = (SelectionOption)findOption("Bore");
      boreOption.setSelection(bore);
   }

   protected void updateProductLineRodDiameter()
   {
      // Rod Diameter
      FixedDoubleOption rodDiameter = getEngineeringData().getRodDiameter();
      SelectionOption rodDiameterOption = (SelectionOption)findOption("Rod Diameter");
      // Skipped when the line has no option named Rod Diameter.
      if (rodDiameterOption != null)
         rodDiameterOption.setSelection(rodDiameter);
   }

   /**
    * Returns the first option on the stored cylinder line whose name equals the argument exactly,
    * case included, or null when none does.
    */
   protected Option findOption(String name)
   {
      Option option = null;
      ProductLine productLine = getEngineeringData().getCylinderLine();
      List options = productLine.getOptions();
      Iterator iter = options.iterator();
      while (iter.hasNext() && option == null)
      {
         Option testOption = (Option)iter.next();
         if (testOption.getName().equals(name))
            option = testOption;
      }
      return option;
   }

   /**
    * Nothing to record, as this page gathers no input.
    */
   protected void updateEngineeringData()
   {
   }

   protected boolean isNextOK()
   {
      return true;
   }

   protected WizardPage createNextPage()
   {
      return null;
   }
}
