/*
 * Narrows the cylinder series to those that fit the engineering data gathered on earlier pages,
 * shows what is left, and records which product line the user picks. setupMainPanel calls
 * getCompatibleProductLines, then builds one of three layouts depending on how many lines survive.
 * When there are several, the radio handlers store their line into selectedProductLine through the
 * seriesNfpa, series1A and series101 fields that displayMultipleSeriesPage fills. isNextOK enables
 * Next once a line is selected. updateEngineeringData then writes that line, plus a chosen bore
 * and rod diameter, back into the engineering data for EngineeringWizardPage6.
 */
package com.syvitor.engineeringwizard;

import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.FixedDoubleOption;
import com.meltara.productcatalog.Option;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.SelectionOption;
import com.meltara.util.GenericAction;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.IncompatibleUnitsException;
import com.meltara.util.quantity.Unit;
import com.syvitor.CylinderSeries;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EngineeringWizardPage5 extends EngineeringWizardPage
{
   protected WizardPage nextPage = null;
   protected EngineeringData engineeringData = new EngineeringData();

   protected JButton nextButton;

   public EngineeringWizardPage5(WizardPage previousPage)
   {
      super(previousPage);
   }

   // The ProductLine the user has chosen
   protected ProductLine selectedProductLine = null;

   // ProductLines displayed for the user to select.  They are referenced
   // by the nfpaSelected, series1ASelected, series101Selected methods.
   protected ProductLine seriesNfpa;
   protected ProductLine series1A;
   protected ProductLine series101;

   /**
    * Zero compatible lines shows a message, clears the selection and leaves Next disabled.
    * Exactly one is selected without asking. Two or more get a radio button each.
    */
   protected void setupMainPanel(JPanel panel)
   {
      panel.removeAll();
      panel.setLayout(new BorderLayout());
      String text = CatalogResourceBundle.getInstance().
         getString("engineeringwizard.page5.mainpaneltop.text");
      panel.add(new HeadingPanel(text), BorderLayout.NORTH);

      // Recomputed from the current engineering data each time the panel is set up, so the list
      // follows changes made on earlier pages.
      List productLines = getCompatibleProductLines();
      if (productLines.size() == 0)
      {
         displayNoSeriesPage(panel);
         // A line chosen on an earlier visit no longer applies.
         setSelectedProductLine(null);
      }
      else if (productLines.size() == 1)
      {
         ProductLine productLine = (ProductLine)productLines.get(0);
         displayOneSeriesPage(panel, productLine);
         setSelectedProductLine(productLine);
      }
      else
         displayMultipleSeriesPage(panel, productLines);
   }

   /**
    * Adds only a text pane under the heading; setupMainPanel clears the selection afterwards, so
    * Next stays disabled.
    */
   protected void displayNoSeriesPage(JPanel panel)
   {
      String text = CatalogResourceBundle.getInstance().
         getString("engineeringwizard.page5.mainpanel.noseries.text");
      WordWrappedTextPane textPane = new WordWrappedTextPane(text);
      textPane.setFont(panel.getFont());
      textPane.setBackground(panel.getBackground());
      panel.add(textPane, BorderLayout.CENTER);
   }

   /**
    * The line's presentation name is passed into the resource pattern as MessageFormat argument 0.
    */
   protected void displayOneSeriesPage(JPanel panel, ProductLine productLine)
   {
      Object[] args = {productLine.getPresentationName()};
      String text = MessageFormat.format(
         CatalogResourceBundle.getInstance().
         getString("engineeringwizard.page5.mainpanel.oneseries.text"),
         args);
      WordWrappedTextPane textPane = new WordWrappedTextPane(text);
      textPane.setFont(panel.getFont());
      textPane.setBackground(panel.getBackground());
      panel.add(textPane, BorderLayout.CENTER);
   }

   /**
    * Lays out one row per line, with the radio button in column 0 and the icon in column 1, then
    * the explanation and a width strut below, spanning both columns. No line is selected here:
    * selectedProductLine changes only when a radio button's handler runs, so Next stays as it was
    * until the user clicks.
    */
   protected void displayMultipleSeriesPage(JPanel panel, List productLines)
   {
      JPanel linesPanel = new JPanel();
      Insets normalInsets = new Insets(0, 0, 0, 0);
      Insets iconInsets = new Insets(0, 12, 5, 0);
      linesPanel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = normalInsets;

      // Loaded through the class loader, so the images must be on the classpath under images/.
      Icon nfpaIcon = new ImageIcon(getClass().getClassLoader().getResource("images/NFPALineIcon.gif"));
      Icon series1AIcon = new ImageIcon(getClass().getClassLoader().getResource("images/Series1AIcon.gif"));
      Icon series101Icon = new ImageIcon(getClass().getClassLoader().getResource("images/Series101Icon.gif"));

      List radioButtons = new ArrayList();
      ButtonGroup lines = new ButtonGroup();
      Iterator iter = productLines.iterator();
      while (iter.hasNext())
      {
         ProductLine line = (ProductLine)iter.next();
         JRadioButton radioButton = new JRadioButton(line.getPresentationName());
         // setSelected fires no ActionEvent, so this marks the line already stored in the
         // engineering data without running its handler or changing selectedProductLine.
         if (getEngineeringData().getCylinderLine() == line)
            radioButton.setSelected(true);
         lines.add(radioButton);
         Icon icon = null;
         // Names are tested by prefix, Series 101 first, then Series 1A; any other name gets the
         // NFPA icon and handler.
         if (line.getName().startsWith("Series 101"))
         {
            icon = series101Icon;
            series101 = line;
            // The handler method is named by a string, so renaming series101Selected or the other
            // handlers means changing these strings too.
            radioButton.addActionListener(new GenericAction(this, "series101Selected",
               "series101", null));
         }
         else if (line.getName().startsWith("Series 1A"))
         {
            icon = series1AIcon;
            series1A = line;
            radioButton.addActionListener(new GenericAction(this, "series1ASelected",
               "series1A", null));
         }
         else
         {
            icon = nfpaIcon;
            seriesNfpa = line;
            radioButton.addActionListener(new GenericAction(this, "nfpaSelected",
               "seriesNfpa", null));
         }
         linesPanel.add(radioButton, gbc);
         // Column 1 holds the icon with a 12-pixel left inset and a 5-pixel bottom inset; the
         // constraints are reset to column 0 with no insets before the next row.
         gbc.gridx = 1;
         JLabel label = new JLabel(icon);
         gbc.insets = iconInsets;
         linesPanel.add(label, gbc);
         gbc.gridx = 0;
         gbc.gridy++;
         gbc.insets = normalInsets;
      }

      // Add the explanatory text at the bottom
      String text = CatalogResourceBundle.getInstance().
         getString("engineeringwizard.page5.mainpanelexplanation.text");
      WordWrappedTextPane textPane = new WordWrappedTextPane(text);
      textPane.setFont(panel.getFont());
      textPane.setBackground(panel.getBackground());
      gbc.gridx = 0;
      // The explanation spans both columns and fills its cell, so it stretches across the width
      // the strut sets.
      gbc.gridwidth = 2;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(0, 0, 0, 0);
      linesPanel.add(textPane, gbc);
      gbc.gridy++;
      int strutLength = getWizard().getMainPanelWidth();
      // The strut fixes the minimum row width, and with it the wrap width of the text pane; a
      // 500-pixel main panel gives a 476-pixel strut.
      strutLength -= 24;  // room for the left/right insets
      linesPanel.add(Box.createHorizontalStrut(strutLength), gbc);

      panel.add(linesPanel, BorderLayout.CENTER);
   }

   /**
    * Applies the filters in this order: hydraulic type, pressure rating, rod diameter and bore,
    * mount type, then the Series 7 rule. The size checks also select, on each surviving line's
    * Bore and Rod Diameter options, the first value that meets the minimum.
    */
   protected List getCompatibleProductLines()
   {
      // Create a list of compatible products lines based on 
      // pressureAvailable and isHydraulic. 
      //
      List candidateSeries = CylinderSeries.getAll();
      boolean hydraulic = getEngineeringData().isHydraulic();
      double minRodDiameter = 0;  // 0 inches
      double minBore = 0;         // 0 inches
      double pressure = 0;        // 0 PSI
      // If a conversion throws, that value and the ones read after it stay at 0, the least
      // demanding value for their checks.
      try
      {
         minRodDiameter = 
            getEngineeringData().getMinimumRodDiameter().valueIn(Unit.INCH).getValue();
         minBore = getEngineeringData().getMinimumBore().valueIn(Unit.INCH).getValue();
         pressure = getEngineeringData().getPressureAvailable().valueIn(Unit.PSI).getValue();
      }
      catch (IncompatibleUnitsException ex)
      {
         ex.printStackTrace();
      }
      ListIterator iter = candidateSeries.listIterator();
      while (iter.hasNext())
      {
         CylinderSeries series = (CylinderSeries)iter.next();
         double pressureRating = 0.0;
         try
         {
            // A rating that fails to convert stays 0, so the series is dropped whenever any
            // pressure is required.
            pressureRating = series.getPressureRating().valueIn(Unit.PSI).getValue();
         }
         catch (IncompatibleUnitsException ex)
         {
            ex.printStackTrace();
         }
         // Example: a 1500 psi requirement drops a series rated at 1000 psi but keeps one rated at
         // exactly 1500.
         if (series.isHydraulic() != hydraulic)
            iter.remove();
         else if (pressureRating < pressure)
            iter.remove();
         else
         {
            // If this series has compatible bores and rod diameters
            // then we're OK, otherwise, this is NOT an OK series
            // 
            List options = series.getProductLine().getOptions();
            // Matched by case-insensitive name among the line's SelectionOptions; if several share
            // a name, the last one wins.
            SelectionOption boreOptions = null;
            SelectionOption rodDiameterOptions = null;
            Iterator optionIter = options.iterator();
            while (optionIter.hasNext())
            {
               Option option = (Option)optionIter.next();
               if (option instanceof SelectionOption)
               {
                  SelectionOption selectionOption = (SelectionOption)option;
                  String name = option.getName();
                  if (name.equalsIgnoreCase("bore"))
                     boreOptions = selectionOption;
                  else if (name.equalsIgnoreCase("rod diameter"))
                     rodDiameterOptions = selectionOption;
               }
            }
            if (series.getProductLine().getName().startsWith("Series 101"))
            {
               // Series 101 has some special cases - the Rod Diameter is not a 
               // Selection option, so the rod diameter input is checked against
               // the maximum rod diameter value.
               //
               // The maximum rod diameter in the Series 101 is 2.25"...
               //
               if (minRodDiameter > 2.25)
               {
                  // continue skips the bore step, which could otherwise call remove on the
                  // iterator a second time and throw IllegalStateException.
                  iter.remove();
                  continue;
               }
            }
            else
            {
               // Walks the rod diameters in list order and stops at the first one that is at least
               // minRodDiameter, selecting it on the line's option. With 1.0, 1.375 and 1.75
               // listed and a 1.2 minimum, it picks 1.375.
               List rodDiameters = rodDiameterOptions.getOptions();
               double rodDiameter = -1;
               Iterator rodDiameterIter = rodDiameters.iterator();
               while (rodDiameterIter.hasNext() && rodDiameter < 0)
               {
                  FixedDoubleOption currentRodDiameterOption =
                     (FixedDoubleOption)rodDiameterIter.next();
                  DoubleQuantity value = currentRodDiameterOption.getValue();
                  double testRodDiameter = 0.0;
                  try
                  {
                     testRodDiameter = value.valueIn(Unit.INCH).getValue();
                  }
                  catch (IncompatibleUnitsException ex)
                  {
                     // A rod diameter that is not in length units aborts the whole search instead
                     // of skipping the series.
                     throw new IllegalStateException("Rod diameter not in length units!");
                  }
                  if (testRodDiameter >= minRodDiameter)
                  {
                     rodDiameter = testRodDiameter;
                     rodDiameterOptions.setSelection(currentRodDiameterOption);
                  }
               }
               // Still -1 means no option met the minimum; a matching 0-inch option also counts as
               // none, because the test is <= 0.
               if (rodDiameter <= 0)
               {
                  iter.remove();
                  continue;
               }
            }
            if (series.getProductLine().getName().startsWith("Series 101"))
            {
               // Series 101 has some special cases - the Bore Option is not a 
               // Selection option and we need to check the bore inputs against
               // the maximum bore value vs. the value in the Selection Option
               // like the other Series do.  
               //
               // The maximum bore sold in the Series 101 is 8"...
               //
               if (minBore > 8)
               {
                  // No continue is needed here, because the bore check is the last step in this
                  // pass.
                  iter.remove();
               }
            }
            else
            {
               // Same first-match walk as for rod diameters, except that the line must also allow
               // the bore through isAllowed; a bore that meets the minimum but is not allowed is
               // passed over for the next one.
               List bores = boreOptions.getOptions();
               double bore = -1;
               Iterator boreIter = bores.iterator();
               while (boreIter.hasNext() && bore < 0)
               {
                  ProductLine productLine = series.getProductLine();
                  FixedDoubleOption currentBoreOption =
                     (FixedDoubleOption)boreIter.next();
                  DoubleQuantity value = currentBoreOption.getValue();
                  double testBore = 0.0;
                  try
                  {
                     testBore = value.valueIn(Unit.INCH).getValue();
                  }
                  catch (IncompatibleUnitsException ex)
                  {
                     throw new IllegalStateException("Bore not in length units!");
                  }
                  if (testBore >= minBore
                     && (productLine.isAllowed(currentBoreOption)))
                  {
                     bore = testBore;
                     boreOptions.setSelection(currentBoreOption);
                  }
               }
               if (bore <= 0)
                  iter.remove();
            }
         }
      }

      // For mount types 2 and 4, remove the Series 101
      //
      ListIterator seriesIterator = candidateSeries.listIterator();
      while (seriesIterator.hasNext())
      {
         CylinderSeries series = (CylinderSeries)seriesIterator.next();
         // Series 101 lines are dropped for the MOUNT_TYPE_CASE_1_B and MOUNT_TYPE_CASE_1_D mount
         // types.
         int mountType = getEngineeringData().getMountType();
         if (series.getProductLine().getName().startsWith("Series 101")
            && (mountType == EngineeringData.MOUNT_TYPE_CASE_1_B || mountType == EngineeringData.MOUNT_TYPE_CASE_1_D))
         {
            seriesIterator.remove();
         }
      }

      // If there is any Series 7, remove Series 3
      //
      boolean series7Present = false;
      // This pass and the next run only after all other filters, so a Series 7 line removed above
      // does not cause Series 3 to be removed.
      Iterator series7Iterator = candidateSeries.iterator();
      while (series7Iterator.hasNext())
      {
         CylinderSeries series = (CylinderSeries)series7Iterator.next();
         if (series.getProductLine().getName().startsWith("Series 7"))
         {
            series7Present = true;
            break;
         }
      }
      if (series7Present)
      {
         ListIterator series3Iterator = candidateSeries.listIterator();
         while (series3Iterator.hasNext())
         {
            CylinderSeries series = (CylinderSeries)series3Iterator.next();
            if (series.getProductLine().getName().startsWith("Series 3"))
            {
               // The break means only the first Series 3 line found is removed.
               series3Iterator.remove();
               break;
            }
         }
      }

      // Return the ProductLines represented by the CylinderSeries
      // candidates that remain
      //
      List productLines = new ArrayList();
      // Keeps the surviving series in the order CylinderSeries.getAll returned them, which becomes
      // the order of the radio buttons.
      Iterator remainingIterator = candidateSeries.iterator();
      while (remainingIterator.hasNext())
      {
         CylinderSeries series = (CylinderSeries)remainingIterator.next();
         productLines.add(series.getProductLine());
      }
      return productLines;
   }

   /**
    * Each radio handler stores the line captured for its button and then calls dataChanged.
    */
   public void nfpaSelected()
   {
      setSelectedProductLine(seriesNfpa);
      dataChanged();
   }

   public void series1ASelected()
   {
      setSelectedProductLine(series1A);
      dataChanged();
   }

   public void series101Selected()
   {
      setSelectedProductLine(series101);
      dataChanged();
   }

   /**
    * Plain setter; null means no line, which isNextOK treats as not ready.
    */
   protected void setSelectedProductLine(ProductLine line)
   {
      selectedProductLine = line;
   }

   protected ProductLine getSelectedProductLine()
   {
      return selectedProductLine;
   }

   /**
    * Does nothing without a selection. Otherwise it stores the line and picks sizes from the
    * minimums: Series 101 gets only a bore, from getNearest101Bore, while other lines get a rod
    * diameter and a bore that getCompatibleBore accepts together.
    */
   protected void updateEngineeringData()
   {
       ProductLine productLine = getSelectedProductLine();
       if (productLine != null)
       {
          getEngineeringData().setCylinderLine(productLine);
    
          CylinderSeries series = CylinderSeries.getByName(getSelectedProductLine().getName());
    
          // Determine which bore and rod diameter to give the user
          // by selecting the rod diameter that is >= the minimum rod diameter
          // and the bore that is >= the minimum bore.
          //
          double minRodDiameter = 0;  // 0 inches
          double minBore = 0;         // 0 inches
          // As on the filter pass, a failed conversion leaves that minimum, and any read after it,
          // at 0.
          try
          {
             minRodDiameter = 
                getEngineeringData().getMinimumRodDiameter().valueIn(Unit.INCH).getValue();
             minBore = 
                getEngineeringData().getMinimumBore().valueIn(Unit.INCH).getValue();
          }
          catch (IncompatibleUnitsException ex)
          {
             ex.printStackTrace();
          }
          if (getSelectedProductLine().getName().startsWith("Series 101"))
          {
             // Series 101 has some special cases - the Rod Diameter is not a 
             // Selection option, and we need to check the bore inputs against
             // the maximum bore value vs. the value in the Selection Option
             // like the other Series do.
             //
             getEngineeringData().setBore(series.getNearest101Bore(minBore));
          }
          else
          {
             FixedDoubleOption boreOption = null;
             FixedDoubleOption rodDiameterOption = series.getNearestRodDiameter(minRodDiameter);
             
             // When no bore fits the current rod diameter, the rod diameter is raised. For
             // example, a 1.0 rod diameter leads to a request for the one nearest 1.1, and so on,
             // until a bore fits or no rod diameter comes back.
             while ((boreOption = series.getCompatibleBore(rodDiameterOption, minBore)) == null)
             {
                // If the user wants a really big bore, we might have to increase the rod
                // diameter until we find a compatible bore/rod diameter.
                //
                double rd = rodDiameterOption.getValue().getValue() + .1;
                rodDiameterOption = series.getNearestRodDiameter(rd);
                
                // Leaving the loop here stores a null rod diameter and a null bore.
                if (rodDiameterOption == null)
                   break;
             }
             
             getEngineeringData().setRodDiameter(rodDiameterOption);
             getEngineeringData().setBore(boreOption);
          }
       }
   }

   protected boolean isNextOK()
   {
      return getSelectedProductLine() != null;
   }

   protected WizardPage createNextPage()
   {
      // Built fresh on each call; EngineeringWizardPage6 carries the values into the product
      // selection panel.
      return new EngineeringWizardPage6(this);
   }
}
