package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Hashtable;
import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.emSDK.creds.DBComboCredsBean;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The wizard that moves a SYSAUX occupant to another tablespace. Not part
 * of this console yet (issue 8): no occupant is movable and nothing is
 * submitted.
 */
public class TSOccupantMoveBean
{
  /**
   * An empty wizard.
   */
  public TSOccupantMoveBean()
  {
  }

  /**
   * The wizard of occupant.
   */
  public TSOccupantMoveBean(Object occupant)
  {
  }

  /**
   * Sets the target name; nothing uses it yet.
   */
  public void setTargetName(String targetName)
  {
  }

  /**
   * Sets the target type; nothing uses it yet.
   */
  public void setTargetType(String targetType)
  {
  }

  /**
   * Sets the source tablespace; nothing uses it yet.
   */
  public void setSourceTablespace(String tablespace)
  {
  }

  /**
   * Sets the destination tablespace; nothing uses it yet.
   */
  public void setDestinationTablespace(String tablespace)
  {
  }

  /**
   * False: no occupant can be moved yet.
   */
  public boolean getIsMovable()
  {
    return false;
  }

  /**
   * The schedule of the job: none yet (null).
   */
  public ScheduleBean getJobScheduleBean()
  {
    return null;
  }

  /**
   * The credentials of the job: none yet (null).
   */
  public DBComboCredsBean getDBComboCredsBean(PageInfo pageInfo)
  {
    return null;
  }

  /**
   * Checks the destination: nothing yet.
   */
  public void validateDestinationPage(Hashtable errors, PageInfo pageInfo, TSSelectTbspcUIDS lovDataSource, EMConnection connection)
  {
  }

  /**
   * Prepares the schedule page: nothing yet.
   */
  public void initializeSchedulePage(PageInfo pageInfo, EMConnection repositoryConnection, String dbUser, String dbPassword)
  {
  }

  /**
   * Checks the schedule page: nothing yet.
   */
  public void validateSchedulePage(Hashtable errors, PageInfo pageInfo, EMConnection repositoryConnection, DBMetaConnection login)
  {
  }

  /**
   * Submits the job: nothing yet.
   */
  public void submitJob(PageInfo pageInfo, EMConnection repositoryConnection) throws Exception
  {
  }

  /**
   * The occupant's description: none yet ("").
   */
  public String getOccupantDescription()
  {
    return "";
  }
}
