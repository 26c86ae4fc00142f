package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Locale;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * The background loader of the contents map. Not part of this console yet
 * (issue 9): it has nothing to load and is done at once.
 */
public class ShowExtentsProcessBean
{
  /**
   * A loader of map.
   */
  public ShowExtentsProcessBean(ShowSegmentsBean map, Locale locale, EMConnection connection)
  {
  }

  /**
   * Starts loading: nothing to load yet.
   */
  public void startProcessing()
  {
  }

  /**
   * Stops loading: nothing to stop yet.
   */
  public void stopProcessing()
  {
  }

  /**
   * The id of this loader.
   */
  public String getProcessId()
  {
    return Integer.toHexString(System.identityHashCode(this));
  }

  /**
   * True: there is nothing to load.
   */
  public boolean processingDone()
  {
    return true;
  }

  /**
   * null: no error.
   */
  public String getProcessingError()
  {
    return null;
  }
}
