/*
 * Worker of the fiscal file screens. run installs the request attributes and conversation of the
 * screen in the thread, has the injected generation facade write the file for the filter into a
 * temporary file (ISO-8859-1, the charset of the SPED and Sintegra files), then exposes it as the
 * download. Problems the facade collects are kept as messages; a failure becomes the exception,
 * translated into a ValidationException when it is not one. getProcessando is true only while run
 * is working.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.facade.GeracaoArquivoFiscalFacade;
import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.scope.ConversationContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class ProcessaArquivoFiscalThreadServiceImpl implements ProcessaArquivoFiscalThreadService {

	private static final Logger logger = LoggerFactory.getLogger(ProcessaArquivoFiscalThreadServiceImpl.class);

	private static final Charset CHARSET = Charset.forName("ISO-8859-1");

	private GeracaoArquivoFiscalFacade<Object> facade;
	private ExceptionTranslationService translator;

	private volatile boolean processando;
	private volatile InformacaoDownload download;
	private volatile ListaMensagens mensagens;
	private volatile ValidationException exception;

	private RequestAttributes requestAttrs;
	private String conversationContextId;
	private Object filtro;

	@Override
	public void run() {
		setProcessando(true);
		try {
			TenantUtil.changeThreadName();
			RequestContextHolder.setRequestAttributes(requestAttrs, true);
			ConversationContextUtil.setConversationContextId(conversationContextId);

			ListaMensagens msgs = new ListaMensagens();
			File arquivo = File.createTempFile("arquivofiscal", ".txt");
			arquivo.deleteOnExit();
			Writer saida = new OutputStreamWriter(new FileOutputStream(arquivo), CHARSET);
			try {
				getFacade().geraArquivo(filtro, msgs, saida);
			} finally {
				saida.close();
			}
			this.mensagens = msgs;
			this.download = new InformacaoDownload(getFacade().nomeArquivo(filtro), "text/plain", new FileSystemResource(arquivo));
		} catch (ValidationException e) {
			logger.warn("Problema na geração do arquivo fiscal.", e);
			this.exception = e;
		} catch (Exception e) {
			logger.error("Erro na geração do arquivo fiscal.", e);
			this.exception = new ValidationException(getTranslator().toListaMensagens(e), e);
		} finally {
			setProcessando(false);
		}
	}

	@Override
	public void limpaDados() {
		this.download = null;
		this.mensagens = null;
		this.exception = null;
	}

	@Override
	public boolean getProcessando() {
		return processando;
	}

	public void setProcessando(boolean processando) {
		this.processando = processando;
	}

	@Override
	public InformacaoDownload getDownload() {
		return download;
	}

	@Override
	public ListaMensagens getMensagens() {
		// none before a run and after a failure: an empty list, which the screens show as such
		return mensagens == null ? new ListaMensagens() : mensagens;
	}

	@Override
	public ValidationException getException() {
		return exception;
	}

	@Override
	public void setException(ValidationException exception) {
		this.exception = exception;
	}

	@Override
	public void setRequestAttrs(RequestAttributes requestAttrs) {
		this.requestAttrs = requestAttrs;
	}

	@Override
	public void setConversationContextId(String conversationContextId) {
		this.conversationContextId = conversationContextId;
	}

	public Object getFiltro() {
		return filtro;
	}

	@Override
	public void setFiltro(Object filtro) {
		this.filtro = filtro;
	}

	public GeracaoArquivoFiscalFacade<Object> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de geração do arquivo fiscal não informada.");
		}
		return facade;
	}

	@SuppressWarnings("unchecked")
	public void setFacade(GeracaoArquivoFiscalFacade<?> facade) {
		this.facade = (GeracaoArquivoFiscalFacade<Object>) facade;
	}

	public ExceptionTranslationService getTranslator() {
		if (translator == null) {
			throw new ConfigurationException("Serviço de tradução de exceções não informado.");
		}
		return translator;
	}

	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}
}
