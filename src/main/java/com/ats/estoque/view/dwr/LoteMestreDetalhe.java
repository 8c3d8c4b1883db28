/*
 * Tells the page whether an item code needs lot entry. The code is looked up through the injected
 * item lookup, and the Produto's usaLote flag is returned. A missing lookup throws
 * ConfigurationException.
 */
package com.ats.estoque.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.pojo.Lote;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

public class LoteMestreDetalhe<Pojo extends Lote, Validator extends ValidationService<Pojo>>
		extends GenericAtsMestreDetalhe<Pojo, Validator> {

	private SimpleLookupFacade<Item> itemLookup;

	public Boolean exibeLoteProduto(String codigo) {

		Item item = getItemLookup().lookupPorChave(codigo);

		// A code that is not found, or an item that is not a Produto, gives false.
		if (item != null) {
			if (item instanceof Produto) {
				return ((Produto) item).getUsaLote();
			}
		}

		return false;
	}

	public SimpleLookupFacade<Item> getItemLookup() {
		if (itemLookup == null) {
			throw new ConfigurationException("Lookup de item de estoque não configurado.");
		}
		return itemLookup;
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}
}
