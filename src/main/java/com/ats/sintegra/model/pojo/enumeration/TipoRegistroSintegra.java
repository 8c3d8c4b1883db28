/*
 * Record types of the Sintegra file, in the order of the file, with the code of columns 1 and 2
 * and, for the types that share a code (60), the subtype written in column 3.
 */
package com.ats.sintegra.model.pojo.enumeration;

public enum TipoRegistroSintegra {

	MESTRE("10", ""),
	DADOS_COMPLEMENTARES("11", ""),
	NOTA_FISCAL("50", ""),
	NOTA_FISCAL_IPI("51", ""),
	SUBSTITUICAO_TRIBUTARIA("53", ""),
	CUPOM_FISCAL_RESUMO_DIARIO("60", "D"),
	CUPOM_FISCAL_ITEM("60", "I"),
	CUPOM_FISCAL_RESUMO_MENSAL("60", "R"),
	NOTA_FISCAL_SERVICO_TRANSPORTE("70", ""),
	CODIGO_PRODUTO("75", ""),
	ADICIONAL("88", ""),
	TOTALIZACAO("90", "");

	private final String codigo;
	private final String subTipo;

	private TipoRegistroSintegra(String codigo, String subTipo) {
		this.codigo = codigo;
		this.subTipo = subTipo;
	}

	/**
	 * @return código do tipo (colunas 1 e 2)
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @return subtipo gravado na coluna 3, ou vazio
	 */
	public String getSubTipo() {
		return subTipo;
	}
}
