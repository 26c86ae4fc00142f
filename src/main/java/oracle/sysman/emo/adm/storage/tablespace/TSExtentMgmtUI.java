package oracle.sysman.emo.adm.storage.tablespace;

/**
 * The extent management type chosen on the general and storage pages
 * (parameter extentMgmtType); it decides which storage fields show.
 */
public class TSExtentMgmtUI
{
  private TSExtentMgmt m_extentMgmt;

  /**
   * The choice of extentMgmt.
   */
  TSExtentMgmtUI(TSExtentMgmt extentMgmt)
  {
    m_extentMgmt = extentMgmt;
  }

  /**
   * LOCAL or DICTIONARY.
   */
  public String getExtentMgmtType()
  {
    return m_extentMgmt.getExtentManagement();
  }

  /**
   * Chooses LOCAL or DICTIONARY; ignored when null.
   */
  public void setExtentMgmtType(String type)
  {
    if (type != null)
      m_extentMgmt.setExtentManagement(type);
  }
}
