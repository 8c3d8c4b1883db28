/*
 * Business object for product parts.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.bo.BO;

public interface ParteProdutoBO<Pojo extends ParteProduto> extends BO<Pojo> {

	/** Busca a parte pelo código de barras ou pelo código. */
	Pojo buscaParteProduto(String chave);

}
