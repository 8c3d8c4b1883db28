/*
 * Pairs a CRM module name with that module's payload, kept as a plain String; values come only
 * through the setters, and the class does no parsing or validation.
 */
package com.ats.crm.sync.pojo.auxiliar;

/**
 * Objeto auxiliar para receber o pacote completo do CRM de um módulo, sem entrar no mérito dos dados
 *
 */
public class ItemRecebido {

	private String modulo;
	private String objeto;

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public String getObjeto() {
		return objeto;
	}

	public void setObjeto(String objeto) {
		this.objeto = objeto;
	}

}
