/*
 * Items of a purchase note being typed, kept for the logged user: the generic registration plus the
 * lookup of the items kept for the user of the session.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.facade.ItemNotaEntradaTemporariaFacade;
import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;


public class ItemNotaEntradaTemporariaFacadeImpl<Pojo extends ItemNotaTemporaria> extends GenericCadastroFacade<Pojo> implements ItemNotaEntradaTemporariaFacade<Pojo> {

	private static final long serialVersionUID = 2981034452713408266L;

	private AcessoService<Permissao> acessoService;

	/**
	 * The items kept for the logged user, the most recent when there are several; null when none.
	 * The table holds at most a few rows per user, so they are filtered here.
	 */
	@Override
	public Pojo buscaPorUsuario() {
		Usuario usuario = getAcessoService().getUsuario();
		Pojo ultimo = null;
		for (Pojo temp : NullUtil.collectionNotNull(getBo().buscaTodos())) {
			if (!PersistentUtil.isNull(usuario) && usuario.equals(temp.getUsuario())
					&& (ultimo == null || NullUtil.longNotNull(temp.getId()) > NullUtil.longNotNull(ultimo.getId()))) {
				ultimo = temp;
			}
		}
		return ultimo;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
