/*
 * Defines the opening-balance maintenance bean as a standard maintenance dialog for daily cash
 * balances, with its form helper typed to that balance.
 */
package com.ats.caixa.view.bean;

import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface SaldoInicialCadastroBean<Pojo extends SaldoDiarioCaixa> extends StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> { }
