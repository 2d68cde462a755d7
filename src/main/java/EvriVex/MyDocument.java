package EvriVex;

import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Stops text input once the field's UTF-8 length passes 14 bytes.
 */
class MyDocument extends PlainDocument
{
  JTextField tf;
  MyDocument(JTextField tf){
    super();
    this.tf = tf;
  }

  /**
   * Inserts the String into the document unless the field's current text
   * already exceeds 14 bytes in UTF-8, in which case a warning is shown.
   * */
  @Override
  public void insertString(int offs, String str, AttributeSet a) throws
      BadLocationException
  {
    // Only the text already in the field is measured, not str. A single paste can go past 14 bytes
    // if the field is still short.
    String value = tf.getText();
    int len = 0;
    try
    {
      // UTF-8 is a charset every JVM must support, so the catch leaves len at 0 only in theory.
      len = value.getBytes("utf-8").length;
    }
    catch (UnsupportedEncodingException ex)
    {
    }

    if (len > 14)
    {
      JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("fru.Maximum_15_chars_only"));
      tf.getToolkit().beep();
      return;
    }

    super.insertString(offs, str, a);
  }
}
