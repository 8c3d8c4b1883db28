/*
 * Answer to the query of the situation of an NF-e (retConsSitNFe). cStatPrincipal and
 * xMotivoPrincipal are the status of the query itself (such as 101 when cancelled, 217 when the
 * note is unknown); cStat, xMotivo and nProt are those of the authorization protocol of the note,
 * when there is one.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;

import java.io.Serializable;
import java.util.Date;

public class RetConsSitNFe extends Retorno {

	private static final long serialVersionUID = -1389733259632719575L;

	private TpAmb tpAmb;
	private String chNFe;
	private String cStatPrincipal;
	private String xMotivoPrincipal;
	private String nProt;
	private Date dhRecbto;

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(final String chNFe) {
		this.chNFe = chNFe;
	}

	public String getCStatPrincipal() {
		return cStatPrincipal;
	}

	public void setCStatPrincipal(final String cStatPrincipal) {
		this.cStatPrincipal = cStatPrincipal;
	}

	public String getXMotivoPrincipal() {
		return xMotivoPrincipal;
	}

	public void setXMotivoPrincipal(final String xMotivoPrincipal) {
		this.xMotivoPrincipal = xMotivoPrincipal;
	}

	public String getNProt() {
		return nProt;
	}

	public void setNProt(final String nProt) {
		this.nProt = nProt;
	}

	public Date getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(final Date dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
}
