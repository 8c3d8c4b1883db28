package com.ats.financeiro.view.bean;

/*
 * Interface comun a DocumentoReceberConfiguracaoDialogoImpl
 * 
 */
public interface DocumentoReceberConfiguracaoDialogoBean extends
		DocumentoConfiguracaoDialogoBean {
	/**
	 * Retorna o atributo vendedor
	 * 
	 * @return atributo vendedor
	 */
	Boolean getInformarVendedor();

	/**
	 * Define o atributo vendedor
	 * 
	 * @param informarVendedor
	 *            informa Vendedor
	 */
	void setInformarVendedor(Boolean informarVendedor);
}
