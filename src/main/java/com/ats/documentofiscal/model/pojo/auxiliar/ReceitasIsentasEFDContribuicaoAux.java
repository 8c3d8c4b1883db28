/*
 * Revenue not taxed by PIS/COFINS grouped by CST, rate, nature of revenue and classification, for the
 * EFD-Contribuições.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The two CSTs, the two rates, the revenue nature code and the classification together form the
 * grouping key of one row, and valorTotal holds the value of that group. Two rows with any
 * differing key field stay separate.
 */
public class ReceitasIsentasEFDContribuicaoAux implements Serializable {

	private static final long serialVersionUID = -30028134089356563L;

	private BigDecimal valorTotal;
	/**
	 * The CSTs are held as String, so a code with a leading zero keeps it, which a numeric type
	 * would drop.
	 */
	private String cstPis;
	/**
	 * The rates are BigDecimal, so 0.65 and 0.650 are not equal under equals, although compareTo
	 * returns zero. Grouping by equals would therefore split rows that differ only in scale.
	 */
	private BigDecimal aliquotaPis;
	private String cstCofins;
	private BigDecimal aliquotaCofins;
	private String codigoNaturezaReceita;
	private String classificacaoFiscal;

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public String getCodigoNaturezaReceita() {
		return codigoNaturezaReceita;
	}

	public void setCodigoNaturezaReceita(String codigoNaturezaReceita) {
		this.codigoNaturezaReceita = codigoNaturezaReceita;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
}
