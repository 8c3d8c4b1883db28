/*
 * Backs the stock-transfer maintenance form. It fills in defaults on a new transfer, confirms the
 * origin side through the cadastro facade, and decides which buttons the screen shows. Work on
 * item rows goes to the master-detail item helper, which is given the current bean on every
 * access. Collaborators are injected through setters, and most getters throw
 * ConfigurationException while their dependency is unset. The exibirRelatorio flag is raised by
 * confirmation or printing, and the screen reads it back through getExibirRelatorio.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.facade.TransferenciaEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.view.helper.TransferenciaEstoqueFormHelper;
import com.ats.estoque.view.helper.TransferenciaItemMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import org.apache.log4j.Logger;

public class TransferenciaEstoqueFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends TransferenciaEstoque>
        extends AbstractFormHelper<Bean, Pojo> implements TransferenciaEstoqueFormHelper<Bean, Pojo>
{
    private static final Logger logger = Logger.getLogger(TransferenciaEstoqueFormHelperImpl.class);

    private AcessoService<Permissao> acessoService;

    private MessageService messageService;

    private Boolean exibirRelatorio;

    private TransferenciaItemMestreDetalheHelper<Bean, Pojo, TransferenciaEstoqueItem> transferenciaItemMestreDetalhe;

    private ParametroTransferenciaEstoque parametroTransferenciaEstoque;

    /**
     * Asks the facade to confirm the origin. Only on success does it mark the bean to return to
     * the screen and raise the report flag. Any exception, including ConfigurationException from
     * an unset dependency, is passed to the message service. It returns null in every case.
     */
    @Override
    public String confirmarOrigem()
    {
        if(logger.isInfoEnabled())
        {
            logger.info("Entrando em confirmarOrigem()");
        }

        try
        {
            getTransferenciaEstoqueCadastroFacade().confirmarOrigem(getPojo());
            getBean().setRetornarTela(true);
            exibirRelatorio();
        }
        catch(Exception e)
        {
            getMessageService().exception(e);
        }

        return null;
    }

    /**
     * Printing is offered only in "consulta" mode, on a transfer that is not CANCELADA, and when
     * the reprint parameter is set. getModo() must be non-null here because equals is called on
     * it.
     */
    public Boolean getBotaoImprimirVisivel()
    {
        String modo = getBean().getModo();
        StandardDialogoManutencaoBean bean = getBean();
        return modo.equals("consulta") && getPojo().getStatusTransferencia() != StatusTransferencia.CANCELADA && getParametroTransferenciaEstoque().getReimprTransf();
    }

    /**
     * Issuing the note needs "consulta" mode and a status that is neither CANCELADA nor ABERTA.
     * The logged-in branch must also equal the transfer's origin branch, so the destination branch
     * never sees the button.
     */
    public Boolean getBotaoEmitirNotaVisivel()
    {
        return "consulta".equals(getBean().getModo()) && (getPojo().getStatusTransferencia() != StatusTransferencia.CANCELADA &&
                getPojo().getStatusTransferencia() != StatusTransferencia.ABERTA && getAcessoService().getFilial().equals(getPojo().getFilialOrigem()));
    }

    /**
     * Sets the return flag first, then raises the report flag through exibirRelatorio.
     */
    public String imprimirTransferencia()
    {
        getBean().setRetornarTela(true);
        return exibirRelatorio();
    }

    public String exibirRelatorio()
    {
        setExibirRelatorio(true);
        return null;
    }

    /**
     * Returns true only when the item, its product and the product's serial flag are all present
     * and the flag is true. A null item or null product gives false.
     */
    public Boolean habilitaBotaSerie(TransferenciaEstoqueItem itemTransferencia)
    {
        if(itemTransferencia != null && itemTransferencia.getProduto() != null && itemTransferencia.getProduto().getUsaSerial())
            return true;
        return false;
    }

    /**
     * Sets only fields that are still null, so a loaded transfer keeps its stored date, branch,
     * status and user. A new one gets the access date, the current branch, status ABERTA and the
     * current user. The defaults are set before the item helper runs, and limpa clears any
     * half-edited item row last.
     */
    public void processaParaExibicao()
    {
        if(logger.isDebugEnabled())
        {
            logger.debug("Entrando em processaParaExibicao()");
        }

        Pojo pojo = getPojo();

        if(pojo.getDataTransferencia() == null)
        {
            pojo.setDataTransferencia(getAcessoService().getDataAcesso());
        }

        if(pojo.getFilialOrigem() == null)
        {
            pojo.setFilialOrigem(getAcessoService().getFilial());
        }

        if(pojo.getStatusTransferencia() == null)
        {
            pojo.setStatusTransferencia(StatusTransferencia.ABERTA);
        }

        if(pojo.getUsuarioOrigem() == null)
        {
            pojo.setUsuarioOrigem(getAcessoService().getUsuario());
        }

        getTransferenciaItemMestreDetalhe().processaParaExibicao();
        limpa();
    }

    public void processaParaGravacao()
    {
        getTransferenciaItemMestreDetalhe().processaParaGravacao();
    }

    /**
     * The facade signals refusal by throwing ValidationException. That exception is shown as a
     * message and turns into false, so the message appears each time the view reads this property.
     * Other exceptions propagate.
     */
    public boolean getPodeAlterar()
    {
        try
        {
            getTransferenciaEstoqueCadastroFacade().permiteAlterarOrigem(getPojo());
            return true;
        }
        catch(ValidationException e)
        {
            getMessageService().exception(e);
            return false;
        }
    }

    public boolean getPodeConsultar()
    {
        return true;
    }

    public boolean getPodeExcluir()
    {
        return true;
    }

    public boolean getPodeIncluir()
    {
        return true;
    }

    public void limpa()
    {
        getTransferenciaItemMestreDetalhe().limpa();
    }

    /**
     * Casts the generic bean facade. The configured facade must be a
     * TransferenciaEstoqueCadastroFacade, or this throws ClassCastException.
     */
    protected TransferenciaEstoqueCadastroFacade<Pojo> getTransferenciaEstoqueCadastroFacade()
    {
        return (TransferenciaEstoqueCadastroFacade<Pojo>) getBeanFacade();
    }

    /**
     * An unset flag reads as false and is stored, so the screen never receives null.
     */
    public Boolean getExibirRelatorio()
    {
        if(exibirRelatorio == null)
            exibirRelatorio = false;
        return exibirRelatorio;
    }

    public void setExibirRelatorio(Boolean exibirRelatorio)
    {
        this.exibirRelatorio = exibirRelatorio;
    }

    public AcessoService<Permissao> getAcessoService()
    {
        if(acessoService == null)
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService)
    {
        this.acessoService = acessoService;
    }

    public MessageService getMessageService()
    {
        if(messageService == null)
            throw new ConfigurationException("Serviço de mensagens não configurado.");
        return messageService;
    }

    public void setMessageService(MessageService messageService)
    {
        this.messageService = messageService;
    }

    /**
     * Rebinds the current bean on every call so the item helper always works against the bean this
     * form holds.
     */
    public TransferenciaItemMestreDetalheHelper<Bean, Pojo, TransferenciaEstoqueItem> getTransferenciaItemMestreDetalhe()
    {
        if(transferenciaItemMestreDetalhe == null)
            throw new ConfigurationException("TransferenciaItemMestreDetalhe não configurado.");
        transferenciaItemMestreDetalhe.setBean(getBean());
        return transferenciaItemMestreDetalhe;
    }

    public void setTransferenciaItemMestreDetalhe(TransferenciaItemMestreDetalheHelper<Bean, Pojo, TransferenciaEstoqueItem> transferenciaItemMestreDetalhe)
    {
        this.transferenciaItemMestreDetalhe = transferenciaItemMestreDetalhe;
    }

    public ParametroTransferenciaEstoque getParametroTransferenciaEstoque()
    {
        if(parametroTransferenciaEstoque == null)
        {
            throw new ConfigurationException("Serviço de parâmetros de transferência não informado.");
        }
        return parametroTransferenciaEstoque;
    }

    public void setParametroTransferenciaEstoque(ParametroTransferenciaEstoque parametroTransferenciaEstoque)
    {
        this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
    }
}
