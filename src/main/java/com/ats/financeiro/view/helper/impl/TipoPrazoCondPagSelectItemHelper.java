/*
 * Lists the TipoPrazoCondPag constants as select items and hides LEASING unless AcessoService
 * grants access to TipoSistema.JAVA_REPRESENTACAO. getItens takes the inherited items and filters
 * them with the injected service. setAcessoService must be called before items are requested
 * whenever the list is non-empty.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoPrazoCondPagSelectItemHelper extends EnumerationSelectItemHelper<TipoPrazoCondPag> {

	private static final long serialVersionUID = -184799824091652187L;

	private AcessoService<Permissao> acessoService;

	public Class<TipoPrazoCondPag> getEnum() {
		return TipoPrazoCondPag.class;
	}

	@Override
	public Collection<SelectItem> getItens() {
		final Collection<SelectItem> itens = super.getItens();
		final Collection<SelectItem> itensNovos = new ArrayList<SelectItem>();

		for (final SelectItem item : NullUtil.collectionNotNull(itens)) {
			if (this.getAcessoService().permiteAcesso(TipoSistema.JAVA_REPRESENTACAO)) {
				itensNovos.add(item);
			}
			else if (!item.getValue().equals(TipoPrazoCondPag.LEASING)) {
				itensNovos.add(item);
			}
		}

		return itensNovos;
	}

	/**
	 * Throws ConfigurationException if the service was never set. The error appears at the first
	 * item checked, not when the helper is built.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Acesso service não configurado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
