/*
 * Lookups of the fiscal portal configured for NFSe and for NF-e.
 */
package com.ats.jnfe.view.helper;

public interface FilaNotaHelper {

	String buscaPortalFiscalNFSe();
	
	Boolean buscaPortalFiscalNFe();
	
	
}
