package oracle.sysman.emo.adm.security.dirobject;

/**
 * The attributes of a directory object: its name and the operating-system
 * path it stands for.
 */
public class DirObjectAttributes
{
  String m_doName = "";
  String m_path = "";

  /**
   * Sets the directory object's name.
   */
  public void setDoName(String name)
  {
    m_doName = name;
  }

  /**
   * A copy of these attributes.
   */
  DirObjectAttributes copy()
  {
    DirObjectAttributes copy = new DirObjectAttributes();
    copy.m_doName = m_doName;
    copy.m_path = m_path;
    return copy;
  }
}
