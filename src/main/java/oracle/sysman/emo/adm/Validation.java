package oracle.sysman.emo.adm;

import java.util.Hashtable;

/**
 * A bean that checks its own form input after the request has been bound
 * onto it.
 */
public interface Validation
{
  /**
   * Puts one entry (field name to message) per invalid field into errors.
   */
  void validate(Hashtable errors);
}
