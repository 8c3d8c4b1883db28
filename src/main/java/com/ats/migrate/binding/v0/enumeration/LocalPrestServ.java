/*
 * Pairs six service-location cases with int codes 1 to 6, read through codigo(); no lookup by code
 * exists.
 */
package com.ats.migrate.binding.v0.enumeration;

public enum LocalPrestServ {

	MUNICIPIO_SEM_RETENCAO(1),
	MUNICIPIO_COM_RETENCAO(2),
	FORA_SEM_RETENCAO(3),
	FORA_COM_RETENCAO(4),
	FORA_PAGO_LOCAL(5),
	EXTERIOR(6),
	;
	
	private final int codigo;
	
	private LocalPrestServ(int numero) {
		codigo = numero;
	}
	
	public int codigo() {
		return codigo;
	}

}
