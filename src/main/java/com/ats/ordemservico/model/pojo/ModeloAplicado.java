/*
 * A brand, and optionally one of its models and a range of years, that an item applies to.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Audited but not indexed; belongs to one Aplicabilidade through a lazy link.
 */
@Audited
@Entity
public class ModeloAplicado extends PersistentImpl {

	private static final long serialVersionUID = 90977944084473545L;

	private Aplicabilidade aplicabilidade;
	private Marca marca;
	private Modelo modelo;
	private Integer anoInicial;
	private Integer anoFinal;

	/**
	 * Lazy; loading it outside an open session throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Aplicabilidade getAplicabilidade() {
		return aplicabilidade;
	}

	public void setAplicabilidade(Aplicabilidade aplicabilidade) {
		this.aplicabilidade = aplicabilidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	/**
	 * Lazy, and Modelo carries its own marca; nothing here keeps that brand equal to the one
	 * above.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	/**
	 * Years are nullable Integers; nothing here requires anoInicial to be at most anoFinal, so a
	 * start year above the end year is accepted.
	 */
	public Integer getAnoInicial() {
		return anoInicial;
	}

	public void setAnoInicial(Integer anoInicial) {
		this.anoInicial = anoInicial;
	}

	public Integer getAnoFinal() {
		return anoFinal;
	}

	public void setAnoFinal(Integer anoFinal) {
		this.anoFinal = anoFinal;
	}

}
