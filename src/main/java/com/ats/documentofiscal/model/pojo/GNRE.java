/*
 * State tax collection guide (GNRE) issued for a supplier or customer of an incoming or outgoing
 * note.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class GNRE extends PersistentImpl {

	private static final long serialVersionUID = 392598329203471396L;

	/**
	 * Stored by constant name in 10 characters, so an EntradaSaida constant name must fit and must
	 * not be renamed.
	 */
	private EntradaSaida tipoNota;
	private Pessoa fornecedorCliente;
	private Long cnpj;

	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public EntradaSaida getTipoNota() {
		return tipoNota;
	}

	public void setTipoNota(EntradaSaida tipoNota) {
		this.tipoNota = tipoNota;
	}

	/**
	 * Lazy, with no cascade, so the person must already be saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getFornecedorCliente() {
		return fornecedorCliente;
	}

	public void setFornecedorCliente(Pessoa fornecedorCliente) {
		this.fornecedorCliente = fornecedorCliente;
	}

	/**
	 * Held as a number, so a CNPJ with leading zeros is stored without them; it has to be padded
	 * back to 14 digits for display.
	 */
	public Long getCnpj() {
		return cnpj;
	}

	public void setCnpj(Long cnpj) {
		this.cnpj = cnpj;
	}
}
