/*
 * Table-form helper contract for credit records whose table rows are LiquidacaoCredito entries. It
 * fixes those types and adds nothing else.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.TableFormHelper;

public interface CreditoFormHelper
        <Bean extends DialogoManutencaoBean, Pojo extends Credito>
        extends TableFormHelper<Bean, Pojo, LiquidacaoCredito> {

}
