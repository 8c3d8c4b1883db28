/*
 * Filter of the products exported to the data collector: group, subgroup, manufacturer and
 * location.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Holds four criteria as plain mutable properties with no validation. Each starts as null until
 * its setter is called. The class adds nothing to what it inherits from SearchFilterImpl besides
 * these fields and their accessors.
 */
public class ExportacaoArquivoColetorFilter extends SearchFilterImpl {

	/**
	 * Fixed serialization version of the class, kept as a constant so it does not change with
	 * edits to the code.
	 */
	private static final long serialVersionUID = 3056314431609159555L;

	/**
	 * The criteria hold whole entity objects rather than ids. Each setter stores the reference it
	 * is given, null included.
	 */
	private Fabricante fabricante;
	private Grupo grupo;
	private Localizacao localizacao;
	private SubGrupo subGrupo;

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Localizacao getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}
}
