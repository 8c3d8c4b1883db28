/*
 * Credit of a person: master row of the credit detail table.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class DadoCreditoMestre implements Serializable {

	private static final long serialVersionUID = 552710132697874402L;
}
