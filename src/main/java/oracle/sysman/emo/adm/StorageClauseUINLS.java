package oracle.sysman.emo.adm;

import java.util.ResourceBundle;

import oracle.sysman.db.rsc.stor.UnitsMsg;

/**
 * The unit choices of a storage clause's sizes, labelled in the clause's
 * locale.
 */
public class StorageClauseUINLS
{
  private StorageClauseNLS m_clause;

  /**
   * The choices of clause.
   */
  StorageClauseUINLS(StorageClauseNLS clause)
  {
    m_clause = clause;
  }

  /**
   * The units offered (K, M, G).
   */
  public String[] getUnits()
  {
    return StorageClauseNLS.UNITS;
  }

  /**
   * The label of unit (UnitsMsg) in the clause's locale.
   */
  public String getUnitLabel(String unit)
  {
    return ResourceBundle.getBundle(UnitsMsg.class.getName(), m_clause.getLocale()).getString(unit);
  }
}
