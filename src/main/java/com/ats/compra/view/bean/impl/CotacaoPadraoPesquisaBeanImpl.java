/*
 * Lucene-backed search for standard quotes. executaConsulta runs filtrar and marks the screen as
 * consulted, and filtrar first preserves the search string for this view and user before
 * delegating. reiniciaConsulta only clears the consulted flag.
 */
package com.ats.compra.view.bean.impl;

import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CotacaoPadraoPesquisaBeanImpl<Pojo extends CotacaoPadrao> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	/**Serial ID*/
	private static final long serialVersionUID = 488337685919535302L;

	/**
	 * Becomes true only after a filtrar call that does not throw.
	 */
	private boolean consultou;
	
	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta(){
		try{
			// When filtrar throws, consultou keeps its previous value and the error goes to the
			// message service.
			filtrar();
			consultou = true;
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return null;
	}
	
	public String reiniciaConsulta(){
		try{
			// Only the flag is reset; the filter and the results are left as they are.
			consultou = false;
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public String filtrar() {
		// The search string is preserved before the search runs, so it is saved even when the
		// search then fails.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
