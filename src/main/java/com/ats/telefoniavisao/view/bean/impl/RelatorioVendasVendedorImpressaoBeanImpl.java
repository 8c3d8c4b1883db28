/*
 * Generates the sales-by-seller report on a background thread and later streams it to the browser.
 * exportar does nothing while the previous report is still being generated; otherwise it clears the
 * shared thread helper and copies into it the request attributes, conversation id, format, filter,
 * option and report. It then marks the report as generated and starts the
 * helper on a tenant-bound thread named after the view. The page polls getProcessandoArquivo, and
 * baixaRelatorio writes the helper's input stream into the JSF response as an attachment. The
 * helper is the only state shared with the worker thread.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.telefonia.view.helper.RelatorioVendasVendedorThreadHelper;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;

import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class RelatorioVendasVendedorImpressaoBeanImpl<Filtro extends RelatorioVendasVendedorFilter> extends GenericDialogoImpressaoBean<Filtro>{

	private static final long serialVersionUID = 3066664898852791839L;
	private RelatorioVendasVendedorThreadHelper service;
	/**
	 * The getter reads null as false; the flag becomes true when a job starts and false only after
	 * a successful download.
	 */
	private Boolean relatorioGerado;

	public String baixaRelatorio(){
		if(getRelatorioGerado()){
			// An error raised by the worker is shown instead of a download, and the generated flag
			// stays true.
			if(getService().getException() != null){
				getMsgService().exception(getService().getException());
				return null;
			}
			
			try{
				final FacesContext context = FacesContext.getCurrentInstance();
				final HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse();
				final OutputStream out = response.getOutputStream();
	
				response.setContentType(getFacade().getMimeRelatorio(getRelatorio(), getService().getFormato()));
				response.setHeader("Content-disposition", new StringBuilder().append("attachment; filename=").append(nomeArquivoRelatorio(false)).toString());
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
				// Tells JSF the response is already written, so it renders no page over the file.
				context.responseComplete();
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		}
		
		return null;
	}
	
	@Override
	public String exportar(FormatoExportacao formato, Filtro filtro)
	{
		if(NullUtil.booleanNotNull(getService().getProcessando()))
			return null;
		limpa();        
		// Captured on the request thread, because the worker thread has no request or conversation
		// of its own.
		final RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		final String conversationContextId = ConversationContextUtil.getConversationContextId();
			
		try {
			getService().setRequestAttrs(requestAttributes);
			getService().setConversationContextId(conversationContextId);
			getService().setNomeRelatorio("relatorioVendasVendedor");
			// The export enum's identifier must match a FormatoRelatorio constant name; otherwise
			// valueOf throws IllegalArgumentException, which the ValidationException catch does
			// not handle.
			getService().setFormato(FormatoRelatorio.valueOf(formato.getIdentificador()));
			getService().setFiltro(filtro);
			getService().setOpcao(this.getOpcao());
			getService().setRelatorio(this.getRelatorio());
			setRelatorioGerado(true);
					
			(new Thread(TenantUtil.bind(getService()), getNomeView())).start();

		} catch (ValidationException e) {
			getMsgService().exception(e);
		}
		
		return null;
	}
	
	public boolean getProcessandoArquivo(){
		// True while the worker runs and has produced neither a stream nor an exception.
		if(getService().getProcessando()
			&& getService().getInputStream() == null
			&& getService().getException() == null)
			return true;
		return false;
	}

	public void setProcessandoArquivo(boolean processandoArquivo) {}
	
	public boolean getTemRelatorio(){
		if(!NullUtil.booleanNotNull(getProcessandoArquivo()) && getService().getInputStream() != null)
			return true;
		return false;
	}
	
	public void setTemRelatorio(boolean temRelatorio) {}	
	
	public void limpa(){
		// Resets every field that exportar sets and then the helper's own state, so a new export
		// never sees the previous stream or exception.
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
	
	public RelatorioVendasVendedorThreadHelper getService() {
		if(service == null)
			throw new ConfigurationException("Service da Thread não informada.");
		return service;
	}
	
	public void setService(RelatorioVendasVendedorThreadHelper service) {
		this.service = service;
	}
	
	public Boolean getRelatorioGerado() {
		return NullUtil.booleanNotNull(relatorioGerado);
	}
	
	public void setRelatorioGerado(Boolean relatorioGerado) {
		this.relatorioGerado = relatorioGerado;
	}
	
}
