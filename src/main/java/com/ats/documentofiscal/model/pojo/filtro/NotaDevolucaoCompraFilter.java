/*
 * Filter of the incoming notes offered for the return of purchases.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

/**
 * A plain holder of criteria, each null until set. No getter here creates a default value.
 */
public class NotaDevolucaoCompraFilter implements Serializable {

	private static final long serialVersionUID = 205804758524164902L;

	private Filial filial;
	/**
	 * The supplier is typed as Fornecedor, whereas ConsultaLoteNotaFilter takes any Pessoa.
	 */
	private Fornecedor fornecedor;
	/**
	 * numeroNota and chaveNFe are Strings and keep leading zeros, while numeroOrdemCompra and
	 * numeroLoteNota are Long.
	 */
	private String numeroNota;
	private String chaveNFe;
	private Long numeroOrdemCompra;
	private Long numeroLoteNota;
	/**
	 * periodoEntrada is returned as stored, so a caller must check it for null before reading its
	 * bounds. GestaoNFeFilter differs here: its getter creates a blank emission period.
	 */
	private Periodo periodoEntrada;
	private Item item;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	public Long getNumeroOrdemCompra() {
		return numeroOrdemCompra;
	}

	public void setNumeroOrdemCompra(Long numeroOrdemCompra) {
		this.numeroOrdemCompra = numeroOrdemCompra;
	}

	public Long getNumeroLoteNota() {
		return numeroLoteNota;
	}

	public void setNumeroLoteNota(Long numeroLoteNota) {
		this.numeroLoteNota = numeroLoteNota;
	}

	public Periodo getPeriodoEntrada() {
		return periodoEntrada;
	}

	public void setPeriodoEntrada(Periodo periodoEntrada) {
		this.periodoEntrada = periodoEntrada;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}
}
