/*
 * Pulls sales from the Magento sync web service and records each one as a sales order, creating or
 * updating the buyer and their addresses along the way. sincroniza holds a remote lock for the
 * whole run and opens a temporary session context. For every sale it calls montaPedido, which
 * first resolves the customer through criaCliente and atualizaEndereco, writing and flushing them,
 * then builds the order lines with montaItem; the order itself is then included and flushed. The
 * branch kept in the filial field is shared by the order header and the stock branch of every
 * line. Collaborators arrive through the @Resource setters, and most getters throw
 * ConfigurationException when their BO was never set.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CepPadraoBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.model.entity.ClienteMagentoSync;
import com.ats.magentosync.model.entity.VendaMagentoSync;
import com.ats.magentosync.model.entity.VendaProdutoMagentoSync;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.validation.PedidoItemValidationService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entity is bounded by VendaMagentoSync, and the inherited web service supplies the sales list and
 * the lock calls; sequencia reports 8 where the base class reports 0.
 */
public class SincronizaVendaMagentoFacadeImpl<Entity extends VendaMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

    private static final Logger logger = LoggerFactory.getLogger(SincronizaVendaMagentoFacadeImpl.class);

    private TemporarioSessaoService sessaoService;
    /**
     * Separate from the protected parametro of the base class: the overriding getter and setter
     * below read and write this field, and montaPedido reads it directly.
     */
    private ParametroSincronizacaoMagento parametro;
    private PedidoBO<Pedido> pedidoBO;
    private ItemBO<Item> itemBO;
    private ProdutoBO<Produto> produtoBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private PessoaBO<Pessoa> pessoaBO;
    private FilialBO<Filial> filialBO;
    private UsuarioBO<Usuario> usuarioBO;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private OperacaoBO<Operacao> operacaoBO;
    private CepPadraoBO cepPadraoBO;
    private ClienteBO<Cliente> clienteBO;
    /**
     * Once filled from the session it stays set on this instance, so later runs of sincroniza
     * reuse the same branch instead of reading the session again.
     */
    private Filial filial;
    private CepBO<Cep> cepBO;
    private CidadeBO<Cidade> cidadeBO;
    private EstadoBO<Estado> estadoBO;
    private EnderecoBO<Endereco> enderecoBO;
    private PedidoItemValidationService<PedidoItem> pedidoItemValidationService;

    @Override
    public Integer sequencia() {
        return 8;
    }

    @Override
    public void sincroniza() {
        // Starts at 0 so the finally block still has a value to pass to liberaLock if criaLock
        // throws.
        long lockId = 0;
        try {
            lockId = criaLock("Sincronização de Vendas.");
            logger.info("SincronizaVendaMagentoFacadeImpl.sincroniza()");

            //  Cria o contexto da sessão.
            getSessaoService().criaContextoTemporario();

            // A user session and the stock branch are set only when the configured seller has a
            // non-empty name; otherwise the context stays as just created.
            if(!NullUtil.isEmpty(getParametro().getVendedor().getNome())){
                getSessaoService().iniciaSessaoUsuario(getParametro().getUsuarioMovimentacoes());
                getSessaoService().setFilial(getParametro().getEstoqueFilial());
            }
            // Read after the optional setFilial, so on the first run it picks up the parameter's
            // stock branch whenever a user session was started.
            if (filial == null) {
                filial = getSessaoService().getFilial();
            }

            logger.info("Recuperando vendas para salvar no resulth");
            List<VendaMagentoSync> vendas = getWebService().listaVendas();
            logger.info("Recuperou {} vendas pra salvar no Resulth ", vendas.size());
            // Signals the lock as still held once after the download and again after all orders
            // are saved.
            heartBeat(lockId);

            // Each order is included and flushed on its own, so orders handled before a failure
            // stay written; any exception ends the loop and the remaining sales are not processed
            // in this run.
            for(VendaMagentoSync venda : vendas) {
                logger.info("Incluindo pedido {} no Resulth ", venda.getPedidoCliente());
                Pedido pedido = montaPedido(venda);
                pedidoBO.inclui(pedido);
                ((FlushingBO) getPedidoBO()).flush();
            }
            heartBeat(lockId);

        } catch (Exception e) {
            // Errors are logged and swallowed, so a caller of sincroniza never sees a failure.
            logger.error("Erro inesperado durante a sincronizacao para o Magento Sync Web Service ", e);
        } finally {
            // Runs on every exit and in this order: end the user session, drop the temporary
            // context, then release the lock.
            getSessaoService().finalizaSessaoUsuario();
            getSessaoService().destroiContextoTemporario();
            liberaLock(lockId);
        }
    }

    /**
     * Builds an order that is not yet saved for one sale; only the customer and their addresses
     * are written here, and the order is included by sincroniza.
     */
    private Pedido montaPedido(VendaMagentoSync venda) {

        Cliente clientePessoa = criaCliente(venda.getCliente());

        // A null id means criaCliente built a new Cliente because no customer matched the document
        // number, so it is inserted; otherwise the customer that was found is updated.
        if (clientePessoa.getId() == null) {
            logger.debug("Salvando cliente {}", clientePessoa);
            clienteBO.inclui(clientePessoa);
            ((FlushingBO) getClienteBO()).flush();
        } else
            {
                logger.debug("Alterando cliente {}",  clientePessoa.getId());
                clienteBO.altera(clientePessoa);
                ((FlushingBO) getClienteBO()).flush();
            }
        
        Pedido pedido = new Pedido();

        FretePedido frete = new FretePedido();
        // Freight is always charged to the recipient, with the value taken from the sale.
        frete.setTipoFrete(TipoFrete.DESTINATARIO);
        frete.setValor(venda.getFretePedidoValor());
        pedido.setFrete(frete);

        OperacaoMovimentacao operacao = parametro.getOperacaoMovimentacao();

        pedido.setTabelaPreco(parametro.getTabelaPreco());
        pedido.setOperacao(operacao);
        // Both the conclusion time and the order date come from the sale's creation time.
        pedido.setDataHoraConclusao(venda.getCreatedAt());
        pedido.setDataPedido(venda.getCreatedAt());
        pedido.setFilial(filial);
        // Recorded as a point-of-sale stock exit, neither billed nor deleted.
        pedido.setTipoPedido(TipoMovEstoque.SAIDA_PDV.getCodigo());
        pedido.setDescontoValor(venda.getDescontoValor());
        pedido.setVendedor(parametro.getVendedor());
        pedido.setFaturado(false);
        pedido.setExcluido(false);
        ObservacaoPedidoDevolucao obs = new ObservacaoPedidoDevolucao();
        obs.setObservacao(venda.getObservacoes());
        pedido.setObservacao(obs);
        pedido.setPessoa(clientePessoa);

        // Kept in a HashSet, so how repeated lines are handled depends on how PedidoItem defines
        // equality.
        Set<PedidoItem> itens = new HashSet<>();
        for (VendaProdutoMagentoSync prod: venda.getVendaProdutos()) {
            itens.add(montaItem(prod));
        }
        pedido.setItens(itens);

        return pedido;
    }

    /**
     * Maps one sale line to an order line: the grid relation is looked up from the line's
     * reference and supplies product, unit and grid, while quantity and price come from the sale.
     * It relies on that reference resolving to a relation.
     */
    private PedidoItem montaItem(VendaProdutoMagentoSync vendaProduto) {
        PedidoItem item = new PedidoItem();
        RelacionamentoGrade relGrade = relacionamentoGradeBO.buscaPorReferencia(vendaProduto.getReferenciaRelacionamentoGrade());
        item.setQuantidade(vendaProduto.getQuantidade());
        item.setPreco(vendaProduto.getPreco());
        // The line's total as the program computes it; the order's totals are summed from it when it is included.
        item.setTotalItem(pedidoItemValidationService.calculaTotalItem(item));
        item.setUnidade(relGrade.getProduto().getUnidade().getUnidade());
        item.setItem(relGrade.getProduto());
        item.setGrade(relGrade);
        // Stock is drawn from the same branch as the order header.
        item.setFilialEstoque(filial);
        return item;
    }

    /**
     * Finds the customer by the digits-only CPF/CNPJ or starts a new one, then overwrites person
     * type, e-mail, name and both addresses from the site data; the customer itself is written by
     * montaPedido, not here.
     */
    private Cliente criaCliente(ClienteMagentoSync clienteMagento) {

        String formatCpfCnpj = clienteMagento.getCpfCnpj();
        // Every non-digit is removed, e.g. "111.222.333-44" becomes "11122233344", so punctuated
        // and plain documents find the same customer.
        formatCpfCnpj = formatCpfCnpj.replaceAll("\\D", "");
        Cliente clientePessoa = clienteBO.retornaClientePeloCpfCnpj(formatCpfCnpj);

        if (clientePessoa == null)
            clientePessoa = new Cliente();

        // More than 11 digits is taken as a CNPJ, anything else as a CPF: "11122233344" (11
        // digits) becomes Fisica, "12345678000190" (14) becomes Juridica. A fresh person-type
        // object replaces any existing one even for a found customer, and Fisica is always marked
        // as not a rural producer.
        if (formatCpfCnpj.length() > 11) {
            Juridica pessoaJuridica = new Juridica();
            pessoaJuridica.setCnpj(formatCpfCnpj);
            clientePessoa.setTipoPessoa(pessoaJuridica);
        } else {
            Fisica pessoaFisica = new Fisica();
            pessoaFisica.setCpf(formatCpfCnpj);
            pessoaFisica.setProdutorRural(false);
            clientePessoa.setTipoPessoa(pessoaFisica);
        }

        clientePessoa.setEmail(clienteMagento.getEmail());
        clientePessoa.setNome(clienteMagento.getNome());

        logger.info("SincronizaVendaMagentoFacadeImpl.criaCliente(ClienteMagentoSync clienteMagento): Atualiza cliente");
        // Both addresses are saved and flushed before the customer is written, so the customer
        // refers to addresses already stored.
        Endereco enderecoCobranca = atualizaEndereco(clientePessoa.getEnderecoCobranca(), clienteMagento.getEnderecoCobranca());
        Endereco enderecoEntrega = atualizaEndereco(clientePessoa.getEnderecoEntrega(), clienteMagento.getEnderecoEntrega());

        // The main address is the billing address object itself, not a separate copy.
        clientePessoa.setEndereco(enderecoCobranca);
        clientePessoa.setEnderecoCobranca(enderecoCobranca);
        clientePessoa.setEnderecoEntrega(enderecoEntrega);

        return clientePessoa;
    }

    /**
     * Copies the site fields into the customer's existing address, or into a new one when there is
     * none, and writes it at once with altera or inclui followed by flush; returns the same object
     * it wrote.
     */
    private Endereco atualizaEndereco(Endereco enderecoCliente, ClienteMagentoSync.Endereco enderecoSite) {
        if (enderecoCliente != null) {
            atualizaEnderecoCliente(enderecoCliente, enderecoSite);
            enderecoBO.altera(enderecoCliente);
            ((FlushingBO) getEnderecoBO()).flush();
        } else {
            enderecoCliente = new Endereco();
            atualizaEnderecoCliente(enderecoCliente, enderecoSite);
            enderecoBO.inclui(enderecoCliente);
            ((FlushingBO) getEnderecoBO()).flush();
        }
        return enderecoCliente;
    }

    private void atualizaEnderecoCliente(Endereco enderecoCliente, ClienteMagentoSync.Endereco enderecoSite) {
        enderecoCliente.setTipo(enderecoSite.getTipo());
        enderecoCliente.setLogradouro(enderecoSite.getRua());
        enderecoCliente.setNumero(enderecoSite.getNumero());
        enderecoCliente.setComplemento(enderecoSite.getComplemento());

        String bairro = enderecoSite.getBairro();
        // The neighbourhood is cut to at most 30 characters, e.g. a 42-character name keeps only
        // its first 30.
        enderecoCliente.setBairro(bairro.length() > 30 ? bairro.substring(0,30) : bairro );

        // City comes from the site's UF and city name, and the CEP from the site's CEP, through
        // the cidade and cep BOs.
        enderecoCliente.setCidade(cidadeBO.buscaCriaCidade(enderecoSite.getUf(), enderecoSite.getCidade()));
        enderecoCliente.setCep(cepBO.buscaCriaNumeroCep(enderecoSite.getCep()));
    }

    /**
     * Throws ConfigurationException when pedidoBO was not injected; sincroniza casts this BO to
     * FlushingBO to flush after each include.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null)
            throw new ConfigurationException("BO de pedido nao informado.");

        return pedidoBO;
    }

    @Resource(name = "pedidoBO")
    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public PessoaBO<Pessoa> getPessoaBO() {
        if (pessoaBO == null)
            throw new ConfigurationException("BO de pessoa nao informado");
        return pessoaBO;
    }

    @Resource(name = "pessoaBO")
    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null)
            throw new ConfigurationException("BO de item nao informado");
        return itemBO;
    }

    @Resource(name = "itemBO")
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null)
            throw new ConfigurationException("BO de relacionamentoGrade nao informado");
        return relacionamentoGradeBO;
    }

    @Resource(name = "relacionamentoGradeBO")
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    /**
     * Unlike the other getters, returns the field as it is, null included, without throwing.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        return produtoBO;
    }


    @Resource(name = "produtoBO")
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public FilialBO<Filial> getFilialBO()
    {
        if (filialBO == null)
            throw new ConfigurationException("BO de filial nao informado");
        return filialBO;
    }

    @Resource(name = "filialBO")
    public void setFilialBO(FilialBO<Filial> filialBO)
    {
        this.filialBO = filialBO;
    }

    public TemporarioSessaoService getSessaoService()
    {
        if (sessaoService == null)
            throw new ConfigurationException("Sessao temporaria nao informada");
        return sessaoService;
    }

    @Resource(name="sessaoService")
    public void setSessaoService(TemporarioSessaoService sessaoService)
    {
        this.sessaoService = sessaoService;
    }

    @Override
    public ParametroSincronizacaoMagento getParametro()
    {
        if (parametro == null)
            throw new ConfigurationException("parametro nao informada");
        return parametro;
    }

    @Override
    @Resource(name="parametro")
    public void setParametro(ParametroSincronizacaoMagento parametro)
    {
        this.parametro = parametro;
    }

    public UsuarioBO<Usuario> getUsuarioBO()
    {
        if (usuarioBO == null)
            throw new ConfigurationException("BO de usuario nao informado");
        return usuarioBO;
    }

    @Resource(name = "usuarioBO")
    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO)
    {
        this.usuarioBO = usuarioBO;
    }

    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO()
    {
        if (tabelaPrecoBO == null)
            throw new ConfigurationException("BO de TabelaPreco nao informado");
        return tabelaPrecoBO;
    }

    @Resource(name = "tabelaPrecoBO")
    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO)
    {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    public OperacaoBO<Operacao> getOperacaoBO()
    {
        if (operacaoBO == null)
            throw new ConfigurationException("BO de operacao nao informado");

        return operacaoBO;
    }

    @Resource(name = "operacaoBO")
    public void setOperacaoBO(OperacaoBO<Operacao> operacaoBO)
    {
        this.operacaoBO = operacaoBO;
    }

    public ClienteBO<Cliente> getClienteBO()
    {
        if (clienteBO == null)
            throw new ConfigurationException("BO de cliente nao informado.");

        return clienteBO;
    }

    @Resource(name = "clienteBO")
    public void setClienteBO(ClienteBO<Cliente> clienteBO)
    {
        this.clienteBO = clienteBO;
    }

    public CepBO<Cep> getCepBO(){
        if (cepBO == null)
            throw new ConfigurationException("BO de cep nao informado.");
        return cepBO;
    }

    @Resource(name="cepBO")
    public void setCepBO(CepBO<Cep> cepBO)
    {
        this.cepBO = cepBO;
    }

    public CidadeBO<Cidade> getCidadeBO(){
        if(cidadeBO == null)
            throw new ConfigurationException("BO de cidade nao informado.");
        return cidadeBO;
    }

    @Resource(name="cidadeBO")
    public void setCidadeBO(CidadeBO<Cidade> cidadeBO)
    {
        this.cidadeBO = cidadeBO;
    }

    public EstadoBO<Estado> getEstadoBO(){
        if(estadoBO == null)
            throw new ConfigurationException("BO de estado nao informado.");
        return estadoBO;
    }

    @Resource(name="estadoBO")
    public void setEstadoBO(EstadoBO<Estado> estadoBO)
    {
        this.estadoBO = estadoBO;
    }

    public EnderecoBO<Endereco> getEnderecoBO()
    {
        if (enderecoBO == null)
            throw new ConfigurationException("BO de endereco nao informado.");
        return enderecoBO;
    }

    @Resource(name="enderecoBO")
    public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO)
    {
        this.enderecoBO = enderecoBO;
    }

    @Resource(name = "pedidoItemValidationService")
    public void setPedidoItemValidationService(PedidoItemValidationService<PedidoItem> pedidoItemValidationService)
    {
        this.pedidoItemValidationService = pedidoItemValidationService;
    }

    public CepPadraoBO getCepPadraoBO()
    {
        if (cepPadraoBO == null)
            throw new ConfigurationException("BO de Cep nao informado.");
        return cepPadraoBO;
    }

    @Resource(name="cepPadraoBO")
    public void setCepPadraoBO(CepPadraoBO cepBO)
    {
        this.cepPadraoBO = cepBO;
    }

}
