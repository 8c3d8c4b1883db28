/*
 * A serial with how many days it stayed (or has been) in stock.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusSerialTempoEmEstoque;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable row bean with every field null until it is set. Equality is by identity, since
 * equals is not overridden.
 */
public class TempoEstoqueSerialAuxiliar implements Serializable {

	private static final long serialVersionUID = 643886685168818859L;

	private String serial;
	/**
	 * The code, description and branch are plain strings for display. The branch is its name, not
	 * a Filial entity as in the in-stock serial bean.
	 */
	private String codigo;
	private String descricao;
	private String filial;
	private Date dataEntrada;
	/**
	 * This may stay null, and nothing here requires it to come after the entry date.
	 */
	private Date dataSaida;
	/**
	 * The day count is stored as given, not worked out from the two dates. Whoever fills the row
	 * must keep it consistent with dataEntrada and dataSaida, because no code here derives or
	 * checks it.
	 */
	private Integer diasEmEstoque;
	/**
	 * The status is set independently of dataSaida, so this class does not tie a status to having
	 * an exit date.
	 */
	private StatusSerialTempoEmEstoque status;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	public Integer getDiasEmEstoque() {
		return diasEmEstoque;
	}

	public void setDiasEmEstoque(Integer diasEmEstoque) {
		this.diasEmEstoque = diasEmEstoque;
	}

	public StatusSerialTempoEmEstoque getStatus() {
		return status;
	}

	public void setStatus(StatusSerialTempoEmEstoque status) {
		this.status = status;
	}

}
