/*
 * One unit (or part) scanned in a blind count: code, barcode, description, quantity and, for a
 * product made of parts, the parts that must also be scanned.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * A plain serializable holder, not an entity. ConferenciaCegaDespacho and ConferenciaCegaRecepcao
 * extend it, adding the id of the request line or of the dispatch.
 */
public class ConferenciaCega implements Serializable {

	private static final long serialVersionUID = 430055945805152156L;

	private String codigo;
	private String codigoBarra;
	private String descricao;
	private Double quantidade;
	/**
	 * Both flags are Boolean wrappers that start as null. Using one directly in a condition throws
	 * NullPointerException until it is set.
	 */
	private Boolean parte;
	private Boolean parteExtra;
	/**
	 * Nothing initialises the list, so it stays null until set. An empty list and null are then
	 * two different states.
	 */
	private List<ConferenciaCegaParte> partes;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String codigoBarra) {
		this.codigoBarra = codigoBarra;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Boolean getParte() {
		return parte;
	}

	public void setParte(Boolean parte) {
		this.parte = parte;
	}

	public Boolean getParteExtra() {
		return parteExtra;
	}

	public void setParteExtra(Boolean parteExtra) {
		this.parteExtra = parteExtra;
	}

	public List<ConferenciaCegaParte> getPartes() {
		return partes;
	}

	public void setPartes(List<ConferenciaCegaParte> partes) {
		this.partes = partes;
	}

}
