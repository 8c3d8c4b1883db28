/*
 * Master-detail helper contract in which an Operacao is the master record and
 * ContabilidadeOperacao rows form its detail table. It adds no members of its own.
 */
package com.ats.financeiro.view.helper;

import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface ContabilidadeOperacaoMestreDetalheHelper<Bean extends DialogoBean, Pojo extends Operacao, PojoTabela extends ContabilidadeOperacao>
        extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

}
