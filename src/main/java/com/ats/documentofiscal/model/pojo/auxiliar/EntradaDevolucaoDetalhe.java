/*
 * Item of an incoming note offered in the return of purchases: the item, grade or serial, the quantity
 * still returnable, the quantity to return and the CFOP of the return.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.CFOP;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Nothing here ties the two quantities together. A row with quantidadeRestante 5 can still be
 * given quantidadeDevolver 8, and that value is stored as is, so any limit has to be enforced by
 * the caller.
 */
public class EntradaDevolucaoDetalhe implements Serializable {

	/**
	 * Java serialization reads an instance back only when this value matches, so changing it makes
	 * stored instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -193726678479818715L;

	private Long itemNotaId;
	private String codigo;
	private String descricao;
	/**
	 * The id and the text of the grade or serial are set separately, and nothing keeps gradeSerie
	 * in step with idGradeSerie.
	 */
	private Long idGradeSerie;
	private String gradeSerie;
	/**
	 * Compare these with compareTo rather than equals, since BigDecimal equals treats 2.0 and 2.00
	 * as different.
	 */
	private BigDecimal quantidadeRestante;
	private BigDecimal quantidadeDevolver;
	/**
	 * Holds a CFOP object by reference, whereas DocumentoSaidaLivrosAux keeps its CFOP field as a
	 * String.
	 */
	private CFOP cfopDevolucao;
	/**
	 * A primitive boolean, so it is false on a new instance and never null, unlike the Boolean
	 * selecionado in EtiquetaNFEntradaAux.
	 */
	private boolean selecionado;

	public Long getItemNotaId() {
		return itemNotaId;
	}

	public void setItemNotaId(Long itemNotaId) {
		this.itemNotaId = itemNotaId;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getIdGradeSerie() {
		return idGradeSerie;
	}

	public void setIdGradeSerie(Long idGradeSerie) {
		this.idGradeSerie = idGradeSerie;
	}

	public String getGradeSerie() {
		return gradeSerie;
	}

	public void setGradeSerie(String gradeSerie) {
		this.gradeSerie = gradeSerie;
	}

	public BigDecimal getQuantidadeRestante() {
		return quantidadeRestante;
	}

	public void setQuantidadeRestante(BigDecimal quantidadeRestante) {
		this.quantidadeRestante = quantidadeRestante;
	}

	public BigDecimal getQuantidadeDevolver() {
		return quantidadeDevolver;
	}

	public void setQuantidadeDevolver(BigDecimal quantidadeDevolver) {
		this.quantidadeDevolver = quantidadeDevolver;
	}

	public CFOP getCfopDevolucao() {
		return cfopDevolucao;
	}

	public void setCfopDevolucao(CFOP cfopDevolucao) {
		this.cfopDevolucao = cfopDevolucao;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
}
