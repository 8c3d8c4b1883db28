/*
 * Grid of the sale units of a product.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

/**
 * Adds nothing to MestreDetalheHelper; it only ties the grid to a Produto master and UnidadeItem
 * rows.
 */
public interface UnidadeSaidaHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends UnidadeItem> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

}
