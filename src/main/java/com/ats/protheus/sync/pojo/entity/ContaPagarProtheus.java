/*
 * Holds one accounts-payable title as plain fields and flattens it into the positional Object
 * array used for the routine named SETCP in the class annotation, which also carries order 6.
 * Callers fill the object through the setters. getAsObjectArray then reads every getter in a fixed
 * sequence, turning the four enum fields into their getValue results and passing strings and
 * Doubles through unchanged. The @ProtheusField annotation on each getter records a maximum
 * length, two decimals for money values and, where set, required=false, but nothing in this class
 * reads or enforces them.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.FormaRetencaoIss;
import com.ats.protheus.sync.pojo.enumeration.ModoRetencaoIss;

import java.util.ArrayList;
import java.util.List;

/**
 * Transporta os campos de Contas a Pagar para o Protheus.
 * 
 * Rotina chamadora: SETCP
 */
@ProtheusMethod(name="SETCP",order=6)
public class ContaPagarProtheus extends EntityProtheus {
	
	/**
	 * Kept fixed because the class is Serializable through EntityProtheus; changing it makes
	 * instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4658814167488765372L;
	
	private String filial;

	private String prefixoTitulo;
	
	private String numeroTitulo;
	
	private String parcelaTitulo;
	
	private String tipoTitulo;
	
	private String codigoFornecedor;
	
	private String lojaFornecedor;
	
	private String nomeFornecedor;
	
	private String cgcCpfFornecedor;

	private String filialOrigem;
	
	/**
	 * Dates are kept as text limited to 8 characters by their annotations. No parsing or format
	 * check happens here, so the caller must supply text already in the form the routine expects.
	 */
	private String dataEmissao;
	
	private String dataVencimento;
	
	private String codigoNatureza;
	
	private String codigoPortador;
	
	private String dataBaixa;
	
	private String historico;
	
	/**
	 * Money fields are boxed Doubles, so an unset value stays null and is placed in the array as a
	 * null element rather than as zero.
	 */
	private Double saldoPagar;
	
	/**
	 * Currency is a Double although its annotation allows only 2 positions and no decimals; it
	 * goes into the array exactly as set.
	 */
	private Double moeda;
	
	private String origemTitulo;
	
	/**
	 * All four enum fields must be set before getAsObjectArray runs, because it calls getValue on
	 * each and a null one throws NullPointerException.
	 */
	private ModoRetencaoIss modoRetencaoIss;

	private FormaRetencaoIss formaRetencaoIss;
	
	private BoolNumericoProtheus aplicaValorMinimo;
	
	private BoolNumericoProtheus pendenteRetencaoInss;
	
	private Double valorTitulo;
	
	private Double valorMulta;
	
	private Double valorJuros;
	
	private Double valorLiquido;
	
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
	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}
	
	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}
	
	@ProtheusField(maxLength = 2)
	public String getLojaFornecedor() {
		return lojaFornecedor;
	}
	
	public void setLojaFornecedor(String lojaFornecedor) {
		this.lojaFornecedor = lojaFornecedor;
	}
	
	/**
	 * required=false marks the supplier name as optional; it is still placed in the array, as null
	 * when unset.
	 */
	@ProtheusField(maxLength = 20, required=false)
	public String getNomeFornecedor() {
		return nomeFornecedor;
	}
	
	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}
	
	@ProtheusField(maxLength = 14)
	public String getCgcCpfFornecedor() {
		return cgcCpfFornecedor;
	}
	
	public void setCgcCpfFornecedor(String cgcCpfFornecedor) {
		this.cgcCpfFornecedor = cgcCpfFornecedor;
	}
	
	@ProtheusField(maxLength = 2)
	public String getFilialOrigem() {
		return filialOrigem;
	}
	
	public void setFilialOrigem(String filialOrigem) {
		this.filialOrigem = filialOrigem;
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
	
	@ProtheusField(maxLength = 10)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}
	
	public void setCodigoNatureza(String codigoNatureza) {
		this.codigoNatureza = codigoNatureza;
	}
	
	@ProtheusField(maxLength = 3, required=false)
	public String getCodigoPortador() {
		return codigoPortador;
	}
	
	public void setCodigoPortador(String codigoPortador) {
		this.codigoPortador = codigoPortador;
	}
	
	/**
	 * Unlike the receivable class, the settlement date here is marked optional.
	 */
	@ProtheusField(maxLength = 8, required=false)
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
	
	/**
	 * Money getters declare 17 positions with 2 decimals. A Double carries no such limit, and this
	 * class does not round or reject values with more digits.
	 */
	@ProtheusField(maxLength = 17, decimals = 2)
	public Double getSaldoPagar() {
		return saldoPagar;
	}
	
	public void setSaldoPagar(Double saldoPagar) {
		this.saldoPagar = saldoPagar;
	}
	
	@ProtheusField(maxLength = 2, required=false)
	public Double getMoeda() {
		return moeda;
	}
	
	public void setMoeda(Double moeda) {
		this.moeda = moeda;
	}
	
	@ProtheusField(maxLength = 8)
	public String getOrigemTitulo() {
		return origemTitulo;
	}
	
	public void setOrigemTitulo(String origemTitulo) {
		this.origemTitulo = origemTitulo;
	}
	
	@ProtheusField(maxLength = 1)
	public ModoRetencaoIss getModoRetencaoIss() {
		return modoRetencaoIss;
	}
	
	public void setModoRetencaoIss(ModoRetencaoIss modoRetencaoIss) {
		this.modoRetencaoIss = modoRetencaoIss;
	}
	
	@ProtheusField(maxLength = 1)
	public FormaRetencaoIss getFormaRetencaoIss() {
		return formaRetencaoIss;
	}
	
	public void setFormaRetencaoIss(FormaRetencaoIss formaRetencaoIss) {
		this.formaRetencaoIss = formaRetencaoIss;
	}
	
	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getAplicaValorMinimo() {
		return aplicaValorMinimo;
	}
	
	public void setAplicaValorMinimo(BoolNumericoProtheus aplicaValorMinimo) {
		this.aplicaValorMinimo = aplicaValorMinimo;
	}
	
	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getPendenteRetencaoInss() {
		return pendenteRetencaoInss;
	}
	
	public void setPendenteRetencaoInss(BoolNumericoProtheus pendenteRetencaoInss) {
		this.pendenteRetencaoInss = pendenteRetencaoInss;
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
	
	/**
	 * The position of each value, not the field declaration order, is what the array fixes. Here
	 * cgcCpfFornecedor comes before nomeFornecedor even though the fields are declared the other
	 * way round, so reordering these calls shifts every later position.
	 */
	@Override
	public Object[] getAsObjectArray(){
		// Values are collected in a list and converted at the end, so the result is an Object[] of
		// exactly 27 entries.
		List<Object> listObjects = new ArrayList<Object>();
		
		listObjects.add(getFilial());
		listObjects.add(getPrefixoTitulo());
		listObjects.add(getNumeroTitulo());
		listObjects.add(getParcelaTitulo());
		listObjects.add(getTipoTitulo());
		listObjects.add(getCodigoFornecedor());
		listObjects.add(getLojaFornecedor());
		listObjects.add(getCgcCpfFornecedor());
		listObjects.add(getNomeFornecedor());
		listObjects.add(getFilialOrigem());
		listObjects.add(getDataEmissao());
		listObjects.add(getDataVencimento());
		listObjects.add(getCodigoNatureza());
		listObjects.add(getCodigoPortador());
		listObjects.add(getDataBaixa());
		listObjects.add(getHistorico());
		listObjects.add(getSaldoPagar());
		listObjects.add(getMoeda());
		listObjects.add(getOrigemTitulo());
		// Enums are sent as their getValue results, not as the enum constants themselves.
		listObjects.add(getModoRetencaoIss().getValue());
		listObjects.add(getFormaRetencaoIss().getValue());
		listObjects.add(getAplicaValorMinimo().getValue());
		listObjects.add(getPendenteRetencaoInss().getValue());
		listObjects.add(getValorTitulo());
		listObjects.add(getValorMulta());
		listObjects.add(getValorJuros());
		listObjects.add(getValorLiquido());
		
		// toArray copies the list, so later setter calls on this object do not alter an array
		// already returned.
		return listObjects.toArray();
	}		
}
