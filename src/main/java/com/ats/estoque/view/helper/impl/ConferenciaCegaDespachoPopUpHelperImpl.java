/*
 * Blind-check popup for goods dispatch. inicializaConferenciaDespacho loads the selected dispatch
 * lines into the inherited check table and keeps them in dadosSelecionados. Methods like
 * fazParteSolicitado and limpar rely on that list. When the check is finished, processamentoFinal
 * collects the checked request-item ids. It then either dispatches them through the facade or,
 * when any checked product uses serials, opens the serial popup. ocultar clears the selection, so
 * it must be initialized again before reuse.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.facade.DespachoMercadoriaFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaDespacho;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.view.helper.ConferenciaCegaDespachoPopUpHelper;
import com.ats.estoque.view.helper.DespachoItemSerialPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

public class ConferenciaCegaDespachoPopUpHelperImpl<PojoTabela extends ConferenciaCegaDespacho> 
	extends ConferenciaCegaPopUpHelperImpl<PojoTabela> 
implements ConferenciaCegaDespachoPopUpHelper<PojoTabela> {

	/**
	 * Both collaborators are injected, and their getters throw ConfigurationException when they
	 * are missing.
	 */
	private DespachoMercadoriaFacade fachadaDespachoMercadoria;
	private DespachoItemSerialPopupHelper despachoItemSerialPopupHelper;

	/**
	 * Lines the check was opened with. They are kept so limpar can rebuild the table and so items
	 * can be matched against what was requested.
	 */
	private List<DespachoMercadoriaDetalhe> dadosSelecionados;
	
	@Override
	public void inicializaConferenciaDespacho(List<DespachoMercadoriaDetalhe> dadosSelecionados) {
		// Resets the inherited state. A new list replaces the field, but the loop still walks the
		// list passed in, which keeps limpar working when it passes the old field value.
		super.inicializa();
		setDadosSelecionados(new ArrayList<DespachoMercadoriaDetalhe>());

		for (DespachoMercadoriaDetalhe selecionado : NullUtil.listNotNull(dadosSelecionados)) {
			
			// Each line adds one check row: its item, its approved quantity as a double, and its
			// request-item id as the type id.
			super.inicializaDadosConferenciaCega(selecionado.getItem(), 
					NullUtil.bigDecimalNotNull(selecionado.getQuantidadeAprovada()).doubleValue(),
					selecionado.getIdSolicitacaoRemessaItem());
			
			getDadosSelecionados().add(selecionado);
		}
		ordenaItens();
		super.exibir();
	}

	@Override
	public String ocultar() {
		this.dadosSelecionados = null;
		return super.ocultar();
	}

	@Override
	public void limpar() {
		super.limpar();
		// Clearing reloads the same selected lines, so the table goes back to its initial state
		// and the user keeps the same scope.
		inicializaConferenciaDespacho(getDadosSelecionados());
	}

	@Override
	public void informaIdTipo(ConferenciaCega pojo, Long idTipo) {
		super.informaIdTipo(pojo, idTipo);
		// Only dispatch rows carry the request-item id, and retornaItensConferidos later reads it
		// back.
		if (pojo instanceof ConferenciaCegaDespacho) {
			((ConferenciaCegaDespacho) pojo).setIdSolicitacaoRemessaItem(idTipo);
		}
	}
	
	@Override
	public Boolean fazParteSolicitado(PojoTabela pojoSelecionado) {
		// A null selection counts as requested. Otherwise a row is requested only when some
		// selected line has an item with the same code.
		if(pojoSelecionado == null){
			return true;
		}
		Boolean fazParte = false;
		for (DespachoMercadoriaDetalhe detalhe : NullUtil.listNotNull(getDadosSelecionados())) {
			if (detalhe.getItem() != null && detalhe.getItem().getCodigo().equals(pojoSelecionado.getCodigo())) {
				fazParte = true;
				break;
			}
		}
		return fazParte;
	}
	
	@Override
	public Boolean getItemSolicitado(String codigo) {
		for (DespachoMercadoriaDetalhe detalhe : NullUtil.listNotNull(getDadosSelecionados())) {
			if (detalhe.getItem() != null && detalhe.getItem().getCodigo().equals(codigo)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void processamentoFinal() {
		super.processamentoFinal();
		List<Long> itensConferidos = retornaItensConferidos();

		if (!NullUtil.isEmpty(itensConferidos)) {
			// With any serial-controlled product, contemErro is set to true and dispatch is not
			// done here. The serial popup is opened with the checked ids.
			if (isItensUsaSerial()) {
				setContemErro(true);
				processaDadosSeriais(itensConferidos);
			} else {
				setContemErro(false);
				getFachadaDespachoMercadoria().despachaMercadoria(itensConferidos);
			}
		} else {
			// Nothing was checked, so the error flag is raised and the user gets a message.
			setContemErro(true);
			super.getMessageService().error("Nenhum item foi confêrido para realizar o despacho da mercadoria.");
		}
	}

	@Override
	public Boolean verificaParametroDivergencia() {
		// Whether divergences are shown depends on a parameter read for the user's current filial.
		return super.getParametroPorFilialVerticalEletromoveisBO().exibeDivergenciaConferenciaCega(super.getAcessoService().getFilial());
	}

	@Override
	public void fechaPopups() {
		// The serial popup is hidden only in the case where processamentoFinal would have opened
		// it.
		if (isItensUsaSerial()) {
			getDespachoItemSerialPopupHelper().ocultar();
		}
		ocultar();
	}

	protected void processaDadosSeriais(List<Long> itensConferidos) {
		List<SolicitacaoRemessaItem> itens = getFachadaDespachoMercadoria().buscaSolicitacaoItem(itensConferidos);
		inicializaItens(itens);

		if (!NullUtil.isEmpty(itens)) {
			// The serial popup gets this view's name plus "-serial", for example "despacho"
			// becomes "despacho-serial". Its name and items are set before inicializa is called.
			getDespachoItemSerialPopupHelper().setNomeView(new StringBuilder().append(getNomeView()).append("-serial").toString());
			getDespachoItemSerialPopupHelper().setItens(itens);
			getDespachoItemSerialPopupHelper().inicializa();
		}
	}

	/**
	 * Each request item's serials, its remessa and that remessa's items are passed to
	 * PersistentUtil.inicializa before the serial popup gets them.
	 */
	private void inicializaItens(List<SolicitacaoRemessaItem> itens) {
		for (SolicitacaoRemessaItem item : NullUtil.listNotNull(itens)) {
			SolicitacaoRemessa solicitacaoRemessa = item.getSolicitacaoRemessa();

			PersistentUtil.inicializa(item.getSeriais());
			PersistentUtil.inicializa(solicitacaoRemessa);
			PersistentUtil.inicializa(solicitacaoRemessa.getItens());
		}
	}

	/**
	 * Looks up every row's item by code and does not stop at the first match. One
	 * serial-controlled item is enough to return true, and rows with no code are skipped.
	 */
	private Boolean isItensUsaSerial() {
		Boolean retorno = false;

		for (PojoTabela conf : NullUtil.listNotNull(getDados())) {
			if (!NullUtil.isEmpty(conf.getCodigo())) {
				Item item = getItemBO().buscaPeloCodigo(conf.getCodigo());

				if ((item != null) && getItemBO().usaSeriais(item)) {
					retorno = true;
				}
			}
		}

		return retorno;
	}

	/**
	 * Only rows that got a request-item id through informaIdTipo are treated as checked. For
	 * example, three rows with one id still null give two ids.
	 */
	private List<Long> retornaItensConferidos() {
		List<Long> retorno = new ArrayList<Long>();

		for (PojoTabela conf : NullUtil.listNotNull(getDados())) {
			if (conf instanceof ConferenciaCegaDespacho && conf.getIdSolicitacaoRemessaItem() != null) {
				retorno.add(conf.getIdSolicitacaoRemessaItem());
			}
		}

		return retorno;
	}

	public DespachoMercadoriaFacade getFachadaDespachoMercadoria() {
		if (this.fachadaDespachoMercadoria == null) {
			throw new ConfigurationException("Facha de Despacho não informada.");
		}
		return this.fachadaDespachoMercadoria;
	}

	public void setFachadaDespachoMercadoria(DespachoMercadoriaFacade fachadaDespachoMercadoria) {
		this.fachadaDespachoMercadoria = fachadaDespachoMercadoria;
	}

	public DespachoItemSerialPopupHelper getDespachoItemSerialPopupHelper() {
		if (despachoItemSerialPopupHelper == null) {
			throw new ConfigurationException("Popup de serial do despacho item não informada.");
		}
		return despachoItemSerialPopupHelper;
	}

	public void setDespachoItemSerialPopupHelper(DespachoItemSerialPopupHelper despachoItemSerialPopupHelper) {
		this.despachoItemSerialPopupHelper = despachoItemSerialPopupHelper;
	}

	public List<DespachoMercadoriaDetalhe> getDadosSelecionados() {
		return dadosSelecionados;
	}

	public void setDadosSelecionados(List<DespachoMercadoriaDetalhe> dadosSelecionados) {
		this.dadosSelecionados = dadosSelecionados;
	}

}
