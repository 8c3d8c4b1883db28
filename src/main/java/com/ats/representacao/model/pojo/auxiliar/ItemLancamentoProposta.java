/*
 * The line being typed on the representation order launch screen before it goes into the order (or
 * back into the line it was taken from, by id): item, unit, quantity, prices and totals, commission
 * and margin, discounts on the margin, delivery date, remark, and whether it is tied to a PDV sale.
 */
package com.ats.representacao.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.representacao.model.pojo.DescontoItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

public class ItemLancamentoProposta implements Serializable {

	private static final long serialVersionUID = 796339009610436620L;

	private Long id;
	private Item item;
	private Unidade unidade;
	private Double quantidade;
	private BigDecimal valorUnitario;
	private BigDecimal totalItem;
	private Double percentualComissao;
	private Double percentualMargem;
	private BigDecimal totalMargemComissao;
	private BigDecimal percentualDesconto;
	private BigDecimal descontoAbatimento;
	private Date dataEntrega;
	private String observacao;
	private Boolean faturarParaCliente;
	private Boolean vinculadoPdv;

	/**
	 * Discounts of the line. Kept as a raw collection: it is filled both with the rows of the
	 * discounts grid, whose type is a subtype of DescontoItem, and with the discounts of the order
	 * line.
	 */
	@SuppressWarnings("rawtypes")
	private Collection descontos;

	@SuppressWarnings("rawtypes")
	public Collection getDescontos() {
		return descontos;
	}

	@SuppressWarnings("rawtypes")
	public void setDescontos(Collection descontos) {
		this.descontos = descontos;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	public Double getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(Double percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	public Double getPercentualMargem() {
		return percentualMargem;
	}

	public void setPercentualMargem(Double percentualMargem) {
		this.percentualMargem = percentualMargem;
	}

	public BigDecimal getTotalMargemComissao() {
		return totalMargemComissao;
	}

	public void setTotalMargemComissao(BigDecimal totalMargemComissao) {
		this.totalMargemComissao = totalMargemComissao;
	}

	public BigDecimal getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public BigDecimal getDescontoAbatimento() {
		return descontoAbatimento;
	}

	public void setDescontoAbatimento(BigDecimal descontoAbatimento) {
		this.descontoAbatimento = descontoAbatimento;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Boolean getFaturarParaCliente() {
		return faturarParaCliente;
	}

	public void setFaturarParaCliente(Boolean faturarParaCliente) {
		this.faturarParaCliente = faturarParaCliente;
	}

	public Boolean getVinculadoPdv() {
		return vinculadoPdv;
	}

	public void setVinculadoPdv(Boolean vinculadoPdv) {
		this.vinculadoPdv = vinculadoPdv;
	}

}
