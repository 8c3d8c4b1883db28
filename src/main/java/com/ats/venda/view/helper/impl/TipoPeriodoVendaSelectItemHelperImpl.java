/*
 * Builds the list of sale-period enum names to offer as indicated items. DATA_EMISSAO and
 * DATA_FATURAMENTO are always included, in that order. DATA_LIBERACAO is appended only when the
 * access service allows the JAVA_OS system.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

import java.util.ArrayList;

public class TipoPeriodoVendaSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {
	private static final long serialVersionUID = -2504550588127079096L;

	private AcessoService<Permissao> acessoService;

	/**
	 * A new list is built on every call, so callers may modify it freely, and the access check
	 * runs again each time.
	 */
	public ArrayList<String> getItensIndicados() {
		ArrayList<String> list = new ArrayList<String>();

		list.addAll(CollectionUtil.listOf(TipoPeriodoVenda.DATA_EMISSAO.name(), TipoPeriodoVenda.DATA_FATURAMENTO.name()));

		if (isSistemaOS()) {
			list.add(TipoPeriodoVenda.DATA_LIBERACAO.name());
		}

		return list;
	}

	public Boolean isSistemaOS() {
		return NullUtil.booleanNotNull(getAcessoService().permiteAcesso(TipoSistema.JAVA_OS));
	}

    public AcessoService<Permissao> getAcessoService() {
    	// acessoService must be injected through setAcessoService first; until then every
    	// isSistemaOS call fails here with ConfigurationException.
    	if (acessoService == null) {
    		throw new ConfigurationException("AcessoService não foi configurado.");
    	}
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
