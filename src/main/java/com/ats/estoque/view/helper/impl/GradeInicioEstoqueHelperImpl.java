/*
 * Popup grade editor for a start-of-stock group (GrupoInicioEstoque), with one row per grade
 * carrying quantity and average price. criaCopiaItensGrade gives the popup copies of the mestre's
 * items, and atualizaItensGrade writes the totals and the edited list back to the mestre.
 * setMestre must be called first, because getMestre is used without a null check.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.ItemGrupoInicioEstoque;
import com.ats.estoque.view.helper.GradeInicioEstoqueHelper;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class GradeInicioEstoqueHelperImpl extends AbstractPopupGradeHelper<ItemGrupoInicioEstoque> implements GradeInicioEstoqueHelper {

	private GrupoInicioEstoque mestre;

	@Override
	protected boolean isSomenteAtivas() {
		return true;
	}

	/**
	 * Sum of the non-null row quantities, 0 when there are no rows. The setter below discards
	 * writes, because the value is always derived.
	 */
	public BigDecimal getQuantidade() {
		BigDecimal quantidade = BigDecimal.ZERO;
		if (getItens() != null) {
			for (ItemGrupoInicioEstoque item : getItens()) {
				if (item.getQuantidade() != null) {
					quantidade = quantidade.add(item.getQuantidade());
				}
			}
			return quantidade;
		}
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
	}

	/**
	 * Sums quantity × precoMedio over the rows that have both values.
	 */
	public BigDecimal getValorTotal() {
		BigDecimal total = BigDecimal.ZERO;
		if (this.getItens() != null) {
			for (ItemGrupoInicioEstoque item : getItens()) {
				if (item.getQuantidade() != null && item.getPrecoMedio() != null) {
					total = total.add(item.getQuantidade().multiply(item.getPrecoMedio()));
				}
			}
			return total;
		}
		return total;
	}

	public void setValorTotal(BigDecimal valor) {
	}

	@Override
	public void setMestre(GrupoInicioEstoque mestre) {
		this.mestre = mestre;
	}

	@Override
	protected RelacionamentoGrade getGrade(ItemGrupoInicioEstoque item) {
		return item == null ? null : item.getRelacionamentoGrade();
	}

	@Override
	protected Item getProdutoSelecionado() {
		return getMestre().getItem();
	}

	/**
	 * Edits in the popup change these copies, so the mestre's own list is replaced only in
	 * atualizaItensGrade.
	 */
	private ItemGrupoInicioEstoque criaCopia(ItemGrupoInicioEstoque original) {
		ItemGrupoInicioEstoque copia = new ItemGrupoInicioEstoque();
		ClassUtil.copiaPropriedades(original, copia);
		return copia;
	}

	@Override
	protected List<ItemGrupoInicioEstoque> criaCopiaItensGrade() {
		List<ItemGrupoInicioEstoque> itensMestre = NullUtil.listNotNull(getMestre().getItens());
		List<ItemGrupoInicioEstoque> itens = new ArrayList<ItemGrupoInicioEstoque>(itensMestre.size());
		for (ItemGrupoInicioEstoque original : itensMestre) {
			itens.add(criaCopia(original));
		}
		return itens;
	}

	@Override
	protected void atualizaItensGrade(List<ItemGrupoInicioEstoque> itens) {
		// The totals come from getItens(), not from the list passed in. Example: rows (qty 2,
		// price 5) and (qty 3, price 10) give total 40, so precoMedio = precoCusto = 40/5 =
		// 8.0000. A zero summed quantity sets both to zero.
		BigDecimal quantidade = getQuantidade();
		getMestre().setPrecoMedio(quantidade.signum() == 0 ? BigDecimal.ZERO
				: getValorTotal().divide(quantidade, BigDecimalUtil.VALOR_UNITARIO_ESCALA, RoundingMode.HALF_UP));
		getMestre().setPrecoCusto(getMestre().getPrecoMedio());
		getMestre().setQuantidade(getQuantidade());
		getMestre().setItens(itens);
	}

	@Override
	protected ItemGrupoInicioEstoque novoItemGrade() {
		return new ItemGrupoInicioEstoque();
	}

	public GrupoInicioEstoque getMestre() {
		return this.mestre;
	}

	@Override
	protected void setGrade(ItemGrupoInicioEstoque item, RelacionamentoGrade grade) {
		item.setRelacionamentoGrade(grade);
	}

	/**
	 * A row counts as data when quantity or precoMedio is non-empty according to
	 * BigDecimalUtil.isEmpty.
	 */
	@Override
	protected boolean isLinhaDado(ItemGrupoInicioEstoque item) {
		if (BigDecimalUtil.isEmpty(item.getQuantidade()) && BigDecimalUtil.isEmpty(item.getPrecoMedio())) {
			return false;
		}
		return true;
	}
}
