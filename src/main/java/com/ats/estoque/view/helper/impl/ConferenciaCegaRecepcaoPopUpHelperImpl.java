/*
 * Builds and drives the blind-check popup for receiving goods from a list of selected receipt
 * masters, each carrying detail lines. Opening the popup turns every detail line into a check row
 * tagged with its dispatch id, sorts the rows and shows them. The original masters are kept so
 * that clearing can rebuild the same rows and so that later lookups can tell whether an item code
 * was requested. On final processing the distinct dispatch ids found in the checked rows are
 * passed to the receipt facade, and before divergence processing the checked rows are handed to
 * the divergence popup.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.facade.RecepcaoMercadoriaFacade;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaRecepcao;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.view.helper.ConferenciaCegaRecepcaoPopUpHelper;
import com.ats.estoque.view.helper.DivergenciaConferenciaCegaRecepcaoMercadoriaPopUpHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ConferenciaCegaRecepcaoPopUpHelperImpl<PojoTabela extends ConferenciaCegaRecepcao> extends ConferenciaCegaPopUpHelperImpl<PojoTabela> implements ConferenciaCegaRecepcaoPopUpHelper<PojoTabela> {

	private List<RecepcaoMercadoriaMestre> dadosSelecionados;
	private RecepcaoMercadoriaFacade recepcaoMercadoriaFacade;

	/**
	 * Orders check rows by how many parts they have, fewest first. A null or empty parts list
	 * counts as zero parts; for example, rows with 2 and 5 parts give -1, while rows with 2
	 * parts and none give 1.
	 */
	public static class OrdenaDadosItem implements Comparator<ConferenciaCegaRecepcao> {
		public int compare(ConferenciaCegaRecepcao conf1, ConferenciaCegaRecepcao conf2) {
			int tamanho1 = NullUtil.isEmpty(conf1.getPartes()) ? 0 : conf1.getPartes().size();
			int tamanho2 = NullUtil.isEmpty(conf2.getPartes()) ? 0 : conf2.getPartes().size();
			if (tamanho1 < tamanho2) {
				return -1;
			} else if (tamanho1 > tamanho2) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Resets the base state first, then stores a fresh list and refills it from the argument. When
	 * this is called from limpar with the current list, the parameter still points to the old
	 * list, so the loop reads the old masters while the field fills up again.
	 */
	public void inicializaConferenciaCegaRecepcao(List<RecepcaoMercadoriaMestre> dadosSelecionados) {
		inicializa();
		setDadosSelecionados(new ArrayList<RecepcaoMercadoriaMestre>());
		for (RecepcaoMercadoriaMestre pedido : NullUtil.listNotNull(dadosSelecionados)) {
			for (RecepcaoMercadoriaDetalhe item : NullUtil.listNotNull(pedido.getDetalhes())) {
				// A null quantity goes through NullUtil.bigDecimalNotNull before it becomes a
				// double, and a master with no dispatch id passes a null Long.
				inicializaDadosConferenciaCega(item.getItem(), NullUtil.bigDecimalNotNull(item.getQuantidade()).doubleValue(), pedido.getDespachoid() != null ? pedido.getDespachoid().longValue() : null);
			}

			getDadosSelecionados().add(pedido);
		}

		// Rows are sorted only once every master has been processed, so the order covers all
		// orders and not just one.
		ordenaItens();
		exibir();
	}

	@Override
	public void informaIdTipo(ConferenciaCega pojo, Long idTipo) {
		super.informaIdTipo(pojo, idTipo);
		// Besides the base handling, a receiving row also records the id as its dispatch id, and
		// getSelecionados later collects those ids.
		if (pojo instanceof ConferenciaCegaRecepcao) {
			((ConferenciaCegaRecepcao) pojo).setIdDespachoMercadoria(idTipo);
		}
	}

	@Override
	public void limpar() {
		super.limpar();
		inicializaConferenciaCegaRecepcao(getDadosSelecionados());
	}

	public Boolean verificaParametroDivergencia() {
		return getParametroPorFilialVerticalEletromoveisBO().exibeDivergenciaConferenciaCegaRecepcaoMercadoria(getAcessoService().getFilial());
	}

	@Override
	public void processamentoFinal() {
		super.processamentoFinal();
		List<Long> despachoSelecionados = getSelecionados();
		// The error flag is cleared before the facade call, so an exception from
		// realizaRecepcaoMercadoria leaves it false unless other code sets it.
		setContemErro(false);
		getRecepcaoMercadoriaFacade().realizaRecepcaoMercadoria(despachoSelecionados);
	}

	@Override
	public Boolean fazParteSolicitado(PojoTabela pojoSelecionado) {
		// A null selection counts as part of the request. Otherwise a row matches only if some
		// detail of a stored master has an item with the same code.
		if (pojoSelecionado == null) {
			return true;
		}
		Boolean fazParte = false;
		for (RecepcaoMercadoriaMestre mestre : NullUtil.listNotNull(getDadosSelecionados())) {
			for (RecepcaoMercadoriaDetalhe detalhe : NullUtil.listNotNull(mestre.getDetalhes())) {
				if (detalhe.getItem() != null && detalhe.getItem().getCodigo().equals(pojoSelecionado.getCodigo())) {
					return true;
				}
			}
		}
		return fazParte;
	}

	@Override
	public Boolean getItemSolicitado(String codigo) {
		for (RecepcaoMercadoriaMestre mestre : NullUtil.listNotNull(getDadosSelecionados())) {
			for (RecepcaoMercadoriaDetalhe detalhe : NullUtil.listNotNull(mestre.getDetalhes())) {
				if (detalhe.getItem() != null && detalhe.getItem().getCodigo().equals(codigo)) {
					return true;
				}
			}
		}		
		return false;
	}

	/**
	 * Collects the distinct non-null dispatch ids of the rows in order of first appearance; rows
	 * with ids 7, 7, null, 9 give [7, 9].
	 */
	private List<Long> getSelecionados() {
		List<Long> retorno = new ArrayList<Long>();
		for (ConferenciaCegaRecepcao conf : NullUtil.listNotNull(getDados())) {
			if (conf.getIdDespachoMercadoria() != null && !retorno.contains(conf.getIdDespachoMercadoria())) {
				retorno.add(conf.getIdDespachoMercadoria());
			}
		}
		return retorno;
	}

	@Override
	public void processaDadosConferencia() {
		// The checked rows must reach the divergence popup before the base processing runs,
		// because that processing may open the popup.
		getPopupDivergencia().setDadosConferidos((List<ConferenciaCegaRecepcao>) getDados());		
		super.processaDadosConferencia();
	}
	
	private DivergenciaConferenciaCegaRecepcaoMercadoriaPopUpHelper getPopupDivergencia() {
		// The cast throws ClassCastException if the configured divergence helper is not the
		// receiving-goods variant.
		return (DivergenciaConferenciaCegaRecepcaoMercadoriaPopUpHelper) getDivergenciaPopUpHelper();
	}

	public List<RecepcaoMercadoriaMestre> getDadosSelecionados() {
		return dadosSelecionados;
	}

	public void setDadosSelecionados(List<RecepcaoMercadoriaMestre> dadosSelecionados) {
		this.dadosSelecionados = dadosSelecionados;
	}

	public RecepcaoMercadoriaFacade getRecepcaoMercadoriaFacade() {
		if (recepcaoMercadoriaFacade == null) {
			throw new ConfigurationException("RecepcaoMercadoriaFacade não configurado.");
		}
		return recepcaoMercadoriaFacade;
	}

	public void setRecepcaoMercadoriaFacade(RecepcaoMercadoriaFacade recepcaoMercadoriaFacade) {
		this.recepcaoMercadoriaFacade = recepcaoMercadoriaFacade;
	}

}
