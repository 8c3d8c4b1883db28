/*
 * Declares the name of a table view and its maximum number of rows as read/write properties.
 */
package com.ats.entregavisao.view.helper;

public interface AbstractDefinicaoEntregaHelper {
	
	public String getNomeViewTabela();
	public void setNomeViewTabela(String nomeViewTabela);
	public Integer getMaximoLinhasTabela();
	public void setMaximoLinhasTabela(Integer maximoLinhasTabela);

}
