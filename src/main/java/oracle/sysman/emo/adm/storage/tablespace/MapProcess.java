package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Work of the contents map done on a thread of its own, which the process
 * pages poll until it is done: startProcessing starts it, stopProcessing
 * asks it to stop at its next row, and an SQL failure is its error text.
 */
abstract class MapProcess implements Runnable
{
  private static Category logger = Category.getInstance(MapProcess.class.getName());
  private static int s_lastId;

  private final String m_id = nextId();
  private volatile boolean m_stopped;
  private volatile boolean m_done;
  private volatile String m_error;

  private static synchronized String nextId()
  {
    return String.valueOf(++s_lastId);
  }

  /**
   * The work; returns its error text, or null when it succeeded or was
   * stopped.
   */
  abstract String work() throws SQLException;

  /**
   * Starts the work on a thread of its own.
   */
  public void startProcessing()
  {
    Thread thread = new Thread(this, getClass().getName() + "-" + m_id);
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * Does the work and records its outcome (the thread's body).
   */
  public void run()
  {
    try
    {
      m_error = work();
    }
    catch (SQLException e)
    {
      logger.warn("process " + m_id + " failed", e);
      m_error = e.getMessage();
    }
    finally
    {
      m_done = true;
    }
  }

  /**
   * Asks the work to stop; it stops at its next row and keeps nothing.
   */
  public void stopProcessing()
  {
    m_stopped = true;
  }

  /**
   * True once stopProcessing was called.
   */
  boolean isStopped()
  {
    return m_stopped;
  }

  /**
   * The id of this process (the process pages' processId or processId2).
   */
  public String getProcessId()
  {
    return m_id;
  }

  /**
   * True when the work has ended, with or without an error, or stopped.
   */
  public boolean processingDone()
  {
    return m_done;
  }

  /**
   * The error text, or null when there was none.
   */
  public String getProcessingError()
  {
    return m_error;
  }
}
