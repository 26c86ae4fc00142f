package oracle.sysman.emo.adm;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.db.rsc.stor.TablespaceMsg;

/**
 * A DEFAULT STORAGE clause: INITIAL and NEXT (a whole number and a unit
 * K, M or G), MINEXTENTS, MAXEXTENTS and PCTINCREASE; blank values are left
 * out. Also the size helpers of the storage pages: a size is a whole number
 * and one of UNITS.
 */
public class StorageClauseNLS
{
  /** The size units the pages offer, as SQL writes them. */
  public static final String[] UNITS = { "K", "M", "G" };

  private Locale m_locale = Locale.getDefault();
  private StorageClauseUINLS m_ui = new StorageClauseUINLS(this);
  private String m_initial = "";
  private String m_initialUnit = "K";
  private String m_next = "";
  private String m_nextUnit = "K";
  private String m_minExtents = "";
  private String m_maxExtents = "";
  private String m_pctIncrease = "";

  /**
   * Sets the locale of the unit labels.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * The locale of the unit labels.
   */
  public Locale getLocale()
  {
    return m_locale;
  }

  /**
   * The unit choices of the clause's page.
   */
  public StorageClauseUINLS getStorageClauseUI()
  {
    return m_ui;
  }

  /**
   * The INITIAL size (a whole number); "" when not set.
   */
  public String getInitial()
  {
    return m_initial;
  }

  /**
   * Sets the INITIAL size (a whole number).
   */
  public void setInitial(String value)
  {
    m_initial = value.trim();
  }

  /**
   * The unit of INITIAL (K, M or G).
   */
  public String getInitialUnit()
  {
    return m_initialUnit;
  }

  /**
   * Sets the unit of INITIAL.
   */
  public void setInitialUnit(String value)
  {
    m_initialUnit = unit(value, m_initialUnit);
  }

  /**
   * The NEXT size (a whole number); "" when not set.
   */
  public String getNext()
  {
    return m_next;
  }

  /**
   * Sets the NEXT size (a whole number).
   */
  public void setNext(String value)
  {
    m_next = value.trim();
  }

  /**
   * The unit of NEXT (K, M or G).
   */
  public String getNextUnit()
  {
    return m_nextUnit;
  }

  /**
   * Sets the unit of NEXT.
   */
  public void setNextUnit(String value)
  {
    m_nextUnit = unit(value, m_nextUnit);
  }

  /**
   * MINEXTENTS; "" when not set.
   */
  public String getMinExtents()
  {
    return m_minExtents;
  }

  /**
   * Sets MINEXTENTS.
   */
  public void setMinExtents(String value)
  {
    m_minExtents = value.trim();
  }

  /**
   * MAXEXTENTS; "" when not set.
   */
  public String getMaxExtents()
  {
    return m_maxExtents;
  }

  /**
   * Sets MAXEXTENTS.
   */
  public void setMaxExtents(String value)
  {
    m_maxExtents = value.trim();
  }

  /**
   * PCTINCREASE; "" when not set.
   */
  public String getPctIncrease()
  {
    return m_pctIncrease;
  }

  /**
   * Sets PCTINCREASE.
   */
  public void setPctIncrease(String value)
  {
    m_pctIncrease = value.trim();
  }

  /**
   * Takes over the values of from.
   */
  public void copy(StorageClauseNLS from)
  {
    m_locale = from.m_locale;
    m_initial = from.m_initial;
    m_initialUnit = from.m_initialUnit;
    m_next = from.m_next;
    m_nextUnit = from.m_nextUnit;
    m_minExtents = from.m_minExtents;
    m_maxExtents = from.m_maxExtents;
    m_pctIncrease = from.m_pctIncrease;
  }

  /**
   * Sets the values read from the dictionary (bytes for INITIAL and NEXT);
   * null values stay blank.
   */
  public void setFromDictionary(String initial, String next, String minExtents, String maxExtents, String pctIncrease)
  {
    String[] size = initial == null ? new String[] { "", "K" } : toNumberAndUnit(initial);
    m_initial = size[0];
    m_initialUnit = size[1];
    size = next == null ? new String[] { "", "K" } : toNumberAndUnit(next);
    m_next = size[0];
    m_nextUnit = size[1];
    m_minExtents = minExtents == null ? "" : new BigDecimal(minExtents).toPlainString();
    m_maxExtents = maxExtents == null ? "" : new BigDecimal(maxExtents).toPlainString();
    m_pctIncrease = pctIncrease == null ? "" : new BigDecimal(pctIncrease).toPlainString();
  }

  /**
   * The clause: STORAGE (INITIAL 64K NEXT 1M ...) with the values set; ""
   * when none is.
   */
  public String getClause()
  {
    StringBuffer clause = new StringBuffer();
    append(clause, "INITIAL", m_initial, m_initialUnit);
    append(clause, "NEXT", m_next, m_nextUnit);
    append(clause, "MINEXTENTS", m_minExtents, "");
    append(clause, "MAXEXTENTS", m_maxExtents, "");
    append(clause, "PCTINCREASE", m_pctIncrease, "");
    return clause.length() == 0 ? "" : "STORAGE (" + clause + ")";
  }

  /**
   * Puts an entry per value that is not blank and not a whole number
   * (INITIAL, NEXT and MINEXTENTS above 0) into errors.
   */
  public void validate(Hashtable errors)
  {
    check(errors, "initial", "INITIAL_SIZE", m_initial, 1);
    check(errors, "next", "NEXT_SIZE", m_next, 1);
    check(errors, "minExtents", "MIN_EXTENTS", m_minExtents, 1);
    check(errors, "maxExtents", "MAX_EXTENTS", m_maxExtents, 1);
    check(errors, "pctIncrease", "PCT_INCREASE", m_pctIncrease, 0);
  }

  /**
   * The bytes of number in unit (K, M or G); -1 when number is not a whole
   * number of at least 0.
   */
  public static long toBytes(String number, String unit)
  {
    if (number == null || !number.trim().matches("\\d{1,12}"))
      return -1;
    long bytes = Long.parseLong(number.trim());
    int power = "G".equals(unit) ? 3 : "M".equals(unit) ? 2 : "K".equals(unit) ? 1 : 0;
    for (int i = 0; i < power; i++)
      bytes *= 1024;
    return bytes;
  }

  /**
   * unit when it is one of UNITS, else current.
   */
  public static String unit(String unit, String current)
  {
    for (int i = 0; i < UNITS.length; i++)
      if (UNITS[i].equals(unit))
        return unit;
    return current;
  }

  /**
   * bytes (a number as the dictionary gives it) as {number, unit} in the
   * largest unit that divides it (at least K).
   */
  public static String[] toNumberAndUnit(String bytes)
  {
    int unit = 0;
    long number = new BigDecimal(bytes).longValue() / 1024;
    while (unit < UNITS.length - 1 && number > 0 && number % 1024 == 0)
    {
      number /= 1024;
      unit++;
    }
    return new String[] { String.valueOf(number), UNITS[unit] };
  }

  private static void append(StringBuffer clause, String keyword, String value, String unit)
  {
    if (value.length() == 0)
      return;
    if (clause.length() > 0)
      clause.append(' ');
    clause.append(keyword).append(' ').append(value).append(unit);
  }

  private void check(Hashtable errors, String field, String label, String value, long minimum)
  {
    if (value.length() > 0 && toBytes(value, "") < minimum)
      errors.put(field, numberError(label, minimum, m_locale));
  }

  /**
   * The message that the field of label (a TablespaceMsg key) needs a whole
   * number of at least minimum (0 or 1).
   */
  public static String numberError(String label, long minimum, Locale locale)
  {
    ResourceBundle rb = ResourceBundle.getBundle(TablespaceMsg.class.getName(), locale);
    return MessageFormat.format(rb.getString(minimum > 0 ? "NUMBER_NOT_POSITIVE" : "NUMBER_NOT_WHOLE"), new Object[] { rb.getString(label) });
  }
}
