/*
 * Kinds of stock movement. The code is what movements, serials and orders store: entries are
 * numbered below 50 and exits from 51 on. Entries that bring a purchase cost update the cost
 * and the average price of the product.
 */
package com.ats.estoque.model.util;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;

public enum TipoMovEstoque {

	ENTRADA(1, EntradaSaida.ENTRADA, true),
	ENTRADA_ES(2, EntradaSaida.ENTRADA, true),
	ENTRADA_INVENTARIO(3, EntradaSaida.ENTRADA, false),
	INICIO_ESTOQUE(4, EntradaSaida.ENTRADA, true),
	ENTRADA_DOC_PROPRIO(5, EntradaSaida.ENTRADA, true),
	ENTRADA_TRANSFERENCIA(14, EntradaSaida.ENTRADA, true),
	SAIDA_NF(51, EntradaSaida.SAIDA, false),
	SAIDA_ES(52, EntradaSaida.SAIDA, false),
	SAIDA_INVENTARIO(53, EntradaSaida.SAIDA, false),
	SAIDA_PDV(55, EntradaSaida.SAIDA, false),
	SAIDA_ECF(56, EntradaSaida.SAIDA, false),
	SAIDA_TRANSFERENCIA(64, EntradaSaida.SAIDA, false),
	SAIDA_DIGITACAO_NF(66, EntradaSaida.SAIDA, false),
	SAIDA_ORDEM_SERVICO(67, EntradaSaida.SAIDA, false);

	private final int codigo;

	private final EntradaSaida entradaSaida;

	private final boolean atualizaCusto;

	private TipoMovEstoque(int codigo, EntradaSaida entradaSaida, boolean atualizaCusto) {
		this.codigo = codigo;
		this.entradaSaida = entradaSaida;
		this.atualizaCusto = atualizaCusto;
	}

	public int getCodigo() {
		return codigo;
	}

	public EntradaSaida getEntradaSaida() {
		return entradaSaida;
	}

	public boolean isAtualizaCusto() {
		return atualizaCusto;
	}

}
