/*
 * Business object for the cost price history of products.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface MovimentoPrecoCustoBO<Pojo extends MovimentoPrecoCusto> extends BO<Pojo> {

	List<Pojo> buscaMovimentosProduto(Produto produto);

}
