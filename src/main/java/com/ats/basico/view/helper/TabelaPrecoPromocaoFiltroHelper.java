/*
 * Filter that loads the items of a price table promotion into its grid.
 */
package com.ats.basico.view.helper;

public interface TabelaPrecoPromocaoFiltroHelper {

	void setaDados(ItemTabelaPrecoPromocaoMestreDetalhe mestreDetalheHelper);

	Boolean getFiltravel();

	String executaConsulta();

	String reiniciaConsulta();

}
