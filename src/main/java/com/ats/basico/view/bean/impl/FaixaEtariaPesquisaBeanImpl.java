/*
 * Search bean for FaixaEtaria records: filtrar saves the user's search text and then runs the
 * inherited filter. executaConsulta sets consultou once a search succeeds, and reiniciaConsulta
 * clears it.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * Implementação de
 * {@link GenericPesquisaLuceneManutencaoBean}.
 * 
 * @param <Pojo> - identifica a classe de modelo de dados
 */
public class FaixaEtariaPesquisaBeanImpl<Pojo extends FaixaEtaria> extends
GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>
implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 2271821245169133716L;
	
	private boolean consultou;
	
	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * An exception from filtrar is reported through the message service and leaves consultou
	 * unchanged; null is returned in every case.
	 */
	public String executaConsulta() {
		try{
			filtrar();
			consultou = true;
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return null;
	}
	
	public String reiniciaConsulta() {
		try{
			consultou = false;
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Método responsável por preservar o filtro do usuário e disparar o filtro da entidade.
	 */
	@Override
	public String filtrar() {

		// The search text is stored for this view and user before delegating, so it is kept even
		// when the search itself then fails.
		this.getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());

		return super.filtrar();
	}

}
