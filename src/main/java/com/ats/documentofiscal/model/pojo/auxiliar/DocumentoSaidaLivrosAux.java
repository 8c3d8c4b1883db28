/*
 * One item of an outgoing note with the note data the fiscal books need, filled by a projection whose
 * aliases are the properties.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Each instance carries one itemId and one notaId, so when a list holds several items of one note,
 * every row repeats the same nota values. Summing notaValorTotalItens over rows then counts the
 * note once per item: a note with 3 items and notaValorTotalItens 300 sums to 900. The item
 * fields, by contrast, add up per row.
 */
public class DocumentoSaidaLivrosAux implements Serializable {

	/**
	 * Java serialization reads an instance back only when this value matches, so changing it makes
	 * previously written instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -493192036678158886L;

	/**
	 * Within a note, rows share notaId and differ by itemId. The class itself never checks that
	 * notaId and itemId belong together.
	 */
	private Long notaId;
	private Long itemId;
	/**
	 * Set on its own, apart from notaId and itemId, so it can be null while the other two ids are
	 * filled.
	 */
	private Long nfeId;
	/**
	 * Being a Boolean wrapper, it can be null as well as false, and testing it with a plain if
	 * throws NullPointerException when null.
	 */
	private Boolean notaCancelada;
	private String notaSerie;
	private String notaNumero;
	/**
	 * getNotaDataSaida returns the stored Date instance itself, so calling setTime on the result
	 * also changes this object.
	 */
	private Date notaDataSaida;
	private String pessoaUf;
	/**
	 * Holds the CalcTotal reference as given, and nothing here reads or interprets it.
	 */
	private CalcTotal notaOperacaoCalcTotal;
	/**
	 * These three are note-level amounts, stored as given with no link to the item fields below.
	 */
	private BigDecimal notaValorTotalItens;
	private BigDecimal notaValorForaNf;
	private BigDecimal notaValorNaoTributado;
	/**
	 * These shares of note-level amounts are only stored. Nothing checks that the shares of all
	 * items of a note add up to the note values.
	 */
	private BigDecimal itemTotalItem;
	private BigDecimal itemFreteRateado;
	private BigDecimal itemSeguroRateado;
	private BigDecimal itemValorForaNfRateado;
	private BigDecimal itemDespesaAcessoriaRateada;
	private BigDecimal itemDescontoRateado;
	/**
	 * Compare these amounts with compareTo, not equals. BigDecimal equals also checks scale, so
	 * 10.0 and 10.00 are unequal under equals, while compareTo returns 0.
	 */
	private BigDecimal itemIpiValor;
	private BigDecimal itemStValor;
	private BigDecimal itemPisValor;
	private BigDecimal itemCofinsValor;
	/**
	 * Base, rate and value are stored independently. The value is not derived from the base and
	 * rate, and nothing checks that they agree.
	 */
	private BigDecimal itemIcmBaseValor;
	private BigDecimal itemIcmAliquota;
	private BigDecimal itemIcmValor;
	/**
	 * Like the other amounts, these may be null when the source left them empty, so add them only
	 * after a null check.
	 */
	private BigDecimal itemValorIsento;
	private BigDecimal itemValorOutras;
	/**
	 * Held as a plain String here, whereas EntradaDevolucaoDetalhe keeps a CFOP object for its
	 * CFOP field.
	 */
	private String itemCfop;
	/**
	 * Being an enum reference, it can be null, and a switch over a null enum throws
	 * NullPointerException.
	 */
	private IsentoOutras itemIsentoOutrasICMS;

	public Long getNotaId() {
		return notaId;
	}

	public void setNotaId(Long notaId) {
		this.notaId = notaId;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getNfeId() {
		return nfeId;
	}

	public void setNfeId(Long nfeId) {
		this.nfeId = nfeId;
	}

	public Boolean getNotaCancelada() {
		return notaCancelada;
	}

	public void setNotaCancelada(Boolean notaCancelada) {
		this.notaCancelada = notaCancelada;
	}

	public String getNotaSerie() {
		return notaSerie;
	}

	public void setNotaSerie(String notaSerie) {
		this.notaSerie = notaSerie;
	}

	public String getNotaNumero() {
		return notaNumero;
	}

	public void setNotaNumero(String notaNumero) {
		this.notaNumero = notaNumero;
	}

	public Date getNotaDataSaida() {
		return notaDataSaida;
	}

	public void setNotaDataSaida(Date notaDataSaida) {
		this.notaDataSaida = notaDataSaida;
	}

	public String getPessoaUf() {
		return pessoaUf;
	}

	public void setPessoaUf(String pessoaUf) {
		this.pessoaUf = pessoaUf;
	}

	public CalcTotal getNotaOperacaoCalcTotal() {
		return notaOperacaoCalcTotal;
	}

	/**
	 * Stores the given reference without copying it, so later changes to that CalcTotal object are
	 * seen through the getter.
	 */
	public void setNotaOperacaoCalcTotal(CalcTotal notaOperacaoCalcTotal) {
		this.notaOperacaoCalcTotal = notaOperacaoCalcTotal;
	}

	public BigDecimal getNotaValorTotalItens() {
		return notaValorTotalItens;
	}

	public void setNotaValorTotalItens(BigDecimal notaValorTotalItens) {
		this.notaValorTotalItens = notaValorTotalItens;
	}

	public BigDecimal getNotaValorForaNf() {
		return notaValorForaNf;
	}

	public void setNotaValorForaNf(BigDecimal notaValorForaNf) {
		this.notaValorForaNf = notaValorForaNf;
	}

	public BigDecimal getNotaValorNaoTributado() {
		return notaValorNaoTributado;
	}

	public void setNotaValorNaoTributado(BigDecimal notaValorNaoTributado) {
		this.notaValorNaoTributado = notaValorNaoTributado;
	}

	public BigDecimal getItemTotalItem() {
		return itemTotalItem;
	}

	public void setItemTotalItem(BigDecimal itemTotalItem) {
		this.itemTotalItem = itemTotalItem;
	}

	public BigDecimal getItemFreteRateado() {
		return itemFreteRateado;
	}

	public void setItemFreteRateado(BigDecimal itemFreteRateado) {
		this.itemFreteRateado = itemFreteRateado;
	}

	public BigDecimal getItemSeguroRateado() {
		return itemSeguroRateado;
	}

	public void setItemSeguroRateado(BigDecimal itemSeguroRateado) {
		this.itemSeguroRateado = itemSeguroRateado;
	}

	public BigDecimal getItemValorForaNfRateado() {
		return itemValorForaNfRateado;
	}

	public void setItemValorForaNfRateado(BigDecimal itemValorForaNfRateado) {
		this.itemValorForaNfRateado = itemValorForaNfRateado;
	}

	public BigDecimal getItemDespesaAcessoriaRateada() {
		return itemDespesaAcessoriaRateada;
	}

	public void setItemDespesaAcessoriaRateada(BigDecimal itemDespesaAcessoriaRateada) {
		this.itemDespesaAcessoriaRateada = itemDespesaAcessoriaRateada;
	}

	public BigDecimal getItemDescontoRateado() {
		return itemDescontoRateado;
	}

	public void setItemDescontoRateado(BigDecimal itemDescontoRateado) {
		this.itemDescontoRateado = itemDescontoRateado;
	}

	public BigDecimal getItemIpiValor() {
		return itemIpiValor;
	}

	public void setItemIpiValor(BigDecimal itemIpiValor) {
		this.itemIpiValor = itemIpiValor;
	}

	public BigDecimal getItemStValor() {
		return itemStValor;
	}

	public void setItemStValor(BigDecimal itemStValor) {
		this.itemStValor = itemStValor;
	}

	public BigDecimal getItemPisValor() {
		return itemPisValor;
	}

	public void setItemPisValor(BigDecimal itemPisValor) {
		this.itemPisValor = itemPisValor;
	}

	public BigDecimal getItemCofinsValor() {
		return itemCofinsValor;
	}

	public void setItemCofinsValor(BigDecimal itemCofinsValor) {
		this.itemCofinsValor = itemCofinsValor;
	}

	public BigDecimal getItemIcmBaseValor() {
		return itemIcmBaseValor;
	}

	public void setItemIcmBaseValor(BigDecimal itemIcmBaseValor) {
		this.itemIcmBaseValor = itemIcmBaseValor;
	}

	public BigDecimal getItemIcmAliquota() {
		return itemIcmAliquota;
	}

	public void setItemIcmAliquota(BigDecimal itemIcmAliquota) {
		this.itemIcmAliquota = itemIcmAliquota;
	}

	public BigDecimal getItemIcmValor() {
		return itemIcmValor;
	}

	public void setItemIcmValor(BigDecimal itemIcmValor) {
		this.itemIcmValor = itemIcmValor;
	}

	public BigDecimal getItemValorIsento() {
		return itemValorIsento;
	}

	public void setItemValorIsento(BigDecimal itemValorIsento) {
		this.itemValorIsento = itemValorIsento;
	}

	public BigDecimal getItemValorOutras() {
		return itemValorOutras;
	}

	public void setItemValorOutras(BigDecimal itemValorOutras) {
		this.itemValorOutras = itemValorOutras;
	}

	public String getItemCfop() {
		return itemCfop;
	}

	public void setItemCfop(String itemCfop) {
		this.itemCfop = itemCfop;
	}

	public IsentoOutras getItemIsentoOutrasICMS() {
		return itemIsentoOutrasICMS;
	}

	public void setItemIsentoOutrasICMS(IsentoOutras itemIsentoOutrasICMS) {
		this.itemIsentoOutrasICMS = itemIsentoOutrasICMS;
	}
}
