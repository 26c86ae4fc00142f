package oracle.sysman.emo.adm.storage.tablespace;

/**
 * The choices of a tablespace's general page.
 */
public class TablespaceUI
{
  private Tablespace m_tablespace;

  /**
   * The choices of tablespace.
   */
  TablespaceUI(Tablespace tablespace)
  {
    m_tablespace = tablespace;
  }

  /**
   * The statuses the tablespace may take: ONLINE and OFFLINE, and READ
   * ONLY for an existing permanent tablespace; a temporary tablespace stays
   * online.
   */
  public String[] getStatusChoices()
  {
    if ("TEMPORARY".equals(m_tablespace.getContents()))
      return new String[] { "ONLINE" };
    if (!m_tablespace.isCreating() && "PERMANENT".equals(m_tablespace.getContents()))
      return new String[] { "ONLINE", "READ ONLY", "OFFLINE" };
    return new String[] { "ONLINE", "OFFLINE" };
  }
}
