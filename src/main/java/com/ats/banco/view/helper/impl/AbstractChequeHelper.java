/*
 * Base form helper for cheques. Consulting and including are always allowed, while altering and
 * deleting depend on whether the form's cheque is open.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.AcessoHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public abstract class AbstractChequeHelper<Bean extends DialogoBean, Pojo extends Cheque> extends AbstractFormHelper<Bean, Pojo> implements AcessoHelper {

    public boolean getPodeConsultar() {
        return true;
    }

    public boolean getPodeIncluir() {
        return true;
    }

    public boolean getPodeAlterar() {
        return isAberto();
    }

    public boolean getPodeExcluir() {
        return isAberto();
    }

    /**
     * A cheque with no situation yet counts as open, so it can still be altered or deleted. Any
     * situation other than ABERTO returns false.
     */
    protected boolean isAberto() {
        if (getPojo().getSituacao() != null) {
            if (getPojo().getSituacao() != SituacaoCheque.ABERTO) {
                return false;
            }
        }

        return true;
    }
}
