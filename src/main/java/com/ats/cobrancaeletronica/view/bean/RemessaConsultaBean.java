/*
 * Contract for a remittance query screen over EmissaoBoleto rows: generate the remittance, mark or
 * unmark all rows, go home, handle checkbox changes.
 */
package com.ats.cobrancaeletronica.view.bean;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.EmissaoBoleto;
import com.ats.financeiro.model.pojo.filtro.RemessaFilter;

public interface RemessaConsultaBean<Pojo extends EmissaoBoleto, Filtro extends RemessaFilter> {

	String gerarRemessa();
	
	String marcarTodos();
	
	String desmarcarTodos();
	
	String home();	
	
	void trataCheckBox();
}
