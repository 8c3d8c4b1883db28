/*
 * Proration of the document values (freight, insurance, other expenses and discount) over the items.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.model.pojo.Valor;

import java.util.Collection;

public interface RateioValorNFService<Valor extends ValorNF, Item extends ItemNota> {

	void rateia(Valor valor, Collection<Item> itens, boolean rateiaDespesasAduaneiras);
}
