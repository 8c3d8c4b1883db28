/*
 * Holds one accounts-receivable title and flattens it into the positional Object array for the
 * routine named SETCR, whose annotation carries order 5, one below the payable class. The flow
 * matches the payable entity: setters fill the fields, and getAsObjectArray reads the getters in a
 * fixed sequence. Only situacaoTitulo is replaced by its getValue result. Beyond the payable
 * fields it carries invoice number and series, bank title number, INSS, CSLL, COFINS and PIS
 * values with bases, and the adm, condPag, lote and taxaCC values.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.SituacaoTituloProtheus;

import java.util.ArrayList;
import java.util.List;

/**
 * Transporta os campos de Contas a Receber para o Protheus.
 * 
 * Rotina chamadora: SETCR
 */
@ProtheusMethod(name="SETCR",order=5)
public class ContaReceberProtheus extends EntityProtheus {
	
	/**
	 * Serialization identifier. It differs from the payable class and must stay fixed for
	 * serialized instances to be read back.
	 */
	private static final long serialVersionUID = -5649866605027003191L;
	
	private String filial;

	private String prefixoTitulo;

	private String numeroTitulo;

	private String parcelaTitulo;

	private String tipoTitulo;

	private String codigoCliente;

	private String lojaCliente;

	/**
	 * Single-character value, passed as plain text with no check on which characters are allowed.
	 */
	private String pessoa;

	private String cgcCpfCliente;
	
	private String nomeCliente;
	
	private String filialOrigem;

	private String codigoNatureza;
	
	/**
	 * Here the portador code carries no required=false, unlike the payable class, so its
	 * annotation keeps whatever default ProtheusField defines.
	 */
	private String codigoPortador;

	private String dataEmissao;
	
	private String dataVencimento;
	
	private Double valorTitulo;
	
	private Double valorMulta;
	
	private Double valorJuros;
	
	private Double valorLiquido;

	/**
	 * Balance still to receive. Its annotation gives it the same 17 positions and 2 decimals as
	 * the other title values.
	 */
	private Double saldoReceber;
	
	/**
	 * The settlement date has no required=false here, while the payable class marks its own as
	 * optional.
	 */
	private String dataBaixa;
	
	private String historico;
	
	/**
	 * Currency is a Double whose annotation allows only 2 positions with no decimals; it is sent
	 * exactly as set.
	 */
	private Double moeda;
	
	/**
	 * status is a raw one-character string, while situacaoTitulo goes through the
	 * SituacaoTituloProtheus enum. The two are filled and sent independently.
	 */
	private String status;
	
	private String numeroNotaFiscal;

	private String serieNotaFiscal;
	
	private String origemTitulo;
	
	/**
	 * Must be non-null when getAsObjectArray runs, since its getValue result is what goes into the
	 * array and a null reference throws NullPointerException.
	 */
	private SituacaoTituloProtheus situacaoTitulo;
	
	private String numeroTituloBanco;
	
	/**
	 * The tax values and their bases use 14 positions with 2 decimals, three fewer than the title
	 * values, and are all optional. Null ones are sent as null elements.
	 */
	private Double valorInss;
	
	private Double valorCsll;
	
	private Double valorCofins;
	
	private Double valorPis;
	
	private Double csllBase;
	
	private Double cofinsBase;
	
	private Double pisBase;
	
	/**
	 * adm, condPag and lote are text values whose annotations lack required=false. They are copied
	 * into the array as set, with no length check here.
	 */
	private String adm;
	
	private String condPag;
	
	private String lote;
	
	/**
	 * taxaCC declares 15 positions with 2 decimals and is not marked optional. As a boxed Double
	 * it still reaches the array as null if never set.
	 */
	private Double taxaCC;
	
	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}
	
	public void setFilial(String filial) {
		this.filial = filial;
	}
	
	@ProtheusField(maxLength = 3)
	public String getPrefixoTitulo() {
		return prefixoTitulo;
	}
	
	public void setPrefixoTitulo(String prefixoTitulo) {
		this.prefixoTitulo = prefixoTitulo;
	}
	
	@ProtheusField(maxLength = 9)
	public String getNumeroTitulo() {
		return numeroTitulo;
	}
	
	public void setNumeroTitulo(String numeroTitulo) {
		this.numeroTitulo = numeroTitulo;
	}
	
	@ProtheusField(maxLength = 2)
	public String getParcelaTitulo() {
		return parcelaTitulo;
	}
	
	public void setParcelaTitulo(String parcelaTitulo) {
		this.parcelaTitulo = parcelaTitulo;
	}
	
	@ProtheusField(maxLength = 3)
	public String getTipoTitulo() {
		return tipoTitulo;
	}
	
	public void setTipoTitulo(String tipoTitulo) {
		this.tipoTitulo = tipoTitulo;
	}
	
	@ProtheusField(maxLength = 6)
	public String getCodigoCliente() {
		return codigoCliente;
	}
	
	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}
	
	@ProtheusField(maxLength = 2)
	public String getLojaCliente() {
		return lojaCliente;
	}
	
	public void setLojaCliente(String lojaCliente) {
		this.lojaCliente = lojaCliente;
	}
	
	@ProtheusField(maxLength = 1)
	public String getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}

	@ProtheusField(maxLength = 14)
	public String getCgcCpfCliente() {
		return cgcCpfCliente;
	}
	
	public void setCgcCpfCliente(String cgcCpfCliente) {
		this.cgcCpfCliente = cgcCpfCliente;
	}
	
	@ProtheusField(maxLength = 20, required=false)
	public String getNomeCliente() {
		return nomeCliente;
	}
	
	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}
	
	@ProtheusField(maxLength = 2)
	public String getFilialOrigem() {
		return filialOrigem;
	}
	
	public void setFilialOrigem(String filialOrigem) {
		this.filialOrigem = filialOrigem;
	}
	
	@ProtheusField(maxLength = 10)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}
	
	public void setCodigoNatureza(String codigoNatureza) {
		this.codigoNatureza = codigoNatureza;
	}
	
	@ProtheusField(maxLength = 3)
	public String getCodigoPortador() {
		return codigoPortador;
	}
	
	public void setCodigoPortador(String codigoPortador) {
		this.codigoPortador = codigoPortador;
	}

	@ProtheusField(maxLength = 8)
	public String getDataEmissao() {
		return dataEmissao;
	}
	
	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	@ProtheusField(maxLength = 8)
	public String getDataVencimento() {
		return dataVencimento;
	}
	
	public void setDataVencimento(String dataVencimento) {
		this.dataVencimento = dataVencimento;
	}		

	@ProtheusField(maxLength = 17, decimals = 2)
	public Double getValorTitulo() {
		return valorTitulo;
	}
	
	public void setValorTitulo(Double valorTitulo) {
		this.valorTitulo = valorTitulo;
	}
	
	@ProtheusField(maxLength = 17, decimals = 2, required=false)
	public Double getValorMulta() {
		return valorMulta;
	}
	
	public void setValorMulta(Double valorMulta) {
		this.valorMulta = valorMulta;
	}
	
	@ProtheusField(maxLength = 17, decimals = 2, required=false)
	public Double getValorJuros() {
		return valorJuros;
	}
	
	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}
	
	@ProtheusField(maxLength = 17, decimals = 2)
	public Double getValorLiquido() {
		return valorLiquido;
	}
	
	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}
	
	@ProtheusField(maxLength = 17, decimals = 2)
	public Double getSaldoReceber() {
		return saldoReceber;
	}
	
	public void setSaldoReceber(Double saldoReceber) {
		this.saldoReceber = saldoReceber;
	}
	
	@ProtheusField(maxLength = 8)
	public String getDataBaixa() {
		return dataBaixa;
	}
	
	public void setDataBaixa(String dataBaixa) {
		this.dataBaixa = dataBaixa;
	}
	
	@ProtheusField(maxLength = 25, required=false)
	public String getHistorico() {
		return historico;
	}
	
	public void setHistorico(String historico) {
		this.historico = historico;
	}
	
	@ProtheusField(maxLength = 2, required=false)
	public Double getMoeda() {
		return moeda;
	}
	
	public void setMoeda(Double moeda) {
		this.moeda = moeda;
	}
	
	@ProtheusField(maxLength = 1)
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	@ProtheusField(maxLength = 9,required=false)
	public String getNumeroNotaFiscal() {
		return numeroNotaFiscal;
	}
	
	public void setNumeroNotaFiscal(String numeroNotaFiscal) {
		this.numeroNotaFiscal = numeroNotaFiscal;
	}
	
	@ProtheusField(maxLength = 3, required=false)
	public String getSerieNotaFiscal() {
		return serieNotaFiscal;
	}

	public void setSerieNotaFiscal(String serieNotaFiscal) {
		this.serieNotaFiscal = serieNotaFiscal;
	}

	@ProtheusField(maxLength = 8)
	public String getOrigemTitulo() {
		return origemTitulo;
	}

	public void setOrigemTitulo(String origemTitulo) {
		this.origemTitulo = origemTitulo;
	}
	
	@ProtheusField(maxLength = 1)
	public SituacaoTituloProtheus getSituacaoTitulo() {
		return situacaoTitulo;
	}
	
	public void setSituacaoTitulo(SituacaoTituloProtheus situacaoTitulo) {
		this.situacaoTitulo = situacaoTitulo;
	}
	
	@ProtheusField(maxLength = 15, required=false)
	public String getNumeroTituloBanco() {
		return numeroTituloBanco;
	}
	
	public void setNumeroTituloBanco(String numeroTituloBanco) {
		this.numeroTituloBanco = numeroTituloBanco;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2, required=false)
	public Double getValorInss() {
		return valorInss;
	}
	
	public void setValorInss(Double valorInss) {
		this.valorInss = valorInss;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2, required=false)
	public Double getValorCsll() {
		return valorCsll;
	}
	
	public void setValorCsll(Double valorCsll) {
		this.valorCsll = valorCsll;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2, required=false)
	public Double getValorCofins() {
		return valorCofins;
	}
	
	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2, required=false)
	public Double getValorPis() {
		return valorPis;
	}
	
	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2, required=false)
	public Double getCsllBase() {
		return csllBase;
	}
	
	public void setCsllBase(Double csllBase) {
		this.csllBase = csllBase;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2, required=false)
	public Double getCofinsBase() {
		return cofinsBase;
	}
	
	public void setCofinsBase(Double cofinsBase) {
		this.cofinsBase = cofinsBase;
	}
	
	@ProtheusField(maxLength = 14, decimals = 2, required=false)
	public Double getPisBase() {
		return pisBase;
	}
	
	public void setPisBase(Double pisBase) {
		this.pisBase = pisBase;
	}

	@ProtheusField(maxLength = 10)
	public String getAdm() {
		return adm;
	}
	
	public void setAdm(String adm) {
		this.adm = adm;
	}
	
	@ProtheusField(maxLength = 6)
	public String getCondPag() {
		return condPag;
	}
	
	public void setCondPag(String condPag) {
		this.condPag = condPag;
	}
	
	@ProtheusField(maxLength = 8)
	public String getLote() {
		return lote;
	}
	
	public void setLote(String lote) {
		this.lote = lote;
	}
	
	@ProtheusField(maxLength = 15, decimals = 2)
	public Double getTaxaCC() {
		return taxaCC;
	}
	
	public void setTaxaCC(Double taxaCC) {
		this.taxaCC = taxaCC;
	}
	
	/**
	 * Builds the 39-entry positional array for SETCR. Its sequence differs from the payable class:
	 * nature and portador codes precede the dates, and the value fields come before the balance
	 * and settlement date, so the two arrays cannot share a position mapping.
	 */
	@Override
	public Object[] getAsObjectArray(){
		List<Object> listObjects = new ArrayList<Object>();
		
		listObjects.add(getFilial());
		listObjects.add(getPrefixoTitulo());
		listObjects.add(getNumeroTitulo());
		listObjects.add(getParcelaTitulo());
		listObjects.add(getTipoTitulo());
		listObjects.add(getCodigoCliente());
		listObjects.add(getLojaCliente());
		// As in the payable class, cgcCpfCliente is placed before nomeCliente although the fields
		// are declared the other way round.
		listObjects.add(getCgcCpfCliente());
		listObjects.add(getNomeCliente());
		listObjects.add(getFilialOrigem());
		listObjects.add(getCodigoNatureza());
		listObjects.add(getCodigoPortador());
		listObjects.add(getDataEmissao());
		listObjects.add(getDataVencimento());
		listObjects.add(getValorTitulo());
		listObjects.add(getValorMulta());
		listObjects.add(getValorJuros());
		listObjects.add(getValorLiquido());
		listObjects.add(getSaldoReceber());
		listObjects.add(getDataBaixa());
		listObjects.add(getHistorico());
		listObjects.add(getMoeda());
		listObjects.add(getStatus());
		listObjects.add(getNumeroNotaFiscal());
		listObjects.add(getSerieNotaFiscal());
		listObjects.add(getOrigemTitulo());
		// This is the only place an enum is unwrapped in this array; the raw status string a few
		// entries earlier is sent unchanged.
		listObjects.add(getSituacaoTitulo().getValue());
		listObjects.add(getNumeroTituloBanco());
		// Tax values come first in INSS, CSLL, COFINS, PIS order, then the bases in CSLL, COFINS,
		// PIS order; there is no INSS base.
		listObjects.add(getValorInss());
		listObjects.add(getValorCsll());
		listObjects.add(getValorCofins());
		listObjects.add(getValorPis());
		listObjects.add(getCsllBase());
		listObjects.add(getCofinsBase());
		listObjects.add(getPisBase());
		listObjects.add(getAdm());
		listObjects.add(getCondPag());
		listObjects.add(getLote());
		// taxaCC is the last position, so values appended after it would not shift existing ones.
		listObjects.add(getTaxaCC());
		
		// Returns a new array copied from the list; later setter calls do not change it.
		return listObjects.toArray();
	}		
}
