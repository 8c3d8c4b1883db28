/*
 * Country with its official (BACEN) code and its states.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class Pais extends PersistentImpl {

	private static final long serialVersionUID = 1262751454786813808L;

	private String nome;
	private Integer codigoOficial;
	private Set<Estado> estados;

	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Boxed, so a country can be saved with no code. The column has no NOT NULL rule.
	 */
	public Integer getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(Integer codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "pais")
	@OrderBy("nome")
	public Set<Estado> getEstados() {
		return estados;
	}

	public void setEstados(Set<Estado> estados) {
		this.estados = estados;
	}
}
