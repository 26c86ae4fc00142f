package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.SQLException;
import java.util.Hashtable;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Space thresholds of a tablespace and the database defaults. Not part of
 * this console yet (issue 7): nothing is read or written, and every check
 * passes.
 */
public class TSThresholds
{
  /**
   * Sets the request context; nothing uses it yet.
   */
  public void setPageInfo(PageInfo pageInfo)
  {
  }

  /**
   * Checks the tablespace thresholds: none yet.
   */
  public void validate(Hashtable errors)
  {
  }

  /**
   * Checks the default thresholds: none yet.
   */
  public void validateDefaults(Hashtable errors)
  {
  }

  /**
   * Chooses the default set edited (bytes free or percent used); nothing
   * to keep yet.
   */
  public void setModifyDbFreeSpace(boolean bytesFree)
  {
  }

  /**
   * Restores the loaded defaults: none are loaded yet.
   */
  public void revertSpaceThresholdsDb()
  {
  }

  /**
   * Writes the default thresholds: none yet.
   */
  public void modifyDefaultThresholds() throws SQLException
  {
  }

  /**
   * The URL of the problem tablespaces page: none yet (null).
   */
  public String getProblemTbspLink(PageInfo pageInfo, String metricColumn)
  {
    return null;
  }
}
