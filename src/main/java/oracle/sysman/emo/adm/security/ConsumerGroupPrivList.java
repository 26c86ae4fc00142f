package oracle.sysman.emo.adm.security;

import java.util.Vector;

/**
 * A list of consumer groups (a Vector of ConsumerGroupPriv).
 */
public class ConsumerGroupPrivList extends Vector
{
}
