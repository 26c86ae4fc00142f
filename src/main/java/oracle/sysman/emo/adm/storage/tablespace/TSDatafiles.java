package oracle.sysman.emo.adm.storage.tablespace;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.emSDK.admObj.AdminObjectException;
import oracle.sysman.emo.adm.storage.datafile.Datafile;

/**
 * The datafile rows of a tablespace (tempfiles for a temporary one), kept
 * in the tablespace's current values: files added, edited and removed here
 * become statements when the tablespace is applied.
 */
public class TSDatafiles
{
  private Tablespace m_tablespace;

  /**
   * The rows of tablespace.
   */
  TSDatafiles(Tablespace tablespace)
  {
    m_tablespace = tablespace;
  }

  /**
   * The model of the datafiles table: these rows.
   */
  public Object getDatafilesUIDataSource()
  {
    return this;
  }

  /**
   * The number of rows.
   */
  public int getDatafileCount()
  {
    return rows().size();
  }

  /**
   * Row index.
   */
  public OneTSDatafileAttributes getDatafileAt(int index)
  {
    return (OneTSDatafileAttributes) rows().elementAt(index);
  }

  /**
   * A new editor of row index.
   */
  public Datafile getDatafileObjectAt(int index)
  {
    Datafile datafile = new Datafile(getDatafileAt(index));
    datafile.setTablespace(m_tablespace.getName());
    return datafile;
  }

  /**
   * True when row index is a file the edit adds.
   */
  public boolean isNewDatafile(int index)
  {
    return getDatafileAt(index).m_new;
  }

  /**
   * Appends a new file of 100M, named after the tablespace with the next
   * number no other file of the tablespace has, in the directory of its
   * last file (or of the database's first file).
   */
  public void addDatafile()
  {
    OneTSDatafileAttributes row = new OneTSDatafileAttributes();
    row.m_new = true;
    row.m_tablespace = m_tablespace.getName();
    row.m_directory = m_tablespace.fileDirectory();
    int number = rows().size() + 1;
    row.name = m_tablespace.fileName(row.m_directory, number);
    while (row.name.length() > 0 && (m_tablespace.attrs().findFile(row.name) != null || m_tablespace.attrs().droppedFiles.contains(row.name)))
      row.name = m_tablespace.fileName(row.m_directory, ++number);
    rows().addElement(row);
  }

  /**
   * Removes a new row at once (false). For an existing file returns true:
   * dropping it needs the user's confirmation; the only file of the
   * tablespace cannot be dropped (message under mainText, false).
   */
  public boolean removeDatafileAt(int index, Hashtable errors)
  {
    OneTSDatafileAttributes row = getDatafileAt(index);
    if (row.m_new)
    {
      rows().removeElementAt(index);
      return false;
    }
    if (rows().size() == 1)
    {
      ResourceBundle rb = ResourceBundle.getBundle(DatafileMsg.class.getName(), m_tablespace.getLocale());
      errors.put("mainText", MessageFormat.format(rb.getString("ERR_CANT_DROP"), new Object[] { row.name }));
      return false;
    }
    return true;
  }

  /**
   * Removes row index after the user confirmed; applying the tablespace
   * drops the file.
   */
  public void doRemoveDatafileAt(int index)
  {
    OneTSDatafileAttributes row = getDatafileAt(index);
    rows().removeElementAt(index);
    if (!row.m_new)
      m_tablespace.attrs().droppedFiles.addElement(row.name);
  }

  /**
   * Reads the online status of the file of row index from the dictionary.
   */
  public void initializeStatusforDatafileAt(int index, Tablespace tablespace)
  {
    tablespace.loadFileStatus(getDatafileAt(index));
  }

  /**
   * Takes over what the dictionary holds now about the files (after
   * apply): files added are no longer new, dropped ones are gone; edits not
   * applied stay.
   */
  public void reinitialize() throws AdminObjectException
  {
    m_tablespace.refresh();
  }

  private Vector rows()
  {
    return m_tablespace.attrs().datafiles;
  }
}
