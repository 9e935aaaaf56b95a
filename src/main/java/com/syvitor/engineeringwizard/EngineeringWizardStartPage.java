/*
 * Opening page of the engineering wizard: shows an image, a heading and introductory text, and
 * hands the product selection panel to the engineering data so the Finish step can load the chosen
 * line into it. Next leads to EngineeringWizardPage1, and Cancel sits on the right.
 */
package com.syvitor.engineeringwizard;

import com.meltara.component.wizard.WizardPage;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.ProductSelectionPanel;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EngineeringWizardStartPage extends EngineeringWizardPage
{
   public EngineeringWizardStartPage(ProductSelectionPanel productSelectionPanel)
   {
      // There is no previous page, as this is the first; the panel is stored so that
      // EngineeringWizardPage6.finish can fetch it through getEngineeringData.
      super(null);
      getEngineeringData().setProductSelectionPanel(productSelectionPanel);
   }

   protected void updateEngineeringData()
   {
   }

   public void finish()
   {
   }

   protected void displayLeftPanel(JPanel panel)
   {
      panel.removeAll();
      panel.setLayout(new BorderLayout());
      // Loaded through the class loader; the image sits at the top of the left panel.
      ImageIcon image = new ImageIcon(getClass().getClassLoader().getResource("images/WizardStartPageImage.jpg"));
      JLabel label = new JLabel(image);
      panel.add(label, BorderLayout.NORTH);
   }

   protected void setupMainPanel(JPanel panel)
   {
      panel.removeAll();
      panel.setLayout(new BorderLayout());
      String text = CatalogResourceBundle.getInstance().
         getString("engineeringwizard.startpage.mainpanel.heading");
      panel.add(new HeadingPanel(text), BorderLayout.NORTH);
      text = CatalogResourceBundle.getInstance().
         getString("engineeringwizard.startpage.mainpanel.text");
      WordWrappedTextPane textPane = new WordWrappedTextPane(text);
      textPane.setBackground(panel.getBackground());
      textPane.setFont(panel.getFont());
      panel.add(textPane, BorderLayout.CENTER);
   }

   protected WizardPage createNextPage()
   {
      return new EngineeringWizardPage1(this);
   }

   protected JButton[] supplyLeftButtons()
   {
      return new JButton[] 
      {
         supplyBackButton(),
         supplyNextButton()
      };
   }

   protected JButton[] supplyRightButtons()
   {
      return new JButton[] 
      {
         supplyCancelButton()
      };
   }

   protected void updateFromGui()
   {
   }

   /**
    * Next is enabled without any input, since this page collects none.
    */
   protected boolean isNextOK()
   {
      return true;
   }
}
