/*
 * Bank with its official code, name and branches.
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

/**
 * Maps a bank as an audited JPA entity whose branch set is the inverse side of AgenciaBancaria's
 * banco link, so a branch is attached to a bank by setting its banco, not by adding it to this
 * set.
 */
@Audited
@Entity
public class Banco extends PersistentImpl {

	private static final long serialVersionUID = 5731532533243562L;

	private String codigo;
	private String nome;
	private Set<AgenciaBancaria> agenciasBancaria;

	@Column(length = 5, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "banco")
	@OrderBy("codigo")
	public Set<AgenciaBancaria> getAgenciasBancaria() {
		return agenciasBancaria;
	}

	public void setAgenciasBancaria(Set<AgenciaBancaria> agenciasBancaria) {
		this.agenciasBancaria = agenciasBancaria;
	}
}
