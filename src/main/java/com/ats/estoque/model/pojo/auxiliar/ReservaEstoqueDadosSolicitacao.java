/*
 * The goods request behind a reservation.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds identity, request code and date, and the branch as code and name.
 */
public class ReservaEstoqueDadosSolicitacao implements Serializable {

	private static final long serialVersionUID = 1017435930951917517L;

	/**
	 * Wrapper Long, kept apart from the numeric codigoSolicitacao.
	 */
	private Long id;
	private Integer codigoSolicitacao;
	/**
	 * The Date is stored and returned without copying, so edits to it show here.
	 */
	private Date dataSolicitacao;
	/**
	 * Code and name are separate strings; nothing keeps them consistent.
	 */
	private String codigoFilial;
	private String nomeFilial;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

}
