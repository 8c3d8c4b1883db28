/*
 * An invoice issued for a set of orders, as DocumentoSaidaDAO groups it: id, number, series,
 * model, kind and how many orders it covers.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;

import java.io.Serializable;

/**
 * Each instance is one grouped invoice, and quantidadePedidos says how many orders fall under it.
 */
public class DadoNotaPedido implements Serializable {

	private static final long serialVersionUID = 271372774992025838L;

	/**
	 * The note is referenced by plain id rather than as an entity.
	 */
	private Long notaId;
	/**
	 * Number and series are strings, so they compare as text. For example, "10" sorts before "9".
	 */
	private String numero;
	private String serie;
	/**
	 * The model is an enum, while the kind below is an entity instance.
	 */
	private ModeloNotaFiscal modeloNotaFiscal;
	private EspecieNotaFiscal especieNotaFiscal;
	/**
	 * This field is a Long, the type a JPQL COUNT yields, so a grouped count can be assigned
	 * without conversion.
	 */
	private Long quantidadePedidos;

	public Long getNotaId() {
		return notaId;
	}

	public void setNotaId(Long notaId) {
		this.notaId = notaId;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public ModeloNotaFiscal getModeloNotaFiscal() {
		return modeloNotaFiscal;
	}

	public void setModeloNotaFiscal(ModeloNotaFiscal modeloNotaFiscal) {
		this.modeloNotaFiscal = modeloNotaFiscal;
	}

	public EspecieNotaFiscal getEspecieNotaFiscal() {
		return especieNotaFiscal;
	}

	public void setEspecieNotaFiscal(EspecieNotaFiscal especieNotaFiscal) {
		this.especieNotaFiscal = especieNotaFiscal;
	}

	public Long getQuantidadePedidos() {
		return quantidadePedidos;
	}

	public void setQuantidadePedidos(Long quantidadePedidos) {
		this.quantidadePedidos = quantidadePedidos;
	}
}
