/*
 * XMLs of an NFS-e: the signed RPS, the answers to the sending of the lot, to its consultation and to
 * the cancellation, and the NFS-e returned by the city.
 */
package com.ats.documentofiscal.model.pojo.xml;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

/**
 * Audited like every XML type it links, so Envers can keep revisions of these relations; the five
 * links are lazy and cascade ALL, so persisting or removing this row carries its XMLs along.
 */
@Entity
@Audited
public class XmlNFSe extends PersistentImpl {

	private static final long serialVersionUID = -516276840899027062L;

	private XmlPadraoNFe nfseAssinada;
	/**
	 * Only the answer to the lot sending has its own subtype; the other four links use the base
	 * XmlPadraoNFe, so a query by subtype finds that answer alone.
	 */
	private XmlRetornoEnvioLoteRPS retornoEnvioLoteRPS;
	private XmlPadraoNFe consultarLoteRpsResposta;
	private XmlPadraoNFe cancelarNfseResposta;
	/**
	 * consultarLoteRpsResposta and retornoConsulta share the same type, so a stored row does not
	 * show which of the two it is; only the linking property does.
	 */
	private XmlPadraoNFe retornoConsulta;

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlPadraoNFe getNfseAssinada() {
		return nfseAssinada;
	}

	public void setNfseAssinada(XmlPadraoNFe nfseAssinada) {
		this.nfseAssinada = nfseAssinada;
	}

	/**
	 * Declared with the subtype, so only an XmlRetornoEnvioLoteRPS can be set here.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlRetornoEnvioLoteRPS getRetornoEnvioLoteRPS() {
		return retornoEnvioLoteRPS;
	}

	public void setRetornoEnvioLoteRPS(XmlRetornoEnvioLoteRPS retornoEnvioLoteRPS) {
		this.retornoEnvioLoteRPS = retornoEnvioLoteRPS;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlPadraoNFe getConsultarLoteRpsResposta() {
		return consultarLoteRpsResposta;
	}

	public void setConsultarLoteRpsResposta(XmlPadraoNFe consultarLoteRpsResposta) {
		this.consultarLoteRpsResposta = consultarLoteRpsResposta;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlPadraoNFe getCancelarNfseResposta() {
		return cancelarNfseResposta;
	}

	public void setCancelarNfseResposta(XmlPadraoNFe cancelarNfseResposta) {
		this.cancelarNfseResposta = cancelarNfseResposta;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlPadraoNFe getRetornoConsulta() {
		return retornoConsulta;
	}

	public void setRetornoConsulta(XmlPadraoNFe retornoConsulta) {
		this.retornoConsulta = retornoConsulta;
	}
}
