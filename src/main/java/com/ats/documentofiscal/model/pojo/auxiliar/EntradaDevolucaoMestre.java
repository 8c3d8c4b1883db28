/*
 * Incoming note offered in the return of purchases, selectable as a whole.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds no list of EntradaDevolucaoDetalhe, so setSelecionado changes only this flag; any detail
 * rows have to be updated by the caller.
 */
public class EntradaDevolucaoMestre implements Serializable {

	private static final long serialVersionUID = 206639531219285884L;

	private Long idNota;
	private String numero;
	private String serie;
	/**
	 * getDataEntrada returns the stored Date instance itself, so changing the result also changes
	 * this object.
	 */
	private Date dataEntrada;
	private Pessoa pessoa;
	/**
	 * A primitive boolean, so it is false on a new instance and cannot be null.
	 */
	private boolean selecionado;

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
}
