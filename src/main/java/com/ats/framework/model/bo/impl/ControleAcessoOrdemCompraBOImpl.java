/*
 * Access rules of the purchase orders, one ControleAcessoOrdemCompra record per branch: a user may
 * change the branch's orders, or open and close them, when the branch's record lists the user
 * (compared by id). A branch without a record allows no one.
 */
package com.ats.framework.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.ControleAcessoOrdemCompraBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.List;

public class ControleAcessoOrdemCompraBOImpl<Pojo extends ControleAcessoOrdemCompra> extends GenericBO<Pojo, Long>
		implements ControleAcessoOrdemCompraBO<Pojo> {

	private static final long serialVersionUID = -2204637826468913374L;

	@Override
	public Pojo buscaPorFilial(Filial filial) {
		if (filial == null || filial.getId() == null) {
			return null;
		}
		List<Pojo> lista = getDao().listaPorCampo("filial.id", filial.getId());
		return lista.isEmpty() ? null : lista.get(0);
	}

	@Override
	public Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario) {
		Pojo controle = buscaPorFilial(filial);
		return controle != null && contem(controle.getUsuariosAlteracao(), usuario);
	}

	@Override
	public Boolean contemAcessoAbrirFecharOC(Filial filial, Usuario usuario) {
		Pojo controle = buscaPorFilial(filial);
		return controle != null && contem(controle.getUsuariosAbrirFechar(), usuario);
	}

	private static boolean contem(Collection<Usuario> usuarios, Usuario usuario) {
		if (usuarios == null || usuario == null || usuario.getId() == null) {
			return false;
		}
		for (Usuario u : usuarios) {
			if (u != null && usuario.getId().equals(u.getId())) {
				return true;
			}
		}
		return false;
	}

}
