/*
 * Consolidation of a branch's fiscal coupons in a period for the EFD Contribuições: how many
 * coupons were issued (cancelled ones left out), their total, and the first and last day with sales.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ConsolidacaoEcfEFDContribuicao implements Serializable {

	private static final long serialVersionUID = 1L;

	private Filial filial;
	private Long quantidadeCupons;
	private BigDecimal valorTotal;
	private Date dataPrimeiraVenda;
	private Date dataUltimaVenda;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Long getQuantidadeCupons() {
		return quantidadeCupons;
	}

	public void setQuantidadeCupons(Long quantidadeCupons) {
		this.quantidadeCupons = quantidadeCupons;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Date getDataPrimeiraVenda() {
		return dataPrimeiraVenda;
	}

	public void setDataPrimeiraVenda(Date dataPrimeiraVenda) {
		this.dataPrimeiraVenda = dataPrimeiraVenda;
	}

	public Date getDataUltimaVenda() {
		return dataUltimaVenda;
	}

	public void setDataUltimaVenda(Date dataUltimaVenda) {
		this.dataUltimaVenda = dataUltimaVenda;
	}
}
