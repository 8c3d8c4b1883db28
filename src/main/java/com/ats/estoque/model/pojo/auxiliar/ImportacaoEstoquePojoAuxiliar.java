/*
 * One row of the stock import spreadsheet: branch code, date, document number, product
 * reference, serial and cost.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Spreadsheet row held as raw values: the branch stays a code string rather than a Filial, and the
 * product stays a reference string. Nothing here resolves either of them to an entity.
 */
public class ImportacaoEstoquePojoAuxiliar implements Serializable {

	private static final long serialVersionUID = 610693640606465847L;

	private String codigoFilial;
	/**
	 * A java.util.Date held by reference, so the getter hands out the same mutable instance.
	 */
	private Date dataMovimento;
	private String numeroDocumento;
	private String referenciaProduto;
	private String serial;
	/**
	 * BigDecimal keeps scale: 10.5 and 10.50 differ under equals while compareTo returns 0, so
	 * compare costs with compareTo.
	 */
	private BigDecimal precoCusto;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getReferenciaProduto() {
		return referenciaProduto;
	}

	public void setReferenciaProduto(String referenciaProduto) {
		this.referenciaProduto = referenciaProduto;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(BigDecimal precoCusto) {
		this.precoCusto = precoCusto;
	}

}
