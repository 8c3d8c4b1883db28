/*
 * Records on the NotaFiscalEletronica of a document the steps of a service note sent through the
 * NEOGRID queue: the XML sent for issuing (kept as the signed NFS-e), the XML sent for cancelling
 * (kept in the cancellation slot, since the NeoGrid reply itself arrives later as a
 * RetornoNeoGrid) and the start of the processing, which leaves the note EM_PROCESSAMENTO until the
 * reply is processed. Every method reloads the document, changes it and saves and flushes it at
 * once. gravacaoInicial of the NFS-e recording must run first for a note without electronic data;
 * here a missing one is created as a service note.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSe;
import com.ats.documentofiscal.model.pojo.xml.XmlPadraoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.NeoGridGravacaoService;

import javax.annotation.Resource;

import org.w3c.dom.Document;

public class NeoGridGravacaoServiceImpl implements NeoGridGravacaoService {

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	@Override
	public void gravacaoXmlEnvio(DocumentoFiscal nota, Document xml) {
		nota = getDocumentoFiscalBO().busca(nota);
		NotaFiscalEletronica nfe = notaEletronica(nota);
		nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.NEOGRID);
		XmlNFSe xmlNFSe = xmlNFSe(nfe);
		xmlNFSe.setNfseAssinada(conteudo(xmlNFSe.getNfseAssinada(), XMLUtil.toString(xml)));
		salvaNFe(nota);
	}

	@Override
	public void gravacaoXmlCancelamento(DocumentoFiscal nota, Document xml) {
		nota = getDocumentoFiscalBO().busca(nota);
		XmlNFSe xmlNFSe = xmlNFSe(notaEletronica(nota));
		xmlNFSe.setCancelarNfseResposta(conteudo(xmlNFSe.getCancelarNfseResposta(), XMLUtil.toString(xml)));
		salvaNFe(nota);
	}

	@Override
	public void gravacaoInicioProcessamento(DocumentoFiscal nota) {
		nota = getDocumentoFiscalBO().busca(nota);
		NotaFiscalEletronica nfe = notaEletronica(nota);
		nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.NEOGRID);
		nfe.setFalhaComunicacao(false);
		nfe.setCodigoStatus(null);
		nfe.setStatus("Documento enviado à NeoGrid; aguardando o processamento.");
		nfe.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
		salvaNFe(nota);
	}

	private static NotaFiscalEletronica notaEletronica(DocumentoFiscal nota) {
		if (nota.getNotaFiscalEletronica() == null) {
			NotaFiscalEletronica nfe = new NotaFiscalEletronica();
			nfe.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
			nfe.setStatusInterno(StatusInternoNFe.CRIADA);
			nfe.setEnviouCartaCorrecao(false);
			nfe.setEnviouEmail(false);
			nfe.setImprimiuDanfe(false);
			nota.setNotaFiscalEletronica(nfe);
		}
		return nota.getNotaFiscalEletronica();
	}

	private static XmlNFSe xmlNFSe(NotaFiscalEletronica nfe) {
		if (nfe.getXmlNFSe() == null) {
			nfe.setXmlNFSe(new XmlNFSe());
		}
		return nfe.getXmlNFSe();
	}

	private static XmlPadraoNFe conteudo(XmlPadraoNFe atual, String xml) {
		XmlPadraoNFe conteudo = atual == null ? new XmlPadraoNFe() : atual;
		conteudo.setDocXml(xml);
		return conteudo;
	}

	private void salvaNFe(DocumentoFiscal doc) {
		getDocumentoFiscalBO().salvaNFe(doc);
		((FlushingBO) getDocumentoFiscalBO()).flush();
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não foi informado.");
		}
		return documentoFiscalBO;
	}

	@Resource(name = "documentoFiscalBO")
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
