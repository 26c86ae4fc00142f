package oracle.sysman.util.crypt;

import java.security.SecureRandom;

/**
 * Random tokens that cannot be guessed.
 */
public class Verifier
{
  private static final SecureRandom s_random = new SecureRandom();

  /**
   * A new random token of 32 hex digits.
   */
  public static String generateSeedStr()
  {
    byte[] seed = new byte[16];
    s_random.nextBytes(seed);
    StringBuffer token = new StringBuffer();
    for (int i = 0; i < seed.length; i++)
      token.append(Integer.toHexString((seed[i] & 0xff) | 0x100).substring(1));
    return token.toString();
  }
}
