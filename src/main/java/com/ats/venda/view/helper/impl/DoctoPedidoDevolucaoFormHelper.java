/*
 * Backs the maintenance form for a return-order document (DoctoPedidoDevolucao). It tells the page
 * which fields to show, enable or require, reading each rule from the injected
 * PedidoConfigurationService together with the bean's mode and dadosEnabled flag. The getter for
 * the blocked state, getBloqueiaAlteracaoPagPedidoChequeReceberLiberado, is checked first by most
 * of the "Disabled" getters, so a released cheque-receivable release locks those fields whatever
 * the configuration says. Some getters change the pojo while the page is being rendered: the
 * default salesperson, the walk-in customer and the observation holder. Services come in through
 * setters, and their getters throw ConfigurationException when one is missing.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.TableFormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.facade.DoctoPedidoDevolucaoCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.bean.PedidoDialogoManutencaoBean;

public class DoctoPedidoDevolucaoFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends DoctoPedidoDevolucao>
        extends AbstractFormHelper<Bean, Pojo> {

    /**
     * Item-table helper injected by setter; its getter rebinds it to this helper's current bean on
     * every call.
     */
    private TableFormHelper<Bean, Pojo, PedidoItem> pedidoItemHelper;
    private PedidoConfigurationService<PedidoConfiguration> configuration;
    private HttpParameterService parameterService;
    private SimpleLookupFacade<Vendedor> vendedorLookup;
    private MessageService messageService;
    private AcessoService<Permissao> acessoService;
    private ClienteBO<Cliente> clienteBO;

    /**
     * Set after the first default-salesperson lookup, even when that lookup found nothing, so the
     * parameter is read and looked up at most once per helper instance.
     */
    private boolean buscouVendedorDefault;
    private Vendedor vendedorDefault;

    @Override
    public void processaParaExibicao() {
        // percorre as coleções para que sejam carregadas antes da exibição
        if (this.getPojo().getItens() != null) {
            for (final PedidoItem pi : this.getPojo().getItens()) {
                // Reading the code of each item's referenced item makes it load before display, so
                // every PedidoItem here needs a non-null item.
                pi.getItem().getCodigo();
            }
        }
        if (this.getPojo().getRelacoesEstoque() != null) {
            this.getPojo().getRelacoesEstoque().iterator();
        }
        // When the document has no person and the configuration turns on the walk-in default, the
        // configured walk-in customer is assigned, so the pojo itself changes during display.
        if ((this.getPojo().getPessoa() == null) && this.getConfiguration().getVendedorCliente().getDefaultAvulso()) {
            this.getPojo().setPessoa(this.getConfiguration().getVendedorCliente().getClienteAvulso());
        }
    }

    @Override
    public void processaParaGravacao() {
    }

    /**
     * Reading the salesperson also fills it in: if the pojo has none and a default exists, the
     * default is stored on the pojo before being returned.
     */
    public Vendedor getVendedor() {
        if (this.getPojo().getVendedor() == null) {
            final Vendedor vendedor = this.getVendedorDefault();
            if (vendedor != null) {
                this.getPojo().setVendedor(vendedor);
            }
        }
        return this.getPojo().getVendedor();
    }

    /**
     * The bean must be a PedidoDialogoManutencaoBean, because the same salesperson is also pushed
     * to it as the main salesperson.
     */
    public void setVendedor(final Vendedor vendedor) {
        this.getPojo().setVendedor(vendedor);
        ((PedidoDialogoManutencaoBean) this.getBean()).setVendedorPrincipal(vendedor);
    }

    /**
     * The default comes from the "vendedorDefault" request parameter. An empty or missing code
     * leaves it null, and null is cached just like a found value.
     */
    public Vendedor getVendedorDefault() {
        if (!this.buscouVendedorDefault) {
            final String codigo = this.getParameterService().getParameter("vendedorDefault");
            if (!NullUtil.isEmpty(codigo)) {
                this.vendedorDefault = this.getVendedorLookup().lookupPorChave(codigo);
            }
            this.buscouVendedorDefault = true;
        }
        return this.vendedorDefault;
    }

    public String getObservacao() {
        if (this.getPojo().getObservacao() == null) {
            return null;
        }
        return this.getPojo().getObservacao().getObservacao();
    }

    /**
     * A holder object is created only for non-empty text. Empty text on a document without one
     * creates nothing, while on an existing holder it overwrites the stored text.
     */
    public void setObservacao(final String observacao) {
        if (!NullUtil.isEmpty(observacao) && (this.getPojo().getObservacao() == null)) {
            this.getPojo().setObservacao(new ObservacaoPedidoDevolucao());
        }
        if (this.getPojo().getObservacao() != null) {
            this.getPojo().getObservacao().setObservacao(observacao);
        }
    }

    /**
     * Unchecked cast of the bean facade, so the configured facade must be a
     * DoctoPedidoDevolucaoCadastroFacade.
     */
    protected DoctoPedidoDevolucaoCadastroFacade<Pojo> getPedidoFacade() {
        return (DoctoPedidoDevolucaoCadastroFacade<Pojo>) this.getBeanFacade();
    }

    public Boolean getHabilitaOperacaoVenda() {
        if (this.getDadosEnabled() && this.getExibeOperacaoVenda()) {
            return true;
        }
        return false;
    }

    public Boolean getOperacaoVendaDisabled() {
        Boolean retorno;
        // The blocked state wins; otherwise the field is disabled exactly when operacao venda is
        // not enabled, meaning data editing is off or the configuration hides it.
        if (this.getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !this.getHabilitaOperacaoVenda();
        }
        return retorno;

    }

    public Boolean getExibeOperacaoVenda() {
        return this.getConfiguration().getGeral().getHabilitaOperacaoVenda();
    }

    public Boolean getExibeCodigoPedidoCliente() {
        boolean retorno;
        // Hidden while blocked. Otherwise any option except NUNCA (for example SEMPRE or OPCIONAL)
        // shows the customer order code.
        if (this.getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = false;
        } else {
            final NuncaSempreOpcional opcao = this.getConfiguration().getGeral().getSolicitaPedidoCliente();
            retorno = !NuncaSempreOpcional.NUNCA.equals(opcao);
        }
        return retorno;
    }

    public Boolean getDataEntregaDisabled() {
        // True, meaning disabled, when blocked or when the bean has data editing off.
        return this.getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    public Boolean getCodigoPedidoClienteObrigatorio() {
        // equals is called on the configured value, so that setting must not be null here. Only
        // SEMPRE makes the code mandatory.
        if (this.getConfiguration().getGeral().getSolicitaPedidoCliente().equals(NuncaSempreOpcional.SEMPRE)) {
            return true;
        }
        return false;
    }

    public Boolean getExibeVendedor() {
        Boolean pedirVendedorPrincipal = true;
        final NuncaSempreOpcionalUsuario status = this.getConfiguration().getVendedorCliente().getPedirVendedorAoEntrar();
        // A null setting counts as "show"; only NUNCA hides the salesperson.
        if ((status != null) && status.equals(NuncaSempreOpcionalUsuario.NUNCA)) {
            pedirVendedorPrincipal = false;
        }
        return pedirVendedorPrincipal;

    }

    public Boolean getHabilitaVendedor() {
        Boolean retorno = false;
        final NuncaSempreOpcionalUsuario status = this.getConfiguration().getVendedorCliente().getPedirVendedorAoEntrar();
        // A null or NUNCA setting leaves it disabled. SEMPRE and OPCIONAL enable it directly, and
        // USUARIO defers to validaVendedorUsuario.
        if ((status != null) && !status.equals(NuncaSempreOpcionalUsuario.NUNCA)) {
            if (status.equals(NuncaSempreOpcionalUsuario.SEMPRE)) {
                retorno = true;
            }
            if (status.equals(NuncaSempreOpcionalUsuario.USUARIO)) {
                if (this.validaVendedorUsuario(status)) {
                    retorno = true;
                }
            }
            if (status.equals(NuncaSempreOpcionalUsuario.OPCIONAL)) {
                retorno = true;
            }
        }
        return retorno;
    }

    private Boolean validaVendedorUsuario(final NuncaSempreOpcionalUsuario tipoUsuario) {
        Boolean retorno = false;
        if (this.getAcessoService().getUsuario().getVendedor() == null) {
            retorno = false;
        }
        return retorno;
    }

    private Boolean validaVendedorOpcional(final NuncaSempreOpcionalUsuario tipoUsuario) {
        Boolean retorno = false;
        if (this.getAcessoService().getUsuario().getVendedor() == null) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Cached authorization result: null means not yet computed. Once set it is never recomputed,
     * so facade messages are listed only on the first call.
     */
    private Boolean vendedorAutorizado;

    public Boolean getVendedorAutorizado() {
        if (this.vendedorAutorizado == null) {
            // Only in USUARIO mode does the facade validate the pojo's salesperson; any message
            // makes the result false and is shown to the user. Every other mode authorizes
            // directly.
            if (NuncaSempreOpcionalUsuario.USUARIO.equals(this.getConfiguration().getVendedorCliente().getPedirVendedorAoEntrar())) {
                final ListaMensagens msg = new ListaMensagens();
                this.getPedidoFacade().validaVendedorPedido(this.getPojo(), msg);
                if (msg.contemMensagens()) {
                    this.getMessageService().lista(msg);
                    this.vendedorAutorizado = false;
                } else {
                    this.vendedorAutorizado = true;
                }
            } else {
                this.vendedorAutorizado = true;
            }
        }
        return this.vendedorAutorizado;
    }

    public Boolean getNumeroPedidoClienteDisabled() {
        return this.getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    public Boolean getHabilitaComissaoVendedor() {
        final OcultaExibeAltera opcao = this.getConfiguration().getVendedorCliente().getComissaoVendedorPrincipal();
        // Commission is editable only with data editing on and the setting ALTERA; it is shown
        // (getExibeComissaoVendedor) for any setting except OCULTA.
        if (this.getDadosEnabled() && OcultaExibeAltera.ALTERA.equals(opcao)) {
            return true;
        }
        return false;
    }

    public Boolean getComissaoVendedorDisabled() {
        return this.getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado();
    }

    public Boolean getExibeComissaoVendedor() {
        final OcultaExibeAltera opcao = this.getConfiguration().getVendedorCliente().getComissaoVendedorPrincipal();
        return !OcultaExibeAltera.OCULTA.equals(opcao);
    }

    public Boolean getHabilitaPessoa() {
        if (this.getDadosEnabled() && this.getConfiguration().getVendedorCliente().getInformaCliente()) {
            return true;
        }
        return false;
    }

    public Boolean getHabilitaDataPedido() {
        if (this.getDadosEnabled() && this.getConfiguration().getGeral().getPermiteAlterarData()) {
            return true;
        }
        return false;
    }

    public Boolean getDataPedidoDisabled() {
        Boolean retorno;
        // Same pattern as the other disabled getters: blocked means disabled, otherwise it is the
        // inverse of getHabilitaDataPedido.
        if (this.getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !this.getHabilitaDataPedido();
        }
        return retorno;
    }

    public Boolean getExibeValorUnitarioItemEdit() {
        // The three price-widget getters split AlteraPrecoItem between them. PARA_MAIOR shows the
        // edit field and the combo, SEMPRE only the edit field, TABELA the combo and the label,
        // NUNCA only the label.
        final AlteraPrecoItem opcao = this.getConfiguration().getProdutoEstoque().getAlteraPrecoItem();
        if (AlteraPrecoItem.PARA_MAIOR.equals(opcao) || AlteraPrecoItem.SEMPRE.equals(opcao)) {
            return true;
        }
        return false;
    }

    public Boolean getExibeValorUnitarioItemCombo() {
        final AlteraPrecoItem opcao = this.getConfiguration().getProdutoEstoque().getAlteraPrecoItem();
        if (AlteraPrecoItem.PARA_MAIOR.equals(opcao) || AlteraPrecoItem.TABELA.equals(opcao)) {
            return true;
        }
        return false;
    }

    public Boolean getExibeValorUnitarioItemLabel() {
        final AlteraPrecoItem opcao = this.getConfiguration().getProdutoEstoque().getAlteraPrecoItem();
        if (AlteraPrecoItem.TABELA.equals(opcao) || AlteraPrecoItem.NUNCA.equals(opcao)) {
            return true;
        }
        return false;
    }

    public Boolean getExibeObservacao() {
        return this.getConfiguration().getGeral().getInformaObservacaoAoFinal();
    }

    public Boolean getExibeObservacaoItem() {
        return this.getConfiguration().getProdutoEstoque().getPermiteObservacaoItens();
    }

    public Boolean getExibeDescricaoAvulsaItem() {
        return this.getConfiguration().getProdutoEstoque().getPermiteDescricaoAvulsa();
    }

    public Boolean getExibeTransportadora() {
        return this.getConfiguration().getGeral().getSolicitaTransportadora();
    }

    /**
     * Despite the name, true means disabled: blocked, or the bean has data editing off.
     */
    protected Boolean getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado() {
        boolean retorno;
        if (this.getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !this.getDadosEnabled();
        }
        return retorno;
    }

    public Boolean getExibeSegundoCliente() {
        return this.getConfiguration().getVendedorCliente().getSolicitaSegundoCliente();
    }

    public Boolean getSegundoClienteDisabled() {
        // Same result as getDadosEnabledBloqueioAlteracaoPagPedidoChequeReceberLiberado, written
        // inline.
        boolean retorno;
        if (this.getBloqueiaAlteracaoPagPedidoChequeReceberLiberado()) {
            retorno = true;
        } else {
            retorno = !this.getDadosEnabled();
        }
        return retorno;
    }

    public Boolean getExibeDataEntregaItens() {
        // Item-level delivery dates are shown only for NOS_ITENS; any other option, or null, gives
        // false.
        if (this.getConfiguration().getGeral().getSolicitarDataEntrega() == PedidoSolicitacaoDataEntrega.NOS_ITENS) {
            return true;
        }
        return false;
    }

    public Boolean getPedeConfirmacaoItem() {
        return false;
    }

    /*
     * Bloqueia a alteracao quando o pedido, em modo de alteracao, nao esta faturado
     * e possui uma liberacao vinculada que esteja liberada.
     */
    public boolean getBloqueiaAlteracaoPagPedidoChequeReceberLiberado() {
        // Checked in order, so a null pojo short-circuits before any pojo access. An OrdemServico
        // instance is never blocked, and the release check runs last.
        if (((this.getPojo() != null) && this.isModoAlteracao()) && !this.isOrdemServico() && !NullUtil.booleanNotNull(this.getPojo().getFaturado())
                && this.contemLiberacaoPagPedidoChequeReceberLiberada(this.getPojo())) {
            return true;
        }

        return false;
    }

    protected boolean isModoAlteracao() {
        // The mode goes through NullUtil.stringNotNull and is compared to "alteracao" ignoring
        // case.
        return NullUtil.stringNotNull(this.getBean().getModo()).equalsIgnoreCase("alteracao");
    }

    protected boolean isOrdemServico() {
        if ((this.getPojo() != null) && (this.getPojo() instanceof OrdemServico)) {
            return true;
        }
        return false;
    }

    protected boolean contemLiberacaoPagPedidoChequeReceberLiberada(final Pojo pojo) {
        // liberacaoValida runs first, so isLiberado only receives a release that is non-null and
        // has a status.
        if ((pojo != null) && this.liberacaoValida(pojo.getLiberacaoPagChequeReceber()) && this.isLiberado(pojo.getLiberacaoPagChequeReceber())) {
            return true;
        }
        return false;
    }

    private boolean isLiberado(Liberacao lib) {
        // The release goes through PersistentUtil.deproxy before its status is read.
        lib = PersistentUtil.deproxy(lib, Liberacao.class);
        return this.isLiberado(lib.getStatus());
    }

    private boolean isLiberado(final StatusLiberacao status) {
        // Only LIBERADA counts as released; any other status leaves the document editable.
        if (status == StatusLiberacao.LIBERADA) {
            return true;
        }
        return false;
    }

    private boolean liberacaoValida(final Liberacao lib) {
        if ((lib != null) && (lib.getStatus() != null)) {
            return true;
        }
        return false;
    }

    protected Boolean getDadosEnabled() {
        return this.getBean().getDadosEnabled();
    }

    public TableFormHelper<Bean, Pojo, PedidoItem> getPedidoItemHelper() {
        // Rebinding the bean on every call keeps the item helper tied to the bean this helper
        // currently serves.
        if (this.pedidoItemHelper == null) {
            throw new ConfigurationException("Helper de itens de pedido n\u00e3o configurado.");
        }
        this.pedidoItemHelper.setBean(this.getBean());
        return this.pedidoItemHelper;
    }

    public void setPedidoItemHelper(final TableFormHelper<Bean, Pojo, PedidoItem> pedidoItemHelper) {
        this.pedidoItemHelper = pedidoItemHelper;
    }

    /**
     * Like the other service getters below, it throws ConfigurationException instead of returning
     * null when the setter was never called.
     */
    public PedidoConfigurationService<PedidoConfiguration> getConfiguration() {
        if (this.configuration == null) {
            throw new ConfigurationException("Servi\u00e7o de configura\u00e7\u00e3o n\u00e3o definido.");
        }
        return this.configuration;
    }

    public void setConfiguration(final PedidoConfigurationService<PedidoConfiguration> configuration) {
        this.configuration = configuration;
    }

    public HttpParameterService getParameterService() {
        if (this.parameterService == null) {
            throw new ConfigurationException("Servi\u00e7o de par\u00e2metros n\u00e3o informado.");
        }
        return this.parameterService;
    }

    public void setParameterService(final HttpParameterService parameterService) {
        this.parameterService = parameterService;
    }

    public SimpleLookupFacade<Vendedor> getVendedorLookup() {
        if (this.vendedorLookup == null) {
            throw new ConfigurationException("Fachada de lookup de vendedor n\u00e3o informada.");
        }
        return this.vendedorLookup;
    }

    public void setVendedorLookup(final SimpleLookupFacade<Vendedor> vendedorLookup) {
        this.vendedorLookup = vendedorLookup;
    }

    public MessageService getMessageService() {
        if (this.messageService == null) {
            throw new ConfigurationException("Servi\u00e7o de mensagens n\u00e3o configurado.");
        }
        return this.messageService;
    }

    public void setMessageService(final MessageService messageService) {
        this.messageService = messageService;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("Servi\u00e7o de acesso n\u00e3o configurado.");
        }
        return this.acessoService;
    }

    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ClienteBO<Cliente> getClienteBO() {
        if (this.clienteBO == null) {
            throw new ConfigurationException("Cliente BO n\u00e3o configurado.");
        }
        return this.clienteBO;
    }

    public void setClienteBO(final ClienteBO<Cliente> clienteBO) {
        this.clienteBO = clienteBO;
    }

}
