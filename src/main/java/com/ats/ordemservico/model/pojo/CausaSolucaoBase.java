/*
 * Base of the causes of a defect and of the solutions of a cause: a description and whether it is
 * still offered.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.MappedSuperclass;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@MappedSuperclass
public class CausaSolucaoBase extends PersistentImpl {

	private static final long serialVersionUID = 1063759562043003367L;

	private String descricao;
	private Boolean ativo;

	@NotNull
	@Length(max = 255)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
