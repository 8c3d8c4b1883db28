/*
 * Base for return-order document dialogs. Confirm, alter and delete are allowed only when
 * getVendedorAutorizado holds and the document is not closed. gravar saves with the document open.
 * finalizar marks it as in billing, so processaParaGravacao stores it closed, and opens it again
 * when the screen is not left (when it is left, the dialog's next reset ends the billing). Both
 * paths return the print outcome instead of the normal one when the screen is left and the
 * subclass asks to print on save. Subclasses supply the closed flag and the print-on-save choice.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.view.bean.DoctoPedidoDevolucaoDialogoManutencaoBeanInterface;
import com.ats.venda.view.helper.impl.DoctoPedidoDevolucaoFormHelper;

import java.util.Collection;

import org.apache.log4j.Logger;

public abstract class DoctoPedidoDevolucaoDialogoManutencaoBean<Pojo extends DoctoPedidoDevolucao>
    extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, DoctoPedidoDevolucaoFormHelper<StandardDialogoManutencaoBean, Pojo>>
    implements DoctoPedidoDevolucaoDialogoManutencaoBeanInterface<Pojo> {

    private static final long serialVersionUID = -23252147861832857L;

    private static final Logger logger = Logger.getLogger( DoctoPedidoDevolucaoDialogoManutencaoBean.class );

    /**
     * Outcome returned by determinaRetornoGravacao when printing follows a save.
     */
    public static final String RETORNO_IMPRESSAO = "pedido.impressao";

    /**
     * Read through getEmFaturamento, which treats null as false.
     */
    private Boolean emFaturamento;

    @Override
    public Collection<String> getAlertas() {
        // Must run before the super call so the messages added by the authorization check are part
        // of the returned collection.
        getVendedorAutorizado(); // popula mensagens
        return super.getAlertas();
    }

    @Override
    public Collection<String> getErros() {
        getVendedorAutorizado(); // popula mensagens
        return super.getErros();
    }

    public String gravar() {
        if( logger.isDebugEnabled() ) {
            logger.debug( "Entrando em gravar()" );
        }

        setDocumentoFechado( false );

        String confirmar = confirmar();

        return determinaRetornoGravacao( confirmar );
    }

    public String finalizar() {
        if( logger.isDebugEnabled() ) {
            logger.debug( "Entrando em finalizar()" );
        }

        // Set before confirmar so processaParaGravacao stores the document closed. If the screen
        // stays open afterwards, both flags are cleared and the document can be edited again.
        setEmFaturamento( true );

        String retorno = confirmar();

        if( !getRetornarTela() ) {
            setDocumentoFechado( false );
            setEmFaturamento( false );
        }

        return determinaRetornoGravacao( retorno );
    }

    /**
     * The next document opened in the dialog (after a finalizar that left the screen for the print)
     * starts out of billing.
     */
    @Override
    protected void resetaEstadoInterno() {
        super.resetaEstadoInterno();
        setEmFaturamento( false );
    }

    protected String determinaRetornoGravacao(String padrao) {
        return getRetornarTela() && getImprimeAoGravar() ? RETORNO_IMPRESSAO : padrao;
    }

    @Override
    public Boolean getConfirmarEnabled() {
        // Confirm stays possible on a closed document while billing is in progress; for example,
        // closed true and emFaturamento true gives enabled. Alter and delete below have no such
        // exception.
        if( super.getConfirmarEnabled() && getVendedorAutorizado() && (!getDocumentoFechado() || getEmFaturamento()) ) {
            return true;
        }
        return false;
    }

    @Override
    public Boolean getAlterarEnabled() {
        if( super.getAlterarEnabled() && getVendedorAutorizado() && !getDocumentoFechado() ) {
            return true;
        }
        return false;
    }

    @Override
    public Boolean getExcluirEnabled() {
        if( super.getExcluirEnabled() && getVendedorAutorizado() && !getDocumentoFechado() ) {
            return true;
        }
        return false;
    }

    protected abstract Boolean getImprimeAoGravar();

    @Override
    public abstract Boolean getDocumentoFechado();

    protected abstract void setDocumentoFechado(Boolean documentoFechado);

    protected boolean getVendedorAutorizado() {
        return getHelper().getVendedorAutorizado();
    }

    @Override
    protected void processaParaGravacao() {
        if( logger.isDebugEnabled() ) {
            logger.debug( "Entrando em processaParaGravacao()" );
        }
        // The saved closed state always equals emFaturamento, so it is true only on the finalizar
        // path.
        setDocumentoFechado( getEmFaturamento() );
        super.processaParaGravacao();
    }

    public Boolean getEmFaturamento() {
        return NullUtil.booleanNotNull( emFaturamento );
    }

    public void setEmFaturamento(Boolean pojoFaturado) {
        this.emFaturamento = pojoFaturado;
    }
}
