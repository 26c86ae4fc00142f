package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emo.adm.StorageClauseNLS;

/**
 * The extent management of a tablespace, kept in its current values:
 * LOCAL or DICTIONARY, the allocation of a locally managed one
 * (AUTOALLOCATE or UNIFORM with a size) and segment space management (AUTO
 * or MANUAL).
 */
public class TSExtentMgmt
{
  private Tablespace m_tablespace;
  private TSExtentMgmtUI m_ui = new TSExtentMgmtUI(this);

  /**
   * The extent management of tablespace.
   */
  TSExtentMgmt(Tablespace tablespace)
  {
    m_tablespace = tablespace;
  }

  /**
   * The choice of the extent management type.
   */
  public TSExtentMgmtUI getTSExtentMgmtUI()
  {
    return m_ui;
  }

  /**
   * LOCAL or DICTIONARY.
   */
  public String getExtentManagement()
  {
    return m_tablespace.attrs().extentManagement;
  }

  /**
   * AUTOALLOCATE or UNIFORM.
   */
  public String getAllocationType()
  {
    return m_tablespace.attrs().allocationType;
  }

  /**
   * Sets AUTOALLOCATE or UNIFORM.
   */
  public void setAllocationType(String type)
  {
    m_tablespace.attrs().allocationType = "UNIFORM".equals(type) ? "UNIFORM" : "AUTOALLOCATE";
  }

  /**
   * The uniform extent size, a whole number.
   */
  public String getUniformSize()
  {
    return m_tablespace.attrs().uniformSize;
  }

  /**
   * Sets the uniform extent size.
   */
  public void setUniformSize(String size)
  {
    m_tablespace.attrs().uniformSize = size.trim();
  }

  /**
   * The unit of the uniform extent size.
   */
  public String getUniformSizeUnit()
  {
    return m_tablespace.attrs().uniformSizeUnit;
  }

  /**
   * Sets the unit of the uniform extent size.
   */
  public void setUniformSizeUnit(String unit)
  {
    TablespaceAttributes attrs = m_tablespace.attrs();
    attrs.uniformSizeUnit = StorageClauseNLS.unit(unit, attrs.uniformSizeUnit);
  }

  /**
   * AUTO or MANUAL.
   */
  public String getSegmentSpaceManagement()
  {
    return m_tablespace.attrs().segmentSpaceManagement;
  }

  /**
   * Sets AUTO or MANUAL.
   */
  public void setSegmentSpaceManagement(String management)
  {
    m_tablespace.attrs().segmentSpaceManagement = "MANUAL".equals(management) ? "MANUAL" : "AUTO";
  }

  /**
   * Sets LOCAL or DICTIONARY.
   */
  void setExtentManagement(String type)
  {
    m_tablespace.attrs().extentManagement = "DICTIONARY".equals(type) ? "DICTIONARY" : "LOCAL";
  }
}
