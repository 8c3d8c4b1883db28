/*
 * Document a serial number came in or went out with.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class InformacaoDocumentoOrigem implements Serializable {

	private static final long serialVersionUID = -666240693737150666L;
}
