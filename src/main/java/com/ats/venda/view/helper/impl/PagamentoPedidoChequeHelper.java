/*
 * Exposes the cheque of a PagamentoPedidoCheque as a bindable property, reading and writing
 * through the wrapped pojo's forma.
 */
package com.ats.venda.view.helper.impl;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;

public class PagamentoPedidoChequeHelper extends FormaPagamentoWrapperHelper<PagamentoPedidoCheque>{

	public ChequeRecebido getCheque(){
		// The forma is cast on each access, so it must be a PagamentoPedidoCheque.
		PagamentoPedidoCheque pag = (PagamentoPedidoCheque) getPojo().getForma();
		return pag.getCheque();
	}

	public void setCheque(ChequeRecebido cheque){
		PagamentoPedidoCheque pag = (PagamentoPedidoCheque) getPojo().getForma();
		pag.setCheque(cheque);
	}

}
