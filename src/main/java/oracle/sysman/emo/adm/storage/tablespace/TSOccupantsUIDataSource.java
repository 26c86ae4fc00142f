package oracle.sysman.emo.adm.storage.tablespace;

/**
 * The occupants table. Not part of this console yet (issue 8).
 */
public class TSOccupantsUIDataSource
{
  /**
   * The table of model.
   */
  public TSOccupantsUIDataSource(Object model)
  {
  }
}
