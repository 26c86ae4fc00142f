package oracle.sysman.emo.adm.storage.tablespace;

/**
 * The occupants of SYSAUX. Not part of this console yet (issue 8): the
 * list is empty.
 */
public class TSOccupants
{
  /**
   * The model of the occupants table: none yet (null).
   */
  public Object getOccupantsUIDataSource()
  {
    return null;
  }

  /**
   * Occupant row index: none yet (null).
   */
  public Object getOccupantAt(int index)
  {
    return null;
  }
}
