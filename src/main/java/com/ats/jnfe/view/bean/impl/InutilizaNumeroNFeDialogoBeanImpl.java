/*
 * Runs the dialog that transmits a list of NFe numbers to be voided through the NFe task manager.
 * The list to send must be set with setRelacao beforehand. Confirmation clears that list from the
 * management bean and closes its popup. Both confirmation and error reset the task number and
 * return null.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;

/**
 * Bean para inutilização de números de NFe.
 *
 */
public class InutilizaNumeroNFeDialogoBeanImpl<Pojo extends RelacaoNumeroInutilizado, Filtro extends GestaoNFeFilter>
        extends AbstractPedidoNFeDialogoBean {

    private BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO;

    private GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl;

    private RelacaoNumeroInutilizado relacao;

    @Override
    protected void disparaTarefa() {
        // Without a relação no task starts, and the task number stays unchanged.
        if (getRelacao() != null) {
            // The numbers are sent together with the branch of the current access service.
            final long tarefa = getNFeTaskManager().enviarNumerosNfeInutilizar(getRelacao(), getAcessoServ().getFilial());
            setNumero(tarefa);
        }
    }

    @Override
    protected String executaConfirmacao() {
        // The inherited confirmation is not called, and a null outcome keeps JSF on the current
        // view.
        setNumero(-1L);
        getGestaoNFeBeanImpl().setRelacaoNumeroInutilizado(null);
        getGestaoNFeBeanImpl().setExibePoupInutilizacao(false);
        getMsgService().info("Relação de números para inutilização transmitidos.");
        return null;
    }

    @Override
    public String retornarErro() {
        // The inherited outcome is discarded so the user stays on the same view.
        super.retornarErro();
        setNumero(-1L);
        return null;
    }

    public String retornarErroJavaNaoInstalado() {
        return retornarErro();
    }

    public GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> getGestaoNFeBeanImpl() {
        return gestaoNFeBeanImpl;
    }

    public void setGestaoNFeBeanImpl(final GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl) {
        this.gestaoNFeBeanImpl = gestaoNFeBeanImpl;
    }

    public BO<RelacaoNumeroInutilizado> getRelacaoNumeroInutilizadoBO() {
        // Throws ConfigurationException when no BO was injected.
        if (relacaoNumeroInutilizadoBO == null) {
            throw new ConfigurationException("BO de numero de inutilização não informado.");
        }
        return relacaoNumeroInutilizadoBO;
    }

    public void setRelacaoNumeroInutilizadoBO(final BO<RelacaoNumeroInutilizado> relacaoNumeroInutilizadoBO) {
        this.relacaoNumeroInutilizadoBO = relacaoNumeroInutilizadoBO;
    }

    public RelacaoNumeroInutilizado getRelacao() {
        return relacao;
    }

    public void setRelacao(final RelacaoNumeroInutilizado relacao) {
        this.relacao = relacao;
    }

}
