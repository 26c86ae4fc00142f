package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

/**
 * Labels of the size units of the tablespace and datafile pages, by the unit as SQL writes it.
 */
public class UnitsMsg extends ListResourceBundle
{
  private static final Object[][] contents =
  {
    {"K", "KB"},
    {"M", "MB"},
    {"G", "GB"},
  };

  /**
   * Returns the key and text pairs of this bundle.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
