/*
 * Kinds of file attached to the document behind a stock movement.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoAnexoDocumento {

	DANFE_ENTRADA, XML_ENTRADA;

}
