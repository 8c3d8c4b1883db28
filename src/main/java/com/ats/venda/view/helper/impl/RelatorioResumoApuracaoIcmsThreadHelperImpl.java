/*
 * Runs ICMS summary report generation on a separate thread and keeps the result for the caller to
 * read later. The caller sets the report, filter, format, option, name, request attributes and
 * conversation id before starting the thread. run writes the facade's output to a temp file and
 * then exposes that file as getInputStream. While it runs, getProcessando is true. On failure,
 * getException holds a ValidationException, either the original one or one built from the
 * translated messages.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilter;
import com.ats.venda.view.helper.RelatorioResumoApuracaoIcmsThreadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class RelatorioResumoApuracaoIcmsThreadHelperImpl implements RelatorioResumoApuracaoIcmsThreadHelper {
	private static final Logger logger = LoggerFactory.getLogger(RelatorioResumoApuracaoIcmsThreadHelperImpl.class);

	private SimplesRelatorioFacadeImpl<RelatorioResumoApuracaoIcmsFilter> facade;
	private ExceptionTranslationService translator;

	/**
	 * Set first thing in run, and cleared in finally, so a polling caller sees
	 * false on both success and failure.
	 */
	private volatile boolean processando;
	private volatile ValidationException exception;

	private String conversationContextId;
	/**
	 * Captured from the request thread; run installs these in the worker thread because request
	 * and conversation context are held per thread.
	 */
	private RequestAttributes requestAttributes;

	private RelatorioResumoApuracaoIcmsFilter filtro;
	private FormatoRelatorio formato;
	private OpcaoAdicional opcao;
	private Relatorio relatorio;
	private volatile InputStream inputStream;
	private String nomeRelatorio;
	
	private File file;

	@Override
	public void run() {
		try {
			setProcessando(true);
			TenantUtil.changeThreadName();

			// File.createTempFile throws IllegalArgumentException when the name has fewer than
			// three characters, and NullPointerException when it is null. Either error reaches the
			// generic catch and is translated. The "temp" suffix has no dot, so the name ends in
			// "temp" with no separate extension.
			File file = File.createTempFile(getNomeRelatorio(), "temp");
			OutputStream out = new FileOutputStream(file);
			setFile(file);

			// The temp file is removed only when the JVM exits, not when limpa runs.
			file.deleteOnExit();

			// The true flag makes the attributes inheritable, so threads started from this one
			// also see them.
			RequestContextHolder.setRequestAttributes(this.requestAttributes, true);
			ConversationContextUtil.setConversationContextId(this.conversationContextId);

			// The report is written fully to the file first, and only then is the file opened
			// again for reading. A non-null getInputStream therefore means generation succeeded.
			try {
				getFacade().imprime(getRelatorio(), getFiltro(), getFormato(), getOpcao(), out);
			} finally {
				out.close();
			}
			InputStream in = new FileInputStream(file);
			setInputStream(in);

		} catch (ValidationException e) {
			logger.warn("Ocorreu um problema durante a geração do relatório.", e);
			// A ValidationException already carries messages for the user, so it is stored as it
			// is.
			setException(e);
			return;
		} catch (Exception e) {
			logger.warn("Ocorreu um problema durante a geração do relatório.", e);
			// Any other failure is turned into messages by the translation service and wrapped, so
			// the caller handles only ValidationException.
			ListaMensagens msg = getTranslator().toListaMensagens(e);
			setException(new ValidationException(msg, e));
			return;
		} finally {
			setProcessando(false);
		}
	}

	@Override
	public void limpa() {
		setFile(null);		
		setInputStream(null);
	}

	public SimplesRelatorioFacadeImpl<RelatorioResumoApuracaoIcmsFilter> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada não informada.");
		}
		return facade;
	}

	public void setFacade(SimplesRelatorioFacadeImpl<RelatorioResumoApuracaoIcmsFilter> facade) {
		this.facade = facade;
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

	@Override
	public boolean getProcessando() {
		return this.processando;
	}

	public void setProcessando(boolean processando) {
		this.processando = processando;
	}

	@Override
	public ValidationException getException() {
		return this.exception;
	}

	@Override
	public void setException(ValidationException exception) {
		this.exception = exception;
	}

	public String getConversationContextId() {
		return conversationContextId;
	}

	@Override
	public void setConversationContextId(String conversationContextId) {
		this.conversationContextId = conversationContextId;
	}

	public RequestAttributes getRequestAttrs() {
		return requestAttributes;
	}

	@Override
	public void setRequestAttrs(RequestAttributes requestAttrs) {
		this.requestAttributes = requestAttrs;
	}

	public RelatorioResumoApuracaoIcmsFilter getFiltro() {
		return this.filtro;
	}

	@Override
	public void setFiltro(RelatorioResumoApuracaoIcmsFilter filtro) {
		this.filtro = filtro;
	}

	@Override
	public FormatoRelatorio getFormato() {
		return this.formato;
	}

	@Override
	public void setFormato(FormatoRelatorio formato) {
		this.formato = formato;
	}

	public OpcaoAdicional getOpcao() {
		return this.opcao;
	}

	@Override
	public void setOpcao(OpcaoAdicional opcao) {
		this.opcao = opcao;
	}

	public Relatorio getRelatorio() {
		return this.relatorio;
	}

	@Override
	public void setRelatorio(Relatorio relatorio) {
		this.relatorio = relatorio;
	}

	@Override
	public InputStream getInputStream() {
		return this.inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public String getNomeRelatorio() {
		return this.nomeRelatorio;
	}

	@Override
	public void setNomeRelatorio(String nomeRelatorio) {
		this.nomeRelatorio = nomeRelatorio;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
