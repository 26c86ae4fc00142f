package oracle.sysman.emo.adm;

import java.sql.SQLException;
import java.util.Hashtable;

import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emSDK.sch.ScheduleBean;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * An object bean that can carry out its change as a scheduled console job
 * instead of at once.
 */
public interface JobObject
{
  /**
   * Submits the job with the given schedule and the stored credentials;
   * returns the errors (null or empty when the job was submitted).
   */
  Hashtable submitJob(PageInfo pageInfo, ScheduleBean schedule) throws AdminObjectException, SQLException;

  /**
   * The name of the submitted job.
   */
  String getJobName();

  /**
   * The database user the job runs as.
   */
  void setTargetUserName(String userName);

  /**
   * The password of the database user the job runs as.
   */
  void setTargetPassword(String password);

  /**
   * The host (operating system) user the job runs as.
   */
  void setHostUserName(String userName);

  /**
   * The password of the host user the job runs as.
   */
  void setHostPassword(String password);

  /**
   * Checks the schedule options; puts one entry per invalid field into
   * errors.
   */
  void validateScheduleOptions(Hashtable errors);

  /**
   * Checks the host credentials on the target's host; puts the failures
   * into errors.
   */
  void hostCredentialVerified(PageInfo pageInfo, Hashtable errors) throws AdminObjectException;
}
