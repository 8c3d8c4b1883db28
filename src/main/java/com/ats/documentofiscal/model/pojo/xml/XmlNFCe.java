/*
 * XMLs of an NFC-e: the signed note as sent.
 */
package com.ats.documentofiscal.model.pojo.xml;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

@Entity
public class XmlNFCe extends PersistentImpl {

	private static final long serialVersionUID = 254804669412151022L;

	/**
	 * Typed as the base XmlPadraoNFe, so any subtype fits here, and the subtype of the stored row
	 * depends on the object that is set.
	 */
	private XmlPadraoNFe xmlNFCeAssinada;

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlPadraoNFe getXmlNFCeAssinada() {
		return xmlNFCeAssinada;
	}

	public void setXmlNFCeAssinada(XmlPadraoNFe xmlNFCeAssinada) {
		this.xmlNFCeAssinada = xmlNFCeAssinada;
	}
}
