/*
 * ISSQN taxation of a service, in the order of the NFS-e nature-of-operation codes, with its
 * exigibility code.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoTributacaoIssqn {

	EXIGIVEL(1),
	FORA_MUNICIPIO(1),
	ISENCAO(3),
	IMUNIDADE(5),
	EXIGIBILIDADE_SUSPENSA_JUDICIAL(6),
	EXIGIBILIDADE_SUSPENSA_ADMINISTRATIVO(7),
	NAO_INCIDENCIA(2);

	private final int valor;

	private TipoTributacaoIssqn(int valor) {
		this.valor = valor;
	}

	/**
	 * ISS exigibility code of the NFS-e (1 exigible, 2 not incident, 3 exempt, 5 immune, 6 and 7
	 * suspended by a court or an administrative decision); taxation outside the city is exigible.
	 */
	public int getValor() {
		return valor;
	}

}
