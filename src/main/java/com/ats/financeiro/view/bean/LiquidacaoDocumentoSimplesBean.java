package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/*
 * Interface a ser implementada nos beans da tela de LiquidacaoDocumentoSimples
 * 
 * 
 */
public interface LiquidacaoDocumentoSimplesBean<Pojo extends LiquidacaoDocumentoSimples> extends
		StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
}
