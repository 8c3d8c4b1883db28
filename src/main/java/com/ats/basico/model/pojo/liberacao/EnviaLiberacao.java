/*
 * Whether a release request still has to be sent for a reason: no, send, or send again.
 */
package com.ats.basico.model.pojo.liberacao;

public enum EnviaLiberacao {

	NAO, ENVIAR, REENVIAR;

}
