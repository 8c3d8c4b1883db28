/*
 * The layout of the carrier's commission statement spreadsheet: the line where the data starts and
 * the column (letter) of each field.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;

/**
 * Describes where each value sits in a commission statement spreadsheet, using one column letter
 * per field after a start line. None of the fields is required, and Envers audits every change.
 */
@Audited
@Entity
public class ExtratoComissao extends PersistentImpl {

	private static final long serialVersionUID = 5685984084087512573L;

	/**
	 * The first line that holds data. It is a nullable Integer without validation.
	 */
	private Integer linhaInicio;
	private String colunaCodigoAgente;
	private String colunaData;
	private String colunaNtc;
	private String colunaPlano;
	private String colunaTipoOperacao;
	private String colunaValor;

	public Integer getLinhaInicio() {
		return linhaInicio;
	}

	public void setLinhaInicio(Integer linhaInicio) {
		this.linhaInicio = linhaInicio;
	}

	/**
	 * Column letters are limited to three characters by both the validator and the column length.
	 * For example, "C", "AA" and "XFD" are accepted, but "AAAA" is not.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaCodigoAgente() {
		return colunaCodigoAgente;
	}

	public void setColunaCodigoAgente(String colunaCodigoAgente) {
		this.colunaCodigoAgente = colunaCodigoAgente;
	}

	/**
	 * Column holding the date of each statement line.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaData() {
		return colunaData;
	}

	public void setColunaData(String colunaData) {
		this.colunaData = colunaData;
	}

	@Length(max = 3)
	@Column(length = 3)
	public String getColunaNtc() {
		return colunaNtc;
	}

	public void setColunaNtc(String colunaNtc) {
		this.colunaNtc = colunaNtc;
	}

	/**
	 * Column whose text is matched against the PLANO rows of ConfigConteudoPlanExtr.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaPlano() {
		return colunaPlano;
	}

	public void setColunaPlano(String colunaPlano) {
		this.colunaPlano = colunaPlano;
	}

	/**
	 * Column whose text is matched against the TIPOOPERACAO rows of ConfigConteudoPlanExtr.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaTipoOperacao() {
		return colunaTipoOperacao;
	}

	public void setColunaTipoOperacao(String colunaTipoOperacao) {
		this.colunaTipoOperacao = colunaTipoOperacao;
	}

	/**
	 * Column holding the amount of each statement line, under the same three-letter rule as the
	 * others.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaValor() {
		return colunaValor;
	}

	public void setColunaValor(String colunaValor) {
		this.colunaValor = colunaValor;
	}
}
