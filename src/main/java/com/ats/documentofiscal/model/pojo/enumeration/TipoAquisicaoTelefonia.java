/*
 * Defines the two fixed values a telephony acquisition can take.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Classe referente ao Tipo de Aquisição da Telefonia
 */
public enum TipoAquisicaoTelefonia {
	/**
	 * Declaration order sets ordinal(): PRE_PAGO is 0, POS_PAGO is 1.
	 */
	PRE_PAGO, POS_PAGO;
}
