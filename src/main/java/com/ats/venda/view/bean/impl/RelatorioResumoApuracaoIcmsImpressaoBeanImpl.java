/*
 * Builds the ICMS summary report on a background thread and later streams the finished file to the
 * browser. exportar first clears a thread helper shared between the request and the worker. It
 * then loads the helper with the request attributes, conversation id, format, filter, option and
 * report, marks the report as generated and starts a thread. The page reads getProcessandoArquivo
 * and getTemRelatorio, which look at the helper's processing flag, stream and exception.
 * baixaRelatorio then writes that stream into the HTTP response as an attachment. limpa runs at
 * the start of every export so values from the previous run are not carried into the next.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilter;
import com.ats.venda.view.helper.RelatorioResumoApuracaoIcmsThreadHelper;

import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class RelatorioResumoApuracaoIcmsImpressaoBeanImpl<Filtro extends RelatorioResumoApuracaoIcmsFilter> extends GenericDialogoImpressaoBean<Filtro> {
	private static final long serialVersionUID = 7260323077204435307L;
	
	private RelatorioResumoApuracaoIcmsThreadHelper service;
	private Boolean relatorioGerado;
	
	/**
	 * Acts only after exportar has set relatorioGerado. If the worker recorded an exception, that
	 * exception is shown instead of a download.
	 */
	public String baixaRelatorio() {
		if(getRelatorioGerado()){
			if(getService().getException() != null){
				getMsgService().exception(getService().getException());
				return null;
			}
			try {
				// Writes to the raw servlet response. The MIME type comes from the facade for the
				// report and the helper's format, and the file name comes from
				// nomeArquivoRelatorio(false).
				FacesContext context = FacesContext.getCurrentInstance();
				HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
				OutputStream out = response.getOutputStream();
				response.setContentType(getFacade().getMimeRelatorio(getRelatorio(), getService().getFormato()));
				response.setHeader("Content-disposition", new StringBuilder().append("attachment; filename=").append(nomeArquivoRelatorio(false)).toString());
				// Both streams are closed after the copy, and the flag is reset so a second click
				// does not try to resend a stream that was already consumed.
				try {
					IOUtil.copiaStreams(getService().getInputStream(), out);
				} finally {
					try {
						getService().getInputStream().close();
					} finally {
						out.close();
					}
				}
				setRelatorioGerado(false);
				// responseComplete tells JSF not to render a page on top of the file already
				// written to the response.
				context.responseComplete();
			} catch(Exception e) {
				getMsgService().exception(e);
			}
		}else{
			getMsgService().error("O filtro \"Período\" não pode ficar vazio.");
		}
		return null;
	}
	
	@Override
	public String exportar(FormatoExportacao formato, Filtro filtro) {
		limpa();
		// Spring's request attributes are bound to the current thread, so they and the
		// conversation id are captured here and given to the worker, which runs without a request
		// of its own.
		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		String conversationContextId = ConversationContextUtil.getConversationContextId();
		
		try {
			getService().setRequestAttrs(requestAttributes);
			getService().setConversationContextId(conversationContextId);
			getService().setNomeRelatorio("relatorioResumoApuracaoIcms");
			// The export format is mapped by its identifier to the FormatoRelatorio constant with
			// the same name. An identifier with no matching constant raises
			// IllegalArgumentException, which propagates because only ValidationException is
			// caught.
			getService().setFormato(FormatoRelatorio.valueOf(formato.getIdentificador()));
			getService().setFiltro(filtro);
			getService().setOpcao(getOpcao());
			getService().setRelatorio(getRelatorio());
			setRelatorioGerado(true);
			// exportar returns at once; the report is built asynchronously and the page learns of
			// its completion through the polling getters below.
			Thread thread = new Thread(TenantUtil.bind(getService()), getNomeView());
			thread.start();
		} catch (ValidationException e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	/**
	 * True while the worker is still running and has produced neither a stream nor an exception.
	 */
	public boolean getProcessandoArquivo() {
		if(getService().getProcessando() && getService().getInputStream() == null && getService().getException() == null) {
			return true;
		}
		return false;
	}

	/**
	 * This setter and setTemRelatorio are intentionally empty, so the page can bind these
	 * read-only properties without changing anything.
	 */
	public void setProcessandoArquivo(boolean processandoArquivo) {
		
	}

	/**
	 * True once processing has ended and an input stream is available to download.
	 */
	public boolean getTemRelatorio() {
		if(!NullUtil.booleanNotNull(getProcessandoArquivo()) && getService().getInputStream() != null) {
			return true;
		}
		return false;
	}

	public void setTemRelatorio(boolean temRelatorio) {
		
	}
	
	/**
	 * Resets each field the bean sets on the helper, then lets the helper reset its own state.
	 */
	public void limpa(){
		getService().setConversationContextId(null);
		getService().setException(null);
		getService().setFiltro(null);
		getService().setFormato(null);
		getService().setNomeRelatorio(null);
		getService().setOpcao(null);
		getService().setRelatorio(null);
		getService().setRequestAttrs(null);
		getService().limpa();
	}

	/**
	 * Throws ConfigurationException when no helper was injected, which also stops exportar and the
	 * polling getters.
	 */
	public RelatorioResumoApuracaoIcmsThreadHelper getService() {
		if(service == null){
			throw new ConfigurationException("Service da Thread não informada.");
		}
		return service;
	}

	public void setService(RelatorioResumoApuracaoIcmsThreadHelper service) {
		this.service = service;
	}

	/**
	 * Passes the field through NullUtil.booleanNotNull before returning it to callers such as
	 * baixaRelatorio.
	 */
	public Boolean getRelatorioGerado() {
		return NullUtil.booleanNotNull(relatorioGerado);
	}

	public void setRelatorioGerado(Boolean relatorioGerado) {
		this.relatorioGerado = relatorioGerado;
	}
}
