/*
 * Declares data access for MovimentoPrecoVenda on the same DAO base. It provides a batch write and
 * three removal paths, keyed by Item, by TabelaPrecoItem ids or by product grade ids. Its reads go
 * by item, by report filter, and for the latest movement of a table item or an item's default
 * table.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Filter;

import java.util.List;

public interface MovimentoPrecoVendaDAO<Pojo extends MovimentoPrecoVenda> extends DAO<Pojo, Long> {

    /**
     * Takes a List of the concrete MovimentoPrecoVenda rather than Pojo, so any subtype DAO still
     * writes base movements.
     */
    public abstract void gravaMovimentos(List<MovimentoPrecoVenda> movimentosPrecosVenda);

    public abstract void removeMovimentosItem(Item item);

    /**
     * removeMovimentosTabelasPrecoItem and removeMovimentosGradesProduto take raw Long id lists
     * instead of entities, so callers must collect the ids themselves.
     */
    public abstract void removeMovimentosTabelasPrecoItem(List<Long> tabelasPrecosItem);

    public abstract void removeMovimentosGradesProduto(List<Long> prodGradeIds);

    public abstract List<MovimentoPrecoVenda> buscaMovimentosItem(Item item);

    public abstract List<MovimentoPrecoVenda> buscaMovimentos(Item item);

    public abstract List<MovimentoPrecoVenda> buscaProdutoValorAlterado(RelatorioAlteracaoPrecoFilter filtro);

    public abstract List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(final Filter filter);

    public abstract MovimentoPrecoVenda buscaMovimentoTabelaItemRecente(final TabelaPrecoItem tabelaPrecoItem);

    public abstract MovimentoPrecoVenda buscaMovimentoTabelaItemPadraoRecente(final Item item);
}
