package oracle.sysman.emo.adm.storage.tablespace;

/**
 * Which parts of a tablespace's storage tab show: logging and segment space
 * management for a permanent tablespace, the default storage clause for a
 * dictionary-managed one.
 */
public class TSStorageUI
{
  private TSStorage m_storage;

  /**
   * The parts of storage.
   */
  TSStorageUI(TSStorage storage)
  {
    m_storage = storage;
  }

  /**
   * True for a permanent tablespace.
   */
  public boolean isShowPermanentOptions()
  {
    return "PERMANENT".equals(m_storage.getTablespace().attrs().contents);
  }

  /**
   * True for a dictionary-managed tablespace.
   */
  public boolean isShowDefaultStorage()
  {
    return "DICTIONARY".equals(m_storage.getTablespace().attrs().extentManagement);
  }
}
