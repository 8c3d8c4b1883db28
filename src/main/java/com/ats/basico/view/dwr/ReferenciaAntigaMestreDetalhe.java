/*
 * DWR grid of the former references (referências antigas) of a product.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface ReferenciaAntigaMestreDetalhe<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends ReferenciaAntiga> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

}
