/*
 * Codes an item can be looked up by, in the order the reference lookup tries them, each with the
 * property it is stored in (a dotted path for a collection) and its maximum length.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoReferenciaItemEstoque {

	CODIGO("codigo", 8),
	REFERENCIA("referencia", 40),
	REFERENCIA_FABRICANTE("referenciaFabricante", 40),
	REFERENCIA_ANTIGA("referenciasAntigas.referencia", 40),
	REFERENCIA_GRADE("relacionamentosGrade.referencia", 40);

	private final String campo;
	private final int tamanhoMaximo;

	private TipoReferenciaItemEstoque(String campo, int tamanhoMaximo) {
		this.campo = campo;
		this.tamanhoMaximo = tamanhoMaximo;
	}

	public String getCampo() {
		return campo;
	}

	public int getTamanhoMaximo() {
		return tamanhoMaximo;
	}
}
