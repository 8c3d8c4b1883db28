/*
 * A prebound XMPP session that a web client attaches to: the full JID, the BOSH session id and
 * the next request id the client must use.
 */
package ca.seldanor.xmpp.prebind.classes;

/**
 * Session information of a prebound BOSH session
 *
 */
public class SessionInfo
{
  private final String jid;
  private final String sid;
  private final long rid;

  public SessionInfo(String jid, String sid, long rid)
  {
    this.jid = jid;
    this.sid = sid;
    this.rid = rid;
  }

  public String getJid()
  {
    return jid;
  }

  public String getSid()
  {
    return sid;
  }

  public long getRid()
  {
    return rid;
  }
}
