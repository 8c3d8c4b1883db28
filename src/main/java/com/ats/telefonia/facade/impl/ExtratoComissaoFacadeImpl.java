/*
 * The layout of the carrier's commission statement spreadsheet, kept as a single row: carrega gives the
 * stored one, or a new empty one while none was stored (for the configuration screen to fill), and
 * salva stores the one given in its place.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.facade.ExtratoComissaoFacade;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

import java.io.Serializable;
import java.util.Collection;

public class ExtratoComissaoFacadeImpl<Pojo extends ExtratoComissao> implements ExtratoComissaoFacade<Pojo>, Serializable {

	private static final long serialVersionUID = 1L;

	private BO<Pojo> bo;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo carrega() {
		Collection<Pojo> gravados = NullUtil.collectionNotNull(getBo().buscaTodos());
		return gravados.isEmpty() ? (Pojo) new ExtratoComissao() : gravados.iterator().next();
	}

	@Override
	public void salva(Pojo configuracoes) {
		Pojo gravado = carrega();
		if (gravado.getId() != null && !gravado.equals(configuracoes)) {
			configuracoes.setId(gravado.getId());
			configuracoes.setVersion(gravado.getVersion());
			getBo().desanexa(gravado);
		}
		if (configuracoes.getId() == null) {
			getBo().inclui(configuracoes);
		} else {
			getBo().altera(configuracoes);
		}
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO da configuração do extrato não informado.");
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}
}
