/*
 * Cash-book print dialog bean. Its overrides only delegate to the generic print dialog and narrow
 * the filter type to RelatorioLivroCaixaFilter, so behaviour matches the inherited dialog.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

public class LivroCaixaDialogoImpressaoBeanImpl<Filtro extends RelatorioLivroCaixaFilter> extends GenericDialogoImpressaoBean<Filtro> {

    private static final long serialVersionUID = 5955565695045655773L;

    @Override
    public Filtro getFiltro() {
        return super.getFiltro();
    }

    @Override
    protected boolean valida() {
        return super.valida();
    }

    @Override
    public void setFiltro(Filtro filtro) {
        super.setFiltro(filtro);
    }
}
