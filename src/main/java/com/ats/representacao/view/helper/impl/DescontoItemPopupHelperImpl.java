/*
 * Shows a discount popup for either a grouped proposal item or a single component, with the
 * grouped item taking precedence. Display resets the detail helper, loads the target's discounts
 * and resolves their users. Saving sums the listed discounts, accumulates the sum into the
 * target's discount/abatement, subtracts it from the target's commission margin and stores the
 * list back on the target. Cancelling only hides the popup.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.representacao.model.pojo.DadosItens;
import com.ats.representacao.model.pojo.DescontoItem;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.auxiliar.ItemLancamentoProposta;
import com.ats.representacao.view.helper.DescontoItemPopupHelper;

import java.math.BigDecimal;
import java.util.Collection;

public class DescontoItemPopupHelperImpl<Bean extends DialogoBean, Pojo extends DadosItens, PojoTabela extends DescontoItem> extends AbstractPopupHelper implements DescontoItemPopupHelper<Bean, Pojo, PojoTabela> {

	private DialogoBean bean;

	private ItemLancamentoProposta pojoAgrupado;

	private DescontoItemMestreDetalheHelperImpl<Bean, Pojo, PojoTabela> mestreDetalhe;

	private ItemComponente pojoTabelaComponente;

	public String exibir() {
		// The reset comes first so rows from a previous target are cleared. If neither target is
		// set, the list stays as the reset left it.
		getMestreDetalhe().resetaMestre();
		if (getPojoAgrupado() != null) {
			getMestreDetalhe().setDescontos(getPojoAgrupado().getDescontos());
		} else if (getPojoTabelaComponente() != null) {
			getMestreDetalhe().setDescontos((Collection<PojoTabela>) (Collection<?>) getPojoTabelaComponente().getDesconto());
		}
		getMestreDetalhe().processaParaExibicao();
		return super.exibir();
	}

	public DescontoItemMestreDetalheHelperImpl<Bean, Pojo, PojoTabela> getMestreDetalhe() {
		// Each access pushes the current bean and both targets into the detail helper, so its
		// validation and enablement checks see this popup's context.
		mestreDetalhe.setBean(getBean());
		mestreDetalhe.setPojoAgrupado(getPojoAgrupado());
		mestreDetalhe.setPojoTabelaComponente(getPojoTabelaComponente());
		return mestreDetalhe;
	}

	public String salvar() {
		BigDecimal totalDesconto = retornaTotalDescontos();
		if (getPojoAgrupado() != null) {
			if (getPojoAgrupado().getTotalMargemComissao() != null) {
				// For a grouped item, only the newly summed discounts are taken off the margin.
				// For example, a margin of 100 with 10 listed and 5 already abated gives a margin
				// of 90 and an abatement of 15.
				getPojoAgrupado().setTotalMargemComissao(getPojoAgrupado().getTotalMargemComissao().subtract(totalDesconto));
			}
			if (getPojoAgrupado().getDescontoAbatimento() != null) {
				totalDesconto = totalDesconto.add(getPojoAgrupado().getDescontoAbatimento());
			}
			getPojoAgrupado().setDescontoAbatimento(totalDesconto);
			getPojoAgrupado().setDescontos(getMestreDetalhe().getDescontos());
		} else if (getPojoTabelaComponente() != null) {
			// For a component, as for a grouped item, only the newly summed discounts are taken off
			// the margin. For example, 5 already abated, 10 listed and a margin of 100 give an
			// abatement of 15 and a margin of 90.
			if (getPojoTabelaComponente().getValorDescontoAbatimento() != null) {
				totalDesconto = totalDesconto.add(getPojoTabelaComponente().getValorDescontoAbatimento());
			}
			getPojoTabelaComponente().setValorDescontoAbatimento(totalDesconto);
			getPojoTabelaComponente().setDesconto((Collection<DescontoItem>) (Collection<?>) getMestreDetalhe().getDescontos());
			if (getPojoTabelaComponente().getValorMargemComissao() != null) {
				getPojoTabelaComponente().setValorMargemComissao(getPojoTabelaComponente().getValorMargemComissao().subtract(retornaTotalDescontos()));
			}
		}
		return ocultar();
	}

	public String cancelar() {
		// Hides the popup without changing any margin or abatement value.
		return ocultar();
	}

	public BigDecimal retornaTotalDescontos() {
		BigDecimal retorno = BigDecimal.ZERO;
		// A null list counts as empty and gives zero.
		for (DescontoItem desc : NullUtil.collectionNotNull(getMestreDetalhe().getDescontos())) {
			retorno = retorno.add(desc.getValor());
		}
		return retorno;
	}

	public DialogoBean getBean() {
		return bean;
	}

	public void setBean(DialogoBean bean) {
		this.bean = bean;
	}

	public void setMestreDetalhe(DescontoItemMestreDetalheHelperImpl<Bean, Pojo, PojoTabela> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}

	public ItemLancamentoProposta getPojoAgrupado() {
		return pojoAgrupado;
	}

	public void setPojoAgrupado(ItemLancamentoProposta pojoAgrupado) {
		this.pojoAgrupado = pojoAgrupado;
	}

	public ItemComponente getPojoTabelaComponente() {
		return pojoTabelaComponente;
	}

	public void setPojoTabelaComponente(ItemComponente pojoTabelaComponente) {
		this.pojoTabelaComponente = pojoTabelaComponente;
	}

}
