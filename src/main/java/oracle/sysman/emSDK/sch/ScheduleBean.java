package oracle.sysman.emSDK.sch;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Schedule of a job, bound from the schedule fields of the job pages:
 * startMode ("now" or "later") and startDate. Dates are text: in the
 * locale's short date and time pattern after setUseLocaleDateFormat(true),
 * else as yyyy-MM-dd HH:mm.
 * A start date that is not a date is kept as entered, without a start time.
 */
public class ScheduleBean
{
  private Locale m_locale = Locale.getDefault();
  private boolean m_useLocaleDateFormat;
  private String m_startMode = "now";
  private Date m_startDate;
  private String m_startDateText;

  /**
   * An empty schedule: start now, run once, no end.
   */
  public ScheduleBean()
  {
  }

  /**
   * Sets the locale of the dates shown and entered.
   */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /**
   * Shows and reads dates in the locale's pattern when true, in
   * yyyy-MM-dd HH:mm otherwise.
   */
  public void setUseLocaleDateFormat(boolean useLocaleFormat)
  {
    m_useLocaleDateFormat = useLocaleFormat;
  }

  /**
   * Sets the whole schedule. Only the start is kept: repeating, the end and
   * the last three values stand for options this console's schedule does
   * not have; they are ignored.
   */
  public void init(String startMode, String repeatMode, String endMode, int interval,
                   Date startDate, Date endDate, int p7, int p8, boolean p9)
  {
    m_startMode = startMode;
    m_startDate = startDate;
    m_startDateText = null;
  }

  /**
   * Would offer the minutes of the time fields in steps of 5; this
   * console's time fields are typed, so it changes nothing.
   */
  public void set5MinuteAccuracy()
  {
  }

  /**
   * "now" or "later".
   */
  public String getStartMode()
  {
    return m_startMode;
  }

  /**
   * Sets "now" or "later".
   */
  public void setStartMode(String startMode)
  {
    m_startMode = startMode;
  }

  /**
   * The start date as text ("" when none), as entered when it is not a
   * date.
   */
  public String getStartDate()
  {
    return m_startDateText != null ? m_startDateText : format(m_startDate);
  }

  /**
   * Sets the start date from text; text that is not a date leaves no start
   * date and is kept as entered.
   */
  public void setStartDate(String text)
  {
    try
    {
      m_startDate = parse(text);
      m_startDateText = null;
    }
    catch (IllegalArgumentException e)
    {
      m_startDate = null;
      m_startDateText = text;
    }
  }

  /**
   * The current time as text: an example of the dates shown and entered.
   */
  public String getDateExample()
  {
    return format(new Date());
  }

  /**
   * When the job starts: now for startMode "now", else the start date (null
   * when none, or when the text entered is not a date).
   */
  public Date getStartTime()
  {
    return "now".equals(m_startMode) ? new Date() : m_startDate;
  }

  private DateFormat dateFormat()
  {
    if (m_useLocaleDateFormat)
      return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, m_locale);
    return new SimpleDateFormat("yyyy-MM-dd HH:mm");
  }

  private String format(Date date)
  {
    return date == null ? "" : dateFormat().format(date);
  }

  private Date parse(String text)
  {
    if (text == null || text.trim().length() == 0)
      return null;
    try
    {
      DateFormat format = dateFormat();
      format.setLenient(false);
      return format.parse(text.trim());
    }
    catch (ParseException e)
    {
      throw new IllegalArgumentException("not a date: " + text);
    }
  }
}
