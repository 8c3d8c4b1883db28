/*
 * Holds the same three sync settings as ParametroSyncProtheus in a plain serializable bean. Fields
 * start null and no defaults are applied, so callers must handle a null ativo or intervalo.
 */
package com.ats.protheus.sync.config;

import java.io.Serializable;

public class ParametroSyncProtheusPojo implements Serializable {

	private static final long serialVersionUID = 9061776754764418893L;

	private Boolean ativo;
	private Integer intervalo;
	private String enderecoWsdl;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getIntervalo() {
		return intervalo;
	}

	public void setIntervalo(Integer intervalo) {
		this.intervalo = intervalo;
	}

	public String getEnderecoWsdl() {
		return enderecoWsdl;
	}

	public void setEnderecoWsdl(String enderecoWsdl) {
		this.enderecoWsdl = enderecoWsdl;
	}

}
