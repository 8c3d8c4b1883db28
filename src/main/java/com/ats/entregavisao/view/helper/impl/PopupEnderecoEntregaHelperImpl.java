/*
 * Backs a popup that edits the delivery address and delivery reference shared by a set of order
 * items. exibir clears state, takes the items, loads the first item's address and reference into
 * the form, and aligns the city filter. salvar validates, writes the edited address and reference
 * back onto every item, and closes. endereco holds the stored address as a baseline, and
 * enderecoPopup is the one the form edits. Comparing the two decides whether the address is sent
 * as a new record or as the existing one.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.ReferenciaEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.entregavisao.view.helper.PopupEnderecoEntregaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PopupEnderecoEntregaHelperImpl extends AbstractPopupHelper implements PopupEnderecoEntregaHelper {

    private static final Logger logger = Logger.getLogger(PopupEnderecoEntregaHelperImpl.class);

    /**
     * Address bound to the form; the lazy getter creates an empty Endereco whenever this is null.
     */
    private Endereco enderecoPopup;
    /**
     * Stored address loaded in preencheEnderecoPopup, kept as the baseline that
     * verificaEnderecoAlterado compares against.
     */
    private Endereco endereco;
    private ReferenciaEntrega referenciaEntregaPopup;
    private List<PedidoEntregaItemAux> itensSelecionados;
    private List<PedidoEntregaItemAux> itens;
    /**
     * Set from exibir and cleared in limpa; processaReferenciaEntrega counts from its own local
     * variable instead of reading this field.
     */
    private Long ultimoIdReferenciaEntrega;

    private FiltragemCidadeBean filtragemCidade;
    private SelecaoEnderecoHelper selecaoEnderecoHelper;

    private MessageService messageService;

    private PessoaBO<Pessoa> pessoaBO;

    private EnderecoBO<Endereco> enderecoBO;

    /**
     * Resets the form state, and both exibir and ocultar rely on it so a reopened popup never
     * shows the previous items. The reference is set to null, so the next
     * getReferenciaEntregaPopup call creates a fresh one.
     */
    @Override
    public void limpa() {
        // Limpa o endereco
        setEnderecoPopup(new Endereco());
        itens = new ArrayList<PedidoEntregaItemAux>();
        itensSelecionados = new ArrayList<PedidoEntregaItemAux>();

        // Limpa a Referencia de Entrega
        setReferenciaEntregaPopup(null);
        setUltimoIdReferenciaEntrega(null);
    }

    @Override
    public String ocultar() {
        // Clearing before the superclass hides the popup drops the item list, so a later salvar
        // cannot reach items from a closed session.
        limpa();
        return super.ocultar();
    }

    /**
     * The steps run in order: validation can throw before any item is touched, and on any
     * exception the message service reports it and ocultar is skipped, so the popup stays open
     * with the user's input.
     */
    @Override
    public void salvar() {
        try {
            // Valida o endereco informado
            validaEnderecoEntrega();

            // Atribui o Endereço nos itens do Pedido
            processaEnderecoInformado();

            // Cria a referencia de entrega e atribui aos itens do pedido;
            processaReferenciaEntrega();

            ocultar();
        } catch (Exception e) {
            this.getMessageService().exception(e);
        }
    }

    /**
     * limpa runs first so state from an earlier opening never leaks in. The items must be set
     * before the two preenche calls, which read the first item.
     */
    @Override
    public String exibir(List<PedidoEntregaItemAux> itens, final Long ultimoIdReferenciaEntrega) {
        limpa();

        setItens(itens);
        setUltimoIdReferenciaEntrega(ultimoIdReferenciaEntrega);

        // Preenche o endereço no formulário
        preencheEnderecoPopup();

        // Preenche a referencia de entrega no formulário
        preencheReferenciaPopup();

        preparaEndereco();

        return super.exibir();
    }

    /**
     * All items receive the same enderecoPopup instance, not one object per item. When the edited
     * address differs from the loaded baseline, id and version are cleared so the address is
     * handled as a new record and the stored one is left as it was.
     */
    protected void processaEnderecoInformado() {
        // Atribui o Endereço nos itens do Pedido
        if (!NullUtil.isEmpty(getItens()) && getEnderecoPopup() != null) {
            Boolean isAlterado = verificaEnderecoAlterado();

            if (NullUtil.booleanNotNull(isAlterado)) {
                getEnderecoPopup().setId(null);
                getEnderecoPopup().setVersion(null);
            }

            for (PedidoEntregaItemAux itemAux : getItens()) {
                if (itemAux.getPedidoEntregaItem() != null) {
                    itemAux.getPedidoEntregaItem().setEnderecoEntrega(this.getEnderecoPopup());
                }
            }
        }
    }

    /**
     * Each item with a PedidoEntregaItem takes the single shared ref. While its id is null or not
     * positive, the local counter starts at the last id passed to exibir and drops by one per item
     * before being written to ref.id. For example, from 0 with two items ref.id becomes -1 and then
     * -2, and both items hold that same object. A positive id instead copies only the referencia
     * text onto the item's existing ReferenciaEntrega.
     */
    private void processaReferenciaEntrega() {
        // Atribui a Referencia de Entrega nos itens do Pedido
        if (!NullUtil.isEmpty(getItens()) && getReferenciaEntregaPopup() != null) {
            Long ultimoIdReferenciaEntrega = NullUtil.longNotNull(getUltimoIdReferenciaEntrega());

            ReferenciaEntrega ref = this.getReferenciaEntregaPopup();

            for (PedidoEntregaItemAux itemAux : NullUtil.listNotNull(getItens())) {
                PedidoEntregaItem pedidoEntregaItem = itemAux.getPedidoEntregaItem();

                if (pedidoEntregaItem != null) {
                    if (NullUtil.longNotNull(ref.getId()) <= 0L) {
                        ultimoIdReferenciaEntrega = ultimoIdReferenciaEntrega - 1L;
                        ref.setId(ultimoIdReferenciaEntrega);

                        itemAux.getPedidoEntregaItem().setReferenciaEntrega(ref);
                    } else {
                        if (pedidoEntregaItem.getReferenciaEntrega() == null) {
                            pedidoEntregaItem.setReferenciaEntrega(
                                    CollectionUtil.primeiro(getItens()).getPedidoEntregaItem().getReferenciaEntrega());
                        }
                        itemAux.getPedidoEntregaItem().getReferenciaEntrega().setReferencia(ref.getReferencia());
                    }
                }
            }
        }
    }

    /**
     * Returns false when there is no baseline, so an address typed from scratch keeps whatever id
     * it has. Cidade and Cep count as changed only when both sides are non-null and not equal. The
     * string fields are run through NullUtil.stringNotNull on both sides before equals. The first
     * difference found returns true.
     */
    private Boolean verificaEnderecoAlterado() {
        if (getEndereco() != null && this.getEnderecoPopup() != null) {
            if (this.getEnderecoPopup().getCidade() != null
                    && getEndereco().getCidade() != null
                    && !this.getEnderecoPopup().getCidade().equals(getEndereco().getCidade())) {
                return true;
            }

            if (this.getEnderecoPopup().getCep() != null
                    && getEndereco().getCep() != null
                    && !this.getEnderecoPopup().getCep().equals(getEndereco().getCep())) {
                return true;
            }

            if (!NullUtil.stringNotNull(this.getEnderecoPopup().getLogradouro())
                    .equals(NullUtil.stringNotNull(getEndereco().getLogradouro()))) {
                return true;
            }

            if (!NullUtil.stringNotNull(this.getEnderecoPopup().getBairro())
                    .equals(NullUtil.stringNotNull(getEndereco().getBairro()))) {
                return true;
            }

            if (!NullUtil.stringNotNull(this.getEnderecoPopup().getComplemento())
                    .equals(NullUtil.stringNotNull(getEndereco().getComplemento()))) {
                return true;
            }

            if (!NullUtil.stringNotNull(this.getEnderecoPopup().getNumero())
                    .equals(NullUtil.stringNotNull(getEndereco().getNumero()))) {
                return true;
            }

            if (!NullUtil.stringNotNull(this.getEnderecoPopup().getTipo())
                    .equals(NullUtil.stringNotNull(getEndereco().getTipo()))) {
                return true;
            }

            return false;
        } else {
            return false;
        }

    }

    /**
     * The first check calls valida() at once, so a missing address stops here before the other
     * rules are added. País and UF are read from the city selection, and getSelecaoEnderecoHelper
     * first pushes enderecoPopup into that helper. PessoaBO then applies its own address rules to
     * the same ValidationDSL.
     */
    protected void validaEnderecoEntrega() {
        final ValidationDSL validationDSL = new ValidationDSL();

        validationDSL.verdadeiro("Não foi informado nenhum endereço de entrega.", getEnderecoPopup() != null).valida();

        validationDSL.naoVazio("País", getSelecaoEnderecoHelper().getSelecaoCidade().getPais())
                .naoVazio("UF", getSelecaoEnderecoHelper().getSelecaoCidade().getEstado());

        getPessoaBO().validaEnderecoPessoa(validationDSL, getEnderecoPopup());
    }

    /**
     * Only the first item's address is loaded, on the basis that all the items share one. An
     * address with no id is looked up by its fields, and a stored match replaces it when one
     * exists. An address with an id is reloaded through busca.
     */
    private void preencheEnderecoPopup() {
        PedidoEntregaItem item = !NullUtil.isEmpty(getItens())
                ? CollectionUtil.primeiro(getItens()).getPedidoEntregaItem()
                : null;

        Endereco enderecoItem = item != null ? item.getEnderecoEntrega() : null;

        if (enderecoItem != null) {
            if (enderecoItem.getId() == null) {
                // Runs before the lookup because buscaEndereco reads the address's cidade and cep.
                inicializaEnderecoEntrega(enderecoItem);

                Endereco enderecoBanco = getEnderecoBO().buscaEndereco(enderecoItem.getCidade(), enderecoItem.getCep(),
                        enderecoItem.getBairro(), enderecoItem.getLogradouro(), enderecoItem.getNumero(),
                        enderecoItem.getTipo(), enderecoItem.getComplemento());

                enderecoItem = enderecoBanco == null ? enderecoItem : enderecoBanco;
            } else {
                enderecoItem = getEnderecoBO().busca(enderecoItem);
            }

            // Runs again because the result of busca or buscaEndereco may be a different object
            // from the one initialised above.
            inicializaEnderecoEntrega(enderecoItem);

            setEndereco(enderecoItem);
            // The form gets the object returned by ClassUtil.copiaObjeto, while endereco stays as
            // the baseline used to detect edits at save time.
            setEnderecoPopup(ClassUtil.copiaObjeto(getEndereco()));
        }
    }

    private void preencheReferenciaPopup() {
        PedidoEntregaItem item = !NullUtil.isEmpty(getItens())
                ? CollectionUtil.primeiro(getItens()).getPedidoEntregaItem()
                : null;

        ReferenciaEntrega referencia = item != null && item.getReferenciaEntrega() != null
                ? ClassUtil.copiaObjeto(item.getReferenciaEntrega())
                : null;

        // May set null, for example when there are no items; the lazy getter then supplies an
        // empty ReferenciaEntrega, whose null id makes processaReferenciaEntrega assign a negative
        // id.
        setReferenciaEntregaPopup(referencia);
    }

    private void inicializaEnderecoEntrega(Endereco enderecoItem) {
        PersistentUtil.inicializa(enderecoItem);
        PersistentUtil.inicializa(enderecoItem.getCidade());
        PersistentUtil.inicializa(enderecoItem.getCep());
    }

    /**
     * Points the city filter at the address's city so the city picker opens on it. Any failure,
     * such as a missing FiltragemCidadeBean, is only logged and does not stop exibir.
     */
    private void preparaEndereco() {
        try {
            if (this.getEnderecoPopup() == null) {
                Endereco endereco = new Endereco();

                this.getFiltragemCidade().setCidade(endereco.getCidade());
                this.setEnderecoPopup(endereco);
            } else {
                this.getFiltragemCidade().setCidade(this.getEnderecoPopup().getCidade());
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Never returns null, because a missing value is replaced by a stored empty Endereco.
     */
    public Endereco getEnderecoPopup() {
        if (this.enderecoPopup == null) {
            this.enderecoPopup = new Endereco();
        }
        return this.enderecoPopup;
    }

    public void setEnderecoPopup(Endereco enderecoPopup) {
        this.enderecoPopup = enderecoPopup;
    }

    public Long getUltimoIdReferenciaEntrega() {
        return ultimoIdReferenciaEntrega;
    }

    public void setUltimoIdReferenciaEntrega(Long ultimoIdReferenciaEntrega) {
        this.ultimoIdReferenciaEntrega = ultimoIdReferenciaEntrega;
    }

    public ReferenciaEntrega getReferenciaEntregaPopup() {
        if (this.referenciaEntregaPopup == null) {
            this.referenciaEntregaPopup = new ReferenciaEntrega();
        }
        return this.referenciaEntregaPopup;
    }

    public void setReferenciaEntregaPopup(ReferenciaEntrega referenciaEntregaPopup) {
        this.referenciaEntregaPopup = referenciaEntregaPopup;
    }

    public List<PedidoEntregaItemAux> getItensSelecionados() {
        return this.itensSelecionados;
    }

    @Override
    public void setItensSelecionados(List<PedidoEntregaItemAux> itensSelecionados) {
        this.itensSelecionados = itensSelecionados;
    }

    /**
     * Fails fast when no helper has been injected. Every call also sets the current enderecoPopup
     * on the helper, so the helper always sees the address instance the form is editing.
     */
    public SelecaoEnderecoHelper getSelecaoEnderecoHelper() {
        if (this.selecaoEnderecoHelper == null) {
            throw new ConfigurationException("O helper de endereços não foi configurado corretamente!");
        }
        this.selecaoEnderecoHelper.setEndereco(getEnderecoPopup());

        return this.selecaoEnderecoHelper;
    }

    public void setSelecaoEnderecoHelper(SelecaoEnderecoHelper selecaoEnderecoHelper) {
        this.selecaoEnderecoHelper = selecaoEnderecoHelper;
    }

    /**
     * The injected collaborators follow the same pattern: their getters throw
     * ConfigurationException instead of returning null, so a wiring error surfaces where it is
     * used.
     */
    public FiltragemCidadeBean getFiltragemCidade() {
        if (this.filtragemCidade == null) {
            throw new ConfigurationException("Filtragem de cidade não configurado corretamente.");
        }

        return filtragemCidade;
    }

    public void setFiltragemCidade(FiltragemCidadeBean filtragemCidade) {
        this.filtragemCidade = filtragemCidade;
    }

    public List<PedidoEntregaItemAux> getItens() {
        return itens;
    }

    public void setItens(List<PedidoEntregaItemAux> itens) {
        this.itens = itens;
    }

    public MessageService getMessageService() {
        if (this.messageService == null) {
            throw new ConfigurationException("MessageService não informado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public PessoaBO<Pessoa> getPessoaBO() {
        if (this.pessoaBO == null) {
            throw new ConfigurationException("BO de pessoa não informado.");
        }
        return pessoaBO;
    }

    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public EnderecoBO<Endereco> getEnderecoBO() {
        if (this.enderecoBO == null) {
            throw new ConfigurationException("BO de pessoa não informado.");
        }
        return enderecoBO;
    }

    public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
        this.enderecoBO = enderecoBO;
    }

}
