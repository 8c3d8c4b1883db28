/*
 * Generates an accounting file on a background thread and then offers it as a download.
 * geraArquivoContabilAlterData hands the filter, request attributes and conversation id to the
 * shared thread service and starts the thread. The page polls getProcessandoArquivo while it runs.
 * executaConfirmacao then copies the service's download, messages or exception into this bean and
 * clears the service. The download field decides both whether there is something to download and
 * whether the filter stays editable.
 */
package com.ats.contabilidade.view.bean.impl;

import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.contabilidade.view.bean.GeracaoArquivoContabilAlterDataBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.framework.view.bean.impl.AbstractDownloadBean;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class GeracaoArquivoContabilAlterDataBeanImpl extends AbstractDownloadBean implements GeracaoArquivoContabilAlterDataBean {

	private static final long serialVersionUID = -5539387228204965199L;

	private ArquivoContabilAlterDataFilter filtro;
	private ListaMensagens mensagensArqContabilAlterData;
	private InformacaoDownload download;
	private ProcessaArquivoFiscalThreadService service;

	@Override
	public synchronized ArquivoContabilAlterDataFilter getFiltro() {
		// Creates the filter with defaults on first use; the method is synchronized so concurrent
		// requests cannot build two filters.
		if (filtro == null) {
			filtro = new ArquivoContabilAlterDataFilter();
			dadosDefaultFiltro(filtro);
		}
		return filtro;
	}

	/**
	 * Resets the filter field to defaults: current-month period, no filiais, no file name, and
	 * every contabilizar flag false.
	 */
	private void dadosDefaultFiltro(ArquivoContabilAlterDataFilter filtroDefault) {
		filtro.setFiliais(null);
		filtro.setPeriodo(PeriodoUtil.mes());
		filtro.setNomeArquivo(null);
		filtro.setContabilizarMovimentoBancario(false);
		filtro.setContabilizarMovimentoCaixa(false);
		filtro.setContabilizarECF(false);
		filtro.setContabilizarNotasEntrada(false);
		filtro.setContabilizarNotasSaida(false);
		filtro.setContabilizarNotasEntradaEmitidas(false);
	}

	@Override
	public synchronized ListaMensagens getMensagensArqContabilAlterData() {
		if(mensagensArqContabilAlterData == null) {
			mensagensArqContabilAlterData = new ListaMensagens();
		}
		return mensagensArqContabilAlterData;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	@Override
	protected String executaConfirmacao() {
		// A failure from the thread is shown once and then cleared, and no navigation outcome is
		// returned.
		if(getService().getException() != null) {
			getMsgService().exception(getService().getException());
			getService().setException(null);
			return null;
		}
		
		download = getService().getDownload();
		mensagensArqContabilAlterData = getService().getMensagens();
		if(download != null) {
			getMsgService().info("O arquivo foi gerado com sucesso!");
		}
		// The service is cleared after its results are copied, so the next run starts empty.
		getService().limpaDados();
		return "dadosObtidos";
	}
	
	public void geraArquivoContabilAlterData() {
		try {
			// Both this bean's results and the service's previous results are cleared before the
			// new thread starts, so stale data cannot be reported as this run's.
			limpaDados();
			getService().limpaDados();
			RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
			String conversationContextId = ConversationContextUtil.getConversationContextId();
			getService().setRequestAttrs(requestAttrs);
			getService().setConversationContextId(conversationContextId);
			getService().setFiltro(getFiltro());
			// The thread runs the service bound to the current tenant; this method returns at once
			// without waiting for it to finish.
			new Thread(TenantUtil.bind(getService()),"Arquivo-Contabil-AlterData").start();
		} catch (ValidationException e) {
			getMsgService().exception(e);
		}
	}

	@Override
	protected boolean possuiDadosABaixar() {
		if (download != null) {
			return true;
		}
		return false;
	}

	@Override
	protected InformacaoDownload obtemDownload() {
		return download;
	}

	@Override
	public Boolean getFiltroEnabled() {
		// Editing is allowed only for authorized users with no pending download. For example,
		// after a successful run the filter stays locked until prepararNovaConsulta clears
		// download.
		if (getAutorizado() && !possuiDadosABaixar()) {
			return true;
		}
		return false;
	}

	@Override
	public String prepararNovaConsulta() {
		limpaDados();
		filtro = new ArquivoContabilAlterDataFilter();
		dadosDefaultFiltro(filtro);
		return "novaConsulta";
	}

	private void limpaDados() {
		download = null;
		mensagensArqContabilAlterData = null;
	}

	public boolean getProcessandoArquivo() {
		// True while the service reports processing and has produced neither a download nor an
		// exception.
		if (getService().getProcessando() && getService().getDownload() == null && getService().getException() == null) {
			return true;
		}
		return false;
	}

	public void setProcessandoArquivo(boolean processando) {
		// não fazer set, somente get
	}

	public ProcessaArquivoFiscalThreadService getService() {
		if (service == null) {
			throw new ConfigurationException("Serviço para geração de Sintegra não informado.");
		}
		return service;
	}

	public void setService(ProcessaArquivoFiscalThreadService service) {
		this.service = service;
	}
}
