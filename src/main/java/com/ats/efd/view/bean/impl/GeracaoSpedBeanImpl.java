/*
 * Drives SPED fiscal file generation from a page by running the work on a background thread and
 * then collecting its outcome. geraArquivoSpedFiscal clears earlier results, hands the request
 * attributes, conversation id and filter to the injected thread service, and starts the thread.
 * getProcessandoArquivo reports whether the run is still going. executaConfirmacao then moves the
 * service's exception, or its download and messages, into this bean. The service is state shared
 * between the page and the worker, and it must be injected before any of these calls.
 */
package com.ats.efd.view.bean.impl;

import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.view.bean.GeracaoSpedBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.framework.view.bean.impl.AbstractDownloadBean;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class GeracaoSpedBeanImpl extends AbstractDownloadBean implements GeracaoSpedBean {
	private static final long serialVersionUID = 6386615632033923895L;

	private ArquivoEFDFilter filtro;
	private ListaMensagens mensagensSPED;
	private InformacaoDownload download;

	private ProcessaArquivoFiscalThreadService service;
		
	@Override
	public synchronized ArquivoEFDFilter getFiltro() {
		// Built on first access with the user's branch, the current month and the ORIGINAL
		// purpose. Synchronized so that concurrent calls on this bean get one instance.
		if (filtro == null) {
			this.filtro = new ArquivoEFDFilter();
			filtro.setFilial(getAcessoService().getFilial());
			filtro.setPeriodo(PeriodoUtil.mes());
			filtro.setFinalidadeArquivo(TipoFinalidadeEFD.ORIGINAL);
		}
		return this.filtro;
	}
	
	@Override
	public synchronized ListaMensagens getMensagensSPED() {
		if (mensagensSPED == null) {
			this.mensagensSPED = new ListaMensagens();
		}
		return this.mensagensSPED;
	}

	protected String executaCancelamento() {
		return null;
	}

	protected String executaConfirmacao() {
		// A worker failure is reported and then cleared, so a later confirmation does not report
		// it again; no download or messages are taken.
		if (getService().getException() != null) {
			getMsgService().exception(getService().getException());
			getService().setException(null);
			return null;
		}
		this.download = getService().getDownload();
		this.mensagensSPED = getService().getMensagens();

		// A run that produced messages but no file shows no success message.
		if(download != null) {
			getMsgService().info("O arquivo foi gerado com sucesso!");
		}
		
		// Service state is cleared only after the download and messages have been copied into this
		// bean.
		getService().limpaDados();
		return "dadosObtidos";
	}
	
	public void geraArquivoSpedFiscal() {
		try {
			this.limpaDados();
			getService().limpaDados();
			// The request attributes are bound to the calling thread. They and the conversation id
			// are captured here and passed to the service for the new thread to use.
			RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
			String conversationContextId = ConversationContextUtil.getConversationContextId();
			getService().setRequestAttrs(requestAttrs);
			getService().setConversationContextId(conversationContextId);
			getService().setFiltro(getFiltro());
			
			// The service is wrapped by TenantUtil.bind and started on a thread named sped-fiscal.
			// This method returns without waiting for it to finish.
			new Thread(TenantUtil.bind(getService()), "sped-fiscal").start();
			
		} catch (ValidationException e) {
			// Validation errors raised while preparing the run are shown as messages instead of
			// propagating.
			getMsgService().exception(e);
			return;
		}
	}

	protected boolean possuiDadosABaixar() {
		if(download != null) {
			return true;
		}
		return false;
	}

	protected InformacaoDownload obtemDownload() {
		return this.download;
	}
	
	@Override
	public Boolean getFiltroEnabled() {
		// The filter is editable only for authorized users while no generated file is waiting.
		// prepararNovaConsulta clears the download, which makes the filter editable again.
		if (getAutorizado() && !possuiDadosABaixar()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String prepararNovaConsulta() {
		this.limpaDados();
		return "novaConsulta";
	}
	
	private void limpaDados() {
		this.download = null;
		this.mensagensSPED = null;
	}
	
	@Override
	public AnoMes getMesAno() {
		return AnoMesUtil.deData(getFiltro().getPeriodo().getDataInicio());
	}
	
	@Override
	public void setMesAno(AnoMes anoMes) {
		// Setting the month replaces the whole filter period with the one AnoMesUtil builds for
		// that month.
		getFiltro().setPeriodo(AnoMesUtil.paraPeriodo(anoMes));
	}
	
	public boolean getProcessandoArquivo() {
		// True only while the service reports processing and has produced neither a download nor
		// an exception, so ending in either way ends this state.
		if (getService().getProcessando()) {
			if (getService().getDownload() == null) {
				if (getService().getException() == null) {
					return true;
				}
			}
		}

		return false;
	}
	
	public void setProcessandoArquivo(boolean processandoArquivo) {
	} 
	
	public ProcessaArquivoFiscalThreadService getService() {
		if (this.service == null) {
			throw new ConfigurationException("Serviço para geração de Sintegra não informado.");
		}
		
		return service;
	}

	public void setService(ProcessaArquivoFiscalThreadService service) {
		this.service = service;
	}
	
}
