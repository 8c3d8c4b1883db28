/*
 * Lucene-backed search list for Equipamento that tracks whether a query has run. executaConsulta
 * calls filtrar and sets consultou only when filtrar did not throw; on failure it passes the
 * exception to the message service. filtrar stores the search string for this view and user before
 * running the inherited filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.Equipamento;

public class EquipamentoPesquisaBeanImpl<Pojo extends Equipamento>
        extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

    private static final long serialVersionUID = 3418154757575814756L;
    /**
     * Starts false and becomes true after the first executaConsulta that succeeds.
     */
    private boolean consultou;

    public Boolean getConsultou() {
        return consultou;
    }

    public String executaConsulta() {
        try {
            this.filtrar();
            this.consultou = true;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    /**
     * Only the consultou flag is reset. The filter text and any results are left as they are.
     */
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
        getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService()
                .getIdUsuario());
        return super.filtrar();
    }

}
