package com.ats.venda.view.bean;

import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;

/**
 * 
 * DIALOGO DE IMPRESSÃO 
 *
 * @param <Filtro> filtro de relatório - POJO
 */
public interface ListaPrecoDialogoImpressaoBean <Filtro extends ListaPrecoRelatorioFilter>extends DialogoImpressaoBean<Filtro> {

	
}
