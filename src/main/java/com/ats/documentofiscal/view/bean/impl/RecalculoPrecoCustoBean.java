/*
 * Runs a cost-price recalculation as a background job started from a dialog. Confirming prepares a
 * background download helper, whose processing step passes the shared filter and a progress status
 * to the facade. When the job finishes, the helper shows an info message instead of delivering a
 * file. The helper is built lazily and cached in a field, and it is discarded when preparation
 * throws or the job reports an exception, so the next getBackgroundDownloadHelper call builds a
 * fresh one. The facade is injected by resource name and must be set before the job runs.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.facade.RecalculoPrecoCustoFacade;
import com.ats.documentofiscal.model.pojo.filtro.RecalculoPrecoCustoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.StatusProcessamento;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.BackgroundDownloadHelper;
import com.ats.framework.view.helper.impl.AbstractBackgroundDownloadHelper;

import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Resource;

public class RecalculoPrecoCustoBean extends AbstractDialogoBean {

	private static final long serialVersionUID = -8455662189817734536L;

	/**
	 * Set through setFachada; getFachada throws ConfigurationException while it is still null.
	 */
	private RecalculoPrecoCustoFacade fachada;
	
	/**
	 * Created with the bean and never replaced, so whatever the form binds into this object is
	 * what the background job reads when it runs.
	 */
	private RecalculoPrecoCustoFilter filtro = new RecalculoPrecoCustoFilter();
	
	private BackgroundDownloadHelper backgroundDownloadHelper;
	
	public RecalculoPrecoCustoFilter getFiltro() {
		return filtro;
	}
	
	@Override
	protected String executaConfirmacao() {
		try {
			getBackgroundDownloadHelper().preparar();
			return null;
		} catch (RuntimeException e) {
			// Drops the half-prepared helper so a later confirmation starts from a new instance;
			// the exception itself is rethrown unchanged.
			backgroundDownloadHelper = null;
			throw e;
		}
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}	
	
	public BackgroundDownloadHelper getBackgroundDownloadHelper() {
		if(backgroundDownloadHelper == null) {
			backgroundDownloadHelper = new AbstractBackgroundDownloadHelper() {
				@Override
				protected void processa(OutputStream out, StatusProcessamento status) throws IOException {
					// Writes a single zero byte before recalculating and nothing more; titulo,
					// mime and extensao all return null.
					out.write(0);
					getFachada().recalcular(getFiltro(),status);
				}
				
				@Override
				protected String titulo() {
					return null;
				}

				@Override
				protected String mime() {
					return null;
				}

				@Override
				protected String extensao() {
					return null;
				}

				@Override
				protected String despachaDownload(InformacaoDownload download) throws IOException {
					// The outcome reaches the user only as this message, and no file is handed
					// over.
					getMsgService().info("Notas reprocessadas.");
					return null;
				}

				@Override
				protected void trataExcecao(Exception e) {
					getMsgService().exception(e);
					// Clearing the cached helper after reporting the error makes the next
					// getBackgroundDownloadHelper call build a new one.
					backgroundDownloadHelper = null;
				}
			};
		}
		return backgroundDownloadHelper;
	}	

	public RecalculoPrecoCustoFacade getFachada() {
		if(fachada == null) {
			throw new ConfigurationException("Fachada de recálculo de preço de custo não foi informada.");
		}
		return fachada;
	}

	@Resource(name="recalculoPrecoCustoFacade")
	public void setFachada(RecalculoPrecoCustoFacade fachada) {
		this.fachada = fachada;
	}	
}
