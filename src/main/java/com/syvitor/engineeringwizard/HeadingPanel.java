/*
 * Shows a heading label above a horizontal separator, placed at the top of the wizard pages' main
 * panels.
 */
package com.syvitor.engineeringwizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class HeadingPanel extends JPanel
{
   public HeadingPanel(String heading)
   {
      setLayout(new BorderLayout());
      add(new JLabel(heading), BorderLayout.NORTH);
      add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.SOUTH);
   }
}
