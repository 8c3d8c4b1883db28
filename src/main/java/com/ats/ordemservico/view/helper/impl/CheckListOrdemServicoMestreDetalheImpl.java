/*
 * Manages the OsCheckList rows of a service order, where one checklist and one observation can be
 * added with several situations at once. The chosen situations are held in the situacao array, and
 * incluir writes one row per situation, each tied to the OrdemServico of the owning dialog bean.
 * consultar and alterar load a single row back and refill the array with that row's one situation.
 * Every path that picks or clears a row also updates the checklist in the shared
 * CheckListSelectItemHelper, which must be injected first.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.ordemservico.model.pojo.CheckList;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OsCheckList;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.view.helper.CheckListOrdemServicoMestreDetalhe;
import com.ats.ordemservico.view.helper.CheckListSelectItemHelper;

public class CheckListOrdemServicoMestreDetalheImpl<Bean extends DialogoBean, Pojo extends OrdemServico, PojoTabela extends OsCheckList>
                extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
                implements CheckListOrdemServicoMestreDetalhe<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = -1429737013673252021L;

    /**
     * Row limit of 14, held as an instance field.
     */
    private Integer DEFAULT_MAXIMO_LINHAS = 14;

    private CheckListSelectItemHelper<CheckList> checkListSelectItemHelper;

    /**
     * Situations chosen in the form. incluir creates one row per entry and then sets the array to
     * null.
     */
    private StatusCheckList[] situacao;


    @SuppressWarnings("rawtypes")
    @Override
    public String incluir() {
        try {

            // With no situation chosen, the row's own situation is used. incluiPojoTabela runs
            // valida for each row before it is added.
            if (NullUtil.isEmpty(getSituacao())) {
                setSituacao(new StatusCheckList[] { getPojoTabela().getSituacao() });
            }

            // The checklist and observation are captured before the loop because each pass ends
            // with novoPojoTabela and sets them again on the row. For example, situations [A, B]
            // with checklist C and observation "x" give two rows: (C, A, "x") and (C, B, "x").
            CheckList pojoTabela = getPojoTabela().getCheckList();
            String obsPojoTabela = getPojoTabela().getObservacao();

            for (StatusCheckList status : getSituacao()) {
                // The OS comes from the bean's pojo, so the bean must be a
                // GenericDialogoManutencaoBean holding an OrdemServico, or the casts fail.
                getPojoTabela().setOs((OrdemServico) ((GenericDialogoManutencaoBean) getBean()).getPojo());
                getPojoTabela().setCheckList(pojoTabela);
                getPojoTabela().setObservacao(obsPojoTabela);
                getPojoTabela().setSituacao(status);

                incluiPojoTabela();
                novoPojoTabela();
                aposAtualizacaoItens();
                focaPrimeiro();
                setaCheckListSelectItem(null);
            }

            setSituacao(null);

        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    @Override
    public String consultar() {
        super.consultar();

        // The selection helper is pointed at the row's checklist so the status options match it,
        // and the row's one situation is wrapped in an array for the multi-select.
        setaCheckListSelectItem(getPojoTabela().getCheckList());
        getPojoTabela().setCheckList(getPojoTabela().getCheckList());
        setSituacao(new StatusCheckList[] { getPojoTabela().getSituacao() });

        return null;
    }

    @Override
    public String alterar() {
        try {
            // The selected row is copied first because the following lines read its checklist and
            // situation through getPojoTabela.
            copiaPojoSelecionado();
            setaCheckListSelectItem(getPojoTabela().getCheckList());
            getPojoTabela().setCheckList(getPojoTabela().getCheckList());
            setSituacao(new StatusCheckList[] { getPojoTabela().getSituacao() });

            setModo(ModoCadastro.ALTERACAO);
            aposAtualizacaoItens();
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }

        return null;
    }

    @Override
    public String confirmar() {
        super.confirmar();
        setaCheckListSelectItem(null);

        return null;
    }

    @Override
    public String cancelar() {
        super.cancelar();
        setaCheckListSelectItem(null);

        return null;
    }

    public int getDefaultMaximoLinhas() {
        return DEFAULT_MAXIMO_LINHAS;
    }

    @Override
    public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
        // The argument is ignored, so the limit always stays 14.
        super.setDefaultMaximoLinhas(DEFAULT_MAXIMO_LINHAS);
    }

    @Override
    protected void valida() {
        // Checklist and situation are required before the duplicate scan.
        new ValidationDSL().naoNulo("Check-list", getPojoTabela().getCheckList())
                        .naoNulo("Situação", getPojoTabela().getSituacao()).valida();

        // A situation already used by another row is rejected, but a match on the same row (same
        // id) is allowed. For example, with row id 5 holding situation A, editing id 5 with A
        // passes, while a row with id 7 and A fails.
        for (OsCheckList checklist : NullUtil.collectionNotNull(getItens())) {
            if (checklist.getSituacao().equals(getPojoTabela().getSituacao())) {
                if (!checklist.getId().equals(getPojoTabela().getId())) {
                throw new ValidationException("Situação já incluida na OS.");
                }
            }
        }
        // Superclass validation runs only after the checks of this class pass.
        super.valida();
    }

    @Override
    public void processaParaExibicao() {
        super.processaParaExibicao();
    }

    public void setaCheckListSelectItem(CheckList checkList) {
        getCheckListSelectItemHelper().setCheckList(checkList);
    }

    public CheckListSelectItemHelper<CheckList> getCheckListSelectItemHelper() {
        if (checkListSelectItemHelper == null) {
            throw new ConfigurationException("Helper de checklist não configurado corretamente.");
        }
        return checkListSelectItemHelper;
    }

    public void setCheckListSelectItemHelper(
                    CheckListSelectItemHelper<CheckList> checkListSelectItemHelper) {

        this.checkListSelectItemHelper = checkListSelectItemHelper;
    }

	public StatusCheckList[] getSituacao() {
		return situacao;
	}

	public void setSituacao(StatusCheckList[] situacao) {
		this.situacao = situacao;
	}
}
