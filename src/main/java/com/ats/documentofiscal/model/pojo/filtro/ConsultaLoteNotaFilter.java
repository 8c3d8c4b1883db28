/*
 * Filter of the query of lots of incoming notes, also carrying the rows found for the report.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.enumeration.StatusConferenciaCegaLoteNota;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;
import java.util.Collection;

/**
 * Holds both the query criteria and, in dados, the rows found. The same instance therefore carries
 * a query's input and its output.
 */
public class ConsultaLoteNotaFilter implements Serializable {

	private static final long serialVersionUID = -438754393932796663L;

	private Filial filial;
	/**
	 * codigoLote and codigoOC are Long, while numeroNota is a String, so the note number keeps any
	 * leading zeros as typed.
	 */
	private Long codigoLote;
	private Long codigoOC;
	private String numeroNota;
	private Pessoa pessoa;
	private Item item;
	private Periodo dataEntrada;
	/**
	 * finalizado is a Boolean rather than a boolean, so besides true and false it can be null.
	 */
	private Boolean finalizado;
	/**
	 * StatusConferenciaCegaLoteNota has a single constant, so this field is either null or
	 * CONFERENCIA_REALIZADA.
	 */
	private StatusConferenciaCegaLoteNota statusConferencia;
	/**
	 * Collection<?> accepts rows of any type, but nothing except null can be added through it. The
	 * rows are therefore replaced whole via setDados, and getDados returns the stored collection.
	 */
	private Collection<?> dados;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Long getCodigoLote() {
		return codigoLote;
	}

	public void setCodigoLote(Long codigoLote) {
		this.codigoLote = codigoLote;
	}

	public Long getCodigoOC() {
		return codigoOC;
	}

	public void setCodigoOC(Long codigoOC) {
		this.codigoOC = codigoOC;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Periodo getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Periodo dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Boolean getFinalizado() {
		return finalizado;
	}

	public void setFinalizado(Boolean finalizado) {
		this.finalizado = finalizado;
	}

	public StatusConferenciaCegaLoteNota getStatusConferencia() {
		return statusConferencia;
	}

	public void setStatusConferencia(StatusConferenciaCegaLoteNota statusConferencia) {
		this.statusConferencia = statusConferencia;
	}

	public Collection<?> getDados() {
		return dados;
	}

	public void setDados(Collection<?> dados) {
		this.dados = dados;
	}
}
