/*
 * Runs the server side of the remote applet's fiscal-document work: issuing, cancelling, status
 * refresh, correction letters, number voiding, XML download and recipient manifest, for product
 * notes (NF-e, sent to SEFAZ) and service notes (NFS-e, sent to a city hall directly, to the São
 * Paulo city hall, or through the MIGRATE or NEOGRID mechanisms). Each public entry point reloads
 * its documents from the database, builds XML through the xml services, signs and sends it through
 * the comunicacao services, and records each step through the gravacao services. Return codes are
 * checked with ValidationDSL, and the applet is told the outcome through ComandoAppletNFeService
 * with mensagens, erro/erros or finish. The sent XML is recorded before transmission, so a failed
 * call still leaves a trace that later status queries can reconcile. The instance holds shared
 * mutable state in mapAliquotasServico and randomCNF across calls.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.talteno.base.NFe;
import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TpAmb;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.RetornoNeoGridBO;
import com.ats.documentofiscal.model.pojo.CartaCorrecao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlCCeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlEnvManifesto;
import com.ats.documentofiscal.model.pojo.xml.XmlManifesto;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnvManifesto;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnvieCCe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetornoEnvioLoteRPS;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MailException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.sequence.GeradorNumericoDinamico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CidadePadrao;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.FunctionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.applet.server.MigrateGravacaoService;
import com.ats.jnfe.applet.server.NFSeGravacaoService;
import com.ats.jnfe.applet.server.NFeGravacaoService;
import com.ats.jnfe.applet.server.NFeMailService;
import com.ats.jnfe.applet.server.NFeTaskService;
import com.ats.jnfe.applet.server.NeoGridGravacaoService;
import com.ats.jnfe.applet.server.util.NFeAppletServerUtil;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeRejeicaoException;
import com.ats.jnfe.exception.NFeValidationException;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetEvento;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.pojo.auxiliar.RetNFeDownload;
import com.ats.jnfe.pojo.auxiliar.Retorno;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.NfeComunicacaoService;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.jnfe.util.NFeLogUtil;
import com.ats.migrate.binding.v0.cancelamento.EnvioEvento;
import com.ats.migrate.binding.v0.consulta.documento.Consulta;
import com.ats.migrate.binding.v0.consulta.parametro.ParametrosConsulta;
import com.ats.migrate.binding.v0.recepcao.Envio;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;
import com.ats.migrate.service.comunicacao.MigrateComunicacaoService;
import com.ats.migrate.service.comunicacao.MigrateXmlService;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.v1.G2KA;
import com.ats.neogrid.binding.ws.integracao.FilaNotFoundException_Exception;
import com.ats.neogrid.binding.ws.integracao.IntegracaoWS;
import com.ats.neogrid.service.comunicacao.NeoGridXmlService;
import com.ats.nfe.service.DisponibilizaNotaService;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseEnvio;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.TcCpfCnpj;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoNfse;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoPrestador;
import com.ats.nfse.binding.abrasf2_02.TcIdentificacaoRps;
import com.ats.nfse.binding.abrasf2_02.TcInfPedidoCancelamento;
import com.ats.nfse.binding.abrasf2_02.TcLoteRps;
import com.ats.nfse.binding.abrasf2_02.TcPedidoCancelamento;
import com.ats.nfse.binding.sp_01.ObjectFactory;
import com.ats.nfse.binding.sp_01.PedidoCancelamentoNFe;
import com.ats.nfse.binding.sp_01.PedidoConsultaLote;
import com.ats.nfse.binding.sp_01.PedidoConsultaNFe;
import com.ats.nfse.binding.sp_01.PedidoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.RetornoCancelamentoNFe;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.TpChaveNFeRPS;
import com.ats.nfse.binding.sp_01.TpEvento;
import com.ats.nfse.binding.sp_01.TpRPS;
import com.ats.nfse.pojo.auxiliar.MensagemNfse;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseComunicacaoService;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.collect.Lists;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.annotation.Resource;
import javax.xml.transform.dom.DOMSource;
import javax.xml.ws.WebServiceException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.MailSendException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NFeTaskServiceImpl implements NFeTaskService {

	/**
	 * Routing keys for service notes: separaNfseTiposEnvio puts every NFS-e document into exactly
	 * one of these four lists, and enviaNotaServico then sends each non-empty list with its own
	 * protocol.
	 */
	private enum Mecanismo {
		ABRASF, NEOGRID, MIGRATE, SP
	};

	private static final Logger logger = LoggerFactory.getLogger(NFeTaskServiceImpl.class);
	/**
	 * IBGE city code compared by isNotaSp against the branch's city to choose the São Paulo
	 * specific protocol for sending, cancelling and status queries.
	 */
	private static final Integer COD_MUN_SP = CidadePadrao.SAO_PAULO.getCodigoIbge();

	private NfeComunicacaoService nfeComunicacaoService;
	private NfseComunicacaoService nfseComunicacaoService;
	private MigrateComunicacaoService migrateComunicacaoService;
	private NfeXmlService nfeXmlService;
	private NfseXmlService nfseXmlService;
	private MigrateXmlService migrateXmlService;
	private NeoGridXmlService neoGridXmlService;
	private ComandoAppletNFeService comandoAppletNFeService;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private RetornoNeoGridBO<RetornoNeoGrid> retornoNeoGridBO;
	private NFeGravacaoService nfeGravacaoService;
	private NFSeGravacaoService nfseGravacaoService;
	private NeoGridGravacaoService neoGridGravacaoService;
	private MigrateGravacaoService migrateGravacaoService;
	private NFeMailService nFeMailService;
	private ParametroNFe parametroNFe;
	private ParametroNFSe parametroNFSe;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
	private GeradorNumericoDinamico geradorNumericoDinamico;
	private DisponibilizaNotaService disponibilizaNotaService;
	/**
	 * Shared between calls. validaAliquotaDivergenteEnviadaPrefeitura fills it under
	 * ALIQUOTACLIENTE and ALIQUOTAPREFEITURA, and getMsgAliquotaDivergente reads those two keys to
	 * build the user message. It must be filled before the message is built, or the message shows
	 * null rates.
	 */
	private HashMap<String, String> mapAliquotasServico;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private IntegracaoWS neoGridIntegracaoWebservice;

	/**
	 * Source of the cNF field for notes that have no access key yet; nextInt(100000000) yields 0
	 * to 99,999,999, which always fits in eight digits.
	 */
	private Random randomCNF = new Random();

	/**
	 * Issues a batch. Documents are split into service, product and complement notes and sent in
	 * that order. A failure anywhere jumps to the recovery block, which inspects what was
	 * persisted and then either cancels everything or only undoes billing. On success, each
	 * authorized note is e-mailed, documents are detached, and the applet is finished. Errors
	 * never propagate to the caller; they are reported to the applet instead.
	 */
	@Override
	public void enviaNFe(Collection<DocumentoFiscal> docs) {
		boolean aliquotaDivergenteNFSe = false;

		try {
			// recarrega os documentos do banco de dados antes de enviar
			docs = recarregaDocumentos(docs);
			// The three lists stay separate because each send method builds its own batch and its
			// own XML format.
			Collection<DocumentoFiscal> notasProduto = new ArrayList<DocumentoFiscal>();
			Collection<DocumentoFiscal> notasServico = new ArrayList<DocumentoFiscal>();
			Collection<DocumentoFiscal> notasComplementares = new ArrayList<DocumentoFiscal>();

			// When the first document's branch allows combined notes, splitting is skipped and the
			// whole batch, services included, goes through the product path.
			if (!permiteNotaConjugada(docs)) {
				for (DocumentoFiscal doc : docs) {
					// One service item is enough to route the whole document to the NFS-e path.
					if (temServico(doc)) {
						notasServico.add(doc);
					} else {
						// The complement check inspects the first document of the whole docs
						// collection rather than the current doc, so every non-service document in
						// the batch receives the same classification.
						if (isNotaComplementar(docs)) {
							notasComplementares.add(doc);
						} else {
							notasProduto.add(doc);
						}
					}
				}
			} else {
				notasProduto.addAll(docs);
			}

			// Service notes go first. If the product send then throws, the already authorized
			// service note is what the recovery block finds and cancels to keep the pair
			// consistent.
			enviaNotaServico(notasServico);
			enviaNotaProduto(notasProduto);
			enviaNotaComplementar(notasComplementares);

			// The ISS rate comparison needs the city hall's consultation response, which is only
			// recorded after the service send, so it runs last. Throwing here routes the batch
			// into the full-cancellation branch below.
			if (!NullUtil.isEmpty(notasServico)) {
				aliquotaDivergenteNFSe = isAliquotaISSDivergente(docs);
				if (aliquotaDivergenteNFSe) {
					throw new NFeValidationException(getMsgAliquotaDivergente());
				}
			}
		} catch (Throwable e) {
			// Recovery path: the exception may have come after some notes were already authorized,
			// so the decision is based on reloaded statuses, not on which step failed.
			logger.error("Erro ao enviar as notas.", e);
			logger.debug("Verificando status das notas");
			boolean temNotaAutorizada = false;
			boolean temNotaRejeitada = false;

			// Reload so that statuses written by the gravacao services during the partial send are
			// visible here.
			docs = recarregaDocumentos(docs);

			for (DocumentoFiscal doc : docs) {
				NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();

				// Both flags accumulate across the batch. For example, one AUTORIZADA service note
				// plus one REJEITADA product note sets both, which selects full cancellation
				// below. DUPLICADA counts as rejected.
				temNotaAutorizada |= (nfe != null && nfe.getStatusInterno() == StatusInternoNFe.AUTORIZADA);
				temNotaRejeitada |= (nfe != null && ObjectUtil.estaDentre(nfe.getStatusInterno(), StatusInternoNFe.REJEITADA, StatusInternoNFe.DUPLICADA));

				// Only documents with no electronic note, or whose note is still CRIADA (never
				// accepted anywhere), go on to be marked. A note with a null status is skipped as
				// well.
				if ((nfe != null && (nfe.getStatusInterno() == null || !nfe.getStatusInterno().equals(StatusInternoNFe.CRIADA)))) {
					continue;
				}

				if (doc instanceof DocumentoSaida) {
					// Marks that the invoice number may be undone for sales documents whose note
					// never left CRIADA; flushing right away makes the flag visible to the
					// cancellation that follows in a separate service call.
					doc.setPermiteDesfazerNumeroNF(true);
					getDocumentoFiscalBO().altera(doc);
					getDocumentoFiscalBO().executaFlush();
				}
			}

			Throwable erroCancelamento = null;

			// Full cancellation with SEFAZ and the city hall is needed when one note was
			// authorized and another rejected, or when the ISS rates diverge. Otherwise nothing
			// was authorized remotely and only local billing is undone. Alerts are off
			// (exibeAlertas false), so the applet receives just the summary message built here.
			if ((temNotaAutorizada && temNotaRejeitada) || aliquotaDivergenteNFSe) {
				logger.debug("Uma nota foi autorizada, e a outra rejeitada: realizando cancelamento completo...");
				try {
					docs = cancelaNotasFiscais(docs, "Foram emitidas notas de serviço e de produto: uma foi autorizada mas a outra rejeitada. Cancelando ambas para manter a consistência.", false, false, null, null);
					logger.info("Notas canceladas com sucesso.");
					ListaMensagens msg = new ListaMensagens();

					// The two texts match the two reasons that can lead into this branch: the
					// mixed outcome or the ISS divergence.
					if (!aliquotaDivergenteNFSe) {
						msg.adicionarAlerta("A nota de serviço havia sido autorizada pela prefeitura, mas a nota de produto foi rejeitada pela SEFAZ. A nota de serviço teve que ser cancelada para garantir a consistência dos dados.");
					} else {
						msg.adicionarAlerta("Notas canceladas.");
					}

					getComandoAppletNFeService().mensagens(msg);
				} catch (Throwable e2) {
					logger.error("Erro ao realizar o cancelamento completo das notas.", e2);
					erroCancelamento = e2;
				}
			} else {
				logger.debug("Cancelando o faturamento das notas...");
				try {
					getNfeGravacaoService().cancelaFaturamentoEnvio(docs);
					logger.info("Notas canceladas com sucesso.");
				} catch (Throwable e2) {
					logger.error("Erro ao cancelar o faturamento das notas.", e2);
					erroCancelamento = e2;
				}
			}

			// Only communication failures with SEFAZ mark the documents, so they can be recognized
			// later as sent with unknown outcome rather than plainly rejected.
			if (preparaExcecao(e) instanceof NFeAppletMessageException && ((NFeAppletMessageException) preparaExcecao(e)).getTipoErro() == TipoErro.COMUNICACAO_SEFAZ) {
				getNfeGravacaoService().registraFalhaComunicacao(docs);
			}

			// When the cancellation itself also failed, both errors are reported together so the
			// user knows the batch is in a mixed state.
			if (erroCancelamento == null) {
				getComandoAppletNFeService().erro(preparaExcecao(e));
			} else {
				getComandoAppletNFeService().erros(preparaExcecao(e), preparaExcecao(erroCancelamento));
			}

			// Retention links set up for this batch are undone in every failure case. Returning
			// here skips e-mail, detaching and finish on the failure path.
			this.cancelaRetencaoEmLote(docs);
			return;
		}

		// Se não houve erro na emissão da nota, verifica se o status interno
		// da nota é ok e,
		// se tudo estiver normal, envia a nota por e-mail
		logger.info("Verificando o status das notas / enviando e-mail");

		// Success path: each document is reread from the database because the send methods updated
		// it through other services. Failure to check one note is only logged and does not stop
		// the others.
		for (DocumentoFiscal doc : docs) {
			boolean notaAutorizada = false;
			try {
				logger.debug("Verificando a nota {} {}.", doc.getSerie(), doc.getNumero());
				doc = buscaCopiaFrescaBanco(doc);
				// a manual note was not sent (enviaNotaProduto leaves it out), so it has no status
				notaAutorizada = !isNotaManual(doc) && confereStatusNota(doc);
			} catch (Throwable e) {
				logger.warn(MessageFormat.format("Erro ao verificar o status da nota {0} {1}.", doc.getSerie(), doc.getNumero()), e);
			}

			// Only authorized notes are mailed, and never MIGRATE notes. A mail failure is
			// reported to the applet as an alert but does not undo the issuance.
			if (notaAutorizada && !isNotaMigrate(doc)) {
				try {
					getNFeMailService().enviaEmail(doc);
					getNfeGravacaoService().registraEnvioEmail(doc);
					logger.info("Nota {} {} enviada por e-mail.", doc.getSerie(), doc.getNumero());
				} catch (Throwable e) {
					logger.warn(MessageFormat.format("Erro ao enviar a nota {0} {1} por e-mail.", doc.getSerie(), doc.getNumero()), e);
					alertaProblemaEmail(e);
				}
			}
		}

		// Retira os documentos da sessão
		for (DocumentoFiscal doc : docs) {
			// Detached so the documents loaded in this call are not held in the persistence
			// session afterwards.
			getDocumentoFiscalBO().desanexa(doc);
		}

		logger.info("Finalizando applet remoto");
		// The applet is finished before pending notes are published, so any delay in
		// enviaPendentes does not hold the applet open.
		getComandoAppletNFeService().finish();

		getDisponibilizaNotaService().enviaPendentes();
	}

	/**
	 * True only when the first document refers to another document and its operation's adjustment
	 * kind is NF_COMPLEMENTO. An empty collection gives false. The cast assumes the first document
	 * is a DocumentoSaida.
	 */
	private boolean isNotaComplementar(Collection<DocumentoFiscal> docs) {
		DocumentoFiscal doc = CollectionUtil.primeiro(docs);

		if (doc != null && doc.getDocumentoReferenciado() != null && ((DocumentoSaida) doc).getOperacao().getNotaFiscalAjuste().equals(NFAjuste.NF_COMPLEMENTO)) {
			return true;
		}

		return false;
	}

	/**
	 * The branch of the first document decides for the whole batch; an empty collection gives
	 * false, so the documents are split.
	 */
	private boolean permiteNotaConjugada(Collection<DocumentoFiscal> docs) {
		DocumentoFiscal doc = CollectionUtil.primeiro(docs);

		if (doc != null && getDocumentoSaidaBO().permiteNotaConjugada(doc.getFilial())) {
			return true;
		}

		return false;
	}

	/**
	 * Reads the field directly rather than through getMapAliquotasServico, so it relies on a prior
	 * divergence check having created and filled the map.
	 */
	private String getMsgAliquotaDivergente() {
		return new StringBuilder("Motivo: A alíquota ISSQN de ").append(mapAliquotasServico.get("ALIQUOTACLIENTE"))
				.append("% inserida na lista de ").append("serviço que se encontra vinculada aos itens do tipo serviço, está\n ")
				.append("divergente da alíquota ISSQN de ").append(mapAliquotasServico.get("ALIQUOTAPREFEITURA"))
				.append("% retornado pela prefeitura.\n Solução: Atualize a alíquota ISSQN").append(" dos itens do tipo serviço para o percentual retornado pela prefeitura e envie novamente\n as notas.").toString();
	}

	/**
	 * Reloads the documents so the consultation response recorded by the service send can be read.
	 * Only PREFEITURA notes in AUTORIZADA are compared, and the result is true when any one of
	 * them diverges.
	 */
	private boolean isAliquotaISSDivergente(Collection<DocumentoFiscal> docs) {
		boolean aliquotaDivergenteNFSe = false;
		docs = recarregaDocumentos(docs);
		for (DocumentoFiscal doc : docs) {
			NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();

			if (nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA && nfe.getStatusInterno() == StatusInternoNFe.AUTORIZADA) {
				aliquotaDivergenteNFSe |= validaAliquotaDivergenteEnviadaPrefeitura(nfe, doc);
			}
		}
		return aliquotaDivergenteNFSe;
	}

	private Boolean validaAliquotaDivergenteEnviadaPrefeitura(NotaFiscalEletronica nfe, DocumentoFiscal doc) {
		// The NEOGRID, MIGRATE and São Paulo paths do not store an ABRASF consultation response,
		// so only direct city hall notes are compared; all others report no divergence.
		if (!(nfe.getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.NEOGRID || nfe.getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.MIGRATE || isNotaSp(doc))) {
			Filial filial = doc.getFilial();
			MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(filial.getEndereco().getCidade().getCodigoIBGE());
			// Contagem returns the rate already as a percentage, while other cities return a
			// fraction. This flag tells formataAliquotaServico whether to multiply by 100.
			boolean usaAliquotaPercentual = municipio != null && municipio.getCodigoIbge().intValue() == CidadePadrao.CONTAGEM.getCodigoIbge();
			Boolean retorno = false;

			// The signed XML holds the rate the system sent, and the ConsultarLoteRpsResposta
			// holds the rate the city hall actually applied. Both are parsed with namespace
			// awareness so tag lookup works on prefixed documents.
			String nfEnviada = nfe.getXmlNFSe().getNfseAssinada().getDocXml();
			String nfPrefeitura = nfe.getXmlNFSe().getConsultarLoteRpsResposta().getDocXml();
			Document nfEnv = XMLUtil.toDocument(nfEnviada, true);
			Document nfPre = XMLUtil.toDocument(nfPrefeitura, true);

			String aliquotaNotaEnviada = obtemAliquota(nfEnv);
			String aliquotaNotaPrefeitura = obtemAliquota(nfPre);

			// Compared as numbers, so "5" and "5.00" are equal while "0.05" and "0.0500" also
			// match. A non-numeric Aliquota text throws NumberFormatException.
			if (!Double.valueOf(aliquotaNotaEnviada).equals(Double.valueOf(aliquotaNotaPrefeitura))) {
				// Both values are stored formatted because they are only used to build the user
				// message.
				getMapAliquotasServico().put("ALIQUOTACLIENTE", formataAliquotaServico(aliquotaNotaEnviada, usaAliquotaPercentual));
				getMapAliquotasServico().put("ALIQUOTAPREFEITURA", formataAliquotaServico(aliquotaNotaPrefeitura, usaAliquotaPercentual));
				retorno = true;
			}
			return retorno;
		}
		return false;
	}

	/**
	 * Scans every Valores element and keeps the Aliquota text of the last one that has it. A
	 * document with no such element yields "0.00", so a missing rate on both sides counts as
	 * equal.
	 */
	private String obtemAliquota(Document doc) {
		String aliquota = "0.00";
		for (Node mensagemRetorno : XMLUtil.iterable(doc.getElementsByTagName("Valores"))) {
			Node itemAliquota = ((Element) mensagemRetorno).getElementsByTagName("Aliquota").item(0);
			if (itemAliquota != null) {
				aliquota = itemAliquota.getTextContent();
			}
		}
		return aliquota;
	}

	/**
	 * Example: a fraction-style city returning "0.05" becomes 0.05 * 100 = 5.0 before formatting,
	 * while Contagem's "5.00" stays 5.0. A null or empty input is formatted as 0.0.
	 */
	private String formataAliquotaServico(String aliquota, boolean usaAliquotaPercentual) {
		Double aliq = 0.0;
		if (aliquota != null && !aliquota.isEmpty()) {
			if (usaAliquotaPercentual) {
				aliq = Double.valueOf(aliquota);
			} else {
				aliq = Double.valueOf(aliquota) * 100;
			}
		}

		return NumberUtil.formatPercent(aliq);
	}

	/**
	 * Undoes billing for documents whose send could not start because the applet failed to
	 * initialize; nothing was transmitted, so no remote cancellation is needed.
	 */
	@Override
	public void trataErroInicializacaoAppletEnvioNFe(Collection<DocumentoFiscal> docs) {
		getNfeGravacaoService().cancelaFaturamentoEnvio(docs);
		logger.info("Notas canceladas com sucesso.");
	}

	/**
	 * Null or itemless documents count as product notes. The cast assumes every document passed
	 * here carries items.
	 */
	private boolean temServico(DocumentoFiscal doc) {
		Collection<ItemNota> itens = (doc == null ? null : ((DocumentoFiscalItem) doc).getItens());

		if (NullUtil.isEmpty(itens)) {
			return false;
		}

		for (ItemNota item : itens) {
			// esta é uma nota de serviço se pelo menos 1 item for um serviço
			Item pojoItem = PersistentUtil.deproxy(item.getItem(), Item.class);
			if (pojoItem instanceof Servico) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Sends complement notes as an NF-e batch. It follows the same build, record, sign, record,
	 * send, record, validate, poll order as enviaNotaProduto, but without tax-burden text, a
	 * returned purchase note or key reuse.
	 */
	protected void enviaNotaComplementar(Collection<DocumentoFiscal> docs) {
		// Manually issued notes are filtered out; if nothing remains, the method returns without
		// contacting SEFAZ.
		docs = ignoraNotasManuais(docs);

		if (NullUtil.isEmpty(docs)) {
			logger.info("Nenhuma nota complementar a processar.");
			return;
		}

		logger.info("{} nota(s) complementar(es) a processar.", docs.size());

		List<NFe> notas = new ArrayList<NFe>();

		for (DocumentoFiscal doc : docs) {
			JNFe nfe = new JNFe(doc, getDecoratorFactory(), getParametroNFe().getReferenciaEANNFe(doc.getFilial()), getParametroNFSe().getUtilizarDescricaoEstendida(doc.getFilial()));
			// Complement notes always carry an empty tax-burden message.
			nfe.setMensagemImpostometro("");

			// A fresh random cNF is drawn each time, even if the document already has an access
			// key.
			nfe.setCNF(randomCNF.nextInt(100000000));

			// In contingency (SCAN) mode each note carries the branch's contingency date/time and
			// justification.
			if (getParametroNFe().getModoScan(doc.getFilial())) {
				nfe.setDataHoraContingencia(getParametroNFe().getDataHoraContingencia(doc.getFilial()));
				nfe.setJustificativaContingencia(getParametroNFe().getJustificativaContingencia(doc.getFilial()));
			}

			notas.add(nfe);
		}

		// The first document's branch becomes the issuer for the whole batch, so every document in
		// it is assumed to belong to that branch.
		Filial filial = docs.iterator().next().getFilial();
		Emitente emitente = new Emitente(filial);
		emitente.getServicos().addAll(criaServicos(emitente));

		// This also rewrites the environment of still-unsent notes to the configured one, and
		// throws if an already processed note disagrees.
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, true);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		logger.info("Montando o XML da nota");
		// montaLote defines the batch and montaXmlLote renders it. The returned EnvNFe is kept
		// because the receipt number is stored on it later.
		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, tpAmb);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);

		// Recorded before signing and sending, so the database holds the batch even if the network
		// call fails.
		getNfeGravacaoService().gravacaoInicial(envNFe, notas);

		logger.info("Assinando o XML da nota");
		Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);

		// The signed XML is stored before transmission so a later status query can be matched
		// against exactly what was sent.
		getNfeGravacaoService().gravacaoXmlEnvio(notas, docAssinado);

		logger.info("Enviando a nota");
		RetEnviNFe retEnvi = getNfeComunicacaoService().nfeEnvioLote(docAssinado, emitente, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvi);

		// The send return is recorded before it is validated, so a refused batch still leaves its
		// reason in the database.
		getNfeGravacaoService().gravacaoRetorno(notas, retEnvi);

		// Any cStat other than "103" fails here with the SEFAZ reason as the message, and polling
		// is skipped.
		new ValidationDSL().verdadeiro(formataRetorno(retEnvi), "103".equals(retEnvi.getCStat())).valida();

		// The receipt number from the send response is what the follow-up query uses to fetch the
		// processing result.
		envNFe.setNRec(retEnvi.getNRec());

		logger.info("Verificando o retorno");
		Document docRet = getNfeXmlService().montaXmlRetRecepcao(envNFe);
		// The last argument, 20, is passed through unchanged to nfeRetRecepcao.
		RetConsReciNFe retRec = getNfeComunicacaoService().nfeRetRecepcao(docRet, emitente, tpAmb, 20);

		NFeLogUtil.traceDump(logger, "Retorno da verificação de retorno", retRec);

		// A null result skips both recording and validation, and the method returns normally; the
		// note's final state is then settled by the status checks in enviaNFe.
		if (retRec != null) {
			getNfeGravacaoService().gravacaoRetorno(notas, retRec);

			ValidationDSL validation = new ValidationDSL();
			// Both the batch-level status and each note's protocol are checked; all failures are
			// collected and thrown together as one NFeRejeicaoException.
			validation.falso(formataRetorno(retRec), isRejeitado(retRec));
			for (ProtNFe prot : retRec.getProtNFe()) {
				validation.falso(formataRetorno(prot), isRejeitado(prot));
			}

			validation.valida(NFeRejeicaoException.class);
		}
	}

	/**
	 * Sends product notes as one NF-e batch, in this order: build XML, record, sign, record signed
	 * XML, send, record return, check cStat, poll for the processing result, record again,
	 * validate. Each call to SEFAZ is preceded by a database write, so an interruption leaves a
	 * consistent trail.
	 */
	protected void enviaNotaProduto(Collection<DocumentoFiscal> docs) {
		docs = ignoraNotasManuais(docs);

		if (NullUtil.isEmpty(docs)) {
			logger.info("Nenhuma nota de produto a processar.");
			return;
		}

		logger.info("{} nota(s) de produto a processar.", docs.size());

		List<NFe> notas = new ArrayList<NFe>();

		for (DocumentoFiscal doc : docs) {
			JNFe nfe = new JNFe(doc, getDecoratorFactory(), getParametroNFe().getReferenciaEANNFe(doc.getFilial()), getParametroNFSe().getUtilizarDescricaoEstendida(doc.getFilial()));
			// Stock-transfer sales carry no tax-burden message; every other document, including
			// non-sales ones, gets the text computed by the fiscal document BO.
			if (doc instanceof DocumentoSaida) {
				if (((DocumentoSaida) doc).getOperacao().getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)) {
					nfe.setMensagemImpostometro("");
				} else {
					nfe.setMensagemImpostometro(getDocumentoFiscalBO().mensagemImpostometro(doc));
				}
			} else {
				nfe.setMensagemImpostometro(getDocumentoFiscalBO().mensagemImpostometro(doc));
			}
			// Null unless this is a return of a purchase; see getNotaCompraDevolvida.
			nfe.setNotaCompraDevolvida(getNotaCompraDevolvida(doc));

			// When the note already has an access key, as on a resend, its cNF and key are reused
			// so the note is sent under the same identity instead of a new one.
			if (doc.getNotaFiscalEletronica() != null && !NullUtil.isEmpty(doc.getNotaFiscalEletronica().getChaveAcesso())) {
				nfe.setCNF(retornaCNFChaveNFe(doc.getNotaFiscalEletronica().getChaveAcesso()));
				nfe.setChNFe(doc.getNotaFiscalEletronica().getChaveAcesso());
			} else {
				nfe.setCNF(randomCNF.nextInt(100000000));
			}

			// In SCAN contingency mode, the branch's contingency date/time and justification are
			// attached to each note.
			if (getParametroNFe().getModoScan(doc.getFilial())) {
				nfe.setDataHoraContingencia(getParametroNFe().getDataHoraContingencia(doc.getFilial()));
				nfe.setJustificativaContingencia(getParametroNFe().getJustificativaContingencia(doc.getFilial()));
			}

			notas.add(nfe);
		}

		Filial filial = docs.iterator().next().getFilial();
		Emitente emitente = new Emitente(filial);
		emitente.getServicos().addAll(criaServicos(emitente));

		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, true);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		// Each note gets the batch environment explicitly, because the XML built next reads it per
		// note.
		for (NFe nfe : notas) {
			((JNFe) nfe).setTpAmb(tpAmb);
		}

		logger.info("Montando o XML da nota");
		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, tpAmb);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);

		// Recorded before signing, so an exception during signing or sending still leaves the
		// batch in the database for the recovery logic in enviaNFe.
		getNfeGravacaoService().gravacaoInicial(envNFe, notas);

		logger.info("Assinando o XML da nota");
		Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);

		getNfeGravacaoService().gravacaoXmlEnvio(notas, docAssinado);

		logger.info("Enviando a nota");
		RetEnviNFe retEnvi = getNfeComunicacaoService().nfeEnvioLote(docAssinado, emitente, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvi);

		getNfeGravacaoService().gravacaoRetorno(notas, retEnvi);

		// Only cStat "103" lets the flow continue; anything else throws with the formatted SEFAZ
		// reason.
		new ValidationDSL().verdadeiro(formataRetorno(retEnvi), "103".equals(retEnvi.getCStat())).valida();

		envNFe.setNRec(retEnvi.getNRec());

		logger.info("Verificando o retorno");
		Document docRet = getNfeXmlService().montaXmlRetRecepcao(envNFe);
		// The number 20 is passed as is to nfeRetRecepcao.
		RetConsReciNFe retRec = getNfeComunicacaoService().nfeRetRecepcao(docRet, emitente, tpAmb, 20);

		NFeLogUtil.traceDump(logger, "Retorno da verificação de retorno", retRec);

		// When the receipt query returns nothing, validation is skipped and the note's outcome is
		// left for the later status check.
		if (retRec != null) {
			getNfeGravacaoService().gravacaoRetorno(notas, retRec);

			ValidationDSL validation = new ValidationDSL();
			validation.falso(formataRetorno(retRec), isRejeitado(retRec));
			for (ProtNFe prot : retRec.getProtNFe()) {
				String retorno = formataRetorno(prot);
				validation.falso(retorno, isRejeitado(prot));
				// Unlike complement notes, product notes also fail when a protocol reports
				// "denegado", so a denied note is handled as a failure.
				validation.falso(retorno, isDenegado(prot));
			}

			validation.valida(NFeRejeicaoException.class);

		}
	}

	/**
	 * Only sales documents with a positive idNotaAdevolver load the referenced document; a null id
	 * counts as 0 through longNotNull.
	 */
	private DocumentoFiscal getNotaCompraDevolvida(DocumentoFiscal doc) {
		if (doc instanceof DocumentoSaida && NullUtil.longNotNull(((DocumentoSaida) doc).getIdNotaAdevolver()) > 0) {
			return getDocumentoFiscalBO().buscaPeloId(((DocumentoSaida) doc).getIdNotaAdevolver());
		}
		return null;
	}

	/**
	 * Sends service notes. Manual notes are dropped, then the rest are grouped by mechanism and
	 * each non-empty group is sent in the order NEOGRID, MIGRATE, ABRASF, SP. An exception in one
	 * group stops the groups after it.
	 */
	protected void enviaNotaServico(Collection<DocumentoFiscal> docs) {
		docs = ignoraNotasManuais(docs);

		if (NullUtil.isEmpty(docs)) {
			logger.info("Nenhuma nota de serviço a processar.");
			return;
		}
		logger.info("{} nota(s) de serviço a processar.", docs.size());

		Map<Mecanismo, List<DocumentoFiscal>> mapTipoDocs = new HashMap<Mecanismo, List<DocumentoFiscal>>();
		// separaNfseTiposEnvio puts an empty list under every Mecanismo, so the get calls below
		// never return null.
		separaNfseTiposEnvio(docs, mapTipoDocs);

		if (!mapTipoDocs.get(Mecanismo.NEOGRID).isEmpty()) {
			enviaNotaServicoNeoGrid(mapTipoDocs.get(Mecanismo.NEOGRID));
		}

		if (!mapTipoDocs.get(Mecanismo.MIGRATE).isEmpty()) {
			enviaNotaServicoMigrate(mapTipoDocs.get(Mecanismo.MIGRATE));
		}

		if (!mapTipoDocs.get(Mecanismo.ABRASF).isEmpty()) {
			enviaNotaServicoDireta(mapTipoDocs.get(Mecanismo.ABRASF));
		}

		if (!mapTipoDocs.get(Mecanismo.SP).isEmpty()) {
			enviaNotaServicoSP(mapTipoDocs.get(Mecanismo.SP));
		}

	}

	/**
	 * Sends all São Paulo service notes in one PedidoEnvioLoteRPS. Each RPS is signed
	 * individually, then the whole batch is signed. The city's reply is recorded and then
	 * validated. There is no follow-up polling on this path; its status is refreshed later through
	 * atualizaStatusNFeWebService.
	 */
	private void enviaNotaServicoSP(Collection<DocumentoFiscal> docs) {
		logger.info("{} nota(s) de serviço a processar diretamente na prefeitura de SP.", docs.size());

		Filial filial = docs.iterator().next().getFilial();
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());
		MunicipioNfse municipio = MunicipioNfse.SAO_PAULO;

		logger.info("Montando o objeto do lote da nota");
		ObjectFactory factory = new ObjectFactory();
		PedidoEnvioLoteRPS envio = factory.createPedidoEnvioLoteRPS();
		envio.setCabecalho(factory.createPedidoEnvioLoteRPSCabecalho());
		envio.getCabecalho().setCPFCNPJRemetente(factory.createTpCPFCNPJ());
		envio.getCabecalho().setVersao(1L);
		// The sender is the branch's CNPJ, so the branch must be a legal entity or the cast fails.
		envio.getCabecalho().getCPFCNPJRemetente().setCNPJ(((Juridica) filial.getTipoPessoa()).getCnpj());
		envio.getCabecalho().setTransacao(false);
		// Start and end dates are both the current date.
		envio.getCabecalho().setDtInicio(DateUtil.toXmlGregorianCalendar(new Date()));
		envio.getCabecalho().setDtFim(DateUtil.toXmlGregorianCalendar(new Date()));
		// QtdRPS must equal the number of RPS added in the loop below, one per document.
		envio.getCabecalho().setQtdRPS(docs.size());

		totalizaServicosDeducoes(docs, envio);

		for (DocumentoFiscal doc : docs) {

			// montaRpsSp sets the data to be signed as the RPS assinatura; it is replaced here by
			// its certificate signature bytes before the RPS joins the batch.
			TpRPS rps = getNfseXmlService().montaRpsSp((DocumentoSaida) doc, factory);

			byte[] assinaturaX509 = getNfseComunicacaoService().assinaRps(rps.getAssinatura());
			rps.setAssinatura(assinaturaX509);

			envio.getRPS().add(rps);
		}

		// Recorded before the batch XML is built, so a later failure still leaves the documents
		// marked as sent in this environment.
		getNfseGravacaoService().gravacaoInicial(docs, tpAmb);

		logger.info("Montando o XML do lote da nota.");
		Document xmlEnvio = getNfseXmlService().marshal(envio, municipio);
		LogUtil.debugDumpXML(logger, "XML para envio", xmlEnvio);

		// The batch signature is separate from the per-RPS signatures made above; both are needed.
		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLoteSp(xmlEnvio);
		LogUtil.debugDumpXML(logger, "XML assinado para envio", xmlEnvioAssinado);

		getNfseGravacaoService().gravacaoXmlEnvio(docs, xmlEnvioAssinado);

		logger.info("Enviando o RPS para a prefeitura.");
		RetornoNfse<RetornoEnvioLoteRPS> retEnvio = getNfseComunicacaoService().recepicionarPedidoEnvioLoteRPS(xmlEnvioAssinado, municipio, tpAmb);

		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvio);
		// The city's reply is stored before validaRetorno throws on its errors, so a rejection
		// reason is never lost.
		getNfseGravacaoService().gravacaoRetornoEnvioRpsSP(docs, retEnvio);
		validaRetorno(retEnvio);
	}

	/**
	 * Adds valorTotalServicos across all documents for the header. For example, notes of 100.00
	 * and 250.50 give 350.50.
	 */
	private void totalizaServicosDeducoes(Collection<DocumentoFiscal> docs, PedidoEnvioLoteRPS envio) {
		BigDecimal totalServicos = BigDecimalUtil.ZERO;
		BigDecimal totalDeducoes = BigDecimalUtil.ZERO;

		for (DocumentoFiscal doc : docs) {
			totalServicos = totalServicos.add(doc.getValorNF().getTotalNF().getValorTotalServicos());
		}

		envio.getCabecalho().setValorTotalServicos(totalServicos);
		envio.getCabecalho().setValorTotalDeducoes(totalDeducoes);
	}

	/**
	 * Sends service notes to a city hall using the ABRASF layout. It first checks that each new
	 * note does not already exist at the city hall, sends one numbered batch, then consults it by
	 * protocol to obtain the result, recording every response before validating it.
	 */
	private void enviaNotaServicoDireta(Collection<DocumentoFiscal> docs) {
		logger.info("{} nota(s) de serviço a processar diretamente.", docs.size());

		Filial filial = docs.iterator().next().getFilial();
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());
		// The city is resolved from the branch's IBGE code and selects the city-specific endpoint
		// and XML format in the calls below.
		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(filial.getEndereco().getCidade().getCodigoIBGE());

		logger.info("Montando o objeto do lote da nota.");
		EnviarLoteRpsEnvio envio = new EnviarLoteRpsEnvio();
		envio.setLoteRps(new TcLoteRps());
		envio.getLoteRps().setCpfCnpj(new TcCpfCnpj());
		envio.getLoteRps().getCpfCnpj().setCnpj(((Juridica) filial.getTipoPessoa()).getCnpj());
		envio.getLoteRps().setInscricaoMunicipal(((Juridica) filial.getTipoPessoa()).getInscricaoMunicipal());
		envio.getLoteRps().setQuantidadeRps(docs.size());
		envio.getLoteRps().setListaRps(new TcLoteRps.ListaRps());

		for (DocumentoFiscal doc : docs) {
			// Only notes never accepted, with no NFe, no status or CRIADA, are checked for
			// duplicates; resends of processed notes skip the query.
			if (doc.getNotaFiscalEletronica() == null || doc.getNotaFiscalEletronica().getStatusInterno() == null || doc.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.CRIADA) {
				// A duplicate is recorded before throwing, so the note is marked and the whole
				// batch is aborted before anything is sent.
				if (notaJaExistePrefeitura(doc)) {
					getNfseGravacaoService().gravacaoNFSeDuplicada(doc, getParametroNFSe().getAmbienteNFSe(doc.getFilial()));
					throw new NFeValidationException(new StringBuilder("Já existe na prefeitura uma nota fiscal com o número ").append(doc.getNumero()).append(".").toString());
				}
			}

			TcDeclaracaoPrestacaoServico declaracao = getNfseXmlService().montaDeclaracao((DocumentoSaida) doc);
			envio.getLoteRps().getListaRps().getRps().add(declaracao);
		}

		// Each batch takes the next value of the "lote_rps" sequence; for example, 57 gives the
		// number 57 and the Id "lote:57".
		BigInteger numeroLote = BigInteger.valueOf(getGeradorNumericoDinamico().proximoValor("lote_rps"));
		envio.getLoteRps().setNumeroLote(numeroLote);
		envio.getLoteRps().setId(new StringBuilder("lote:").append(numeroLote).toString());

		// The initial recording happens after the duplicate checks, so aborted batches do not
		// write it.
		getNfseGravacaoService().gravacaoInicial(docs, tpAmb);

		logger.info("Montando o XML do lote da nota.");
		Document xmlEnvio = getNfseXmlService().marshal(envio, municipio);
		LogUtil.debugDumpXML(logger, "XML para envio", xmlEnvio);

		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLote(xmlEnvio);
		LogUtil.debugDumpXML(logger, "XML assinado para envio", xmlEnvioAssinado);

		getNfseGravacaoService().gravacaoXmlEnvio(docs, xmlEnvioAssinado);

		logger.info("Enviando o RPS para a prefeitura.");
		RetornoNfse<EnviarLoteRpsResposta> retEnvio = getNfseComunicacaoService().recepcionarLoteRps(xmlEnvioAssinado, municipio, tpAmb);
		NFeLogUtil.traceDump(logger, "Retorno do envio", retEnvio);

		// The reply is recorded before validation so the protocol and any rejection are persisted.
		getNfseGravacaoService().gravacaoRetornoEnvioRps(docs, retEnvio);
		validaRetorno(retEnvio);

		// The consultation reuses the CNPJ and municipal registration just sent, plus the protocol
		// the city hall returned, to fetch the processing result.
		logger.debug("Montando a consulta de RPS com o protocolo recebido.");
		ConsultarLoteRpsEnvio consulta = new ConsultarLoteRpsEnvio();
		consulta.setPrestador(new TcIdentificacaoPrestador());
		consulta.getPrestador().setCpfCnpj(new TcCpfCnpj());
		consulta.getPrestador().getCpfCnpj().setCnpj(envio.getLoteRps().getCpfCnpj().getCnpj());
		consulta.getPrestador().setInscricaoMunicipal(envio.getLoteRps().getInscricaoMunicipal());
		consulta.setProtocolo(retEnvio.getElemento().getProtocolo());

		logger.info("Consultando o lote de RPS.");
		Document xmlConsulta = getNfseXmlService().marshal(consulta, municipio);
		// The value 20 is passed as is to consultarLoteRps.
		RetornoNfse<ConsultarLoteRpsResposta> retConsulta = getNfseComunicacaoService().consultarLoteRps(xmlConsulta, municipio, tpAmb, 20);
		NFeLogUtil.traceDump(logger, "Retorno da consulta", retConsulta);

		getNfseGravacaoService().gravacaoRetornoConsultaRps(docs, retConsulta);
		validaRetorno(retConsulta);
	}

	/**
	 * Sends service notes through the MIGRATE mechanism one document at a time. Each document gets
	 * its own initial record, XML record, call and return record, then waits while it remains in
	 * processing. An exception for one document stops the remaining ones.
	 */
	private void enviaNotaServicoMigrate(Collection<DocumentoFiscal> docs) {
		logger.info("{} nota(s) de serviço a processar via Migrate.", docs.size());

		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		// The NFS-e initial record is written for the whole group before the loop, while the
		// MIGRATE initial record is written per document inside it.
		getNfseGravacaoService().gravacaoInicial(docs, tpAmb);

		for (DocumentoFiscal doc : docs) {
			getMigrateGravacaoService().gravacaoInicial(doc, tpAmb);

			logger.info("Montando o XML de envio de nota.");
			Envio envio = getMigrateXmlService().montaEnvio((DocumentoSaida) doc);
			String xmlEnvio = getMigrateXmlService().paraString(envio);
			logger.debug("XML para envio: {}", xmlEnvio);

			// The outgoing XML is stored before the call so it is kept even if the call times out.
			getMigrateGravacaoService().gravacaoXmlEnvio(doc, xmlEnvio);

			try {
				// For a send, the second payload argument is an empty string; status queries pass
				// consultation parameters there instead.
				RecepcaoExecuteResponse retorno = getMigrateComunicacaoService().comunica(xmlEnvio, "", doc.getFilial());
				logger.info("XML retornado pela Migrate: {}", XMLUtil.toJaxbStringGenerico(retorno));
				getMigrateGravacaoService().gravacaoXmlRetornoEnvio(doc, retorno);

				aguardaProcessamentoMigrate(doc);
			} catch (Exception e) {
				// A timeout is recognized only when it is the direct cause of the exception; the
				// document is then marked as failed and the user gets a readable message. Any
				// other exception is rethrown unchanged.
				if (e != null && e.getCause() instanceof SocketTimeoutException) {
					getMigrateGravacaoService().gravacaoStatusDeFalha(doc);
					throw new NFeValidationException("Tempo limite de retorno excedido ao comunicar com o webservice da Migrate.", e);
				} else {
					throw e;
				}
			}
		}
	}

	/**
	 * Polls only when the stored status right after the call is EM_PROCESSAMENTO; any other status
	 * is final and the method returns at once.
	 */
	private void aguardaProcessamentoMigrate(DocumentoFiscal doc) {
		final long notaId = doc.getId();

		if (getDocumentoFiscalBO().statusDocumento(notaId) == StatusInternoNFe.EM_PROCESSAMENTO) {
			aguardaProcessamentoMigrate(doc, notaId);
		}
	}

	/**
	 * Waits one second, then calls tentaMultiplasVezes with 3 and 5. Each attempt reloads the
	 * document, asks the MIGRATE service for its status, records the reply, and reads the status
	 * back from the database. The predicate accepts any status other than EM_PROCESSAMENTO. The
	 * final status is only logged, never checked.
	 */
	private void aguardaProcessamentoMigrate(final DocumentoFiscal doc, final long notaId) {
		logger.info("Nota está em processamento. Aguardando o retorno da Migrate.");
		FunctionUtil.aguardaSegundos(1);
		StatusInternoNFe statusFinal = FunctionUtil.tentaMultiplasVezes(new Supplier<StatusInternoNFe>() {
			private int numeroTentativa;

			@Override
			public StatusInternoNFe get() {
				logger.debug("Verificando status da nota id={}; tentativa nº {}.", notaId, numeroTentativa++);
				// A fresh copy is loaded on every attempt because atualizaStatusNFSeMigrate writes
				// through other services.
				DocumentoSaida doc = getDocumentoSaidaBO().buscaPeloId(notaId);
				atualizaStatusNFSeMigrate(doc);

				return getDocumentoFiscalBO().statusDocumento(notaId);
			}
		}, new Predicate<StatusInternoNFe>() {
			public boolean apply(StatusInternoNFe status) {
				if (status == StatusInternoNFe.EM_PROCESSAMENTO) {
					logger.debug("Nota de id={} ainda está em processamento...", notaId);
					return false;
				}
				return true;
			}
		}, 3, 5);

		logger.info("Status final da nota {}: {}", doc, statusFinal);
	}

	/**
	 * Sends service notes through the NEOGRID queue, one document at a time. Each XML is recorded,
	 * enqueued on queue 1, marked as processing, and then polled until a status other than
	 * EM_PROCESSAMENTO appears.
	 */
	private void enviaNotaServicoNeoGrid(Collection<DocumentoFiscal> docs) {
		logger.info("{} nota(s) de serviço a processar via NeoGrid.", docs.size());

		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(docs, false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		for (DocumentoFiscal doc : docs) {
			getNfseGravacaoService().gravacaoInicial(docs, tpAmb);

			logger.info("Montando o XML de envio de nota.");
			G2KA envio = getNeoGridXmlService().montaEnvio((DocumentoSaida) doc);
			Document xmlEnvio = getNeoGridXmlService().marshal(envio);
			LogUtil.debugDumpXML(logger, "XML para envio", xmlEnvio);

			// The XML is recorded before enqueueing so it is kept even if the web service call
			// fails.
			getNeoGridGravacaoService().gravacaoXmlEnvio(doc, xmlEnvio);

			logger.info("Comunicando com o sistema da NeoGrid.");

			// The queue number is fixed at 1 and also appears in the queue-not-found message.
			int numeroFila = 1;
			try {
				getNeoGridIntegracaoWebservice().enviarDocumentoFormatoXML(numeroFila, XMLUtil.toStringGenerico(xmlEnvio));
				logger.debug("Documento enfileirado.");
				getNeoGridGravacaoService().gravacaoInicioProcessamento(doc);
			} catch (WebServiceException e) {
				throw new NFeValidationException("Ocorreu um problema ao comunicar com o webservice da NeoGrid.", e);
			} catch (FilaNotFoundException_Exception e) {
				throw new NFeValidationException(MessageFormat.format("Fila nº {0} não encontrada.", numeroFila), e);
			}

			logger.info("Aguardando o retorno da NeoGrid.");

			// Polls with the arguments 40 and 5, after a one-second wait. The status is read
			// straight from the database, so it relies on some other process writing the reply
			// there.
			final long idNota = doc.getId();
			FunctionUtil.aguardaSegundos(1);
			StatusInternoNFe status = FunctionUtil.tentaMultiplasVezes(new Supplier<StatusInternoNFe>() {
				private int numeroTentativa;

				@Override
				public StatusInternoNFe get() {
					logger.debug("Verificando status da nota de id={}; tentativa nº {}.", idNota, numeroTentativa++);
					return getDocumentoFiscalBO().statusDocumento(idNota);
				}
			}, new Predicate<StatusInternoNFe>() {
				public boolean apply(StatusInternoNFe status) {
					if (status == StatusInternoNFe.EM_PROCESSAMENTO) {
						logger.debug("Nota {} ainda está em processamento...", idNota);
						return false;
					}
					return true;
				}
			}, 40, 5);

			logger.debug("Status da nota de id={}: {}", idNota, status);
		}
	}

	/**
	 * Resets every Mecanismo to an empty list, then routes each document. The checks run in a
	 * fixed order, so a document matching several mechanisms goes to the first one: NEOGRID, then
	 * MIGRATE, then São Paulo, otherwise ABRASF.
	 */
	private void separaNfseTiposEnvio(Collection<DocumentoFiscal> docs, Map<NFeTaskServiceImpl.Mecanismo, List<DocumentoFiscal>> mapDocs) {
		for (Mecanismo mecanismo : Mecanismo.values()) {
			mapDocs.put(mecanismo, new ArrayList<DocumentoFiscal>());
		}

		for (DocumentoFiscal doc : docs) {
			if (isNotaNeoGrid(doc)) {
				logger.debug("{} será enviada via NeoGrid.", doc);
				mapDocs.get(Mecanismo.NEOGRID).add(doc);
			} else if (isNotaMigrate(doc)) {
				logger.debug("{} será enviada via Migrate.", doc);
				mapDocs.get(Mecanismo.MIGRATE).add(doc);
			} else if (isNotaSp(doc)) {
				logger.debug("{} será enviada para a prefeitura de SP.", doc);
				mapDocs.get(Mecanismo.SP).add(doc);
			} else {
				logger.debug("{} será enviada diretamente para a prefeitura.", doc);
				mapDocs.get(Mecanismo.ABRASF).add(doc);
			}
		}
	}

	private boolean isNotaMigrate(DocumentoFiscal doc) {
		return getDocumentoFiscalBO().isNotaMigrate(doc);
	}

	private boolean isNotaNeoGrid(@SuppressWarnings("unused") DocumentoFiscal doc) {
		return false;
	}

	/**
	 * Compares the branch's city IBGE code with São Paulo's using equals, so the code must be a
	 * boxed Integer equal to COD_MUN_SP.
	 */
	private boolean isNotaSp(DocumentoFiscal doc) {
		return doc.getFilial().getEndereco().getCidade().getCodigoIBGE().equals(COD_MUN_SP);
	}

	/**
	 * Returns false only when the city's reply contains code "31" or "E89", which this code treats
	 * as meaning the note is not on file. With no messages at all it returns true. With other
	 * messages validaRetorno throws, unless every message has code "180", in which case it also
	 * returns true.
	 */
	private boolean notaJaExistePrefeitura(DocumentoFiscal doc) {
		RetornoNfse<ConsultarNfseRpsResposta> retornoNfseRps = consultaNfseNotaServico(doc);
		if (!retornoNfseRps.getMensagens().isEmpty()) {
			boolean notaNaoConsta = false;

			for (MensagemNfse mensagem : retornoNfseRps.getMensagens()) {
				notaNaoConsta |= ("31".equals(mensagem.getCodigo()) || "E89".equals(mensagem.getCodigo()));
			}

			if (notaNaoConsta) {
				return false;
			} else {
				validaRetorno(retornoNfseRps);
			}
		}

		return true;
	}

	/**
	 * Picks the NF-e or NFS-e environment configured for the first document's branch. Example:
	 * configured HOMOLOGACAO and a document stored as PRODUCAO. If the document is still CRIADA or
	 * has no status, it is switched to HOMOLOGACAO; if it was already processed, a
	 * ValidationException stops the send. Documents without an NFe or an environment are left as
	 * they are.
	 */
	private AmbienteNFe verificaAmbienteNotaEnvio(Collection<DocumentoFiscal> docs, boolean isNotaProduto) {
		Filial filial = docs.iterator().next().getFilial();
		AmbienteNFe ambienteConfigurado = (isNotaProduto ? getParametroNFe().getAmbienteNFe(filial) : getParametroNFSe().getAmbienteNFSe(filial));

		for (DocumentoFiscal doc : docs) {
			if (ambienteConfigurado != null && doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getAmbiente() != null && ambienteConfigurado != doc.getNotaFiscalEletronica().getAmbiente()) {
				if (doc.getNotaFiscalEletronica().getStatusInterno() == null || doc.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.CRIADA) {
					doc.getNotaFiscalEletronica().setAmbiente(ambienteConfigurado);
				} else {
					throw new ValidationException(MessageFormat.format("O ambiente da nota {0} não coincide com o ambiente configurado.", doc.getNumero()));
				}
			}
		}

		// Notas ainda não enviadas passam a usar o ambiente configurado.
		return ambienteConfigurado;
	}

	/**
	 * Turns city hall messages into one rejection. Code "0" becomes a generic instability message,
	 * code "180" is ignored, and every other code adds its own text. Example: messages "180" and
	 * "E10" give one error, "Rejeitado pela prefeitura: " followed by the E10 text. When any error
	 * was collected, an NFeRejeicaoException is thrown.
	 */
	private void validaRetorno(RetornoNfse<?> ret) {

		String rejeitadoPrefeitura = "Rejeitado pela prefeitura: ";

		ValidationDSL validation = new ValidationDSL();

		for (MensagemNfse msg : ret.getMensagens()) {
			if ("0".equals(msg.getCodigo())) {
				validation.erro(new StringBuilder(String.valueOf(rejeitadoPrefeitura)).append("Erro não catalogado. Os servidores da prefeitura podem estar apresentando instabilidade.").toString());
			} else if (!"180".equals(msg.getCodigo())) {
				validation.erro(new StringBuilder(String.valueOf(rejeitadoPrefeitura)).append(msg.getMensagem()).toString());
			}
		}

		if (!validation.isValid()) {
			logger.warn("Erros retornados pelo webservice: {}", validation.getMensagens());
		}

		validation.valida(NFeRejeicaoException.class);

	}

	/**
	 * Unwraps one level so the applet shows the validation message rather than its wrapper. A
	 * ValidationException is kept, one nested directly as the cause is returned, and anything else
	 * is returned unchanged.
	 */
	private Throwable preparaExcecao(Throwable e) {
		return (e instanceof ValidationException ? e : (e.getCause() instanceof ValidationException ? e.getCause() : e));
	}

	/**
	 * True only for PREFEITURA notes of a branch in São Paulo with a known address; used to tell
	 * the user that a pending note will be updated later.
	 */
	private Boolean isPrefeituraSp(DocumentoFiscal doc) {
		if (doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getTipoNotaEletronica() != null && doc.getNotaFiscalEletronica().getTipoNotaEletronica().equals(TipoNotaEletronica.PREFEITURA) && doc.getFilial().getEndereco() != null && isNotaSp(doc)) {
			return true;
		}

		return false;
	}

	/**
	 * A status that is not finalized gives a pending alert, and a finalized but unusable one gives
	 * an error. In both cases the messages go to the applet and false is returned, which blocks
	 * the e-mail. Only a finalized, usable status returns true.
	 */
	private boolean confereStatusNota(DocumentoFiscal doc) {
		StatusInternoNFe status = doc.getNotaFiscalEletronica().getStatusInterno();
		logger.debug("Status interno da nota: {}", status);

		ListaMensagens msg = new ListaMensagens();

		if (!status.isFinalizada()) {
			if (isPrefeituraSp(doc)) {
				msg.adicionarAlerta("O processamento da nota está pendente e a nota será automaticamente atualizada.");
			} else {
				msg.adicionarAlerta("O processamento da nota está pendente.");
			}
		} else if (!status.isUtilizavel()) {
			msg.adicionarErro("A nota não é utilizável.");
		}

		if (msg.contemMensagens()) {
			getComandoAppletNFeService().mensagens(msg);
			return false;
		}

		return true;
	}

	/**
	 * Builds an alert list for a failed e-mail: each SMTP send failure inside a MailSendException
	 * adds its text, a MailException adds its own messages, and the generic "generated but not
	 * e-mailed" alert is always appended. Any error while notifying the applet is only logged, so
	 * this never throws.
	 */
	private void alertaProblemaEmail(Throwable e) {

		try {
			ListaMensagens msg = new ListaMensagens();
			if (e instanceof MailSendException) {
				MailSendException mse = (MailSendException) e;
				for (Exception me : mse.getFailedMessages().values()) {
					if (me instanceof SMTPSendFailedException) {
						msg.adicionarAlerta(new StringBuilder("Problemas de comunicação com o servidor de e-mail: ").append(me.getLocalizedMessage()).toString());
					}
				}
			} else if (e instanceof MailException) {
				msg.adicionarLista(((MailException) e).getMensagens());
			}
			msg.adicionarAlerta("A nota foi gerada sem problemas, mas não foi possível enviá-la por e-mail.");

			getComandoAppletNFeService().mensagens(msg);
		} catch (Exception e2) {
			logger.error("Erro ao notificar o applet sobre o problema ocorrido.", e2);
		}
	}

	/**
	 * Cancels a batch at the user's request, with alerts on. Any failure is reported to the applet
	 * and stops the method. On success each document is reread and its cancellation e-mailed; mail
	 * failures are only logged here, with no applet alert.
	 */
	@Override
	public void cancelaNFe(Collection<DocumentoFiscal> docs, String justificativa, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa) {
		try {
			docs = cancelaNotasFiscais(docs, justificativa, cancelaPedido, true, statusCancelamentoOS, idMotivoRecusa);
		} catch (Throwable e) {
			logger.error("Erro ao cancelar as notas.", e);
			getComandoAppletNFeService().erro(e);
			return;
		}

		// Se não houve erro no serviço, envia a nota por e-mail
		logger.info("Enviando e-mail");

		for (DocumentoFiscal doc : docs) {

			try {
				doc = buscaCopiaFrescaBanco(doc);

				getNFeMailService().enviaEmailCancelamento(doc);
				getNfeGravacaoService().registraEnvioEmail(doc);
				logger.info("Nota {} {} enviada por e-mail.", doc.getSerie(), doc.getNumero());
			} catch (Throwable e) {
				logger.warn(MessageFormat.format("Erro ao enviar a nota {0} {1} por e-mail.", doc.getSerie(), doc.getNumero()), e);
			}
		}

		logger.info("Finalizando applet remoto");
		getComandoAppletNFeService().finish();

		getDisponibilizaNotaService().enviaPendentes();
	}

	/**
	 * The instance is detached first so busca returns a copy read from the database instead of the
	 * one cached in the session.
	 */
	private DocumentoFiscal buscaCopiaFrescaBanco(DocumentoFiscal doc) {
		// força a busca de uma cópia atualizada da nota no banco de dados
		getDocumentoFiscalBO().desanexa(doc);
		doc = getDocumentoFiscalBO().busca(doc);
		return doc;
	}

	/**
	 * Reloads the documents and orders service notes before product notes. The issuer comes from
	 * the first document's branch. Each document is then cancelled in turn; an exception stops the
	 * loop, so earlier documents stay cancelled. The reloaded, reordered list is returned for the
	 * caller to use.
	 */
	private Collection<DocumentoFiscal> cancelaNotasFiscais(Collection<DocumentoFiscal> docs, final String justificativa, final boolean cancelaPedido, final boolean exibeAlertas, String statusCancelamentoOS, String idMotivoRecusa) {
		docs = recarregaDocumentos(docs);
		docs = servicosPrimeiro(docs);
		Emitente emitente = new Emitente(docs.iterator().next().getFilial());
		emitente.getServicos().addAll(criaServicos(emitente));

		for (final DocumentoFiscal doc : docs) {
			cancelaDocumento(doc, emitente, justificativa, cancelaPedido, exibeAlertas, statusCancelamentoOS, idMotivoRecusa);
		}
		return docs;
	}

	/**
	 * Order within each group is kept. For example, [P1, S1, P2, S2] becomes [S1, S2, P1, P2].
	 */
	private Collection<DocumentoFiscal> servicosPrimeiro(Collection<DocumentoFiscal> docs) {
		Collection<DocumentoFiscal> notasProduto = new ArrayList<DocumentoFiscal>(docs.size());
		Collection<DocumentoFiscal> notasServico = new ArrayList<DocumentoFiscal>(docs.size());

		for (DocumentoFiscal doc : docs) {
			if (getDocumentoFiscalBO().isNotaServico(doc)) {
				notasServico.add(doc);
			} else {
				notasProduto.add(doc);
			}
		}

		docs = CollectionUtil.joinedList(notasServico, notasProduto);
		return docs;
	}

	/**
	 * Runs the local and remote cancellation of one document inside executaComTransacao. Service
	 * notes and product notes that already hold a protocol have their billing undone and are then
	 * cancelled remotely. A product note with no local protocol and no protocol at SEFAZ is
	 * cancelled only locally.
	 */
	private void cancelaDocumento(final DocumentoFiscal doc, final Emitente emitente, final String justificativa, final boolean cancelaPedido, final boolean exibeAlertas, final String statusCancelamentoOS, final String idMotivoRecusa) {
		getNfeGravacaoService().executaComTransacao(new Runnable() {
			@Override
			public void run() {
				logger.info("Preparando cancelamento da nota {} {}", doc.getSerie(), doc.getNumero());

				logger.debug("Preparando para cancelar o faturamento no banco de dados");
				boolean ehNotaServico = getDocumentoFiscalBO().isNotaServico(doc);
				boolean ehNotaProduto = !ehNotaServico;

				// Only product notes query SEFAZ here; for service notes statusNFe stays null and
				// is never read.
				RetConsSitNFe statusNFe = (ehNotaServico ? null : consultaStatusNota(doc));

				NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
				// The stored recibo field is what this code treats as the authorization protocol
				// number.
				String numeroProtocolo = nfe.getRecibo();

				if (ehNotaProduto && NullUtil.isEmpty(numeroProtocolo)) {
					getNfeGravacaoService().cancelaFaturamentoMesmaTransacao(doc, cancelaPedido, statusCancelamentoOS, idMotivoRecusa);
					if (NullUtil.isEmpty(statusNFe.getNProt())) {
						logger.info("Esta nota não possui número de protocolo. Sendo assim a mesma será cancelada apenas localmente.");
					}
				} else {
					getNfeGravacaoService().cancelaFaturamentoMesmaTransacao(doc, cancelaPedido, statusCancelamentoOS, idMotivoRecusa);
				}

				if (ehNotaServico) {
					logger.debug("Preparando para cancelar a nota fiscal na prefeitura");
					cancelaDocumentoPrefeitura(doc, emitente, justificativa);
				} else {
					logger.debug("Preparando para cancelar a nota fiscal na SEFAZ");
					if (NullUtil.isEmpty(numeroProtocolo) && NullUtil.isEmpty(statusNFe.getNProt())) {
						ListaMensagens msg = new ListaMensagens();
						msg.adicionarAlerta("Esta nota não possui número de protocolo. Sendo assim a mesma será cancelada apenas localmente.");
						if (exibeAlertas) {
							getComandoAppletNFeService().mensagens(msg);
						}
					} else {
						cancelaDocumentoSefaz(doc, emitente, justificativa, exibeAlertas);
					}
				}
			}
		});
	}

	/**
	 * Routes the cancellation by the same criteria used for sending, but checks MIGRATE before
	 * NEOGRID; São Paulo notes use their own layout and the rest go through the ABRASF request.
	 */
	private void cancelaDocumentoPrefeitura(DocumentoFiscal doc, Emitente emitente, String justificativa) {
		if (isNotaMigrate(doc)) {
			cancelaDocumentoMigratePrefeitura(doc, emitente, justificativa);
		} else if (isNotaNeoGrid(doc)) {
			cancelaDocumentoNeoGridPrefeitura(doc, emitente, justificativa);
		} else if (isNotaSp(doc)) {
			cancelaDocumentoDiretoSP(doc, emitente, justificativa);
		} else {
			cancelaDocumentoDiretoPrefeitura(doc, emitente, justificativa);
		}
	}

	/**
	 * Builds a São Paulo PedidoCancelamentoNFe for one note, signs the cancellation key string
	 * with the certificate, signs the XML, sends it, and validates the reply before recording it.
	 * A rejected cancellation therefore throws before anything is stored.
	 */
	private void cancelaDocumentoDiretoSP(DocumentoFiscal doc, Emitente emitente, String justificativa) {
		logger.info("Montando o XML do cancelamento");
		// A single-element list reuses the environment check used for sending, which throws if a
		// processed note disagrees with the configured environment.
		AmbienteNFe ambiente = verificaAmbienteNotaEnvio(CollectionUtil.listOf(doc), false);
		TpAmb tpAmb = TpAmb.valueOf(ambiente.name());

		ObjectFactory factory = new ObjectFactory();
		PedidoCancelamentoNFe cancelamento = factory.createPedidoCancelamentoNFe();
		cancelamento.setCabecalho(factory.createPedidoCancelamentoNFeCabecalho());
		cancelamento.getCabecalho().setCPFCNPJRemetente(factory.createTpCPFCNPJ());
		cancelamento.getCabecalho().setVersao(1L);
		cancelamento.getCabecalho().getCPFCNPJRemetente().setCNPJ(((Juridica) doc.getFilial().getTipoPessoa()).getCnpj());
		cancelamento.getCabecalho().setTransacao(false);

		PedidoCancelamentoNFe.Detalhe detalhe = factory.createPedidoCancelamentoNFeDetalhe();
		detalhe.setChaveNFe(factory.createTpChaveNFe());
		// The note number is parsed from the stored recibo; when there is no note or recibo it is
		// 0. A non-numeric recibo throws NumberFormatException.
		detalhe.getChaveNFe().setNumeroNFe(doc != null && doc.getNotaFiscalEletronica() != null && !NullUtil.isEmpty(doc.getNotaFiscalEletronica().getRecibo()) ? Long.parseLong(doc.getNotaFiscalEletronica().getRecibo()) : 0L);
		detalhe.getChaveNFe().setInscricaoPrestador(inscricaoPrestador(doc));

		StringBuilder assinaturaCancelamento = new StringBuilder();
		// The signed text is the registration padded to 8 digits followed by the note number
		// padded to 12. For example, registration 1234567 and note 45 give "01234567000000000045".
		assinaturaCancelamento.append(StringUtil.padLeft(String.valueOf(detalhe.getChaveNFe().getInscricaoPrestador()), 8, '0'));
		assinaturaCancelamento.append(StringUtil.padLeft(String.valueOf(detalhe.getChaveNFe().getNumeroNFe()), 12, '0'));

		byte[] assinaturaX509 = getNfseComunicacaoService().assinaRps(assinaturaCancelamento.toString().getBytes());
		detalhe.setAssinaturaCancelamento(assinaturaX509);
		cancelamento.getDetalhe().add(detalhe);

		// The city comes from the issuer's IBGE code and selects the endpoint and XML format for
		// the São Paulo layout.
		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(emitente.getCodigoIBGE());

		Document xmlCancelamento = getNfseXmlService().marshal(cancelamento, municipio);

		logger.info("Assinando o XML do cancelamento");
		Document xmlCancelamentoAssinado = getNfseComunicacaoService().assinaCancelamentoSp(xmlCancelamento);

		logger.info("Requisitando o cancelamento");
		RetornoNfse<RetornoCancelamentoNFe> retCancelamento = getNfseComunicacaoService().cancelarNfseSp(xmlCancelamentoAssinado, municipio, tpAmb);

		logger.info("Tratando o retorno do cancelamento");
		NFeLogUtil.traceDump(logger, "Retorno do cancelamento", retCancelamento);

		validaRetorno(retCancelamento);

		logger.info("Armazenando o retorno do cancelamento");
		getNfseGravacaoService().gravacaoRetornoCancelamentoNfseSp(doc, retCancelamento, justificativa);
	}

	/**
	 * Parses the branch's municipal registration as a number, or returns 0 when there is no
	 * document or branch. A registration with non-digits throws NumberFormatException.
	 */
	private long inscricaoPrestador(DocumentoFiscal doc) {
		return doc != null && doc.getFilial() != null ? Long.parseLong(((Juridica) doc.getFilial().getTipoPessoa()).getInscricaoMunicipal()) : 0L;
	}

	/**
	 * Cancels a note through the ABRASF layout. The stored access key is required and is used as
	 * the NFS-e number. The reply is validated unless it says the note is already cancelled, and
	 * is recorded in either case.
	 */
	private void cancelaDocumentoDiretoPrefeitura(DocumentoFiscal doc, Emitente emitente, String justificativa) {
		logger.info("Montando o XML do cancelamento");
		String chaveAcesso = doc.getNotaFiscalEletronica().getChaveAcesso();

		// Stops early with a readable message, because the BigInteger conversion below needs a
		// non-empty numeric key.
		new ValidationDSL().falso(
				"A chave de acesso da NFSe está em branco. É provável que tenha ocorrido algum problema ao recebê-la da prefeitura.\n"
						+ "Recomenda-se ir na tela de gestão de notas para consultar o status ou reenviá-la.", NullUtil.isEmpty(chaveAcesso)).valida();

		CancelarNfseEnvio canc = new CancelarNfseEnvio();
		canc.setPedido(new TcPedidoCancelamento());
		canc.getPedido().setInfPedidoCancelamento(new TcInfPedidoCancelamento());
		canc.getPedido().getInfPedidoCancelamento().setIdentificacaoNfse(new TcIdentificacaoNfse());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setCpfCnpj(new TcCpfCnpj());

		canc.getPedido().getInfPedidoCancelamento().setId("teste.integ");
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setNumero(NullUtil.isEmpty(chaveAcesso) ? null : new BigInteger(chaveAcesso));
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().setCnpj(emitente.getCNPJ());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setInscricaoMunicipal(emitente.getInscricaoMunicipal());
		canc.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().setCodigoMunicipio(emitente.getCodigoIBGE());
		canc.getPedido().getInfPedidoCancelamento().setCodigoCancelamento((byte) 2);
		MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(emitente.getCodigoIBGE());
		Document xmlCancelamento = getNfseXmlService().marshal(canc, municipio);

		logger.info("Assinando o XML do cancelamento");
		Document xmlCancelamentoAssinado = getNfseComunicacaoService().assinaCancelamento(xmlCancelamento);
		logger.info("Requisitando o cancelamento");

		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		// The environment comes from the note itself rather than the current parameters, so a note
		// is always cancelled in the environment where it was issued.
		TpAmb ambiente = TpAmb.valueOf(nfe.getAmbiente().name());

		RetornoNfse<CancelarNfseResposta> retCancelamento = getNfseComunicacaoService().cancelarNfseEnvio(xmlCancelamentoAssinado, municipio, ambiente);

		logger.info("Tratando o retorno do cancelamento");
		NFeLogUtil.traceDump(logger, "Retorno do cancelamento", retCancelamento);

		// Code "E79" in any message turns the failure into an alert, so the note is still
		// cancelled locally.
		boolean jaCancelado = false;

		// tratamento para códigos específicos de aviso de cancelamento
		for (MensagemNfse mensagem : retCancelamento.getMensagens()) {
			// E79 nota fiscal ja cancelada
			jaCancelado |= "E79".equals(mensagem.getCodigo());
		}

		if (jaCancelado) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarAlerta("A nota já está cancelada na prefeitura. O cancelamento será realizado somente no sistema.");
			getComandoAppletNFeService().mensagens(msg);
		} else {
			validaRetorno(retCancelamento);
		}

		logger.info("Armazenando o retorno do cancelamento");
		// The reply is recorded in both the already-cancelled and the validated case.
		getNfseGravacaoService().gravacaoRetornoCancelamentoNfse(doc, retCancelamento, justificativa);
	}

	/**
	 * Cancels through the NEOGRID queue. The latest processed-return date is captured before
	 * sending, the cancellation is enqueued on queue 1, and the method polls until a newer return
	 * date appears. If the note is not CANCELADA afterwards, a ValidationDSL chain throws the most
	 * specific reason available.
	 */
	private void cancelaDocumentoNeoGridPrefeitura(DocumentoFiscal doc, Emitente emitente, String justificativa) {
		logger.info("Gerando o XML de cancelamento");
		com.ats.neogrid.binding.v2.G2KA g2ka = getNeoGridXmlService().montaCancelamento(doc, justificativa);
		Document xml = getNeoGridXmlService().marshal(g2ka);

		logger.debug("Data do último retorno processado.");
		// Captured before sending, so the polling can tell a new reply from one already processed.
		final Date dataRetornoAnterior = getRetornoNeoGridBO().ultimaDataProcessamentoRetornoNota(doc.getId());

		logger.info("Comunicando com o sistema da NeoGrid.");

		int numeroFila = 1;
		try {
			getNeoGridIntegracaoWebservice().enviarCancelamentoFormatoXML(numeroFila, XMLUtil.toStringGenerico(xml));
			logger.debug("Documento enfileirado.");
			// The cancellation XML is recorded only after a successful enqueue.
			getNeoGridGravacaoService().gravacaoXmlCancelamento(doc, xml);
		} catch (WebServiceException e) {
			throw new NFeValidationException("Ocorreu um problema ao comunicar com o webservice da NeoGrid.", e);
		} catch (FilaNotFoundException_Exception e) {
			throw new NFeValidationException(MessageFormat.format("Fila nº {0} não encontrada.", numeroFila), e);
		}

		logger.info("Aguardando o retorno da NeoGrid.");

		final long idNota = doc.getId();
		FunctionUtil.aguardaSegundos(1);
		// Polls with the arguments 40 and 5 after a one-second wait. Each attempt reads the latest
		// return date for the note.
		Date dataRetornoCancelamento = FunctionUtil.tentaMultiplasVezes(new Supplier<Date>() {
			private int numeroTentativa;

			@Override
			public Date get() {
				logger.debug("Verificando status da nota de id={}; tentativa nº {}.", idNota, numeroTentativa++);
				return getRetornoNeoGridBO().ultimaDataProcessamentoRetornoNota(idNota);
			}
		}, new Predicate<Date>() {
			public boolean apply(Date data) {
				// A reply counts as new when a date exists and either there was none before or it
				// is later. Example: previous 10:00, current 10:02 is accepted; current 10:00
				// keeps waiting.
				if (data != null && (dataRetornoAnterior == null || data.after(dataRetornoAnterior))) {
					return true;
				}
				logger.debug("Nota {} ainda não foi cancelada...", idNota);
				return false;
			}
		}, 40, 5);

		logger.debug("Data da nota de id={}: {}", idNota, dataRetornoCancelamento);
		StatusInternoNFe statusFinal = getDocumentoFiscalBO().statusDocumento(idNota);

		logger.debug("Status da nota de id={}: {}", idNota, statusFinal);

		if (statusFinal != StatusInternoNFe.CANCELADA) {
			logger.warn("O status da nota não é {}: {}", StatusInternoNFe.CANCELADA, statusFinal);
			RetornoNeoGrid ultimoRetorno = getRetornoNeoGridBO().ultimoRetornoNota(idNota);
			// The last stored return is unmarshalled so that, for a RetornoCancelamento, its
			// motivo can be shown instead of the generic message field.
			Object dadoRetorno = (ultimoRetorno == null ? null : getNeoGridXmlService().unmarshal(XMLUtil.toDocument(ultimoRetorno.getConteudo())));
			String mensagemRetorno = StringUtil.coalesce(dadoRetorno instanceof RetornoCancelamento ? ((RetornoCancelamento) dadoRetorno).getMotivo() : null, ultimoRetorno.getMensagem());

			// Each valida throws at the first failing rule. First, no new reply at all. Then, a
			// non-empty message from a reply newer than the previous one. Otherwise a generic
			// error.
			new ValidationDSL().falso("O sistema NeoGrid ainda não retornou a resposta do cancelamento.", dataRetornoCancelamento == null || dataRetornoCancelamento.equals(dataRetornoAnterior))
					.valida()
					.falso(mensagemRetorno, !NullUtil.isEmpty(mensagemRetorno) && ultimoRetorno.getDataHoraRetorno().after(dataRetornoAnterior)).valida()
					.erro("Ocorreu algum problema ao cancelar a nota.").valida();
		}
	}

	/**
	 * Cancels through the MIGRATE mechanism. A justification is required, the cancellation XML is
	 * recorded before the call, the reply is recorded, and then the method waits while the note
	 * remains in processing.
	 */
	private void cancelaDocumentoMigratePrefeitura(DocumentoFiscal doc, @SuppressWarnings("unused") Emitente emitente, String justificativa) {
		new ValidationDSL().naoVazio("justificativa", justificativa).valida();

		logger.info("Gerando o XML de cancelamento");
		EnvioEvento cancelamento = getMigrateXmlService().montaCancelamento((DocumentoSaida) doc, justificativa);
		String xmlCancelamento = getMigrateXmlService().paraString(cancelamento);

		getMigrateGravacaoService().gravacaoXmlCancelamento(doc, xmlCancelamento);

		logger.info("Invocando o cancelamento na Migrate.");
		RecepcaoExecuteResponse retorno = getMigrateComunicacaoService().comunica(xmlCancelamento, "", doc.getFilial());
		logger.info("Retorno do cancelamento: {}", XMLUtil.toJaxbStringGenerico(retorno));
		getMigrateGravacaoService().gravacaoXmlRetornoCancelamento(doc, retorno);

		logger.debug("Conferindo se o cancelamento está em processamento.");
		aguardaProcessamentoMigrate(doc);
	}

	/**
	 * Clears PIS/COFINS/CSLL withholding for each service sales note in the collection. Each
	 * linked retention note loses its withheld flag, and the note itself loses its links, flag and
	 * all six withheld amounts. Product notes and other document types are skipped, and a null
	 * collection is treated as empty.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void cancelaRetencaoEmLote(final Collection<DocumentoFiscal> notas) {
		for (DocumentoFiscal nota : NullUtil.collectionNotNull(notas)) {
			// ignora as de produto
			if (nota instanceof DocumentoSaida && getDocumentoFiscalBO().isNotaServico(nota)) {
				// Reloaded so the retention collection can be initialized and changed on a managed
				// copy.
				DocumentoSaida pojo = getDocumentoSaidaBO().busca((DocumentoSaida) nota);

				// inicializa a coleção de notas de retenção
				PersistentUtil.inicializa(pojo.getNotasRetencaoPisCofinsCsll());

				Collection<DocumentoSaida> docs = pojo.getNotasRetencaoPisCofinsCsll();

				// Each linked note is saved as soon as its flag is cleared, before the main note
				// is saved and flushed.
				for (DocumentoSaida doc : NullUtil.collectionNotNull(docs)) {

					doc.setPisCofinsCsllRetidoFonte(false);
					getDocumentoSaidaBO().salvaNFe(doc);
				}

				pojo.setNotasRetencaoPisCofinsCsll(null);
				pojo.setPisCofinsCsllRetidoFonte(false);
				pojo.getValorNF().getPis().setValorRetido(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCofins().setValorRetido(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCsll().setValorRetido(BigDecimalUtil.ZERO);
				pojo.getValorNF().getPis().setValorRetidoOutrasNotas(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCofins().setValorRetidoOutrasNotas(BigDecimalUtil.ZERO);
				pojo.getValorNF().getCsll().setValorRetidoOutrasNotas(BigDecimalUtil.ZERO);

				getDocumentoSaidaBO().salvaNFe(pojo);
				((FlushingBO) getDocumentoSaidaBO()).flush();
			}
		}
	}

	/**
	 * Cancels a product note at SEFAZ. The note's current status is consulted first. If it is
	 * already cancelled ("101") or unknown to SEFAZ ("217"), as the map texts say, the
	 * consultation is recorded as the cancellation result. Otherwise a cancellation event is
	 * built, sent and validated, then its return is recorded.
	 */
	private void cancelaDocumentoSefaz(DocumentoFiscal doc, Emitente emitente, String justificativa, final boolean exibeAlertas) {

		logger.debug("Conferindo o status da nota");
		RetConsSitNFe status = consultaStatusNota(doc);
		logger.info("Status da nota: {} {}; principal: {} {}", status.getCStat(), status.getXMotivo(), status.getCStatPrincipal(), status.getXMotivoPrincipal());

		Map<String, String> statusQueDispensamCancelamento = new MapBuilder().put("101", "A nota já está cancelada na SEFAZ")
				.put("217", "A nota não consta na SEFAZ").getMap();

		if (statusQueDispensamCancelamento.containsKey(status.getCStatPrincipal())) {
			String alerta = MessageFormat.format("{0}. O cancelamento será realizado somente no sistema.", statusQueDispensamCancelamento.get(status.getCStatPrincipal()));

			// With alerts on, the user sees why no request was sent; in the automatic rollback of
			// enviaNFe alerts are off and the text is only logged.
			if (exibeAlertas) {
				ListaMensagens msg = new ListaMensagens().adicionarAlerta(alerta);
				getComandoAppletNFeService().mensagens(msg);
			} else {
				logger.warn(alerta);
			}
			logger.info("Gravando o retorno");
			getNfeGravacaoService().gravacaoRetornoCancelamento(doc, status, justificativa);
		} else {

			logger.info("Montando o XML do cancelamento");

			NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
			TpAmb ambiente = TpAmb.valueOf(nfe.getAmbiente().name());
			String numeroProtocolo = nfe.getRecibo();

			// When no protocol is stored locally, the one SEFAZ reports is adopted and saved on
			// the note. The cancellation only proceeds when a protocol is known.
			if (NullUtil.isEmpty(numeroProtocolo)) {
				if (NullUtil.isEmpty(status.getNProt())) {
					throw new ValidationException("Esta nota não possui número de protocolo. Não será possível cancelá-la.");
				}

				logger.warn("A nota não possui o protocolo informado, mas o protocolo consta na SEFAZ. O protocolo será alterado para {}.", status.getNProt());
				numeroProtocolo = status.getNProt();
				nfe.setRecibo(numeroProtocolo);
			}

			ProtNFe protNFe = new ProtNFe(emitente);
			protNFe.setChNFe(nfe.getChaveAcesso());
			protNFe.setTpAmb(ambiente);
			protNFe.setNProt(numeroProtocolo);
			Date dtRecibo = new Date();

			// The event date must not come before the authorization date. Example: recibo 10:05:00
			// and current time 10:04:30 give an event date of 10:06:00. The loop runs at most once
			// because the new value is already after the recibo.
			if (nfe.getDataHoraRecibo() != null) {
				// Garante que a data do evento não seja anterior à data do recibo.
				while (nfe.getDataHoraRecibo().after(dtRecibo)) {
					dtRecibo = new Date(nfe.getDataHoraRecibo().getTime() + (60 * 1000));
				}
			}

			// The event is sent with sequence 1.
			Document xml = getNfeXmlService().montaXmlCancelamento(protNFe, justificativa, 1, dtRecibo);

			logger.info("Requisitando o cancelamento");
			RetEnvEvento ret = getNfeComunicacaoService().nfeRecepcaoEvento(xml, emitente, ambiente, TipoEventoNFE.CANCELAMENTO);

			logger.info("Tratando o retorno");
			NFeLogUtil.traceDump(logger, "Retorno do cancelamento", ret);

			// Return "420" is treated as already cancelled and skips validation. Otherwise each
			// event is checked, and event code "494" is logged and accepted as a normal
			// cancellation, as the log text says.
			if (!"420".equals(ret.getCStat())) {
				// Valida o retorno, ignorando os eventos com código 494
				ValidationDSL validation = new ValidationDSL();

				validation.falso(formataRetorno(ret), isRejeitado(ret));

				for (RetEvento retEnv : NullUtil.setNotNull(ret.getRetEventos())) {
					if ("494".equals(retEnv.getInfEvento().getCStat())) {
						logger.warn("A nota {} {} já não existe na receita. O cancelamento será realizado de forma normal.", doc.getSerie(), doc.getNumero());
					} else {
						validation.falso(formataRetorno(retEnv.getInfEvento()), isRejeitado(retEnv.getInfEvento()));
					}
				}

				validation.valida(NFeRejeicaoException.class);
			} else {
				logger.warn("A nota {} {} já está cancelada no serviço da receita.", doc.getSerie(), doc.getNumero());
			}

			logger.info("Gravando o retorno");
			// The return is recorded after validation, so a rejected cancellation throws first and
			// is not stored.
			getNfeGravacaoService().gravacaoRetornoCancelamento(doc, ret, justificativa);
		}
	}

	/**
	 * Sends a correction letter (CC-e) for each note. The letter with the highest sequence number
	 * is sent, with the count of letters on the note as the event sequence. The first returned
	 * event is copied back onto that letter, and every document is saved. Then notes whose latest
	 * letter has code "135" are e-mailed. Any failure before the e-mail step is reported to the
	 * applet and ends the method.
	 */
	@Override
	public void registroCartaCorrecao(Collection<DocumentoFiscal> docs) {
		try {
			docs = recarregaDocumentos(docs);
			Emitente emitente = new Emitente(docs.iterator().next().getFilial());
			emitente.getServicos().addAll(criaServicos(emitente));

			List<CartaCorrecao> listaCartas = new ArrayList<CartaCorrecao>();

			for (DocumentoFiscal doc : docs) {
				logger.info("Preparando envio de carta correção da nota fiscal {} {}", doc.getSerie(), doc.getNumero());

				logger.info("Montando o XML da CC-e.");

				NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
				TpAmb ambiente = TpAmb.valueOf(nfe.getAmbiente().name());
				ProtNFe protNFe = new ProtNFe(emitente);
				protNFe.setChNFe(nfe.getChaveAcesso());
				protNFe.setTpAmb(ambiente);
				protNFe.setNProt(nfe.getRecibo());

				CartaCorrecao cartaCorrecao = null;
				// Keeps the letter with the highest sequence number. For example, letters 1, 3 and
				// 2 select letter 3.
				for (CartaCorrecao carta : nfe.getCartaCorrecao()) {
					if (cartaCorrecao != null) {
						if (carta.getSequencial() > cartaCorrecao.getSequencial()) {
							cartaCorrecao = carta;
						}
					} else {
						cartaCorrecao = carta;
					}
				}

				// The sequence passed is the number of letters attached to the note; for example,
				// three letters give 3.
				Document xml = getNfeXmlService().montaXmlCartaCorrecao(protNFe, cartaCorrecao.getTextoCorrecao(), nfe.getCartaCorrecao().size());
				Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(xml);

				logger.info("Enviando a carta de correção.");
				RetEnvEvento ret = getNfeComunicacaoService().nfeRecepcaoEvento(xml, emitente, ambiente, TipoEventoNFE.CARTA_CORRECAO);

				logger.info("Tratando o retorno");
				NFeLogUtil.traceDump(logger, "Retorno da carta de correção.", ret);

				// A transient letter carries the return fields until they are copied onto the
				// persistent letter below.
				CartaCorrecao carta = new CartaCorrecao();

				// Only the first returned event is read.
				for (RetEvento reteven : ret.getRetEventos()) {
					carta.setCodigoStatus(reteven.getInfEvento().getCStat());
					carta.setStatus(reteven.getInfEvento().getXMotivo());
					carta.setProtocolo(reteven.getInfEvento().getNProt());
					break;
				}

				XmlNFe xmlNFe = new XmlNFe();
				XmlRetEnvieCCe xmlRec = new XmlRetEnvieCCe();
				xmlRec.setDocXml(ret.getXmlRecebido());
				xmlNFe.setRetEnvieCCe(xmlRec);
				XmlCCeAssinada xmlCCe = new XmlCCeAssinada();
				xmlCCe.setDocXml(XMLUtil.toString(docAssinado));
				xmlNFe.setCceAsssinada(xmlCCe);
				carta.setXmlNFe(xmlNFe);
				// The document id is stored so the results can be matched back to their document
				// in the loop below.
				carta.setDocumento(doc.getId());
				listaCartas.add(carta);
			}

			if (listaCartas.size() > 0) {
				for (CartaCorrecao c : listaCartas) {
					for (DocumentoFiscal doc : docs) {
						if (doc.getId().equals(c.getDocumento())) {
							// The results are copied onto the letter with the highest sequence
							// number, the same one that was sent.
							int sequencia = devolveSequenciaUltimaCCe(doc.getNotaFiscalEletronica().getCartaCorrecao());

							// Any non-empty status code marks the note as having sent a correction
							// letter, whether the event was accepted or not.
							if (!c.getCodigoStatus().isEmpty()) {
								doc.getNotaFiscalEletronica().setEnviouCartaCorrecao(true);
							}

							for (CartaCorrecao cce : doc.getNotaFiscalEletronica().getCartaCorrecao()) {
								if (cce.getSequencial() == sequencia) {
									cce.setCodigoStatus(c.getCodigoStatus());
									cce.setStatus(c.getStatus());
									cce.setProtocolo(c.getProtocolo());
									cce.setXmlNFe(c.getXmlNFe());
									break;
								}
							}

							break;
						}
					}
				}

				// Every reloaded document is saved, including any not matched to a result.
				for (DocumentoFiscal doc : docs) {
					getNfeGravacaoService().gravaDocumentoFiscal(doc);
				}
			}
		} catch (Throwable e) {
			logger.error("Erro ao cancelar as notas.", e);
			getComandoAppletNFeService().erro(e);
			return;
		}

		// Se não houve erro, envia a carta de correção por e-mail
		logger.info("Enviando e-mail");

		// Each note is reread and e-mailed only when its latest letter has code "135". The letter
		// is then flagged as e-mailed and the note saved. Failures are only logged.
		for (DocumentoFiscal doc : docs) {

			try {
				doc = buscaCopiaFrescaBanco(doc);

				int sequencia = devolveSequenciaUltimaCCe(doc.getNotaFiscalEletronica().getCartaCorrecao());

				CartaCorrecao ultimaCartaEnviada = null;

				for (CartaCorrecao c : doc.getNotaFiscalEletronica().getCartaCorrecao()) {
					if (c.getSequencial() == sequencia) {
						ultimaCartaEnviada = c;
					}
				}

				if (ultimaCartaEnviada == null || !NullUtil.stringNotNull(ultimaCartaEnviada.getCodigoStatus()).equals("135")) {
					continue;
				}

				getNFeMailService().enviaEmailCartaCorrecao(doc);
				logger.info("Carta correcao {} {} enviada por e-mail.", doc.getSerie(), doc.getNumero());

				ultimaCartaEnviada.setEnviouEmail(true);
				getNfeGravacaoService().gravaDocumentoFiscal(doc);

			} catch (Throwable e) {
				logger.warn(MessageFormat.format("Erro ao enviar a nota {0} {1} por e-mail.", doc.getSerie(), doc.getNumero()), e);
			}
		}

		logger.info("Finalizando applet remoto");
		getComandoAppletNFeService().finish();
	}

	/**
	 * Voids a range of note numbers at SEFAZ for one branch and series, copies CNPJ, status,
	 * model, reason and protocol from the reply into the relation, and saves it. Any failure is
	 * reported to the applet and skips finish.
	 */
	@Override
	public void inutilizaNumeroNFe(RelacaoNumeroInutilizado relacao, Filial filial) {
		try {
			Emitente emitente = new Emitente(filial);
			emitente.getServicos().addAll(criaServicos(emitente));

			logger.info("Preparando envio de relação de número de nota inutilizado.");
			logger.info("Montando o XML da inutilização de nota.");

			// The environment is the branch's current NF-e setting, converted through its text
			// form.
			TpAmb ambiente = TpAmb.valueOf(getParametroNFe().getAmbienteNFe(filial).toString());

			JNFeSerie serie = new JNFeSerie(emitente, String.valueOf(relacao.getSerie()));
			Document xml = getNfeXmlService().montaXmlInutilizacao(serie, ambiente, relacao.getAno(), relacao.getnNFIni(), relacao.getnNFFin(), relacao.getMotivo());
			getNfeComunicacaoService().nfeAssinaturaLote(xml);

			logger.info("Enviando a inutilização.");
			RetInutNFe ret = getNfeComunicacaoService().nfeInutilizacaoNF(xml, emitente, ambiente);

			logger.info("Tratando o retorno");
			NFeLogUtil.traceDump(logger, "Retorno da inutilizacao.", ret);

			relacao.setCNPJ(ret.getCNPJ());
			// The status code is stored as an int, so a non-numeric cStat throws
			// NumberFormatException.
			relacao.setcStat(Integer.parseInt(ret.getCStat()));
			relacao.setMod(ret.getMod());
			relacao.setxMotivo(ret.getXMotivo());
			relacao.setProtocolo(ret.getNProt());

			getNfeGravacaoService().gravaRetornoInutilizacao(relacao);
		} catch (Throwable e) {
			logger.error("Erro ao inutilizar o intervalo informado de notas.", e);
			getComandoAppletNFeService().erro(e);
			return;
		}

		logger.info("Finalizando applet remoto");
		getComandoAppletNFeService().finish();
	}

	/**
	 * Returns the highest sequence number in the set, or 0 when it is empty. For example, {2, 5,
	 * 4} gives 5.
	 */
	private int devolveSequenciaUltimaCCe(Set<CartaCorrecao> cartas) {
		int sequencia = 0;

		for (CartaCorrecao cce : cartas) {
			if (sequencia == 0) {
				sequencia = cce.getSequencial();
			} else if (sequencia < cce.getSequencial()) {
				sequencia = cce.getSequencial();
			}
		}

		return sequencia;
	}

	/**
	 * Only forwards the request to the applet command service.
	 */
	@Override
	public void configuraCertificado() {
		logger.info("Invocando a configuração do certificado.");
		getComandoAppletNFeService().configuraCertificado();
	}

	/**
	 * Returns a new list, in the same order, of fresh database copies, each one detached and
	 * reloaded. A null entry or a document missing from the database throws
	 * InvalidParameterException, so callers never work with a partially reloaded batch.
	 */
	private Collection<DocumentoFiscal> recarregaDocumentos(Collection<DocumentoFiscal> docs) {
		// recarrega os documentos a partir do banco de dados
		Collection<DocumentoFiscal> oldDocs = docs;
		docs = new ArrayList<DocumentoFiscal>();

		for (DocumentoFiscal doc : oldDocs) {
			if (doc == null) {
				throw new InvalidParameterException("Erro interno: foi informado um documento nulo.");
			}

			getDocumentoFiscalBO().desanexa(doc);

			DocumentoFiscal docCarregado = getDocumentoFiscalBO().busca(doc);

			if (docCarregado == null) {
				throw new InvalidParameterException(MessageFormat.format("Erro interno: o documento informado não consta do banco de dados: id={0} número={1} série={2}",
						doc.getId(), doc.getNumero(), doc.getSerie()));
			}

			docs.add(docCarregado);
		}

		return docs;
	}

	/**
	 * Refreshes one document's status. A sales document with a signed NF-e XML is queried at
	 * SEFAZ. Otherwise it is treated as a service note and queried by the São Paulo, MIGRATE or
	 * ABRASF route, after which a remote cancellation is mirrored locally. If no sales document
	 * has that id, a DocumentoProprioEntrada with the same id is tried. The applet is finished on
	 * success and told the error otherwise; a null id just finishes.
	 */
	@Override
	public void atualizaStatusNFeWebService(Long idDocSaida) {
		try {
			if (idDocSaida != null) {
				DocumentoSaida doc = getDocumentoSaidaBO().buscaPeloId(idDocSaida);
				if (doc != null) {
					MunicipioNfse municipio = MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE());
					Boolean nfe = (doc.getNotaFiscalEletronica().getXmlNFe() != null && doc.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada() != null);

					if (nfe) {
						atualizaStatusNFe(doc);
					} else {
						if (municipio == MunicipioNfse.SAO_PAULO) {
							atualizaStatusNFSeSP(doc);
							// After the São Paulo refresh, a note with code "100" that has not
							// been e-mailed yet is mailed now.
							if (doc.getNotaFiscalEletronica() != null && !NullUtil.booleanNotNull(doc.getNotaFiscalEletronica().getEnviouEmail()) && doc.getNotaFiscalEletronica().getCodigoStatus().equals("100")) {
								disparaEnvioEmail(doc);
							}
						} else if (isNotaMigrate(doc)) {
							atualizaStatusNFSeMigrate(doc);
						} else {
							atualizaStatusNFSe(doc);
						}
					}
					cancelaSeStatusPedir(doc);
				} else {
					DocumentoProprioEntrada docProEntrada = getDocumentoProprioEntradaBO().buscaPeloId(idDocSaida);
					if (docProEntrada != null) {
						atualizaStatusDevolucaoNFe(docProEntrada);
					}
				}
			}

			getComandoAppletNFeService().finish();
		} catch (Throwable e) {
			logger.error("Erro ao atualizar o status da nota.", e);
			getComandoAppletNFeService().erro(e);
		}
	}

	/**
	 * Mirrors a remote cancellation locally when the note's status is CANCELADA but the document
	 * is not cancelled yet. A failure is reported to the applet but not rethrown.
	 */
	private void cancelaSeStatusPedir(DocumentoSaida doc) {
		// Cancela nota localmente, caso ela tenha sido cancelada na SEFAZ ou na
		// prefeitura, mas ainda não esteja cancelada
		if (doc.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.CANCELADA && !doc.isCancelada()) {
			logger.info("Nota {} {} está cancelada na SEFAZ/Prefeitura, mas não está cancelada localmente. Será realizado o cancelamento da mesma...", doc.getSerie(), doc.getNumero());
			try {
				getNfeGravacaoService().cancelaFaturamento(doc, false);
				logger.info("Nota cancelada com sucesso.");
			} catch (Throwable e2) {
				logger.error("Erro ao cancelar o faturamento da nota.", e2);
				getComandoAppletNFeService().erro(e2);
			}
		}
	}

	/**
	 * Updates status code, reason, protocol and received XML only when SEFAZ returns a code
	 * different from the stored one; an equal code writes nothing.
	 */
	private void atualizaStatusDevolucaoNFe(DocumentoProprioEntrada docProEntrada) {
		RetConsSitNFe retorno = consultaStatusNotaDevolucao(docProEntrada);
		if (!docProEntrada.getNotaFiscalEletronica().getCodigoStatus().equals(retorno.getCStat())) {
			docProEntrada.getNotaFiscalEletronica().setCodigoStatus(retorno.getCStat());
			docProEntrada.getNotaFiscalEletronica().setStatus(retorno.getXMotivo());
			docProEntrada.getNotaFiscalEletronica().setRecibo(retorno.getNProt());

			XmlRetEnviNFe xmlRecebido = new XmlRetEnviNFe();
			xmlRecebido.setDocXml(retorno.getXmlRecebido());

			docProEntrada.getNotaFiscalEletronica().getXmlNFe().setRetEnviNFe(xmlRecebido);
			nfeGravacaoService.gravaDocumentoProprioEntradaStatus(docProEntrada);
		}

	}

	/**
	 * Mails one authorized note and records the sending; a failure is logged and turned into an
	 * applet alert instead of being thrown.
	 */
	private void disparaEnvioEmail(DocumentoFiscal doc) {
		try {
			getNFeMailService().enviaEmail(doc);
			getNfeGravacaoService().registraEnvioEmail(doc);
			logger.info("Nota {} {} enviada por e-mail.", doc.getSerie(), doc.getNumero());
		} catch (Throwable e) {
			logger.warn(MessageFormat.format("Erro ao enviar a nota {0} {1} por e-mail.", doc.getSerie(), doc.getNumero()), e);
			alertaProblemaEmail(e);
		}
	}

	/**
	 * A note without correction letters gets code, reason, protocol and received XML replaced when
	 * SEFAZ reports a different code. A note with letters only takes the protocol, keeping its
	 * stored status and XML.
	 */
	private void atualizaStatusNFe(DocumentoSaida doc) {
		RetConsSitNFe retorno = consultaStatusNota(doc);
		if (doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getCartaCorrecao().size() <= 0) {
			if (!doc.getNotaFiscalEletronica().getCodigoStatus().equals(retorno.getCStat())) {
				doc.getNotaFiscalEletronica().setCodigoStatus(retorno.getCStat());
				doc.getNotaFiscalEletronica().setStatus(retorno.getXMotivo());
				doc.getNotaFiscalEletronica().setRecibo(retorno.getNProt());

				XmlRetEnviNFe xmlRecebido = new XmlRetEnviNFe();
				xmlRecebido.setDocXml(retorno.getXmlRecebido());

				doc.getNotaFiscalEletronica().getXmlNFe().setRetEnviNFe(xmlRecebido);
				nfeGravacaoService.gravaDocumentoSaidaStatus(doc);
			}
		} else if (!doc.getNotaFiscalEletronica().getCodigoStatus().equals(retorno.getCStat())) {
			doc.getNotaFiscalEletronica().setRecibo(retorno.getNProt());
			nfeGravacaoService.gravaDocumentoSaidaStatus(doc);
		}
	}

	private void atualizaStatusNFSeSP(DocumentoSaida doc) {
		atualizaStatusNFSeViaRpsSP(doc);
	}

	/**
	 * Tries the per-RPS query first and falls back to querying the batch by protocol. Then the ISS
	 * rate is compared. A divergence is thrown and caught right away so that the catch block can
	 * cancel the note, tell the applet and clear withholdings, as in enviaNFe.
	 */
	private void atualizaStatusNFSe(DocumentoSaida doc) {
		if (!atualizaStatusNFSeViaRPS(doc)) {
			RetornoNfse<ConsultarLoteRpsResposta> retorno = consultaStatusNotaServico(doc);
			Collection<DocumentoFiscal> colecaoDoc = new ArrayList<DocumentoFiscal>();
			colecaoDoc.add(doc);
			getNfseGravacaoService().gravacaoRetornoConsultaRps(colecaoDoc, retorno);
		}

		Collection<DocumentoFiscal> docs = new ArrayList<DocumentoFiscal>(CollectionUtil.listOf(doc));
		// The single document is wrapped in a list because the rate check and cancellation work on
		// collections.
		boolean aliquotaDivergenteNFSe = isAliquotaISSDivergente(docs);
		try {

			if (aliquotaDivergenteNFSe) {
				throw new NFeValidationException(new StringBuilder("Nota cancelada. ").append(getMsgAliquotaDivergente()).toString());
			}
		} catch (Throwable e) {
			logger.error("Erro ao atualizar status da nota.", e);
			Throwable erroCancelamento = null;
			if (aliquotaDivergenteNFSe) {

				try {
					docs = cancelaNotasFiscais(docs, "Alíquota informada diverge da alíquota retornada da prefeitura.", false, false, null, null);
					logger.info("Notas canceladas com sucesso.");
					// An NFeValidationException keeps its structured messages; any other error is
					// wrapped as one message.
					getComandoAppletNFeService().mensagens(
							(e instanceof NFeValidationException ? ((NFeValidationException) e).getMensagens() : new ListaMensagens(e.getMessage())));
				} catch (Throwable e2) {
					logger.error("Erro ao realizar o cancelamento completo das notas.", e2);
					erroCancelamento = e2;
				}

				if (erroCancelamento == null) {
					getComandoAppletNFeService().erro(preparaExcecao(e));
				} else {
					getComandoAppletNFeService().erros(preparaExcecao(e), preparaExcecao(erroCancelamento));
				}

				this.cancelaRetencaoEmLote(docs);
				return;
			}

			// Only reached when no divergence was found, so any other error is passed on to the
			// caller.
			throw e;
		}

	}

	/**
	 * Queries the MIGRATE service for the note and records the reply through the same path used
	 * for the send return, which updates the stored status.
	 */
	private void atualizaStatusNFSeMigrate(DocumentoSaida doc) {
		RecepcaoExecuteResponse retorno = consultaNfseMigrate(doc);
		if (logger.isInfoEnabled()) {
			logger.info("XML retornado pela atualização: {}", XMLUtil.toJaxbStringGenerico(retorno));
		}
		getMigrateGravacaoService().gravacaoXmlRetornoEnvio(doc, retorno);
	}

	/**
	 * After the batch query, a note left with code "SEM" whose original send return carries error
	 * 224 has its status rebuilt from an earlier revision.
	 */
	private void atualizaStatusNFSeViaRpsSP(DocumentoSaida doc) {
		executaAtualizacaoStatusNFSeViaRpsSP(doc);

		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		if ("SEM".equals(nfe.getCodigoStatus()) && precisaRestaurarRespostaAnteriorSp(nfe)) {
			restauraRespostaAnteriorSp(doc);
		}
	}

	/**
	 * The query result is always recorded first. Messages "1105" or "1106" are only logged as the
	 * note not being on file; other messages are logged as unexpected. Neither case throws.
	 */
	private void executaAtualizacaoStatusNFSeViaRpsSP(DocumentoSaida doc) {
		RetornoNfse<RetornoConsulta> retornoNfseRpsSp = consultaLoteNotaServicoSP(doc);
		Collection<DocumentoFiscal> colecaoNotas = new ArrayList<DocumentoFiscal>();
		colecaoNotas.add(doc);
		getNfseGravacaoService().gravacaoRetornoConsultaRpsSp(colecaoNotas, retornoNfseRpsSp);

		if (!retornoNfseRpsSp.getMensagens().isEmpty()) {
			boolean notaNaoConsta = false;

			for (MensagemNfse mensagem : retornoNfseRpsSp.getMensagens()) {
				// 1106 e 1105 indicam que a nota não consta na prefeitura
				notaNaoConsta |= "1106".equals(mensagem.getCodigo());
				notaNaoConsta |= "1105".equals(mensagem.getCodigo());
			}

			if (notaNaoConsta) {
				logger.info("Nota {} não consta na prefeitura.", doc.getNumero());
				return;
			} else {
				logger.warn("A prefeitura retornou um erro inesperado ao consultar a nota {}: {}", doc.getNumero(), retornoNfseRpsSp.getXml());
				return;
			}
		}
	}

	/**
	 * Walks the note's revisions in reverse list order and restores the first send return that has
	 * no errors or alerts, at least one key with a positive NFe number, and a batch number, by
	 * recording it again. When none qualifies, a warning is logged.
	 */
	private void restauraRespostaAnteriorSp(DocumentoSaida doc) {
		List<NotaFiscalEletronica> revisoes = getDocumentoFiscalBO().listaRevisoesNFe(doc);

		for (NotaFiscalEletronica nfe : Lists.reverse(revisoes)) {
			RetornoNfse<RetornoEnvioLoteRPS> retornoNfse = extraiRetornoEnvioLoteRPS(nfe);
			RetornoEnvioLoteRPS ret = (retornoNfse == null ? null : retornoNfse.getElemento());

			if (ret != null && ret.getErro().isEmpty() && ret.getAlerta().isEmpty() && !ret.getChaveNFeRPS().isEmpty() && nfe.getNfse().getNumeroLote() != null) {
				for (TpChaveNFeRPS chave : ret.getChaveNFeRPS()) {
					if (chave.getChaveNFe() != null && chave.getChaveNFe().getNumeroNFe() > 0L) {
						logger.info("Para o RPS {}, encontrada a NFe {}, lote {}, código de verificação {}. Restaurando o status.", doc.getNumero(), chave.getChaveNFe().getNumeroNFe(),
								nfe.getNfse().getNumeroLote(), chave.getChaveNFe().getCodigoVerificacao());
						getNfseGravacaoService().gravacaoRetornoEnvioRpsSP(Arrays.asList(new DocumentoFiscal[] { doc }), retornoNfse);
						return;
					}
				}
			}
		}

		logger.warn("Falhou em encontrar uma resposta anterior para a nota {}", doc.getNumero());
	}

	/**
	 * Reads the original send return. The last alert, or the last error if any exists, decides:
	 * only code 224 returns true. Any RuntimeException, such as a missing stored XML giving a null
	 * return, gives false.
	 */
	private boolean precisaRestaurarRespostaAnteriorSp(NotaFiscalEletronica nfe) {
		try {
			RetornoNfse<RetornoEnvioLoteRPS> retornoNfse = extraiRetornoEnvioLoteRPS(nfe);
			RetornoEnvioLoteRPS retornoEnvio = retornoNfse.getElemento();
			TpEvento erroLote = null;

			if (retornoEnvio != null) {
				for (TpEvento alerta : retornoEnvio.getAlerta()) {
					erroLote = alerta;
				}

				for (TpEvento erro : retornoEnvio.getErro()) {
					erroLote = erro;
				}
			}

			if (erroLote == null || 224 != erroLote.getCodigo()) {
				return false;
			}

			logger.warn("Encontrado problema de RPS já convertido: \"{}\"; Tentando corrigir.", erroLote.getDescricao());
			return true;
		} catch (RuntimeException e) {
			logger.warn(
					"O sistema tentou ler o retorno original de envio de lote, a fim de verificar por que o status do lote não retornou nem erros, nem notas, mas ocorreu um erro.", e);
			return false;
		}
	}

	/**
	 * Each step tolerates absence: no XML holder, no stored return or no text yields null instead
	 * of throwing. Otherwise the text is parsed with the São Paulo return parser.
	 */
	@SuppressWarnings("unchecked")
	private RetornoNfse<RetornoEnvioLoteRPS> extraiRetornoEnvioLoteRPS(NotaFiscalEletronica nfe) {
		XmlRetornoEnvioLoteRPS retornoEnvioLote = (nfe.getXmlNFSe() == null ? null : nfe.getXmlNFSe().getRetornoEnvioLoteRPS());
		String stringXML = (retornoEnvioLote == null ? null : retornoEnvioLote.getDocXml());
		Document xml = XMLUtil.toDocument(stringXML);
		RetornoNfse<RetornoEnvioLoteRPS> retornoEnvio = (xml == null ? null : getNfseComunicacaoService().processaRetorno(
				new DOMSource(xml), MunicipioNfse.SAO_PAULO, RetornoEnvioLoteRPS.class));

		return retornoEnvio;
	}

	/**
	 * Returns true only when the per-RPS query came back with no messages and its result was
	 * recorded. Any message, code "31" included, or any exception makes it return false so the
	 * caller falls back to the batch query.
	 */
	private boolean atualizaStatusNFSeViaRPS(DocumentoSaida doc) {
		try {
			RetornoNfse<ConsultarNfseRpsResposta> retornoNfseRps = consultaNfseNotaServico(doc);
			if (!retornoNfseRps.getMensagens().isEmpty()) {
				boolean notaNaoConsta = false;

				for (MensagemNfse mensagem : retornoNfseRps.getMensagens()) {
					notaNaoConsta |= "31".equals(mensagem.getCodigo());
				}

				if (notaNaoConsta) {
					logger.info("Nota {} não consta na prefeitura.", doc.getNumero());
					return false;
				} else {
					logger.warn("A prefeitura retornou um erro inesperado ao consultar a nota {}: {}", doc.getNumero(), retornoNfseRps.getXml());
					return false;
				}
			}
			getNfseGravacaoService().gravacaoRetornoNfseRps(doc, retornoNfseRps);
		} catch (Exception e) {
			logger.error("Erro inesperado ao consultar a NFSe via RPS", e);
			return false;
		}

		return true;
	}

	/**
	 * Builds a minimal NF-e holding the stored key, the cNF taken from it and the note's own
	 * environment, signs the consultation XML and queries SEFAZ.
	 */
	private RetConsSitNFe consultaStatusNota(DocumentoFiscal doc) {
		TpAmb ambiente = TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name());
		JNFe nFe = new JNFe(doc);
		nFe.setCNF(retornaCNFChaveNFe(doc.getNotaFiscalEletronica().getChaveAcesso()));
		nFe.setTpAmb(ambiente);
		nFe.setChNFe(doc.getNotaFiscalEletronica().getChaveAcesso());
		Emitente emitente = new Emitente(doc.getFilial());
		emitente.getServicos().addAll(criaServicos(emitente));

		Document docEnv = nfeXmlService.montaXmlConsulta(nFe);
		Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);
		RetConsSitNFe retorno = nfeComunicacaoService.nfeConsultaNF(docAssinado, emitente, ambiente);

		return retorno;
	}

	/**
	 * Same consultation as consultaStatusNota, for DocumentoProprioEntrada notes.
	 */
	private RetConsSitNFe consultaStatusNotaDevolucao(DocumentoProprioEntrada doc) {
		TpAmb ambiente = TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name());
		JNFe nFe = new JNFe(doc);
		nFe.setCNF(retornaCNFChaveNFe(doc.getNotaFiscalEletronica().getChaveAcesso()));
		nFe.setTpAmb(ambiente);
		nFe.setChNFe(doc.getNotaFiscalEletronica().getChaveAcesso());
		Emitente emitente = new Emitente(doc.getFilial());
		emitente.getServicos().addAll(criaServicos(emitente));

		Document docEnv = nfeXmlService.montaXmlConsulta(nFe);
		Document docAssinado = getNfeComunicacaoService().nfeAssinaturaLote(docEnv);
		RetConsSitNFe retorno = nfeComunicacaoService.nfeConsultaNF(docAssinado, emitente, ambiente);

		return retorno;
	}

	/**
	 * Queries the batch by the stored protocol in the note's environment; the value 2 is passed as
	 * is to consultarLoteRps.
	 */
	private RetornoNfse<ConsultarLoteRpsResposta> consultaStatusNotaServico(DocumentoFiscal doc) {
		TpAmb ambiente = TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name());
		MunicipioNfse municipio = obtemMunicipioNFSe(doc);
		Document xmlConsulta = carregaDocConsultaStatusNFSe(doc, municipio);

		return getNfseComunicacaoService().consultarLoteRps(xmlConsulta, municipio, ambiente, 2);
	}

	/**
	 * Queries a single RPS by number and series. The environment comes from the note, or from the
	 * branch parameters when there is no note yet.
	 */
	private RetornoNfse<ConsultarNfseRpsResposta> consultaNfseNotaServico(DocumentoFiscal doc) {
		TpAmb ambiente = obtemAmbienteNfse(doc);
		MunicipioNfse municipio = obtemMunicipioNFSe(doc);
		Document xmlConsulta = carregaDocConsultaNfseRps(doc, municipio);

		return getNfseComunicacaoService().consultarNfseRps(xmlConsulta, municipio, ambiente);
	}

	/**
	 * Queries the stored batch number through the São Paulo layout; the request is signed the same
	 * way as a batch send.
	 */
	private RetornoNfse<RetornoConsulta> consultaLoteNotaServicoSP(DocumentoFiscal doc) {
		TpAmb ambiente = obtemAmbienteNfse(doc);
		MunicipioNfse municipio = obtemMunicipioNFSe(doc);
		Document xmlConsulta = carregaDocConsultaLoteRpsSp(doc, municipio);
		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLoteSp(xmlConsulta);

		return getNfseComunicacaoService().consultarLoteRpsSp(xmlEnvioAssinado, municipio, ambiente);
	}

	private RetornoNfse<RetornoConsulta> consultaNfseNotaServicoSP(DocumentoFiscal doc) {
		TpAmb ambiente = obtemAmbienteNfse(doc);
		MunicipioNfse municipio = obtemMunicipioNFSe(doc);
		Document xmlConsulta = carregaDocConsultaNFeRpsSp(doc, municipio);
		Document xmlEnvioAssinado = getNfseComunicacaoService().assinaLoteSp(xmlConsulta);

		return getNfseComunicacaoService().consultarNfseRpsSp(xmlEnvioAssinado, municipio, ambiente);
	}

	private MunicipioNfse obtemMunicipioNFSe(DocumentoFiscal doc) {
		return MunicipioNfse.peloCodigoIbge(doc.getFilial().getEndereco().getCidade().getCodigoIBGE());
	}

	/**
	 * A document with no electronic note yet uses the branch's configured NFS-e environment;
	 * otherwise the note's own environment is used.
	 */
	private TpAmb obtemAmbienteNfse(DocumentoFiscal doc) {
		return (doc.getNotaFiscalEletronica() == null ? TpAmb.valueOf(getParametroNFSe().getAmbienteNFSe(doc.getFilial()).name()) : TpAmb.valueOf(doc.getNotaFiscalEletronica().getAmbiente().name()));
	}

	/**
	 * Sends the consultation and its parameters, both as text, to the MIGRATE service for the
	 * document's branch.
	 */
	private RecepcaoExecuteResponse consultaNfseMigrate(DocumentoSaida doc) {

		Consulta consulta = getMigrateXmlService().montaConsulta(doc);
		ParametrosConsulta parametro = getMigrateXmlService().montaParametrosConsulta();

		return getMigrateComunicacaoService().comunica(getMigrateXmlService().paraString(consulta), getMigrateXmlService().paraString(parametro), doc.getFilial());
	}

	/**
	 * Identifies the provider by CPF or CNPJ depending on the branch type, with a municipal
	 * registration only for legal entities, and consults by the stored batch protocol.
	 */
	private Document carregaDocConsultaStatusNFSe(DocumentoFiscal doc, MunicipioNfse municipio) {
		TcCpfCnpj cpfCnpj = new TcCpfCnpj();

		TipoPessoa tipo = doc.getFilial().getTipoPessoa();
		if (tipo instanceof Fisica) {
			cpfCnpj.setCpf(((Fisica) tipo).getCpf());
		} else {
			cpfCnpj.setCnpj(((Juridica) tipo).getCnpj());
		}

		TcIdentificacaoPrestador tcIdentificacaoPrestador = new TcIdentificacaoPrestador();
		tcIdentificacaoPrestador.setCpfCnpj(cpfCnpj);

		ConsultarLoteRpsEnvio consulta = new ConsultarLoteRpsEnvio();
		consulta.setPrestador(tcIdentificacaoPrestador);
		consulta.getPrestador().setCpfCnpj(cpfCnpj);

		if (tipo instanceof Juridica) {
			consulta.getPrestador().setInscricaoMunicipal(((Juridica) tipo).getInscricaoMunicipal());
		}

		consulta.setProtocolo(doc.getNotaFiscalEletronica().getNfse().getNumeroProtocoloLote());
		Document xmlConsulta = getNfseXmlService().marshal(consulta, municipio);

		return xmlConsulta;
	}

	/**
	 * Uses the stored batch number, or 0 when the note or its NFS-e data is missing or the number
	 * is null.
	 */
	private Document carregaDocConsultaLoteRpsSp(DocumentoFiscal doc, MunicipioNfse municipio) {
		ObjectFactory factory = new ObjectFactory();
		TipoPessoa tpPessoa = doc.getFilial().getTipoPessoa();
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		Long numeroLote = 0L;

		if (nfe != null && nfe.getNfse() != null) {
			numeroLote = NullUtil.bigIntegerNotNull(nfe.getNfse().getNumeroLote()).longValue();
		}

		PedidoConsultaLote consulta = factory.createPedidoConsultaLote();
		consulta.setCabecalho(factory.createPedidoConsultaLoteCabecalho());
		consulta.getCabecalho().setCPFCNPJRemetente(factory.createTpCPFCNPJ());
		consulta.getCabecalho().getCPFCNPJRemetente().setCNPJ(((Juridica) tpPessoa).getCnpj());
		consulta.getCabecalho().setNumeroLote(numeroLote);
		consulta.getCabecalho().setVersao(1L);

		Document xmlConsulta = getNfseXmlService().marshal(consulta, municipio);

		return xmlConsulta;
	}

	/**
	 * Identifies the RPS by registration, series and number; the number must be numeric or
	 * Long.parseLong throws.
	 */
	private Document carregaDocConsultaNFeRpsSp(DocumentoFiscal doc, MunicipioNfse municipio) {
		ObjectFactory factory = new ObjectFactory();
		TipoPessoa tpPessoa = doc.getFilial().getTipoPessoa();
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		Long numeroLote = 0L;

		if (nfe != null && nfe.getNfse() != null) {
			numeroLote = NullUtil.bigIntegerNotNull(nfe.getNfse().getNumeroLote()).longValue();
		}

		PedidoConsultaNFe consulta = factory.createPedidoConsultaNFe();
		consulta.setCabecalho(factory.createPedidoConsultaNFeCabecalho());
		consulta.getCabecalho().setCPFCNPJRemetente(factory.createTpCPFCNPJ());
		consulta.getCabecalho().getCPFCNPJRemetente().setCNPJ(((Juridica) tpPessoa).getCnpj());
		consulta.getCabecalho().setVersao(1L);

		PedidoConsultaNFe.Detalhe detalhe = factory.createPedidoConsultaNFeDetalhe();
		detalhe.setChaveRPS(factory.createTpChaveRPS());
		detalhe.getChaveRPS().setInscricaoPrestador(inscricaoPrestador(doc));
		detalhe.getChaveRPS().setSerieRPS(doc.getSerie());
		detalhe.getChaveRPS().setNumeroRPS(Long.parseLong(doc.getNumero()));
		consulta.getDetalhe().add(detalhe);

		Document xmlConsulta = getNfseXmlService().marshal(consulta, municipio);

		return xmlConsulta;
	}

	/**
	 * The registration is sent only for legal entities, and the RPS number must be numeric for the
	 * BigInteger conversion.
	 */
	private Document carregaDocConsultaNfseRps(DocumentoFiscal doc, MunicipioNfse municipio) {
		TcCpfCnpj cpfCnpj = new TcCpfCnpj();
		TcIdentificacaoPrestador tcIdentificacaoPrestador = new TcIdentificacaoPrestador();
		tcIdentificacaoPrestador.setCpfCnpj(cpfCnpj);

		TipoPessoa tipo = doc.getFilial().getTipoPessoa();
		if (tipo instanceof Fisica) {
			cpfCnpj.setCpf(((Fisica) tipo).getCpf());
		} else {
			Juridica juridica = (Juridica) tipo;
			cpfCnpj.setCnpj(juridica.getCnpj());
			tcIdentificacaoPrestador.setInscricaoMunicipal(juridica.getInscricaoMunicipal());
		}

		TcIdentificacaoRps tcIdentificacaoRps = new TcIdentificacaoRps();
		tcIdentificacaoRps.setNumero(new BigInteger(doc.getNumero()));
		tcIdentificacaoRps.setSerie(doc.getSerie());
		tcIdentificacaoRps.setTipo((byte) 1); // RPS

		ConsultarNfseRpsEnvio consulta = new ConsultarNfseRpsEnvio();
		consulta.setPrestador(tcIdentificacaoPrestador);
		consulta.setIdentificacaoRps(tcIdentificacaoRps);

		return getNfseXmlService().marshal(consulta, municipio);
	}

	/**
	 * Downloads one NF-e XML from SEFAZ, always in production. The procNFe of the first returned
	 * item goes to callback. Rejections are collected and thrown as one exception. Applet
	 * communication errors get a friendlier message and skip callbackError. Other failures call
	 * callbackError with the rejection codes collected so far.
	 */
	@Override
	public void baixaXML(Filial filial, String chaveNFe, Function<Document, ?> callback, Function<Set<String>, ?> callbackError) {
		Set<String> codigoRet = new HashSet<String>();
		try {
			Emitente emitente = new Emitente(filial);
			RetDownloadNFe ret = getNfeComunicacaoService().downloadNFe(chaveNFe, emitente, TpAmb.PRODUCAO);

			LogUtil.traceDumpXML(logger, "Retorno", ret);
			ValidationDSL validation = new ValidationDSL();

			validation.falso(formataRetorno(ret), isRejeitado(ret));

			// A rejected code is collected both for the validation message and for callbackError,
			// which receives them if validation throws.
			if (isRejeitado(ret)) {
				codigoRet.add(ret.getCStat());
			}

			for (RetNFeDownload retNFe : ret.getRetNFe()) {
				validation.falso(formataRetorno(retNFe), isRejeitado(retNFe));
				if (isRejeitado(retNFe)) {
					codigoRet.add(retNFe.getCStat());
				}
			}

			validation.valida(NFeRejeicaoException.class);

			// Usa o primeiro elemento retornado pelo download.
			callback.apply(CollectionUtil.primeiro(ret.getRetNFe()).getProcNFe());
		} catch (NFeAppletMessageException e) {
			logger.error("Erro de comunicação", e);
			if (e.getTipoErro() == TipoErro.COMUNICACAO_SEFAZ) {
				getComandoAppletNFeService().erro(
						new ValidationException(
								"Os serviços de download de NF-e da SEFAZ estão temporariamente indisponíveis. Tente fazer a importação da NF-e fazendo o upload de seu arquivo XML ou aguarde alguns minutos tente novamente.",
								e));
			} else {
				getComandoAppletNFeService().erro(e);
			}

			return;
		} catch (Exception e) {
			callbackError.apply(codigoRet);
			logger.error("Erro inesperado", e);
			getComandoAppletNFeService().erro(e);
			return;
		}

		logger.info("Finalizando a baixa de XML");
		getComandoAppletNFeService().finish();
	}

	/**
	 * Sends a recipient manifest event. The manifest is reloaded and stamped with the branch's
	 * environment and the current date. Its signed XML is saved before sending, and status and
	 * reply are saved before validation. A rejection is only reported, while any other exception
	 * also sets falhaComunicacao and saves it. The callback is optional and runs only after
	 * validation passes.
	 */
	@Override
	public void enviarManifesto(Filial filial, ManifestoDestinatario manifesto, Function<?, ?> callback) {
		try {
			// recarrega o manifesto antes de enviar
			manifesto = getNfeGravacaoService().recarregaManifestoDestinatario(manifesto);
			manifesto.setAmbiente(getParametroNFe().getAmbienteNFe(filial));
			manifesto.setEmissao(new Date());
			manifesto.setFalhaComunicacao(false);
			// Missing XML holders are created so the signed and returned XML can be stored on the
			// manifest.
			manifesto.setXml(NullUtil.coalesce(manifesto.getXml(), new XmlManifesto()));

			Emitente emitente = new Emitente(filial);
			emitente.getServicos().addAll(criaServicos(emitente));

			TpAmb ambiente = TpAmb.valueOf(manifesto.getAmbiente().name());

			Document xml = getNfeXmlService().montaXmlManifestacao(emitente, manifesto);
			Document docAssinado = getNfeComunicacaoService().nfeAssinaturaEvento(xml);

			manifesto.getXml().setXmlEnvio(NullUtil.coalesce(manifesto.getXml().getXmlEnvio(), new XmlEnvManifesto()));
			manifesto.getXml().getXmlEnvio().setDocXml(XMLUtil.toString(docAssinado));
			getNfeGravacaoService().gravaManifestoDestinatario(manifesto);

			RetEnvEvento ret = getNfeComunicacaoService().nfeRecepcaoEventoAssinado(docAssinado, emitente, ambiente, TipoEventoNFE.MANIFESTO_DESTINATARIO);
			manifesto.getXml().setXmlRetEnvio(NullUtil.coalesce(manifesto.getXml().getXmlRetEnvio(), new XmlRetEnvManifesto()));
			manifesto.getXml().getXmlRetEnvio().setDocXml(ret.getXmlRecebido());

			// Only the first event's status, reason and protocol are copied to the manifest.
			for (RetEvento reteven : ret.getRetEventos()) {
				manifesto.setCodigoStatus(reteven.getInfEvento().getCStat());
				manifesto.setStatus(reteven.getInfEvento().getXMotivo());
				manifesto.setProtocolo(reteven.getInfEvento().getNProt());
				break;
			}

			getNfeGravacaoService().gravaManifestoDestinatario(manifesto);

			ValidationDSL validation = new ValidationDSL();
			validation.falso(formataRetorno(ret), isRejeitado(ret));

			for (RetEvento retEnv : ret.getRetEventos()) {
				validation.falso(formataRetorno(retEnv.getInfEvento()), isRejeitado(retEnv.getInfEvento()));
			}

			validation.valida(NFeRejeicaoException.class);

			if (callback != null) {
				callback.apply(null);
			}
		} catch (NFeRejeicaoException e) {
			getComandoAppletNFeService().erro(e);
			return;
		} catch (Exception e) {
			manifesto.setFalhaComunicacao(true);
			getNfeGravacaoService().gravaManifestoDestinatario(manifesto);
			getComandoAppletNFeService().erro(e);
			logger.error("Erro inesperado", e);
			return;
		}

		getComandoAppletNFeService().finish();
	}

	/**
	 * Takes characters 35 to 42 of the access key, eight characters. A key shorter than 36
	 * characters yields an empty string and so 0; non-digits there throw NumberFormatException.
	 */
	private Long retornaCNFChaveNFe(String chave) {
		String cnf = StringUtils.substring(chave, 35, 43);
		return (NullUtil.isEmpty(cnf) ? 0L : Long.valueOf(cnf).longValue());
	}

	/**
	 * Code "999" becomes a generic instability message. Otherwise a leading "Rejeição:" or its
	 * unaccented forms, at the start of any line and in any case, is replaced; for example,
	 * "rejeicao: X" becomes "Rejeitado pela SEFAZ: X".
	 */
	private String formataRetorno(Retorno retorno) {
		String rejeitadoPelaSefaz = "Rejeitado pela SEFAZ:";
		if ("999".equals(retorno.getCStat())) {
			return new StringBuilder(String.valueOf(rejeitadoPelaSefaz))
					.append(" Erro não catalogado. Os servidores da SEFAZ podem estar apresentando instabilidade.").toString();
		}
		return retorno.getXMotivo().replaceAll("(?im)^rejei[cç][aã]o:", rejeitadoPelaSefaz);
	}

	/**
	 * Matches on the reason text, not the code: after lowercasing and accent removal, "Rejeição"
	 * becomes "rejeicao", so any reason containing it counts as rejected.
	 */
	private boolean isRejeitado(Retorno prot) {
		return StringUtil.removeAcentos(prot.getXMotivo().trim().toLowerCase()).contains("rejeicao");
	}

	/**
	 * Same text-based test, for "denegado".
	 */
	private boolean isDenegado(Retorno prot) {
		return StringUtil.removeAcentos(prot.getXMotivo().trim().toLowerCase()).contains("denegado");
	}

	/**
	 * Cria a lista de serviços web da SEFAZ para o emitente.
	 * 
	 * @see ServicoWeb
	 */

	protected List<ServicoWeb> criaServicos(Emitente emitente) {
		// The issuer's target is assumed to be a Filial; its SCAN contingency flag chooses which
		// SEFAZ endpoints are built.
		Boolean modoScan = getParametroNFe().getModoScan((Filial) emitente.getTarget());
		return NFeAppletServerUtil.criaServicos(emitente, modoScan);
	}

	/**
	 * Returns a new list without manual notes, keeping order; the input collection is left
	 * unchanged.
	 */
	private Collection<DocumentoFiscal> ignoraNotasManuais(Collection<DocumentoFiscal> docs) {
		Collection<DocumentoFiscal> retorno = new ArrayList<DocumentoFiscal>();

		for (DocumentoFiscal doc : docs) {
			if (!isNotaManual(doc)) {
				retorno.add(doc);
			}
		}

		return retorno;

	}

	/**
	 * Only sales documents and own entry documents can be manual; a null flag counts as not
	 * manual.
	 */
	private boolean isNotaManual(DocumentoFiscal doc) {
		if (doc instanceof DocumentoSaida) {
			return NullUtil.booleanNotNull(((DocumentoSaida) doc).getNotaManual());
		}
		if (doc instanceof DocumentoProprioEntrada) {
			return NullUtil.booleanNotNull(((DocumentoProprioEntrada) doc).getNotaManual());
		}
		return false;
	}

	/**
	 * Like the other collaborator getters below, this throws ConfigurationException when the
	 * setter was never called, so missing wiring fails with a named message.
	 */
	public NfeComunicacaoService getNfeComunicacaoService() {
		if (nfeComunicacaoService == null) {
			throw new ConfigurationException("Serviço de comunicações da NFe não informado.");
		}
		return nfeComunicacaoService;
	}

	@Resource(name = "nfeComunicacaoService")
	public void setNfeComunicacaoService(NfeComunicacaoService nfeComunicacaoService) {
		this.nfeComunicacaoService = nfeComunicacaoService;
	}

	public ComandoAppletNFeService getComandoAppletNFeService() {
		if (comandoAppletNFeService == null) {
			throw new ConfigurationException("Serviço de comandos do applet não informado.");
		}
		return comandoAppletNFeService;
	}

	@Resource(name = "serverComandoAppletNFeService")
	public void setComandoAppletNFeService(ComandoAppletNFeService comandoAppletNFeService) {
		this.comandoAppletNFeService = comandoAppletNFeService;
	}

	public NfeXmlService getNfeXmlService() {
		if (nfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML não informado.");
		}
		return nfeXmlService;
	}

	@Resource(name = "nfeXmlService")
	public void setNfeXmlService(NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}

	public NfseXmlService getNfseXmlService() {
		if (nfseXmlService == null) {
			throw new ConfigurationException("Serviço de XML de NFSe não informado.");
		}
		return nfseXmlService;
	}

	@Resource(name = "nfseXmlService")
	public void setNfseXmlService(NfseXmlService nfseXmlService) {
		this.nfseXmlService = nfseXmlService;
	}

	public MigrateXmlService getMigrateXmlService() {
		if (migrateXmlService == null) {
			throw new ConfigurationException("Serviço de XML do Migrate não foi informado.");
		}
		return migrateXmlService;
	}

	@Resource(name = "migrateXmlService")
	public void setMigrateXmlService(MigrateXmlService migrateXmlService) {
		this.migrateXmlService = migrateXmlService;
	}

	public NeoGridXmlService getNeoGridXmlService() {
		if (neoGridXmlService == null) {
			throw new ConfigurationException("Serviço de XML da NeoGrid não informado.");
		}
		return neoGridXmlService;
	}

	@Resource(name = "neoGridXmlService")
	public void setNeoGridXmlService(NeoGridXmlService neoGridXmlService) {
		this.neoGridXmlService = neoGridXmlService;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return documentoFiscalBO;
	}

	@Resource(name = "documentoFiscalBO")
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public NFeGravacaoService getNfeGravacaoService() {
		if (nfeGravacaoService == null) {
			throw new ConfigurationException("Serviço de gravação de NFe não informado.");
		}
		return nfeGravacaoService;
	}

	@Resource(name = "nfeGravacaoService")
	public void setNfeGravacaoService(NFeGravacaoService nfeGravacaoService) {
		this.nfeGravacaoService = nfeGravacaoService;
	}

	public NFeMailService getNFeMailService() {
		if (nFeMailService == null) {
			throw new ConfigurationException("Serviço de email de NFe não informado.");
		}
		return nFeMailService;
	}

	@Resource(name = "nfeMailService")
	public void setNFeMailService(NFeMailService nFeMailService) {
		this.nFeMailService = nFeMailService;
	}

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
		}
		return parametroNFe;
	}

	@Resource(name = "parametroNFe")
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		return parametroNFSe;
	}

	@Resource(name = "parametroPorFilialNFSe")
	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos de saída não informado.");
		}
		return documentoSaidaBO;
	}

	@Resource(name = "documentoSaidaBO")
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documentos de entrada não informado.");
		}
		return documentoEntradaBO;
	}

	@Resource(name = "documentoEntradaBO")
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		if (documentoProprioEntradaBO == null) {
			throw new ConfigurationException("BO de documento próprio de entrada não informado.");
		}
		return documentoProprioEntradaBO;
	}

	@Resource(name = "documentoProprioEntradaBO")
	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	public NfseComunicacaoService getNfseComunicacaoService() {
		if (nfseComunicacaoService == null) {
			throw new ConfigurationException("Serviço de comunicação de NFSe não informado.");
		}
		return nfseComunicacaoService;
	}

	@Resource(name = "nfseComunicacaoService")
	public void setNfseComunicacaoService(NfseComunicacaoService nfseComunicacaoService) {
		this.nfseComunicacaoService = nfseComunicacaoService;
	}

	public MigrateComunicacaoService getMigrateComunicacaoService() {
		if (migrateComunicacaoService == null) {
			throw new ConfigurationException("Serviço de comunicação com o Migrate não foi informado.");
		}
		return migrateComunicacaoService;
	}

	@Resource(name = "migrateComunicacaoService")
	public void setMigrateComunicacaoService(MigrateComunicacaoService migrateComunicacaoService) {
		this.migrateComunicacaoService = migrateComunicacaoService;
	}

	public NFSeGravacaoService getNfseGravacaoService() {
		if (nfseGravacaoService == null) {
			throw new ConfigurationException("Serviço de gravação de NFSe não informado.");
		}
		return nfseGravacaoService;
	}

	@Resource(name = "nfseGravacaoService")
	public void setNfseGravacaoService(NFSeGravacaoService nfseGravacaoService) {
		this.nfseGravacaoService = nfseGravacaoService;
	}

	public NeoGridGravacaoService getNeoGridGravacaoService() {
		if (neoGridGravacaoService == null) {
			throw new ConfigurationException("Serviço de gravação de NFSe via NeoGrid não informado.");
		}
		return neoGridGravacaoService;
	}

	@Resource(name = "neoGridGravacaoService")
	public void setNeoGridGravacaoService(NeoGridGravacaoService neoGridGravacaoService) {
		this.neoGridGravacaoService = neoGridGravacaoService;
	}

	public GeradorNumericoDinamico getGeradorNumericoDinamico() {
		if (geradorNumericoDinamico == null) {
			throw new ConfigurationException("Gerador numérico dinâmico não informado.");
		}
		return geradorNumericoDinamico;
	}

	@Resource(name = "geradorNumericoDinamico")
	public void setGeradorNumericoDinamico(GeradorNumericoDinamico geradorNumericoDinamico) {
		this.geradorNumericoDinamico = geradorNumericoDinamico;
	}

	public DisponibilizaNotaService getDisponibilizaNotaService() {
		if (disponibilizaNotaService == null) {
			throw new ConfigurationException("Serviço de disponibilização da nota não informado.");
		}
		return disponibilizaNotaService;
	}

	@Resource(name = "disponibilizaNotaService")
	public void setDisponibilizaNotaService(DisponibilizaNotaService disponibilizaNotaService) {
		this.disponibilizaNotaService = disponibilizaNotaService;
	}

	public HashMap<String, String> getMapAliquotasServico() {
		if (mapAliquotasServico == null) {
			mapAliquotasServico = new HashMap<String, String>();
		}
		return mapAliquotasServico;
	}

	public void setMapAliquotasServico(HashMap<String, String> mapAliquotasServico) {
		this.mapAliquotasServico = mapAliquotasServico;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	@Resource(name = "smartDecoratorFactory")
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public IntegracaoWS getNeoGridIntegracaoWebservice() {
		if (neoGridIntegracaoWebservice == null) {
			throw new ConfigurationException("Serviço de integração com NeoGrid não informado.");
		}
		return neoGridIntegracaoWebservice;
	}

	@Resource(name = "neoGridIntegracaoWebservice")
	public void setNeoGridIntegracaoWebservice(IntegracaoWS neoGridIntegracaoWebservice) {
		this.neoGridIntegracaoWebservice = neoGridIntegracaoWebservice;
	}

	public RetornoNeoGridBO<RetornoNeoGrid> getRetornoNeoGridBO() {
		if (retornoNeoGridBO == null) {
			throw new ConfigurationException("BO de retornos da NeoGrid não informado.");
		}
		return retornoNeoGridBO;
	}

	@Resource(name = "retornoNeoGridBO")
	public void setRetornoNeoGridBO(RetornoNeoGridBO<RetornoNeoGrid> retornoNeoGridBO) {
		this.retornoNeoGridBO = retornoNeoGridBO;
	}

	public MigrateGravacaoService getMigrateGravacaoService() {
		if (migrateGravacaoService == null) {
			throw new ConfigurationException("Serviço de gravação da Migrate não foi informado.");
		}
		return migrateGravacaoService;
	}

	@Resource(name = "migrateGravacaoService")
	public void setMigrateGravacaoService(MigrateGravacaoService migrateGravacaoService) {
		this.migrateGravacaoService = migrateGravacaoService;
	}

}
