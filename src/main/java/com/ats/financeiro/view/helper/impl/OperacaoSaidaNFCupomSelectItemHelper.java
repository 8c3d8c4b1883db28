/*
 * Feeds ChaveValorSelectItemHelper with the pairs from OperacaoSaidaBO.chaveValorNFCupom, so the
 * inherited BO must be an OperacaoSaidaBO.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.Collection;

public class OperacaoSaidaNFCupomSelectItemHelper extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = -7010342363839335426L;

	protected Collection<ChaveValor> listaChaveValor() {
		return ((OperacaoSaidaBO) getBo()).chaveValorNFCupom();
	}
}
