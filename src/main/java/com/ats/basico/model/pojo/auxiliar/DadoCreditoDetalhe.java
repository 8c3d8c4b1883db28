/*
 * Movement of a credit of a person: detail row of the credit detail table.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class DadoCreditoDetalhe implements Serializable {

	private static final long serialVersionUID = -4095665215013736753L;
}
