/*
 * Business object of the withdrawals (sangria) and supplies (suprimento) of a cash desk opening.
 * The movements of an opening are listed by the opening; deleting the initial supply of an opening
 * goes through the normal deletion, so its cash movements go with it.
 */
package com.ats.venda.model.bo.caixa.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;

import java.util.List;

public class SangriaSuprimentoCaixaBOImpl<Pojo extends SangriaSuprimentoCaixa> extends GenericBO<Pojo, Long> implements SangriaSuprimentoCaixaBO<Pojo> {

	private static final long serialVersionUID = -1840528216013690722L;

	@Override
	public List<Pojo> lista(AberturaCaixa abertura) {
		return getDao().listaPorCampo("aberturaCaixa", abertura);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void apagaSuprimentoInicialAbertucaCaixa(SangriaSuprimentoCaixa suprimento) {
		exclui((Pojo) suprimento);
	}

}
