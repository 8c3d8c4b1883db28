package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.filtro.EntradaDocumentoAutomaticoConsultaFilter;

/*
 * Interface para Beans para EntradaDocumentoAutomaticaConsulta-Impl
 * 
 */
public interface EntradaDocumentoAutomaticaConsultaBean<Pojo extends LoteDocumento, Filtro extends EntradaDocumentoAutomaticoConsultaFilter> {

}
