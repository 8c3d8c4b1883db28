/*
 * The dispatch behind a reservation, filled by column alias.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds identity, dispatch code and date, and the branch as code and name.
 */
public class ReservaEstoqueDadosDespacho implements Serializable {

	private static final long serialVersionUID = 243534792129779910L;

	/**
	 * Wrapper Long, separate from codigoDespacho.
	 */
	private Long id;
	private Integer codigoDespacho;
	/**
	 * The Date is stored and returned without copying.
	 */
	private Date dataDespacho;
	/**
	 * Branch as two plain strings, not an entity.
	 */
	private String codigoFilial;
	private String nomeFilial;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Date getDataDespacho() {
		return dataDespacho;
	}

	public void setDataDespacho(Date dataDespacho) {
		this.dataDespacho = dataDespacho;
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
