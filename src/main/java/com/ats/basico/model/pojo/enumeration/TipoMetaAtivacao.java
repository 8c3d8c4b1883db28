package com.ats.basico.model.pojo.enumeration;

/**
 * Enumeração dos tipos de meta de ativação.
 */
public enum TipoMetaAtivacao {
	/**
	 * Meta de ativação por filial.
	 */
	POR_FILIAL,
	
	/**
	 * Meta de ativação por grupo.
	 */
	POR_GRUPO;

}
