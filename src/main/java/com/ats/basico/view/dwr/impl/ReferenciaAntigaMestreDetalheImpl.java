/*
 * Master-detail section of the old references of a product (the product's referenciasAntigas),
 * served by the generic master-detail helper.
 */
package com.ats.basico.view.dwr.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.view.dwr.ReferenciaAntigaMestreDetalhe;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

public class ReferenciaAntigaMestreDetalheImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends ReferenciaAntiga>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 7283604491577460862L;

	public ReferenciaAntigaMestreDetalheImpl() {
		setNomePropriedadeColecao("referenciasAntigas");
	}

}
