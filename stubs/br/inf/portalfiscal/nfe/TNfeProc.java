/*
 * Stand-in for the JAXB binding of TNfeProc (the nfeProc root of an authorized NF-e, holding the
 * NFe and its protocol): binds the NFe element.
 */
package br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TNfeProc")
public class TNfeProc {

	private TNFe NFe;

	public TNFe getNFe() {
		return NFe;
	}
}
