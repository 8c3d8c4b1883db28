/*
 * Backing bean for the dialog that turns a client in prospection into a client record. On
 * confirmar, the helper builds a Cliente from the selected prospect. That client is put into
 * temporary data, and its key is passed on the request before the bean navigates to the import
 * outcome. The cancelar method goes back to client registration without building anything.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.view.helper.ImportaClienteProspeccaoHelper;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class ImportaClienteProspeccaoBeanImpl<Pojo extends ClienteProspeccao, Facade extends CadastroFacade<Pojo>, Helper extends FormHelper<StandardDialogoManutencaoBean, Pojo>>
        extends GenericDialogoManutencaoBean<Pojo, Facade, Helper> {

    private static final long serialVersionUID = 8613361339290766637L;
    /**
     * Key in the request map that getClientePreparado reads. It is prefixed with the class name so
     * it cannot collide with other request attributes.
     */
    private static final String CHAVE_CLIENTE = ImportaClienteProspeccaoBeanImpl.class.getName() + "--clientePreparado";

    @Override
    public String confirmar() {
        String retorno = null;

        try {
            // A null result means no prospect was selected. In that case nothing is stored and the
            // user only gets an info message.
            Cliente cliente = montaCliente();

            if (cliente != null) {

                HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
                // Tells the next view to reset the dialog state before it loads the prepared
                // client.
                req.setAttribute("resetarDialogo", true);
                // The numeric key returned by getTempDataHelper().put is sent as text, so the
                // receiving view can fetch the same Cliente from temporary data.
                req.setAttribute("carregaPreparado", NullUtil.stringNotNull(Long.valueOf(getTempDataHelper().put(Cliente.class, cliente))));

                retorno = "clienteProspeccao.importa";
            } else {
                getMsgService().info("Nenhum cliente em prospecção foi selecionado para que a importação sejá realizada!");
            }

        } catch (Exception e) {
            // Any failure is reported through the message service, and the method returns null,
            // which keeps JSF on the current view.
            getMsgService().exception(e);
        }

        return retorno;
    }

    public String cancelar() {

        return "cadastroCliente";
    }

    /**
     * Requires the injected helper to be an ImportaClienteProspeccaoHelper, otherwise the cast
     * fails inside confirmar's try block.
     */
    private Cliente montaCliente() {
        return ((ImportaClienteProspeccaoHelper) getHelper()).montaClienteSelecionado();
    }

    /**
     * Reads the identifier stored under CHAVE_CLIENTE in the request map. A missing value goes
     * through NullUtil.longNotNull before it is unboxed to a primitive long.
     */
    public long getClientePreparado() {
        Long ident = (Long) ViewUtil.getRequestMap().get(CHAVE_CLIENTE);
        return NullUtil.longNotNull(ident);
    }
}
