package oracle.sysman.dbTarget.db.changemgr.emo.comm;

import java.util.HashMap;
import java.util.Map;

/**
 * Object-type codes of the change-management specifications. The
 * change-management feature is absent from this console, so no type has a
 * code.
 */
public class SpecListDescriptors
{
  /** Type id (String) to type code (Integer); empty in this console. */
  public static Map s_bitPosTypeIDMap = new HashMap();
}
