/*
 * Validates one accounting entry row of an operation's master-detail editor before the inherited
 * validation runs. For the credit side and for the debit side, exactly one of a ledger account or
 * an alias must be given. The posting formula and the accounting history are required.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.view.helper.ContabilidadeOperacaoMestreDetalheHelper;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

public class ContabilidadeOperacaoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Operacao, PojoTabela extends ContabilidadeOperacao>
    extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
    implements ContabilidadeOperacaoMestreDetalheHelper<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = -4784658159937402393L;

    @Override
    protected void valida() {
        // Each falso rule gets a condition that is true in the invalid case, along with the
        // message for that case. For example, setting both a credit account and a credit alias
        // trips the second rule.
        ValidationDSL validationDSL = new ValidationDSL();
        validationDSL
            .falso("É obrigatório informar a conta contábil de crédito ou o apelido de crédito.",
                   getPojoTabela().getContaContabilCredito() == null && getPojoTabela().getApelidoCredito() == null)
            .falso("Não é permitido informar a conta contábil de crédito e o apelido de crédito ao mesmo tempo. Informe apenas um deles e tente novamente.",
                   getPojoTabela().getContaContabilCredito() != null && getPojoTabela().getApelidoCredito() != null)

            .falso("É obrigatório informar a conta contábil de débito ou o apelido de débito.",
                   getPojoTabela().getContaContabilDebito() == null && getPojoTabela().getApelidoDebito() == null)
            .falso("Não é permitido informar a conta contábil de débito e o apelido de débito ao mesmo tempo. Informe apenas um deles e tente novamente.",
                   getPojoTabela().getContaContabilDebito() != null && getPojoTabela().getApelidoDebito() != null)
            .naoNulo("Fórmula do lançamento", getPojoTabela().getFormulaLancamento())
            .naoNulo("Histórico contábil", getPojoTabela().getHistoricoContabil())
            .valida();
        // The row's own rules are checked before the superclass validation.
        super.valida();
    }

    /**
     * The detail table shows 13 rows.
     */
    @Override
    public int getDefaultMaximoLinhas() {
        return 13;
    }
}
