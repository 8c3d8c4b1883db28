/*
 * Sends every pending fiscal note to the note-publishing web service and records the outcome.
 * enviaPendentes opens a temporary session context and pages through the pending note ids from the
 * recording service. For each id it loads the document, builds a login object and a data object
 * from it, detaches the document and calls FSincronizaNFe. Each note is then marked as sent or as
 * a send error; a note whose objects cannot be built is marked as an error and not sent.
 * PREFEITURA notes carry NFS-e XML taken from stored responses, and other notes get XML built by
 * DanfeXmlService.
 */
package com.ats.nfe.service.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.nfe.disponibiliza.tipo.TDadosNFe;
import com.ats.nfe.disponibiliza.tipo.TLoginSinc;
import com.ats.nfe.disponibiliza.tipo.TTipoAmbienteNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoSincNFe;
import com.ats.nfe.disponibiliza.webservice.IDisponibilizaNFe;
import com.ats.nfe.service.DisponibilizaNotaService;
import com.ats.nfe.service.GravacaoDisponibilizacaoNotaService;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class DisponibilizaNotaServiceImpl implements DisponibilizaNotaService {

	private static final Logger logger = LoggerFactory.getLogger(DisponibilizaNotaServiceImpl.class);

	private GravacaoDisponibilizacaoNotaService gravacaoService;
	private IDisponibilizaNFe disponibilizaNFe;

	private TemporarioSessaoService sessaoService;
	private DanfeXmlService danfeXmlService;

	@Override
	public void enviaPendentes() {
		// Called before any data access below.
		getSessaoService().criaContextoTemporario();

		final Paginator<Long> pendentes = getGravacaoService().listaPendentes();

		// Ids are consumed page by page through PaginatorUtil.iterable; send failures are caught
		// per note, so the loop moves on to the next id.
		for (final Long idNota : PaginatorUtil.iterable(pendentes)) {
			final DocumentoFiscal nota = getGravacaoService().documento(idNota);
			final NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
			// Log description only: ESTADO reads as products and any other type as services, while
			// the payload type below tests for PREFEITURA instead.
			final String descricao = MessageFormat.format("nota de {0}, série {1}, número {2}", nfe.getTipoNotaEletronica() == TipoNotaEletronica.ESTADO ? "produtos" : "serviços", nota.getSerie(),
					nota.getNumero());
			logger.info("Enviando {}...", descricao);
			// Declared outside the try so the send step can see them; they are reset to null on a
			// build failure, which skips sending.
			TLoginSinc login = null;
			TDadosNFe dados = null;
			try {
				login = new TLoginSinc();
				// The filial's tipoPessoa is cast to Juridica; a filial of any other kind throws
				// ClassCastException, which the catch turns into a send error.
				login.setCNPJ(((Juridica) nota.getFilial().getTipoPessoa()).getCnpj());
				login.setDataMov(DateUtil.toCalendar(nota.getDataEmissao()));
				login.setSenhaAcesso("não é necessária");

				dados = new TDadosNFe();
				// Any environment other than PRODUCAO maps to homologation.
				dados.setTipoAmbiente(nfe.getAmbiente() == AmbienteNFe.PRODUCAO ? TTipoAmbienteNFe.taPRODUCAO : TTipoAmbienteNFe.taHOMOLOGACAO);
				dados.setTipoNFe(nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA ? TTipoNFe.tpNFSe : TTipoNFe.tpNFe);
				// An empty motivoCancelamento gives an emission sync; any filled reason makes it a
				// cancellation sync.
				dados.setTipoSincNFe(NullUtil.isEmpty(nfe.getMotivoCancelamento()) ? TTipoSincNFe.tsEMISSAO : TTipoSincNFe.tsCANCELAMENTO);
				// The branch code and the note number pass through StringUtil.ultimos with lengths
				// 2 and 8.
				dados.setCodEmpresa(StringUtil.ultimos(nota.getFilial().getCodigoFilial(), 2));
				dados.setNumNF(StringUtil.ultimos(nota.getNumero(), 8));
				dados.setSerie(nota.getSerie());
				dados.setDataEmissao(DateUtil.toCalendar(nota.getDataEmissao()));

				if (nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA) {
					// For service notes the access key field goes into numeroNFSe and the receipt
					// into chave, unlike the product branch.
					dados.setNumeroNFSe(nfe.getChaveAcesso());
					dados.setChave(nfe.getRecibo());
					dados.setXML(null);
					if (nfe.getXmlNFSe() != null) {

						// XML source order: the stored lote RPS query response wins; otherwise
						// only filials in SP use the stored query return, and other states leave
						// XML null.
						if (nfe.getXmlNFSe().getConsultarLoteRpsResposta() != null) {
							// com XML de consulta do lote RPS
							final Document docConsulta = XMLUtil.toDocument(nfe.getXmlNFSe().getConsultarLoteRpsResposta().getDocXml());
							// Only the first Nfse element of the query response is sent.
							final Document docNfse = XMLUtil.toDocument(docConsulta.getElementsByTagName("Nfse").item(0));
							dados.setXML(XMLUtil.toString(docNfse));

						} else {

							// remove proxies de cidade e estado antes de a nota ser desanexada
							if (PersistentUtil.isProxy(nota.getFilial().getEndereco().getCidade())) {
								// Cidade is unwrapped before Estado because the Estado check reads
								// through the already unwrapped Cidade.
								nota.getFilial().getEndereco().setCidade(PersistentUtil.deproxy(nota.getFilial().getEndereco().getCidade(), Cidade.class));
							}
							if (PersistentUtil.isProxy(nota.getFilial().getEndereco().getCidade().getEstado())) {
								nota.getFilial().getEndereco().getCidade().setEstado(PersistentUtil.deproxy(nota.getFilial().getEndereco().getCidade().getEstado(), Estado.class));
							}

							if (nota.getFilial().getEndereco().getCidade().getEstado().getUf().equals("SP")) {
								// padrão de SP
								final Document docNfse = XMLUtil.toDocument(nota.getNotaFiscalEletronica().getXmlNFSe().getRetornoConsulta().getDocXml());
								dados.setXML(XMLUtil.toString(docNfse));
							}
						}
					}
					// The cancellation XML is filled only when a cancel response is stored;
					// otherwise it is null.
					dados.setXML_CANCELAMENTO(nfe.getXmlNFSe() != null && nfe.getXmlNFSe().getCancelarNfseResposta() != null ? nfe.getXmlNFSe().getCancelarNfseResposta().getDocXml() : null);
				} else {
					dados.setNumeroNFSe(null);
					dados.setChave(nfe.getChaveAcesso());

					// Product notes have their XML rebuilt from the note by DanfeXmlService rather
					// than read from storage.
					Document documento = getDanfeXmlService().montaXmlDanfe(nota);
					dados.setXML(XMLUtil.toString(documento));
					dados.setXML_CANCELAMENTO(nfe.getXmlNFe().getRetCancNFe() != null ? nfe.getXmlNFe().getRetCancNFe().getDocXml() : null);
				}

				// Detaching happens after every field has been read; the finally repeats it so the
				// note is also detached when building fails.
				getGravacaoService().desanexa(nota);
			} catch (final Exception e) {
				logger.error("Erro inesperado ao montar os objetos de envio da " + descricao, e);
				// This call sits outside any inner try; if it throws, the finally still detaches
				// and the exception leaves enviaPendentes, ending the batch.
				getGravacaoService().marcaComoErroEnvio(idNota);
				login = null;
				dados = null;
			} finally {
				getGravacaoService().desanexa(nota);
			}

			if (dados != null) {
				LogUtil.traceDumpXML(logger, "Login do WS da nota", login);
				LogUtil.traceDumpXML(logger, "Dados do WS da nota", dados);
				try {
					// A false return means the service rejected the note; both a rejection and an
					// exception mark it as a send error.
					if (getDisponibilizaNFe().FSincronizaNFe(login, dados)) {
						logger.info("Sucesso ao enviar {}", descricao);
						getGravacaoService().marcaComoEnviado(idNota);
					} else {
						logger.warn("O webservice rejeitou {}", descricao);
						getGravacaoService().marcaComoErroEnvio(idNota);
					}
				} catch (final Exception e) {
					// Guards the error marking itself so one failing note cannot stop the rest of
					// the batch.
					try {
						logger.error("Erro inesperado ao enviar " + descricao, e);
						getGravacaoService().marcaComoErroEnvio(idNota);
					} catch (final Exception e2) {
						logger.error("Erro ao registrar o erro da " + descricao, e2);
					}
				}
			}
		}

	}

	/**
	 * Throws ConfigurationException when the web service client was not set, so the first send
	 * attempt fails instead of hitting a null.
	 */
	public IDisponibilizaNFe getDisponibilizaNFe() {
		if (disponibilizaNFe == null) {
			throw new ConfigurationException("Webservice de disponibilização de NFe não informado.");
		}
		return disponibilizaNFe;
	}

	public void setDisponibilizaNFe(final IDisponibilizaNFe disponibilizaNFe) {
		this.disponibilizaNFe = disponibilizaNFe;
	}

	public GravacaoDisponibilizacaoNotaService getGravacaoService() {
		if (gravacaoService == null) {
			throw new ConfigurationException("Serviço de disponibilização de gravação não informado.");
		}
		return gravacaoService;
	}

	public void setGravacaoService(final GravacaoDisponibilizacaoNotaService gravacaoService) {
		this.gravacaoService = gravacaoService;
	}

	public TemporarioSessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("SessaoService não foi configurado.");
		}
		return sessaoService;
	}

	public void setSessaoService(final TemporarioSessaoService temporarioSessaoService) {
		this.sessaoService = temporarioSessaoService;
	}

	public DanfeXmlService getDanfeXmlService() {
		if (danfeXmlService == null) {
			throw new ConfigurationException("Service de Danfe XML não configurado.");
		}

		return danfeXmlService;
	}

	public void setDanfeXmlService(DanfeXmlService danfeXmlService) {
		this.danfeXmlService = danfeXmlService;
	}
}
