/*
 * Maintenance dialog for a shipment control record that is pre-filled from the service order named
 * by the request parameter idOrdemServico. controleExpedicaoOs loads that order, links it to the
 * record, copies its order date, and passes the order number and id to the return form helper. The
 * delete and alter buttons are always hidden.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.view.helper.impl.ControleExpedicaoDevolucaoFormHelperImpl;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class ControleExpedicaoDialogoManutencaoBeanImpl<Pojo extends ControleExpedicao>

extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = 4468967189368190180L;

    private OrdemServicoBO<OrdemServico> ordemServicoBO;

    public void controleExpedicaoOs() {
        // A non-numeric parameter makes new Long throw NumberFormatException; an empty or missing
        // one skips the lookup.
        String idOrdemServico = ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getParameter("idOrdemServico");
        if (!NullUtil.isEmpty(idOrdemServico)) {
            OrdemServico os = getOrdemServicoBO().buscaPeloId(new Long(idOrdemServico));
            if (os != null) {
                // The order's item collection is passed to PersistentUtil.inicializa before the
                // order is attached to the record.
                PersistentUtil.inicializa(os.getItens());
            }
            // The record is filled only when both the order and the current pojo exist; otherwise
            // nothing changes.
            if (os != null && getPojo() != null) {
                getPojo().setOrdemServico(os);
                getPojo().setData(os.getDataPedido());
                // The order number and id are passed on only when the helper is the return form
                // helper; other helpers get nothing.
                if (getHelper() instanceof ControleExpedicaoDevolucaoFormHelperImpl) {
                    ((ControleExpedicaoDevolucaoFormHelperImpl)getHelper()).setNumeroOs(os.getCodigoPedido().toString());
                    ((ControleExpedicaoDevolucaoFormHelperImpl)getHelper()).setIdOrdemServico(os.getId());
                }
            }
        }
    }

    public Boolean getExcluirVisible() {
        // Always false, so the delete action is never shown in this dialog.
        return false;
    }

    @Override
    public Boolean getAlterarVisible() {
        return false;
    }

    // GETTERS & SETTERS

    public  OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        return ordemServicoBO;
    }

    public  void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }

    public Long getIdOrdemServico() {
        // Requires the helper to be a ControleExpedicaoDevolucaoFormHelperImpl; any other helper
        // makes this cast throw ClassCastException.
        return ((ControleExpedicaoDevolucaoFormHelperImpl)getHelper()).getIdOrdemServico();
    }
}
