package oracle.sysman.emo.adm.storage.datafile;

import oracle.sysman.emo.adm.StorageClauseNLS;

/**
 * The values of one datafile or tempfile as its editor shows them: the file
 * name, the size (a whole number and a unit K, M or G), REUSE, autoextend
 * with its increment and its maximum size (or unlimited), and for a file in
 * a disk group the storage type OSM with the disk group, template, alias
 * path and alias name.
 */
public class DatafileAttributes
{
  public String name = "";
  public String size = "100";
  public String sizeUnit = "M";
  public boolean reuse;
  public boolean autoExtend;
  public String increment = "10";
  public String incrementUnit = "M";
  public boolean unlimited = true;
  public String maxSize = "";
  public String maxSizeUnit = "M";
  public String storageType = "FILESYSTEM";
  public String diskGroup = "";
  public String template = "";
  public String aliasPath = "";
  public String aliasName = "";

  /**
   * Takes over the values of from.
   */
  public void copy(DatafileAttributes from)
  {
    name = from.name;
    size = from.size;
    sizeUnit = from.sizeUnit;
    reuse = from.reuse;
    autoExtend = from.autoExtend;
    increment = from.increment;
    incrementUnit = from.incrementUnit;
    unlimited = from.unlimited;
    maxSize = from.maxSize;
    maxSizeUnit = from.maxSizeUnit;
    storageType = from.storageType;
    diskGroup = from.diskGroup;
    template = from.template;
    aliasPath = from.aliasPath;
    aliasName = from.aliasName;
  }

  /**
   * Sets the values of a file row of the dictionary query of
   * Datafile.dictionaryQuery: FILE_NAME, BYTES, AUTOEXTENSIBLE, NEXT_BYTES,
   * MAXBYTES, UNLIMITED.
   */
  public void fill(String[] row)
  {
    name = row[0];
    String[] number = StorageClauseNLS.toNumberAndUnit(row[1]);
    size = number[0];
    sizeUnit = number[1];
    autoExtend = "YES".equals(row[2]);
    if (autoExtend)
    {
      number = StorageClauseNLS.toNumberAndUnit(row[3]);
      increment = number[0];
      incrementUnit = number[1];
      unlimited = "YES".equals(row[5]);
      number = StorageClauseNLS.toNumberAndUnit(row[4]);
      maxSize = unlimited ? "" : number[0];
      maxSizeUnit = number[1];
    }
  }

  /**
   * The file as SQL names it: the file name, or for a disk-group file
   * +DG[(template)][/alias path/alias name].
   */
  public String getFileName()
  {
    if (!"OSM".equals(storageType))
      return name;
    StringBuffer file = new StringBuffer("+").append(diskGroup);
    if (template.length() > 0)
      file.append('(').append(template).append(')');
    if (aliasName.length() > 0)
    {
      String path = aliasPath;
      if (path.startsWith("+"))
        path = path.indexOf('/') < 0 ? "" : path.substring(path.indexOf('/'));
      if (path.length() > 0 && !path.startsWith("/"))
        file.append('/');
      file.append(path);
      if (file.charAt(file.length() - 1) != '/')
        file.append('/');
      file.append(aliasName);
    }
    return file.toString();
  }

  /**
   * The bytes of the size; -1 when it is not a whole number.
   */
  public long getSizeBytes()
  {
    return StorageClauseNLS.toBytes(size, sizeUnit);
  }

  /**
   * SIZE n[K|M|G] [REUSE] and the autoextend clause, the part of a file
   * clause after the file name.
   */
  public String getSizeClause()
  {
    return "SIZE " + size + sizeUnit + (reuse ? " REUSE " : " ") + getAutoExtendClause();
  }

  /**
   * AUTOEXTEND ON NEXT n MAXSIZE UNLIMITED|m, or AUTOEXTEND OFF.
   */
  public String getAutoExtendClause()
  {
    if (!autoExtend)
      return "AUTOEXTEND OFF";
    return "AUTOEXTEND ON NEXT " + increment + incrementUnit + " MAXSIZE " + (unlimited ? "UNLIMITED" : maxSize + maxSizeUnit);
  }
}
