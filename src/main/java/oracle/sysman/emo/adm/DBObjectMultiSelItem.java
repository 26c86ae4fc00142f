package oracle.sysman.emo.adm;

/**
 * Selection state of one row of the search result in multiple selection
 * mode.
 */
public class DBObjectMultiSelItem
{
  /** True when the row's checkbox is ticked. */
  public boolean m_isSelected;
}
