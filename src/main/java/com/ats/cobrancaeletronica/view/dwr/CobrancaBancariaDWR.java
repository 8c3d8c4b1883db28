/*
 * Serializable remote contract exposing facts about the logged-in branch.
 */
package com.ats.cobrancaeletronica.view.dwr;

import java.io.Serializable;

public interface CobrancaBancariaDWR extends Serializable{
	
	public boolean filialLogadaMovTitulosOutrasFiliais();	
	
	public String buscaCodigoFilialLogada();
	

}
