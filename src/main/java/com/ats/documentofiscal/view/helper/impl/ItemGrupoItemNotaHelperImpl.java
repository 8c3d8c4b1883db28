/*
 * Grid helper for the size-grade lines of one grouped invoice item, the mestre. It copies the
 * mestre's active grade lines for editing and sums their quantities and discounted values. The
 * edited lines are written back with the summed quantity, and the IPI rate or value is recomputed
 * from the new total. New lines get negative ids below the invoice's own item ids. A selected line
 * can be turned into an ItemNota and handed to the add/import popup together with the invoice.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.GrupoItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemGrupoItemNota;
import com.ats.documentofiscal.view.helper.ItemGrupoItemNotaHelper;
import com.ats.documentofiscal.view.helper.PopupAdicaoImportacaoHelper;
import com.ats.estoque.view.helper.impl.AbstractPopupGradeHelper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class ItemGrupoItemNotaHelperImpl extends AbstractPopupGradeHelper<ItemGrupoItemNota>
		implements ItemGrupoItemNotaHelper {
	private GrupoItemNota mestre;
	private PopupAdicaoImportacaoHelper popupAdicaoImportacaoHelper;
	private Object itemSelecionado;
	private Boolean notaImportacao;
	private DocumentoEntrada nota;

	/**
	 * Recomputed from the grid lines on every call, skipping lines with no quantity; an empty or
	 * null list gives zero.
	 */
	public BigDecimal getQuantidade() {
		BigDecimal quantidade = BigDecimal.ZERO;
		
		for (ItemGrupoItemNota item : NullUtil.collectionNotNull(getItens())) {
			if (item.getQuantidade() != null) {
				quantidade = quantidade.add(item.getQuantidade());
			}
		}
		
		return quantidade;
	}

	/**
	 * Ignores the value because the quantity is always derived from the lines.
	 */
	public void setQuantidade(BigDecimal quantidade) {
	}
	
	public BigDecimal getValorTotal() {
		BigDecimal total = BigDecimal.ZERO;
		
		for (ItemGrupoItemNota item : NullUtil.collectionNotNull(getItens())) {
			if (item.getQuantidade() != null && item.getPreco() != null) {
				// Each line adds quantity times price, reduced by its discount percent through
				// BigDecimalUtil.discountPercent, then minus its value discount. Example: 2 × 10
				// with 10% off and a value discount of 1 adds 17.
				total = total
						.add(BigDecimalUtil.discountPercent(item.getQuantidade().multiply(item.getPreco()),
								item.getDescontoPercentual()))
						.subtract(BigDecimalUtil.currency(item.getDescontoValor()));
			}
		}
		
		return total;
	}

	/**
	 * Ignores the value for the same reason as setQuantity.
	 */
	public void setValorTotal(BigDecimal valor) {
	}
	
	private ItemGrupoItemNota criaCopia(ItemGrupoItemNota original) {
		ItemGrupoItemNota copia = new ItemGrupoItemNota();
		ClassUtil.copiaPropriedades(original, copia);
		return copia;
	}
	
	@Override
	protected RelacionamentoGrade getGrade(ItemGrupoItemNota item) {
		return (item == null ? null : item.getRelacionamentoGrade());
	}

	@Override
	protected void setGrade(ItemGrupoItemNota item, RelacionamentoGrade grade) {
		item.setRelacionamentoGrade(grade);
	}

	protected Item getProdutoSelecionado() {
		return getMestre().getItem();
	}
	
	protected List<ItemGrupoItemNota> criaCopiaItensGrade() {
        List<ItemGrupoItemNota> itensMestre = NullUtil.listNotNull(getMestre().getItensGrade());
        List<ItemGrupoItemNota> itens = new ArrayList<ItemGrupoItemNota>(itensMestre.size());
        
        for (ItemGrupoItemNota original : NullUtil.collectionNotNull(itensMestre)) {
            // Only lines whose grade is active are copied, and they are copies, so editing does
            // not change the mestre until atualizaItensGrade.
            if (original.getRelacionamentoGrade() != null && original.getRelacionamentoGrade().getAtivo()) {
                itens.add(criaCopia(original));
            }
        }
        
        return itens;
    }
	
	protected void atualizaItensGrade(List<ItemGrupoItemNota> itens) {
		getMestre().setItensGrade(itens);
		// The mestre quantity must be set after the lines are replaced, since getQuantidade sums
		// the current lines.
		getMestre().setQuantidade(this.getQuantidade());
		
		this.atualizaDadosIPI();
	}
	
	private void atualizaDadosIPI() {
		// Runs only with a CST and a positive total. The rate takes precedence: a 10% rate on a
		// 250 total gives a value of 25.00. With no rate, a value of 25 on 250 gives a rate of
		// 10.00; both round to two places, half up.
		if (getMestre().getIpi() != null && !NullUtil.isEmpty(getMestre().getIpi().getCst()) && BigDecimalUtil.isPositive(this.getValorTotal())) {
			if (BigDecimalUtil.isPositive(getMestre().getIpi().getAliquota())) {
				getMestre().getIpi().setValor(getMestre().getIpi().getAliquota().multiply(this.getValorTotal()).divide(BigDecimalUtil.CEM, 2, RoundingMode.HALF_UP));
			} else if (BigDecimalUtil.isPositive(getMestre().getIpi().getValor())) {
				getMestre().getIpi().setAliquota(getMestre().getIpi().getValor().multiply(BigDecimalUtil.CEM).divide(this.getValorTotal(), 2, RoundingMode.HALF_UP));
			}
		}
	}
	
	@Override
	protected ItemGrupoItemNota novoItemGrade() {
		return new ItemGrupoItemNota();
	}

	@Override
	protected boolean isLinhaDado(ItemGrupoItemNota item) {
		// A line counts as data if any one of quantity, price, discount percent or discount value
		// is filled.
		if (BigDecimalUtil.isEmpty(item.getQuantidade()) && BigDecimalUtil.isEmpty(item.getPreco())
				&& BigDecimalUtil.isEmpty(item.getDescontoPercentual())
				&& BigDecimalUtil.isEmpty(item.getDescontoValor())) {
			return false;
		}
		return true;
	}

	protected void preencheComboGrade(List<SelectItem> grades, Item item) {
		// Only products get options; each active grade is reloaded and offered with its id as the
		// value.
		if (item instanceof Produto) {
			Produto prod = (Produto) super.getItemBO().busca(item);
			for (RelacionamentoGrade grade : prod.getRelacionamentosGrade()) {
				if (NullUtil.booleanNotNull(grade.getAtivo())) {

					grade = super.getRelacionamentoGradeBO().busca(grade);

					grades.add(new SelectItem(grade.getId(), super.descreve(grade)));
				}
			}
		}
	}

	/**
	 * Returning null keeps JSF on the current view while the popup is shown.
	 */
	public String mostrarPopupAdicao() {
		getPopupAdicaoImportacaoHelper().exibir();
		getPopupAdicaoImportacaoHelper().setNota(getNota());
		getPopupAdicaoImportacaoHelper().setItemSelecionado(criaItemNotaParaAdicao());
		getPopupAdicaoImportacaoHelper().setEditavel(isEditavel());
		return null;
	}

	public ItemNota criaItemNotaParaAdicao() {
		// A grade line becomes a new ItemNota with the same id and the mestre's item; an ItemNota
		// is passed on as the same instance; any other type throws.
		if (getItemSelecionado() instanceof ItemGrupoItemNota) {
			ItemNota itemNota = new ItemNota();
			itemNota.setId(((ItemGrupoItemNota) getItemSelecionado()).getId());
			itemNota.setItem(getMestre().getItem());
			itemNota.setGrade(((ItemGrupoItemNota) getItemSelecionado()).getRelacionamentoGrade());
			itemNota.setQuantidade((((ItemGrupoItemNota) getItemSelecionado()).getQuantidade()));
			itemNota.setPreco(((ItemGrupoItemNota) getItemSelecionado()).getPreco());
			itemNota.setDescontoItem(new DescontoItem());
			itemNota.getDescontoItem().setPercentual(((ItemGrupoItemNota) getItemSelecionado()).getDescontoPercentual());
			itemNota.getDescontoItem().setDescontoValorSobreTotal(((ItemGrupoItemNota) getItemSelecionado()).getDescontoValor());
			return itemNota;
		} else if (getItemSelecionado() instanceof ItemNota) {
			return (ItemNota) getItemSelecionado();
		} else {
			throw new UnsupportedOperationException("Objeto não conhecido");
		}
	}

	@Override
	public void setNotaImportacao(Boolean notaImportacao) {
		this.notaImportacao = notaImportacao;
	}

	public Boolean getNotaImportacao() {
		return this.notaImportacao;
	}

	/**
	 * Completa os ids com um id negativo diferente dos outros na tela ou em banco
	 */
	@Override
	protected void completaGrades(List<ItemGrupoItemNota> itens) {
		super.completaGrades(itens);

		long mimId = 0;
		// Ids start below zero and below the lowest id among the invoice items, when the invoice
		// has items.
		if (getNota() != null && getNota() instanceof DocumentoFiscalItem) {
			if (((DocumentoFiscalItem) getNota()).getItens() != null) {
				mimId = Math.min(0, PersistentUtil.minimoId(((DocumentoFiscalItem) getNota()).getItens()));
			}
		}

		for (ItemGrupoItemNota itemGrupo : NullUtil.listNotNull(itens)) {
			// Only lines that already have a negative id are renumbered. Example: invoice minimum
			// -4 and two new lines give -5 and -6.
			if (NullUtil.longNotNull(itemGrupo.getId()) < 0) {
				itemGrupo.setId(--mimId);
			}
		}

	}

	public GrupoItemNota getMestre() {
		// Fails fast when no mestre was set before the grid is used.
		if (mestre == null) {
			throw new ConfigurationException("Mestre não informado.");
		}

		return mestre;
	}

	@Override
	public void setMestre(GrupoItemNota mestre) {
		this.mestre = mestre;
	}

	public PopupAdicaoImportacaoHelper getPopupAdicaoImportacaoHelper() {
		if (popupAdicaoImportacaoHelper == null) {
			throw new ConfigurationException("PopupAdicaoImportacaoHelper foi não informado.");
		}
		return popupAdicaoImportacaoHelper;
	}

	public void setPopupAdicaoImportacaoHelper(PopupAdicaoImportacaoHelper popupAdicaoImportacaoHelper) {
		this.popupAdicaoImportacaoHelper = popupAdicaoImportacaoHelper;
	}

	public Object getItemSelecionado() {
		return itemSelecionado;
	}

	public void setItemSelecionado(Object itemSelecionado) {
		this.itemSelecionado = itemSelecionado;
	}

	public DocumentoEntrada getNota() {
		return nota;
	}

	@Override
	public void setNota(DocumentoEntrada nota) {
		this.nota = nota;
	}
}
