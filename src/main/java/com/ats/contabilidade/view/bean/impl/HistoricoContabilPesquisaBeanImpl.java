/*
 * Lucene-backed search screen for HistoricoContabil records. It preserves each search string per
 * view and user, and tracks whether a search has been run.
 */
package com.ats.contabilidade.view.bean.impl;

import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class HistoricoContabilPesquisaBeanImpl<P extends HistoricoContabil> extends GenericPesquisaLuceneManutencaoBean<P, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 5829745633635069971L;

	private boolean consultou;	
	
	public Boolean getConsultou() {
		return consultou;
	}
	
	public String executaConsulta() {		
		try {
			// consultou becomes true only if filtrar completes; on any exception the error is
			// shown as a message and the flag keeps its value.
			filtrar();
			this.consultou = true;			
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		
		return null;
	}
	
	public String reiniciaConsulta() {
		
		try {			
			this.consultou = false;			
		} catch (Exception e) {
			getMsgService().exception(e);
		}
				
		return null;
	}
	
	@Override
	public String filtrar() {
		// The search string is saved before the inherited filter runs.
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(),getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
