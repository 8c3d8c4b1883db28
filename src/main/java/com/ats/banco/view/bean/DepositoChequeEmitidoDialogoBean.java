/*
 * Contract for a dialog over issued-cheque deposits: callers set a lançamento date and a filter,
 * call filtrar to run the search, and read the results from the sortable table helper.
 */
package com.ats.banco.view.bean;

import com.ats.banco.model.pojo.auxiliar.DepositoChequeEmitido;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

import java.util.Date;

public interface DepositoChequeEmitidoDialogoBean<Pojo extends DepositoChequeEmitido,
	                                                Filtro extends DepositoChequeEmitidoFilter>
																				extends DialogoBean
{

	public Date getDataLancamento();

	public void setDataLancamento(Date dataLancamento);

	public Filtro getFiltro();

	public void setFiltro(Filtro filtro);

	public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel();

	public String filtrar();

}
