/*
 * Model categories: the active ones by name, and whether a category is given to a model (then it is
 * not deleted).
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.pojo.Categoria;
import com.ats.ordemservico.model.pojo.Modelo;

import java.util.Collection;

/**
 * BO de categorias.
 *
 * @param <Pojo> Categoria.
 */
public class CategoriaBOImpl<Pojo extends Categoria> extends CadastroOrdemServicoBOImpl<Pojo> implements CategoriaBO<Pojo> {

	private static final long serialVersionUID = -6106377315212407617L;

	@Override
	public Collection<Pojo> listaCategoriasAtivas() {
		return getCadastroDAO().listaAtivos(null, null, "nome");
	}

	@Override
	public boolean estaSendoUtilizada(Pojo categoria) {
		return usoRegistro(categoria);
	}

	@Override
	protected boolean usoRegistro(Pojo categoria) {
		return getCadastroDAO().referenciado(categoria, Modelo.class, "categoria");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo categoria) {
		return "A categoria " + categoria.getNome() + " está sendo utilizada e não pode ser excluída.";
	}

}
