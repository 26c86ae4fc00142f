package oracle.sysman.emSDK.svc;

import java.util.Iterator;
import java.util.ServiceLoader;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.creds.HostLoginService;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.cache.SessionCacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svc.conn.RepositoryConnectionService;

/**
 * Registry of the console's services, one instance of each per web
 * application, looked up by the class name of the service interface: the
 * cache (CacheManager), the repository connection (ConnectionService) and
 * the host login (HostLoginService, the implementation that
 * META-INF/services names).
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
      else if (ConnectionService.class.getName().equals(serviceName))
        service = new RepositoryConnectionService(context);
      else if (HostLoginService.class.getName().equals(serviceName))
      {
        Iterator providers = ServiceLoader.load(HostLoginService.class, ServiceUtil.class.getClassLoader()).iterator();
        if (!providers.hasNext())
          return null;
        service = providers.next();
      }
      else
        return null;
      context.setAttribute(attr, service);
    }
    return service;
  }
}
