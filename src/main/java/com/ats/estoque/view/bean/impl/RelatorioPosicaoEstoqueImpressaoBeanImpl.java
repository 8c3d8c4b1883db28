/*
 * Builds the stock position report on a background thread and lets the view poll for it, then
 * download it. exportar clears the shared thread helper, captures the current request context and
 * conversation id, and picks the report template. It then loads the helper with name, format,
 * filter, option and report, and starts a new thread on it. getProcessandoArquivo reports whether
 * that job is still running. baixaRelatorio either shows the job's exception or streams the
 * finished file into the HTTP response. All three methods share one helper instance, which holds
 * both the job's inputs and its results.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.estoque.view.bean.RelatorioPosicaoEstoqueImpressaoBean;
import com.ats.estoque.view.helper.ProcessaRelPosicaoEstoqueThreadHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Classe implementadora do Bean generico para impressao de relatorio
 */
public class RelatorioPosicaoEstoqueImpressaoBeanImpl<Filtro extends PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>>> extends GenericDialogoImpressaoBean<Filtro> implements RelatorioPosicaoEstoqueImpressaoBean<Filtro>{

	private static final long serialVersionUID = -8153877374644138731L;

	
	/**
	 * Shared between the thread that builds the report and the request threads that poll for it
	 * and download it.
	 */
	private ProcessaRelPosicaoEstoqueThreadHelper service;

	
	@Override
	@SuppressWarnings("unchecked")
	public Filtro getFiltro() {
		return super.getFiltro();
	}
	
	public String baixaRelatorio() {
		
		// A failure in the background job is checked first. When there is one, it is reported and
		// nothing is written to the response.
		if (getService().getException() != null) {
			getMsgService().exception(getService().getException());
			return null;
		}
		try {
			// recuperando responseOutputStream
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
			OutputStream out = response.getOutputStream();

			// setando header
			response.setContentType(getFacade().getMimeRelatorio(getRelatorio(), getService().getFormato()));
			response.setHeader("Content-disposition", new StringBuilder("attachment; filename=").append(nomeArquivoRelatorio(false)).toString());
			// Nested finally blocks close the input stream even if the copy fails, and close the
			// response stream even if closing the input throws.
			try {
				IOUtil.copiaStreams(getService().getInputStream(), out);
			} finally {
				try {
					getService().getInputStream().close();
				} finally {
					out.close();
				}
			}
			
			// finalizando requisicao do JSF
			context.responseComplete();
		} catch (Exception exce) {
			getMsgService().exception(exce);
		}

		// A null outcome keeps JSF on the same view.
		return null;
	}

	@Override
	public String exportar(FormatoExportacao formato, Filtro filtro){
		// Resets the helper first, so a stream or exception left by an earlier run cannot end
		// polling early or be downloaded as this run's file.
		limpa();
		
		// RequestContextHolder is thread-bound. The request attributes and conversation id are
		// captured here on the request thread so the worker thread can be given them.
		RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
		String conversationContextId = ConversationContextUtil.getConversationContextId();
			
		try {
			getService().setConversationContextId(conversationContextId);
			getService().setRequestAttrs(requestAttrs);
			
			// Agrupamento por filial exportado em Excel usa um modelo próprio
			if (filtro != null
					&& filtro.getFiltro() != null
					&& filtro.getFiltro().getAgrupamentoEstoque() != null
					&& filtro.getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL)
					&& formato != null
					&& formato.equals(FormatoExportacao.EXCEL)) {
				// Example: FILIAL grouping with EXCEL uses relatorioPosicaoEstoqueFilial. FILIAL
				// with PDF, or any other grouping, falls back to relatorioPosicaoEstoque.
				getRelatorio().setNomeModelo("relatorioPosicaoEstoqueFilial");
				getRelatorio().setNomeModeloExcel("relatorioPosicaoEstoqueFilial");
			} else {
				getRelatorio().setNomeModelo("relatorioPosicaoEstoque");
				getRelatorio().setNomeModeloExcel("relatorioPosicaoEstoque");
			}
			
			getService().setNomeRelatorio(nomeArquivoRelatorio(false));
			// valueOf throws IllegalArgumentException when the identifier names no
			// FormatoRelatorio constant. Only ValidationException is caught below.
			getService().setFormato(FormatoRelatorio.valueOf(formato.getIdentificador()));
			getService().setFiltro(filtro);
			getService().setOpcao(getOpcao());
			getService().setRelatorio(getRelatorio());
			// The helper runs wrapped by TenantUtil.bind on a thread named after the view.
			// exportar returns at once, and the result is collected by polling.
			new Thread(TenantUtil.bind(getService()), getNomeView()).start();
			
		} catch (ValidationException exce) {
			getMsgService().exception(exce);
		}
			
		return null;
	}
	
	public boolean getProcessandoArquivo(){
		// Example: processing is true, and both stream and exception are null, so this returns
		// true. Once the job sets either one, it returns false and the view can call
		// baixaRelatorio.
		if( getService().getProcessando() && getService().getInputStream() == null && getService().getException() == null){
			return true;
		}
		return false;
	}
	/**
	 * setter vazio porem necessario devido ao instrospector
	 * @param processandoArquivo
	 */
	public void setProcessandoArquivo(boolean processandoArquivo) {
	}
	
	/**
	 * The bean's settings on the helper are cleared first. The helper's own limpa then resets
	 * whatever else it holds.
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
	 * Throws ConfigurationException instead of returning null when no helper was injected.
	 */
	public ProcessaRelPosicaoEstoqueThreadHelper getService() {
		if(service == null) {
			throw new ConfigurationException("Service da Thread não informada.");
		}
		
		return service;
	}

	
	public void setService(ProcessaRelPosicaoEstoqueThreadHelper service) {
		this.service = service;
	}
	
}
