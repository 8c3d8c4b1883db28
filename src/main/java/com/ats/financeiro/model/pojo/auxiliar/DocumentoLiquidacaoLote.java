/*
 * One document of a batch liquidation screen: the document, whether it is selected, its value,
 * discount, interest, fine and open value, and the fiscal records (coupon, order, invoices) it
 * came from, used on the receipt.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Documento;

import java.io.Serializable;

/**
 * Holder with no logic; every field is a wrapper type, so each one, selecionado included, is null
 * until set.
 */
public class DocumentoLiquidacaoLote implements Serializable {

	/**
	 * Fixed serialization version; changing it makes copies serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3828557261244432389L;

	private Documento documento;
	/**
	 * A Boolean, so it has three states: true, false and null; unboxing a null into a boolean
	 * throws NullPointerException.
	 */
	private Boolean selecionado;
	/**
	 * valorDoc, desconto, juros, multa and valorAberto are stored as given; nothing here computes
	 * valorAberto from the other four.
	 */
	private Double valorDoc;
	private Double desconto;
	private Double juros;
	private Double multa;
	private Double valorAberto;
	/**
	 * The origin fields from here on are independent: any number of them may be filled or null,
	 * and the class does not check that only one is set.
	 */
	private Integer coo;
	private Long idCFe;
	private Long idCupom;
	/**
	 * The property name follows the accessors getIdImpressoa and setIdImpressoa, so any reference
	 * to this property must use that exact spelling.
	 */
	private Long idImpressoa;
	private Long idNotaEntrada;
	private Long idNotaSaida;
	private Long idPedido;
	/**
	 * numeroDAV and numeroPreVenda are text, unlike the numeric ids above.
	 */
	private String numeroDAV;
	private String numeroPreVenda;

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Double getValorDoc() {
		return valorDoc;
	}

	public void setValorDoc(Double valorDoc) {
		this.valorDoc = valorDoc;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public Double getJuros() {
		return juros;
	}

	public void setJuros(Double juros) {
		this.juros = juros;
	}

	public Double getMulta() {
		return multa;
	}

	public void setMulta(Double multa) {
		this.multa = multa;
	}

	public Double getValorAberto() {
		return valorAberto;
	}

	public void setValorAberto(Double valorAberto) {
		this.valorAberto = valorAberto;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Long getIdCFe() {
		return idCFe;
	}

	public void setIdCFe(Long idCFe) {
		this.idCFe = idCFe;
	}

	public Long getIdCupom() {
		return idCupom;
	}

	public void setIdCupom(Long idCupom) {
		this.idCupom = idCupom;
	}

	public Long getIdImpressoa() {
		return idImpressoa;
	}

	public void setIdImpressoa(Long idImpressoa) {
		this.idImpressoa = idImpressoa;
	}

	public Long getIdNotaEntrada() {
		return idNotaEntrada;
	}

	public void setIdNotaEntrada(Long idNotaEntrada) {
		this.idNotaEntrada = idNotaEntrada;
	}

	public Long getIdNotaSaida() {
		return idNotaSaida;
	}

	public void setIdNotaSaida(Long idNotaSaida) {
		this.idNotaSaida = idNotaSaida;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}
}
