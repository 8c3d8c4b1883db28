/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.framework.model.bo.BO;

public interface LiquidacaoAntecipacaoCartaoBO<Pojo extends LiquidacaoAntecipacaoCartao> extends BO<Pojo> {

}
