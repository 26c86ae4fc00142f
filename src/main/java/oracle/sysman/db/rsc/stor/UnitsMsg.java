package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Unit labels read by the tablespace pages as a whole. The controllers read no key of it, so the
 * table is empty.
 */
public class UnitsMsg extends ListResourceBundle
{
  private static final Object[][] contents = new Object[0][];

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
