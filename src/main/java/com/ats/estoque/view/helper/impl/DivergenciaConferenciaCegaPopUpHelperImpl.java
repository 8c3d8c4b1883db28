/*
 * Shows a popup listing blind-check divergences in a sortable table that shows up to 15 rows by
 * default, and prints them as a PDF report. The rows come from outside through setDados. Printing
 * builds a report filter from those rows together with the current branch and user from the access
 * service. Closing the popup discards the rows, and any printing error goes to the message
 * service.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.DivergenciaConferenciaCega;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaConferenciaCegaFilter;
import com.ats.estoque.view.helper.DivergenciaConferenciaCegaPopUpHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DivergenciaConferenciaCegaPopUpHelperImpl extends AbstractPopupHelper implements DivergenciaConferenciaCegaPopUpHelper {

	private TabelaOrdenavelHelper<DivergenciaConferenciaCega> tabelaOrdenavelHelper;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private String nomeView;
	private List<DivergenciaConferenciaCega> dados;

	private DialogoImpressaoBean<RelatorioDivergenciaConferenciaCegaFilter> dialogoImpressaoBean;
	private MessageService msgService;
	private AcessoService<Permissao> acessoService;

	@Override
	public void inicializa() {
		// Only shows the popup; the divergence rows must already have been supplied through
		// setDados.
		exibir();
	}

	@Override
	public String ocultar() {
		// Dropping the list means the next getDados returns a new empty list, so divergences from
		// a previous check never appear after a reopen.
		dados = null;
		return super.ocultar();
	}

	public TabelaOrdenavelHelper<DivergenciaConferenciaCega> getTabelaOrdenavelHelper() {
		if (tabelaOrdenavelHelper == null) {
			// The values are copied into finals when the helper is first built; a view name
			// changed later is not picked up by an existing helper.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavelHelper = new AbstractTabelaOrdenavelHelper<DivergenciaConferenciaCega>() {
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}

				@Override
				protected List<DivergenciaConferenciaCega> getListaDados() {
					// The table always reads the current list through getDados, which creates an
					// empty list when none is set, so it never sees null.
					return DivergenciaConferenciaCegaPopUpHelperImpl.this.getDados();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 15;
				}
			};
		}
		return tabelaOrdenavelHelper;
	}

	public void imprimir() {
		try {
			// The filter carries the live row list plus the branch and user taken from the access
			// service at the moment of printing.
			RelatorioDivergenciaConferenciaCegaFilter filtro = new RelatorioDivergenciaConferenciaCegaFilter();
			filtro.setDados(getDados());
			filtro.setFilial(getAcessoService().getFilial());
			filtro.setUsuario(getAcessoService().getUsuario());
			getDialogoImpressaoBean().setFiltro(filtro);
			// The format is set on the shared dialog bean before the download starts, and the file
			// is requested without zipping.
			getDialogoImpressaoBean().setFormato("PDF");
			getDialogoImpressaoBean().baixarZipado(false);
		} catch (Exception e) {
			// Failures in building the filter or generating the report are shown to the user and
			// not rethrown.
			getMsgService().exception(e);
		}

	}

	public List<DivergenciaConferenciaCega> getDados() {
		// Lazily creates and keeps an empty list, so callers can add to the returned list and it
		// stays in place.
		if (dados == null) {
			dados = new ArrayList<DivergenciaConferenciaCega>();
		}
		return dados;
	}

	@Override
	public void setDados(List<DivergenciaConferenciaCega> dados) {
		this.dados = dados;
	}

	public void setTabelaOrdenavelHelper(TabelaOrdenavelHelper<DivergenciaConferenciaCega> tabelaOrdenavelHelper) {
		this.tabelaOrdenavelHelper = tabelaOrdenavelHelper;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("FachadaConfiguracao não configurado.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public DialogoImpressaoBean<RelatorioDivergenciaConferenciaCegaFilter> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			throw new ConfigurationException("Bean do relatório de separação de estoque não configurado.");
		}
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioDivergenciaConferenciaCegaFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("Serviço de mensagem não configurado");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
