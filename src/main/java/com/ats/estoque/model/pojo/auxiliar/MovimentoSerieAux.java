/*
 * A movement of a serial number for its report.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * One object describes one movement of one serial, with item, branch and document as text.
 */
public class MovimentoSerieAux implements Serializable {

	private static final long serialVersionUID = 1011338935987394390L;

	private String serial;
	private String codigo;
	private String descricao;
	/**
	 * Branch as text, not as a branch entity.
	 */
	private String filial;
	/**
	 * The Date instance is stored and returned without copying, so changing the returned object
	 * changes this one.
	 */
	private Date dataMovimento;
	/**
	 * A raw Integer rather than an enum; no meaning for its values is defined in this class, and
	 * null is allowed.
	 */
	private Integer tipoMovEstoque;
	/**
	 * Document reference kept as free text.
	 */
	private String documento;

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

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

}
