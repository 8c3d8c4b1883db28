/*
 * Record of Item that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;

/**
 * Every accessor is a plain field read or write, with no totals computed and no field checked
 * against another. Quantity, price, discount, surcharge and totalItemRateado can therefore
 * disagree, and the reader decides which to trust.
 */
public class DadosItemJavaImportacaoECF {

	/**
	 * Holds a reference to an AlteracaoManual object; the getter returns that same object, so
	 * changes made through it reach this item.
	 */
	private AlteracaoManual alteracaoManual;
	private String codProd;
	/**
	 * Quantities and money values are boxed Double and may be null when unset. They are also
	 * binary floating point, where 0.1 + 0.2 gives 0.30000000000000004, so rounding belongs to the
	 * code that adds them.
	 */
	private Double qtde;
	private String tipoProd;
	/**
	 * totalItemRateado is stored, not derived: with qtde 2, vlrUnit 10.0 and vlrDesc 1.0 it does
	 * not become 19.0 here, so whoever fills the record must set it.
	 */
	private Double totalItemRateado;
	private Double vlrDesc;
	private Double vlrUnit;
	/**
	 * The tax rates and bases in this block travel with the item itself. This class does not look
	 * them up from any product or tax record, so they describe the line exactly as it was filled.
	 */
	private Double aliqICMS;
	private Double aliqICMSECF;
	private Double aliqISS;
	private Double aliquotaCOFINS;
	private Double aliquotaPIS;
	private Double baseICMS;
	private Double baseISS;
	/**
	 * cancelado is a boxed Boolean with three states: true, false and null. An if on it unboxes
	 * and throws NullPointerException when it is null, whereas Boolean.TRUE.equals(getCancelado())
	 * treats null as false.
	 */
	private Boolean cancelado;
	private String cnae;
	private String codNBS;
	private String codNCM;
	private String csosn;
	private String cst;
	private String cstCOFINS;
	private String cstPIS;
	private String cstParteNaoTributadaICMS;
	private String ctiss;
	private String descProd;
	/**
	 * numSerie and relacionamentoGrade are nested objects shared by reference through their
	 * getters, and either may be null.
	 */
	private ArrayDadosSerieJavaImportacaoECF numSerie;
	private String referencia;
	private DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade;
	private String situacaoTrib;
	/**
	 * unCompra and unVenda are two independent unit fields, and no conversion between them is done
	 * here.
	 */
	private String unCompra;
	private String unVenda;
	/**
	 * vlrAcre is kept as an amount separate from vlrDesc, and this class applies neither of them
	 * to vlrUnit.
	 */
	private Double vlrAcre;

	public AlteracaoManual getAlteracaoManual() {
		return alteracaoManual;
	}

	public void setAlteracaoManual(AlteracaoManual alteracaoManual) {
		this.alteracaoManual = alteracaoManual;
	}

	public String getCodProd() {
		return codProd;
	}

	public void setCodProd(String codProd) {
		this.codProd = codProd;
	}

	public Double getQtde() {
		return qtde;
	}

	public void setQtde(Double qtde) {
		this.qtde = qtde;
	}

	public String getTipoProd() {
		return tipoProd;
	}

	public void setTipoProd(String tipoProd) {
		this.tipoProd = tipoProd;
	}

	public Double getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(Double totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}

	public Double getVlrDesc() {
		return vlrDesc;
	}

	public void setVlrDesc(Double vlrDesc) {
		this.vlrDesc = vlrDesc;
	}

	public Double getVlrUnit() {
		return vlrUnit;
	}

	public void setVlrUnit(Double vlrUnit) {
		this.vlrUnit = vlrUnit;
	}

	public Double getAliqICMS() {
		return aliqICMS;
	}

	public void setAliqICMS(Double aliqICMS) {
		this.aliqICMS = aliqICMS;
	}

	public Double getAliqICMSECF() {
		return aliqICMSECF;
	}

	public void setAliqICMSECF(Double aliqICMSECF) {
		this.aliqICMSECF = aliqICMSECF;
	}

	public Double getAliqISS() {
		return aliqISS;
	}

	public void setAliqISS(Double aliqISS) {
		this.aliqISS = aliqISS;
	}

	public Double getAliquotaCOFINS() {
		return aliquotaCOFINS;
	}

	public void setAliquotaCOFINS(Double aliquotaCOFINS) {
		this.aliquotaCOFINS = aliquotaCOFINS;
	}

	public Double getAliquotaPIS() {
		return aliquotaPIS;
	}

	public void setAliquotaPIS(Double aliquotaPIS) {
		this.aliquotaPIS = aliquotaPIS;
	}

	public Double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(Double baseICMS) {
		this.baseICMS = baseICMS;
	}

	public Double getBaseISS() {
		return baseISS;
	}

	public void setBaseISS(Double baseISS) {
		this.baseISS = baseISS;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public String getCnae() {
		return cnae;
	}

	public void setCnae(String cnae) {
		this.cnae = cnae;
	}

	public String getCodNBS() {
		return codNBS;
	}

	public void setCodNBS(String codNBS) {
		this.codNBS = codNBS;
	}

	public String getCodNCM() {
		return codNCM;
	}

	public void setCodNCM(String codNCM) {
		this.codNCM = codNCM;
	}

	public String getCsosn() {
		return csosn;
	}

	public void setCsosn(String csosn) {
		this.csosn = csosn;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCstCOFINS() {
		return cstCOFINS;
	}

	public void setCstCOFINS(String cstCOFINS) {
		this.cstCOFINS = cstCOFINS;
	}

	public String getCstPIS() {
		return cstPIS;
	}

	public void setCstPIS(String cstPIS) {
		this.cstPIS = cstPIS;
	}

	public String getCstParteNaoTributadaICMS() {
		return cstParteNaoTributadaICMS;
	}

	public void setCstParteNaoTributadaICMS(String cstParteNaoTributadaICMS) {
		this.cstParteNaoTributadaICMS = cstParteNaoTributadaICMS;
	}

	public String getCtiss() {
		return ctiss;
	}

	public void setCtiss(String ctiss) {
		this.ctiss = ctiss;
	}

	public String getDescProd() {
		return descProd;
	}

	public void setDescProd(String descProd) {
		this.descProd = descProd;
	}

	public ArrayDadosSerieJavaImportacaoECF getNumSerie() {
		return numSerie;
	}

	public void setNumSerie(ArrayDadosSerieJavaImportacaoECF numSerie) {
		this.numSerie = numSerie;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public DadosRelacionamentoGradeProdutoImportacaoECF getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public String getSituacaoTrib() {
		return situacaoTrib;
	}

	public void setSituacaoTrib(String situacaoTrib) {
		this.situacaoTrib = situacaoTrib;
	}

	public String getUnCompra() {
		return unCompra;
	}

	public void setUnCompra(String unCompra) {
		this.unCompra = unCompra;
	}

	public String getUnVenda() {
		return unVenda;
	}

	public void setUnVenda(String unVenda) {
		this.unVenda = unVenda;
	}

	public Double getVlrAcre() {
		return vlrAcre;
	}

	public void setVlrAcre(Double vlrAcre) {
		this.vlrAcre = vlrAcre;
	}
}
