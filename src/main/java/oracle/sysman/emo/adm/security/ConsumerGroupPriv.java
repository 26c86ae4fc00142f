package oracle.sysman.emo.adm.security;

/**
 * One resource-manager consumer group.
 */
public class ConsumerGroupPriv
{
  /** The consumer group's name. */
  public String groupName;
}
