/*
 * Contract for branch stock priority: a select-all flag, steps for display and data preparation,
 * and retrieval of the resulting PrioridadeEstoqueFilial, plus permission and other-branch flags.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;

public interface PrioridadeEstoqueFilialHelper<Pojo extends PrioridadeEstoqueFilial> {

    Boolean getMarcaTodos();

    void setMarcaTodos(Boolean marcaTodos);

    void processaParaExibicao();

    public PrioridadeEstoqueFilial retornaPrioridadeEstoque();

    public Boolean getPermissaoEnabled();

    public Boolean getUtilizaEstoqueOutrasFiliais();

    public void preparaDadosPrioridadeFilial();
}
