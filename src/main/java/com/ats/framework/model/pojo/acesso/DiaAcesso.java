/*
 * Day of the week on which a user or an access profile may log in.
 */
package com.ats.framework.model.pojo.acesso;

public enum DiaAcesso {

	DOMINGO, SEGUNDA, TERCA, QUARTA, QUINTA, SEXTA, SABADO;

}
