/*
 * Search screen for credits. Each search first stores the current search text for this view and
 * user before running the inherited search. It also describes where a credit came from by asking
 * the credit BO for a description of the related object.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.financeiro.view.bean.CreditoConsultaBean;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CreditoConsultaBeanImpl<Pojo extends Credito, Filtro extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro> implements CreditoConsultaBean<Pojo, Filtro> {

	private static final long serialVersionUID = -5547038027529922207L;

	/**
	 * Injected through the setter. The getter returns it without any null check.
	 */
	private CreditoBO<Credito> creditoBO;

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		return creditoBO;
	}

	@Override
	public String getDescreveOrigem(RelacionaCredito pojo) {
		DescricaoObjeto<?> descr = getCreditoBO().descreveOrigem(pojo);
		// Falls back to the fixed text "Origem desconhecida." whenever the BO returns no
		// description.
		return descr != null ? descr.getDescricao() : "Origem desconhecida.";
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
