/*
 * Kind of vehicle sale an NF-e vehicle item reports.
 */
package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

public enum TipoOperacaoVendaVeiculo {

	VENDA_CONCESSIONARIA, FATURAMENTO_DIRETO, VENDA_DIRETA, OUTROS;

}
