package oracle.sysman.emSDK.svc.cache;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * The cache service: the entries live in a table in the session, each with
 * the time of its last use and its expiry.
 */
public class SessionCacheManager implements CacheManager
{
  private static final String CACHE_ATTR = SessionCacheManager.class.getName();

  /** A cached value with its expiry. */
  private static class Entry
  {
    Object value;
    long expiration;
    long lastUsed;

    boolean isExpired(long now)
    {
      return now - lastUsed > expiration;
    }
  }

  private Hashtable getCache(HttpSession session)
  {
    synchronized (session)
    {
      Hashtable cache = (Hashtable) session.getAttribute(CACHE_ATTR);
      if (cache == null)
      {
        cache = new Hashtable();
        session.setAttribute(CACHE_ATTR, cache);
      }
      return cache;
    }
  }

  /**
   * Stores value under key; a null value removes the entry.
   */
  public void setCachedObject(HttpSession session, String key, Object value, long expirationMillis)
  {
    if (value == null)
    {
      removeCachedObject(session, key);
      return;
    }
    Entry entry = new Entry();
    entry.value = value;
    entry.expiration = expirationMillis;
    entry.lastUsed = System.currentTimeMillis();
    getCache(session).put(key, entry);
  }

  /**
   * The value under key, or null; reading an entry renews it.
   */
  public Object getCachedObject(HttpSession session, String key)
  {
    Entry entry = (Entry) getCache(session).get(key);
    if (entry == null)
      return null;
    long now = System.currentTimeMillis();
    if (entry.isExpired(now))
      return null;
    entry.lastUsed = now;
    return entry.value;
  }

  /**
   * Removes the entry under key.
   */
  public void removeCachedObject(HttpSession session, String key)
  {
    getCache(session).remove(key);
  }

  /**
   * True when an entry under keyPrefix has expired; those entries go.
   */
  public boolean hasExpired(HttpSession session, String keyPrefix)
  {
    boolean expired = false;
    long now = System.currentTimeMillis();
    Iterator entries = getCache(session).entrySet().iterator();
    while (entries.hasNext())
    {
      Map.Entry mapEntry = (Map.Entry) entries.next();
      if (((String) mapEntry.getKey()).startsWith(keyPrefix) &&
          ((Entry) mapEntry.getValue()).isExpired(now))
      {
        entries.remove();
        expired = true;
      }
    }
    return expired;
  }
}
