/*
 * Records on the NotaFiscalEletronica of each document the steps of the service notes sent
 * directly to a city hall, in the ABRASF and São Paulo layouts. Every public method reloads the
 * document through documentoFiscalBO.busca, changes the reloaded instance and saves and flushes it
 * at once, so what was recorded stays even when a later step fails. The replies are kept as XML
 * on the note's XmlNFSe (the NFS-e issued by an ABRASF city hall also apart, as retornoConsulta,
 * which the DANFSE and the note availability read) and turned into its status: the issued note gives AUTORIZADA (or CANCELADA
 * when the city hall returns it cancelled) with the NFS-e number and verification code, a lot
 * still being processed gives EM_PROCESSAMENTO and any other message gives REJEITADA.
 * The NFS-e data are kept as follows: ABRASF, chaveAcesso = NFS-e number and recibo =
 * verification code; São Paulo, recibo = NFS-e number (the cancellation reads it back) and
 * chaveAcesso = verification code.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.talteno.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica.DadoNFSe;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSe;
import com.ats.documentofiscal.model.pojo.xml.XmlPadraoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetornoEnvioLoteRPS;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.NFSeGravacaoService;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.TcCompNfse;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoRps;
import com.ats.nfse.binding.abrasf2_02.TcInfNfse;
import com.ats.nfse.binding.abrasf2_02.TcMensagemRetornoLote;
import com.ats.nfse.binding.sp_01.RetornoCancelamentoNFe;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.TpChaveNFe;
import com.ats.nfse.binding.sp_01.TpChaveNFeRPS;
import com.ats.nfse.binding.sp_01.TpChaveRPS;
import com.ats.nfse.binding.sp_01.TpEvento;
import com.ats.nfse.binding.sp_01.TpNFe;
import com.ats.nfse.pojo.auxiliar.MensagemNfse;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;

import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Every public method follows one path: it reloads each document through the BO, gets or creates
 * its NotaFiscalEletronica, XmlNFSe and DadoNFSe with the lazy static helpers, overwrites the
 * stored reply XML, and then sets the status through one of four registra methods before salvaNFe
 * writes it. For lot replies, the note's own NFS-e, key or messages are picked out by matching the
 * RPS number and series against the document. The injected documentoFiscalBO is the only instance
 * state. Every other helper is static and works only on the objects passed in, so the methods can
 * be called in any order once the BO is set.
 */
public class NFSeGravacaoServiceImpl implements NFSeGravacaoService {

	/**
	 * Used only by registraMensagens, at debug level, to log the full text of a rejection before
	 * it is cut to 2000 characters.
	 */
	private static final Logger logger = LoggerFactory.getLogger(NFSeGravacaoServiceImpl.class);

	/** Code of the city halls for a lot not yet processed. */
	private static final String CODIGO_EM_PROCESSAMENTO = "180";

	/** Codes of São Paulo for an RPS or note not on file. */
	private static final String[] CODIGOS_NAO_CONSTA_SP = { "1105", "1106" };

	/** Code recorded when a São Paulo query returns neither notes nor messages. */
	private static final String CODIGO_SEM_RETORNO = "SEM";

	/**
	 * Namespace of the CompNfse root element that xmlNfse writes when it marshals the NFS-e on its
	 * own.
	 */
	private static final String NAMESPACE_ABRASF = "http://www.abrasf.org.br/nfse.xsd";

	/**
	 * The only instance state, injected by bean name through the setter. getDocumentoFiscalBO
	 * fails with a ConfigurationException while it is unset.
	 */
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	@Override
	public void gravacaoInicial(Collection<DocumentoFiscal> notas, TpAmb ambiente) {
		// Reassigning the loop variable leaves the caller's collection as it is; the changes go to
		// the reloaded instance.
		for (DocumentoFiscal nota : notas) {
			nota = getDocumentoFiscalBO().busca(nota);
			NotaFiscalEletronica nfe = notaEletronica(nota);
			// Converts the environment by constant name, so TpAmb and AmbienteNFe must have the
			// same names; otherwise valueOf throws IllegalArgumentException.
			nfe.setAmbiente(AmbienteNFe.valueOf(ambiente.name()));
			// A new submission clears any earlier communication failure and marks the note as sent
			// by this mechanism (ATS).
			nfe.setFalhaComunicacao(false);
			nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.ATS);
			salvaNFe(nota);
		}
	}

	@Override
	public void gravacaoNFSeDuplicada(DocumentoFiscal nota, AmbienteNFe ambiente) {
		nota = getDocumentoFiscalBO().busca(nota);
		NotaFiscalEletronica nfe = notaEletronica(nota);
		nfe.setAmbiente(ambiente);
		nfe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.ATS);
		// No city hall code applies here. The status text is built from the document number, so
		// number 123 gives "...número 123.", and the internal status becomes DUPLICADA.
		nfe.setCodigoStatus(null);
		nfe.setStatus(new StringBuilder("Já existe na prefeitura uma nota fiscal com o número ").append(nota.getNumero()).append('.').toString());
		nfe.setStatusInterno(StatusInternoNFe.DUPLICADA);
		salvaNFe(nota);
	}

	@Override
	public void gravacaoXmlEnvio(Collection<DocumentoFiscal> notas, Document xml) {
		// The lot XML is turned into text once, and the same text is stored on every note of the
		// lot.
		String texto = XMLUtil.toString(xml);
		for (DocumentoFiscal nota : notas) {
			nota = getDocumentoFiscalBO().busca(nota);
			XmlNFSe xmlNFSe = xmlNFSe(notaEletronica(nota));
			// conteudo reuses the existing XML entity when there is one, so each note keeps only
			// the latest signed lot.
			xmlNFSe.setNfseAssinada(conteudo(xmlNFSe.getNfseAssinada(), texto));
			salvaNFe(nota);
		}
	}

	// ------------------------------------------------------------------ ABRASF

	@Override
	public void gravacaoRetornoEnvioRps(Collection<DocumentoFiscal> notas, RetornoNfse<EnviarLoteRpsResposta> retorno) {
		// The parsed reply can be null. In that case only the raw XML and the messages are
		// recorded.
		EnviarLoteRpsResposta resposta = retorno.getElemento();
		for (DocumentoFiscal nota : notas) {
			nota = getDocumentoFiscalBO().busca(nota);
			NotaFiscalEletronica nfe = notaEletronica(nota);
			XmlNFSe xmlNFSe = xmlNFSe(nfe);
			// The raw reply is stored before the outcome is known, so it is kept even when the lot
			// was refused.
			xmlNFSe.setRetornoEnvioLoteRPS(retornoEnvio(xmlNFSe.getRetornoEnvioLoteRPS(), retorno.getXml()));

			// A non-empty protocol means the lot was accepted. Its number and protocol go to
			// DadoNFSe, and the note stays EM_PROCESSAMENTO until a later query; without one, the
			// messages decide and an empty list leaves the status unchanged.
			if (resposta != null && !NullUtil.isEmpty(resposta.getProtocolo())) {
				dadoNFSe(nfe).setNumeroLote(resposta.getNumeroLote());
				dadoNFSe(nfe).setNumeroProtocoloLote(resposta.getProtocolo());
				nfe.setCodigoStatus(null);
				nfe.setStatus(new StringBuilder("Lote recebido pela prefeitura; protocolo ").append(resposta.getProtocolo()).append('.').toString());
				nfe.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
			} else {
				registraMensagens(nfe, retorno.getMensagens());
			}
			salvaNFe(nota);
		}
	}

	@Override
	public void gravacaoRetornoConsultaRps(Collection<DocumentoFiscal> notas, RetornoNfse<ConsultarLoteRpsResposta> retorno) {
		ConsultarLoteRpsResposta resposta = retorno.getElemento();
		for (DocumentoFiscal nota : notas) {
			nota = getDocumentoFiscalBO().busca(nota);
			NotaFiscalEletronica nfe = notaEletronica(nota);
			XmlNFSe xmlNFSe = xmlNFSe(nfe);
			xmlNFSe.setConsultarLoteRpsResposta(conteudo(xmlNFSe.getConsultarLoteRpsResposta(), retorno.getXml()));

			// A reply without a NFS-e list, or with no entry matching this note's RPS, falls to
			// the message branch below.
			TcCompNfse comp = resposta == null || resposta.getListaNfse() == null ? null : nfseDaNota(resposta.getListaNfse().getCompNfse(), nota);
			if (comp != null) {
				registraNfse(nfe, comp);
				// Besides the whole lot reply, the matched NFS-e is re-marshalled alone and kept
				// in retornoConsulta.
				xmlNFSe.setRetornoConsulta(conteudo(xmlNFSe.getRetornoConsulta(), xmlNfse(comp)));
			} else {
				// Only the messages of this note's RPS plus the general ones are applied, so one
				// rejected RPS does not reject the other notes of the lot.
				registraMensagens(nfe, mensagensDaNota(retorno, nota));
			}
			salvaNFe(nota);
		}
	}

	@Override
	public void gravacaoRetornoNfseRps(DocumentoFiscal nota, RetornoNfse<ConsultarNfseRpsResposta> retorno) {
		nota = getDocumentoFiscalBO().busca(nota);
		NotaFiscalEletronica nfe = notaEletronica(nota);
		XmlNFSe xmlNFSe = xmlNFSe(nfe);
		// This reply is stored in the same field as the lot query reply, so whichever came later
		// replaces the other.
		xmlNFSe.setConsultarLoteRpsResposta(conteudo(xmlNFSe.getConsultarLoteRpsResposta(), retorno.getXml()));

		ConsultarNfseRpsResposta resposta = retorno.getElemento();
		if (resposta != null && resposta.getCompNfse() != null) {
			registraNfse(nfe, resposta.getCompNfse());
			xmlNFSe.setRetornoConsulta(conteudo(xmlNFSe.getRetornoConsulta(), xmlNfse(resposta.getCompNfse())));
		} else {
			registraMensagens(nfe, retorno.getMensagens());
		}
		salvaNFe(nota);
	}

	@Override
	public void gravacaoRetornoCancelamentoNfse(DocumentoFiscal nota, RetornoNfse<CancelarNfseResposta> retorno, String justificativa) {
		nota = getDocumentoFiscalBO().busca(nota);
		NotaFiscalEletronica nfe = notaEletronica(nota);
		XmlNFSe xmlNFSe = xmlNFSe(nfe);
		xmlNFSe.setCancelarNfseResposta(conteudo(xmlNFSe.getCancelarNfseResposta(), retorno.getXml()));
		// The note always ends CANCELADA here; the reply's messages only supply the code and text
		// shown.
		registraCancelamento(nfe, retorno.getMensagens(), justificativa);
		salvaNFe(nota);
	}

	/**
	 * The lot reply of the note: the NFS-e whose declaration names the note's RPS number (and
	 * series, when both have one); with a single NFS-e and a declaration without RPS, that one.
	 */
	private static TcCompNfse nfseDaNota(List<TcCompNfse> lista, DocumentoFiscal nota) {
		for (TcCompNfse comp : lista) {
			TcIdentificacaoRps rps = identificacaoRps(comp);
			// An entry with an RPS must match the note. An entry without one is accepted only when
			// it is the single entry, so in a list of three without RPS none is chosen and null is
			// returned.
			if (rps != null ? mesmoRps(rps, nota) : lista.size() == 1) {
				return comp;
			}
		}
		return null;
	}

	private static TcIdentificacaoRps identificacaoRps(TcCompNfse comp) {
		TcInfNfse inf = comp.getNfse() == null ? null : comp.getNfse().getInfNfse();
		if (inf == null || inf.getDeclaracaoPrestacaoServico() == null || inf.getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico() == null
				|| inf.getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps() == null) {
			return null;
		}
		return inf.getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps();
	}

	private static boolean mesmoRps(TcIdentificacaoRps rps, DocumentoFiscal nota) {
		// The document number goes through numero, so an empty or non-numeric number never matches
		// any RPS.
		if (rps.getNumero() == null || !rps.getNumero().equals(numero(nota.getNumero()))) {
			return false;
		}
		// The series is compared, after trimming, only when both sides have one; for example "1 "
		// matches "1", and a missing series on either side accepts the match.
		return NullUtil.isEmpty(rps.getSerie()) || NullUtil.isEmpty(nota.getSerie()) || rps.getSerie().trim().equals(nota.getSerie().trim());
	}

	/**
	 * The messages of the reply that concern the note: the lot messages of its RPS, and the
	 * general messages of the reply.
	 */
	private static List<MensagemNfse> mensagensDaNota(RetornoNfse<ConsultarLoteRpsResposta> retorno, DocumentoFiscal nota) {
		ConsultarLoteRpsResposta resposta = retorno.getElemento();
		if (resposta == null || resposta.getListaMensagemRetornoLote() == null) {
			// Without per-RPS lot messages, all messages of the reply apply to the note.
			return retorno.getMensagens();
		}
		List<MensagemNfse> mensagens = new ArrayList<MensagemNfse>();
		for (TcMensagemRetornoLote msg : resposta.getListaMensagemRetornoLote().getMensagemRetorno()) {
			// A lot message without an RPS identification concerns the whole lot and is given to
			// every note.
			if (msg.getIdentificacaoRps() == null || mesmoRps(msg.getIdentificacaoRps(), nota)) {
				mensagens.add(new MensagemNfse(msg.getCodigo(), msg.getMensagem()));
			}
		}
		if (resposta.getListaMensagemRetorno() != null) {
			// General messages of the reply are added to every note after its own lot messages.
			for (com.ats.nfse.binding.abrasf2_02.TcMensagemRetorno msg : resposta.getListaMensagemRetorno().getMensagemRetorno()) {
				mensagens.add(new MensagemNfse(msg.getCodigo(), msg.getMensagem()));
			}
		}
		return mensagens;
	}

	/**
	 * The XML of the NFS-e issued (CompNfse of the ABRASF namespace), kept apart as the note the
	 * city hall returned.
	 */
	private static String xmlNfse(TcCompNfse comp) {
		try {
			StringWriter xml = new StringWriter();
			Marshaller marshaller = JAXBContext.newInstance(TcCompNfse.class).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			// comp is wrapped in a JAXBElement named CompNfse in the ABRASF namespace, so the text
			// has that root element.
			marshaller.marshal(new JAXBElement<TcCompNfse>(new QName(NAMESPACE_ABRASF, "CompNfse"), TcCompNfse.class, comp), xml);
			return xml.toString();
		} catch (JAXBException e) {
			// The failure is thrown after registraNfse has changed the note but before salvaNFe.
			// Notes handled earlier in the same loop have already been saved.
			throw new NFeConversaoException("Erro ao montar o XML da NFS-e retornada pela prefeitura.", e);
		}
	}

	private static void registraNfse(NotaFiscalEletronica nfe, TcCompNfse comp) {
		TcInfNfse inf = comp.getNfse() == null ? null : comp.getNfse().getInfNfse();
		// Without InfNfse nothing is changed, and the note keeps its previous status.
		if (inf == null) {
			return;
		}
		// ABRASF stores the NFS-e number as the access key; number 4521 gives chaveAcesso "4521"
		// and the status "NFS-e 4521 emitida.".
		nfe.setChaveAcesso(inf.getNumero() == null ? null : inf.getNumero().toString());
		nfe.setRecibo(inf.getCodigoVerificacao());
		nfe.setDataHoraRecibo(data(inf.getDataEmissao()));
		nfe.setCodigoStatus(null);
		// Whether the NFS-e was cancelled depends only on the presence of NfseCancelamento in the
		// reply.
		if (comp.getNfseCancelamento() != null) {
			nfe.setStatus(new StringBuilder("NFS-e ").append(nfe.getChaveAcesso()).append(" cancelada na prefeitura.").toString());
			nfe.setStatusInterno(StatusInternoNFe.CANCELADA);
		} else {
			nfe.setStatus(new StringBuilder("NFS-e ").append(nfe.getChaveAcesso()).append(" emitida.").toString());
			nfe.setStatusInterno(StatusInternoNFe.AUTORIZADA);
		}
	}

	// ------------------------------------------------------------------ São Paulo

	@Override
	public void gravacaoRetornoEnvioRpsSP(Collection<DocumentoFiscal> notas, RetornoNfse<RetornoEnvioLoteRPS> retorno) {
		RetornoEnvioLoteRPS resposta = retorno.getElemento();
		for (DocumentoFiscal nota : notas) {
			nota = getDocumentoFiscalBO().busca(nota);
			NotaFiscalEletronica nfe = notaEletronica(nota);
			XmlNFSe xmlNFSe = xmlNFSe(nfe);
			xmlNFSe.setRetornoEnvioLoteRPS(retornoEnvio(xmlNFSe.getRetornoEnvioLoteRPS(), retorno.getXml()));

			if (resposta == null) {
				registraMensagens(nfe, retorno.getMensagens());
			} else {
				if (resposta.getCabecalho() != null && resposta.getCabecalho().getInformacoesLote() != null
						&& resposta.getCabecalho().getInformacoesLote().getNumeroLote() != null) {
					// The São Paulo lot number comes as a long and is widened to the BigInteger
					// that DadoNFSe holds.
					dadoNFSe(nfe).setNumeroLote(BigInteger.valueOf(resposta.getCabecalho().getInformacoesLote().getNumeroLote()));
				}
				TpChaveNFe chave = chaveDaNota(resposta.getChaveNFeRPS(), nota);
				List<MensagemNfse> erros = eventosDaNota(resposta.getErro(), nota);
				// A key with NFS-e number 0 is not taken as an issued note. The errors of this RPS
				// are checked next, and with none the lot is taken as received and still in
				// process.
				if (chave != null && chave.getNumeroNFe() > 0L) {
					// The lot reply has no status or emission date, so the note is taken as normal
					// (N) and registraNfseSp keeps or sets the receipt time.
					registraNfseSp(nfe, chave, "N", null);
				} else if (!erros.isEmpty()) {
					registraMensagens(nfe, erros);
				} else {
					nfe.setCodigoStatus(null);
					nfe.setStatus("Lote recebido pela prefeitura.");
					nfe.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
				}
			}
			salvaNFe(nota);
		}
	}

	@Override
	public void gravacaoRetornoConsultaRpsSp(Collection<DocumentoFiscal> notas, RetornoNfse<RetornoConsulta> retorno) {
		RetornoConsulta resposta = retorno.getElemento();
		for (DocumentoFiscal nota : notas) {
			nota = getDocumentoFiscalBO().busca(nota);
			NotaFiscalEletronica nfe = notaEletronica(nota);
			XmlNFSe xmlNFSe = xmlNFSe(nfe);
			xmlNFSe.setRetornoConsulta(conteudo(xmlNFSe.getRetornoConsulta(), retorno.getXml()));

			TpNFe nfse = resposta == null ? null : nfseDaNotaSp(resposta.getNFe(), nota);
			if (nfse != null && nfse.getChaveNFe() != null) {
				registraNfseSp(nfe, nfse.getChaveNFe(), nfse.getStatusNFe(), nfse.getDataEmissaoNFe());
			} else if (!NullUtil.isEmpty(retorno.getMensagens())) {
				// When any message says the RPS or note is not on file, the note's internal status
				// is left as it is. Only the code and text of the first message are recorded, and
				// that message need not be the one that matched.
				if (naoConsta(retorno.getMensagens())) {
					MensagemNfse msg = retorno.getMensagens().get(0);
					nfe.setCodigoStatus(msg.getCodigo());
					nfe.setStatus(msg.getMensagem());
				} else {
					registraMensagens(nfe, retorno.getMensagens());
				}
			} else {
				// An empty reply records the SEM code and a text but leaves the internal status
				// unchanged.
				nfe.setCodigoStatus(CODIGO_SEM_RETORNO);
				nfe.setStatus("A consulta do lote não retornou notas nem erros.");
			}
			salvaNFe(nota);
		}
	}

	@Override
	public void gravacaoRetornoCancelamentoNfseSp(DocumentoFiscal nota, RetornoNfse<RetornoCancelamentoNFe> retorno, String justificativa) {
		nota = getDocumentoFiscalBO().busca(nota);
		NotaFiscalEletronica nfe = notaEletronica(nota);
		XmlNFSe xmlNFSe = xmlNFSe(nfe);
		xmlNFSe.setCancelarNfseResposta(conteudo(xmlNFSe.getCancelarNfseResposta(), retorno.getXml()));
		registraCancelamento(nfe, retorno.getMensagens(), justificativa);
		salvaNFe(nota);
	}

	private static TpChaveNFe chaveDaNota(List<TpChaveNFeRPS> chaves, DocumentoFiscal nota) {
		for (TpChaveNFeRPS chave : chaves) {
			// As in the ABRASF lookup, an entry without an RPS key is accepted only when it is
			// alone in the list.
			if (chave.getChaveRPS() == null ? chaves.size() == 1 : mesmoRpsSp(chave.getChaveRPS(), nota)) {
				return chave.getChaveNFe();
			}
		}
		return null;
	}

	private static TpNFe nfseDaNotaSp(List<TpNFe> lista, DocumentoFiscal nota) {
		for (TpNFe nfse : lista) {
			if (nfse.getChaveRPS() == null ? lista.size() == 1 : mesmoRpsSp(nfse.getChaveRPS(), nota)) {
				return nfse;
			}
		}
		return null;
	}

	private static List<MensagemNfse> eventosDaNota(List<TpEvento> eventos, DocumentoFiscal nota) {
		List<MensagemNfse> mensagens = new ArrayList<MensagemNfse>();
		for (TpEvento evento : eventos) {
			// An error event without an RPS key is applied to every note of the lot.
			if (evento.getChaveRPS() == null || mesmoRpsSp(evento.getChaveRPS(), nota)) {
				mensagens.add(new MensagemNfse(String.valueOf(evento.getCodigo()), evento.getDescricao()));
			}
		}
		return mensagens;
	}

	private static boolean mesmoRpsSp(TpChaveRPS chave, DocumentoFiscal nota) {
		BigInteger numero = numero(nota.getNumero());
		// The document number is parsed before it is compared with the long RPS number, so "007"
		// matches RPS 7, and an empty or non-numeric number matches nothing.
		if (numero == null || chave.getNumeroRPS() != numero.longValue()) {
			return false;
		}
		return NullUtil.isEmpty(chave.getSerieRPS()) || NullUtil.isEmpty(nota.getSerie()) || chave.getSerieRPS().trim().equals(nota.getSerie().trim());
	}

	/**
	 * Status of the São Paulo note: N = normal, C = cancelled, E = lost (extraviada).
	 */
	private static void registraNfseSp(NotaFiscalEletronica nfe, TpChaveNFe chave, String statusNFe, XMLGregorianCalendar dataEmissao) {
		// São Paulo stores the two values the other way round from ABRASF: recibo holds the number
		// that the cancellation reads back.
		nfe.setRecibo(String.valueOf(chave.getNumeroNFe()));
		nfe.setChaveAcesso(chave.getCodigoVerificacao());
		// The query supplies the emission date. The lot reply passes null, which keeps an earlier
		// date or, when there is none, uses the current time.
		if (dataEmissao != null) {
			nfe.setDataHoraRecibo(data(dataEmissao));
		} else if (nfe.getDataHoraRecibo() == null) {
			nfe.setDataHoraRecibo(new Date());
		}
		// codigoStatus holds the São Paulo status letter. Any letter other than C or E counts as
		// issued.
		nfe.setCodigoStatus(statusNFe);
		if ("C".equals(statusNFe)) {
			nfe.setStatus(new StringBuilder("NFS-e ").append(chave.getNumeroNFe()).append(" cancelada na prefeitura.").toString());
			nfe.setStatusInterno(StatusInternoNFe.CANCELADA);
		} else if ("E".equals(statusNFe)) {
			nfe.setStatus(new StringBuilder("NFS-e ").append(chave.getNumeroNFe()).append(" extraviada.").toString());
			nfe.setStatusInterno(StatusInternoNFe.REJEITADA);
		} else {
			nfe.setStatus(new StringBuilder("NFS-e ").append(chave.getNumeroNFe()).append(" emitida.").toString());
			nfe.setStatusInterno(StatusInternoNFe.AUTORIZADA);
		}
	}

	/**
	 * Any message in the list with either code is enough, not just the first.
	 */
	private static boolean naoConsta(List<MensagemNfse> mensagens) {
		for (MensagemNfse msg : mensagens) {
			for (String codigo : CODIGOS_NAO_CONSTA_SP) {
				if (codigo.equals(msg.getCodigo())) {
					return true;
				}
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ common

	/**
	 * Messages of a reply without the note: only code 180 leaves the note in process, any other
	 * message rejects it with the first code and all the texts. With no message the status stays.
	 */
	private static void registraMensagens(NotaFiscalEletronica nfe, List<MensagemNfse> mensagens) {
		// A null or empty list leaves code, text and internal status untouched.
		if (NullUtil.isEmpty(mensagens)) {
			return;
		}
		List<MensagemNfse> erros = new ArrayList<MensagemNfse>();
		for (MensagemNfse msg : mensagens) {
			if (!CODIGO_EM_PROCESSAMENTO.equals(msg.getCodigo())) {
				erros.add(msg);
			}
		}
		// When every message has code 180, the first message's text is shown and the note stays in
		// process.
		if (erros.isEmpty()) {
			nfe.setCodigoStatus(CODIGO_EM_PROCESSAMENTO);
			nfe.setStatus(mensagens.get(0).getMensagem());
			nfe.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
			return;
		}
		StringBuilder texto = new StringBuilder();
		for (MensagemNfse msg : erros) {
			if (texto.length() > 0) {
				texto.append("; ");
			}
			// For messages 180 "a", E10 "b" and E20 "c", the code becomes E10 and the text "E10 -
			// b; E20 - c", because code 180 is dropped from a rejection.
			texto.append(msg.getCodigo()).append(" - ").append(msg.getMensagem());
		}
		nfe.setCodigoStatus(erros.get(0).getCodigo());
		// The text is cut to its first 2000 characters; a shorter text is stored as it is.
		nfe.setStatus(texto.length() > 2000 ? texto.substring(0, 2000) : texto.toString());
		nfe.setStatusInterno(StatusInternoNFe.REJEITADA);
		logger.debug("Nota rejeitada pela prefeitura: {}", texto);
	}

	/**
	 * The caller has already accepted the reply (validated, or the city hall says the note was
	 * already cancelled), so the note is recorded as cancelled with the reason given.
	 */
	private static void registraCancelamento(NotaFiscalEletronica nfe, List<MensagemNfse> mensagens, String justificativa) {
		nfe.setMotivoCancelamento(justificativa);
		nfe.setStatusInterno(StatusInternoNFe.CANCELADA);
		// With no message from the city hall, a fixed text is stored; otherwise the first
		// message's code and text are shown.
		if (NullUtil.isEmpty(mensagens)) {
			nfe.setCodigoStatus(null);
			nfe.setStatus("Cancelamento da NFS-e homologado pela prefeitura.");
		} else {
			nfe.setCodigoStatus(mensagens.get(0).getCodigo());
			nfe.setStatus(mensagens.get(0).getMensagem());
		}
	}

	/**
	 * The note's electronic data, created for a service note (status CRIADA) when missing.
	 */
	private static NotaFiscalEletronica notaEletronica(DocumentoFiscal nota) {
		// The new record is attached to the document, so later calls in the same method reuse it
		// and salvaNFe saves it with the document.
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

	private static DadoNFSe dadoNFSe(NotaFiscalEletronica nfe) {
		if (nfe.getNfse() == null) {
			nfe.setNfse(new DadoNFSe());
		}
		return nfe.getNfse();
	}

	/**
	 * The existing XML entity is reused and only its content is replaced, so repeated replies
	 * never add a second record to the field.
	 */
	private static XmlPadraoNFe conteudo(XmlPadraoNFe atual, String xml) {
		XmlPadraoNFe conteudo = atual == null ? new XmlPadraoNFe() : atual;
		conteudo.setDocXml(xml);
		return conteudo;
	}

	/**
	 * Same reuse as conteudo, for the lot send reply, which has a type of its own.
	 */
	private static XmlRetornoEnvioLoteRPS retornoEnvio(XmlRetornoEnvioLoteRPS atual, String xml) {
		XmlRetornoEnvioLoteRPS conteudo = atual == null ? new XmlRetornoEnvioLoteRPS() : atual;
		conteudo.setDocXml(xml);
		return conteudo;
	}

	private static BigInteger numero(String numero) {
		try {
			// The number is trimmed and parsed, so " 12 " gives 12. An empty value gives null.
			return NullUtil.isEmpty(numero) ? null : new BigInteger(numero.trim());
		} catch (NumberFormatException e) {
			// A non-numeric number such as "12A" gives null, which the RPS comparisons treat as no
			// match.
			return null;
		}
	}

	private static Date data(XMLGregorianCalendar data) {
		// Converts the XML date through a GregorianCalendar; a null date gives null.
		return data == null ? null : data.toGregorianCalendar().getTime();
	}

	private void salvaNFe(DocumentoFiscal doc) {
		// Each document is saved and flushed at once. The cast requires the injected BO to also
		// implement FlushingBO.
		getDocumentoFiscalBO().salvaNFe(doc);
		((FlushingBO) getDocumentoFiscalBO()).flush();
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		// Every public method reaches the BO through this getter, so a missing injection fails at
		// the first recording and not at startup.
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não foi informado.");
		}
		return documentoFiscalBO;
	}

	/**
	 * Injected by the bean name documentoFiscalBO.
	 */
	@Resource(name = "documentoFiscalBO")
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
