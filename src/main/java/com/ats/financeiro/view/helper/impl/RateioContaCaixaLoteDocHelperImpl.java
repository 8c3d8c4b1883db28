/*
 * Cash-account split helper for a document batch. It does no value calculations, and before saving
 * it only resets the master-detail state without copying the rows into the batch. Validation adds
 * a debit/credit compatibility rule to the inherited checks.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;

public class RateioContaCaixaLoteDocHelperImpl<Bean extends DialogoBean, Pojo extends LoteDocumento, PojoTabela extends RateioContaCaixa> extends
        AbstractRateioContaCaixaHelperImpl<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = 5055440519942086496L;

    private String contaDebitoCredito;

    public void processaParaGravacao() {
        super.resetaMestreDetalhe();
    }

    /**
     * Runs the inherited checks first, then rejects a row whose chosen cash account has a
     * debit/credit type different from contaDebitoCredito. Rows without an account pass, and when
     * contaDebitoCredito is null any chosen account is rejected.
     */
    @Override
    protected void valida() {
        super.valida();
        new ValidationDSL()//
                .falso("O tipo da conta caixa não é compatível com este documento.", //
                        this.getPojoTabela().getContaCaixa() != null && !this.getPojoTabela().getContaCaixa().getDebitoCredito().equals(this.getContaDebitoCredito()))//
                .valida();
    }

    /**
     * Usado na validação do tipo da conta caixa.
     */
    public String getContaDebitoCredito() {
        return this.contaDebitoCredito;
    }

    public void setContaDebitoCredito(String contaDebitoCredito) {
        this.contaDebitoCredito = contaDebitoCredito;
    }
}
