/*
 * Lucene-backed search for phone promotions that tracks whether a query has run. executaConsulta
 * filters and sets the flag only when filtering does not throw, and reiniciaConsulta clears it.
 * Both report errors through the message service and return null.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

public class PromocaoTelefoniaPesquisaBeanImpl<Pojo extends PromocaoTelefonia> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> 
	implements PesquisaFiltravelBean{

	private static final long serialVersionUID = -7012945816973567437L;
	
	private boolean consultou;
	
	public Boolean getConsultou() {
		return consultou;
	}
	
	public String executaConsulta(){
		try{
			filtrar();
			consultou = true;
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return null;
	}
	
	public String reiniciaConsulta(){
		try{
			consultou = false;
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public String filtrar(){
		// The search string is stored per view and user before the inherited filter runs, so it is
		// kept even if that filter fails.
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(),getAcessoService().getIdUsuario());  
		return super.filtrar();
	}
	
	
}
