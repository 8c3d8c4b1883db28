/*
 * Drives the proposal search screen on top of the inherited non-Lucene search. Validation fills in
 * a missing period and rejects a reversed one. Deleting and altering the selected row are both
 * guarded by the same StatusPropostaBO check used in the proposal dialog, so finalized proposals
 * can be neither changed nor removed from here. The BO must be injected, and the cadastro facade
 * is needed for deletion.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.representacao.model.pojo.filtro.PropostaFilter;

public class PropostaConsultaBeanImpl<Pojo extends Proposta, Filtro extends PropostaFilter> extends
                GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    /**
     * Serial.
     */
    private static final long serialVersionUID = -5195956039781714216L;

    /**
     * StatusPropostaBO.
     */
    private StatusPropostaBO<StatusProposta> statusPropostaBO;

    /**
     * CadastroFacade.
     */
    private CadastroFacade<Pojo> cadastroFacade;

    /**
     * {@inheritDoc}
     */
    @Override
    public void validaFiltros(final SearchFilter filtro, final ListaMensagens msg) {
        // A missing period is replaced with PeriodoUtil.mes() instead of being reported as an
        // error.
        if (this.getFiltro().getPeriodo() == null) {
            this.getFiltro().setPeriodo(PeriodoUtil.mes());
        } else {
            // Only a complete period is compared; a period with either date null passes. after()
            // is strict, so equal start and end dates are accepted, while a start on the 10th with
            // an end on the 5th is an error.
            if (this.getFiltro().getPeriodo().getDataInicio() != null && this.getFiltro().getPeriodo().getDataFinal() != null
                            && this.getFiltro().getPeriodo().getDataInicio().after(this.getFiltro().getPeriodo().getDataFinal())) {
                msg.adicionarErro("O período inicial não pode ser maior que o período final.");
            }
        }
        // Collected errors go to ValidationUtil before the inherited filter checks run.
        ValidationUtil.trataMensagens(msg);
        super.validaFiltros(filtro, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String executaConsulta() {
        super.executaConsulta();
        // Runs after the inherited search has filled the result list; an empty list only adds an
        // informational message.
        if (this.getDadosPesquisa().size() == 0) {
            this.getMsgService().info("Não há resultados para os filtros informados.");
        }
        return null;
    }

    /**
     * Exclui a proposta selecionada.
     * @return String
     */
    @SuppressWarnings("unchecked")
    public String excluir() {
        try {
            // The status guard must pass before anything is deleted; a finalizing status stops the
            // method and shows the message.
            new ValidationDSL().verdadeiro(
                            "O status atual desta proposta a define como finalizada e portanto não é permitido altera-la ou excluí-la. ",
                            !this.getStatusPropostaBO().isStatusFinalizar(this.getPojoSelecionado().getStatus())).valida();
            // Deletes the selected row as it is, without reloading it first.
            getCadastroFacade().exclui(this.getPojoSelecionado());
            // Refiltering refreshes the grid so the removed proposal disappears from it.
            efetuaFiltragem();
            return null;
        } catch (Exception e) {
            this.getMsgService().exception(e);
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public String alterar() {
        try {
            // Applies the same guard as deletion to the selected row before the inherited
            // alteration starts.
            new ValidationDSL().verdadeiro(
                            "O status atual desta proposta a define como finalizada e portanto não é permitido altera-la ou excluí-la. ",
                            !this.getStatusPropostaBO().isStatusFinalizar(this.getPojoSelecionado().getStatus())).valida();
            return super.alterar();
        } catch (Exception e) {
            this.getMsgService().exception(e);
            return null;
        }
    }


    /**
     * Page size of the result grid, in rows.
     */
    public int getDefaultMaximoLinhas() {
        return 19;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String reiniciaConsulta() {
        this.getFiltro().setNumeroProposta(null);
        this.getFiltro().setCliente(null);
        // The period is reset to the default range rather than cleared, so validation does not
        // need to fill it.
        this.getFiltro().setPeriodo(PeriodoUtil.mes());
        this.getFiltro().setProjeto(null);
        this.getFiltro().setStatus(null);
        this.getFiltro().setValorFinal(null);
        this.getFiltro().setValorInicial(null);
        this.getFiltro().setVendedor(null);
        return super.reiniciaConsulta();
    }

    /**
     * StatusPropostaBO.
     * @return statusPropostaBO
     */
    public StatusPropostaBO<StatusProposta> getStatusPropostaBO() {
        // Raises a ConfigurationException when the BO is not injected; excluir and alterar reach
        // this check before acting.
        if (this.statusPropostaBO == null) { throw new ConfigurationException("O BO de Status Proposta não informado."); }
        return this.statusPropostaBO;
    }

    /**
     * StatusPropostaBO.
     * @param statusPropostaBO statusPropostaBO.
     */
    public void setStatusPropostaBO(final StatusPropostaBO<StatusProposta> statusPropostaBO) {
        this.statusPropostaBO = statusPropostaBO;
    }

    public CadastroFacade<Pojo> getCadastroFacade() {
        return cadastroFacade;
    }

    public void setCadastroFacade(CadastroFacade<Pojo> cadastroFacade) {
        this.cadastroFacade = cadastroFacade;
    }


}
