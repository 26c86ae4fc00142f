package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emo.adm.storage.datafile.DatafileAttributes;

/**
 * One row of a tablespace's datafile table: the file's values, its online
 * status, its tablespace, and whether the edit adds it.
 */
public class OneTSDatafileAttributes extends DatafileAttributes
{
  /** Online status (ONLINE, OFFLINE, SYSTEM, RECOVER); "" for a new file. */
  public String m_status = "";
  /** True when the file is online. */
  public boolean m_bOnline = true;
  /** The tablespace of the file. */
  public String m_tablespace = "";
  /** True for a file the edit adds. */
  boolean m_new;
  /** For a new file still without a name: the directory its name is made in once the tablespace is named. */
  String m_directory;

  /**
   * Sets the online status read from the dictionary.
   */
  void setStatus(String status)
  {
    m_status = status == null ? "" : status;
    m_bOnline = !"OFFLINE".equals(m_status);
  }

  /**
   * A copy of the row.
   */
  OneTSDatafileAttributes duplicate()
  {
    OneTSDatafileAttributes copy = new OneTSDatafileAttributes();
    copy.copy(this);
    copy.m_status = m_status;
    copy.m_bOnline = m_bOnline;
    copy.m_tablespace = m_tablespace;
    copy.m_new = m_new;
    copy.m_directory = m_directory;
    return copy;
  }
}
