/*
 * A line of a carrier statement as the activation screens show it: the statement line id and kind,
 * the sales agent, sale date, phone number (NTC), IMEI, plan, operation and value, and whether it
 * was settled by hand.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A flat statement line: an id, codes and texts as strings, one date, one decimal amount and one
 * flag.
 */
public class RespostaExtratoPojoAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long that starts null. The underscore is part of the bean property name extrato_Id,
	 * so any binding by name must spell it that way.
	 */
	private Long extrato_Id;
	private String tipoExtrato;
	/**
	 * The agent code is text, not a seller entity.
	 */
	private String codigoAgenteVenda;
	private Date dataVenda;
	/**
	 * The phone number and IMEI are text, which keeps leading zeros.
	 */
	private String ntc;
	private String imei;
	private String plano;
	private String tipoOperacao;
	/**
	 * The commission is a BigDecimal and starts null, so it is exact but must be checked before
	 * use.
	 */
	private BigDecimal valorComissao;
	/**
	 * A primitive boolean that starts false and can never be null; its getter uses the is prefix,
	 * unlike the Boolean getter of the report row.
	 */
	private boolean baixadoManualmente;

	public Long getExtrato_Id() {
		return extrato_Id;
	}

	public void setExtrato_Id(Long extrato_Id) {
		this.extrato_Id = extrato_Id;
	}

	public String getTipoExtrato() {
		return tipoExtrato;
	}

	public void setTipoExtrato(String tipoExtrato) {
		this.tipoExtrato = tipoExtrato;
	}

	public String getCodigoAgenteVenda() {
		return codigoAgenteVenda;
	}

	public void setCodigoAgenteVenda(String codigoAgenteVenda) {
		this.codigoAgenteVenda = codigoAgenteVenda;
	}

	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	public String getNtc() {
		return ntc;
	}

	public void setNtc(String ntc) {
		this.ntc = ntc;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public String getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(String tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	public boolean isBaixadoManualmente() {
		return baixadoManualmente;
	}

	public void setBaixadoManualmente(boolean baixadoManualmente) {
		this.baixadoManualmente = baixadoManualmente;
	}
}
