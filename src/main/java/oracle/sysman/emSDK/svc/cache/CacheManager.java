package oracle.sysman.emSDK.svc.cache;

import javax.servlet.http.HttpSession;

/**
 * Cache of a user's session whose entries expire when they are not used for
 * a given time.
 */
public interface CacheManager
{
  /**
   * Stores value under key; it expires expirationMillis after its last use.
   * A null value removes the entry.
   */
  void setCachedObject(HttpSession session, String key, Object value, long expirationMillis);

  /**
   * The value under key, or null when there is none or it has expired.
   */
  Object getCachedObject(HttpSession session, String key);

  /**
   * Removes the entry under key.
   */
  void removeCachedObject(HttpSession session, String key);

  /**
   * True when an entry whose key starts with keyPrefix has expired; the
   * expired entries are removed.
   */
  boolean hasExpired(HttpSession session, String keyPrefix);
}
