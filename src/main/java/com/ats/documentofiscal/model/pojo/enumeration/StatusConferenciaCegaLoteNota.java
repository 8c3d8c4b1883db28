/*
 * State of the blind check of a lot of incoming notes used as a filter of the lot query.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum StatusConferenciaCegaLoteNota {

	CONFERENCIA_REALIZADA;

}
