/*
 * Backs a popup where the user picks a received purchase note to be returned against the note held
 * by the bean's pojo. Each time exibir opens the popup, limpa resets the filter to the current
 * month. filtrar then loads candidate notes for the logged-in branch, and selecionar checks the
 * chosen note against the pojo before storing it and hiding the popup. Collaborators are injected
 * through setters, and each getter throws ConfigurationException when its collaborator is unset,
 * so all of them must be wired before use. Errors from filtering and selection go to the message
 * service instead of propagating.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.documentofiscal.view.helper.PopupSelecaoNotaCompraDevolverHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pojo is the set-of-outgoing-notes decorator type that the bean carries; getPojo reads it through
 * an unchecked cast.
 */
public class PopupSelecaoNotaCompraDevolverHelperImpl<Pojo extends ConjuntoNotaSaidaDecorator> extends AbstractPopupHelper implements PopupSelecaoNotaCompraDevolverHelper {

    private SelecaoNotaCompraDevolverFilter filtro;
    private MessageService messageService;
    private DialogoBean bean;
    private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
    private AcessoService<Permissao> acessoService;

    /**
     * Stays null until filtrar runs, and limpa sets it back to null so a reopened popup shows no
     * stale results.
     */
    private Collection<NotaEntradaMercadoria> notas;

    @Override
    public void limpa() {
        filtro = new SelecaoNotaCompraDevolverFilter();
        filtro.setPeriodo(PeriodoUtil.mes());

        this.notas = null;
    }

    @Override
    public String exibir() {
        // Reset runs before the parent shows the popup, so every opening starts with a fresh month
        // filter and an empty list.
        limpa();
        return super.exibir();
    }

    @Override
    public String cancelar() {
        return ocultar();
    }

    /**
     * Every exception below, validation included, is caught and sent to the message service, so a
     * rejected note leaves the pojo unchanged and the popup open.
     */
    public void selecionar(DocumentoFiscal notaSelecionada) {
        try {
            if (notaSelecionada == null) {
                throw new ValidationException("É obrigatório selecionar uma nota para devolver.");
            }

            // The document check runs only when both people are set; if either is missing it is
            // skipped. Formatting is removed first, so the same number written with and without
            // punctuation compares equal.
            if ((getPojo().getPessoa() != null) && (notaSelecionada.getPessoa() != null)) {
                PessoaDecorator pesNotaEmi = decora(getPojo().getPessoa());
                PessoaDecorator pesNotaDev = decora(notaSelecionada.getPessoa());
                if (!CNPJCPFUtil.removeFormatacao(pesNotaEmi.getCpfCnpj()).equals(CNPJCPFUtil.removeFormatacao(pesNotaDev.getCpfCnpj()))) {
                    throw new ValidationException("A nota selecionada não é do cliente da nota de devolução. Favor verificar o CNPJ do cliente com o CNPJ do fornecedor da nota selecionada.");
                }
            }

            // Item validation runs before setNotaAdevolver, so a note that fails it is never
            // stored on the pojo.
            validaItensNota(notaSelecionada);

            getPojo().setNotaAdevolver(notaSelecionada);
            ocultar();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
    }

    /**
     * Collects the item ids of the selected note, then requires every item of the pojo to be among
     * them. For example, with pojo items 5 and 7 and a note holding only item 5, one error names
     * item 7. A selected note that is not a NotaEntradaMercadoria leaves the id list empty, so any
     * pojo item fails, while a pojo with no items passes. All errors are gathered and handed over
     * together.
     */
    private void validaItensNota(DocumentoFiscal notaSelecionada) {
        List<Long> idsItensNotaAdevolver = new ArrayList<>();

        //Load nota
        if (notaSelecionada instanceof NotaEntradaMercadoria) {
            // Reloads the note through the BO and reads the items from that result instead of from
            // the instance passed in.
            NotaEntradaMercadoria nota = getNotaEntradaMercadoriaBO().busca((NotaEntradaMercadoria) notaSelecionada);

            for (ItemNota itemNota : NullUtil.collectionNotNull(nota.getItens())) {
                idsItensNotaAdevolver.add(itemNota.getItem().getId());
            }
        }

        ListaMensagens msg = new ListaMensagens();
        // A null item list on the pojo counts as empty, which adds no errors.
        for (ItemNota itemNota : NullUtil.listNotNull(getPojo().getItens())) {
            if (!idsItensNotaAdevolver.contains(itemNota.getItem().getId())) {
                msg.adicionarErro("O item " + itemNota.getItem().getCodigo() + " - " + itemNota.getItem().getDescricao() + " não existe na nota fiscal selecionada para devolver.");
            }
        }
        ValidationUtil.trataMensagens(msg);
    }

    public void filtrar() {
        try {
            // The branch always comes from the access service and overwrites any branch already on
            // the filter.
            getFiltro().setFilial(getAcessoService().getFilial());
            setNotas(getNotaEntradaMercadoriaBO().buscaNotas(getFiltro()));
            // The list is stored before this check, so an empty result still replaces the previous
            // list.
            if (NullUtil.isEmpty(getNotas())) {
                throw new ValidationException("Não existem notas com os filtros informados.");
            }

        } catch (Exception e) {
            getMessageService().exception(e);
        }
    }

    protected Pojo getPojo() {
        // Unchecked cast: the bean must be a PojoBean whose pojo matches Pojo, or the cast or a
        // later use fails.
        PojoBean<Pojo> pojoBean = (PojoBean<Pojo>) getBean();
        return pojoBean.getPojo();
    }

    public Collection<NotaEntradaMercadoria> getNotas() {
        return notas;
    }

    public void setNotas(Collection<NotaEntradaMercadoria> notas) {
        this.notas = notas;
    }

    /**
     * Casts the factory's result to whatever wrapper type the caller assigns it to, here
     * PessoaDecorator; a mismatch fails only at that assignment.
     */
    private <T, W extends Wrapper<?>> W decora(T t) {
        return (W) getDecoratorFactory().decora(t);
    }

    public SelecaoNotaCompraDevolverFilter getFiltro() {
        // Unset until limpa, exibir or setFiltro runs, so filtering earlier raises this
        // configuration error.
        if (filtro == null) {
            throw new ConfigurationException("Filtro não configurado.");
        }
        return filtro;
    }

    public void setFiltro(SelecaoNotaCompraDevolverFilter filtro) {
        this.filtro = filtro;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    /**
     * @return the bean
     */
    public DialogoBean getBean() {
        if (bean == null) {
            throw new ConfigurationException("Bean não configurado.");
        }
        return bean;
    }

    @Override
    public void setBean(DialogoBean bean) {
        this.bean = bean;
    }

    /**
     * @return the notaEntradaMercadoriaBO
     */
    public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
        if (notaEntradaMercadoriaBO == null) {
            throw new ConfigurationException("BO de nota não configurado.");
        }
        return notaEntradaMercadoriaBO;
    }

    /**
     * @param notaEntradaMercadoriaBO the notaEntradaMercadoriaBO to set
     */
    public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
        this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return decoratorFactory;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
