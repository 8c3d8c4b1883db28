/*
 * Serves the search screen for general goals. Reset clears the goal criteria, search reports when
 * nothing was found, and delete removes the selected goal through the cadastro facade, then
 * refreshes the results before the base deletion runs.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.filtro.MetaGeralFilter;

public class MetasConsultaBeanImpl<Pojo extends MetaGeral, Filtro extends MetaGeralFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    private static final long serialVersionUID = 2405347400952811251L;
    private CadastroFacade<MetaGeral> cadastroFacade;
    
    @Override
    public String executaConsulta() {

        // The base result is discarded and null is returned, so the page stays on the same view
        // whether or not rows were found.
        super.executaConsulta();

        if (getDadosPesquisa().size() == 0) {
            getMsgService().info("Não há resultados para os filtros informados.");
        }

        return null;
    }
    
    /**
     * Supplies the fixed value 19 as the default maximum row count.
     */
    public int getDefaultMaximoLinhas() {
        return 19;
    }

    @Override
    public String reiniciaConsulta() {
        getFiltro().setMetaPara(null);
        getFiltro().setPeriodo(null);
        getFiltro().setValorFaturadoInicial(null);
        getFiltro().setValorFaturadoFinal(null);
        getFiltro().setValorPedidosInicial(null);
        getFiltro().setValorPedidosFinal(null);
        return super.reiniciaConsulta();
    }
    
    @Override
    public String excluir() {
        try {
            // The selected row is reloaded through the facade, and that loaded instance is the one
            // deleted. The results are then refiltered before the base deletion.
            MetaGeral meta = getCadastroFacade().busca((MetaGeral) getPojoSelecionado());
            getCadastroFacade().exclui(meta);
            efetuaFiltragem();
            return super.excluir();
        } catch (Exception e) {
            // On failure the error is shown and null is returned, so the base deletion is not
            // reached.
            getMsgService().exception(e);
        }
        return null;
    }

    public CadastroFacade<MetaGeral> getCadastroFacade() {
        return cadastroFacade;
    }

    public void setCadastroFacade(CadastroFacade<MetaGeral> cadastroFacade) {
        this.cadastroFacade = cadastroFacade;
    }

}
