/*
 * What the chat page needs to attach to the prebound XMPP session: JID, SID and the next RID.
 */
package com.ats.chat.webservice;

import java.io.Serializable;

public class PrebindInfo implements Serializable {

	private static final long serialVersionUID = -2406093347390744813L;

	private String jid;

	private String sid;

	private long rid;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

}
