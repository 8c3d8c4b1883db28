/*
 * Generates the DES fiscal file on a background thread and offers it for download. geraArquivo
 * validates the filter and clears earlier results. It then hands the request attributes, the
 * conversation id and the filter to its own ProcessaArquivoFiscalThreadService and starts a
 * thread named "arquivo-des". While getProcessandoArquivo reports work in progress, the screen
 * waits. Then executaConfirmacao moves the service's exception, messages and download into this
 * bean and clears the service.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.framework.view.bean.DownloadBean;
import com.ats.framework.view.bean.impl.AbstractDownloadBean;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class GeracaoArquivoDESBeanImpl extends AbstractDownloadBean implements DownloadBean {

	private static final long serialVersionUID = 6458342698000387180L;
	
	/**
	 * Created and given a fresh period by inicializaFiltro.
	 */
	private ArquivoDESFilter filtro;
	/**
	 * Null until executaConfirmacao collects it; while it is set, possuiDadosABaixar is true and
	 * the filter is disabled.
	 */
	private InformacaoDownload download;
	private ProcessaArquivoFiscalThreadService service;
	/**
	 * Holds errors raised before the thread starts; it is created on demand and reset to null by
	 * limpa.
	 */
	private ListaMensagens mensagens;
	
	
	/**
	 * A missing period is guarded with null, so it reports both date fields as required instead of
	 * throwing NullPointerException.
	 */
	private void validaFiltros(){
		new ValidationDSL().
				naoNulo("Filial",     getFiltro().getFilial()).
				naoNulo("Data inicial", getFiltro().getPeriodo() == null ? null : getFiltro().getPeriodo().getDataInicio()).
				naoNulo("Data final",   getFiltro().getPeriodo() == null ? null : getFiltro().getPeriodo().getDataFinal()).
				valida();
		
	}
	
	protected String executaConfirmacao() {
		
		// The service's exception is reported once and then cleared, so a later confirmation does
		// not show it again.
		if (getService().getException() != null){
			getMsgService().exception(getService().getException());
			getService().setException(null);
		}
		
		getMsgService().lista(getService().getMensagens());
		getMsgService().lista(getMensagens());
		
		// The download is read before limpaDados is called at the end.
		this.download = getService().getDownload();
		
		if(download != null){
			getMsgService().info("O arquivo foi gerado com sucesso!");	
		}

		getService().limpaDados();
		
		return "dadosObtidos";
	}
	
	public String geraArquivo(){
		try {
			validaFiltros();
			limpa();
			
			getService().limpaDados();
		
			// The request attributes and conversation id are captured here, on the request thread,
			// because RequestContextHolder is bound to the thread and the worker thread has no
			// request of its own.
			RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
			
			String conversationContextId = ConversationContextUtil.getConversationContextId();
			
			getService().setRequestAttrs(requestAttrs);
			getService().setConversationContextId(conversationContextId);
			getService().setFiltro(getFiltro());
			
			// TenantUtil.bind wraps the service before the thread starts, and the method returns
			// at once without waiting for the file.
			new Thread(TenantUtil.bind(getService()), "arquivo-des").start();
		} catch(ValidationException e){
			// Errors go to the bean's own list, which executaConfirmacao later passes to the
			// message service.
			getMensagens().adicionarLista(e.getMensagens());
		} catch(Exception e){
			getMensagens().adicionarErro("Erro ao gerar o arquivo DES.");
		}
		
		return null;
	}
	
	public Boolean getFiltroEnabled(){
		// The filter can be edited only when the user is authorized and no generated file is
		// waiting for download.
		if (getAutorizado() && !possuiDadosABaixar()){
			return true;
		}
		
		return false;
	}

	public boolean getProcessandoArquivo() {
		// Counts as processing while the service flag is set and neither a download nor an
		// exception has appeared.
		if (getService().getProcessando()&& getService().getDownload() == null && getService().getException() == null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * The value passed in is ignored, because the state is always read from the service.
	 */
	public void setProcessandoArquivo(boolean processandoArquivo){}
	
	
	public ListaMensagens getMensagens(){
		if(mensagens == null){
			mensagens = new ListaMensagens();
		}
		return mensagens;
	}
	
	@Override
	public void inicializaFiltro() {
		if (getFiltro() == null) {
			setFiltro(new ArquivoDESFilter());
		}
		// The period is reset on every call, even when a filter already exists.
		getFiltro().setPeriodo(PeriodoUtil.mes());
	}
	
	private void limpa() {
		this.download = null;
		this.mensagens = null;
	}
	
	@Override
	protected boolean possuiDadosABaixar() {
		if (download != null){
			return true;
		}
		return false;
	}
	
	@Override
	protected InformacaoDownload obtemDownload() {
		return download;
	}
	
	@Override
	protected String executaCancelamento() {
		return null;
	}
	
	@Override
	public String prepararNovaConsulta() {
		// Drops the previous download and messages before returning the "novaConsulta" outcome.
		limpa();
		return "novaConsulta";
	}
	
	
	public ArquivoDESFilter getFiltro() {
		return filtro;
	}

	public void setFiltro(ArquivoDESFilter filtro) {
		this.filtro = filtro;
	}
	
	public ProcessaArquivoFiscalThreadService getService() {
		return service;
	}

	public void setService(ProcessaArquivoFiscalThreadService service) {
		this.service = service;
	}

}
