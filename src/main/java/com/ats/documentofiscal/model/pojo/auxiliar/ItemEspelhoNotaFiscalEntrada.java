/*
 * Item line of the mirror report of an incoming note.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Amounts are stored, not computed. Setting quantidade 2 and valorUnitario 3.50 leaves total null
 * until setTotal is called.
 */
public class ItemEspelhoNotaFiscalEntrada implements Serializable {

	/**
	 * Java serialization reads an instance back only when this value matches, so changing it
	 * breaks stored instances.
	 */
	private static final long serialVersionUID = -68200049214515552L;

	private String codigoProduto;
	private String descricaoProduto;
	private String nomeFabricante;
	/**
	 * Compare these with compareTo rather than equals, since BigDecimal equals treats 1.0 and 1.00
	 * as different.
	 */
	private BigDecimal quantidade;
	private BigDecimal valorUnitario;
	private BigDecimal total;
	/**
	 * A Double, while the other amounts are BigDecimal, so mixing them needs a conversion such as
	 * BigDecimal.valueOf. That conversion throws NullPointerException when the field is null.
	 */
	private Double precoCusto;
	private CSOSN csosn;
	/**
	 * The tax objects are held by reference as given, and nothing here reads their values.
	 */
	private IcmsItem icms;
	private IpiItem ipi;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public String getNomeFabricante() {
		return nomeFabricante;
	}

	public void setNomeFabricante(String nomeFabricante) {
		this.nomeFabricante = nomeFabricante;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	public IcmsItem getIcms() {
		return icms;
	}

	public void setIcms(IcmsItem icms) {
		this.icms = icms;
	}

	public IpiItem getIpi() {
		return ipi;
	}

	public void setIpi(IpiItem ipi) {
		this.ipi = ipi;
	}
}
