package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteConsultaFilter;

/*
 * Interface comum para as classes LiquidacaoLoteConsultaImpl e LiquidacaoLoteConsultaDialogoImpl.
 */
public interface LiquidacaoLoteConsultaBean<Pojo extends LiquidacaoDocumento, Filtro extends LiquidacaoLoteConsultaFilter> {

}
