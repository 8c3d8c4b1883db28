/*
 * Cost-center split helper for a document batch with no value or percentage calculations; before
 * saving it only resets the master-detail state and does not copy the rows into the batch.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.view.bean.DialogoBean;

public class RateioCentroCustoLoteDocHelperImpl<Bean extends DialogoBean, Pojo extends LoteDocumento, PojoTabela extends RateioCentroCusto> extends
		AbstractRateioCentroCustoHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -6761229537714683879L;

	public void processaParaGravacao() {
		super.resetaMestreDetalhe();
	}
}
