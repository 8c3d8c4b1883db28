/*
 * Contract for a boleto emission query screen: generate boletos, mark or unmark all rows, go home,
 * and react to checkbox changes.
 */
package com.ats.cobrancaeletronica.view.bean;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.EmissaoBoleto;
import com.ats.financeiro.model.pojo.filtro.EmissaoBoletoFilter;

public interface EmissaoBoletoConsultaBean<Pojo extends EmissaoBoleto, Filtro extends EmissaoBoletoFilter> {

	String gerarBoletos();
	
	String marcarTodos();
	
	String desmarcarTodos();
	
	String home();	
	
	void trataCheckBox();
}
