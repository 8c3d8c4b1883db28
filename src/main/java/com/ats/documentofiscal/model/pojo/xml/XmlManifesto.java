/*
 * XMLs of an addressee manifest event: the event sent and the answer of SEFAZ.
 */
package com.ats.documentofiscal.model.pojo.xml;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

/**
 * Not audited itself; it only links the two XML rows, each stored in the single XmlPadraoNFe table
 * under its own subtype.
 */
@Entity
public class XmlManifesto extends PersistentImpl {

	private static final long serialVersionUID = 267200783621369438L;

	private XmlEnvManifesto xmlEnvio;
	private XmlRetEnvManifesto xmlRetEnvio;

	/**
	 * cascade ALL makes persisting or removing the manifest do the same to its XMLs; the lazy
	 * fetch leaves the XML text unread until the getter's proxy is used in an open session.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlEnvManifesto getXmlEnvio() {
		return xmlEnvio;
	}

	public void setXmlEnvio(XmlEnvManifesto xmlEnvio) {
		this.xmlEnvio = xmlEnvio;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetEnvManifesto getXmlRetEnvio() {
		return xmlRetEnvio;
	}

	public void setXmlRetEnvio(XmlRetEnvManifesto xmlRetEnvio) {
		this.xmlRetEnvio = xmlRetEnvio;
	}
}
