package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.view.helper.CadastroConvenioFinanceiroHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

/**
 * CLASSE IMPLEMENTACAO PARA {@link com.ats.financeiro.view.helper.CadastroConvenioFinanceiroHelper}.
 * @param <Bean> BEAN DA POJO.
 * @param <Pojo> POJO QUE SERA UTILIZADA.
 */
public class CadastroConvenioFinanceiroHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo,
        CadastroAdmCartaoFinanceiraHelperImpl>, Pojo extends ConvenioFinanceiro> extends
        CadastroIntermediadorFinanceiroHelperImpl<Bean, Pojo> implements CadastroConvenioFinanceiroHelper<Bean, Pojo> {

}
