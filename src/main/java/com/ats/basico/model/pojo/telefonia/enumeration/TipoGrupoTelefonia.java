/*
 * Telephony kind of a product group.
 */
package com.ats.basico.model.pojo.telefonia.enumeration;

public enum TipoGrupoTelefonia {

	NENHUM, CELULAR, MODEM, TABLET, CHIP, SERVICO;

}
