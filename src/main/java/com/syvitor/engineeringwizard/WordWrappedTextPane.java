/*
 * Read-only text pane holding the given text; any exception from inserting the text is caught and
 * dropped.
 */
package com.syvitor.engineeringwizard;

import javax.swing.JTextPane;

public class WordWrappedTextPane extends JTextPane
{
   public WordWrappedTextPane(String text)
   {
      setEditable(false);
      try
      {
         getDocument().insertString(0, text, null);
      }
      catch (Exception e)
      {
      }
   }
}
