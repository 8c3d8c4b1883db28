/*
 * Keeps a checklist's list of statuses in step with an editable grid of StatusCheckListAux rows.
 * Before display, processaParaExibicao wraps each status of the CheckList pojo into a row. Before
 * saving, processaParaGravacao unwraps the rows back into the pojo and then resets the
 * master-detail state. A new row is checked by the injected validation service and then rejected
 * if its status is already in the grid. Editing and consulting rows are disabled, and the row
 * limit is fixed at 10.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.ordemservico.model.pojo.CheckList;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.model.pojo.auxiliar.StatusCheckListAux;
import com.ats.ordemservico.service.CheckListValidationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CheckListMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends CheckList, PojoTabela extends StatusCheckListAux>
                extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements LimpavelHelper, FormHelper<DialogoBean, Pojo> {

    private static final long serialVersionUID = 6744669873310799395L;

    /**
     * Injected service; getValidation throws ConfigurationException while it is unset, so
     * setValidation must be called before valida runs.
     */
    private CheckListValidationService<StatusCheckList> validation;

    private static final Integer DEFAULT_MAXIMO_LINHAS = 10;

    /**
     * Grid rows, created lazily by getItensStatus. getItens returns this same collection, so the
     * superclass adds to and lists from it.
     */
    private Collection<PojoTabela> itensStatus;

    public CheckListMestreDetalheHelperImpl(){
        // The override below ignores its argument and always passes 10.
        setDefaultMaximoLinhas(DEFAULT_MAXIMO_LINHAS);

    }

    @Override
    public void processaParaGravacao() {
        List<StatusCheckList> status = new ArrayList<>();
        for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensStatus())) {
            status.add(pojoTabela.getStatus());
        }
        getPojo().setStatus(status);
        // The status list is set first so that the superclass step sees the pojo already carrying
        // the grid's contents.
        super.processaParaGravacao();
        super.resetaMestreDetalhe();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void processaParaExibicao() {
        List<PojoTabela> lista = new ArrayList<>();
        for (StatusCheckList status : NullUtil.listNotNull(getPojo().getStatus())) {
            StatusCheckListAux aux = new StatusCheckListAux();
            aux.setStatus(status);
            // Every row is a plain StatusCheckListAux, whatever PojoTabela is bound to, hence the
            // unchecked cast.
            lista.add((PojoTabela) aux);
        }
        setItensStatus(lista);
        super.processaParaExibicao();
    }

    @Override
    protected void valida() {
        // The service check runs first, then the duplicate check. For example, if the grid holds
        // status A and the row being added carries A, statusJaInserido returns true and the DSL
        // rejects the row with the message.
        getValidation().valida(getPojoTabela().getStatus(), null);
        new ValidationDSL().verdadeiro("Tipo de avaria já inserido no grid.", !statusJaInserido()).valida();
    }

    private boolean statusJaInserido() {
        if (getPojoTabela() != null) {
            for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensStatus())) {
                // Duplicates are found with StatusCheckList.equals, so the result depends on how
                // that class defines equality.
                if (getPojoTabela().getStatus().equals(pojoTabela.getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Collection<PojoTabela> getItens() {
        return getItensStatus();
    }

    @Override
    public void limpa() {
        super.limpa();
        // After the superclass clears its state, the grid is swapped for a new empty list.
        setItensStatus(new ArrayList<PojoTabela>());
        getItens().clear();
    }

    @Override
    public boolean isAlterarEnabled() {

        return false;
    }

    public boolean isConsultarEnabled() {

        return false;
    }

    public int getDefaultMaximoLinhas() {
        return DEFAULT_MAXIMO_LINHAS;
    }

    @Override
    public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
        // The argument is ignored, so no caller can change the limit of 10.
        super.setDefaultMaximoLinhas(DEFAULT_MAXIMO_LINHAS);
    }

    public Collection<PojoTabela> getItensStatus() {
        if (itensStatus == null) {
            itensStatus = new ArrayList<>();
        }
        return itensStatus;
    }

    public void setItensStatus(Collection<PojoTabela> itensStatus) {
        this.itensStatus = itensStatus;
    }

    public CheckListValidationService<StatusCheckList> getValidation() {
        if (validation == null) {
            throw new ConfigurationException("Serviço de validação de checklist não configurado.");
        }
        return validation;
    }

    public void setValidation(CheckListValidationService<StatusCheckList> checkListValidation) {
        this.validation = checkListValidation;
    }

}
