/*
 * The layout of the contract status spreadsheet of the carrier's document centre (GED): the line
 * where the data starts and the column (letter) of each field.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;

/**
 * One row holds a whole layout: a start line plus one spreadsheet column letter per field. Nothing
 * here is mandatory, and Envers audits every change.
 */
@Audited
@Entity
public class ConfigImportacaoStatusGed extends PersistentImpl {

	private static final long serialVersionUID = 8707714170059269168L;

	/**
	 * The first data line of the spreadsheet. As an Integer with no validation, it may be null.
	 */
	private Integer linhaInicio;
	private String colunaCpf;
	private String colunaCustCode;
	private String colunaDataAlteracaoStatus;
	private String colunaDataVenda;
	private String colunaImei;
	private String colunaNumeroTelefone;
	private String colunaProtocoloGed;
	private String colunaStatusGed;
	private String colunaUsuario;

	public Integer getLinhaInicio() {
		return linhaInicio;
	}

	public void setLinhaInicio(Integer linhaInicio) {
		this.linhaInicio = linhaInicio;
	}

	/**
	 * Column letters are capped at three characters both by the validator and by the column. Three
	 * letters cover every spreadsheet column from "A" through "AB" up to "XFD".
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaCpf() {
		return colunaCpf;
	}

	public void setColunaCpf(String colunaCpf) {
		this.colunaCpf = colunaCpf;
	}

	/**
	 * Same three-letter column rule, here for the customer code.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaCustCode() {
		return colunaCustCode;
	}

	public void setColunaCustCode(String colunaCustCode) {
		this.colunaCustCode = colunaCustCode;
	}

	/**
	 * Column holding the date the status changed.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaDataAlteracaoStatus() {
		return colunaDataAlteracaoStatus;
	}

	public void setColunaDataAlteracaoStatus(String colunaDataAlteracaoStatus) {
		this.colunaDataAlteracaoStatus = colunaDataAlteracaoStatus;
	}

	/**
	 * Column holding the sale date, as distinct from the status-change date above.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaDataVenda() {
		return colunaDataVenda;
	}

	public void setColunaDataVenda(String colunaDataVenda) {
		this.colunaDataVenda = colunaDataVenda;
	}

	/**
	 * Column holding the IMEI, in the same three-letter form.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaImei() {
		return colunaImei;
	}

	public void setColunaImei(String colunaImei) {
		this.colunaImei = colunaImei;
	}

	@Length(max = 3)
	@Column(length = 3)
	public String getColunaNumeroTelefone() {
		return colunaNumeroTelefone;
	}

	public void setColunaNumeroTelefone(String colunaNumeroTelefone) {
		this.colunaNumeroTelefone = colunaNumeroTelefone;
	}

	/**
	 * Column holding the GED protocol, in the same three-letter form.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaProtocoloGed() {
		return colunaProtocoloGed;
	}

	public void setColunaProtocoloGed(String colunaProtocoloGed) {
		this.colunaProtocoloGed = colunaProtocoloGed;
	}

	/**
	 * Column holding the status text itself.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaStatusGed() {
		return colunaStatusGed;
	}

	public void setColunaStatusGed(String colunaStatusGed) {
		this.colunaStatusGed = colunaStatusGed;
	}

	/**
	 * The last of the column fields, with the same validator and column length of 3.
	 */
	@Length(max = 3)
	@Column(length = 3)
	public String getColunaUsuario() {
		return colunaUsuario;
	}

	public void setColunaUsuario(String colunaUsuario) {
		this.colunaUsuario = colunaUsuario;
	}
}
