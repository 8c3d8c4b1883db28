/*
 * Returns a fixed list of nine report ordering options whose values are the strings "0" to "8".
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.view.helper.TipoOrdInventarioSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoOrdInventarioSelectItemHelperImpl implements TipoOrdInventarioSelectItemHelper {

	@Override
	public Collection<SelectItem> getTipoOrdenacaoRel() {
		// A new list is built per call. Each value is a String, so the bound property receives a
		// String such as "3" for the Referência option.
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem("0","** não selecionado **"));
		retorno.add(new SelectItem("1"," Descrição"));
		retorno.add(new SelectItem("2"," Código"));
		retorno.add(new SelectItem("3"," Referência"));
		retorno.add(new SelectItem("4"," Ref. Fabricante"));
		retorno.add(new SelectItem("5"," Grupo/SubGrupo"));
		retorno.add(new SelectItem("6"," Fabricante"));
		retorno.add(new SelectItem("7"," Fornecedor"));
		retorno.add(new SelectItem("8"," Localização"));
		return retorno;
	}

}
