/*
 * Data access of the readjustment of prices of products whose cost changed: the products whose cost
 * changed in a period (by hand or by incoming notes), the price table items of a product and the mark
 * of a note whose prices were readjusted after its finalization.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ReajustePrecoCustoAlteradoDAO extends DAO<TabelaPrecoItem, Long> {

	List<ReajusteCustoAlteradoItemAuxiliar> listaCustosAlterados(ReajustePrecoCustoAlteradoFilter filtro, Filial filial);

	List<TabelaPrecoItem> listaItensTabelaPreco(Item item, Filial filial);

	void marcaReajustadaAposFinalizacao(NotaEntradaMercadoria nota);
}
