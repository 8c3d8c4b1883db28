/*
 * Search screen for payment methods. Each search first stores the current search text for this
 * view and user, then runs the inherited search. The consultou flag records whether a search has
 * succeeded since the last reset.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class FormaPagamentoPesquisaBeanImpl<Pojo extends FormaPagamento> extends GenericPesquisaLuceneManutencaoBean<Pojo,SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -2166329168653067569L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta() {
		try {
			// consultou becomes true only when filtrar completes without throwing. An exception is
			// reported, and the flag keeps its previous value.
			filtrar();
			consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public String reiniciaConsulta() {
		try {
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
