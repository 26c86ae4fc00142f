package oracle.sysman.emSDK.svc;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.cache.SessionCacheManager;

/**
 * Registry of the console's services, one instance of each per web
 * application, looked up by the class name of the service interface.
 */
public class ServiceUtil
{
  /**
   * The service registered under serviceName, created on first use; null
   * for an unknown name.
   */
  public static synchronized Object getService(ServletContext context, String serviceName)
  {
    String attr = ServiceUtil.class.getName() + "." + serviceName;
    Object service = context.getAttribute(attr);
    if (service == null)
    {
      if (CacheManager.class.getName().equals(serviceName))
        service = new SessionCacheManager();
      else
        return null;
      context.setAttribute(attr, service);
    }
    return service;
  }
}
