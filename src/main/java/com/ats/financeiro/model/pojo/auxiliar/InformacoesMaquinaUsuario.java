/*
 * Identification of the machine a user session was opened from; the session keeps it as given.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

public class InformacoesMaquinaUsuario implements Serializable {

	private static final long serialVersionUID = -4260474180516431915L;

}
