package oracle.sysman.emo.adm.storage.tablespace;

/**
 * The result table of the destination list of values. Not part of this
 * console yet (issue 8): it has no rows.
 */
public class TSSelectTbspcUIDS
{
  /**
   * 0: the table has no rows.
   */
  public int getIndexOfFirstVisibleRow()
  {
    return 0;
  }

  /**
   * Pages the table: nothing to page yet.
   */
  public void setIndexOfFirstVisibleRow(int index)
  {
  }

  /**
   * A cell: none yet (null).
   */
  public Object getDataAt(int row, int column)
  {
    return null;
  }
}
