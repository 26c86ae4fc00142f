package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emo.adm.StorageClauseNLS;

/**
 * The storage tab of a tablespace: logging, the minimum extent size, the
 * extent management and the default storage clause, kept in the
 * tablespace's current values.
 */
public class TSStorage
{
  private Tablespace m_tablespace;
  private TSExtentMgmt m_extentMgmt;
  private TSStorageUI m_ui = new TSStorageUI(this);

  /**
   * The storage tab of tablespace.
   */
  TSStorage(Tablespace tablespace)
  {
    m_tablespace = tablespace;
    m_extentMgmt = new TSExtentMgmt(tablespace);
  }

  /**
   * The extent management.
   */
  public TSExtentMgmt getExtentMgmt()
  {
    return m_extentMgmt;
  }

  /**
   * The DEFAULT STORAGE clause (dictionary-managed tablespaces).
   */
  public StorageClauseNLS getStorageClause()
  {
    return m_tablespace.attrs().defaultStorage;
  }

  /**
   * Which parts of the storage tab show.
   */
  public TSStorageUI getTSStorageUI()
  {
    return m_ui;
  }

  /**
   * True for LOGGING, false for NOLOGGING.
   */
  public boolean isLogging()
  {
    return m_tablespace.attrs().logging;
  }

  /**
   * Sets LOGGING (true) or NOLOGGING.
   */
  public void setLogging(boolean logging)
  {
    m_tablespace.attrs().logging = logging;
  }

  /**
   * The MINIMUM EXTENT size, a whole number; "-1" when not set.
   */
  public String getMinExtentSize()
  {
    return m_tablespace.attrs().minExtentSize;
  }

  /**
   * Sets the MINIMUM EXTENT size; "-1" means not set.
   */
  public void setMinExtentSize(String size)
  {
    m_tablespace.attrs().minExtentSize = size.trim();
  }

  /**
   * The unit of the minimum extent size.
   */
  public String getMinExtentSizeUnit()
  {
    return m_tablespace.attrs().minExtentSizeUnit;
  }

  /**
   * Sets the unit of the minimum extent size.
   */
  public void setMinExtentSizeUnit(String unit)
  {
    TablespaceAttributes attrs = m_tablespace.attrs();
    attrs.minExtentSizeUnit = StorageClauseNLS.unit(unit, attrs.minExtentSizeUnit);
  }

  /**
   * The tablespace.
   */
  Tablespace getTablespace()
  {
    return m_tablespace;
  }
}
