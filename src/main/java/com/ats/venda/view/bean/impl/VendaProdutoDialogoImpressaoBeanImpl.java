/*
 * Binds the generic print-dialog behaviour of GenericDialogoImpressaoBean to the
 * VendaProdutoDialogoImpressaoBean contract for product-sale report filters, adding no members of
 * its own.
 */
package com.ats.venda.view.bean.impl;

import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.VendaProdutoRelatorioFilter;
import com.ats.venda.view.bean.VendaProdutoDialogoImpressaoBean;

public class VendaProdutoDialogoImpressaoBeanImpl<Filtro extends VendaProdutoRelatorioFilter> 
		extends GenericDialogoImpressaoBean<Filtro> implements VendaProdutoDialogoImpressaoBean<Filtro> {

}
