/*
 * Bank branch as synced to the mobile devices; the bank goes by id.
 */
package com.ats.mobile.model.sync.entity.banco;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

/**
 * Holds no logic; id and version are inherited through AbstractEntityMobile, as the setId and
 * setVersion calls in EnderecoMobile.parseMobile show.
 */
public class AgenciaBancariaMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String dv;
	private String nome;
	/**
	 * Holds the id of the bank as a Long rather than a BancoMobile, so a branch carries no nested
	 * bank; null means no bank is set.
	 */
	private Long banco;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDv() {
		return dv;
	}

	public void setDv(String dv) {
		this.dv = dv;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Long getBanco() {
		return banco;
	}

	public void setBanco(Long banco) {
		this.banco = banco;
	}
}
