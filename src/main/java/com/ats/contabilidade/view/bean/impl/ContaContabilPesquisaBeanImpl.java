/*
 * Lucene-backed search screen for ContaContabil records. It saves each search string per view and
 * user before running the search, and formats raw account codes through the injected BO.
 */
package com.ats.contabilidade.view.bean.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class ContaContabilPesquisaBeanImpl<P extends ContaContabil> extends GenericPesquisaLuceneManutencaoBean<P, SearchFilter> {

	private static final long serialVersionUID = 6608229823957964920L;
	
	private ContaContabilBO<P> contaContabilBO;
	
	/**
	 * Mask formatting is done entirely by the BO; this throws ConfigurationException if no BO was
	 * injected.
	 */
	public String getCodigoComMascara(String codigoSemMascara) {
		return getContaContabilBO().adicionaMascaraContaContabil(codigoSemMascara);
	}
	
	public ContaContabilBO<P> getContaContabilBO() {
		if (contaContabilBO == null) {
			throw new ConfigurationException("Bo de conta contabil não informado.");
		}
		return  contaContabilBO;
	}
	
	public void setContaContabilBO(ContaContabilBO<P> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
	
	@Override
	public String filtrar() {
		// The search string is stored before filtering, so it is kept even if the search itself
		// then fails.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
