/*
 * Filter of persons by name and active flag.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Two nullable criteria. Because ativo is a boxed Boolean, null leaves the active flag unset,
 * which is different from false.
 */
public class PessoaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 3674862837266709219L;

	private Boolean ativo;
	/**
	 * Name text, stored exactly as given with no trimming or case change.
	 */
	private String nome;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
