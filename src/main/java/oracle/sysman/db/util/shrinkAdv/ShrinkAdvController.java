package oracle.sysman.db.util.shrinkAdv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;

import oracle.sysman.db.conn.DBMetaConnection;
import oracle.sysman.db.rsc.DBObjectMsg;
import oracle.sysman.db.util.DBLoginUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Segment advisor controller; this console uses only its check of the
 * privileges the advisor needs.
 */
public class ShrinkAdvController
{
  private static Category logger = Category.getInstance(ShrinkAdvController.class.getName());

  /**
   * A controller for a one-off privilege check.
   */
  public ShrinkAdvController()
  {
  }

  /**
   * True when the logged-in user holds the ADVISOR privilege (read from
   * SESSION_PRIVS of the request's target); otherwise puts titleText and
   * mainText into errors and returns false.
   */
  public boolean hasAdvisorPrivs(PageInfo pageInfo, Hashtable errors)
  {
    ResourceBundle rb = NLSUtil.getBundle(DBObjectMsg.class.getName(), pageInfo.getServletRequest());
    DBMetaConnection login = DBLoginUtil.getMetaConnection(pageInfo);
    if (login != null)
    {
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
        stmt = login.getConnection().prepareStatement("SELECT PRIVILEGE FROM SESSION_PRIVS WHERE PRIVILEGE = ?");
        stmt.setString(1, "ADVISOR");
        rs = stmt.executeQuery();
        if (rs.next())
          return true;
      }
      catch (SQLException e)
      {
        logger.error("Cannot read the session privileges: " + e.getMessage());
        errors.put("titleText", rb.getString("SQL_ERROR"));
        errors.put("mainText", e.getMessage());
        return false;
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }
    errors.put("titleText", rb.getString("ADVISOR_PRIVS_TITLE"));
    errors.put("mainText", rb.getString("ADVISOR_PRIVS_MISSING"));
    return false;
  }
}
