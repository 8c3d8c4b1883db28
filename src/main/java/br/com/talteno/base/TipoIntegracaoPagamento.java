/*
 * Two payment integration kinds, each with a fixed integer code: 1 for INTEGRADO and 2 for
 * NAO_INTEGRADO.
 */
package br.com.talteno.base;

/**
 * The enumeration TipoIntegracaoPagamento.
 */
public enum TipoIntegracaoPagamento {

	INTEGRADO(1),
	NAO_INTEGRADO(2);

	private final int codigo;

	private TipoIntegracaoPagamento(final int codigo) {
		this.codigo = codigo;
	}

	/**
	 * Gets the codigo.
	 *
	 * @return the codigo
	 */
	public int getCodigo() {
		return this.codigo;
	}

}
