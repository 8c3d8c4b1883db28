/*
 * Header of the mirror report of an incoming note with its item lines and totals.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.ValorNF;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Header fields sit beside the item list and the totals. Nothing here computes
 * quantidadeTotalNota, valorTotalNota or totalPrecoCusto from itens, so a caller that edits the
 * items must also refresh those totals, or they no longer match the lines.
 */
public class RelatorioEspelhoNotaFiscalEntradaAuxiliar implements Serializable {

	private static final long serialVersionUID = 357181825241955064L;

	private Filial filial;
	private String numeroDocumento;
	/**
	 * The dates are mutable java.util.Date instances returned as stored, so changing one obtained
	 * from a getter changes this object's date.
	 */
	private Date dataEmissao;
	private Date dataEntrada;
	private Pessoa fornecedor;
	private String observacao;
	private ValorNF valorNF;
	/**
	 * Item lines are kept by reference and are null until set. Iterating a null list throws
	 * NullPointerException, so an empty note needs an empty list.
	 */
	private List<ItemEspelhoNotaFiscalEntrada> itens;
	private BigDecimal quantidadeTotalNota;
	private BigDecimal valorTotalNota;
	/**
	 * totalPrecoCusto is a Double, while the other totals are BigDecimal, so binary rounding
	 * applies to it: 0.1 + 0.2 gives 0.30000000000000004. Mixing it with the BigDecimal totals
	 * needs a conversion.
	 */
	private Double totalPrecoCusto;
	/**
	 * The payment condition and the operation name are plain strings, not references to other
	 * objects, so they show whatever text was copied in.
	 */
	private String condicaoPagamento;
	private String nomeOperacao;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public ValorNF getValorNF() {
		return valorNF;
	}

	public void setValorNF(ValorNF valorNF) {
		this.valorNF = valorNF;
	}

	public List<ItemEspelhoNotaFiscalEntrada> getItens() {
		return itens;
	}

	public void setItens(List<ItemEspelhoNotaFiscalEntrada> itens) {
		this.itens = itens;
	}

	public BigDecimal getQuantidadeTotalNota() {
		return quantidadeTotalNota;
	}

	public void setQuantidadeTotalNota(BigDecimal quantidadeTotalNota) {
		this.quantidadeTotalNota = quantidadeTotalNota;
	}

	public BigDecimal getValorTotalNota() {
		return valorTotalNota;
	}

	public void setValorTotalNota(BigDecimal valorTotalNota) {
		this.valorTotalNota = valorTotalNota;
	}

	public Double getTotalPrecoCusto() {
		return totalPrecoCusto;
	}

	public void setTotalPrecoCusto(Double totalPrecoCusto) {
		this.totalPrecoCusto = totalPrecoCusto;
	}

	public String getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(String condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public String getNomeOperacao() {
		return nomeOperacao;
	}

	public void setNomeOperacao(String nomeOperacao) {
		this.nomeOperacao = nomeOperacao;
	}
}
