/*
 * Serves, as a JAX-WS web service, the lookup and listing of sales orders (DAVs) that a
 * point-of-sale client imports to issue fiscal receipts. A single-order lookup first normalizes
 * the DAV number and fetches the order through PedidoBO. It returns null if the order was not
 * found or was already imported, and rejects it if it has no items. It then runs the
 * buscaDadosPedido checks and only afterwards builds the returned object with carregaDadosPedido
 * or its _v2 variant. The listing methods convert and validate the date strings together, then
 * return an array wrapper, or null when nothing matches.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.ClienteProspeccaoBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosParcelasAvulsasJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.newrelic.api.agent.Trace;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

import org.apache.log4j.Logger;

/**
 * The annotation publishes this class under the given endpoint interface and namespace; Pojo is
 * bounded by DadosPedidoJavaImportacaoECF, so the single-order methods return that type or a
 * subtype of it.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.atsinformatica.com.br")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
    private static final int MAX_IDS_SINCRONIZADOS = 200;

	private PedidoBO<Pedido> pedidoBO;
    private ItemBO<Item> itemBO;
    private KitBO<Kit> kitBO;
    private UnidadeBO<Unidade> unidadeBO;
    private ProdutoBO<Produto> produtoBO;
    private UnidadeItemBO<UnidadeItem> unidadeItemBO;
    private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
    private CSOSNBO<CSOSN> csosnBO;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
    private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
    private MontaCupomFiscalImportacaoService montaCupomService;
    private ReducaoZBO<ReducaoZ> reducaoZBO;
    private RegistroSintegraParserService<RegistroSintegra> parserService;
    private SintegraMesBO<SintegraMes> sintegraMesBO;
    private ClienteBO<Cliente> clienteBO;
    private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;
    private VendedorBO<Vendedor> vendedorBO;
    private ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO;
    private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
    private CreditoBO<Credito> creditoBO;
    private FilialBO<Filial> filialBO;
    private ParametroGeralFatura parametroGeralFatura;
    private UsuarioBO<Usuario> usuarioBO;
    private CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService;
    private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
    private FaturamentoPedidoService<Pedido> faturamentoService;
    private AlteracaoManualService alteracaoManualService;
    private AcessoService<Permissao> acessoService;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private PerfilGradeBO<PerfilGrade> perfilGradeBO;
    private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;
    private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
    private ServicoBO<Servico> servicoBO;
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
    private ExceptionTranslationService exceptionTranslationService;

	/**
	 * Cache of Filial by id held per tenant; the overridden initialValue gives each tenant its own
	 * empty HashMap on first access instead of one map shared by all.
	 */
	private final TenantLocal<Map<Long, Filial>> mapaFiliais = new TenantLocal<Map<Long, Filial>>() {
		@Override
		protected Map<Long, Filial> initialValue() {
			return new HashMap<>();
		}
	};
	/**
	 * Same per-tenant pattern as mapaFiliais, here caching ImpostoProduto by id.
	 */
	private final TenantLocal<Map<Long, ImpostoProduto>> mapaImpostoProduto = new TenantLocal<Map<Long, ImpostoProduto>>() {
		@Override
		protected Map<Long, ImpostoProduto> initialValue() {
			return new HashMap<>();
		}
	};
	private EnderecoBO<Endereco> enderecoBO;
	private CSTBO<CST> cstBO;
	private ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade;
	private TemporarioSessaoService sessaoService;
	private IntegracaoEcfNfceFacade integracaoEcfNfceFacade;
	private PessoaBO<Pessoa> pessoaBO;
	private CestBO<Cest> cestBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private IntegracaoCFeFacade integracaoCFeFacade;
	private DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> documentoProprioEntradaFacade;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private CepBO<Cep> cepBO;
	private CidadeBO<Cidade> cidadeBO;
	private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
	private DocumentoBO<Documento> documentoBO;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private ClienteProspeccaoBO<ClienteProspeccao> clienteProspeccaoBO;

	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;

	private final Integer MAX_REGISTRO_SINTEGRA_60D = 6;

	/**
	 * Returns null both for a missing order and for one already imported into an ECF, so callers
	 * cannot tell the two apart; an order with no items is an error instead.
	 */
	@Override
	@Trace
	public Pojo buscaPedidoJava(Integer numDav, String codFilial) throws ValidationException {

		Pedido ped = this.buscaPedido(numDav, codFilial);

		// Pedido não existe
		if (ped == null) {
			return null;
		}

		if (NullUtil.isEmpty(ped.getItens())) {
			throw new ValidationException(MessageFormat.format("O pedido {0} da filial {1} não poderá ser importado pois não contém itens!", numDav, codFilial));
		}

		// A positive cooECFImportado marks the order as already turned into a receipt, so
		// importing it again is refused by returning null rather than throwing.
		if (ped.getCooECFImportado() != null && ped.getCooECFImportado() > 0) {
			return null;
		}

		// Validations run before any data is built, so a rejected order never reaches
		// carregaDadosPedido; the two true flags are passed through as they stand.
		this.buscaDadosPedido(numDav, codFilial, ped);
		return this.carregaDadosPedido(ped, true, true);
	}

    /**
     * Follows the same steps as buscaPedidoJava and differs only in passing importaServico to
     * carregaDadosPedido_v2; a change to the checks here usually has to be made in both methods.
     */
    @Override
    public Pojo buscaPedidoJava_v2(Integer numDav, String codFilial, boolean importaServico) throws ValidationException {

        Pedido ped = this.buscaPedido(numDav, codFilial);

        // Pedido não existe
        if (ped == null) {
            return null;
        }

        if (NullUtil.isEmpty(ped.getItens())) {
            throw new ValidationException(MessageFormat.format("O pedido {0} da filial {1} não poderá ser importado pois não contém itens!", numDav, codFilial));
        }

        if (ped.getCooECFImportado() != null && ped.getCooECFImportado() > 0) {
            return null;
        }

        this.buscaDadosPedido(numDav, codFilial, ped);
        return this.carregaDadosPedido_v2(ped, true, true, importaServico);

    }

    /**
     * Turns the number typed by the client into the stored DAV number before the lookup, using one
     * of two numbering schemes chosen by the order configuration.
     */
    public Pedido buscaPedido(Integer numDav, String codFilial) {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em ").append("buscaPedidoJava").append("(").append(numDav).append(",").append(codFilial).append(")").toString());
        }

        // Completa o número do DAV até 8 dígitos conforme o tipo de numeração configurado
        if (getPedidoConfiguration().getGeral().getTipoDav()) {
            // Zero padding then parsing gives back the same integer for numbers of up to eight
            // digits, e.g. 123 becomes "00000123" and then 123 again.
            numDav = Integer.parseInt(StringUtil.padLeft(numDav + "", 8, '0'));
        } else {
            // Pads to six digits with zeros, then to eight with the digit 5, e.g. 123 becomes
            // "000123", then "55000123", and is looked up as 55000123.
            String numPedido = StringUtil.padLeft(numDav + "", 6, '0');
            numDav = Integer.parseInt(StringUtil.padLeft(numPedido + "", 8, '5'));
        }

        return getPedidoBO().buscaDAV(numDav, codFilial);
    }

	/**
	 * Throws ValidationException at the first rule the order breaks and otherwise returns with no
	 * result; only the order's operation may be replaced, by the deproxied instance.
	 */
	public void buscaDadosPedido(Integer numDav, String codFilial, Pedido ped) throws ValidationException {

		// Pending inter-branch stock transfers are checked first, then use of the order in a
		// fiscal note, before the stock and operation rules below.
		this.validaEstoqueOutraFilialComPendencias(ped);
		this.validaPedidoUtilizadoEmNota(ped, numDav);

		if (!PersistentUtil.isNull(ped)) {
			// Orders of type SAIDA_ORDEM_SERVICO are exempt; any other order that already has
			// stock relations is refused, because the receipt import moves stock again.
			if (!NullUtil.integerNotNull(ped.getTipoPedido()).equals(TipoMovEstoque.SAIDA_ORDEM_SERVICO.getCodigo())) {
				if (!NullUtil.isEmpty(ped.getRelacoesEstoque())) {
					throw new ValidationException("A emissão de cupom fiscal a partir da importação de um PDV é configurada por padrão para movimentar estoque e portanto o pedido selecionado não poderá ser importado, \numa vez que ele já movimentou estoque de seus itens.");
				}
			}
			if (!PersistentUtil.isNull(ped.getOperacao())) {

				// The operation is replaced by its deproxied instance so that the instanceof
				// OperacaoSaida test below sees the concrete class of the loaded object.
				ped.setOperacao((OperacaoMovimentacao) PersistentUtil.deproxy(ped.getOperacao(), OperacaoMovimentacao.class));

				if (ped.getOperacao() instanceof OperacaoSaida) {
					// Only an outgoing operation flagged with NFAjuste.TRANSFERENCIA_ESTOQUE
					// blocks the import; a null flag or any other value lets it through.
					if (((OperacaoSaida) ped.getOperacao()).getNotaFiscalAjuste() != null) {
						if (((OperacaoSaida) ped.getOperacao()).getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)) {
							throw new ValidationException(MessageFormat.format("Não é possível realizar a emissão do cupom fiscal a partir do pedido {0}, pois a operação utilizada para realizar o pedido esta marcada como \"NF de transferência de estoque\".", ped.getCodigoPedido()));
						}
					}
				}
			}
		}

		// Standalone installments are checked one by one, and the first one due before the current
		// moment stops the import.
		ArrayDadosParcelasAvulsasJavaImportacaoECF parcelasAvulsas = this.carregaDadosParcelasAvulsas(ped);

		if (parcelasAvulsas != null && parcelasAvulsas.getDadosParcelas() != null && parcelasAvulsas.getDadosParcelas().length > 0) {
			for (DadosParcelaAvulsaJavaImportacaoECF item : parcelasAvulsas.getDadosParcelas()) {

				Date vencimento = DateUtil.amdParaData(item.getDataVenc());

				// The due date is compared only when its string has exactly ten characters; other
				// lengths, and a null string, skip the check even if parsing produced a date.
				if (NullUtil.stringNotNull(item.getDataVenc()).length() == 10) {
					// new Date() includes the time of day, so the comparison is against the
					// current instant, not against the start of today.
					if (vencimento != null && vencimento.before(new Date())) {
						throw new ValidationException(MessageFormat.format("Não é possível realizar a emissão do cupom fiscal a partir do pedido {0}, pois a data de vencimento de uma parcela a receber não pode ser anterior à data de emissão.", ped.getCodigoPedido()));
					}

				}
			}
		}
	}

    /**
     * Applies only when the order is non-null and marked as having used another branch's stock;
     * the BO then reports whether that transfer still awaits an entry confirmation.
     */
    @Trace
    private void validaEstoqueOutraFilialComPendencias(Pedido ped) {
        if (ped != null && NullUtil.booleanNotNull(ped.getUsouEstoqueOutraFilial())) {

            Boolean isTransferenciaPendente = getPedidoBO().isPedidoOutraFilialComPendencia(ped);

            // A null answer from the BO goes through booleanNotNull before the test, so only a set
            // flag raises the pending-transfer error.
            if (NullUtil.booleanNotNull(isTransferenciaPendente)) {
                throw new ValidationException("Existem pendências referente a confirmação de entrada no estoque para este pedido. Verifique o módulo transferência de estoque.");
            }
        }
    }

    /**
     * Lists importable orders for a branch within a date range, optionally filtered by customer;
     * returns null rather than an empty array when nothing is found.
     */
    @Override
    @Trace
    public ArrayDadosPedidoJavaImportacaoECF listaPedidosJava(String dataIni, String dataFim, String codCliente, String codFilial) throws ValidationException {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em " + "listaPedidosJava");
        }
        // The branch code is required here; errors from both date conversions are added to the
        // same ValidationDSL and checked in one valida() call after both conversions.
        ValidationDSL validation = new ValidationDSL().naoVazio("Código da filial", codFilial);
        Date dataInicial = this.converteData("inicial", dataIni, validation);
        Date dataFinal = this.converteData("final", dataFim, validation);
        validation.valida();
        List<DadosPedidoJavaImportacaoECF> pedidos = getPedidoBO().buscaDavsImportacaoECF(dataInicial, dataFinal, codCliente, codFilial);

        if (NullUtil.isEmpty(pedidos)) {
            return null;
        }

        ArrayDadosPedidoJavaImportacaoECF arrayDados = new ArrayDadosPedidoJavaImportacaoECF();
        // The list is copied into an array sized to it, because the wrapper exposes its data as an
        // array.
        arrayDados.setDados(pedidos.toArray(new DadosPedidoJavaImportacaoECF[pedidos.size()]));
        return arrayDados;
    }

    /**
     * Unlike listaPedidosJava, no rule requires the branch code here; only the two dates go
     * through the ValidationDSL before the queries run.
     */
    @Override
    @Trace
    public ArrayDadosPedidoJavaImportacaoECF listaDavsArquivoFiscal(String dataIni, String dataFim, String codFilial) throws ValidationException {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em " + "listaPedidosJava");
        }
        ValidationDSL validation = new ValidationDSL();
        Date dataInicial = this.converteData("inicial", dataIni, validation);
        Date dataFinal = this.converteData("final", dataFim, validation);
        validation.valida();

        List<Pedido> pedidos = getPedidoBO().buscaDavsArquivoFiscal(dataInicial, dataFinal, codFilial);
        // The manually deleted DAVs are looked up for the same range and branch using the orders
        // just found, with null passed for the remaining filter.
        List<Pedido> excluidos = getPedidoBO().buscaDavsExcluidosManualmente(pedidos, dataInicial, dataFinal, null, codFilial);

        // The emptiness test runs after both queries and looks only at pedidos, so deleted DAVs
        // found for a range with no current orders are not returned.
        if (NullUtil.isEmpty(pedidos)) {
            return null;
        }

        // Both lists go to the conversion together with the true flag, which is passed through as
        // it stands.
        return this.converteParaArrayArquivoFiscalDAV(pedidos, excluidos, true);
    }
}
