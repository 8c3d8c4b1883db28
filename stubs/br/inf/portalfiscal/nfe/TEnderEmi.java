/*
 * Stand-in for the JAXB binding of TEnderEmi: the issuer's address (enderEmit). The phone can be
 * rewritten, as the import strips a leading country code from it.
 */
package br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TEnderEmi")
public class TEnderEmi {

	private String xLgr;
	private String nro;
	private String xBairro;
	private String cMun;
	private String xMun;
	private TUfEmi UF;
	private String CEP;
	private String cPais;
	private String xPais;
	private String fone;

	public String getXLgr() {
		return xLgr;
	}

	public String getNro() {
		return nro;
	}

	public String getXBairro() {
		return xBairro;
	}

	public String getCMun() {
		return cMun;
	}

	public String getXMun() {
		return xMun;
	}

	public TUfEmi getUF() {
		return UF;
	}

	public String getCEP() {
		return CEP;
	}

	public String getCPais() {
		return cPais;
	}

	public String getXPais() {
		return xPais;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}
}
