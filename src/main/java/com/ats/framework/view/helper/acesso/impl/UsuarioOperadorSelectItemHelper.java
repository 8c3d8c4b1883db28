/*
 * Combo items of the cashier operators who have a cash register open at the user's current
 * branch. Each item's value is the user's id as text and its label is the user's login; the list
 * is new on every call, in description order, so callers may add to it.
 */
package com.ats.framework.view.helper.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.SelectItemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Itens de combo dos operadores com caixa aberto na filial.
 */
public class UsuarioOperadorSelectItemHelper implements Serializable {

	private static final long serialVersionUID = -6010467211436209742L;

	private UsuarioBO<Usuario> usuarioBO;

	private AcessoService<?> acessoService;

	/**
	 * @return Itens (id do usuário, login) dos operadores com caixa aberto na filial corrente.
	 */
	public Collection<SelectItem> getOperadoresFilialCaixaAberto() {
		Collection<Usuario> usuarios = getUsuarioBO().getUsuariosOperadoresFilialCaixaAberto(getAcessoService().getFilial());
		List<SelectItem> itens = new ArrayList<SelectItem>();
		if (usuarios != null) {
			for (Usuario usuario : usuarios) {
				itens.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
			}
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itens);
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuários não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public AcessoService<?> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<?> acessoService) {
		this.acessoService = acessoService;
	}
}
