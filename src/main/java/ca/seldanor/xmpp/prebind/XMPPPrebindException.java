/*
 * Checked exception that carries only a message, for prebind errors.
 */
package ca.seldanor.xmpp.prebind;

/**
 * Exception for prebind related errors
 *
 */
public class XMPPPrebindException extends Exception
{
  public XMPPPrebindException(String message)
  {
    super(message);
  }
}
