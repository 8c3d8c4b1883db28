/*
 * Environment an electronic fiscal note is sent to: production or the SEFAZ test environment.
 */
package com.ats.basico.model.pojo.enumeration;

public enum AmbienteNFe {

	PRODUCAO, HOMOLOGACAO;

}
