/*
 * Declares the operations over MovimentoPrecoVenda records: writing them in bulk, removing them by
 * item or by id lists, and querying them per item, per table price or for reports.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Filter;

import java.util.List;

public interface MovimentoPrecoVendaBO<Pojo extends MovimentoPrecoVenda> extends BO<Pojo>
{
    /**
     * Takes List<MovimentoPrecoVenda> rather than List<Pojo>, so it accepts the base type whatever
     * Pojo is bound to.
     */
    public void gravaMovimentos(List<MovimentoPrecoVenda> movimentos);

    public void removeMovimentosItem(Item item);

    /**
     * Both removal methods take lists of Long ids instead of entities.
     */
    public void removeMovimentosTabelasPrecoItem(List<Long> ids);

    void removeMovimentosGradesProduto(List<Long> ids);

    /**
     * Has the same signature as buscaMovimentos; the two differ only in name.
     */
    public List<MovimentoPrecoVenda> buscaMovimentosItem(Item item);

    public List<MovimentoPrecoVenda> buscaMovimentos(Item item);

    public List<MovimentoPrecoVenda> buscaProdutoValorAlterado(RelatorioAlteracaoPrecoFilter filtro);

    public List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(Filter filter);

    public MovimentoPrecoVenda buscaMovimentoTabelaItemRecente(TabelaPrecoItem tabelaPrecoItem);

    public MovimentoPrecoVenda buscaMovimentoTabelaItemPadraoRecente(Item item);
}
