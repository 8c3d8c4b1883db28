/*
 * Records on the NotaFiscalEletronica of each document the steps of the product notes (NF-e) sent
 * to SEFAZ. Every record reloads the document through its BO, changes the reloaded instance and
 * saves and flushes it at once, so what was recorded stays even when a later step fails. The notes
 * of a lot are told apart by their access key: the signed XML of each note (its NFe element) is
 * kept as nfeAssinada, and the answers of SEFAZ as retEnviNFe (the lot receipt, then the lot
 * result with the protocol of each note, which the DANFE joins to the note) and retCancNFe (the
 * cancellation). Each status code of SEFAZ is turned into the internal status: 100 and 150
 * authorize, 101, 151 and 155 cancel, 110, 205 and 301 to 303 deny, 103 and 105 leave the note in
 * process, 102 voids its number and any other code rejects it. The protocol of the authorization
 * is kept as recibo, the cancellations read it back from there. Undoing a billing goes through
 * the cancellation of the closing of the exit documents, or through the BO of the own-entry
 * documents.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.talteno.base.NFe;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.ManifestoDestinatarioBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlPadraoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.NFeGravacaoService;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetCancNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetEvento;
import com.ats.jnfe.pojo.auxiliar.Retorno;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NFeGravacaoServiceImpl implements NFeGravacaoService {

	private static final Logger logger = LoggerFactory.getLogger(NFeGravacaoServiceImpl.class);

	private static final Set<String> AUTORIZADA = new HashSet<String>(Arrays.asList("100", "150"));
	private static final Set<String> CANCELADA = new HashSet<String>(Arrays.asList("101", "151", "155"));
	private static final Set<String> DENEGADA = new HashSet<String>(Arrays.asList("110", "205", "301", "302", "303"));
	private static final Set<String> EM_PROCESSAMENTO = new HashSet<String>(Arrays.asList("103", "105"));
	private static final String INUTILIZADA = "102";

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
	private EncerramentoDocumentoSaidaCancelamentoService encerramentoCancelamentoService;
	private BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO;
	private ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO;

	@Override
	public void gravacaoInicial(EnvNFe envNFe, Collection<NFe> notas) {
		for (NFe nota : notas) {
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(((JNFe) nota).getTarget());
			NotaFiscalEletronica nfe = notaEletronica(doc);
			nfe.setAmbiente(AmbienteNFe.valueOf(envNFe.getTpAmb().name()));
			nfe.setChaveAcesso(nota.getChNFe());
			nfe.setFalhaComunicacao(false);
			nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.ATS);
			salvaNFe(doc);
		}
	}

	/**
	 * Keeps, for each note, its own NFe element of the signed lot: the one whose infNFe carries the
	 * note's key in its Id, or else the one in the note's position in the lot.
	 */
	@Override
	public void gravacaoXmlEnvio(Collection<NFe> notas, Document xmlAssinado) {
		List<Element> elementos = elementos(xmlAssinado.getDocumentElement(), "NFe");
		int posicao = 0;
		for (NFe nota : notas) {
			Element elemento = elementoDaNota(elementos, nota.getChNFe());
			if (elemento == null && posicao < elementos.size()) {
				elemento = elementos.get(posicao);
			}
			posicao++;
			if (elemento == null) {
				logger.warn("O XML assinado não contém a nota de chave {}.", nota.getChNFe());
				continue;
			}
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(((JNFe) nota).getTarget());
			XmlNFe xmlNFe = xmlNFe(notaEletronica(doc));
			if (xmlNFe.getNfeAssinada() == null) {
				xmlNFe.setNfeAssinada(new XmlNFeAssinada());
			}
			xmlNFe.getNfeAssinada().setDocXml(XMLUtil.toString(elemento));
			salvaNFe(doc);
		}
	}

	/**
	 * The receipt of the lot: 103 (lot received) leaves every note in process; any other code is
	 * the refusal of the whole lot.
	 */
	@Override
	public void gravacaoRetorno(Collection<NFe> notas, RetEnviNFe retEnvi) {
		for (NFe nota : notas) {
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(((JNFe) nota).getTarget());
			NotaFiscalEletronica nfe = notaEletronica(doc);
			xmlNFe(nfe).setRetEnviNFe(retEnviNFe(xmlNFe(nfe).getRetEnviNFe(), retEnvi.getXmlRecebido()));
			registraStatus(nfe, retEnvi);
			salvaNFe(doc);
		}
	}

	/**
	 * The result of the lot: each note takes the protocol that names its key (a lone protocol
	 * answers a lone note); a note without protocol takes the status of the lot.
	 */
	@Override
	public void gravacaoRetorno(Collection<NFe> notas, RetConsReciNFe retRec) {
		for (NFe nota : notas) {
			DocumentoFiscal doc = getDocumentoFiscalBO().busca(((JNFe) nota).getTarget());
			NotaFiscalEletronica nfe = notaEletronica(doc);
			xmlNFe(nfe).setRetEnviNFe(retEnviNFe(xmlNFe(nfe).getRetEnviNFe(), retRec.getXmlRecebido()));
			ProtNFe prot = protocoloDaNota(retRec.getProtNFe(), nota.getChNFe(), notas.size());
			if (prot != null) {
				registraStatus(nfe, prot);
				if (!NullUtil.isEmpty(prot.getChNFe())) {
					nfe.setChaveAcesso(prot.getChNFe());
				}
				if (!NullUtil.isEmpty(prot.getNProt())) {
					nfe.setRecibo(prot.getNProt());
					nfe.setDataHoraRecibo(prot.getDhRecbto());
				}
			} else {
				registraStatus(nfe, retRec);
			}
			salvaNFe(doc);
		}
	}

	@Override
	public void gravacaoRetorno(DocumentoFiscal doc, RetCancNFe retCanc, String justificativa) {
		doc = getDocumentoFiscalBO().busca(doc);
		NotaFiscalEletronica nfe = notaEletronica(doc);
		xmlNFe(nfe).setRetCancNFe(conteudo(xmlNFe(nfe).getRetCancNFe(), retCanc.getXmlRecebido()));
		nfe.setMotivoCancelamento(justificativa);
		nfe.setCodigoStatus(retCanc.getCStat());
		nfe.setStatus(retCanc.getXMotivo());
		if (statusInterno(retCanc.getCStat()) == StatusInternoNFe.CANCELADA) {
			nfe.setStatusInterno(StatusInternoNFe.CANCELADA);
		}
		salvaNFe(doc);
	}

	/**
	 * The caller has already accepted the event (homologated, or the note already cancelled), so
	 * the note is recorded as cancelled with the first event's answer; its protocol stays in the
	 * XML kept, where the cancellation protocol is read from.
	 */
	@Override
	public void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetEnvEvento retCanc, String justificativa) {
		doc = getDocumentoFiscalBO().busca(doc);
		NotaFiscalEletronica nfe = notaEletronica(doc);
		xmlNFe(nfe).setRetCancNFe(conteudo(xmlNFe(nfe).getRetCancNFe(), retCanc.getXmlRecebido()));
		Retorno retorno = retCanc;
		for (RetEvento evento : NullUtil.setNotNull(retCanc.getRetEventos())) {
			if (evento.getInfEvento() != null) {
				retorno = evento.getInfEvento();
			}
			break;
		}
		nfe.setCodigoStatus(retorno.getCStat());
		nfe.setStatus(retorno.getXMotivo());
		nfe.setMotivoCancelamento(justificativa);
		nfe.setStatusInterno(StatusInternoNFe.CANCELADA);
		salvaNFe(doc);
	}

	/**
	 * The query said the note is already cancelled (101) or unknown (217) at SEFAZ: it is cancelled
	 * only here, with the main status of the query.
	 */
	@Override
	public void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetConsSitNFe retConsulta, String justificativa) {
		doc = getDocumentoFiscalBO().busca(doc);
		NotaFiscalEletronica nfe = notaEletronica(doc);
		xmlNFe(nfe).setRetCancNFe(conteudo(xmlNFe(nfe).getRetCancNFe(), retConsulta.getXmlRecebido()));
		nfe.setCodigoStatus(retConsulta.getCStatPrincipal());
		nfe.setStatus(retConsulta.getXMotivoPrincipal());
		nfe.setMotivoCancelamento(justificativa);
		nfe.setStatusInterno(StatusInternoNFe.CANCELADA);
		salvaNFe(doc);
	}

	@Override
	public void registraEnvioEmail(DocumentoFiscal doc) {
		doc = getDocumentoFiscalBO().busca(doc);
		notaEletronica(doc).setEnviouEmail(true);
		salvaNFe(doc);
	}

	/**
	 * The closing of each exit document is undone once, even when it billed several of the notes,
	 * so that they can be sent again.
	 */
	@Override
	public void cancelaFaturamentoEnvio(Collection<DocumentoFiscal> docs) {
		Set<Long> encerramentos = new HashSet<Long>();
		for (DocumentoFiscal doc : NullUtil.collectionNotNull(docs)) {
			DocumentoFiscal real = PersistentUtil.deproxy(doc, DocumentoFiscal.class);
			if (real instanceof DocumentoSaida) {
				EncerramentoDocumentoSaida encerramento = getDocumentoSaidaBO().busca((DocumentoSaida) real).getEncerramento();
				if (encerramento != null && encerramentos.add(encerramento.getId())) {
					getEncerramentoCancelamentoService().cancelaEnvio(encerramento);
				}
			} else if (real instanceof DocumentoProprioEntrada) {
				getDocumentoProprioEntradaBO().cancelaFaturamentoEnvio(getDocumentoProprioEntradaBO().busca((DocumentoProprioEntrada) real));
			}
		}
	}

	@Override
	public void registraFalhaComunicacao(Collection<DocumentoFiscal> docs) {
		for (DocumentoFiscal doc : NullUtil.collectionNotNull(docs)) {
			doc = getDocumentoFiscalBO().busca(doc);
			if (doc.getNotaFiscalEletronica() != null) {
				doc.getNotaFiscalEletronica().setFalhaComunicacao(true);
				salvaNFe(doc);
			}
		}
	}

	@Override
	public void gravaDocumentoFiscal(DocumentoFiscal doc) {
		salvaNFe(doc);
	}

	@Override
	public void gravaRetornoInutilizacao(RelacaoNumeroInutilizado relacao) {
		if (relacao.getId() == null) {
			getRelacaoNumeroInutilizadoBO().inclui(relacao);
		} else {
			getRelacaoNumeroInutilizadoBO().altera(relacao);
		}
	}

	/**
	 * The caller has set the code of the status query; the internal status follows it.
	 */
	@Override
	public void gravaDocumentoSaidaStatus(DocumentoSaida doc) {
		atualizaStatusInterno(doc.getNotaFiscalEletronica());
		getDocumentoSaidaBO().salvaNFe(doc);
		((FlushingBO<?>) getDocumentoSaidaBO()).flush();
	}

	@Override
	public void gravaDocumentoProprioEntradaStatus(DocumentoProprioEntrada doc) {
		atualizaStatusInterno(doc.getNotaFiscalEletronica());
		getDocumentoProprioEntradaBO().salvaNFe(doc);
		((FlushingBO<?>) getDocumentoProprioEntradaBO()).flush();
	}

	@Override
	public void cancelaFaturamento(DocumentoFiscal doc, boolean cancelaPedido) {
		cancelaFaturamentoMesmaTransacao(doc, cancelaPedido, null, null);
	}

	/**
	 * An exit document has its closing cancelled, with the orders when asked (and then the status
	 * and the refusal reason of a service order); one without closing is only marked cancelled. An
	 * own-entry document is cancelled through its BO.
	 */
	@Override
	public void cancelaFaturamentoMesmaTransacao(DocumentoFiscal doc, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa) {
		DocumentoFiscal real = PersistentUtil.deproxy(doc, DocumentoFiscal.class);
		if (real instanceof DocumentoSaida) {
			DocumentoSaida saida = getDocumentoSaidaBO().busca((DocumentoSaida) real);
			EncerramentoDocumentoSaida encerramento = saida.getEncerramento();
			if (encerramento == null) {
				saida.setCancelada(true);
				getDocumentoSaidaBO().salvaNFe(saida);
			} else if (!cancelaPedido) {
				getEncerramentoCancelamentoService().cancela(encerramento);
			} else if (statusCancelamentoOS != null) {
				getEncerramentoCancelamentoService().cancelaCompleto(encerramento, statusCancelamentoOS, idMotivoRecusa);
			} else {
				getEncerramentoCancelamentoService().cancelaCompleto(encerramento);
			}
		} else if (real instanceof DocumentoProprioEntrada) {
			getDocumentoProprioEntradaBO().cancelaFaturamento(getDocumentoProprioEntradaBO().busca((DocumentoProprioEntrada) real), false, true);
		}
	}

	@Override
	public void executaComTransacao(Runnable runnable) {
		runnable.run();
	}

	@Override
	public void gravaManifestoDestinatario(ManifestoDestinatario manifesto) {
		if (manifesto.getId() == null) {
			getManifestoDestinatarioBO().inclui(manifesto);
		} else {
			getManifestoDestinatarioBO().altera(manifesto);
		}
	}

	@Override
	public ManifestoDestinatario recarregaManifestoDestinatario(ManifestoDestinatario manifesto) {
		return getManifestoDestinatarioBO().recarrega(manifesto);
	}

	/**
	 * The internal status of a SEFAZ code; null for no code.
	 */
	static StatusInternoNFe statusInterno(String cStat) {
		if (NullUtil.isEmpty(cStat)) {
			return null;
		}
		String codigo = cStat.trim();
		if (AUTORIZADA.contains(codigo)) {
			return StatusInternoNFe.AUTORIZADA;
		} else if (CANCELADA.contains(codigo)) {
			return StatusInternoNFe.CANCELADA;
		} else if (DENEGADA.contains(codigo)) {
			return StatusInternoNFe.DENEGADA;
		} else if (EM_PROCESSAMENTO.contains(codigo)) {
			return StatusInternoNFe.EM_PROCESSAMENTO;
		} else if (INUTILIZADA.equals(codigo)) {
			return StatusInternoNFe.INUTILIZADA;
		}
		return StatusInternoNFe.REJEITADA;
	}

	private static void registraStatus(NotaFiscalEletronica nfe, Retorno retorno) {
		nfe.setCodigoStatus(retorno.getCStat());
		nfe.setStatus(retorno.getXMotivo());
		atualizaStatusInterno(nfe);
	}

	private static void atualizaStatusInterno(NotaFiscalEletronica nfe) {
		StatusInternoNFe status = nfe == null ? null : statusInterno(nfe.getCodigoStatus());
		if (status != null) {
			nfe.setStatusInterno(status);
		}
	}

	private static ProtNFe protocoloDaNota(List<ProtNFe> protocolos, String chave, int quantidadeNotas) {
		for (ProtNFe prot : NullUtil.listNotNull(protocolos)) {
			if (chave != null && chave.equals(prot.getChNFe())) {
				return prot;
			}
		}
		if (quantidadeNotas == 1 && protocolos != null && protocolos.size() == 1) {
			return protocolos.get(0);
		}
		return null;
	}

	private static Element elementoDaNota(List<Element> elementos, String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		for (Element nfe : elementos) {
			for (Element inf : elementos(nfe, "infNFe")) {
				if (inf.getAttribute("Id").endsWith(chave)) {
					return nfe;
				}
			}
		}
		return null;
	}

	/**
	 * The descendants of the element with the local name, whether the document was read with
	 * namespaces or not.
	 */
	private static List<Element> elementos(Element raiz, String nomeLocal) {
		List<Element> lista = new ArrayList<Element>();
		if (nomeLocal.equals(nomeLocal(raiz))) {
			lista.add(raiz);
			return lista;
		}
		for (Node node : XMLUtil.iterable(raiz.getElementsByTagName("*"))) {
			if (nomeLocal.equals(nomeLocal(node))) {
				lista.add((Element) node);
			}
		}
		return lista;
	}

	private static String nomeLocal(Node node) {
		String nome = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
		return nome.substring(nome.indexOf(':') + 1);
	}

	/**
	 * The note's electronic data, created for a product note (status CRIADA) when missing.
	 */
	private static NotaFiscalEletronica notaEletronica(DocumentoFiscal doc) {
		if (doc.getNotaFiscalEletronica() == null) {
			NotaFiscalEletronica nfe = new NotaFiscalEletronica();
			nfe.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
			nfe.setStatusInterno(StatusInternoNFe.CRIADA);
			nfe.setEnviouCartaCorrecao(false);
			nfe.setEnviouEmail(false);
			nfe.setImprimiuDanfe(false);
			doc.setNotaFiscalEletronica(nfe);
		}
		return doc.getNotaFiscalEletronica();
	}

	private static XmlNFe xmlNFe(NotaFiscalEletronica nfe) {
		if (nfe.getXmlNFe() == null) {
			nfe.setXmlNFe(new XmlNFe());
		}
		return nfe.getXmlNFe();
	}

	private static XmlPadraoNFe conteudo(XmlPadraoNFe atual, String xml) {
		XmlPadraoNFe conteudo = atual == null ? new XmlPadraoNFe() : atual;
		conteudo.setDocXml(xml);
		return conteudo;
	}

	private static XmlRetEnviNFe retEnviNFe(XmlRetEnviNFe atual, String xml) {
		XmlRetEnviNFe conteudo = atual == null ? new XmlRetEnviNFe() : atual;
		conteudo.setDocXml(xml);
		return conteudo;
	}

	private void salvaNFe(DocumentoFiscal doc) {
		getDocumentoFiscalBO().salvaNFe(doc);
		((FlushingBO<?>) getDocumentoFiscalBO()).flush();
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não foi informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de nota de saída não foi informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		if (documentoProprioEntradaBO == null) {
			throw new ConfigurationException("BO de nota de entrada própria não foi informado.");
		}
		return documentoProprioEntradaBO;
	}

	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	public EncerramentoDocumentoSaidaCancelamentoService getEncerramentoCancelamentoService() {
		if (encerramentoCancelamentoService == null) {
			throw new ConfigurationException("Serviço de cancelamento do encerramento de notas não foi informado.");
		}
		return encerramentoCancelamentoService;
	}

	public void setEncerramentoCancelamentoService(EncerramentoDocumentoSaidaCancelamentoService encerramentoCancelamentoService) {
		this.encerramentoCancelamentoService = encerramentoCancelamentoService;
	}

	public BO<RelacaoNumeroInutilizado> getRelacaoNumeroInutilizadoBO() {
		if (relacaoNumeroInutilizadoBO == null) {
			throw new ConfigurationException("BO de número inutilizado não foi informado.");
		}
		return relacaoNumeroInutilizadoBO;
	}

	public void setRelacaoNumeroInutilizadoBO(BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO) {
		this.relacaoNumeroInutilizadoBO = relacaoNumeroInutilizadoBO;
	}

	public ManifestoDestinatarioBO<ManifestoDestinatario> getManifestoDestinatarioBO() {
		if (manifestoDestinatarioBO == null) {
			throw new ConfigurationException("BO de manifesto do destinatário não foi informado.");
		}
		return manifestoDestinatarioBO;
	}

	public void setManifestoDestinatarioBO(ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO) {
		this.manifestoDestinatarioBO = manifestoDestinatarioBO;
	}
}
