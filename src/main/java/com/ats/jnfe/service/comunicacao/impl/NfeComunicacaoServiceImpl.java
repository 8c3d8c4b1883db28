/*
 * Runs each NF-e exchange with the tax authority web services: status check, lot submission,
 * receipt polling, number voiding, situation query, events and download. Each call looks up the
 * ServicoWeb for the emitter, environment and service type, and turns the XML into a request
 * through the request adapter. It then sends the request with sendAndReceive and hands the reply
 * to the matching adapter for conversion. Signing uses newSignature on the infNFe, infEvento or
 * infInut element. The adapters are injected by name, and each getter throws
 * ConfigurationException when its adapter was never set.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.talteno.base.CStat;
import br.com.talteno.base.TpAmb;
import br.com.talteno.base.TpServico;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeAssinaturaException;
import com.ats.jnfe.exception.NFeComunicacaoException;
import com.ats.jnfe.exception.NFeSemRetornoComunicacaoException;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.adapter.ConSitNFeAdapter;
import com.ats.jnfe.service.adapter.ConsReciNFeAdaptador;
import com.ats.jnfe.service.adapter.ConsStatServAdaptador;
import com.ats.jnfe.service.adapter.DownloadNFeAdaptador;
import com.ats.jnfe.service.adapter.EnvEventoAdaptador;
import com.ats.jnfe.service.adapter.InutNFeAdaptador;
import com.ats.jnfe.service.adapter.Ret;
import com.ats.jnfe.service.comunicacao.NfeComunicacaoService;

import javax.annotation.Resource;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Utilizado para a comunicação com o fisco.
 * 
 */
public class NfeComunicacaoServiceImpl extends AbstractNFeComunicacaoService implements NfeComunicacaoService {

	private static final Logger logger = LoggerFactory.getLogger(NfeComunicacaoServiceImpl.class);

	private ConsStatServAdaptador<String> consStatServAdaptador;

	private Ret<RetEnviNFe> retEnviNFeAdaptador;

	private ConsReciNFeAdaptador<String> consReciNFeAdaptador;

	private InutNFeAdaptador<Document> inutNFeAdaptador;

	private ConSitNFeAdapter<String> conSitNFeAdapter;

	private EnvEventoAdaptador envEventoAdaptador;

	private DownloadNFeAdaptador<String> downloadNFeAdaptador;

	/**
	 * Builds the request from the emitter and from the environment stored on the resolved service.
	 * Any failure while building, sending or converting is logged and swallowed, so callers get
	 * null instead of an exception. getServico runs outside the try, so failures there still
	 * propagate.
	 */
	@Override
	public RetConsStatServ nfeStatusServicoNF(Emitente emitente, TpAmb tpAmb) {

		ServicoWeb servicoWeb = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.CONSULTA_SERV);

		try {
			// Monta o XML de envio.
			String content = getConsStatServAdaptador().newConsStatServ(emitente, servicoWeb.getTpAmb());
			// Prepara a requisição para o serviço web.
			Source requestPayload = getRequestAdapter().newRequest(servicoWeb.getServicoRemoto(), servicoWeb.getQualificadorAbreviado(), content, emitente.getParametroSchema(servicoWeb.getTpAmb()));
			// Efetua a chamada ao webservice para o serviço de status.
			Object ret = sendAndReceive(servicoWeb, requestPayload);
			// Trata o retorno.
			return getConsStatServAdaptador().converte(emitente, ret);
		} catch (Exception e) {
			logger.warn("Não pode registrar consulta ao status do serviço, ", e);
			return null;
		}
	}

	/**
	 * Serializing the lot, resolving the AUTORIZACAO service and building the request all happen
	 * before the try, so failures in those steps propagate unwrapped. Inside the try, two failure
	 * kinds become a synthetic reply with cStat 999 instead of an exception, so the caller still
	 * gets a RetEnviNFe. Every other failure is wrapped in NFeComunicacaoException.
	 */
	@Override
	public RetEnviNFe nfeEnvioLote(Document xml, Emitente emitente, TpAmb tpAmb) {

		String toSend = XMLUtil.toString(xml);

		// Prepara a requisição para o serviço web.
		ServicoWeb recepcao = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.AUTORIZACAO);
		Source requestPayload = requestAdapter.newRequest(recepcao.getServicoRemoto(), recepcao.getQualificadorAbreviado(), toSend, emitente.getParametroSchema(tpAmb));

		try {
			// Envio da Notas.
			Source tRetEnvi = sendAndReceive(recepcao, requestPayload);
			// Pega o Retorno.
			RetEnviNFe retEnviNFe = getRetEnviNFeAdaptador().converte(emitente, tRetEnvi);
			logger.debug("Número do recibo: {} de {}.", retEnviNFe.getNRec(), retEnviNFe.getDhRecbto());
			return retEnviNFe;
		} catch (NFeAppletMessageException e) {
			// Only an applet error of type RETORNO_INESPERADO is turned into cStat 999, keeping
			// the received XML after passing it through NullUtil.stringNotNull. Any other applet
			// error type aborts with NFeComunicacaoException.
			if (e.getTipoErro() == TipoErro.RETORNO_INESPERADO) {
				logger.error("Retorno inesperado retornado pela SEFAZ", e);
				RetEnviNFe retEnviNFe = new RetEnviNFe();
				retEnviNFe.setCStat("999");
				retEnviNFe.setXMotivo("Erro não catalogado.");
				retEnviNFe.setXmlRecebido(NullUtil.stringNotNull(e.getXml()));
				return retEnviNFe;
			} else {
				throw new NFeComunicacaoException(e);
			}
		} catch (NFeSemRetornoComunicacaoException e) {
			logger.error("Comunicação com o applet falhou no meio do envio; situação ficou no limbo. Será tratado como um erro não catalogado.", e);
			// A connection lost during the send leaves the outcome unknown, so this reply records
			// cStat 999 with the exception's message and an empty received XML.
			RetEnviNFe retEnviNFe = new RetEnviNFe();
			retEnviNFe.setCStat("999");
			retEnviNFe.setXMotivo(e.getLocalizedMessage());
			retEnviNFe.setXmlRecebido("");
			return retEnviNFe;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	/**
	 * Cria a assinatura digital da NF-e.
	 */
	@Override
	public Document nfeAssinaturaLote(Document xml) {

		String toSend;

		// Signs the infNFe element of the whole document. ValidationException is rethrown
		// unchanged so callers can tell bad input apart from signing failures, which become
		// NFeAssinaturaException. The result is a new Document parsed from the signed text.
		try {
			// Assina a NF-e.
			toSend = newSignature(xml.getDocumentElement(), "infNFe");
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeAssinaturaException(e);
		}

		return XMLUtil.toDocument(toSend);
	}

	/**
	 * Follows the same flow as nfeAssinaturaLote but signs infEvento; nfeRecepcaoEvento calls it
	 * before sending.
	 */
	@Override
	public Document nfeAssinaturaEvento(Document xml) {

		String toSend;

		try {
			// Assina o evento.
			toSend = newSignature(xml.getDocumentElement(), "infEvento");
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeAssinaturaException(e);
		}

		return XMLUtil.toDocument(toSend);
	}

	/**
	 * Queries the result of a submitted lot using a request the caller has already built. The
	 * service lookup runs outside the try. Serialization, sending and conversion errors,
	 * ValidationException included, all surface as NFeComunicacaoException.
	 */
	@Override
	public RetConsReciNFe nfeRetRecepcao(Document xml, Emitente emitente, TpAmb tpAmb) {

		// Obtém o serviço web.
		ServicoWeb retRecepcao = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.RET_AUTORIZACAO);

		try {
			String content;

			// Monta o XML de envio.
			content = XMLUtil.toString(xml);

			// Prepara a requisição para o serviço web.
			Source requestPayload = getRequestAdapter().newRequest(retRecepcao.getServicoRemoto(), retRecepcao.getQualificadorAbreviado(), content, emitente.getParametroSchema(tpAmb));

			Source tRetRecepcao = sendAndReceive(retRecepcao, requestPayload);
			RetConsReciNFe retConsReciNFe = getConsReciNFeAdaptador().converte(emitente, tRetRecepcao);
			logger.debug("Resultado {}.", retConsReciNFe.getCStat());
			return retConsReciNFe;

		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	/**
	 * Waits 3 seconds, then polls up to numTentativas times. It pauses 10 seconds after each reply
	 * whose cStat equals CStat._105 and stops at the first reply with any other code. Example:
	 * with 3 attempts and replies 105, 105, then another code, it waits about 3+10+10 seconds and
	 * returns the third reply. If all three replies are 105, it waits 10 more seconds after the
	 * last one and returns that reply. With numTentativas of 0 or less, nothing is sent and null
	 * is returned. An exception from any attempt ends the loop.
	 */
	@Override
	public RetConsReciNFe nfeRetRecepcao(Document xml, Emitente emitente, TpAmb tpAmb, int numTentativas) {
		RetConsReciNFe retConsReciNFe = null;
		aguarda(3);
		for (int i = 0; i < numTentativas; i++) {
			logger.debug("Tentativa nº {}", (i + 1));
			retConsReciNFe = nfeRetRecepcao(xml, emitente, tpAmb);
			if (CStat._105.toString().equals(retConsReciNFe.getCStat())) {
				aguarda(10);
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
			} else {
				break;
			}
		}
		return retConsReciNFe;
	}

	/**
	 * Signs infInut first, so any error there, ValidationException included, becomes
	 * NFeAssinaturaException before anything is sent. The request is built between the two try
	 * blocks, so failures there propagate unwrapped.
	 */
	@Override
	public RetInutNFe nfeInutilizacaoNF(Document xml, Emitente emitente, TpAmb tpAmb) {

		ServicoWeb inutilizacaoNF = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.INUTILIZACAO);

		String toSend;
		try {
			toSend = newSignature(xml.getDocumentElement(), "infInut");
			logger.debug("Enviando ------ :\n{}\n", toSend);
		} catch (Exception e) {
			throw new NFeAssinaturaException(e);
		}

		Source requestPayload = getRequestAdapter().newRequest(inutilizacaoNF.getServicoRemoto(), inutilizacaoNF.getQualificadorAbreviado(), toSend, emitente.getParametroSchema(tpAmb));

		try {
			Source tRetEnvi = sendAndReceive(inutilizacaoNF, requestPayload);
			// Pega o Retorno.
			RetInutNFe retInutNFe = getInutNFeAdaptador().converte(emitente, tRetEnvi);
			logger.debug("Número do protocolo de inutilização é: {} de {}.", retInutNFe.getNProt(), retInutNFe.getDhRecbto());
			logger.debug("Numeração excluída entre {} e {}.", retInutNFe.getNNFIni(), retInutNFe.getNNFFin());
			return retInutNFe;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	/**
	 * Only the send and the conversion are inside the try. ValidationException passes through
	 * unchanged, and other errors become NFeComunicacaoException.
	 */
	@Override
	public RetConsSitNFe nfeConsultaNF(Document xml, Emitente emitente, TpAmb tpAmb) {

		// Obtém o serviço web.
		ServicoWeb consultaNF = getServico(emitente.getServicos(), tpAmb.getValue(), TpServico.CONSULTA_SIT);

		// Monta o XML de envio.
		String toSend = XMLUtil.toString(xml);

		// Prepara a requisição para o serviço web.
		Source requestPayload = getRequestAdapter().newRequest(consultaNF.getServicoRemoto(), consultaNF.getQualificadorAbreviado(), toSend, emitente.getParametroSchema(tpAmb));

		try {
			// Envio da consulta.
			Source tRet = sendAndReceive(consultaNF, requestPayload);

			// Adapta o retorno.
			RetConsSitNFe retConSitNFe = getConSitNFeAdapter().converte(emitente, tRet);

			logger.debug("Número do protocolo de NFe é: {} de {}.", retConSitNFe.getNProt(), retConSitNFe.getDhRecbto());
			return retConSitNFe;
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	/**
	 * Signs the event here and then sends it. Callers holding a document that is already signed go
	 * straight to nfeRecepcaoEventoAssinado.
	 */
	@Override
	public RetEnvEvento nfeRecepcaoEvento(Document xml, Emitente emitente, TpAmb tpAmb, TipoEventoNFE tipoEvento) {
		Document doc = nfeAssinaturaEvento(xml);
		return nfeRecepcaoEventoAssinado(doc, emitente, tpAmb, tipoEvento);
	}

	@Override
	public RetEnvEvento nfeRecepcaoEventoAssinado(Document xml, Emitente emitente, TpAmb tpAmb, TipoEventoNFE tipoEvento) {
		// A null event type is treated as OUTROS. Only MANIFESTO_DESTINATARIO switches to the
		// recipient-manifest service, and every other type uses EVENTO. The event type also
		// selects the schema parameters passed to the request adapter.
		tipoEvento = NullUtil.coalesce(tipoEvento, TipoEventoNFE.OUTROS);
		TpServico tpServico = tipoEvento.equals(TipoEventoNFE.MANIFESTO_DESTINATARIO) ? TpServico.MANIFESTO_DESTINATARIO : TpServico.EVENTO;

		ServicoWeb eventoNF = getServico(emitente.getServicos(), tpAmb.getValue(), tpServico);

		Source requestPayload = getRequestAdapter().newRequest(eventoNF.getServicoRemoto(), eventoNF.getQualificadorAbreviado(), XMLUtil.toString(xml), emitente.getParametroSchema(tipoEvento, tpAmb));

		try {
			// Envio do evento.
			Source tRetEnvi = sendAndReceive(eventoNF, requestPayload);

			// Trata o retorno.
			return getEnvEventoAdaptador().converte(emitente, tRetEnvi);
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}
	}

	/**
	 * Unlike the other calls, this one builds its endpoint inline for the DOWNLOAD type, with
	 * version 1.00 and a fixed address and namespace, instead of looking it up among the emitter's
	 * services. The environment read back from that object then feeds both the request content and
	 * the schema parameters.
	 */
	@Override
	public RetDownloadNFe downloadNFe(String chaveNFe, Emitente emitente, TpAmb tpAmb) {

		ServicoWeb servicoWeb = new ServicoWeb(emitente, TpServico.DOWNLOAD, tpAmb, "1.00", "https://www.nfe.fazenda.gov.br/NfeDownloadNF/NfeDownloadNF.asmx", "http://www.portalfiscal.inf.br/nfe/wsdl/NfeDownloadNF",
				null, "nfeDadosMsg", "NfeDownloadNF");
		try {
			// Monta o XML de envio.
			String content = getDownloadNFeAdaptador().newDownloadNFe(emitente, servicoWeb.getTpAmb(), chaveNFe);

			// Prepara a requisição para o serviço web.
			Source requestPayload = getRequestAdapter().newRequest(servicoWeb.getServicoRemoto(), servicoWeb.getQualificadorAbreviado(), content, emitente.getParametroSchema(servicoWeb.getTpAmb()));

			// Efetua a chamada ao webservice de download.
			Object ret = sendAndReceive(servicoWeb, requestPayload);

			// Trata o retorno.
			return getDownloadNFeAdaptador().converte(emitente, ret);

		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new NFeComunicacaoException(e);
		}

	}

	/**
	 * Blocks the calling thread for the given number of seconds; for example, 10 gives 10000 ms.
	 * An interruption is logged and the thread's interrupt flag is restored. The method then
	 * returns early without throwing, so a polling loop can see the flag and stop.
	 */
	protected void aguarda(int segundos) {
		try {
			logger.debug("Aguardando...");
			Thread.sleep(segundos * 1000);
		} catch (InterruptedException e) {
			logger.warn("Pausa interrompida.", e);
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Each getter throws ConfigurationException instead of returning null. A container that never
	 * injected the adapter therefore fails at the first call that needs it, not with a
	 * NullPointerException later.
	 */
	public ConsStatServAdaptador<String> getConsStatServAdaptador() {
		if (consStatServAdaptador == null) {
			throw new ConfigurationException("ConsStatServAdaptador não informado.");
		}
		return consStatServAdaptador;
	}

	@Resource(name = "consStatServAdaptador")
	public void setConsStatServAdaptador(ConsStatServAdaptador<String> consStatServAdaptador) {
		this.consStatServAdaptador = consStatServAdaptador;
	}

	public Ret<RetEnviNFe> getRetEnviNFeAdaptador() {
		if (retEnviNFeAdaptador == null) {
			throw new ConfigurationException("Adaptador de retorno de envio não informado.");
		}
		return retEnviNFeAdaptador;
	}

	@Resource(name = "retEnviNFeAdaptador")
	public void setRetEnviNFeAdaptador(Ret<RetEnviNFe> retEnviNFeAdaptador) {
		this.retEnviNFeAdaptador = retEnviNFeAdaptador;
	}

	public ConsReciNFeAdaptador<String> getConsReciNFeAdaptador() {
		if (consReciNFeAdaptador == null) {
			throw new ConfigurationException("ConsReciNFeAdaptador não informado.");
		}
		return consReciNFeAdaptador;
	}

	@Resource(name = "consReciNFeAdaptador")
	public void setConsReciNFeAdaptador(ConsReciNFeAdaptador<String> consReciNFeAdaptador) {
		this.consReciNFeAdaptador = consReciNFeAdaptador;
	}

	/**
	 * Unlike the other getters, this check throws ConfigurationException without a message.
	 */
	public InutNFeAdaptador<Document> getInutNFeAdaptador() {
		if (inutNFeAdaptador == null) {
			throw new ConfigurationException();
		}
		return inutNFeAdaptador;
	}

	@Resource(name = "inutNFeAdaptador")
	public void setInutNFeAdaptador(InutNFeAdaptador<Document> inutNFeAdaptador) {
		this.inutNFeAdaptador = inutNFeAdaptador;
	}

	public ConSitNFeAdapter<String> getConSitNFeAdapter() {
		if (conSitNFeAdapter == null) {
			throw new ConfigurationException("ConSitNFeAdapter não informado.");
		}
		return conSitNFeAdapter;
	}

	@Resource(name = "conSitNFeAdapter")
	public void setConSitNFeAdapter(ConSitNFeAdapter<String> conSitNFeAdapter) {
		this.conSitNFeAdapter = conSitNFeAdapter;
	}

	public EnvEventoAdaptador getEnvEventoAdaptador() {
		if (envEventoAdaptador == null) {
			throw new ConfigurationException("EnvEventoAdaptador não informado.");
		}
		return envEventoAdaptador;
	}

	@Resource(name = "envEventoAdaptador")
	public void setEnvEventoAdaptador(EnvEventoAdaptador envEventoAdaptador) {
		this.envEventoAdaptador = envEventoAdaptador;
	}

	public DownloadNFeAdaptador<String> getDownloadNFeAdaptador() {
		if (downloadNFeAdaptador == null) {
			throw new ConfigurationException("DownloadNFeAdaptador não informado.");
		}
		return downloadNFeAdaptador;
	}

	@Resource(name = "downloadNFeAdaptador")
	public void setDownloadNFeAdaptador(DownloadNFeAdaptador<String> downloadNFeAdaptador) {
		this.downloadNFeAdaptador = downloadNFeAdaptador;
	}
}
