/*
 * A line of the packing list of a dispatch, filled by column alias.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Flat row: each row carries its request header (code, branch, date, requester) beside one item. A
 * request with three items therefore yields three rows that repeat the same header, and grouping
 * them by request is left to whoever reads the rows.
 */
public class DadosRelatorioRomaneio implements Serializable {

	private static final long serialVersionUID = 1120324511653376646L;

	private Integer codigoSolicitacao;
	private String codigoFilial;
	private String nomeFilial;
	/**
	 * A mutable java.util.Date is held and returned as the same instance, so changing the returned
	 * object changes this row.
	 */
	private Date dataSolicitacao;
	private String usuarioSolicitante;
	private String codigoItem;
	private String descricaoItem;
	/**
	 * BigDecimal keeps scale, so 1.5 and 1.50 compare equal by compareTo but not by equals.
	 */
	private BigDecimal quantidadeItem;

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public String getUsuarioSolicitante() {
		return usuarioSolicitante;
	}

	public void setUsuarioSolicitante(String usuarioSolicitante) {
		this.usuarioSolicitante = usuarioSolicitante;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getDescricaoItem() {
		return descricaoItem;
	}

	public void setDescricaoItem(String descricaoItem) {
		this.descricaoItem = descricaoItem;
	}

	public BigDecimal getQuantidadeItem() {
		return quantidadeItem;
	}

	public void setQuantidadeItem(BigDecimal quantidadeItem) {
		this.quantidadeItem = quantidadeItem;
	}

}
