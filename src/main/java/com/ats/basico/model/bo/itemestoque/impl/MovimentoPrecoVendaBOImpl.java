/*
 * Business object for the log of sale price changes; every operation goes to
 * MovimentoPrecoVendaDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.MovimentoPrecoVendaBO;
import com.ats.basico.model.dao.itemestoque.MovimentoPrecoVendaDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.util.NullUtil;

import java.util.List;

public class MovimentoPrecoVendaBOImpl<Pojo extends MovimentoPrecoVenda> extends GenericBO<Pojo, Long> implements MovimentoPrecoVendaBO<Pojo> {

	private static final long serialVersionUID = -4734719616426385302L;

	@Override
	public void gravaMovimentos(List<MovimentoPrecoVenda> movimentos) {
		// A null or empty list makes no DAO call.
		if (!NullUtil.isEmpty(movimentos)) {
			getMovimentoDAO().gravaMovimentos(movimentos);
		}
	}

	@Override
	public void removeMovimentosItem(Item item) {
		// Unlike the removals by id list, the item is handed to the DAO without any check, so a
		// null item reaches the DAO as it is.
		getMovimentoDAO().removeMovimentosItem(item);
	}

	@Override
	public void removeMovimentosTabelasPrecoItem(List<Long> ids) {
		// As with gravaMovimentos, a null or empty id list skips the DAO, so callers may pass the
		// ids of a product that has no price table items.
		if (!NullUtil.isEmpty(ids)) {
			getMovimentoDAO().removeMovimentosTabelasPrecoItem(ids);
		}
	}

	@Override
	public void removeMovimentosGradesProduto(List<Long> ids) {
		// A null or empty id list skips the DAO call here too.
		if (!NullUtil.isEmpty(ids)) {
			getMovimentoDAO().removeMovimentosGradesProduto(ids);
		}
	}

	@Override
	public List<MovimentoPrecoVenda> buscaMovimentosItem(Item item) {
		return getMovimentoDAO().buscaMovimentosItem(item);
	}

	@Override
	public List<MovimentoPrecoVenda> buscaMovimentos(Item item) {
		return getMovimentoDAO().buscaMovimentos(item);
	}

	@Override
	public List<MovimentoPrecoVenda> buscaProdutoValorAlterado(RelatorioAlteracaoPrecoFilter filtro) {
		return getMovimentoDAO().buscaProdutoValorAlterado(filtro);
	}

	@Override
	public List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(Filter filter) {
		return getMovimentoDAO().buscaReajustesPrecos(filter);
	}

	@Override
	public MovimentoPrecoVenda buscaMovimentoTabelaItemRecente(TabelaPrecoItem tabelaPrecoItem) {
		return getMovimentoDAO().buscaMovimentoTabelaItemRecente(tabelaPrecoItem);
	}

	@Override
	public MovimentoPrecoVenda buscaMovimentoTabelaItemPadraoRecente(Item item) {
		return getMovimentoDAO().buscaMovimentoTabelaItemPadraoRecente(item);
	}

	/**
	 * The cast holds only when the DAO configured for this BO is a MovimentoPrecoVendaDAO.
	 * Otherwise every public method here fails with a ClassCastException on its first use of it.
	 */
	@SuppressWarnings("unchecked")
	private MovimentoPrecoVendaDAO<Pojo> getMovimentoDAO() {
		return (MovimentoPrecoVendaDAO<Pojo>) getDao();
	}

}
