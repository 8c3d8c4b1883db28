/*
 * Checks the use of a sub cash box against the session: the stored sub cash box must belong to
 * the logged filial and have the logged user among its users.
 */
package com.ats.caixa.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.service.PermissaoSubCaixaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

/**
 * Reports whether a sub cash box may be used under the current session. The check reloads the sub
 * cash box from storage and compares ids with the session's filial and user. The accessors fail
 * fast with ConfigurationException when a collaborator was not injected.
 */
public class PermissaoSubCaixaServiceImpl<Pojo extends SubCaixa> implements PermissaoSubCaixaService<Pojo>, Serializable {

	private static final long serialVersionUID = 5180394931640745117L;

	private AcessoService<Permissao> acessoService;
	private SubCaixaBO<Pojo> subCaixaBO;

	@Override
	public boolean podeUtilizarSubCaixa(Pojo subCaixa) {
		// A missing object or an unsaved one (null id) gives false at once, without querying the
		// BO.
		if (subCaixa == null || subCaixa.getId() == null) {
			return false;
		}
		// The filiais and users are read from the stored record, not from the caller's object, so
		// edits the caller has not saved cannot grant access; an id with no stored row gives
		// false.
		Pojo gravado = getSubCaixaBO().buscaPeloId(subCaixa.getId());
		if (gravado == null) {
			return false;
		}
		Filial filial = getAcessoService().getFilial();
		Usuario usuario = getAcessoService().getUsuario();
		boolean daFilial = false;
		// Filiais are matched by id, not by equals. With no logged filial nothing matches, so the
		// answer is false.
		for (Filial item : NullUtil.collectionNotNull(gravado.getFiliais())) {
			if (filial != null && item.getId().equals(filial.getId())) {
				daFilial = true;
				break;
			}
		}
		if (!daFilial) {
			return false;
		}
		// The user is checked only after the filial matched; with no logged user the loop ends
		// without a match and the method returns false.
		for (Usuario item : NullUtil.collectionNotNull(gravado.getUsuarios())) {
			if (usuario != null && item.getId().equals(usuario.getId())) {
				return true;
			}
		}
		return false;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acessoService não foi configurado corretamente");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public SubCaixaBO<Pojo> getSubCaixaBO() {
		if (subCaixaBO == null) {
			throw new ConfigurationException("O BO de subcaixas não foi configurado corretamente.");
		}
		return subCaixaBO;
	}

	public void setSubCaixaBO(SubCaixaBO<Pojo> subCaixaBO) {
		this.subCaixaBO = subCaixaBO;
	}
}
