/*
 * Backs a popup that lists the open purchase orders of the supplier on the incoming goods note
 * being edited, limited to the current branch from the access service, and imports the chosen one
 * into that note. exibir fills dadosConsulta before the base class shows the popup, the view sets
 * pojoSelecionado, and confirmar hands that order's code to the note helper and then hides the
 * popup. The note helper, access service and order BO must be injected first, because their
 * getters throw ConfigurationException when unset.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.view.helper.NotaEntradaMercadoriaHelper;
import com.ats.documentofiscal.view.helper.PopupImportacaoOrdemCompraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.List;

public class PopupImportacaoOrdemCompraHelperImpl extends AbstractPopupHelper implements PopupImportacaoOrdemCompraHelper {

	private NotaEntradaMercadoriaHelper notaEntradaMercadoriaHelper;

	private AcessoService<Permissao> acessoService;

	private OrdemCompraBO<OrdemCompra> ordemCompraBO;

	private OrdemCompra pojoSelecionado;

	private List<OrdemCompra> dadosConsulta;

	public String exibir() {
		// The supplier comes from the note currently held by the note helper, so that note must be
		// loaded before the popup opens; the query runs again on every opening.
		setDadosConsulta(NullUtil.listNotNull(getOrdemCompraBO().buscaOrdemCompraAbertasPorFornecedor(getNotaEntradaMercadoriaHelper().getNotaEntradaMercadoria().getPessoa(),
				getAcessoService().getFilial())));
		return super.exibir();
	}

	public String ocultar() {
		// Empties the loaded list in place on every hide, including the hide done by confirmar, so
		// no stale rows remain held after the popup closes.
		NullUtil.listNotNull(getDadosConsulta()).clear();
		return super.ocultar();
	}

	@Override
	public boolean isPopUpVisivel() {
		return super.isPopUpVisivel();
	}

	public void confirmar() {
		// A selection is required here: with no pojoSelecionado this line dereferences null before
		// the popup is hidden.
		getNotaEntradaMercadoriaHelper().importaOrdemCompraPeloPopup(this.getPojoSelecionado().getCodigo());
		ocultar();
	}

	public NotaEntradaMercadoriaHelper getNotaEntradaMercadoriaHelper() {
		if (notaEntradaMercadoriaHelper == null) {
			throw new ConfigurationException("Helper de Nota de Entrada de Mercadoria não configurado.");
		}
		return notaEntradaMercadoriaHelper;
	}

	public void setNotaEntradaMercadoriaHelper(NotaEntradaMercadoriaHelper notaEntradaMercadoriaHelper) {
		this.notaEntradaMercadoriaHelper = notaEntradaMercadoriaHelper;
	}

	/**
	 * Second entry point for wiring the note helper; it only delegates to the setter.
	 */
	public void injetaHelper(NotaEntradaMercadoriaHelper notaEntradaMercadoriaHelper) {
		setNotaEntradaMercadoriaHelper(notaEntradaMercadoriaHelper);
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("BO de Ordem de Compra não configurado.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public OrdemCompra getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(OrdemCompra pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public List<OrdemCompra> getDadosConsulta() {
		return dadosConsulta;
	}

	public void setDadosConsulta(List<OrdemCompra> dadosConsulta) {
		this.dadosConsulta = dadosConsulta;
	}

}
