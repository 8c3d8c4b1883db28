/*
 * Edits the grid lines of a GrupoInventario master in a grid popup. criaCopiaItensGrade hands out
 * shallow copies of the master's lines, and atualizaItensGrade writes a line list back onto the
 * master, stamping the master's unit on every line. setMestre must be called before any of these,
 * because getMestre throws ConfigurationException while no master is set. salvar reports
 * negative quantities and stops there; otherwise it runs the inherited save, then sets the master's
 * quantity to the sum of the grid lines returned by getItens.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.GrupoInventario;
import com.ats.estoque.model.pojo.ItemGrupoInventario;
import com.ats.estoque.view.helper.ItemGrupoInventarioHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementação do helper de item dos grupos de inventário.
 */
@SuppressWarnings("serial")
public class ItemGrupoInventarioHelperImpl extends AbstractPopupGradeHelper<ItemGrupoInventario> implements ItemGrupoInventarioHelper {

	/**
	 * Master group whose item, unit, lines and total quantity every grid method reads or writes.
	 * It stays null until setMestre.
	 */
	private GrupoInventario mestre;

	public GrupoInventario getMestre() {
		if (mestre == null) {
			throw new ConfigurationException("Mestre não informado");
		}
		return mestre;
	}

	@Override
	public void setMestre(GrupoInventario mestre) {
		this.mestre = mestre;
	}

	@Override
	protected RelacionamentoGrade getGrade(ItemGrupoInventario item) {
		return item == null ? null : item.getRelacionamentoGrade();
	}

	@Override
	protected void setGrade(ItemGrupoInventario item, RelacionamentoGrade grade) {
		item.setRelacionamentoGrade(grade);
	}

	/**
	 * The grid's product is the master's item, so this throws when no master is set.
	 */
	@Override
	protected Item getProdutoSelecionado() {
		return getMestre().getItem();
	}

	@Override
	protected boolean deveIncluirTodos(List<ItemGrupoInventario> itens) {
		return false;
	}

	@Override
	protected List<ItemGrupoInventario> criaCopiaItensGrade() {
		// A null line list on the master becomes an empty list, so a master without lines yields
		// an empty copy rather than a null.
		List<ItemGrupoInventario> itensMestre = getMestre() != null ? NullUtil.listNotNull(getMestre().getItens()) : CollectionUtil.listOf();
		itensMestre = NullUtil.listNotNull(itensMestre);
		// Sized to the source so one copy is made per master line, in the same order.
		List<ItemGrupoInventario> itens = new ArrayList<>(itensMestre.size());
		for (ItemGrupoInventario original : itensMestre) {
			itens.add(criaCopia(original));
		}
		return itens;
	}

	@Override
	protected void atualizaItensGrade(List<ItemGrupoInventario> itens) {
		List<ItemGrupoInventario> listItens = new ArrayList<>();
		for (ItemGrupoInventario item : itens) {
			// The master's unit overwrites whatever unit the line carried, so after an update
			// every line matches the master.
			item.setUnidade(getMestre().getUnidade());
			listItens.add(item);
		}
		// The master receives a new list instance, not the list passed in, so later changes to
		// that argument list do not alter the master's line list.
		getMestre().setItens(listItens);
	}

	@Override
	protected ItemGrupoInventario novoItemGrade() {
		ItemGrupoInventario item = new ItemGrupoInventario();
		// A new line starts at zero instead of null, so it adds 0 to the total until a quantity is
		// typed.
		item.setQuantidade(BigDecimalUtil.ZERO);
		return item;
	}

	@Override
	protected boolean isLinhaDado(ItemGrupoInventario item) {
		return true;
	}

	/**
	 * Field-by-field copy: series, grade, original and master are the same object references as
	 * the source. A new quantity or grade set on the copy therefore reaches the master only
	 * through atualizaItensGrade.
	 */
	private ItemGrupoInventario criaCopia(ItemGrupoInventario original) {
		ItemGrupoInventario copia = new ItemGrupoInventario();
		copia.setUnidade(original.getUnidade());
		copia.setSeries(original.getSeries());
		copia.setRelacionamentoGrade(original.getRelacionamentoGrade());
		copia.setQuantidade(original.getQuantidade());
		copia.setOriginal(original.getOriginal());
		copia.setMestre(original.getMestre());
		return copia;
	}

	public BigDecimal getQuantidade() {
		BigDecimal quantidade = BigDecimalUtil.ZERO.setScale(2);
		for (ItemGrupoInventario item : getItens()) {
			if (item != null && item.getQuantidade() != null) {
				quantidade = quantidade.add(item.getQuantidade());
			}
		}
		return quantidade;
	}

	public void setQuantidade() {
	}

	@Override
	public String salvar() {
		try {
			// Order matters: validation, then inherited save, then the master total. Any exception
			// from these steps is reported through the message service, and the method returns
			// null in every case.
			// validaItensGrade handles its own error; when a negative quantity is reported,
			// nothing is saved and the total is not written.
			if (!validaItensGrade()) {
				return null;
			}
			super.salvar();
			getMestre().setQuantidade(getQuantidade());
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Validação referente a grade de produtos e seus itens.
	 * Caso algum item da grade tenha quantidade negativa, a mensagem de erro é exibida pelo serviço de mensagens.
	 *
	 * @return <code>false</code> caso algum item tenha quantidade negativa ou a validação falhe;
	 * <code>true</code> nos demais casos.
	 */
	private Boolean validaItensGrade() {
		try {
			for (ItemGrupoInventario item : getItens()) {
				// Any quantity below zero, fractional ones included, reaches the error, and the
				// loop stops at the first one found.
				if (item != null && item.getQuantidade() != null && item.getQuantidade().signum() < 0) {
					new ValidationDSL().erro("Quantidade invalida.\n A quantidade informada nas grades do produto deve ser maior que zero.").valida();
					return false;
				}
			}
		} catch (Exception e) {
			getMessageService().exception(e);
			return false;
		}
		return true;
	}
}
