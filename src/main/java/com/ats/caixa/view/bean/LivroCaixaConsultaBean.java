/*
 * Marks the cash-book query bean, typed by the cash movement shown and the report filter used.
 */
package com.ats.caixa.view.bean;

import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;

public interface LivroCaixaConsultaBean <Pojo extends MovimentoCaixa, Filtro extends RelatorioLivroCaixaFilter> {
}
