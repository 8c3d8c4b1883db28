/*
 * Runs the cash-history search screen. It records whether a search has completed so the view can
 * switch between its empty and results states. Like the other search beans, it saves the search
 * string for the view and user before filtering.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.model.pojo.cadastro.HistoricoCaixa;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class HistoricoCaixaPesquisaBeanImpl<Pojo extends HistoricoCaixa> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

    private static final long serialVersionUID = -4870991459441858229L;
    
    private boolean consultou; 
    

    /**
     * Returns false until executaConsulta succeeds, and again after reiniciaConsulta.
     */
    public Boolean getConsultou() {
		return consultou;
	}
    
    /**
     * The flag is set only after filtrar returns normally. A failed search is reported and leaves
     * the flag unchanged. Returning null gives no navigation outcome.
     */
    public String executaConsulta() {
        try{
            this.filtrar();
            consultou = true;
        } catch (final Exception ex){
            getMsgService().exception(ex);
        }
        return null;
    }

    public String reiniciaConsulta(){
    	try{
        	consultou = false;
        } catch (final Exception ex){
            getMsgService().exception(ex);
        }
        return null;
    }
    
    @Override
    public String filtrar() {
        getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
