/*
 * Backs the per-table price adjustment popup: it lists the active, non-default price tables of the
 * logged branch as adjustment rows and applies them to the products checked in the consultation
 * bean. exibir and limpa both rebuild the rows, so each opening or clear starts from a zero
 * percentage with no adjustment type. salvar gathers the checked products and sends them with the
 * rows to the facade. It hides the popup only if that call succeeds, and errors go to the message
 * service.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.documentofiscal.model.facade.ReajustePrecoCustoAlteradoFacade;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajustePorTabelaPrecoPojoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.documentofiscal.view.helper.PopupReajustePrecoCustoAlteradoPorTabelaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.ConsultaDetalhavelBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PopupReajustePrecoCustoAlteradoPorTabelaHelperImpl<Bean extends ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>>
		extends AbstractPopupHelper implements PopupReajustePrecoCustoAlteradoPorTabelaHelper<Bean, Detalhamento> {

	private Bean bean;

	private ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> fachada;

	private MessageService msgService;

	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;

	/**
	 * Active default table found in the last load; it is kept apart rather than offered as an
	 * adjustment row.
	 */
	private TabelaPreco tabelaPadraoFilialLogada;

	/**
	 * Adjustment rows edited in the view, one per active non-default table, and passed as they are
	 * to the facade on salvar.
	 */
	private List<ReajustePorTabelaPrecoPojoAuxiliar> tabelasPrecoFilialLogada;

	@Override
	public String cancelar() {
		try {
			limpa();
			ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String exibir() {
		carregaTabelasFilialLogada();
		return super.exibir();
	}

	private void carregaTabelasFilialLogada() {
		Collection<TabelaPreco> tabelasFilialLogada = getTabelaPrecoBO().listaTabelasValidasFilialLogada();
		// A new list is assigned before iterating, so rows from a previous opening are dropped;
		// the default table field is not reset here, so it keeps its old value when no active
		// default table comes back.
		setTabelasPrecoFilialLogada(new ArrayList<ReajustePorTabelaPrecoPojoAuxiliar>());
		for (TabelaPreco tabelaPreco : NullUtil.collectionNotNull(tabelasFilialLogada)) {
			// Example: for active default table A, active table B and inactive table C, the rows
			// hold only B with percentage 0 and A becomes the default table; if several active
			// defaults come back, the last one wins.
			if (NullUtil.booleanNotNull(tabelaPreco.getAtivo())) {
				if (!NullUtil.booleanNotNull(tabelaPreco.getPadrao())) {
					ReajustePorTabelaPrecoPojoAuxiliar reajustePorTabela = new ReajustePorTabelaPrecoPojoAuxiliar();
					reajustePorTabela.setTabelaPreco(tabelaPreco);
					reajustePorTabela.setPercentualReajuste(BigDecimal.ZERO);
					reajustePorTabela.setTipoReajuste(null);
					getTabelasPrecoFilialLogada().add(reajustePorTabela);
				} else {
					setTabelaPadraoFilialLogada(tabelaPreco);
				}
			}
		}
	}

	private List<Detalhamento> getProdutosSelecionados() {
		List<Detalhamento> produtosSelecionados = new ArrayList<Detalhamento>();
		// Walks every master-detail row of the bean's consultation and keeps those whose master
		// item is flagged selecionado; the cast to Detalhamento is unchecked, so the bean's rows
		// must really be of that type.
		for (MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestre : NullUtil.collectionNotNull(getBean().getDadosConsulta())) {
			if (NullUtil.booleanNotNull(mestre.getMestre().getSelecionado())) {
				produtosSelecionados.add((Detalhamento) mestre);
			}
		}
		return produtosSelecionados;
	}

	@Override
	public void limpa() {
		// Rebuilding the rows discards every percentage and type entered so far.
		carregaTabelasFilialLogada();
	}

	@Override
	public String salvar() {
		try {
			List<Detalhamento> produtosSelecionados = getProdutosSelecionados();
			// If the facade throws, super.ocultar is never reached, so the popup stays open with
			// the user's entries for correction.
			getFachada().processaReajustePorTabelaPreco(produtosSelecionados, getTabelasPrecoFilialLogada());
			return super.ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	public TabelaPreco getTabelaPadraoFilialLogada() {
		return tabelaPadraoFilialLogada;
	}

	public void setTabelaPadraoFilialLogada(TabelaPreco tabelaPadraoFilialLogada) {
		this.tabelaPadraoFilialLogada = tabelaPadraoFilialLogada;
	}

	public List<ReajustePorTabelaPrecoPojoAuxiliar> getTabelasPrecoFilialLogada() {
		return tabelasPrecoFilialLogada;
	}

	public void setTabelasPrecoFilialLogada(List<ReajustePorTabelaPrecoPojoAuxiliar> tabelasPrecoFilialLogada) {
		this.tabelasPrecoFilialLogada = tabelasPrecoFilialLogada;
	}

	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean não configurado.");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada de reajuste não configurada.");
		}
		return fachada;
	}

	@Override
	public void setFachada(ReajustePrecoCustoAlteradoFacade<Detalhamento, ReajustePrecoCustoAlteradoFilter> fachada) {
		this.fachada = fachada;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado.");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preço não configurado.");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

}
