/*
 * XMLs of an NF-e: the signed note, the answer to its sending, the authorized note with protocol,
 * the cancellation answer and the XMLs of its correction letters.
 */
package com.ats.documentofiscal.model.pojo.xml;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

/**
 * Not audited itself; the six links are lazy and cascade ALL, so the XMLs are saved and removed
 * together with this row and are read only when their getters are used in an open session.
 */
@Entity
public class XmlNFe extends PersistentImpl {

	private static final long serialVersionUID = -298671097730933766L;

	private XmlNFeAssinada nfeAssinada;
	private XmlRetEnviNFe retEnviNFe;
	private XmlNFeProc nfeProc;
	private XmlPadraoNFe retCancNFe;
	/**
	 * The property name cceAsssinada comes from its getter, so renaming the getter renames the
	 * mapped property and its join column.
	 */
	private XmlCCeAssinada cceAsssinada;
	/**
	 * There is one slot each for a correction letter and its answer: setting a new one replaces
	 * the link, and with no orphanRemoval the earlier XML row stays in the table.
	 */
	private XmlRetEnvieCCe retEnvieCCe;

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFeAssinada getNfeAssinada() {
		return nfeAssinada;
	}

	public void setNfeAssinada(XmlNFeAssinada nfeAssinada) {
		this.nfeAssinada = nfeAssinada;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetEnviNFe getRetEnviNFe() {
		return retEnviNFe;
	}

	public void setRetEnviNFe(XmlRetEnviNFe retEnviNFe) {
		this.retEnviNFe = retEnviNFe;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFeProc getNfeProc() {
		return nfeProc;
	}

	public void setNfeProc(XmlNFeProc nfeProc) {
		this.nfeProc = nfeProc;
	}

	/**
	 * The cancellation answer is the only link here typed as the base XmlPadraoNFe rather than as
	 * a subtype.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlPadraoNFe getRetCancNFe() {
		return retCancNFe;
	}

	public void setRetCancNFe(XmlPadraoNFe retCancNFe) {
		this.retCancNFe = retCancNFe;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlCCeAssinada getCceAsssinada() {
		return cceAsssinada;
	}

	public void setCceAsssinada(XmlCCeAssinada cceAsssinada) {
		this.cceAsssinada = cceAsssinada;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetEnvieCCe getRetEnvieCCe() {
		return retEnvieCCe;
	}

	public void setRetEnvieCCe(XmlRetEnvieCCe retEnvieCCe) {
		this.retEnvieCCe = retEnvieCCe;
	}
}
