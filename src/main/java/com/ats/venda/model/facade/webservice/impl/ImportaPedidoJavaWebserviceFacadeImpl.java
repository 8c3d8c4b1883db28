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

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.decorator.ItemDecorator;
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
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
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
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DateFormatException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCaixaAberto;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClienteJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCondPagJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosConvenioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosImpostoProdutoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosItemKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosParcelasAvulsasJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoImpostoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPromocaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosRelacionamentoGradeImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosSerieJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosUsuariosJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayLogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadoCaixaAberto;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosAdmCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCondPagJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosDevolucaoDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosDevolucaoNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFinanceiraJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosImpostoProdutoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoImpostoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTabelaIBPTImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTotalizadorReducaoZ;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUltimaVersaoTabelaIBPTSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUsuarioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.LogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.enumeration.CodigoOperacaoECF;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.ats.venda.util.PedidoUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.newrelic.api.agent.NewRelic;
import com.newrelic.api.agent.Trace;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;
import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;
import org.springframework.util.StopWatch;

/**
 * The annotation publishes this class under the given endpoint interface and namespace; Pojo is
 * bounded by DadosPedidoJavaImportacaoECF, so the single-order methods return that type or a
 * subtype of it.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.atsinformatica.com.br")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    /**
     * One logger for the class; return progress is logged at warn level and failures at error
     * level.
     *
     * Used only for the warning logged just before the missing-CSOSN exception is thrown.
     *
     * Shared by all instances; used only to log the last synced product id before each
     * synchronization.
     *
     * A single logger is shared by all methods: warn for rejected input dates, customer sync entry
     * lines and client lookup errors, trace for the grid timing summaries.
     *
     * Shared by every call; it records version dates that fail to convert and each entry into the
     * card administrator sync.
     *
     * Shared by all instances; retornaImpostosProdutos logs at warn level on every call, so the
     * message appears even when info logging is off.
     */
    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
    private static final int MAX_IDS_SINCRONIZADOS = 200;

	/**
	 * From here down, the fields are collaborators set through the matching setters. Each stays
	 * null until its setter runs, and each read goes through the checking getter.
	 */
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
    /**
     * Supplies the additional seller of an order in carregaDadosCabecalho; it is used there
     * without a null check, so it must be set before any order is loaded.
     *
     * Used only by criaSessaoTemporariaUsuario, which passes it the user string to get the session
     * user.
     */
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
    /**
     * Factory that yields CancelamentoPagamentoPedidoService instances typed for
     * FormaPagamentoPedido. No constructor sets this field or any field below, so each stays null
     * until its setter runs.
     */
    private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
    /**
     * Order invoicing service, typed for Pedido; reached only through getFaturamentoService.
     */
    private FaturamentoPedidoService<Pedido> faturamentoService;
    private AlteracaoManualService alteracaoManualService;
    private AcessoService<Permissao> acessoService;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private PerfilGradeBO<PerfilGrade> perfilGradeBO;
    private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;
    private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
    private ServicoBO<Servico> servicoBO;
    /**
     * Holds the order configuration service rather than a configuration value. The getter returns
     * the service, so callers must ask it for PedidoConfiguration themselves.
     */
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
    private ExceptionTranslationService exceptionTranslationService;

	/**
	 * Cache of Filial by id held per tenant; the overridden initialValue gives each tenant its own
	 * empty HashMap on first access instead of one map shared by all.
	 *
	 * Per-tenant cache of branches keyed by id; initialValue gives each tenant its own empty
	 * HashMap. preencheMapaFiliais fills it and retornaFilial adds to it, and nothing in this
	 * class ever clears it.
	 */
	private final TenantLocal<Map<Long, Filial>> mapaFiliais = new TenantLocal<Map<Long, Filial>>() {
		@Override
		protected Map<Long, Filial> initialValue() {
			return new HashMap<>();
		}
	};
	/**
	 * Same per-tenant pattern as mapaFiliais, here caching ImpostoProduto by id.
	 *
	 * Per-tenant cache of tax profiles keyed by id, bulk-loaded by preencheMapaImpostoProduto and
	 * extended one entry at a time by addImpostoProduto.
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
	/**
	 * Session service typed as TemporarioSessaoService; its setter takes a differently named
	 * parameter but stores it here unchanged.
	 */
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

	/**
	 * Product codes of exactly this length get two leading zeros in retornaDadosSintegra, so
	 * "123456" becomes "00123456"; shorter or longer codes are left unchanged.
	 */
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
				ped.setOperacao(PersistentUtil.deproxy(ped.getOperacao(), OperacaoMovimentacao.class));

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

	/*
	 * Exposes web-service operations that move sales orders out to a point-of-sale side and take
	 * returns back in. Orders are turned into import DTOs. Active and deleted orders are converted
	 * separately, deleted ones are flagged as excluded, and the two lists are merged and sorted by DAV
	 * code. Return requests arrive as XML and are parsed with an XStream instance limited to com.ats
	 * types. The code then looks up branch, customer and the original sale, builds an own-issued entry
	 * document and persists it. Each return call opens a temporary user session for the branch and its
	 * finally block always closes that session and logs the web-service user off, so all lookups and
	 * persistence sit between those two steps.
	 */

    @Trace
    private ArrayDadosPedidoJavaImportacaoECF converteParaArrayArquivoFiscalDAV(List<Pedido> pedidos, final List<Pedido> excluidos, boolean carregaDadosItens) {
        List<DadosPedidoJavaImportacaoECF> pedidosConvertidos = converteParaListaDAV(pedidos, true, carregaDadosItens);
        List<DadosPedidoJavaImportacaoECF> excluidosConvertidos = converteParaListaDAV(excluidos, false, carregaDadosItens);

        for (DadosPedidoJavaImportacaoECF dado : excluidosConvertidos) {
            // A fresh AlteracaoManual replaces whatever conversion set, so every deleted order
            // ends up with excluido true.
            dado.setAlteracaoManual(new AlteracaoManual());
            dado.getAlteracaoManual().setExcluido(true);

            // Products or their item array can be null, for example when item data was not loaded,
            // so both are checked before marking each item excluded.
            if (dado.getProdutos() != null && dado.getProdutos().getItem() != null) {
                for (DadosItemJavaImportacaoECF item : dado.getProdutos().getItem()) {
                    item.setAlteracaoManual(new AlteracaoManual());
                    item.getAlteracaoManual().setExcluido(true);
                }
            }
        }

        List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<DadosPedidoJavaImportacaoECF>(pedidosConvertidos);
        retornos.addAll(excluidosConvertidos);

        // The key is a String, so ordering is lexical. Codes "10", "9" and a missing header sort
        // as "10", "9", then the missing one, because nullsLast also places null orders and null
        // headers at the end.
        Collections.sort(retornos, Ordering.natural().nullsLast().onResultOf(new Function<DadosPedidoJavaImportacaoECF, String>() {
            @Override
            public String apply(DadosPedidoJavaImportacaoECF dado) {
                if (dado != null && dado.getCabecalho() != null) {
                    return dado.getCabecalho().getCodDav();
                }

                return null;
            }
        }));

        ArrayDadosPedidoJavaImportacaoECF arrayDados = new ArrayDadosPedidoJavaImportacaoECF();
        // The typed array is sized exactly to the merged list and wrapped in the response
        // container.
        arrayDados.setDados(retornos.toArray(new DadosPedidoJavaImportacaoECF[retornos.size()]));
        return arrayDados;
    }

    @Trace
    private List<DadosPedidoJavaImportacaoECF> converteParaListaDAV(List<Pedido> pedidos, boolean verificaAlteracao, boolean carregaDadosItens) {
        List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<DadosPedidoJavaImportacaoECF>(pedidos.size());

        for (Pedido ped : pedidos) {

            // criar um dado
            DadosPedidoJavaImportacaoECF dadoPedido = new DadosPedidoJavaImportacaoECF();

            // carrega os dados do pedido
            dadoPedido = carregaDadosPedido(ped, verificaAlteracao, carregaDadosItens);

            retornos.add(dadoPedido);
        }

        return retornos;
    }

    /**
     * Sums quantity times unit price minus discount over items whose tipoProd equals "P" ignoring
     * case; other item types add nothing. Example: a P item with quantity 2, unit price 10.0 and
     * discount 1.5, plus one service item, gives 18.5. The header is updated in place and the same
     * object is returned. Produtos, its items and each tipoProd must be non-null.
     */
    private DadosPedidoJavaImportacaoECF recalculaTotalPedido(DadosPedidoJavaImportacaoECF dadoPedido) {
        // pega o cabeçalho
        DadosCabecalhoJavaImportacaoECF cabecalho = dadoPedido.getCabecalho();
        Double total = 0D;
        for (DadosItemJavaImportacaoECF item : dadoPedido.getProdutos().getItem()) {
            if (item.getTipoProd().equalsIgnoreCase("P")) {
                total += ((item.getQtde() * item.getVlrUnit()) - item.getVlrDesc());
            }
        }

        cabecalho.setVlrTotal(total);
        dadoPedido.setCabecalho(cabecalho);
        return dadoPedido;
    }

    /**
     * Parse failures do not propagate: they are logged at debug level, recorded on the supplied
     * ValidationDSL with qualData as the field label, and null is returned, so callers must check
     * the validation state before using the date.
     */
    private Date converteData(String qualData, String dataIni, ValidationDSL validation) {
        Date data = null;
        try {
            // Only text made of two digits, two digits and four digits separated by hyphens is
            // read as day-month-year here; every other form goes to DateUtil.stringParaData.
            if (Pattern.matches("\\d{2}-\\d{2}-\\d{4}", dataIni)) {
                data = (new SimpleDateFormat("dd-MM-yyyy")).parse(dataIni);
            } else {
                data = DateUtil.stringParaData(dataIni);
            }
        } catch (DateFormatException e) {
            String mensagem = MessageFormat.format("Data {0} inválida: {1}", qualData, e.getMessage());
            logger.debug(mensagem, e);
            validation.erro(mensagem);
        } catch (ParseException e) {
            String mensagem = MessageFormat.format("Data {0} inválida: {1}", qualData, e.getMessage());
            logger.debug(mensagem, e);
            validation.erro(mensagem);
        }
        return data;
    }

    @Trace
    private void inicializaCampos(ItemDecorator<Item> itemDec) {
        PersistentUtil.inicializa(itemDec.getCst());
        PersistentUtil.inicializa(itemDec.getCsosn());
        for (ProcedenciaDestino procedencia : ProcedenciaDestino.values()) {
            PersistentUtil.inicializa(itemDec.getCfop(procedencia));
        }
    }

    /**
     * First decorates the deproxied item as given. If lazy loading fails, the item is reloaded
     * through getItemBO().busca and decorated again. The second inicializaCampos call has no
     * catch, so a further LazyInitializationException reaches the caller.
     */
    private ItemDecorator<Item> decoraItem(Item item) {
        ItemDecorator<Item> itemDec = decora(PersistentUtil.deproxy(item, Item.class));
        try {
            inicializaCampos(itemDec);
        } catch (LazyInitializationException e) {
            logger.trace("Problema ao inicializar o decorator dos itens.", e);
            // recarrega o item para poder inicializar os campos do decorator
            item = getItemBO().busca(item);

            itemDec = decora(PersistentUtil.deproxy(item, Item.class));
            inicializaCampos(itemDec);
        }
        return itemDec;
    }

    /**
     * Both casts are unchecked: the caller's target type fixes W, and a mismatch only shows up as
     * a ClassCastException where the result is assigned. The object is deproxied before it reaches
     * the decorator factory.
     */
    private <T, W extends Wrapper<?>> W decora(final T t) {
        final T deProxy = (T) PersistentUtil.deproxy(t, Object.class);
        return (W) getDecoratorFactory().decora(deProxy);
    }

    @Override
    @Trace
    public void retornaDevolucoesNFCeGeradas(final String dadosDevolucao) throws ValidationException {
        XStream xs = criaXStream();
        try {
            // Aliases must be registered before fromXML so the devolucaoNFCe root and itemJava
            // elements map onto the DTO classes.
            xs.alias("devolucaoNFCe", DadosDevolucaoNFCeDelphi.class);
            xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
            DadosDevolucaoNFCeDelphi dados = (DadosDevolucaoNFCeDelphi) xs.fromXML(dadosDevolucao);

            // buscando os dados da filial
            Filial filial = null;
            // Branch and customer are looked up only when their codes are non-empty; otherwise
            // they stay null and the checks below reject the request.
            if (!NullUtil.isEmpty(dados.getFilial())) {
                filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
            }

            // buscando os dados do cliente
            Pessoa pessoa = null;
            if (!NullUtil.isEmpty(dados.getCodigoClie())) {
                pessoa = getPessoaBO().buscaPeloCodigo(dados.getCodigoClie());
            }

            OperacaoEntrada operacao = getParametroGeralFatura().getOperacaoEntrada();
            if (operacao == null) {
                throw new ValidationException("Não foi encontrada a operação de entrada padrão para devolução de mercadorias.");
            }

            if (filial == null) {
                throw new ValidationException(MessageFormat.format("Não foi encontrada a filial da NFC-e {0} {1}.", dados.getSerie(), dados.getNota()));
            }

            if (pessoa == null) {
                throw new ValidationException(MessageFormat.format("Não foi encontrada o cliente da NFC-e {0} {1}.", dados.getSerie(), dados.getNota()));
            }

            // The session is opened only after all validations pass; later lookups and the final
            // inclui run inside it.
            criaSessaoTemporariaUsuario(filial, dados.getUsuario());

            // The number is padded to 9 digits and the series to 3 with leading zeros, so "123"
            // becomes "000000123" and series "1" becomes "001" before the search.
            DocumentoSaida doc = getDocumentoSaidaBO().buscaDocumento(filial, StringUtil.padLeft(dados.getNotaDevolucao(), 9, '0'), StringUtil.padLeft(dados.getSerieDevolucao(), 3, '0'), pessoa);

            if (doc != null) {
                logger.warn("---- SINCRONIZANDO OS DADOS DA DEVOLUÇÃO -----");
                logger.warn(MessageFormat.format("Devolução :{0} {1} gerando em (data/hora:{2}) na filial:{3}.", dados.getSerie(), dados.getNota(), dados.getDataHoraCupom(), dados.getFilial()));

                // Receives the codes of items whose quantity is no longer available;
                // criaDevolucaoNFCe fills it while building the items.
                Set<String> itensQtdIndisponivel = new HashSet<String>();
                DocumentoProprioEntrada devolucao = criaDevolucaoNFCe(dados, doc, filial, itensQtdIndisponivel);

                // The return is persisted only when no item lacked quantity and at least one item
                // was added. An empty item list means no synchronized sale matched the request.
                if (NullUtil.isEmpty(itensQtdIndisponivel)) {
                    if (NullUtil.isEmpty(devolucao.getItens())) {
                        logger.warn("------------- NFC-e PARA DEVOLUÇÃO NÂO ENCONTRADO ------------------------");
                        throw new ValidationException(MessageFormat.format("A devolução: {0} {1} da nota fiscal:{2} {3} gerando em (data/hora:{4}) na filial:{5} foi abortada pois não existe um cupom de venda sincronizado com estes dados.",
                                dados.getSerie(), dados.getNota(), dados.getSerieDevolucao(), dados.getNotaDevolucao(), dados.getDataHoraCupom(), dados.getFilial()));
                    }

                    getDocumentoProprioEntradaFacade().inclui(devolucao);
                } else {
                    logger.warn("------------- NFC-e PARA DEVOLUÇÃO COM ITENS JÁ DEVOLVIDOS ----------------");
                    // aborta no primeiro item sem quantidade disponível
                    for (String codigo : itensQtdIndisponivel) {
                        throw new ValidationException(MessageFormat.format("A devolução: {0} {1} da nota fiscal:{2} {3} gerando em (data/hora:{4}) na filial:{5} foi abortada pois o item {6} já foi totalmente devolvido.",
                                dados.getSerie(), dados.getNota(), dados.getSerieDevolucao(), dados.getNotaDevolucao(), dados.getDataHoraCupom(), dados.getFilial(), codigo));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Erro interno durante a integração da devolução.", e);
            // The XML is parsed again with the same aliased XStream to read identifiers for the
            // message, because the earlier dados variable is out of scope here.
            DadosDevolucaoNFCeDelphi cf = (DadosDevolucaoNFCeDelphi) xs.fromXML(dadosDevolucao);
            String msg = MessageFormat.format("Erro interno ao processar o retorno da devolução nº{0} {1}, da NFC-e:{2} {3}, gerado em {4}, na filial do ecf: {5} e filial do java: {6}",
                    cf.getSerie(), cf.getNota(), cf.getSerieDevolucao(), cf.getNotaDevolucao(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial());
            logger.warn(msg);
            logger.warn(new StringBuilder("XML da NFC-e:\n").append(dadosDevolucao).toString());
            throw new ValidationException(new StringBuilder(msg).append("\n").append(montaMensagem(e)).toString(), e);
        } finally {
            logger.warn("Finalizando a sesão do usuario.");
            // Finalizando a sessão
            getSessaoService().finalizaSessaoUsuario();
            logger.warn("Usuario desconectado da sessão com sucesso");
            getMontaCupomService().logOffUserWebService();
            getSessaoService().destroiContextoTemporario();
        }
    }

    @Override
    @Trace
    public void retornaDevolucoesGeradas(final String dadosDevolucao) throws ValidationException {
        XStream xs = criaXStream();
        try {
            xs.alias("devolucao", DadosDevolucaoDelphi.class);
            xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
            DadosDevolucaoDelphi dados = (DadosDevolucaoDelphi) xs.fromXML(dadosDevolucao);

            // buscando os dados da filial
            Filial filial = null;
            // An empty branch code leaves filial null, which the check below turns into a
            // ValidationException.
            if (!NullUtil.isEmpty(dados.getFilial())) {
                filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
            }

            OperacaoEntrada operacao = getParametroGeralFatura().getOperacaoEntrada();
            if (operacao == null) {
                throw new ValidationException("Não foi encontrada a operação de entrada padrão para devolução de mercadorias.");
            }

            if (filial == null) {
                throw new ValidationException(MessageFormat.format("Não foi encontrada a filial do cupom fiscal:{0} de ccf:{1}.", dados.getCoo(), dados.getCcf()));
            }

            criaSessaoTemporariaUsuario(filial, dados.getUsuario());

            // busca o cupom fiscal que foi devolvido
            CupomFiscal cupDevolvido = getCupomFiscalBO().buscaCupomFiscal(filial.getId(), NumberUtil.parseInt(dados.getCooDevolvido()), NumberUtil.parseInt(dados.getPdv()));
            if (cupDevolvido == null) {
                logger.warn("------------- CUPOM FISCAL PARA DEVOLUÇÃO NÂO CONTÉM ITENS ------------------------");
                throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois não contém itens no válidos no banco de dados.",
                        dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial()));
            } else {

                logger.warn("---- SINCRONIZANDO OS DADOS DA DEVOLUÇÃO -----");
                logger.warn(MessageFormat.format("Devolução :{0} gerando em (data/hora:{1}) na filial:{2}.", dados.getCoo(), dados.getDataHoraCupom(), dados.getFilial()));

                Set<String> itensQtdIndisponivel = new HashSet<String>();
                DocumentoProprioEntrada devolucao = criaDevolucao(dados, cupDevolvido, filial, itensQtdIndisponivel);

                if (NullUtil.isEmpty(itensQtdIndisponivel)) {
                    if (NullUtil.isEmpty(devolucao.getItens())) {
                        logger.warn("------------- CUPOM FISCAL PARA DEVOLUÇÃO NÂO ENCONTRADO ------------------------");
                        throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois não existe um cupom de venda sincronizado com estes dados.",
                                dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial()));
                    }

                    getDocumentoProprioEntradaFacade().inclui(devolucao);
                } else {
                    logger.warn("------------- CUPOM FISCAL PARA DEVOLUÇÃO COM ITENS JÁ DEVOLVIDOS ----------------");
                    // aborta no primeiro item sem quantidade disponível
                    for (String codigo : itensQtdIndisponivel) {
                        throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois o item {4} já foi totalmente devolvido.",
                                dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial(), codigo));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Erro interno durante a integração da devolução.", e);
            DadosDevolucaoDelphi cf = (DadosDevolucaoDelphi) xs.fromXML(dadosDevolucao);
            String msg = MessageFormat.format("Erro interno ao processar o retorno da devolução nº{0}, do cupom fiscal:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}",
                    cf.getCoo(), cf.getCooDevolvido(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial());
            logger.warn(msg);
            logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosDevolucao).toString());
            throw new ValidationException(new StringBuilder(msg).append("\n").append(montaMensagem(e)).toString(), e);
        } finally {
            logger.warn("Finalizando a sesão do usuario.");
            // Finalizando a sessão
            getSessaoService().finalizaSessaoUsuario();
            logger.warn("Usuario desconectado da sessão com sucesso");
            getMontaCupomService().logOffUserWebService();
            getSessaoService().destroiContextoTemporario();
        }
    }

    /**
     * A new instance is built on every call because aliases are registered per request.
     * setupDefaultSecurity switches XStream to an allow list, and the wildcard "com.ats.**" adds
     * every class in that package and its subpackages, so XML naming other types is refused.
     */
    private static XStream criaXStream() {
        XStream xs = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(xs);
        xs.allowTypesByWildcard(new String[] {"com.ats.**"});
        return xs;
    }

    @Trace
    private DocumentoProprioEntrada inicializaDocumentoProprioEntrada(Filial filial, Pessoa pessoa) {
        DocumentoProprioEntrada devolucao = new DocumentoProprioEntrada();
        devolucao.setCancelada(false);
        devolucao.setDataEntrada(new Date());
        devolucao.setDataEmissao(new Date());
        devolucao.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
        devolucao.setFaturado(false);
        devolucao.setGeraCredito(true);
        devolucao.setFilial(filial);
        devolucao.setHoraEntrada(DateUtil.horaMinuto(new Date()));
        devolucao.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
        devolucao.setPessoa(pessoa);
        devolucao.setOperacao(getParametroGeralFatura().getOperacaoEntrada());
        devolucao.setValorNF(new ValorNF());
        devolucao.setSerie("001");
        return devolucao;
    }

    @Trace
    private DocumentoProprioEntrada criaDevolucaoNFCe(DadosDevolucaoNFCeDelphi dados, DocumentoSaida nota, Filial filial, Set<String> itensQtdIndisponivel) {
        DocumentoProprioEntrada devolucao = inicializaDocumentoProprioEntrada(filial, nota.getPessoa());
        criaPopulaItensDevolucaoNFCe(devolucao, nota, dados, itensQtdIndisponivel);
        return devolucao;
    }

    @Trace
    private DocumentoProprioEntrada criaDevolucao(DadosDevolucaoDelphi dados, CupomFiscal cupomDevolvido, Filial filial, Set<String> itensQtdIndisponivel) {
        DocumentoProprioEntrada devolucao = inicializaDocumentoProprioEntrada(filial, cupomDevolvido.getPessoa());
        criaPopulaItensDevolucao(devolucao, cupomDevolvido, dados, itensQtdIndisponivel);
        return devolucao;
    }

	/*
	 * Builds the item list of a return document from either an NFC-e output note or an ECF coupon.
	 * Each requested item is matched by product code against the source items, and the items in this
	 * loop are skipped when their remaining returnable quantity is below the requested amount. Their
	 * codes are recorded in a set the caller supplies. Each accepted source item becomes a new
	 * ItemNota with consecutive sequence numbers, a complement linking it to its origin, the CSOSN
	 * from the item decorator and a return CFOP. A missing CSOSN aborts with a ValidationException. A
	 * separate helper decides whether a seller is blocked.
	 *
	 * Web service implementation that builds return documents (devolucoes)
	 * from sales data: it fills the item lists of a return from NFC-e and
	 * ECF sources and checks whether a seller is blocked.
	 */

	/**
	 * Replaces the return's item set with a new empty set, so any items already on devolucao are
	 * discarded. For each requested item it scans every note item, and each code match that has
	 * enough quantity produces one return item.
	 */
	@Trace
	private void criaPopulaItensDevolucaoNFCe(DocumentoProprioEntrada devolucao, DocumentoSaida nota, DadosDevolucaoNFCeDelphi dados, Set<String> itensQtdIndisponivel) {

		devolucao.setItens(new HashSet<ItemNota>());
		// Increments only when an item is actually added, so sequences stay contiguous (1, 2, 3…)
		// even when note items are skipped.
		int	seq = 1;

		for(DadosItemJavaImportacaoECF itemNota: dados.getItens()) {
			
			for(ItemNota itNota: NullUtil.collectionNotNull(nota.getItens())) {
				
				// Runs before the code comparison, so this query is made for every pair of
				// requested item and note item. Example: note quantity 5, already returned 2,
				// gives 3 available; a request for 4 is rejected.
				Double qtdItemJaDevolvida = getDocumentoProprioEntradaFacade().buscaQuantidadeItensDevolvidos(itNota.getId());
				Double qtdDisponivel = (itNota.getQuantidade().doubleValue() - qtdItemJaDevolvida);
				Item item = itNota.getItem();
				
				// Unwraps the persistence proxy so the code comparison and the later setItem work
				// on the real entity.
				if(PersistentUtil.isProxy(item)) {
					item = PersistentUtil.deproxy(item, Item.class);
				}

				// The requested code is zero-padded to 8 characters before comparing, e.g. "123"
				// becomes "00000123"; non-matching items are ignored silently.
				if(!StringUtil.padLeft(itemNota.getCodProd(), 8, '0').equals(item.getCodigo())) {
					
					continue;
					
				}else if(NullUtil.doubleNotNull(qtdDisponivel) < itemNota.getQtde()) {

					// Collected in a Set, so a code rejected several times is reported once.
					itensQtdIndisponivel.add(item.getCodigo());
					continue;
				}

				// The decorator is the only source of the CSOSN set on the new item.
				ItemDecorator<Item> itemDec = decoraItem(item);

				ItemNota it = new ItemNota();
				it.setSequencia(seq);
				it.setNota(devolucao);
				it.setItem(item);
				it.setGrade(PersistentUtil.deproxy(itNota.getGrade(), RelacionamentoGrade.class));
				it.setPreco(itNota.getPreco());
				it.setPrecoConvertido(itNota.getPrecoConvertido());
				// Quantity comes from the request; the totals are worked out for that quantity.
				BigDecimal quantidadeDevolvida = BigDecimal.valueOf(itemNota.getQtde().doubleValue());
				it.setQuantidade(quantidadeDevolvida);
				it.setQuantidadeConvertida(quantidadeDevolvida);
				it.setTotalItem(it.getPrecoConvertido().multiply(quantidadeDevolvida));
				it.setTotalRateado(itNota.getTotalRateado() == null ? null : itNota.getTotalRateado().multiply(quantidadeDevolvida).divide(itNota.getQuantidade(), 2, RoundingMode.HALF_UP));
				
				// Seta o CSOSN do item inicialmente cadastrado
				it.setCsosn(itemDec.getCsosn()); 
				it.setUnidade(item.getUnidade());

				// A new list is created so the return does not share the note's list object,
				// though the serial entries themselves are the same references.
				if(!NullUtil.isEmpty(itNota.getSeriaisDigitados())) {

					it.setSeriaisDigitados(new ArrayList<>());
					it.getSeriaisDigitados().addAll(itNota.getSeriaisDigitados());
				}

				// A null bonus flag is treated as not bonified.
				if(itNota.getItemBonificado() != null && itNota.getItemBonificado()) {

					it.setItemBonificado(true);
				}else {

					it.setItemBonificado(false);
				}

				it.setDescontoItem((itNota.getDescontoItem()));

				// Links the new item back to the note item it returns, via itemNotaOrigem.
				ComplementoItemNotaDocProprio complemento = new ComplementoItemNotaDocProprio();
				complemento.setItemNota(it);
				complemento.setItemNotaOrigem(itNota);

				// Items without a CSOSN are never added; instead the whole method stops with the
				// exception below.
				if(it.getCsosn() != null) {

					CsosnPadrao csosn = CsosnPadrao.doCSOSN(it.getCsosn().getCodigoCSOSN());
					
					// For CSOSNs without ICMS, the ICMS base percentage and rate are forced to
					// zero, creating the IcmsItem first if absent.
					if(!csosn.isIcms()) { // SE NAO FOR UM CSOSN DE ICMS

						if(it.getIcm() == null) {

							it.setIcm(new IcmsItem());
						}

						it.getIcm().setBasePerc(BigDecimalUtil.ZERO);
						it.getIcm().setAliquota(BigDecimalUtil.ZERO);
					}

					// Takes the first CFOP of the CSOSN marked as a return CFOP; if none is
					// marked, no CFOP is set here.
					for(CFOP cfop : NullUtil.setNotNull(it.getCsosn().getCfops())) {

						if(NullUtil.booleanNotNull(cfop.getDevolucao())) {
							
							it.setCfop(cfop);
							break;
						}
					}

					it.setComplemento(complemento);

					devolucao.getItens().add(it);
					seq++;
					
				} else {

					logger.warn("------------- ITEM DO CUPOM FISCAL PARA DEVOLUÇÃO NÃO POSSUI CSOSN ------------------------");

					throw new ValidationException(MessageFormat.format("A devolução: {0} - {1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois o item {4} não identificou o CSOSN " + "configurado.", dados.getSerie(), dados.getNota(), dados.getDataHoraCupom(), dados.getFilial(), it.getItem().getCodigo()));
				}
			}
		}
	}


	/**
	 * Same matching flow as the NFC-e variant, but the source is the coupon's PedidoItem list and
	 * the quantity comes from the request. Previously set items on devolucao are replaced.
	 */
	@Trace
	private void criaPopulaItensDevolucao(DocumentoProprioEntrada devolucao, CupomFiscal cupomDevolvido, DadosDevolucaoDelphi dados, Set<String> itensQtdIndisponivel) {

		devolucao.setItens(new HashSet<>());
		int	seq = 1;

		for(DadosItemJavaImportacaoECF itemECF: dados.getItens()) {
			
			for(PedidoItem pdi: NullUtil.setNotNull(cupomDevolvido.getItens())) {
				
				// Uses the ECF-specific lookup keyed by the coupon item id rather than a note item
				// id.
				Double qtdItemJaDevolvida = getDocumentoProprioEntradaFacade().buscaQuantidadeItensDevolvidosECF(pdi.getId());
				Double qtdItemDisponivel = (pdi.getQuantidade() - qtdItemJaDevolvida);
				Item item = PersistentUtil.deproxy(pdi.getItem(), Item.class);

				if(!StringUtil.padLeft(itemECF.getCodProd(), 8, '0').equals(item.getCodigo())) {
					
					continue;
					
				}else if(NullUtil.doubleNotNull(qtdItemDisponivel) < itemECF.getQtde()) {

					itensQtdIndisponivel.add(item.getCodigo());
					continue;
				}

				ItemDecorator<Item> itemDec = decoraItem(item);

				ItemNota it = new ItemNota();
				it.setSequencia(seq);
				it.setNota(devolucao);
				it.setItem(item);
				it.setGrade(PersistentUtil.deproxy(pdi.getGrade(), RelacionamentoGrade.class));
				it.setPreco(BigDecimal.valueOf(pdi.getPreco().doubleValue()));
				it.setPrecoConvertido(BigDecimal.valueOf(pdi.getPrecoConvertido().doubleValue()));
				// Quantity comes from the request, and the total is recomputed as converted price
				// times quantity, e.g. 10.50 × 2 = 21.00.
				it.setQuantidade(BigDecimal.valueOf(itemECF.getQtde().doubleValue()));
				it.setQuantidadeConvertida(BigDecimal.valueOf(itemECF.getQtde().doubleValue()));
				it.setTotalItem(it.getPrecoConvertido().multiply(it.getQuantidadeConvertida()));
				it.setTotalRateado(BigDecimal.valueOf(itemECF.getTotalItemRateado().doubleValue()));
				
				// Seta o CSOSN do item inicialmente cadastrado
				it.setCsosn(itemDec.getCsosn()); 

				// Picks the output unit matching the coupon item's unit; if several match the last
				// one wins, and if none match the unit stays unset.
				for(UnidadeItem ui: ((Produto)it.getItem()).getUnidadesSaida()) {
					
					if(ui.getUnidade().equals(pdi.getUnidade())) {

						it.setUnidade(ui);
					}
				}

				// Coupon serials are rebuilt as new ItemNotaSerial objects, each pointing back to
				// the new item.
				if(!NullUtil.isEmpty(pdi.getSeriaisPedido())) {

					it.setSeriaisDigitados(new ArrayList<>());
					
					for(SerialPedido sp: pdi.getSeriaisPedido()) {

						ItemNotaSerial ser = new ItemNotaSerial();
						ser.setItemNota(it);
						ser.setSerial(sp.getSerial());
						it.getSeriaisDigitados().add(ser);
					}
				}

				if(pdi.getItemBonificado() != null && pdi.getItemBonificado()) {

					it.setItemBonificado(true);
				}else {

					it.setItemBonificado(false);
				}

				// Discount value and percentage go through the unit-price and percent scaling
				// helpers.
				it.getDescontoItem().setValor(BigDecimalUtil.unitaryPrice(pdi.getDescontoValor()));
				it.getDescontoItem().setPercentual(BigDecimalUtil.percent(pdi.getDescontoPerc()));
				
				// For telephony items, the discount over total is the sum of the item, operator
				// and exemption discounts, each scaled to currency first.
				if(pdi instanceof PedidoItemTelefonia) {
					
					it.getDescontoItem().setDescontoValorSobreTotal(
							BigDecimalUtil.currency(pdi.getDescontoSobreTotalItem()).
							add(BigDecimalUtil.currency(((PedidoItemTelefonia)pdi).getDescontoOperadora())).
							add(BigDecimalUtil.currency(((PedidoItemTelefonia)pdi).getDescontoDesoneracao())));
					
				}else {
				
					it.getDescontoItem().setDescontoValorSobreTotal(BigDecimalUtil.currency(pdi.getDescontoSobreTotalItem()));
				}

				ComplementoItemNotaDocProprio complemento = new ComplementoItemNotaDocProprio();
				complemento.setItemNota(it);
				// Here the complement points to the originating coupon PedidoItem instead of a
				// note item.
				complemento.setPedidoItemOrigem(pdi);

				if(it.getCsosn() != null) {

					CsosnPadrao csosn = CsosnPadrao.doCSOSN(it.getCsosn().getCodigoCSOSN());

					if(!csosn.isIcms()) { // SE NAO FOR UM CSOSN DE ICMS

						if(it.getIcm() == null) {

							it.setIcm(new IcmsItem());
						}

						it.getIcm().setBasePerc(BigDecimalUtil.ZERO);
						it.getIcm().setAliquota(BigDecimalUtil.ZERO);
					}

					for(CFOP cfop : NullUtil.setNotNull(it.getCsosn().getCfops())) {

						if(NullUtil.booleanNotNull(cfop.getDevolucao())) {
							
							it.setCfop(cfop);
							break;
						}
					}

					it.setComplemento(complemento);

					devolucao.getItens().add(it);
					seq++;
					
				} else {

					logger.warn("------------- ITEM DO CUPOM FISCAL PARA DEVOLUÇÃO NÃO POSSUI CSOSN ------------------------");

					// Identifies the return by its own COO and the returned coupon's COO.
					throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois o item {4} não identificou o CSOSN " + "configurado.", dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial(), it.getItem().getCodigo()));
				}
			}
		}
	}

	/**
	 * Método responsavel por realizar a checagem o vendedor está bloqueado ou não
	 * 
	 * @param vendedor : Vendedor
	 * @return Boolean
	 */
	private Boolean isVendedorBloqueado(Vendedor vendedor) {

		Boolean retorno = false;

		if(vendedor != null) {

			// A null seller is never blocked; otherwise the seller counts as blocked when ativo is
			// not true or bloqueado is true.
			if(!NullUtil.booleanNotNull(vendedor.getAtivo()) || NullUtil.booleanNotNull(vendedor.getBloqueado())) {
				retorno = true;
			}
		}

		return retorno;
	}

	@Override
	@Trace
	public void retornaCuponsGerados(final String dadosCupom) throws ValidationException {

		XStream xs = criaXStream();

		try {
			// Atribui os vinculos de From/To aos objetos (FROM: nome do
			// delphi/ TO:classe java)
			xs.alias("cupom", DadosCupomDelphi.class);
			xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
			xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
			xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
			xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
			xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
			xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

			// Importa o cupom fiscal do delphi
			final DadosCupomDelphi dados = (DadosCupomDelphi) xs.fromXML(dadosCupom);

			CupomFiscalFilter filter = new CupomFiscalFilter();
			Filial filial = null;
			if (!NullUtil.isEmpty(dados.getFilial())) {
				filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
			}

			if (filial == null) {
				throw new ValidationException(MessageFormat.format("Não foi encontrada a filial do cupom fiscal:{0} de ccf:{1}.", dados.getCoo(), dados.getCcf()));
			}

			getSessaoService().criaContextoTemporario();
			getSessaoService().iniciaSessaoUsuario(montaCupomService.usuarioDoCupomFiscal(dados.getUsuario()));
			getSessaoService().setFilial(filial);

			filter.setCancelado(NullUtil.stringNotNull(dados.getCancelado()).equals("S"));
			filter.setCcf(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCcf())));
			filter.setCoo(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCoo())));
			filter.setDataHoraCupom(DateUtil.stringParaDataHora(dados.getDataHoraCupom()));
			filter.setFilialId(NullUtil.longNotNull(getFilialBO().buscaPeloCodigo(NullUtil.stringNotNull(dados.getFilial())).getId()));

			if (!getCupomFiscalBO().cupomJaExiste(filter)) {

				CupomFiscal cupom;
				logger.warn("---- SINCRONIZANDO OS DADOS DO CUPOM -----");
				logger.warn(MessageFormat.format("Cupom fiscal :{0} de ccf:{1} gerando em (data/hora:{2}) na filial:{3}.", dados.getCoo(), dados.getCcf(),
						dados.getDataHoraCupom(), dados.getFilial()));

				Pedido ped = null;
				if (!NullUtil.isEmpty(dados.getCodDav())) {
					ped = getPedidoBO().buscaDAV(Integer.valueOf(Integer.parseInt(dados.getCodDav())), dados.getFilial());

					if (ped == null) {
						throw new ValidationException(MessageFormat.format(
								"DAV: {0} da filial: {1}, gerado em:{2}, importado para o ECF, não foi localizado no sistema java.", dados.getCodDav(),
								dados.getFilial(), dados.getDataHoraCupom()));
					}

					PersistentUtil.inicializa(ped.getItens());
					for (PedidoItem pi : ped.getItens()) {
						PersistentUtil.inicializa(pi.getSeriaisPedido());
					}
				}

				cupom = new CupomFiscal();
				// Se o cupom veio cancelado primeiro grava o cupom fiscal e depois cancela o
				// mesmo.
				if ("S".equals(dados.getCancelado())) {
					CupomFiscalImportacaoFilter filtro = new CupomFiscalImportacaoFilter();
					filtro.setCoo(Integer.parseInt(dados.getCoo()));
					filtro.setCcf(Integer.parseInt(dados.getCcf()));
					filtro.setNumPdv(Integer.parseInt(dados.getPdv()));
					filtro.setFilial(filial);

					CupomFiscal cupomBanco = getCupomFiscalBO().buscaCupomImportacao(filtro);
					if (cupomBanco != null) {
						Encerramento encerramento = cupomBanco.getEncerramento();
						if (encerramento != null) {
							// clonando, uma vez que o setter é declarado como nulo.
							Set<FormaPagamentoPedido> formas = new LinkedHashSet<>(encerramento.getFormasPagamento());
							try {
								encerramento.setFormasPagamento(null);
								// cancela todas as formas de pagamento
								for (FormaPagamentoPedido forma : formas) {
									getCancelamentoService(forma).cancela(forma);
									getMontaCupomService().cancelaCaixa(forma, dados.getCoo());
								}
							} catch (RuntimeException e) {
								String mensagem = MessageFormat.format("Cancelamento das formas de pagamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo()));
								logger.error(mensagem, e);
								ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
								throw new ValidationException(mensagem, msg, e);
							} finally {
								encerramento.setFormasPagamento(formas);
							}
						}

						try {
							getCancelamentoCupomFiscalService().cancela(cupomBanco);
							getCupomFiscalBO().executaFlush();
							cupom = cupomBanco;
						} catch (ValidationException e) {
							throw new ValidationException(MessageFormat.format("Cancelamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo())), e.getMensagens(),
									e);
						} catch (Exception e) {
							ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
							throw new ValidationException(
									MessageFormat.format("Erro interno ao gravar o cancelamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo())), msg, e);
						}

					} else {

						// se o cupom n existe permitir gravar um cupom cancelado
						try {
							cupom = montaCupomService.montaCupomFiscal(dados, TipoCupom.ECF);

							Vendedor vendedorCupom = cupom.getVendedor();
							if (isVendedorBloqueado(vendedorCupom)) {
								throw new ValidationException(new StringBuilder("Não foi possível sincronizar o cupom ").append(cupom.getCoo().toString())
										.append(" pois o vendedor associado está bloqueado no sistema retaguarda.").toString());
							}

							getCupomFiscalBO().inclui(cupom);
							getCancelamentoCupomFiscalService().cancela(cupom);
						} catch (Exception e) {
							logger.error("Problema ao gravar um cupom fiscal cancelado antes do encerramento.", e);

							registraBatchUpdateException(e);

							boolean existeCupom = getCupomFiscalBO().existe(cupom);

							if (existeCupom) {
								getCupomFiscalBO().exclui(cupom);
							}

							throw new ValidationException(montaMensagem(e), e);
						}
					}

				} else {
					// Monta o cupom basico
					try {
						cupom = montaCupomService.montaCupomFiscal(dados, TipoCupom.ECF);

						Vendedor vendedorCupom = cupom.getVendedor();
						if (isVendedorBloqueado(vendedorCupom)) {
							throw new ValidationException(new StringBuilder("Não foi possível sincronizar o cupom ").append(cupom.getCoo().toString())
									.append(" pois o vendedor associado está bloqueado no sistema retaguarda.").toString());
						}

						getCupomFiscalBO().inclui(cupom, getMontaCupomService().isOS(ped));
					} catch (Exception e) {
						logger.error("Erro ao incluir o cupom", e);
						registraBatchUpdateException(e);

						try {
							boolean existeCupom = NullUtil.booleanNotNull(getCupomFiscalBO().existe(cupom));
							if (existeCupom) {
								getCupomFiscalBO().exclui(cupom);
							}
						} catch (Exception e3) {
							logger.error("Erro adicional ao tentar excluir o cupom existente", e3);
						}

						throw new ValidationException(montaMensagem(e), e);
					}
				}

				getCupomFiscalBO().executaFlush();
				getMontaCupomService().trataVinculoDavOsPdv(cupom, ped, TipoCupom.ECF, dados.getCupomFinalizado());
				getPedidoBO().desanexa(ped);
				getCupomFiscalBO().desanexa(cupom);

			} else {
				logger.warn("------------- IGNORANDO RETORNO DE CUPOM ------------------------");
				logger.warn(MessageFormat.format(
						"O retorno do cupom fiscal:{0} de ccf:{1} gerando em (data/hora:{2}) na filial:{3} será ignorado pois já existe no banco de dados.", dados.getCoo(),
						dados.getCcf(), dados.getDataHoraCupom(), dados.getFilial()));
			}

		} catch (ValidationException e) {
			logger.error("Erro de validação durante a integração de cupom.", e);
			DadosCupomDelphi cf = (DadosCupomDelphi) xs.fromXML(dadosCupom);
			logger.warn(MessageFormat.format("Erro de validação no retorno do cupom fiscal nº{0}, ccf:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}",
					cf.getCoo(), cf.getCcf(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial()));
			logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosCupom).toString());
			throw new ValidationException(e);

		} catch (Exception e) {
			logger.error("Erro interno durante a integração de cupom.", e);

			DadosCupomDelphi cf = (DadosCupomDelphi) xs.fromXML(dadosCupom);
			String msg = MessageFormat.format("Erro interno ao processar o retorno do cupom fiscal nº{0}, ccf:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}",
					cf.getCoo(), cf.getCcf(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial());
			logger.warn(msg);
			logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosCupom).toString());

			throw new ValidationException(new StringBuilder(msg).append("\n").append(montaMensagem(e)).toString(), e);

		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			logger.warn("Usuario desconectado da sessão com sucesso");
			getMontaCupomService().logOffUserWebService();
			getSessaoService().destroiContextoTemporario();
		}
	}

	private void registraBatchUpdateException(Exception e) {
		LogUtil.logNextSQLException(logger, "Exceção SQL adicional", e);
	}

	@Override
	@Trace
	public void retornaNFCeGerada(final String dadosNFCe) throws ValidationException {

		try {
			DadosNFCeDelphi dados = carregaNFCe(dadosNFCe);

			getSessaoService().criaContextoTemporario();

			Filial filial = getFilial(dados.getFilial(), MessageFormat.format("Não foi encontrada a filial  {0} da NFC-e:{1}.", dados.getFilial(), dados.getNumeroNFCe()));
			Usuario usuario = getUsuario(dados.getUsuario(), MessageFormat.format("Não foi encontrado o usuário {0} da NFC-e:{1}.", dados.getUsuario(), dados.getNumeroNFCe()));

			inicializaSessaoTemporaria(filial, usuario);

			getIntegracaoEcfNfceFacade().processaDadosNFCe(dados, filial);

		} catch (ValidationException e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar NFC-e. XML da NFC-e: \n{0}.", dadosNFCe), e);
			throw new ValidationException(e.getMensagens(), e);

		} catch (Exception e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar NFC-e. XML da NFC-e: \n{0}.", dadosNFCe), e);
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro interno ao sincronizar NFC-e", msg, e);

		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			getSessaoService().destroiContextoTemporario();
		}

	}

	@Trace
	private DadosNFCeDelphi carregaNFCe(final String dadosNFCe) {
		XStream xs = criaXStream();

		// Atribui os vinculos de From/To aos objetos (FROM: nome do delphi/ TO:classe
		// java)
		xs.alias("cupom", DadosNFCeDelphi.class);
		xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
		xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
		xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
		xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
		xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
		xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

		return (DadosNFCeDelphi) xs.fromXML(dadosNFCe);
	}

	private void inicializaSessaoTemporaria(Filial filial, Usuario usuario) {
		getSessaoService().iniciaSessaoUsuario(usuario);
		getSessaoService().setFilial(filial);
	}

	@Trace
	private Usuario getUsuario(String usuario, String mensagemNaoEncontrado) {
		Usuario usu = montaCupomService.usuarioDoCupomFiscal(usuario);
		if (usu == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}
		return usu;
	}

	@Trace
	private Filial getFilial(final String codigo, String mensagemNaoEncontrado) {
		Filial filial = null;
		if (!NullUtil.isEmpty(codigo)) {
			filial = getFilialBO().buscaPeloCodigo(codigo);
		}

		if (filial == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}

		return filial;
	}

	@Trace
	private Filial getFilial(final Long idFilial, String mensagemNaoEncontrado) {
		Filial filial = getFilialBO().buscaPeloId(NullUtil.longNotNull(idFilial));
		if (filial == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}
		return filial;
	}

	private boolean isProduto(Item item) {
		return item instanceof Produto;
	}

	private boolean isServico(Item item) {
		return item instanceof Servico;
	}

	// Numero do documento de origem: tipo do pedido (2), numero do PDV (3) e COO (6), com zeros a esquerda
	protected String montaNumDocOrig(CupomFiscal cupom) {
		StringBuilder sb = new StringBuilder();
		sb.append(NumberUtil.strZero(cupom.getTipoPedido().intValue(), 2));
		sb.append(NumberUtil.strZero(cupom.getNumPdv().intValue(), 3));
		sb.append(NumberUtil.strZero(cupom.getCoo().intValue(), 6));
		return sb.toString();
	}

	protected CancelamentoPagamentoPedidoService<FormaPagamentoPedido> getCancelamentoService(FormaPagamentoPedido forma) {
		return getCancelamentoServiceFactory().getResponsavel(forma);
	}

	@Override
	@Trace
	public void retornaReducoesZ(String dadosReducao) throws ValidationException {

		XStream xs = criaXStream();

		xs.alias("reducaoZ", DadosReducaoZDelphi.class);
		xs.alias("totalizador", DadosTotalizadorReducaoZ.class);
		xs.addImplicitCollection(DadosReducaoZDelphi.class, "dadosTotalizadorReducaoZ");
		xs.addDefaultImplementation(ArrayList.class, Collection.class);

		try {
			DadosReducaoZDelphi dados = (DadosReducaoZDelphi) xs.fromXML(dadosReducao);

			ReducaoZ deduZ = getMontaCupomService().montaReducaoZ(dados);

			getReducaoZBO().inclui(deduZ);

		} catch (Exception e) {
			logger.warn("Erro ao retornar reduções Z", e);
			throw new ValidationException(montaMensagem(e), e);
		}

	}

	private String montaMensagem(Exception e) {
		return StringUtil.join(toListaMensagens(e).getMensagens().toArray(), "\n");
	}

	@Override
	@Trace
	public String retornaDataUltimaReducaoZ(String serialImpressora) throws ValidationException {

		ReducaoZ reduZ = getReducaoZBO().buscaUltimo(serialImpressora);
		if (reduZ != null) {
			return reduZ.getRegistro().getDataMovimento().toString();
		}
		return "";
	}

	/*
	 * Turns a sales order into the transfer object used to import it into a fiscal printer (ECF), and
	 * stores Sintegra content sent as text. For an order, carregaDadosPedido or carregaDadosPedido_v2
	 * builds the header and customer first, then, if items are wanted, the sorted item list, items
	 * removed by hand and, through preencheDadosPedido, the payment and adjustment blocks. The header
	 * step validates the order and throws ValidationException when it has no product or service items,
	 * so nothing else is filled for such an order. retornaDadosSintegra parses the text, normalises
	 * product codes and writes the records for one month and printer serial.
	 *
	 * Web service endpoint exposed through ImportaPedidoJavaWebserviceFacade; Pojo is the concrete
	 * order transfer type, but the builders always create a plain DadosPedidoJavaImportacaoECF and
	 * cast it to Pojo.
	 */

	/**
	 * Parses the Sintegra text, pads short product codes in item, daily summary and monthly
	 * summary records, then hands all records to the month store with the given period and printer
	 * serial.
	 */
	@Override
	@Trace
	public void retornaDadosSintegra(String dadosSintegra, String anoMes, String numSerieImp)   throws ValidationException {
		StringReader arq;
		try {
			// A null dadosSintegra makes the StringReader constructor throw, which is reported
			// here as a ValidationException.
			arq = new StringReader(dadosSintegra);
		} catch (Exception e) {
			throw new ValidationException("Erro ao criar o arquivo temporário.", e);
		}
		
		ConteudoSintegra conteudo;
		try {
			// Any parser failure is rethrown as a ValidationException, so nothing is padded or
			// stored when the text cannot be read.
			conteudo = getParserService().parse(arq);
		} catch (Exception e) {
			throw new ValidationException("Erro ao ler o arquivo temporário.", e);
		}

		// Pad six-digit product codes with two leading zeros
		for(RegistroSintegra registro : conteudo.getRegistros()) {
			// Every record of these three types must carry a non-null product code, since its
			// length is read before any check.
			if(registro instanceof CupomFiscalItemSintegra && ((CupomFiscalItemSintegra) registro).getCodigoProduto().length() == MAX_REGISTRO_SINTEGRA_60D) {
				((CupomFiscalItemSintegra) registro).setCodigoProduto("00" + ((CupomFiscalItemSintegra) registro).getCodigoProduto());
			}												 
			
			if(registro instanceof CupomFiscalResumoDiarioSintegra && ((CupomFiscalResumoDiarioSintegra) registro).getCodigoProduto().length() == MAX_REGISTRO_SINTEGRA_60D) {
				((CupomFiscalResumoDiarioSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoDiarioSintegra) registro).getCodigoProduto());
			}	
			
			if(registro instanceof CupomFiscalResumoMensalSintegra && ((CupomFiscalResumoMensalSintegra) registro).getCodigoProduto().length() == MAX_REGISTRO_SINTEGRA_60D) {
				((CupomFiscalResumoMensalSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoMensalSintegra) registro).getCodigoProduto());
			}	
			
		}
		
		// The anoMes string is passed through AnoMes unchanged, and the grava call receives the
		// same record list that was just padded in place.
		AnoMes data = new AnoMes();
		data.setAnoMes(anoMes);
		getSintegraMesBO().grava(data, numSerieImp, conteudo.getRegistros());
	}

	@Trace
	private Pojo carregaDadosPedido(Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens) {
		Pojo dados = (Pojo) new DadosPedidoJavaImportacaoECF();
		
		dados.setCabecalho(carregaDadosCabecalho(ped));
		dados.setCliente(carregaDadosCliente(ped));

		if (NullUtil.booleanNotNull(carregaDadosItens)) {

			// Sorted on a copy so the order's own item collection keeps its order; natural
			// ordering rejects null keys, so every item needs an id.
			List<PedidoItem> itensPedido = new ArrayList<PedidoItem>(ped.getItens());
			Collections.sort(itensPedido, Ordering.natural().onResultOf(new Function<PedidoItem, Long>() {
				@Override
				public Long apply(PedidoItem pi) {
					return pi == null ? null : pi.getId();
				}
			}));

			ArrayDadosItemJavaImportacaoECF arrayItens = new ArrayDadosItemJavaImportacaoECF();
			List<DadosItemJavaImportacaoECF> itens = new ArrayList<DadosItemJavaImportacaoECF>();

			// Entity proxies are unwrapped before the instanceof test, which would not match a
			// proxy class.
			for (PedidoItem pedItem : itensPedido) {
				if (ped instanceof OrdemServico) {
					Item item = PersistentUtil.deproxy(pedItem.getItem(), Item.class);

					if (item instanceof Produto) {
						itens.add(carregaDadosItem(pedItem, verificaAlteracao));
					}
				} else {
					itens.add(carregaDadosItem(pedItem, verificaAlteracao));
				}
			}
			
			// Items deleted by hand are appended after the sorted current items, loaded without
			// their own change check and marked excluido so the receiver can drop them.
			if(verificaAlteracao) {
				List<PedidoItem> itensExcluidos = getPedidoBO().buscaItensExcluidosManualmente(ped);
				for(PedidoItem item : itensExcluidos) {
					DadosItemJavaImportacaoECF dadoItem = carregaDadosItem(item, false);
					dadoItem.setAlteracaoManual(new AlteracaoManual());
					dadoItem.getAlteracaoManual().setExcluido(true);
					
					itens.add(dadoItem);
				}
			}

			arrayItens.setItem(itens.toArray(new DadosItemJavaImportacaoECF[itens.size()]));

			dados.setProdutos(arrayItens);

			// Runs only when items were loaded, so a header-only result has no payment blocks or
			// change log.
			preencheDadosPedido(dados, ped, verificaAlteracao, carregaDadosItens);
		}
		
		return dados;
	}
	
	@Trace
	private Pojo carregaDadosPedido_v2(Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens, boolean importaServico) {
		Pojo dados = (Pojo) new DadosPedidoJavaImportacaoECF();
		
		dados.setCabecalho(carregaDadosCabecalho(ped));
		dados.setCliente(carregaDadosCliente(ped));

		if (NullUtil.booleanNotNull(carregaDadosItens)) {

			List<PedidoItem> itensPedido = new ArrayList<PedidoItem>(ped.getItens());
			Collections.sort(itensPedido, Ordering.natural().onResultOf(new Function<PedidoItem, Long>() {
				@Override
				public Long apply(PedidoItem pi) {
					return pi == null ? null : pi.getId();
				}
			}));

			ArrayDadosItemJavaImportacaoECF arrayItens = new ArrayDadosItemJavaImportacaoECF();
			List<DadosItemJavaImportacaoECF> itens = new ArrayList<DadosItemJavaImportacaoECF>();

			for (PedidoItem pedItem : itensPedido) {
				if (ped instanceof OrdemServico) {
					Item item = PersistentUtil.deproxy(pedItem.getItem(), Item.class);

					if (item instanceof Produto || (item instanceof Servico && NullUtil.booleanNotNull(importaServico))) {
						itens.add(carregaDadosItem(pedItem, verificaAlteracao));
					}
				} else {
					itens.add(carregaDadosItem(pedItem, verificaAlteracao));
				}
			}
			
			if(verificaAlteracao) {
				List<PedidoItem> itensExcluidos = getPedidoBO().buscaItensExcluidosManualmente(ped);
				for(PedidoItem item : itensExcluidos) {
					DadosItemJavaImportacaoECF dadoItem = carregaDadosItem(item, false);
					dadoItem.setAlteracaoManual(new AlteracaoManual());
					dadoItem.getAlteracaoManual().setExcluido(true);
					
					itens.add(dadoItem);
				}
			}

			arrayItens.setItem(itens.toArray(new DadosItemJavaImportacaoECF[itens.size()]));

			dados.setProdutos(arrayItens);

			preencheDadosPedido(dados, ped, verificaAlteracao, carregaDadosItens);
		}
		
		return dados;
	}

	@Trace
	private void preencheDadosPedido(Pojo dados, Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens) {
		dados.setCondicaoPagamento(carregaDadosCondPag(ped));
		dados.setParcelasAvulsas(carregaDadosParcelasAvulsas(ped));
		dados.setFinanceira(carregaDadosFinanceira(ped));
		dados.setPlanoFinanceiro(carregaDadosPlanoFinanceiro(ped));
		dados.setConvenio(carregaDadosConvenio(ped));
		dados.setAdmCartao(carregaDadosAdmCartao(ped));
		dados.setCheques(carregaDadosCheques(ped));
		dados.setCreditosUtilizadosNoPedido(carregaDadosCredito(ped));
		dados.getCabecalho().setVlrDescontoTroca(retornaValorDescontoTroca(ped));
		dados.setAlteracaoManual(verificaAlteracaoManual(ped));
		
		
		if(ped instanceof OrdemServico) {
			dados = (Pojo) recalculaTotalPedido(dados);
		}
		
		dados.setLogAlteracoes(carregaLogDavPedidoItem(ped.getLogDoctoPedidoDevolucao()));
	}

	@Trace
	private DadosCabecalhoJavaImportacaoECF carregaDadosCabecalho(Pedido ped) {
		DadosCabecalhoJavaImportacaoECF cabecalho = new DadosCabecalhoJavaImportacaoECF();

		cabecalho.setData(NullUtil.stringNotNull(ped.getDataPedido().toString()));
		cabecalho.setFilial(NullUtil.stringNotNull(ped.getFilial().getCodigo()));
		
		if(!NullUtil.isEmpty(ped.getItens())) {
			Integer quantProdutos = 0;
			Integer quantServicos = 0;
			for(PedidoItem item : ped.getItens()) {
				Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
				
				if(it instanceof Produto) {
					quantProdutos++;
				} else if(it instanceof Servico ) {
					quantServicos++;
				}
			}
			cabecalho.setQuantProdutos(quantProdutos);
			cabecalho.setQuantServicos(quantServicos);
		}
		
		// Counts stay null when the item list is empty, so they are read as zero here; items of
		// other kinds are not counted, so an order made only of them is also rejected.
		if((NullUtil.integerNotNull(cabecalho.getQuantProdutos()) + NullUtil.integerNotNull(cabecalho.getQuantServicos())) < 1) {
			
			String vMensagem = "O pedido {0} não contém itens. Por esse motivo não poderá ser importado!";
			// The message shows the DAV number when present, otherwise the digits of the order
			// code.
			Object numeroDav = 
					(ped.getNumeroDAV() != null) ? 
							NumberUtil.parseInt(ped.getNumeroDAV()) : StringUtil.somenteDigitos(Integer.toString(ped.getCodigoPedido()));
			
			throw new ValidationException(MessageFormat.format(vMensagem, numeroDav));
		}

		if (ped.getVendedor() != null) {
			Vendedor vendedor = ped.getVendedor();
			
			cabecalho.setCodVendedor(NullUtil.stringNotNull(vendedor.getCodigo()));
			cabecalho.setNomeVendedor(NullUtil.stringNotNull(removeAcentos(vendedor.getNome())));
			cabecalho.setIdVendJava(NullUtil.longNotNull(vendedor.getId()).toString());
		}

			// The additional seller is optional; when found, its proxy is unwrapped before the
			// code, name and id are read.
			VendedorAdicionalPedido vendedorAdicionalPedido = montaCupomService.retornaVendedorAdicionalPedido(ped);
			if (!PersistentUtil.isNull(vendedorAdicionalPedido)) {
				Vendedor vend2 = PersistentUtil.deproxy(vendedorAdicionalPedido.getVendedor(), Vendedor.class);
				
				cabecalho.setCodVendedor2(NullUtil.stringNotNull(vend2.getCodigo()));
				cabecalho.setNomeVendedor2(NullUtil.stringNotNull(removeAcentos(vend2.getNome())));
				cabecalho.setIdVendJava2(NullUtil.longNotNull(vend2.getId()).toString());
			}

		cabecalho.setCooEcf(NullUtil.integerNotNull(ped.getCooECFImportado()));

		cabecalho.setCodDav(PedidoUtil.codificaNumeroDAV(ped));

		List<ChaveValor<String, Double>> formas = retornaTotaisFormaPagamento(ped);
		Double vlrChequeVista = 0.0;
		Double vlrChequePre = 0.0;
		Double vlrFinanceiro = 0.0;
		Double vlrDinheiro = 0.0;
		Double vlrReceber = 0.0;
		Double vlrCartao = 0.0;
		Double vlrConvenio = 0.0;
		Double vlrCredito = 0.0;
		Double vlrTotal = 0.0;
		Double vlrDeposito = 0.0;

		// Matches payment forms by exact key; unknown keys set no field but still add to vlrTotal,
		// which is later used to work out change.
		for (ChaveValor<String, Double> forma : formas) {
			if (forma.getChave().equals("Dinheiro")) {
				vlrDinheiro = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("ChequeVista")) {
				vlrChequeVista = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("ChequePre")) {
				vlrChequePre = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Cartao")) {
				vlrCartao = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Convenio")) {
				vlrConvenio = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Credito")) {
				vlrCredito = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Financiamento")) {
				vlrFinanceiro = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Receber")) {
				vlrReceber = NullUtil.doubleNotNull(forma.getValor());
			} else if(forma.getChave().equals("Deposito")) {
				vlrDeposito = NullUtil.doubleNotNull(forma.getValor());
			}
			vlrTotal = vlrTotal + NullUtil.doubleNotNull(forma.getValor());
		}

		cabecalho.setVlrCheque(vlrChequeVista);
		cabecalho.setVlrChequePre(vlrChequePre);
		cabecalho.setVlrFinanc(vlrFinanceiro);
		cabecalho.setVlrDinheiro(vlrDinheiro);
		cabecalho.setVlrReceber(vlrReceber);
		cabecalho.setVlrCartao(vlrCartao);
		cabecalho.setVlrConvenio(vlrConvenio);
		cabecalho.setVlrCredito(vlrCredito);
		cabecalho.setVlrDeposito(vlrDeposito);

		if (ped.getObservacao() != null) {
			cabecalho.setObservacao(removeAcentos(ped.getObservacao().getObservacao()));
		} else {
			cabecalho.setObservacao("");
		}

		cabecalho.setVlrTotal(NullUtil.doubleNotNull(ped.getTotalPedido()));
		cabecalho.setVlrAcre(NullUtil.doubleNotNull(ped.getAcrescimo()));
		
		// Freight is folded into the surcharge and rounded, e.g. acrescimo 5.00 plus freight 12.50
		// gives vlrAcre 17.50.
		if (ped.getFrete() != null) {
			Double frete = NullUtil.doubleNotNull(ped.getFrete().getValor());
			cabecalho.setVlrAcre(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrAcre())
					+ NullUtil.doubleNotNull(frete)));
		}

		// The value discount is taken only when positive; otherwise vlrDesc stays null and is read
		// as zero below.
		if (ped.getDescontoValor() != null && NullUtil.doubleNotNull(ped.getDescontoValor()) > 0) {
			cabecalho.setVlrDesc(NullUtil.doubleNotNull(ped.getDescontoValor()));
		}

		// The percent discount is worked out on the item total and added to any value discount,
		// e.g. items 200.00 at 5 percent give 10.00, so a 3.00 value discount becomes 13.00.
		if (ped.getDescontoPerc() != null && NullUtil.doubleNotNull(ped.getDescontoPerc()) > 0) {

			BigDecimal descValor = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens()))
					.multiply(BigDecimalUtil.percent(NullUtil.doubleNotNull(ped.getDescontoPerc()))).divide(BigDecimalUtil.CEM);

			cabecalho.setVlrDesc(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrDesc())
					+ NullUtil.doubleNotNull(descValor.doubleValue())));
		}

		
		// The amount due is item total plus surcharge minus discount, independent of the order
		// total written into vlrTotal above.
		BigDecimal total = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens()));
		
		total = total.add(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrAcre())));
		total = total.subtract(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrDesc())));

		// Change is the surplus of payments over the amount due, never negative: due 95.00 and
		// paid 100.00 give troco 5.00, while paid 90.00 gives 0.0.
		if(BigDecimalUtil.compare(NullUtil.doubleNotNull(vlrTotal), total) > 0){
			BigDecimal troco = BigDecimalUtil.currency(NullUtil.doubleNotNull(vlrTotal)).subtract(total);
	
			cabecalho.setVlrTroco(NullUtil.doubleNotNull(troco.doubleValue()));
		} else {
			cabecalho.setVlrTroco(0.0);
		}
		return cabecalho;

	}

	@Trace
	private DadosClienteJavaImportacaoECF carregaDadosCliente(Pedido ped) {
		if (ped.getPessoa() == null) {

			return null;

		}

		DadosClienteJavaImportacaoECF cliente = new DadosClienteJavaImportacaoECF();

		TipoPessoa tipoPessoa = PersistentUtil.deproxy(ped.getPessoa().getTipoPessoa(), TipoPessoa.class);

		if (tipoPessoa instanceof Fisica) {

			Fisica fisica = (Fisica) tipoPessoa;

			cliente.setCpf(NullUtil.stringNotNull(fisica.getCpf()));
			cliente.setCnpj("");
			cliente.setIe("");
			cliente.setIm("");

		} else if (tipoPessoa instanceof Juridica) {

			Juridica juridica = (Juridica) tipoPessoa;

			cliente.setCpf("");
			cliente.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
			cliente.setIe(NullUtil.stringNotNull(juridica.getInscricaoEstadual()));
			cliente.setIm(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));

		} else {

			// a customer stored without its kind (person or company) goes without documents
			cliente.setCpf("");
			cliente.setCnpj("");
			cliente.setIe("");
			cliente.setIm("");

		}

		cliente.setCodigo(ped.getPessoa().getCodigo());
		cliente.setNome(removeAcentos(ped.getPessoa().getNome()));

		// Address fields are optional: without an address, city or postal code the matching fields
		// stay unset, but a city present must have a state.
		if (ped.getPessoa().getEndereco() != null) {

			cliente.setLogradouro(removeAcentos(ped.getPessoa().getEndereco().getLogradouro()));
			cliente.setNro(ped.getPessoa().getEndereco().getNumero());
			cliente.setComplemento(removeAcentos(ped.getPessoa().getEndereco().getComplemento()));
			cliente.setBairro(removeAcentos(ped.getPessoa().getEndereco().getBairro()));

			if (ped.getPessoa().getEndereco().getCidade() != null) {

				cliente.setCidade(removeAcentos(ped.getPessoa().getEndereco().getCidade().getNome()));
				cliente.setCodIBGE(ped.getPessoa().getEndereco().getCidade().getCodigoIBGE());
				cliente.setUf(ped.getPessoa().getEndereco().getCidade().getEstado().getUf());

			}

			if (ped.getPessoa().getEndereco().getCep() != null) {

				cliente.setCep(ped.getPessoa().getEndereco().getCep().getNumero());

			}

		}

		// Phone and mobile are copied only when both the phone object and its number are present.
		if (ped.getPessoa().getTelefone() != null && ped.getPessoa().getTelefone().getFone() != null) {

			cliente.setFone(ped.getPessoa().getTelefone().getFone());

		}

		if (ped.getPessoa().getCelular() != null && ped.getPessoa().getCelular().getFone() != null) {

			cliente.setCelular(ped.getPessoa().getCelular().getFone());

		}

		cliente.setEmail(ped.getPessoa().getEmail());

		return cliente;

	}

	/*
	 * Builds the flat import records for a sales order. carregaDadosItem turns one PedidoItem into a
	 * DadosItemJavaImportacaoECF: it reloads the item and product to fill tax codes, units, grade
	 * data, serials and discounts, and retornaPis and retornaCofins fill the PIS/COFINS fields. The
	 * payment helpers each walk the order's encerramento payment forms to produce totals per payment
	 * kind, the payment condition, the loose installments and the financing company. Every helper is
	 * guarded by temFormasPagamento, and an order without payment forms gets back an empty object
	 * rather than null. The helpers share no instance state and each returns a freshly built object.
	 *
	 * Published as a JAX-WS endpoint whose operations are defined by the endpointInterface, so the
	 * public web methods follow ImportaPedidoJavaWebserviceFacade and the Pojo type parameter is bound
	 * to DadosPedidoJavaImportacaoECF.
	 */

    /**
     * Array indexed by SituacaoTributaria ordinal and read through the same-named method in
     * preencheDadosImpostoProduto to choose the switch case there.
     */
    private static int[] $SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria;

    /**
     * Monta sob demanda a tabela do switch: o caso de cada constante é a sua posição na
     * declaração de SituacaoTributaria, a partir de 1.
     */
    private static int[] $SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria() {
        if ($SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria == null) {
            int[] tabela = new int[SituacaoTributaria.values().length];
            for (SituacaoTributaria situacao : SituacaoTributaria.values()) {
                tabela[situacao.ordinal()] = situacao.ordinal() + 1;
            }
            $SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria = tabela;
        }
        return $SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria;
    }

    /**
     * Fills the DTO in a fixed order: codes and description, fiscal classification, then either
     * the service or the product tax branch, then quantity, price, serials, discounts and
     * optionally the manual-change audit. The caller must pass an item whose order, filial and
     * item references are loaded, since they are dereferenced without null checks.
     */
    @Trace
    private DadosItemJavaImportacaoECF carregaDadosItem(PedidoItem item, boolean verificaAlteracao) {
        DadosItemJavaImportacaoECF dadosItem = new DadosItemJavaImportacaoECF();
        Filial filial = item.getPedido().getFilial();

        dadosItem.setCodProd(item.getItem().getCodigo());

        String descricao = removeAcentos(item.getItem().getDescricao());

        dadosItem.setDescProd(descricao);
        dadosItem.setReferencia(item.getItem().getReferencia());

        // Tax and classification data are read from the reloaded entity, not the instance hanging
        // off the order item.
        Item itemBanco = getItemBO().recarrega(item.getItem());
        ClassificacaoFiscal classificacao = itemBanco.getClassificacaoFiscal();

        // A product gets its NCM with a blank NBS, and a service gets its NBS with a blank NCM. If
        // the item passes neither isProduto nor isServico, both fields are left untouched.
        if (!PersistentUtil.isNull(classificacao)) {
            if (isProduto(itemBanco)) {
                dadosItem.setCodNCM(classificacao.getCodigoNcm());
                dadosItem.setCodNBS("");
            } else if (isServico(itemBanco)) {
                dadosItem.setCodNBS(classificacao.getCodigoNbs());
                dadosItem.setCodNCM("");
            }
        } else {
            dadosItem.setCodNCM("");
            dadosItem.setCodNBS("");
        }

        if (itemBanco instanceof Servico) {
            Servico serv = (Servico) itemBanco;

            // Services never carry an ICMS rate for the ECF.
            dadosItem.setAliqICMSECF(0.0);

            // The unit reference holds only an id, so the UnidadeItem and then its Unidade are
            // fetched to read the unit text; purchase and sale unit are always the same for a
            // service.
            if (serv.getUnidade() != null && serv.getUnidade().getId() != null) {
                final UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(serv.getUnidade().getId());
                final Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());

                if (und != null && und.getUnidade() != null) {
                    dadosItem.setUnCompra(und.getUnidade());
                    dadosItem.setUnVenda(und.getUnidade());
                } else {
                    dadosItem.setUnCompra("");
                    dadosItem.setUnVenda("");
                }
            } else {
                // No unit reference leaves both units null, unlike the empty string used when the
                // lookup finds no text.
                dadosItem.setUnCompra(null);
                dadosItem.setUnVenda(null);
            }

            // ISS data is taken from the local tax record matching the order's filial. When none
            // exists, CNAE, ISS base, ISS rate and CSOSN are left unset.
            ImpostoServicoLocal imp = retornaImpostoServicoLocal(serv, filial.getId());

            if (!PersistentUtil.isNull(imp)) {
                dadosItem.setCnae(NullUtil.stringNotNull(imp.getCnaeLocal()));
                dadosItem.setBaseISS(NullUtil.doubleNotNull(imp.getIss().getBasePerc()));
                dadosItem.setAliqISS(NullUtil.doubleNotNull(imp.getIss().getAliquota()));

                dadosItem.setCsosn("");
            }

            // pis e cofins
            retornaPis(dadosItem, serv);
            retornaCofins(dadosItem, serv);

            dadosItem.setTipoProd("S");
        } else {
            // Every non-Servico item is cast to Produto here, so any other Item subtype would
            // throw ClassCastException.
            Produto prod = (Produto) itemBanco;
            prod = getProdutoBO().recarrega(prod);

            IcmsGeral dadosImpostoPorEstado = retornaICMSGeral(prod, filial);

            // ICMS rate, ECF rate and base are zeroed first, so the cases below only overwrite
            // what applies. With no state record at all these fields stay unset.
            if (dadosImpostoPorEstado != null) {
                dadosItem.setAliqICMS(0.0d);
                dadosItem.setAliqICMSECF(0.0d);
                dadosItem.setBaseICMS(0.0d);

                // The case number comes from the table method indexed by the ordinal of the ECF
                // tax situation, not from the ordinal itself.
                switch ($SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria()[dadosImpostoPorEstado.getSituacaoTributariaECF()
                        .ordinal()]) {
                    // Only case 1 sends both rates and the base; the rate goes through
                    // BigDecimalUtil.percent before conversion to double.
                    case 1:
                        dadosItem.setAliqICMS(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
                        dadosItem.setAliqICMSECF(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
                        dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
                        dadosItem.setSituacaoTrib("N");
                        break;
                    case 2:
                        dadosItem.setSituacaoTrib("N");
                        break;
                    // Base without a rate: the rates keep the zero set above.
                    case 3:
                        dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
                        dadosItem.setSituacaoTrib("N");
                        break;
                    // The only case that marks situacaoTrib as S. Unmatched situations leave it
                    // unset with all ICMS values at zero.
                    case 4:
                        dadosItem.setSituacaoTrib("S");
                        break;
                    default:
                        break;
                }

            }

            // pis e cofins
            retornaPis(dadosItem, prod);
            retornaCofins(dadosItem, prod);

            // The purchase unit is looked up by id, while the sale unit is read straight from the
            // product's loaded association. A product without a unit throws here before the null
            // check further down is reached.
            Long id = prod.getUnidade().getId();
            final UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(id);
            Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());
            if (und != null && und.getUnidade() != null) {
                dadosItem.setUnCompra(und.getUnidade());
            } else {
                dadosItem.setUnCompra("");
            }

            if (prod.getUnidade() != null && prod.getUnidade().getUnidade() != null) {
                dadosItem.setUnVenda(prod.getUnidade().getUnidade().getUnidade());
            }

            // Products never carry ISS data, so CNAE and the ISS values are reset.
            dadosItem.setCnae("");
            dadosItem.setBaseISS(0.0);
            dadosItem.setAliqISS(0.0);

            // CSOSN is re-fetched by id to read its code; a product without tax data or CSOSN
            // leaves the field unset, not blank.
            if (prod.getImposto() != null && prod.getImposto().getCsosn() != null) {
                Long idCsosn = prod.getImposto().getCsosn().getId();
                final CSOSN csosn = getCsosnBO().buscaPeloId(idCsosn);
                if (csosn != null) {
                    dadosItem.setCsosn(csosn.getCodigoCSOSN());
                } else {
                    dadosItem.setCsosn("");
                }
            }

            // The CST code and its non-taxed ICMS part (the enum name) are read from the product's
            // own CST object without a lookup.
            if (prod.getImposto() != null && prod.getImposto().getCst() != null) {
                CST cst = prod.getImposto().getCst();
                if (cst != null) {
                    dadosItem.setCst(cst.getCodigoCST());
                    dadosItem.setCstParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
                } else {
                    dadosItem.setCst("");
                    dadosItem.setCstParteNaoTributadaICMS("");
                }
            }

            dadosItem.setTipoProd("P");

            // The grade is deproxied so the cast to RelacionamentoGrade works on a lazily loaded
            // association.
            RelacionamentoGrade relacionamentoGrade = PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class);

            // Because && binds tighter than ||, a finished product qualifies when it uses grade,
            // or when its grade description is neither PADRÃO nor blank. For example, usaGrade
            // false and description "AZUL M" qualifies, while "PADRÃO" does not.
            if (itemBanco != null && itemBanco instanceof Acabado && (NullUtil.booleanNotNull(prod.getUsaGrade())
                    || !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals("PADRÃO")
                    && !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals(""))) {
                DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();

                relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
                relacionamento.setVersion(relacionamentoGrade.getVersion());
                relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
                relacionamento.setEstoqueMaximo(0d);
                relacionamento.setEstoqueMinimo(0d);
                relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
                // Text fields are cut to the receiving limits: 20 for reference, 50 for full
                // description, 15 for short description. Stock bounds are always sent as zero.
                relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(
                        relacionamentoGrade.getReferencia()), 20));
                relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho(relacionamentoGrade.getDescricao(), 50));
                relacionamento.setDescricao(StringUtil.limitaTamanho(relacionamentoGrade.getDescricaoResumida(), 15));

                dadosItem.setRelacionamentoGrade(relacionamento);
            }
        }

        dadosItem.setCtiss("");
        dadosItem.setQtde(item.getQuantidade());
        dadosItem.setVlrUnit(item.getPreco());

        // Only serials with non-empty text are sent, and an item without serials still gets an
        // empty array rather than null.
        ArrayDadosSerieJavaImportacaoECF arraySeriais = new ArrayDadosSerieJavaImportacaoECF();
        List<String> series = new ArrayList<>();
        if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
            Collection<SerialPedido> serialPedido = NullUtil.collectionNotNull(item.getSeriaisPedido());
            for (SerialPedido serPedido : serialPedido) {
                if (!NullUtil.isEmpty(serPedido.getSerial())) {
                    series.add(serPedido.getSerial());
                }
            }
        }

        arraySeriais.setSerie(series.toArray(new String[series.size()]));

        dadosItem.setNumSerie(arraySeriais);
        // The discount adds the fixed discount to the percentage applied over price times
        // quantity. For example, a fixed 5.00 plus 10% of 20.00 × 3 gives 5 + 6 = 11.00 before
        // arredondaValor.
        dadosItem.setVlrDesc(DoubleUtil.arredondaValor(NullUtil.bigDecimalNotNull(item.getDescontoSobreTotalItem()).doubleValue()
                + ((NullUtil.doubleNotNull(item.getDescontoPerc()) / 100.0) * NullUtil.doubleNotNull(item.getPreco()) * NullUtil.doubleNotNull(item.getQuantidade()))));

        // Telephony items add operator and tax-relief discounts on top. Continuing the example
        // with 2.00 and 1.50, the total becomes 11.00 + 2.00 + 1.50 = 14.50 at scale 2.
        if (item instanceof PedidoItemTelefonia) {
            BigDecimal totalDesconto = BigDecimalUtil.ZERO;
            totalDesconto = totalDesconto.add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoOperadora()))
                    .add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoDesoneracao()))
                    .add(BigDecimalUtil.currency(dadosItem.getVlrDesc())).setScale(2);
            dadosItem.setVlrDesc(totalDesconto.doubleValue());

        }

        dadosItem.setVlrAcre(0.0);
        dadosItem.setCancelado(item.getCancelado());

        // The audit lookup runs only when the caller asks for it, so the DTO's alteracaoManual
        // stays unset otherwise.
        if (verificaAlteracao) {
            dadosItem.setAlteracaoManual(verificaAlteracaoManual(item));

        }

        return dadosItem;
    }

    /**
     * A missing tax record or COFINS entry sends an empty CST and a zero rate; a null rate on an
     * existing entry also becomes zero.
     */
    private void retornaCofins(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
        CofinsProduto cofins = null;

        if (itemBanco instanceof Servico) {
            cofins = ((Servico) itemBanco).getImposto() != null
                    ? ((Servico) itemBanco).getImposto().getCofins() : null;
        } else if (itemBanco instanceof Produto) {
            cofins = ((Produto) itemBanco).getImposto() != null
                    ? ((Produto) itemBanco).getImposto().getCofins() : null;
        }

        dadosItem.setCstCOFINS(cofins != null ? cofins.getCst() : "");
        dadosItem.setAliquotaCOFINS(cofins != null ? NullUtil.bigDecimalNotNull(cofins.getAliquota()).doubleValue() : 0.0);
    }

    /**
     * Same rule as retornaCofins: an empty CST and a 0.0 rate when the item has no tax record or
     * no PIS entry.
     */
    private void retornaPis(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
        PisProduto pis = null;

        if (itemBanco instanceof Servico) {
            pis = ((Servico) itemBanco).getImposto() != null
                    ? ((Servico) itemBanco).getImposto().getPis() : null;
        } else if (itemBanco instanceof Produto) {
            pis = ((Produto) itemBanco).getImposto() != null
                    ? ((Produto) itemBanco).getImposto().getPis() : null;
        }

        dadosItem.setCstPIS(pis != null ? pis.getCst() : "");
        dadosItem.setAliquotaPIS(
                pis != null ? NullUtil.bigDecimalNotNull(pis.getAliquota()).doubleValue() : 0.0);
    }

    @Trace
    private AlteracaoManual verificaAlteracaoManual(Pedido pedido) {
        // The person is initialized before the audit service receives the order, so it is not read
        // lazily outside the session.
        PersistentUtil.inicializa(pedido.getPessoa());

        return getAlteracaoManualService().situacao(new Object[]{pedido});
    }
    /**
     * The audit service receives only the order item, wrapped in an Object array.
     */
    @Trace
    private AlteracaoManual verificaAlteracaoManual(PedidoItem pi) {
        return getAlteracaoManualService().situacao(new Object[]{pi});
    }

    /**
     * Sums payment values per kind code and returns one key/value pair per kind. Two cash payments
     * of 50 and 30 plus a card of 20 give [Dinheiro=80, Cartao=20], in order of first appearance
     * thanks to the LinkedHashMap.
     */
    @Trace
    private List<ChaveValor<String, Double>> retornaTotaisFormaPagamento(Pedido ped) {
        List<ChaveValor<String, Double>> retorno = new ArrayList<ChaveValor<String, Double>>();

        if (!temFormasPagamento(ped)) {
            return retorno;
        }

        Map<String, Double> mapaFormas = new LinkedHashMap<String, Double>();

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            String codigo = "";

            // A form matching no branch is totalled under an empty code.
            if (forma instanceof PagamentoPedidoDinheiro) {
                codigo = "Dinheiro";
            } else if (forma instanceof PagamentoPedidoCheque) {
                // A cheque counts as ChequeVista when its issue and entry dates match. Otherwise
                // the payment's own issue and entry dates decide, which also covers a linked
                // cheque with differing dates.
                if (((PagamentoPedidoCheque) forma).getCheque() != null
                        && ((PagamentoPedidoCheque) forma).getCheque().getDataEmissao()
                                .equals(((PagamentoPedidoCheque) forma).getCheque().getDataEntrada())) {
                    codigo = "ChequeVista";
                } else {
                    if (((PagamentoPedidoCheque) forma).getDataEmissao()
                            .equals(((PagamentoPedidoCheque) forma).getDataEntrada())) {
                        codigo = "ChequeVista";
                    } else {
                        codigo = "ChequePre";
                    }
                }
            } else if (forma instanceof PagamentoPedidoCartao) {
                codigo = "Cartao";
            } else if (forma instanceof PagamentoPedidoConvenio) {
                codigo = "Convenio";
            } else if (forma instanceof PagamentoPedidoCredito) {
                codigo = "Credito";
            } else if (forma instanceof PagamentoPedidoDeposito) {
                codigo = "Deposito";
            } else if (forma instanceof PagamentoPedidoFinanciamento) {
                codigo = "Financiamento";
            } else if (forma instanceof PagamentoPedidoReceber) {
                codigo = "Receber";
            } else if (forma instanceof PagamentoPedidoDeposito) {
                codigo = "Deposito";
            }

            // A null value counts as zero, so a payment without value still creates its kind
            // entry.
            double valor = NullUtil.doubleNotNull(forma.getValor());

            if (mapaFormas.containsKey(codigo)) {
                valor += NullUtil.doubleNotNull(mapaFormas.get(codigo));
            }

            mapaFormas.put(codigo, valor);
        }

        for (Map.Entry<String, Double> entry : mapaFormas.entrySet()) {
            retorno.add(new ChaveValorImpl<String, Double>(entry.getKey(), entry.getValue()));
        }

        return retorno;
    }

    /**
     * Treats a null order, a null encerramento and an empty payment list the same way.
     */
    private boolean temFormasPagamento(Pedido ped) {
        if (ped != null
                && ped.getEncerramento() != null
                && !NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())) {
            return true;
        }

        return false;
    }

    /**
     * Only receivable payments with a payment condition are used. If several match, the last one
     * overwrites the code, description and value.
     */
    private DadosCondPagJavaImportacaoECF carregaDadosCondPag(Pedido ped) {
        DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();

        if (!temFormasPagamento(ped)) {
            return condPag;
        }

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoReceber
                    && ((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento() != null) {
                condPag
                        .setCodCondPag((((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento().getId()
                                .toString()));
                condPag.setDescCondPag((((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento()
                        .getDescricao()));
                condPag.setValor(forma.getValor());
            }
        }

        return condPag;
    }

    /**
     * Each receivable payment with installments replaces the array, so with several such payments
     * only the last one's installments are returned.
     */
    private ArrayDadosParcelasAvulsasJavaImportacaoECF carregaDadosParcelasAvulsas(Pedido ped) {
        ArrayDadosParcelasAvulsasJavaImportacaoECF arrayParc = new ArrayDadosParcelasAvulsasJavaImportacaoECF();

        if (!temFormasPagamento(ped)) {
            return arrayParc;
        }

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoReceber
                    && ((PagamentoPedidoReceber) forma).getPagamento().getParcelas() != null) {
                // The array is sized from the same collection that is iterated, so every slot is
                // filled in iteration order.
                DadosParcelaAvulsaJavaImportacaoECF[] itens = new DadosParcelaAvulsaJavaImportacaoECF[NullUtil
                        .collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas()).size()];

                Integer i = 0;
                for (Parcela parcela : NullUtil
                        .collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas())) {
                    DadosParcelaAvulsaJavaImportacaoECF parc = new DadosParcelaAvulsaJavaImportacaoECF();
                    // The due date is sent as its toString text, and a null due date throws here.
                    parc.setDataVenc(parcela.getDataVencimento().toString());
                    parc.setValor(NullUtil.doubleNotNull(parcela.getValorParcela()));

                    itens[i] = parc;

                    i++;
                }

                arrayParc.setDadosParcelas(itens);
            }
        }

        return arrayParc;
    }

    /**
     * Code and name come from the card/financing administrator of the financing plan; the chain
     * assumes financing, plan and administrator are all present. With several financing payments
     * the last one wins.
     */
    private DadosFinanceiraJavaImportacaoECF carregaDadosFinanceira(Pedido ped) {
        DadosFinanceiraJavaImportacaoECF finan = new DadosFinanceiraJavaImportacaoECF();

        if (!temFormasPagamento(ped)) {
            return finan;
        }

        for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoFinanciamento) {
                finan.setCodigo(NullUtil
                        .stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano()
                                .getAdmCartaoFinanceira().getCodigo()));
                finan.setNome(NullUtil
                        .stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano()
                                .getAdmCartaoFinanceira().getApelido()));
            }
        }

        return finan;
    }

	/*
	 * Builds the flat web-service transfer objects for an ECF client: product and service data for
	 * synchronization and single lookups, and the payment details of a Pedido. The private
	 * carregaDados* helpers each walk the order's closing payment forms, pick one payment subtype with
	 * instanceof, and copy its fields into a DTO, with NullUtil turning null values into defaults.
	 * Every helper first checks temFormasPagamento, so an order without payment forms yields an empty
	 * DTO instead of a walk over a missing list. Product synchronization resolves a version date from
	 * the client's last synced id, loads the items changed since then and maps each one through
	 * carregaDadosProdutoServico, optionally for a branch. All public endpoints turn any failure into
	 * a ValidationException carrying a message list.
	 *
	 * SOAP endpoint; the operation contract comes from the named endpoint interface, not from this
	 * class's own public methods.
	 */

	/**
	 * Returns the plan of a financing payment with its fixed fields and coefficient table; with no
	 * financing payment it returns a plan DTO whose fields were never set.
	 */
	private DadosPlanoFinancJavaImportacaoECF carregaDadosPlanoFinanceiro(Pedido ped) {
		
		DadosPlanoFinancJavaImportacaoECF planoFinanc = new DadosPlanoFinancJavaImportacaoECF();
		
		if(!temFormasPagamento(ped)){
			return planoFinanc;
		}
					
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
		
			if (forma instanceof PagamentoPedidoFinanciamento) {
				
				// The cast is needed because only the financing subtype exposes
				// getFinanciamento().
				PlanoFinanceira plano = ((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano();	
				
				planoFinanc.setIdPlano(NullUtil.stringNotNull(plano.getCodigoPlano()));
				planoFinanc.setNroParc(NullUtil.integerNotNull(plano.getNumeroParcelas()));
				planoFinanc.setTipoPlano(NullUtil.stringNotNull(plano.getTipoPlanoFinanceira().name()));
				planoFinanc.setTac(NullUtil.doubleNotNull(plano.getTac()));
				planoFinanc.setTacProm(NullUtil.doubleNotNull(plano.getTacPromocional()));
				ArrayDadosCoefPlanoFinancJavaImportacaoECF arrayDados = new ArrayDadosCoefPlanoFinancJavaImportacaoECF();
				// Sized from the coefficient collection itself, so i never passes the array's last
				// index while the loop walks that same collection.
				DadosCoefPlanoFinancJavaImportacaoECF[] coeficientes = new DadosCoefPlanoFinancJavaImportacaoECF[plano.getCoeficienteFinanceira().size()];
				Integer i = 0;
				
				for (CoeficienteFinanceira coef : plano.getCoeficienteFinanceira()) {
					
					DadosCoefPlanoFinancJavaImportacaoECF coeficiente = new DadosCoefPlanoFinancJavaImportacaoECF();
					
					coeficiente.setDiasCoeficiente(NullUtil.integerNotNull(coef.getPrazo()));
					coeficiente.setCoeficiente(NullUtil.doubleNotNull(coef.getCoeficiente()));
					
					coeficientes[i] = coeficiente;
					i++;
				}
				
				arrayDados.setItem(coeficientes);
				planoFinanc.setCoeficientes(arrayDados);				
			}
		}
				
		return planoFinanc;
	}

	/**
	 * Fills a covenant DTO from a covenant payment, taking the amount from the payment form rather
	 * than from the covenant record.
	 */
	private DadosConvenioJavaImportacaoECF carregaDadosConvenio(Pedido ped) {
		
		DadosConvenioJavaImportacaoECF convenio = new DadosConvenioJavaImportacaoECF();
		
		if(!temFormasPagamento(ped)){
			return convenio;
		}
		
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
		
			if (forma instanceof PagamentoPedidoConvenio) {
				
				ConvenioFinanceiro conv = ((PagamentoPedidoConvenio) forma).getConvenio().getConvenio();														
				// getId(), getConveniado() and getMatricula() are dereferenced with toString()
				// before any NullUtil call, so these three values must be present.
				convenio.setIdConvenioCartao(conv.getId().toString());
				convenio.setNome(NullUtil.stringNotNull(conv.getNome()));
				convenio.setTipo("2");
				convenio.setDiaVencimento(conv.getDiaVencimento());
				convenio.setVlrConvenio(NullUtil.doubleNotNull(forma.getValor()));
				convenio.setConveniado(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getConveniado().toString()));
				convenio.setMatricula(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getMatricula().toString()));				
			}
		}
		
		return convenio;
	}
	
	/**
	 * Sums the amounts of all trade-in payments; for example, trade-ins of 30.0 and null give 0 +
	 * 30.0 + 0 = 30.0, and an order without payment forms gives 0.
	 */
	private Double retornaValorDescontoTroca(Pedido ped) {
		Double retorno = 0d;
		
		if(!temFormasPagamento(ped)){
			return retorno;
		}
		
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if(forma instanceof PagamentoPedidoTroca) {				
				retorno = retorno + NullUtil.doubleNotNull(((PagamentoPedidoTroca)forma).getValor());
			}
		}
		
		return retorno;
	}

	/**
	 * Two passes over the payment forms: the first counts card payments to size the output array,
	 * and the second fills it in payment order.
	 */
	private ArrayDadosCartaoJavaImportacaoECF carregaDadosAdmCartao(Pedido ped) {
		
		Integer totCart = 0;
		
		if(temFormasPagamento(ped)){		
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
				if(forma instanceof PagamentoPedidoCartao){
					totCart++;
				}	
			}	
		}
		
		ArrayDadosCartaoJavaImportacaoECF cartoes = new ArrayDadosCartaoJavaImportacaoECF();
		DadosCartaoJavaImportacaoECF[] arrayCart = new DadosCartaoJavaImportacaoECF[totCart];
		
		if(temFormasPagamento(ped)){
			Integer i = 0;
			
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {	
				
				// Only card payments whose financing has a plan are copied, because the card
				// administrator and plan ids are both read from that plan.
				if(forma instanceof PagamentoPedidoCartao && ((PagamentoPedidoCartao)forma).getFinanciamento().getPlano() != null){
					
					AdmCartaoFinanceira admCart = ((PagamentoPedidoCartao)forma).getFinanciamento().getPlano().getAdmCartaoFinanceira();
					
					DadosCartaoJavaImportacaoECF admCartao = new DadosCartaoJavaImportacaoECF();
									
					admCartao.setIdCartao(admCart.getId().toString());
					admCartao.setIdPlano(((PagamentoPedidoCartao)forma).getFinanciamento().getPlano().getId().toString());
					admCartao.setValor(NullUtil.doubleNotNull(((PagamentoPedidoCartao)forma).getValor()));
					
					arrayCart[i] = admCartao;
					i++;
				}
			}
		}
		cartoes.setCartoes(arrayCart);
		return cartoes;
	}
	
	/**
	 * Two passes like the card helper: count cheque payments, then fill the array, so forms
	 * [cheque, card, cheque] give an array of length 2.
	 */
	private ArrayDadosChequesJavaImportacaoECF carregaDadosCheques(Pedido ped){
		
		ArrayDadosChequesJavaImportacaoECF arrayCheques = new ArrayDadosChequesJavaImportacaoECF();
		Integer qtdeCheques = 0;
		
		if(temFormasPagamento(ped)){
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
				if (forma instanceof PagamentoPedidoCheque) {
					qtdeCheques++;
				}
			}
		}
			
		DadosChequesJavaImportacaoECF[] cheques = new DadosChequesJavaImportacaoECF[qtdeCheques];
			
		if(temFormasPagamento(ped)){
			Integer i = 0;
			
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {			

				if(forma instanceof PagamentoPedidoCheque){

					DadosChequesJavaImportacaoECF cheque = new DadosChequesJavaImportacaoECF();
							
					// A payment linked to a registered cheque copies from that ChequeRecebido;
					// otherwise the cheque fields stored on the payment itself are used.
					if(((PagamentoPedidoCheque) forma).getCheque() != null){
						
						ChequeRecebido ch = ((PagamentoPedidoCheque) forma).getCheque();
						
						cheque.setCodAgencia(NullUtil.stringNotNull(ch.getAgencia().toString()));
						cheque.setCodBanco(NullUtil.stringNotNull(ch.getBanco().toString()));
						cheque.setCodCliente(NullUtil.stringNotNull(ch.getPessoa().getCodigo()));
						cheque.setNomeCliente(NullUtil.stringNotNull(ch.getPessoa().getNome()));
						cheque.setCpfCnpj(NullUtil.stringNotNull(ch.getCpfCnpj()));
						cheque.setDataEmissao(NullUtil.stringNotNull(ch.getDataEmissao().toString()));
						cheque.setDataEntrada(NullUtil.stringNotNull(ch.getDataEntrada().toString()));
						cheque.setHistorico(NullUtil.stringNotNull(ch.getHistorico()));
						cheque.setNomeBanco(NullUtil.stringNotNull(ch.getNomeBanco()));
						cheque.setNumCheque(NullUtil.stringNotNull(ch.getNumeroCheque().toString()));
						cheque.setNumConta(NullUtil.stringNotNull(ch.getConta().toString()));
						cheque.setSacado(NullUtil.stringNotNull(ch.getSacado()));
						cheque.setValor(NullUtil.doubleNotNull(ch.getValorCheque()));
						if(ch.getTelefoneSacado() != null){
							// Only set when a phone is present; the number and area code are
							// concatenated as strings in the order written here.
							cheque.setTelefone(NullUtil.stringNotNull(NullUtil.stringNotNull(ch.getTelefoneSacado().getFone())+NullUtil.stringNotNull(ch.getTelefoneSacado().getDdd())));
						}
						
					} else {
						
						PagamentoPedidoCheque pagCheque = (PagamentoPedidoCheque)forma;
						
						cheque.setCodAgencia(NullUtil.stringNotNull(pagCheque.getAgencia().toString()));
						cheque.setCodBanco(NullUtil.stringNotNull(pagCheque.getBanco().toString()));
						cheque.setCodCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getCodigo()));
						cheque.setNomeCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getNome()));
						cheque.setCpfCnpj(NullUtil.stringNotNull(pagCheque.getCpfCnpj()));
						cheque.setDataEmissao(NullUtil.stringNotNull(pagCheque.getDataEmissao().toString()));
						cheque.setDataEntrada(NullUtil.stringNotNull(pagCheque.getDataEntrada().toString()));
						cheque.setHistorico(NullUtil.stringNotNull(pagCheque.getHistorico()));
						cheque.setNomeBanco(NullUtil.stringNotNull(pagCheque.getNomeBanco()));
						cheque.setNumCheque(NullUtil.stringNotNull(pagCheque.getNumeroCheque().toString()));
						cheque.setNumConta(NullUtil.stringNotNull(pagCheque.getConta().toString()));
						cheque.setSacado(NullUtil.stringNotNull(pagCheque.getSacado()));
						cheque.setValor(NullUtil.doubleNotNull(pagCheque.getValorCheque()));
						
					}
				
					cheques[i] = cheque;
					i++;
				}
			}
		}
	
		arrayCheques.setCheques(cheques);
		return arrayCheques;
	}
	

	/**
	 * The credits array is left unset when the order has no payment forms; listNotNull protects
	 * toArray from a null list.
	 */
	private ArrayDadosCreditoJavaSincronizacaoECF carregaDadosCredito(Pedido ped){
		
		ArrayDadosCreditoJavaSincronizacaoECF arrayCreditos = new ArrayDadosCreditoJavaSincronizacaoECF();
		
		if(temFormasPagamento(ped)){
			
			List<DadosCreditoJavaSincronizacaoECF> creditos = NullUtil.listNotNull(preparaListaDadosCreditoPedido(ped));
			
			arrayCreditos.setCreditos(creditos.toArray(new DadosCreditoJavaSincronizacaoECF[creditos.size()]));	
		}
		
		return arrayCreditos;
	}
	
	@Trace
	private Date retornaDataVersion(Date dataVersion, Long ultimoIdSincronizado, Class classe){
		return verificaDataVersionUltimoId(dataVersion, ultimoIdSincronizado, classe);
	}

	/**
	 * Takes the monitor on this instance, so concurrent calls on one endpoint instance run one at
	 * a time; criaArrayDadosProduto re-enters that same monitor.
	 */
	@Override
	@Trace
	public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		
		ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();
		
		try{
			synchronized(this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));	
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
				List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);
				// A null branch means the product data is built without branch-specific values.
				arrayProdutos = criaArrayDadosProduto(produtos, null);
			}
			
			return arrayProdutos;
		} catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}
	}
	
	/**
	 * Same flow as sincronizaDadosProdutosJava, but the logged-in branch id is validated first and
	 * the product data is built for that branch.
	 */
	@Override
	@Trace
	public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {
		
		ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();
		
		try{
			synchronized(this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
				// Runs before any query, so a missing branch id fails before items are loaded.
				validaIdFilialLogada(idFilialLogada);
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
				List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);				
				arrayProdutos = criaArrayDadosProduto(produtos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
			}
			
			return arrayProdutos;
		} catch (ValidationException e) {
			throw new ValidationException("Erro na sincronização de produtos", e.getMensagens(), e);
		} catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}
	}

	/**
	 * Fails when the branch id, after longNotNull, is zero or negative.
	 */
	private void validaIdFilialLogada(Long idFilialLogada) {
		new ValidationDSL().falso("O ID da filial logada não foi informado. Favor, conferir se a filial está cadastrada corretamente no ECF.", NullUtil.longNotNull(idFilialLogada) <= 0l).valida();
	}

	/**
	 * Loads items of the given class changed after the version date or id, and never returns null.
	 */
	private List<Item> retornaItens(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
		return NullUtil.listNotNull(getItemBO().getItensParaSincronizacaoECF(dataVersion, ultimoIdSincronizado, classe));
	}

	@Trace
	private synchronized ArrayDadosProdutoJavaSincronizacaoECF criaArrayDadosProduto(List<Item> itens, Filial filial) {
		ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

		// The list is replaced by a non-null copy first, so an empty or null input returns an
		// array with no products set.
		if (NullUtil.isEmpty(itens = NullUtil.listNotNull(itens))){
			return arrayProdutos;
		}

		DadosProdutoJavaSincronizacaoECF[] dados = new DadosProdutoJavaSincronizacaoECF[itens.size()];
		Integer i = 0;
		
		for(Item prod : itens) {
			dados[i] = (DadosProdutoJavaSincronizacaoECF) carregaDadosProdutoServico(prod, filial);
			i++;
		}

		arrayProdutos.setProdutos(dados);

	    return arrayProdutos;
	}

	@Override
	@Trace
	public DadosProdutoJavaSincronizacaoECF buscaDadosProduto(String codigoProduto) throws ValidationException {
		return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", null);
	}

	@Override
	@Trace
	public DadosProdutoJavaSincronizacaoECF buscaDadosProduto_v2(String codigoProduto, String codigoFilial) throws ValidationException {
		return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", codigoFilial);
	}

	@Override
	@Trace
	public DadosServicoJavaSincronizacaoECF buscaDadosServico(String codigoServico, String codigoFilial) throws ValidationException {
		return (DadosServicoJavaSincronizacaoECF) buscaDadosItem(codigoServico, "S", codigoFilial);
	}

	/**
	 * Returns an empty DTO when the item code or type is empty; otherwise it looks up the item,
	 * fails when it is not found, and maps it for the branch.
	 */
	@Trace
	private DadosProdutoServicoJavaSincronizacaoECF buscaDadosItem(String codigoItem, String tipoProd, String codigoFilial) throws ValidationException {
		
		try {
			if(!NullUtil.isEmpty(NullUtil.stringNotNull(codigoItem)) && !NullUtil.isEmpty(NullUtil.stringNotNull(tipoProd))){				
				
				Filial filial = null;
				// An empty branch code leaves filial null; that is allowed for products but
				// rejected for services below.
				if(!NullUtil.isEmpty(codigoFilial)){
					filial = getFilialBO().buscaPeloCodigo((codigoFilial));
				}
				
				// Matching ignores case, so "s" also selects a service; any other type is treated
				// as a product.
				if(tipoProd.equalsIgnoreCase("S")) {
					Item servico = getServicoBO().buscaPeloCodigo(codigoItem);					
					// The branch check runs after the service lookup, so a missing branch is
					// reported even when the service exists.
					if(PersistentUtil.isNull(filial)) {
						throw new ValidationException(MessageFormat.format("Não foi encontrado uma filial java com o código de filial informado, verifique o código da filial java amarrado a filia do ECF em aberto.  Código de filial informado: {0}", codigoFilial));
					}
					if(PersistentUtil.isNull(servico)) {
						throw new ValidationException(MessageFormat.format("Não foi encontrado um serviço cadastrado com o código informado. Código informado: {0}", codigoItem));
					}					
					
					return carregaDadosProdutoServico(servico, filial);					
				} else {
					Item produto = (Item) getProdutoBO().buscaPeloCodigo(codigoItem);					
					if(PersistentUtil.isNull(produto)) {
						throw new ValidationException(MessageFormat.format("Não foi encontrado um produto cadastrado com o código informado. Código informado: {0}", codigoItem));
					}				
					return carregaDadosProdutoServico(produto, filial);					
				}
			}
		} catch(Exception e) {
			throw new ValidationException(montaMensagem(e), e);
	    }
		
		// Reached only when the code or type is empty.
		return new DadosProdutoServicoJavaSincronizacaoECF();
	}

	/*
	 * Serves SOAP synchronization requests that export service items and kits to ECF clients. Each
	 * public entry point takes a lock on this instance, resolves a version date from the caller's date
	 * and the last synchronized id, fetches the changed records through business objects, and maps
	 * each record into a transfer DTO array. Items go through carregaDadosProdutoServico, which builds
	 * common fields and then branches into a product DTO (ICMS, PIS, COFINS, grade and CEST data
	 * resolved from the branch's state) or a service DTO (NBS and ISS). Kits are mapped together with
	 * their component items. Any failure reaches the caller as a ValidationException carrying
	 * translated messages.
	 */

	/**
	 * All work runs inside synchronized(this), so concurrent calls on this instance run one at a
	 * time. criaArrayDadosServico is itself synchronized and re-enters the same monitor without
	 * blocking.
	 */
	@Override
	@Trace
	public ArrayDadosServicoJavaSincronizacaoECF sincronizaDadosServicosJava(

			XMLGregorianCalendar dataVersion,

			Long ultimoIdSincronizado,

			Long idFilialLogada) throws ValidationException {

		ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();

		try {

			synchronized (this) {

				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO SERVIÇO DE ID: {0}.", ultimoIdSincronizado));

				// The branch id is validated before any lookup, so an invalid id fails as a
				// ValidationException before the item query runs.
				validaIdFilialLogada(idFilialLogada);

				// The caller's calendar becomes a Date without time zone, and Servico.class tells
				// retornaDataVersion which item type the version refers to.
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Servico.class);

				List<Item> servicos = getItemBO().getItensParaSincronizacaoECF(version, ultimoIdSincronizado, Servico.class);


				// A null branch id becomes 0 through longNotNull before retornaFilial looks up the
				// branch used for tax resolution.
				arrayServicos = criaArrayDadosServico(servicos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
			}
			return arrayServicos;

		} catch (ValidationException e) {
			// Validation failures keep their own messages under a service-specific header. Any
			// other exception is translated into messages, so the SOAP client always receives a
			// ValidationException.
			throw new ValidationException("Erro na sincronização de serviços", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de serviços", msg, e);
		}
	}

	@Trace
	private synchronized ArrayDadosServicoJavaSincronizacaoECF criaArrayDadosServico(List<Item> itens, Filial filial) {

		ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();

		// A null list is treated as empty, and the result is then an array on which no services
		// were set.
		itens = NullUtil.listNotNull(itens);

		if (!NullUtil.isEmpty(itens)) {

			// The array is sized exactly to the list. Each mapped entry is cast to the service
			// DTO, so every item passed here must be a Servico; a Produto maps to a product DTO
			// and the cast would throw ClassCastException.
			DadosServicoJavaSincronizacaoECF[] dados = new DadosServicoJavaSincronizacaoECF[itens.size()];
			Integer i = 0;

			for (Item serv : itens) {
				dados[i] = (DadosServicoJavaSincronizacaoECF) carregaDadosProdutoServico(serv, filial);
				i++;
			}

			arrayServicos.setServicos(dados);

			return arrayServicos;

		}

		return arrayServicos;
	}

	/**
	 * Fills the shared DTO fields, then wraps them as a product or service DTO depending on the
	 * item's runtime type. Booleans are sent as "S"/"N", a null id becomes 0 and a null version
	 * becomes an empty string.
	 */
	@Trace
	private DadosProdutoServicoJavaSincronizacaoECF carregaDadosProdutoServico(Item item, Filial filialLogada) {

		// The item is deproxied first so the later instanceof Produto check and the casts act on
		// the concrete subclass.
		item = PersistentUtil.deproxy(item, Item.class);

		DadosProdutoServicoJavaSincronizacaoECF dados = new DadosProdutoServicoJavaSincronizacaoECF();

		dados.setIdItem(NullUtil.longNotNull(item.getId()));
		dados.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(item.getVersion())));
		dados.setAtivo(NullUtil.booleanNotNull(item.getAtivo()) ? "S" : "N");
		dados.setBloqueado(NullUtil.booleanNotNull(item.getBloqueado()) ? "S" : "N");

		// The code must be non-null here, because toString is called without a guard.
		dados.setCodigo(item.getCodigo().toString());
		dados.setDescricao(item.getDescricao());

		// The text is cut to 20 characters before special characters are removed, so the sent
		// reference can end up shorter than 20.
		dados.setReferencia(StringUtil.removeCaracteresEspeciais(StringUtil.limitaTamanho(item.getReferencia(), 20)));
		dados.setReferenciaFabricante(StringUtil.removeCaracteresEspeciais(StringUtil.limitaTamanho(item.getReferenciaFabricante(), 20)));

		// Unit fields stay unset when there is no unit. Purchase and sale unit both come from the
		// same unit record.
		if (item.getUnidade() != null && item.getUnidade().getUnidade() != null) {
			dados.setUnCompra(item.getUnidade().getUnidade().getUnidade());
			dados.setUnVenda(item.getUnidade().getUnidade().getUnidade());
			dados.setFracionado(NullUtil.booleanNotNull(item.getUnidade().getUnidade().getPermiteQtdeFracionada()) ? "S" : "N");
		}

		// Only the first price whose table is flagged as default is sent. If no table is the
		// default, vlrUnit stays unset.
		for (TabelaPrecoItem tab : item.getPrecos()) {
			if (tab.getTabelaPreco().getPadrao()) {
				dados.setVlrUnit(tab.getPreco());
				break;
			}
		}

		if (!PersistentUtil.isNull(item.getClassificacaoFiscal())) {
			dados.setIdClassificacaoFiscal(item.getClassificacaoFiscal().getId());
		}

		// verifica se é produto ou serviço.
		if (item instanceof Produto) {

			Produto prod = (Produto) item;

			// Retorna o ICMS geral cuja origem e destino são o estado da filial logada
			IcmsGeral icms = retornaICMSGeral(prod, filialLogada);

			// retorna o objeto do imposto do produto selecionado
			ImpostoProduto imposto = retornaImpostoProduto(item);

			// CST, PIS, COFINS and CSOSN are filled only when the product has a tax record. Each
			// missing part defaults to an empty string, "N" or 0.0.
			if (!PersistentUtil.isNull(imposto)) {

				CST cst = imposto != null && imposto.getCst() != null ? PersistentUtil.deproxy(imposto.getCst(), CST.class) : null;

				if (cst != null) {
					dados.setCst(cst.getCodigoCST());
				} else {
					dados.setCst("");
				}

				dados.setUsaSTPis(imposto.getPis() != null ? (NullUtil.booleanNotNull(imposto.getPis().getUsaST()) ? "S" : "N") : "N");
				dados.setCstPis(imposto.getPis() != null ? imposto.getPis().getCst() : "");
				dados.setAliquotaPis(imposto.getPis() != null ? NullUtil.bigDecimalNotNull(imposto.getPis().getAliquota()).doubleValue() : 0.0);

				dados.setUsaSTCofins(imposto.getCofins() != null ? (NullUtil.booleanNotNull(imposto.getCofins().getUsaST()) ? "S" : "N") : "N");
				dados.setCstCofins(imposto.getCofins() != null ? imposto.getCofins().getCst() : "");
				dados.setAliquotaCofins(imposto.getCofins() != null ? NullUtil.bigDecimalNotNull(imposto.getCofins().getAliquota()).doubleValue() : 0.0);

				dados.setCSOSN(imposto.getCsosn() != null ? imposto.getCsosn().getCodigoCSOSN() : "");

			} else {
				dados.setCst("");
			}

			// icms is never null here, because retornaICMSGeral always passes through
			// preencheDadosDefaultICMSGeral. A null rate or base is still sent as 0.0 through
			// bigDecimalNotNull.
			preencheDadosImpostoProduto(dados, icms.getSituacaoTributariaECF(), NullUtil.bigDecimalNotNull(icms.getAliqIcmsEcf()).doubleValue(), NullUtil.bigDecimalNotNull(icms.getBase()).doubleValue());

			// The product DTO is built from the shared DTO, so it carries every field already set
			// above.
			DadosProdutoJavaSincronizacaoECF dadosProd = new DadosProdutoJavaSincronizacaoECF(dados);

			if (NullUtil.booleanNotNull(prod.getUsaSerial())) {

				dadosProd.setControlaSerie("S");

			} else {
				dadosProd.setControlaSerie("N");
			}

			// Grade data is sent only when the grade flag is true and either a grade profile or at
			// least one grade relationship exists.
			if (NullUtil.booleanNotNull(prod.getUsaGrade()) && (!PersistentUtil.isNull(prod.getPerfilGrade()) || !NullUtil.isEmpty(prod.getRelacionamentosGrade()))) {

				dadosProd.setUsaGrade(true);
				dadosProd.setArrayDadosRelacionamentoGrade(carregaRelacionamentosGrade(prod));

			} else {
				dadosProd.setUsaGrade(false);
			}

			if (!PersistentUtil.isNull(prod.getCest())) {
				dadosProd.setCodigoCest(NullUtil.stringNotNull(prod.getCest().getCodigo()));
			}

			dadosProd.setIdImpostoProduto(!PersistentUtil.isNull(imposto) ? imposto.getId() : null);
			
			return dadosProd;

		} else {

			// Services carry no ICMS: all three rates are null and the tax situation is an empty
			// string.
			dados.setAliqICMS(null);
			dados.setAliqICMSECF(null);
			dados.setBaseICMS(null);
			dados.setSituacaoTrib("");

			DadosServicoJavaSincronizacaoECF dadosServico = new DadosServicoJavaSincronizacaoECF(dados);

			Servico serv = (Servico) item;

			// The NBS code is looked up only for a positive classification id. A missing
			// classification stays at 0 and is skipped.
			if (NullUtil.longNotNull(dadosServico.getIdClassificacaoFiscal()) > 0) {

				ClassificacaoFiscal clasfisc = getClassificacaoFiscalBO().buscaPeloId(dadosServico.getIdClassificacaoFiscal());

				dadosServico.setCodigoNbs(NullUtil.stringNotNull(clasfisc.getCodigoNbs()));
			}

			ImpostoServicoLocal imp = retornaImpostoServicoLocal(serv, filialLogada.getId());
			// The ISS rate is 0.0 when no local service tax exists for the branch id.
			dadosServico.setAliqISS(PersistentUtil.isNull(imp) ? 0.0 : NullUtil.doubleNotNull(imp.getIss().getAliquota()));

			return dadosServico;

		}
	}

	/**
	 * Follows the same pattern as the service sync but takes no branch, so criaArrayDadosKit
	 * receives null, and that parameter is not read there.
	 */
	@Override
	@Trace
	public ArrayDadosKitJavaSincronizacaoECF sincronizaDadosKitJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {

		ArrayDadosKitJavaSincronizacaoECF arrayKits = new ArrayDadosKitJavaSincronizacaoECF();

		try {

			synchronized (this) {

				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO KIT DE ID: {0}.", ultimoIdSincronizado));

				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Kit.class);

				List<Kit> kits = retornaKits(version, ultimoIdSincronizado, Kit.class);

				arrayKits = criaArrayDadosKit(kits, null);
			}

			return arrayKits;

		} catch (ValidationException e) {
			throw new ValidationException("Erro na sincronização de kits", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de kits", msg, e);
		}
	}

	/**
	 * The classe parameter is not read: all kits come from getKitBO, and a null result becomes an
	 * empty list.
	 */
	private List<Kit> retornaKits(Date dataVersion, Long ultimoIdSincronizado, Class classe) {

		List<Kit> lista = NullUtil.listNotNull(getKitBO().getKitsParaSincronizacaoECF(dataVersion, ultimoIdSincronizado));

		return lista;

	}

	/**
	 * A null or empty kit list yields an array on which no kits were set.
	 */
	private synchronized ArrayDadosKitJavaSincronizacaoECF criaArrayDadosKit(List<Kit> kits, Filial filial) {

		ArrayDadosKitJavaSincronizacaoECF arrayKits = new ArrayDadosKitJavaSincronizacaoECF();

		if (!NullUtil.isEmpty(kits)) {

			DadosKitJavaSincronizacaoECF[] dados = new DadosKitJavaSincronizacaoECF[kits.size()];
			Integer i = 0;

			for (Kit kit : kits) {

				dados[i] = carregaDadosKit(kit);
				i++;
			}

			arrayKits.setKits(dados);

			return arrayKits;
		}

		return arrayKits;
	}

	/**
	 * Carrega o objeto de dados do Kit para ser retornado no SOAP do serviço.
	 **/
	private DadosKitJavaSincronizacaoECF carregaDadosKit(Kit kit) {

		// Only a proxy is deproxied, so that kit fields are read from the concrete entity.
		if (PersistentUtil.isProxy(kit)) {
			kit = PersistentUtil.deproxy(kit, Kit.class);
		}

		DadosKitJavaSincronizacaoECF dados = new DadosKitJavaSincronizacaoECF();

		dados.setIdKit(NullUtil.longNotNull(kit.getId()));
		dados.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(kit.getVersion())));
		dados.setCodItemPai(kit.getItemPai().getCodigo());
		dados.setAcrescimoPercentual(NullUtil.doubleNotNull(kit.getAcrescimoPercentual()));
		dados.setAtivo(NullUtil.booleanNotNull(kit.getAtivo()) ? "S" : "N");
		dados.setDescontoPercentual(NullUtil.doubleNotNull(kit.getDescontoPercentual()));
		dados.setFazParteItensKit(NullUtil.booleanNotNull(kit.getFazParteItensKit()) ? "S" : "N");
		dados.setKitCombo(NullUtil.booleanNotNull(kit.getKitCombo()) ? "S" : "N");
		// intValueExact throws ArithmeticException for any fractional or out-of-int-range
		// quantity. For example, 2.00 converts to 2, while 2.5 throws; that error reaches the
		// client as a ValidationException.
		dados.setQtde(NullUtil.bigDecimalNotNull(kit.getQtde()).intValueExact());
		dados.setCodUnidade(kit.getUnidade() != null ? kit.getUnidade().getUnidade() : "");
		dados.setArrayDadosItemKitJavaSincronizacaoECF(carregaDadosItensKit(kit));

		return dados;
	}

	/**
	 * Builds one entry per ItemKit in the collection's iteration order, placing each at the next
	 * array index.
	 */
	private ArrayDadosItemKitJavaSincronizacaoECF carregaDadosItensKit(Kit kit) {

		ArrayDadosItemKitJavaSincronizacaoECF itensKit = new ArrayDadosItemKitJavaSincronizacaoECF();

		DadosItemKitJavaSincronizacaoECF[] dados = new DadosItemKitJavaSincronizacaoECF[kit.getItensKit().size()];
		Integer indice = 0;

		for (ItemKit itemKit : kit.getItensKit()) {

			DadosItemKitJavaSincronizacaoECF dado = new DadosItemKitJavaSincronizacaoECF();

			dado.setIdItemKit(itemKit.getId());
			// A grade described exactly as "PADRÃO" is sent as an empty code; any other grade is
			// sent as its id in text form.
			dado.setCodGrade(itemKit.getGrade().getDescricao().equals("PADRÃO") ? "" : itemKit.getGrade().getId().toString());
			dado.setCodProd(itemKit.getItem().getCodigo());
			// Unlike the kit quantity, this quantity has no null default, and the same
			// intValueExact rule applies.
			dado.setQtde(itemKit.getQtde().intValueExact());
			dado.setQtdeFixa(NullUtil.booleanNotNull(itemKit.getQtdeFixa()) ? "S" : "N");
			dado.setCodUnidade(itemKit.getUnidade().getUnidade());

			dados[indice] = dado;

			indice += 1;
		}

		itensKit.setItensKit(dados);
		return itensKit;
	}

	// Retorna o ICMS geral cuja origem e destino são o estado da filial
	private IcmsGeral retornaICMSGeral(Item item, Filial filial) {

		// If the branch state or the product tax is missing, icms stays null and the defaulting
		// step below builds a replacement.
		final Estado estado = retoraEstadoFilial(filial);

		ImpostoProduto imposto = retornaImpostoProduto(item);

		IcmsGeral icms = null;

		if (!PersistentUtil.isNull(estado) && !PersistentUtil.isNull(imposto)) {

			final Collection<IcmsGeral> icmsGerais = NullUtil.collectionNotNull(imposto.getValoresICMS());

			//pega o objeto do IcmsGeral referente ao estado da filial
			icms = CollectionUtil.primeiro(CollectionUtil.filtra(icmsGerais, new CollectionUtil.Filtro<IcmsGeral>() {

				@Override
				public boolean aceita(IcmsGeral o) {

					// An entry matches only when both its origin and its destination equal the
					// branch's state; the first of the filtered entries is taken.
					if (o.getOrigem().getId().equals(estado.getId()) && o.getDestino().getId().equals(estado.getId())) {
						return true;
					}

					return false;
				}
			}));

		}

		icms = preencheDadosDefaultICMSGeral(icms, imposto);

		return icms;

	}

	/**
	 * Reloads the branch address by id through getEnderecoBO, then follows city to state. Returns
	 * null when the branch, its address or the city is missing.
	 */
	@Trace
	private Estado retoraEstadoFilial(Filial filial) {

		Estado estado = null;

		if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {

			// recupera o objeto de endereço da filial logada.
			Endereco end = getEnderecoBO().buscaPeloId(filial.getEndereco().getId());

			// busca a cidade desse endereço
			if (!PersistentUtil.isNull(end.getCidade())) {

				Cidade cid = PersistentUtil.deproxy(end.getCidade(), Cidade.class);

				if (!PersistentUtil.isNull(cid)) {
					estado = cid.getEstado();
				}
			}
		}

		
		return estado;
	}

	private ImpostoProduto retornaImpostoProduto(Item item) {

		ImpostoProduto imposto = null;

		// Only products carry a tax record, so services and null items return null.
		if (!PersistentUtil.isNull(item) && item instanceof Produto) {

			Produto prod = (Produto) item;
			
			imposto = prod.getImposto() != null ? prod.getImposto() : null;

			addImpostoProduto(imposto);
		}
		
		return imposto;
	}

	/**
	 * Fills the gaps in a possibly null IcmsGeral. When the ECF rate is missing, rate and base
	 * come from the tax's aliqIcmsEcf through BigDecimalUtil.percent, or zero if there is none.
	 * When the situation is missing, the tax's situation is used, or NAO_TRIBUTADO if there is
	 * none. An entry that already has a rate keeps its own base.
	 */
	private IcmsGeral preencheDadosDefaultICMSGeral(IcmsGeral icms, ImpostoProduto imposto) {

		if (icms == null) {
			icms = new IcmsGeral();
		}
		if (icms.getAliqIcmsEcf() == null) {

			BigDecimal aliquota = BigDecimalUtil.ZERO;
			BigDecimal base = BigDecimalUtil.ZERO;

			if (!PersistentUtil.isNull(imposto) && imposto.getAliqIcmsEcf() != null) {
				aliquota = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getAliquota());
				base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());

				base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());
			}

			icms.setAliqIcmsEcf(aliquota);
			icms.setBase(base);
		}

		if (icms.getSituacaoTributariaECF() == null) {

			SituacaoTributaria situacaoTrib = SituacaoTributaria.NAO_TRIBUTADO;

			if (!PersistentUtil.isNull(imposto) && imposto.getSituacaoTributaria() != null) {
				situacaoTrib = imposto.getSituacaoTributaria();
			}

			icms.setSituacaoTributariaECF(situacaoTrib);
		}

		return icms;
	}

	/**
	 * Resets all three ICMS values to 0.0, then sets them by case. For example, in case 1 with
	 * rate 18.0 and base 100.0 the result is aliqICMS 18.0, aliqICMSECF 18.0, baseICMS 100.0 and
	 * situation "N". Case 3 sends only the base, case 4 marks "S" with zeros, and every other case
	 * sends "N" with zeros.
	 */
	@Trace
	private void preencheDadosImpostoProduto(DadosProdutoServicoJavaSincronizacaoECF dados, SituacaoTributaria situacao, Double icmsECF, Double baseICMS) {

		dados.setAliqICMS(0.0);
		dados.setAliqICMSECF(0.0);
		dados.setBaseICMS(0.0);

		if (situacao != null) {

			// a tabela mapeia cada situação tributária para o número do seu caso
			switch ($SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria()[situacao.ordinal()]) {

				case 1:
					dados.setAliqICMS(NullUtil.doubleNotNull(icmsECF));
					dados.setAliqICMSECF(NullUtil.doubleNotNull(icmsECF));
					dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
					dados.setSituacaoTrib("N");
					break;

				case 3:
					dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
					dados.setSituacaoTrib("N");
					break;

				case 4:
					dados.setSituacaoTrib("S");
					break;

				default:
					dados.setSituacaoTrib("N");
					break;
			}

		} else {
			// A null situation clears CST, the rates and the situation instead of leaving the
			// zeros set above. On the product path the situation is always filled by the
			// defaulting step, so this branch is not reached from there.
			dados.setCst("");
			dados.setAliqICMS(null);
			dados.setAliqICMSECF(null);
			dados.setBaseICMS(null);
			dados.setSituacaoTrib("");
		}

	
	}

	/*
	 * Serves a web service that gives callers master data: fiscal classifications, customers, branches
	 * and product grid relationships. Each type is converted from persistent entities into flat
	 * transfer objects. Each public sync method resolves a version date, and sometimes a last synced
	 * id, then asks a business object for the matching records, or for all of them when no date is
	 * usable. It then fills a fixed-size array with one DTO per entity, in list order. Null entity
	 * values mostly become empty strings, zeros or false, and text is cut to fixed widths before it
	 * goes out.
	 *
	 * The Pojo type parameter is bounded by DadosPedidoJavaImportacaoECF and is only passed on to the
	 * implemented interface; the operations come from the named endpoint interface.
	 */

    /**
     * Finds the local service tax for the branch's city. It loads the branch by id, takes the city
     * from its address, and scans the service's tax list for the first entry whose city equals it.
     * It returns null when the service is null-like, the id is not positive, the branch, address
     * or city is missing, or no entry matches.
     */
    @Trace
    private ImpostoServicoLocal retornaImpostoServicoLocal(Servico serv, Long idFilial) {
        ImpostoServicoLocal imposto = null;

        if (!PersistentUtil.isNull(serv) && idFilial > 0L) {
            Filial filial = this.getFilialBO().buscaPeloId(idFilial);
            if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {
                // Busca o imposto de serviço local da cidade da filial.
                Cidade cidade = null;
                if (!PersistentUtil.isNull(filial.getEndereco().getCidade())) {
                    // Both this city and each tax entry's city go through deproxy, so the equals
                    // below compares two objects obtained the same way.
                    cidade = PersistentUtil.deproxy(filial.getEndereco().getCidade(), Cidade.class);
                }
                if (cidade != null && !PersistentUtil.isNull(cidade) && !NullUtil.isEmpty(serv.getImpostoServicoLocal())) {
                    for (Iterator iterator1 = serv.getImpostoServicoLocal().iterator(); iterator1.hasNext();) {
                        ImpostoServicoLocal imp = (ImpostoServicoLocal) iterator1.next();
                        Cidade cid = PersistentUtil.deproxy(imp.getCidade(), Cidade.class);
                        if (cid.equals(cidade)) {
                            imposto = imp;
                            // Stop at the first match, so a later entry for the same city never
                            // replaces it.
                            break;
                        }
                    }
                }
            }
        }
        return imposto;
    }

//<editor-fold defaultstate="collapsed" desc="Sincronização dos dados da classificação fiscal.">
    @Override
    @Trace
    @SuppressWarnings("unchecked")
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaDadosClassificacaoFiscal(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        // A null last id becomes zero. The version is converted to a date without time zone and
        // then formatted only as a check: if formatting gives null or throws, the date is dropped
        // and the method falls back to a full load.
        try {
            ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
            String dt = DateUtil.dataParaString(DateUtil.getDateSemTimeZone(dataVersion));
            if (dt == null) {
                dataVersion = null;
            }
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            dataVersion = null;
        }
        final List<ClassificacaoFiscal> classificacoes;
        // Without a usable date every classification is returned and the last id is ignored; with
        // one, the BO query receives both the date and the last id.
        if (dataVersion == null) {
            classificacoes = (List) this.getClassificacaoFiscalBO().buscaTodos();
        } else {
            classificacoes = this.getClassificacaoFiscalBO().sincronizaDadosClassificacaoFiscalJava(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado);
        }
        // An empty or null result yields a wrapper whose list is never set, not one holding a
        // zero-length array.
        if (!NullUtil.isEmpty(classificacoes)) {
            ArrayDadosClassificacaoFiscalJavaImportacaoECF listaClassificaoes = new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
            // The array is sized from the list, so each classification takes one slot in list
            // order; for example, three classifications fill indexes 0, 1 and 2.
            DadosClassificacaoFiscalJavaImportacaoECF[] itens = new DadosClassificacaoFiscalJavaImportacaoECF[classificacoes.size()];
            Integer i = 0;
            for (ClassificacaoFiscal c : classificacoes) {
                itens[i] = carregaDadosClassificacaoFiscal(c);
                i++;
            }
            listaClassificaoes.setListaClassificacoesFiscais(itens);
            return listaClassificaoes;
        } else {
            return new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
        }
    }

    /**
     * Copies a classification into its DTO, replacing a null code or id with zero and null texts
     * with empty strings. The IPI rate is passed through BigDecimalUtil.percent and the IPI value
     * through currency. A null-like classification yields a DTO with every field left at its
     * default.
     */
    private DadosClassificacaoFiscalJavaImportacaoECF carregaDadosClassificacaoFiscal(ClassificacaoFiscal classificao) {
        DadosClassificacaoFiscalJavaImportacaoECF dadosClassfisc = new DadosClassificacaoFiscalJavaImportacaoECF();
        if (!PersistentUtil.isNull(classificao)) {
            dadosClassfisc.setAliquotaIPI(BigDecimalUtil.percent(classificao.getAliquotaIPI()));
            dadosClassfisc.setCodClasfisc(NullUtil.integerNotNull(classificao.getCodigo()));
            dadosClassfisc.setCodigoNbs(NullUtil.stringNotNull(classificao.getCodigoNbs()));
            dadosClassfisc.setCodigoNcm(NullUtil.stringNotNull(classificao.getCodigoNcm()));
            dadosClassfisc.setCodNatReceita(NullUtil.stringNotNull(classificao.getCodNatReceita()));
            dadosClassfisc.setDescNatReceita(NullUtil.stringNotNull(classificao.getDescNatReceita()));
            dadosClassfisc.setIdClassificacao(NullUtil.longNotNull(classificao.getId()));
            dadosClassfisc.setValorIPI(BigDecimalUtil.currency(classificao.getValorIPI()));
            // The version is copied as is, without the null replacement used for the other fields.
            dadosClassfisc.setVersion(classificao.getVersion());
        }
        return dadosClassfisc;
    }

//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="Carrega os dados relacionados as grades.">
    /**
     * Carrega os relacionamentos de grades do produto.
     */
    @Trace
    private ArrayDadosRelacionamentoGradeImportacaoECF carregaRelacionamentosGrade(Produto prod) {
        // Builds the grid array for one product. The array is sized from the relationship list, or
        // zero when it is null. Descriptions for all relationships are fetched once into a map
        // keyed by relationship id, and each relationship is then converted in list order. The
        // StopWatch splits the time into named tasks and is only written to the log at trace
        // level.
        final StopWatch sw = new StopWatch("Grades do produto id=" + prod.getId());
        final ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade = new ArrayDadosRelacionamentoGradeImportacaoECF();
        // A null relationship list gives a zero-length array, so the wrapper always receives an
        // array and never null.
        final DadosRelacionamentoGradeProdutoImportacaoECF[] arrayRelacionamentosGrade = new DadosRelacionamentoGradeProdutoImportacaoECF[prod.getRelacionamentosGrade() != null ? prod.getRelacionamentosGrade().size() : 0];
        if (prod.getRelacionamentosGrade() != null) {
            sw.start("Carregando a lista de relacionamentos de grade...");
            // The list is initialized inside its own stopwatch task, so load time shows apart from
            // description and mapping time.
            PersistentUtil.inicializa(prod.getRelacionamentosGrade());
            final List<RelacionamentoGrade> relacionamentos = prod.getRelacionamentosGrade();
            Integer indice = 0;
            sw.stop();
            sw.start("Carregando as descrições de relacionamentos de grade...");
            // Descriptions are fetched once per product and shared by every iteration below; each
            // relationship reads its entry by id.
            final Map<Long, ChaveValor<String, String>> descricoesGrades = getRelacionamentoGradeBO().getDescricoes(prod);
            sw.stop();
            for (RelacionamentoGrade relacionamentoAux : relacionamentos) {
                // StopWatch allows only one running task at a time, so each start is paired with
                // the stop right after the conversion; an exception in between leaves the task
                // running.
                sw.start("Montando a grade do relacionamento " + relacionamentoAux.getId());
                final DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade = preencheDadosRelacionamentoGrade(relacionamentoAux, descricoesGrades);
                sw.stop();
                // indice advances with the iteration, so array position matches list position.
                arrayRelacionamentosGrade[indice] = relacionamentoGrade;
                indice++;
            }
        }
        arrayDadosRelacionamentoGrade.setRelacionamentoGrade(arrayRelacionamentosGrade);
        logger.trace("Tempo do processamento das grades: " + sw.prettyPrint());
        return arrayDadosRelacionamentoGrade;
    }

    /**
     * Preenche os dados relacionados as grades do produto.
     */
    @Trace
    private DadosRelacionamentoGradeProdutoImportacaoECF preencheDadosRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade, Map<Long, ChaveValor<String, String>> descricoesGrades) {
        // Fills one grid relationship DTO. Id, version, active flag and price come from the
        // entity, with null id and price turned into zero and a null flag into false. Both stock
        // limits are fixed at zero and the reference is cut to 20 characters.
        final StopWatch sw = new StopWatch("Montando os dados do relacionamento de grade id=" + relacionamentoGrade.getId());
        sw.start("Dados principais...");
        DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();
        relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
        relacionamento.setVersion(relacionamentoGrade.getVersion());
        relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
        relacionamento.setEstoqueMaximo(0D);
        relacionamento.setEstoqueMinimo(0D);
        relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
        relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(relacionamentoGrade.getReferencia()), 20));
        sw.stop();
        sw.start("Montando a descrição da grade...");
        // The lookup key is the id already stored in the DTO, which is 0 when the entity id was
        // null.
        final ChaveValor<String, String> descricoes = descricoesGrades.get(relacionamento.getIdRelacionamentoGrade());
        // The map entry's value becomes the full description, cut to 50 characters, and its key
        // the short description, cut to 15.
        relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho(descricoes.getValor(), 50));
        relacionamento.setDescricao(StringUtil.limitaTamanho(descricoes.getChave(), 15));
        sw.stop();
        logger.trace("Tempo para montar a grade: " + sw.shortSummary());
        return relacionamento;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Sincronização dos dados dos clientes.">
    @Override
    @Trace
    @SuppressWarnings(value = "SynchronizeOnNonFinalField")
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        // Returns customers for sync. verificaDataVersionUltimoId checks the version date together
        // with the last id, the customer BO returns the matching Cliente records, and
        // carregaDadosCliente converts each one. Any exception, including one from the date
        // conversion before the lock, is turned into a message list and rethrown as
        // ValidationException.
        final ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();
        logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
        try {
            // The check, query and mapping run while holding this instance's lock, so concurrent
            // customer syncs on the same endpoint object run one after another. The _v2 variant
            // takes the same lock, so the two also exclude each other.
            synchronized (this) {
                final Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
                // A null result becomes an empty list; with no customers the wrapper is returned
                // with its customer array never set.
                final List<Cliente> clientes = NullUtil.listNotNull((List) this.getClienteBO().getPessoaParaSincronizacaoECF(version, ultimoIdSincronizado, Cliente.class));
                if (!NullUtil.isEmpty(clientes)) {
                    final DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
                    Integer i = 0;
                    for (Cliente clie : clientes) {
                        itens[i] = carregaDadosCliente(clie);
                        i++;
                    }
                    arrayClientes.setClientes(itens);
                }
            }
            return arrayClientes;
        } catch (Exception e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de clientes", msg, e);
        }
    }

    /**
     * Variante da sincronização de clientes que usa a busca
     * getPessoaParaSincronizacaoECF_v2 do BO.
     */
    @Override
    @Trace
    @SuppressWarnings(value = "SynchronizeOnNonFinalField")
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        // Same flow, same lock and same error handling as the first customer sync. Only the BO
        // query differs: getPessoaParaSincronizacaoECF_v2 in place of
        // getPessoaParaSincronizacaoECF, so a change to the mapping or error path has to be made
        // in both.
        final ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();
        logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
        try {
            synchronized (this) {
                final Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
                final List<Cliente> clientes = NullUtil.listNotNull((List) this.getClienteBO().getPessoaParaSincronizacaoECF_v2(version, ultimoIdSincronizado, Cliente.class));
                if (!NullUtil.isEmpty(clientes)) {
                    final DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
                    Integer i = 0;
                    for (Cliente clie : clientes) {
                        itens[i] = carregaDadosCliente(clie);
                        i++;
                    }
                    arrayClientes.setClientes(itens);
                }
            }
            return arrayClientes;
        } catch (Exception e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de clientes", msg, e);
        }
    }

    /**
     * Carrega os dados do cliente para retorno ao webservice.
     */
    @Trace
    private DadosClienteJavaImportacaoECF carregaDadosCliente(Pessoa clie) {
        // Maps any Pessoa to the customer DTO. Flags become S or N, texts are cut to the DTO
        // widths, and address parts are set only when present. The delivery address and credit
        // limit are filled only when the person is a Cliente.
        DadosClienteJavaImportacaoECF dadosClie = new DadosClienteJavaImportacaoECF();
        dadosClie.setId(clie.getId());
        // The version is sent as formatted date-time text, unlike the classification DTO, which
        // gets the raw version value.
        dadosClie.setVersion(DateUtil.dataHoraParaString(clie.getVersion()));
        dadosClie.setCodigo(clie.getCodigo());
        dadosClie.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(clie.getNome()), 60));
        dadosClie.setAtivo(NullUtil.booleanNotNull(clie.getAtivo()) ? "S" : "N");
        dadosClie.setBloqueado(NullUtil.booleanNotNull(clie.getBloqueado()) ? "S" : "N");
        // Anything that is not Fisica is cast to Juridica. A person carries either a CPF only, or
        // a CNPJ with state and municipal registrations, and the unused fields are set to empty
        // strings rather than left null.
        if (clie.getTipoPessoa() instanceof Fisica) {
            Fisica fisica = (Fisica) clie.getTipoPessoa();
            dadosClie.setCpf(StringUtil.limitaTamanho(NullUtil.stringNotNull(fisica.getCpf()), 18));
            dadosClie.setCnpj("");
            dadosClie.setIe("");
            dadosClie.setIm("");
        } else {
            Juridica juridica = (Juridica) clie.getTipoPessoa();
            dadosClie.setCpf("");
            dadosClie.setCnpj(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getCnpj()), 18));
            dadosClie.setIe(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 15));
            dadosClie.setIm(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()), 15));
        }
        // Phones are set only when both the phone object and its number exist, so absent ones stay
        // null, unlike the text fields above that get empty strings.
        if (clie.getCelular() != null && clie.getCelular().getFone() != null) {
            dadosClie.setCelular(clie.getCelular().getFone());
        }
        // Email is copied as is and can be null.
        dadosClie.setEmail(clie.getEmail());
        if (clie.getTelefone() != null && clie.getTelefone().getFone() != null) {
            dadosClie.setFone(clie.getTelefone().getFone());
        }
        // The whole address block is skipped when there is no address. Inside it, CEP, city and
        // state are checked separately; for example, an address with a city but no state gets the
        // city name and IBGE code but no UF.
        if (!PersistentUtil.isNull(clie.getEndereco())) {
            Endereco end = clie.getEndereco();
            dadosClie.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
            if (!PersistentUtil.isNull(end.getCep())) {
                dadosClie.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
            }
            if (!PersistentUtil.isNull(end.getCidade())) {
                dadosClie.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
                dadosClie.setCodIBGE(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
                if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
                    dadosClie.setUf(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
                }
            }
            dadosClie.setComplemento(NullUtil.stringNotNull(end.getComplemento()));
            dadosClie.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
            dadosClie.setNro(NullUtil.stringNotNull(end.getNumero()));
        }
        if (clie instanceof Cliente) {
            Cliente cliente = (Cliente) clie;
            // The delivery address follows the same checks and widths as the main address and
            // fills the Ent fields.
            if (!PersistentUtil.isNull(cliente.getEnderecoEntrega())) {
                Endereco end = cliente.getEnderecoEntrega();
                dadosClie.setBairroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
                if (!PersistentUtil.isNull(end.getCep())) {
                    dadosClie.setCepEnt(NullUtil.stringNotNull(end.getCep().getNumero()));
                }
                if (!PersistentUtil.isNull(end.getCidade())) {
                    dadosClie.setCidadeEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
                    dadosClie.setCodIBGEEnt(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
                    if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
                        dadosClie.setUfEnt(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
                    }
                }
                dadosClie.setComplementoEnt(NullUtil.stringNotNull(end.getComplemento()));
                dadosClie.setLogradouroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
                dadosClie.setNroEnt(NullUtil.stringNotNull(end.getNumero()));
            }
            // The credit limit is copied without null replacement.
            dadosClie.setLimiteCredito(cliente.getLimiteCredito());
        }
        return dadosClie;
    }

    /**
     * Carrega os dados do cliente para o retorno no webservice.
     */
    @Override
    @Trace
    public DadosClienteJavaImportacaoECF buscaDadosCliente(String codigoCliente) throws ValidationException {
        // A null or empty code returns an empty DTO without any query, and an unknown code throws
        // ValidationException. Every exception, including that one, is logged as a warning and
        // rewrapped with the message from montaMensagem.
        DadosClienteJavaImportacaoECF dadosCliente = new DadosClienteJavaImportacaoECF();
        try {
            if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoCliente))) {
                Pessoa cliente = this.getPessoaBO().buscaPeloCodigo(codigoCliente);
                if (PersistentUtil.isNull(cliente)) {
                    throw new ValidationException(MessageFormat.format("Não foi encontrado um cliente cadastrado com o código informado. Código informado: {0}", codigoCliente));
                }
                dadosCliente = carregaDadosCliente(cliente);
            }
            return dadosCliente;
        } catch (Exception e) {
            logger.warn("Erro ao obter os dados do cliente.", e);
            throw new ValidationException(montaMensagem(e), e);
        }
    }
    
    /**
     * Traduz o erro para legível para o usuário.
     */
    private ListaMensagens toListaMensagens(Exception e) {
        // Delegates to the exception translation service, the same one the customer sync catch
        // blocks call directly.
        return this.getExceptionTranslationService().toListaMensagens(e);
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Carrega dados da filial.">
    /**
     * Sincroniza os dados da(s) filial(is).
     */
    @Override
    @Trace
    @SuppressWarnings("unchecked")
    public ArrayDadosFiliaisJavaSincronizacaoECF sincronizaDadosFiliaisJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // Returns all branches when the version cannot be converted, otherwise only those the BO
        // selects for that version. The ids of every branch in the reply are then marked as
        // synchronized through marcaPessoaComoSincronizado.
        Collection<Filial> filiais = new ArrayList<Filial>();
        Date version = converteData(dataVersion);
        if (version == null) {
            // Sem data de versão: carrega todas as filiais.
            filiais = NullUtil.collectionNotNull(this.getFilialBO().buscaTodos());
        } else {
            // Com data de versão: carrega as filiais para sincronização a partir dessa versão.
            filiais = NullUtil.collectionNotNull(this.getFilialBO().getFiliaisParaSincronizacaoECF(version));
        }
        // With no branches an empty wrapper is returned and nothing is marked.
        if (!NullUtil.isEmpty(filiais) && filiais.size() > 0) {
            ArrayDadosFiliaisJavaSincronizacaoECF arrayFiliais = new ArrayDadosFiliaisJavaSincronizacaoECF();
            DadosFilialJavaImportacaoECF[] dados = new DadosFilialJavaImportacaoECF[filiais.size()];
            // Ids are gathered in the same pass as the DTOs, so exactly the branches in the reply
            // are marked.
            Collection<Long> ids = new ArrayList<Long>();
            int i = 0;
            for (Filial f : filiais) {
                dados[i] = carregaDadosFilial(f);
                ids.add(f.getId());
                i++;
            }
            arrayFiliais.setFiliais(dados);
            // Marking happens only after the whole array is filled; if a conversion throws first,
            // no branch is marked.
            this.getFilialBO().marcaPessoaComoSincronizado(ids);
            return arrayFiliais;
        } else {
            return new ArrayDadosFiliaisJavaSincronizacaoECF();
        }
    }
    //</editor-fold>

	/*
	 * Serves a SOAP endpoint that lets an ECF client pull master data from the Java side: payment
	 * conditions, sellers, financial agreements and card administrators with their plans. Each
	 * sincroniza method turns the incoming XMLGregorianCalendar into a Date through converteData. A
	 * null result means a full load, and any other date asks the matching BO only for the records
	 * selected for that date. The entities are mapped one by one into transfer objects and packed into
	 * an array wrapper, and an empty wrapper is returned when nothing is found. The methods share no
	 * mutable state other than the static logger.
	 */

    // METODOS QUE BUSCAM DADOS PARA SINCRONIZACAO COM ECF:

    @Trace
    private DadosFilialJavaImportacaoECF carregaDadosFilial(Filial filial) {
        // A branch counts only when it exists and has an id. Otherwise a fresh empty DTO is
        // returned rather than null, so callers always get an object back.
        if (filial != null && filial.getId() != null) {
            DadosFilialJavaImportacaoECF dadosFilial = new DadosFilialJavaImportacaoECF();
            dadosFilial.setIdFilialJava(NullUtil.longNotNull(filial.getId()));
            // Booleans travel as text: "S" when the flag is true, otherwise "N".
            dadosFilial.setAtiva(NullUtil.booleanNotNull(filial.getAtivo()) ? "S" : "N");
            dadosFilial.setCodigo(NullUtil.stringNotNull(filial.getCodigo()));
            dadosFilial.setCodigoFilial(NullUtil.stringNotNull(filial.getCodigoFilial()));
            // Free-text fields go through StringUtil.limitaTamanho with the limit the ECF layout
            // uses for that field, here 60 for the name and 50 for the e-mail.
            dadosFilial.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getNome()), 60));
            dadosFilial.setEmail(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getEmail()), 50));
            // Associated entities are read only when they carry an id, so an unsaved association
            // is treated like a missing one and produces an empty string.
            if (filial.getCnae() != null && filial.getCnae().getId() != null) {
                dadosFilial.setCnae(NullUtil.stringNotNull(filial.getCnae().getCodigoCnae()));
            } else {
                dadosFilial.setCnae("");
            }
            if (filial.getTelefone() != null && filial.getTelefone().getId() != null) {
                // DDI, DDD and number are joined with no separators; for example "55", "11" and
                // "12345678" give "551112345678".
                StringBuilder tel = new StringBuilder(NullUtil.stringNotNull(filial.getTelefone().getDdi())).append(NullUtil.stringNotNull(filial.getTelefone().getDdd())).append(NullUtil.stringNotNull(filial.getTelefone().getFone()));
                dadosFilial.setTelefone(tel.toString());
            } else {
                dadosFilial.setTelefone("");
            }
            // Any person type that is not Juridica is cast to Fisica and contributes only its CPF.
            // When the person type is null, CPF/CNPJ and the company-only fields are not set at
            // all.
            if (filial.getTipoPessoa() != null) {
                if (filial.getTipoPessoa() instanceof Juridica) {
                    Juridica juridica = (Juridica) filial.getTipoPessoa();
                    dadosFilial.setCpfCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
                    dadosFilial.setInscricaoMunicipal(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
                    dadosFilial.setNomeFantasia(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getNomeFantasia()), 30));
                    dadosFilial.setInscricaoEstadual(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 14));
                } else {
                    Fisica fisica = (Fisica) filial.getTipoPessoa();
                    dadosFilial.setCpfCnpj(NullUtil.stringNotNull(fisica.getCpf()));
                }
            }
            // Only these three regimes are mapped, each to its enum constant name. Any other
            // value, or null, leaves regimeTributario unset on the DTO.
            if (filial.getRegimeTributario() != null) {
                RegimeTributario regTribut = filial.getRegimeTributario();
                if (regTribut.equals(RegimeTributario.LUCRO_REAL)) {
                    dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_REAL.name());
                } else if (regTribut.equals(RegimeTributario.SIMPLES_NACIONAL)) {
                    dadosFilial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL.name());
                } else if (regTribut.equals(RegimeTributario.LUCRO_PRESUMIDO)) {
                    dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO.name());
                }
            }
            // Address fields are filled only for an address that has an id. City, UF and CEP each
            // need their own entity with an id, and are otherwise left at the DTO's defaults.
            if (filial.getEndereco() != null && filial.getEndereco().getId() != null) {
                Endereco end = filial.getEndereco();
                dadosFilial.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 50));
                dadosFilial.setNro(NullUtil.stringNotNull(end.getNumero()));
                dadosFilial.setComplemento(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getComplemento()), 60));
                dadosFilial.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
                if (end.getCidade() != null && end.getCidade().getId() != null) {
                    Cidade cidade = end.getCidade();
                    dadosFilial.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(cidade.getNome()), 30));
                    // The IBGE code is passed through integerNotNull before toString, so a missing
                    // code does not reach toString as null.
                    dadosFilial.setCodIBGE(NullUtil.integerNotNull(cidade.getCodigoIBGE()).toString());
                    if (cidade.getEstado() != null && cidade.getEstado().getId() != null) {
                        dadosFilial.setUf(NullUtil.stringNotNull(cidade.getEstado().getUf()));
                    }
                }
                if (end.getCep() != null && end.getCep().getId() != null) {
                    dadosFilial.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
                }
            }
            return dadosFilial;
        } else {
            return new DadosFilialJavaImportacaoECF();
        }
    }

    // BUSCA DADOS CONDICAO DE PAGAMENTO
    @Trace
    @Override
    public ArrayDadosCondPagJavaSincronizacaoECF sincronizaDadosCondPagJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // A null version, whether absent or rejected by converteData, makes the method send every
        // payment condition. Any other date limits the result to what the BO selects for it.
        Date version = converteData(dataVersion);
        // The initial empty list is always replaced by one of the branches below, and
        // collectionNotNull keeps the emptiness check from seeing null.
        Collection<CondicaoPagamento> condPag = new ArrayList<CondicaoPagamento>();
        if (version == null) {
            condPag = NullUtil.collectionNotNull(this.getCondicaoPagamentoBO().buscaTodos());
        } else {
            condPag = NullUtil.collectionNotNull(this.getCondicaoPagamentoBO().getCondPagParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(condPag)) {
            ArrayDadosCondPagJavaSincronizacaoECF arrayCondPag = new ArrayDadosCondPagJavaSincronizacaoECF();
            // The array is sized from the collection and filled in iteration order, so slot i
            // holds the i-th condition the BO returned.
            DadosCondPagJavaImportacaoECF[] itens = new DadosCondPagJavaImportacaoECF[condPag.size()];
            Integer i = 0;
            for (CondicaoPagamento cdPag : condPag) {
                itens[i] = carregaDadosCondPag(cdPag);
                i++;
            }
            arrayCondPag.setDadosCondPag(itens);
            return arrayCondPag;
        }
        // An empty wrapper rather than null tells the client there is nothing to sync.
        return new ArrayDadosCondPagJavaSincronizacaoECF();
    }

    /**
     * Turns the client's version stamp into a Date through DateUtil.getDateSemTimeZone and then
     * DateUtil.somenteData. If either call throws, the value is logged as a warning and null is
     * returned, which every sync method treats as a request for a full load.
     */
    private Date converteData(XMLGregorianCalendar dataVersion) {
        Date version = null;
        try {
            version = DateUtil.somenteData(DateUtil.getDateSemTimeZone(dataVersion));
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            version = null;
        }
        return version;
    }

    /**
     * Maps one payment condition to its ECF transfer object. The entity id becomes the condition
     * code, so cdPag must carry a non-null id.
     */
    private DadosCondPagJavaImportacaoECF carregaDadosCondPag(CondicaoPagamento cdPag) {
        DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();
        condPag.setCodCondPag(cdPag.getId().toString());
        // The entity version goes out as a date-and-time string built by
        // DateUtil.dataHoraMinutoSegundoParaString.
        condPag.setVersion(DateUtil.dataHoraMinutoSegundoParaString(cdPag.getVersion()));
        condPag.setDesc1Parc(cdPag.getDescricaoPrazo1());
        condPag.setDescCondPag(cdPag.getDescricao());
        condPag.setDiasCarencia(cdPag.getCarencia());
        condPag.setDiaVencimento(cdPag.getVencendoDia());
        // The ECF term field is always sent empty, and the instalment count, grace days and due
        // day carry the terms instead.
        condPag.setPrazoCondPag("");
        condPag.setQtdeParcelas(cdPag.getNumeroParcelas());
        return condPag;
    }

    // BUSCA DADOS VENDEDOR
    @Trace
    @Override
    public ArrayDadosVendedorJavaSincronizacaoECF sincronizaDadosVendedorJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // Works like the payment condition sync: a null version loads every seller through
        // buscaTodos, and a valid date asks the BO for that date's sellers.
        Date version = converteData(dataVersion);
        Collection<Vendedor> vend = new ArrayList<Vendedor>();
        if (version == null) {
            vend = NullUtil.collectionNotNull(this.getVendedorBO().buscaTodos());
        } else {
            vend = NullUtil.collectionNotNull(this.getVendedorBO().getVendedoresParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(vend)) {
            ArrayDadosVendedorJavaSincronizacaoECF arrayVend = new ArrayDadosVendedorJavaSincronizacaoECF();
            DadosVendedorJavaSincronizacaoECF[] itens = new DadosVendedorJavaSincronizacaoECF[vend.size()];
            Integer i = 0;
            for (Vendedor vd : vend) {
                // Each seller is mapped by the same helper buscaDadosVendedor uses, so both
                // services send identical seller data.
                itens[i] = preencheDadosVendedor(vd);
                i++;
            }
            arrayVend.setDadosVend(itens);
            return arrayVend;
        }
        return new ArrayDadosVendedorJavaSincronizacaoECF();
    }

    // BUSCA DADOS VENDEDOR
    @Trace
    @Override
    public DadosVendedorJavaSincronizacaoECF buscaDadosVendedor(String codigoVendedor) throws ValidationException {
        // A blank or null code skips the lookup and returns this empty DTO, not an error.
        DadosVendedorJavaSincronizacaoECF dadosVendedor = new DadosVendedorJavaSincronizacaoECF();

        try {
            if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoVendedor))) {
                Vendedor vendedor = this.getVendedorBO().buscaPeloCodigo(codigoVendedor);
                // A code with no matching seller is reported as a ValidationException whose
                // message includes the code that was given.
                if (PersistentUtil.isNull(vendedor)) {
                    throw new ValidationException(MessageFormat.format("Não foi encontrado um vendedor cadastrado com o código informado. Código informado: {0}", codigoVendedor));
                }
                dadosVendedor = preencheDadosVendedor(vendedor);
            }
            return dadosVendedor;
        } catch (Exception e) {
            // Every failure, including the not-found ValidationException thrown above, is wrapped
            // in a new ValidationException whose message comes from montaMensagem and whose cause
            // is the original exception.
            throw new ValidationException(montaMensagem(e), e);
        }
    }

    /**
     * The seller's id is sent twice: as text in codVend and as the numeric id. A seller without an
     * id therefore cannot be mapped.
     */
    private DadosVendedorJavaSincronizacaoECF preencheDadosVendedor(Vendedor vendedor) {
        DadosVendedorJavaSincronizacaoECF dadosVend = new DadosVendedorJavaSincronizacaoECF();
        dadosVend.setCodVend(vendedor.getId().toString());
        dadosVend.setNome(vendedor.getNome());
        dadosVend.setAtivo(NullUtil.booleanNotNull(vendedor.getAtivo()) ? "S" : "N");
        dadosVend.setVersion(DateUtil.dataHoraMinutoSegundoParaString(vendedor.getVersion()));
        dadosVend.setId(vendedor.getId());
        return dadosVend;
    }

	// BUSCA DADOS CONVENIO
    @Trace
    @Override
    public ArrayDadosConvenioJavaSincronizacaoECF sincronizaDadosConvenioJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // The same full-load or by-date rule applies to financial agreements, and every item found
        // is sent.
        Date version = converteData(dataVersion);
        Collection<ConvenioFinanceiro> conv = new ArrayList<ConvenioFinanceiro>();
        if (version == null) {
            conv = NullUtil.collectionNotNull(this.getConvenioFinanceiroBO().buscaTodos());
        } else {
            conv = NullUtil.collectionNotNull(this.getConvenioFinanceiroBO().getConveniosParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(conv)) {
            ArrayDadosConvenioJavaSincronizacaoECF arrayConv = new ArrayDadosConvenioJavaSincronizacaoECF();
            DadosConvenioJavaImportacaoECF[] itens = new DadosConvenioJavaImportacaoECF[conv.size()];
            Integer i = 0;
            for (ConvenioFinanceiro cv : conv) {
                DadosConvenioJavaImportacaoECF dadosConv = new DadosConvenioJavaImportacaoECF();
                dadosConv.setIdConvenioCartao(NullUtil.stringNotNull(cv.getId().toString()));
                // Unlike payment conditions and sellers, the version is passed as the raw entity
                // value rather than formatted as a string.
                dadosConv.setVersion(cv.getVersion());
                dadosConv.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(cv.getApelido()), 40));
                dadosConv.setTipo("2"); // 1 = adm cartao, 2 = convenio
                dadosConv.setDiaVencimento(NullUtil.integerNotNull(cv.getDiaVencimento()));
                dadosConv.setAtivo(NullUtil.booleanNotNull(cv.getAtivo()) ? "S" : "N");
                // Every agreement is cast to Juridica for its CNPJ, so an agreement whose person
                // type is not a legal entity cannot be sent.
                Juridica juridica = (Juridica) cv.getTipoPessoa();
                dadosConv.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
                dadosConv.setCodPessoa(NullUtil.stringNotNull(cv.getCodigo()));
                itens[i] = dadosConv;
                i++;
            }
            arrayConv.setDadosConv(itens);
            return arrayConv;
        }
        return new ArrayDadosConvenioJavaSincronizacaoECF();
    }

    // BUSCA DADOS ADM CARTAO
    @Trace
    @Override
    public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // The log entry shows the raw requested date before conversion, or null when none was
        // sent.
        logger.info("Entrando em sincronizaDadosAdmCartaoJava(" + ((dataVersion == null) ? null : dataVersion.toGregorianCalendar().getTime()) + ")");
        Date version = converteData(dataVersion);
        Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
        if (version == null) {
            // With no version, null is passed to the same BO method instead of calling buscaTodos,
            // so the BO decides what a full load of card administrators contains.
            cart = NullUtil.collectionNotNull(this.getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null));
        } else {
            cart = NullUtil.collectionNotNull(this.getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version));
        }
        if (!NullUtil.isEmpty(cart)) {
            ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
            DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
            Integer i = 0;
            for (AdmCartaoFinanceira ct : cart) {
                // Only administrators of type CARTAO that have at least one financial plan are
                // sent. Others are skipped, and i advances only for the items that are kept.
                if (ct.getTipoCartaoFinanceira() != null && ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO
                        && !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
                    DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
                    dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
                    dadosCart.setVersion(ct.getVersion());
                    dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()), 40));
                    dadosCart.setTipo("1"); // 1 = adm cartao, 2 = convenio
                    dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
                    dadosCart.setBandeira(ct.getBandeira() != null ? ct.getBandeira().name() : "");
                    ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
                    // The plan array is sized from the entity's plan collection, and each plan
                    // fills the next slot through ind.
                    DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
                    ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
                    Integer ind = 0;
                    for (PlanoFinanceira pl : ct.getPlanosFinanceira()) {
                        DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
                        plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
                        plano.setNroParc(pl.getNumeroParcelas());
                        plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
                        // The plan name joins the already limited administrator name, the plan
                        // code and the instalment count, and the whole is limited to 40 again; for
                        // example "ABC", "P1" and 3 give "ABC P1 3x".
                        plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()  + " " + pl.getCodigoPlano() + " " + pl.getNumeroParcelas() + "x", 40));
                        ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
                        // Each plan lists its branches with only the branch code and id, not the
                        // full branch data that carregaDadosFilial builds.
                        DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];
                        int x = 0;
                        for(Filial fil : pl.getFiliais()){
                        	DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
                        	filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
                            filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
                            dadosFiliais[x] = filial;
                            x++;
                        }
                        filiais.setFiliais(dadosFiliais);
                        plano.setDadosFiliais(filiais);
                        planos[ind] = plano;
                        ind++;
                    }
                    arrayPlan.setPlanos(planos);
                    dadosCart.setPlanosFinanc(arrayPlan);
                    // The CNPJ and person code are copied as they are, without the empty-string
                    // defaults the agreement sync applies.
                    Juridica juridica = (Juridica) ct.getTipoPessoa();
                    dadosCart.setCnpj(juridica.getCnpj());
                    dadosCart.setCodPessoa(ct.getCodigo());
                    itens[i] = dadosCart;
                    i++;
                }
            }
            // The wrapper gets the array trimmed to the administrators that were kept.
            arrayCart.setDadosAdmCartao(Arrays.copyOf(itens, i));
            return arrayCart;
        }
        return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
    }
	
	@Override
	@Trace
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava_v2(XMLGregorianCalendar dataVersion,
			Long idFilial) throws ValidationException {
		
		logger.info(new StringBuilder("Entrando em sincronizaDadosAdmCartaoJava_v2(")
		  .append((dataVersion == null) ? null : dataVersion.toGregorianCalendar().getTime())
		  .append(",")
		  .append(idFilial)
		  .append(")")
		  .toString());
		
		Date version = this.converteData(dataVersion);

		Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
		if (version == null) {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null, idFilial));
		} else {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version, idFilial));
		}
		if (!NullUtil.isEmpty(cart)) {
			ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			Integer i = 0;
			for (AdmCartaoFinanceira ct : cart) {

				if (ct.getTipoCartaoFinanceira() != null
						&& ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO) {
					if (!NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
						DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
						dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
						dadosCart.setVersion(ct.getVersion());
						dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()), 40));
						dadosCart.setTipo("1");
						dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
						dadosCart.setBandeira((ct.getBandeira() != null) ? ct.getBandeira().name() : "");

						ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
						DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct
								.getPlanosFinanceira().size()];

						ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
						Integer ind = 0;
						for (PlanoFinanceira pl : ct.getPlanosFinanceira()) {
							DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
							plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
							plano.setNroParc(pl.getNumeroParcelas());
							plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
							plano.setNome(StringUtil.limitaTamanho(
									dadosCart.getNome() + " " + pl.getCodigoPlano() + " " + pl.getNumeroParcelas()
											+ "x", 40));
							if (ct.getBandeira() == TipoTefEcf.CAPPTA && pl.getTipoDebitoCredito() != null){
								plano.setTipoDebitoCreditoCappta(pl.getTipoDebitoCredito().name());
							}else{
								plano.setTipoDebitoCreditoCappta("");
							}
							
							ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
							DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl
									.getFiliais().size()];
							int x = 0;
							for (Filial fil : pl.getFiliais()) {
								DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
								filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
								filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
								dadosFiliais[x] = filial;
								x++;
							}
							filiais.setFiliais(dadosFiliais);
							plano.setDadosFiliais(filiais);

							planos[ind] = plano;
							ind++;
						}
						arrayPlan.setPlanos(planos);
						dadosCart.setPlanosFinanc(arrayPlan);
						Juridica juridica = (Juridica) ct.getTipoPessoa();
						dadosCart.setCnpj(juridica.getCnpj());
						dadosCart.setCodPessoa(ct.getCodigo());

						itens[i] = dadosCart;
						i++;
					}
				}
			}
			arrayCart.setDadosAdmCartao(Arrays.copyOf(itens, i));
			return arrayCart;
		} 
		return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
	}

	@Override
	@Trace
	public ArrayDadosCreditoJavaSincronizacaoECF sincronizaDadosCreditoJava(String codCliente, String codFilial)
			throws ValidationException {
		Collection<Credito> cred = NullUtil.collectionNotNull(buscaCreditosCliente(codCliente, codFilial));
		if (!NullUtil.isEmpty(cred)) {
			ArrayDadosCreditoJavaSincronizacaoECF arrayCred = new ArrayDadosCreditoJavaSincronizacaoECF();
			DadosCreditoJavaSincronizacaoECF[] itens = new DadosCreditoJavaSincronizacaoECF[cred.size()];
			Integer i = 0;
			for (Credito cr : cred) {
				itens[i] = criaDadosCredito(cr, 0D);
				i++;
			}
			arrayCred.setCreditos(itens);
			return arrayCred;
		}
		
		return new ArrayDadosCreditoJavaSincronizacaoECF();
	}

	private List<DadosCreditoJavaSincronizacaoECF> preparaListaDadosCreditoPedido(Pedido ped) {
		List<DadosCreditoJavaSincronizacaoECF> itens = new ArrayList<DadosCreditoJavaSincronizacaoECF>();
		List<PagamentoPedidoCredito> pagamentosCreditoPedido = NullUtil.listNotNull(retornaPagamentosPedidoCreditoPedido(ped));
		if (!NullUtil.isEmpty(pagamentosCreditoPedido)) {
			for (PagamentoPedidoCredito pagCredito : pagamentosCreditoPedido) {
				if (!NullUtil.isEmpty(pagCredito.getLiquidacoesCredito())) {
					for (LiquidacaoCredito liq : NullUtil.collectionNotNull(pagCredito.getLiquidacoesCredito())) {
						Credito cred = (liq.getCredito() != null) ? liq.getCredito() : new Credito();
						itens.add(criaDadosCredito(cred, pagCredito.getValor()));
					}
				}
			}
			return itens;
		}
		return itens;
	}

	private List<PagamentoPedidoCredito> retornaPagamentosPedidoCreditoPedido(Pedido ped) {
		List<PagamentoPedidoCredito> itens = new ArrayList<>();
		if (ped != null && temFormasPagamento(ped)) {
			for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(ped.getEncerramento().getFormasPagamento())) {
				if (forma instanceof PagamentoPedidoCredito) {
					itens.add((PagamentoPedidoCredito) forma);
				}
			}
			return itens;
		}
		return itens;
	}

	private DadosCreditoJavaSincronizacaoECF criaDadosCredito(Credito cred, Double valorUtilizadoNoPedido) {
		DadosCreditoJavaSincronizacaoECF dadosCred = new DadosCreditoJavaSincronizacaoECF();
		if (cred != null) {
			dadosCred.setCodigo(cred.getCodigo());
			dadosCred.setCodCliente(cred.getPessoa().getCodigo());
			dadosCred.setCodFilial(cred.getFilial().getCodigo());
			dadosCred.setDataCredito(cred.getDataCredito().toString());
			dadosCred.setObservacao(cred.getObservacao());
			dadosCred.setValorCredito(NullUtil.doubleNotNull(cred.getValorCredito()));
			dadosCred.setValorUtilizado(NullUtil.doubleNotNull(cred.getValorUtilizado()));
			dadosCred.setValorUtilizadoNoPedido(NullUtil.doubleNotNull(valorUtilizadoNoPedido));
		}
		
		return dadosCred;
	}

	private Collection<Credito> buscaCreditosCliente(String codCliente, String codFilial) {
		Collection<Credito> creditos = new ArrayList<Credito>();
		if (codCliente == null)
			return null;
		Pessoa cliente = getClienteBO().buscaPeloCodigo(codCliente);
		Filial filial = new Filial();

		// Without the "use credits of all branches" setting, only the given branch's credits count
		if (!NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais())) {
			filial = getFilialBO().buscaPeloCodigo(codFilial);
			creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(filial, cliente));
		} else {
			creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(null, cliente));
		}
		return creditos;
	}

	@Override
	@Trace
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava(XMLGregorianCalendar dataVersion)
			throws ValidationException {
		Date version = this.converteData(dataVersion);

		Collection<Usuario> usu = new ArrayList<Usuario>();
		if (version == null) {
			usu = NullUtil.collectionNotNull(getUsuarioBO().buscaTodos());
		} else {
			usu = NullUtil.collectionNotNull(getUsuarioBO().getUsuariosOperadoresParaSincronizacaoECF(version, null));
		}
		if (!NullUtil.isEmpty(usu)) {
			ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
			DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
			Integer i = 0;
			for (Usuario u : usu) {
				try {
					DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
					dadosUsu.setIdUsuarioJava(u.getId());
					dadosUsu.setVersion(DateUtil.dataHoraMinutoSegundoParaString(u.getVersion()));
					dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()), 40));
					dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador()) ? null : EncryptionUtil
							.decriptaReversivel(u.getSenhaOperador()));
					dadosUsu.setUsuario(u.getLogin());
					dadosUsu.setBloqueado((NullUtil.booleanNotNull(u.getBloqueado())) ? "S" : "N");
					dadosUsu.setGerente((NullUtil.booleanNotNull(u.getGerente())) ? "S" : "N");
					dadosUsu.setPercentualMaxDesconto((u.getVendedor() != null) ? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()) : NullUtil.doubleNotNull(u.getPercMaxDesconto()));
					dadosUsu.setCodVend((u.getVendedor() != null && u.getVendedor().getId() != null) ? u.getVendedor().getId().toString() : null);
					
					setaOperacoesEcfUsuario(dadosUsu, u.getOperacoesECF());
					dadosUsu.setAcessoHistoriocoCliente(u.getPossuiAcessoHistoricoECF() != null ? u.getPossuiAcessoHistoricoECF().booleanValue() ? 2 : 1 : 0);
					
					itens[i] = dadosUsu;
				} catch (Exception e) {
					ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
					throw new ValidationException("Erro ao processar o usuário " + u.getNome(), msg, e);
				}

				i++;
			}
			arrayUsu.setUsuarios(itens);
			return arrayUsu;
		} 
		return new ArrayDadosUsuariosJavaSincronizacaoECF();
		
	}

	@Override
	@Trace
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava_v2(XMLGregorianCalendar dataVersion, Long idFilial)
			throws ValidationException {
		Date version = this.converteData(dataVersion);

		Collection<Usuario> usu = new ArrayList<Usuario>();
		if (version == null) {
			Filial filial = getFilialBO().buscaPeloId(idFilial);
			usu = NullUtil.collectionNotNull(((UsuarioBO) getUsuarioBO()).getUsuariosFilial(filial));
		} else {
			usu = NullUtil.collectionNotNull(getUsuarioBO().getUsuariosOperadoresParaSincronizacaoECF(version, idFilial));
		}
		if (!NullUtil.isEmpty(usu)) {
			ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
			DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
			Integer i = 0;
			for (Usuario u : usu) {
				try {
					DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
					dadosUsu.setIdUsuarioJava(u.getId());
					dadosUsu.setVersion(DateUtil.dataHoraMinutoSegundoParaString(u.getVersion()));
					dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()), 40));
					dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador()) ? null : EncryptionUtil
							.decriptaReversivel(u.getSenhaOperador()));
					dadosUsu.setUsuario(u.getLogin());
					dadosUsu.setBloqueado((NullUtil.booleanNotNull(u.getBloqueado())) ? "S" : "N");
					dadosUsu.setGerente((NullUtil.booleanNotNull(u.getGerente())) ? "S" : "N");
					dadosUsu.setPercentualMaxDesconto((u.getVendedor() != null) ? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()) : NullUtil.doubleNotNull(u.getPercMaxDesconto()));
					dadosUsu.setCodVend((u.getVendedor() != null && u.getVendedor().getId() != null) ? u.getVendedor().getId().toString() : null);
					
					setaOperacoesEcfUsuario(dadosUsu, u.getOperacoesECF());
					dadosUsu.setAcessoHistoriocoCliente(u.getPossuiAcessoHistoricoECF() != null ? u.getPossuiAcessoHistoricoECF().booleanValue() ? 2 : 1 : 0);
					
					itens[i] = dadosUsu;
				} catch (Exception e) {
					ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
					throw new ValidationException("Erro ao processar o usuário " + u.getNome(), msg, e);
				}

				i++;
			}
			arrayUsu.setUsuarios(itens);
			return arrayUsu;
		} 
		return new ArrayDadosUsuariosJavaSincronizacaoECF();
	}
	
	private void setaOperacoesEcfUsuario(DadosUsuarioJavaSincronizacaoECF dadosUsu, Set<OperacaoECF> operacoesEcfUsuario) {
		dadosUsu.setSangriaSuprimento("N");
		dadosUsu.setCancelaItem("N");
		dadosUsu.setCancelaVenda("N");
		dadosUsu.setReducaoZ("N");
		dadosUsu.setAberturaGaveta("N");
		dadosUsu.setCancelaCupomAtual("N");
		dadosUsu.setLiquidacaoDoc("N");
		
		for (OperacaoECF op : operacoesEcfUsuario) {
			if (op.getCodigoOperacao().equals(CodigoOperacaoECF.SANGRIA_SUPRIMENTO.getCodigoOperacao())) {
				dadosUsu.setSangriaSuprimento("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_ITEM_ANT.getCodigoOperacao())) {
				dadosUsu.setCancelaItem("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_VENDA_ANT.getCodigoOperacao())) {
				dadosUsu.setCancelaVenda("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.REDUCAO_Z.getCodigoOperacao())) {
				dadosUsu.setReducaoZ("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.ABERTURA_GAVETA.getCodigoOperacao())) {
				dadosUsu.setAberturaGaveta("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELAMENTO_CP_ATUAL.getCodigoOperacao())) {
				dadosUsu.setCancelaCupomAtual("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.LIQUIDACAO_DOCUMENTO.getCodigoOperacao())) {
				dadosUsu.setLiquidacaoDoc("S");
			}
		}
	}

	@Override
	@Trace
	public void testaConexaoServidor() throws ValidationException {
	}

	@Override
	@Trace
	public String retornaMaxVersionImpostoJava() throws ValidationException {
		return String.valueOf(getImpostoProdutoBO().maxVersion());
	}

	@Override
	@Trace
	public Boolean existeDadosTabelaIbptParaSincronizar(XMLGregorianCalendar dataVersion) {
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar(version));
	}

	@Override
	@Trace
	public Boolean existeDadosTabelaIbptParaSincronizar_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, String codigoFilialJava) throws ValidationException {
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		codigoFilialJava = NullUtil.stringNotNull(codigoFilialJava);

		this.validaCodigoFilialLogada(codigoFilialJava);

		Filial filial = this.getFilialBO().buscaPeloCodigo(codigoFilialJava);

		this.validaFilial(filial, codigoFilialJava);

		Estado estado = this.retoraEstadoFilial(filial);

		if (ultimoIdSincronizado == 0) {
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}

		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar_v2(version, ultimoIdSincronizado, estado));
	}

	@Override
	public String retornaMaxVersionTabelaIBPT() {
		return getTabelaIbptBO().retornaMaxVersionTabelaIBPT();
	}

	@Override
	@Trace
	public DadosUltimaVersaoTabelaIBPTSincronizacaoECF retornaUltimaVersaoDaTabelaIBPT(String codigoFilialLogada) throws ValidationException {

		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		this.validaCodigoFilialLogada(codigoFilialLogada);

		Filial filial = getFilialBO().buscaPeloCodigo(codigoFilialLogada);

		this.validaFilial(filial, codigoFilialLogada);

		Object[] dados = ((TabelaIbptBO) getTabelaIbptBO()).retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(filial);

		DadosUltimaVersaoTabelaIBPTSincronizacaoECF ultimaVersao = new DadosUltimaVersaoTabelaIBPTSincronizacaoECF();
		if (dados != null && dados.length == 2) {
			ultimaVersao.setVersao(NullUtil.stringNotNull(dados[0]));
			ultimaVersao.setChave(NullUtil.stringNotNull(dados[1]));
		}

		return ultimaVersao;
	}

	@Override
	@Trace
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT(XMLGregorianCalendar dataVersionPOS) {
		// Não traz mais registros, sempre retorna uma lista vazia
		ArrayDadosTabelaIBPT dados = new ArrayDadosTabelaIBPT();
		dados.setTabelaIBPT(new DadosTabelaIBPTImportacaoECF[0]);
		return dados;
	}

	@Override
	@Trace
	public void sinalizaPedidoJavaComoImportado(Integer numDav, String codFilial) throws ValidationException {

		Pedido pedido = this.getPedidoBO().buscaDAV(numDav, codFilial);

		if (pedido != null) {

			pedido.setImportadoPeloEcf(true);

			for (PedidoItem item : pedido.getItens()) {

				if (item.getSeriais() != null) {
					item.getSeriais().iterator();
				}

				if (item.getSeriaisPedido() != null) {
					item.getSeriaisPedido().iterator();
				}
			}

			this.getPedidoBO().alteracaoDireta(pedido);

			this.getPedidoBO().executaFlush();
		}
	}

	@Override
	@Trace
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT_v2(XMLGregorianCalendar dataVersionPOS, Long ultimoIdSincronizado, String codigoFilialJava) throws ValidationException {
		codigoFilialJava = NullUtil.stringNotNull(codigoFilialJava);
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		this.validaCodigoFilialLogada(codigoFilialJava);

		Filial filial = this.getFilialBO().buscaPeloCodigo(codigoFilialJava);
		this.validaFilial(filial, codigoFilialJava);

		Date version = DateUtil.getDateSemTimeZone(dataVersionPOS);

		if (ultimoIdSincronizado == 0) {
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}

		Estado estado = this.retoraEstadoFilial(filial);

		boolean contemTabelaComNovaEstrutura = getTabelaIbptBO().contemTabelaIBPTComNovaEstrutura(estado);

		if (contemTabelaComNovaEstrutura && !PersistentUtil.isNull(estado)) {
			Long totalItens = NullUtil.longNotNull(getTabelaIbptBO().totalRegistrosParaSincronizar(version, ultimoIdSincronizado, estado));

			ArrayDadosTabelaIBPT array = new ArrayDadosTabelaIBPT();

			List<DadosTabelaIBPTImportacaoECF> dados = new ArrayList<DadosTabelaIBPTImportacaoECF>();

			if (totalItens > 0) {

				Integer tamanhoPagina = 20;
				Integer posicaoInicial = 0;
				do {
					Paginator<TabelaIBPT> paginator = getTabelaIbptBO().listaRegistrosTabelaIbptSincronizacaoECF_v2(version, ultimoIdSincronizado, estado, posicaoInicial, tamanhoPagina);
					List<TabelaIBPT> colecao = CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina));

					if (!NullUtil.isEmpty(colecao)) {
						dados.addAll(this.retornaDadosTabelaIBPT(colecao));
					}
					posicaoInicial = posicaoInicial + tamanhoPagina;
				} while (posicaoInicial < totalItens);

			}

			array.setTabelaIBPT(dados.toArray(new DadosTabelaIBPTImportacaoECF[dados.size()]));

			return array;
		}

		throw new ValidationException("Visando atender ao projeto de lei DE OLHO NO IMPOSTO, para emissão de cupom fiscal é necessário possuir importada no sistema Resulth WEB a tabela IBPT mais atual, através da rotina Menu > Utilitários > Configurações > Importação da tabela IBPT.\n" + "Faça a importação da tabela e tente novamente.");
	}

	private void validaCodigoFilialLogada(String codigoFilialJava) {
		if (NullUtil.isEmpty(codigoFilialJava)) {
			throw new ValidationException("O código da filial logada no ECF não foi enviado para o sistema Resulth WEB.\n" + "Obs. Verifique nas configurações do ECF as informações da filial logada, é se a mesma contem o campo código filial java preenchido.");
		}
	}

	private void validaFilial(Filial filial, String codigoFilialJava) {

		if (PersistentUtil.isNull(filial)) {
			String msg = MessageFormat.format("Não foi encontrado uma filial com o código informado: {0} no sistema Resulth WEB, sendo assim não será possivel sincronizar os dados da tabela IBPT.\n" + "Obs. Verifique nas configurações do ECF as informações da filial logada, é se a mesma contem o campo código filial java preenchido.", codigoFilialJava);
			throw new ValidationException(msg);
		}
	}

	@Override
	@Trace
	public Long idClienteAvulso() throws ValidationException {
		Long idClienteAvulso = 0L;

		Cliente cliente = getPedidoConfiguration().getVendedorCliente().getClienteAvulso();
		if (!PersistentUtil.isNull(cliente)) {
			idClienteAvulso = cliente.getId();
		}

		return idClienteAvulso;
	}

	@Override
	@Trace
	public ArrayDadosCSTJavaSincronizacaoECF sincronizaDadosCSTJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosCSTJavaSincronizacaoECF arrayCST = new ArrayDadosCSTJavaSincronizacaoECF();
		try {
			synchronized (this) {

				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CST DE ID: {0}.", ultimoIdSincronizado));

				Date version = this.retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, CST.class);

				List<CST> csts = NullUtil.listNotNull(getCstBO().getCSTSParaSincronizacaoECF(version, ultimoIdSincronizado));
				DadosCSTJavaSincronizacaoECF[] dados = new DadosCSTJavaSincronizacaoECF[csts.size()];
				Integer i = 0;
				for (CST cst : csts) {
					DadosCSTJavaSincronizacaoECF dadosCST = new DadosCSTJavaSincronizacaoECF();

					dadosCST.setIdCST(NullUtil.longNotNull(cst.getId()));
					dadosCST.setVersion(DateUtil.dataHoraParaString(cst.getVersion()));
					dadosCST.setAtivo(NullUtil.booleanNotNull(cst.getAtivo()) ? "S" : "N");
					dadosCST.setCst(NullUtil.stringNotNull(cst.getCodigoCST()));
					dadosCST.setParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
					dadosCST.setParteNaoTributadaIPI(cst.getIsentoOutrasIPI().name());

					dados[i] = dadosCST;
					i++;
				}

				arrayCST.setListaDeCST(dados);
				return arrayCST;
			}
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}
	}

	@Override
	@Trace
	public void atualizaParametroIntegracaoECF(String parametrosIntegracaoECF) throws ValidationException {
		XStream xs = criaXStream();
		XStream.setupDefaultSecurity(xs);
		xs.allowTypes(new Class[] { ParametroIntegracaoECFDelphi.class });
		xs.allowTypesByWildcard(new String[] { ParametroIntegracaoECFDelphi.class.getPackage().getName() + ".*" });
		try {
			xs.alias("parametrosECF", ParametroIntegracaoECFDelphi.class);
			ParametroIntegracaoECFDelphi dados = (ParametroIntegracaoECFDelphi) xs.fromXML(parametrosIntegracaoECF);
			this.validaDadosParametrosIntregacaoECF(dados);
			getSessaoService().criaContextoTemporario();
			Filial filial = this.getFilial(NullUtil.longNotNull(dados.getIdFilialLogada()), MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.", NullUtil.longNotNull(dados.getIdFilialLogada()).toString()));
			Usuario usuario = this.getUsuario(dados.getLoginOperador(), MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.", dados.getLoginOperador()));

			this.inicializaSessaoTemporaria(filial, usuario);
			getMontaCupomService().logaUsuarioWebService(dados.getLoginOperador());

			logger.warn(MessageFormat.format("-- INICIANDO A ATUALIZAÇÃO DOS PARÂMETROS DA INTEGRAÇÃO ECF DA FILIAL: {0} - {1} PDV: {2} --", filial.getCodigo(), filial.getNome(), dados.getNumeroPDV()));

			logger.debug(MessageFormat.format("Selecionando a filial:{0}-{1}.", filial.getCodigo(), filial.getNome()));
			Boolean selecionada = NullUtil.booleanNotNull(this.getAcessoService().selecionaFilial(filial));

			if (!selecionada) {
				if (!usuario.getFiliais().contains(filial)) {
					throw new ValidationException(MessageFormat.format("O usuário/operador {0} não possui acesso a filial {1}, sendo assim não é possível atualizar o parâmetro importa serviço para o cupom fiscal.", usuario.getNome(), filial.getNome()));
				}
			}

			getParametroIntegracaoECFFacade().atualizaParametrosECF(dados, filial);

			logger.debug(MessageFormat.format("Deslogando o usuário: {0} da filial {1}.", dados.getLoginOperador(), filial.getNome()));

		} catch (Exception e) {
			logger.warn("Erro ao atualizar os parâmetros da integração ECF.");
			throw new ValidationException(this.montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			logger.warn("Usuario desconectado da sessão com sucesso");
			getMontaCupomService().logOffUserWebService();
			getSessaoService().destroiContextoTemporario();
		}

	}

	private void validaDadosParametrosIntregacaoECF(ParametroIntegracaoECFDelphi dados) {
		if (dados == null) {
			throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois não foi possível carregar os dados enviados pelo delphi.");
		}
		if (NullUtil.isEmpty(dados.getLoginOperador())) {
			throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o login do operador não foi enviado pelo ECF.");
		}

		if (NullUtil.isEmpty(dados.getNumeroPDV())) {
			throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o nº PDV não foi enviado pelo ECF.");
		}

	}

	@Override
	@Trace
	public Boolean precisaAtualizaParametroIntegracaoECF(XMLGregorianCalendar dataDeLogin, Long idFilialLogada, String numeroPdv, String loginOperador) throws ValidationException {
		try {
			getSessaoService().criaContextoTemporario();
			if (dataDeLogin == null) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois a data de login não foi enviada pelo ECF.");
			}
			Filial filial = this.getFilial(NullUtil.longNotNull(idFilialLogada), MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar se os parâmetros da integração do ECF estão atualizados.", NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = this.getUsuario(loginOperador, MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se os parâmetros da integração ECF estão atualizados.", loginOperador));

			this.inicializaSessaoTemporaria(filial, usuario);

			if (NullUtil.isEmpty(numeroPdv)) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois o número do pdv não foi enviado pelo ECF.");
			}

			Date dataVersionParametro = getParametroIntegracaoECFFacade().retornaDataVersionParametroIntegracaoECF(filial, numeroPdv);

			if (dataVersionParametro == null) {
				return true;
			}

			return DateUtil.somenteDataHoraMinuto(dataVersionParametro).before(DateUtil.somenteDataHoraMinuto(DateUtil.getDateSemTimeZone(dataDeLogin)));
		} catch (Exception e) {
			logger.warn("Erro ao verificar se precisa atualizar os parâmetros da integração ECF.", e);
			throw new ValidationException(this.montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			getSessaoService().destroiContextoTemporario();

		}
	}

	@Override
	@Trace
	public Boolean existeConfiguracaoECFDiferente(Long idFilialLogada, String loginOperador) {
		try {
			getSessaoService().criaContextoTemporario();
			Filial filial = this.getFilial(NullUtil.longNotNull(idFilialLogada), MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar  se existe parâmetros da integração do ECF diferentes.", NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = this.getUsuario(loginOperador, MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se existe parâmetros da integração do ECF diferentes.", loginOperador));

			this.inicializaSessaoTemporaria(filial, usuario);
			return getParametroIntegracaoECFFacade().existeConfiguracaoDiferente(filial);
		} catch (Exception e) {
			logger.warn("Erro ao verificar se existe parâmetros da integração ECF diferentes para a filial.");
			throw new ValidationException(this.montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			getSessaoService().destroiContextoTemporario();
		}

	}

	/*
	 * Answers the web service calls an ECF client uses to download sync data and to upload a generated
	 * CF-e (SAT). The sync calls download CEST codes, current promotion items and DAV order change
	 * logs changed since a given version date. Each sync call converts the incoming
	 * XMLGregorianCalendar to a Date without time zone, queries a business object, and copies the
	 * entities into flat DTO arrays, with nulls replaced by defaults. Per-tenant caches of branches
	 * and tax profiles are filled lazily on first use and then reused. Errors are rethrown as
	 * ValidationException carrying a translated message list, and the CF-e upload always ends its
	 * temporary user session in a finally block.
	 */

    /**
     * Builds the CEST sync response: it derives the effective version date from the client date,
     * the last synced id and Cest.class, asks the CEST business object for the newer records, and
     * copies each one into a DTO.
     */
    @Override
    @Trace
    public ArrayDadosCESTJavaSincronizacaoECF sincronizaDadosCESTJava(XMLGregorianCalendar dataVersion,
            Long ultimoIdSincronizado) throws ValidationException {
        ArrayDadosCESTJavaSincronizacaoECF array = new ArrayDadosCESTJavaSincronizacaoECF();
        try {
            // Both sync methods lock the same instance monitor, so a CEST sync and a promotion
            // sync never run at the same time on this endpoint.
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CEST DE ID: {0}.", ultimoIdSincronizado));
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion),
                        ultimoIdSincronizado, Cest.class);
                List<Cest> cest = NullUtil.listNotNull(getCestBO().getCESTParaSincronizacaoECF(version, ultimoIdSincronizado));
                // listNotNull turns a null result into an empty list, so the response always
                // carries an array, possibly of length zero; i fills it in list order.
                DadosCESTJavaSincronizacaoECF[] dados = new DadosCESTJavaSincronizacaoECF[cest.size()];
                Integer i = 0;
                for (Cest c : cest) {
                    DadosCESTJavaSincronizacaoECF obj = new DadosCESTJavaSincronizacaoECF();
                    // Id and code get non-null defaults, while the description is copied as is and
                    // may be null.
                    obj.setIdCEST(NullUtil.longNotNull(c.getId()));
                    obj.setVersion(DateUtil.dataHoraParaString(c.getVersion()));
                    obj.setCodigo(NullUtil.stringNotNull(c.getCodigo()));
                    obj.setDescricao(c.getDescricao());
                    dados[i++] = obj;
                }
                array.setListaDeCEST(dados);
                return array;
            }
        } catch (Exception e) {
            // Every failure, a ValidationException included, is rewrapped with the translated
            // messages and keeps the original as its cause.
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de CEST", msg, e);
        }
    }

    /**
     * Same flow as the CEST sync, but keyed on TabelaPreco.class; the business object already
     * returns DTOs, so they only need converting to an array.
     */
    @Override
    @Trace
    public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaTabelasPromocaoVigenteJava(XMLGregorianCalendar dataVersion,
            Long ultimoIdSincronizado) throws ValidationException {
        ArrayDadosPromocaoJavaSincronizacaoECF array = new ArrayDadosPromocaoJavaSincronizacaoECF();
        try {
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DA TABELA DE PROMOÇÃO DE ID: {0}.",
                        ultimoIdSincronizado));
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion),
                        ultimoIdSincronizado, TabelaPreco.class);
                List<DadosPromocaoJavaSincronizacaoECF> promocoes = NullUtil.listNotNull(
                        getTabelaPrecoBO().getItensPromocaoParaSincronizacaoECF(version, ultimoIdSincronizado));
                // The pre-sized array lets toArray fill it directly; an empty list yields an empty
                // array.
                array.setListaDePromocao(promocoes.toArray(new DadosPromocaoJavaSincronizacaoECF[promocoes.size()]));
            }
            return array;
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização das tabelas de promoção.", msg, e);
        }
    }

    /**
     * Wraps the converted IBPT rows in the response type; a null input list gives an empty array.
     */
    private ArrayDadosTabelaIBPT carregaDadosTabelaIBPT(List<TabelaIBPT> registros) {
        registros = NullUtil.listNotNull(registros);
        ArrayDadosTabelaIBPT dados = new ArrayDadosTabelaIBPT();
        List<DadosTabelaIBPTImportacaoECF> itens = retornaDadosTabelaIBPT(registros);
        dados.setTabelaIBPT(itens.toArray(new DadosTabelaIBPTImportacaoECF[itens.size()]));
        return dados;
    }

    /**
     * Copies each IBPT row into a DTO, giving null numbers, strings and integers their NullUtil
     * defaults. The nested table is reduced to its code, and the validity dates become date
     * strings.
     */
    private List<DadosTabelaIBPTImportacaoECF> retornaDadosTabelaIBPT(List<TabelaIBPT> registros) {
        List<DadosTabelaIBPTImportacaoECF> lista = new ArrayList<>();
        registros = NullUtil.listNotNull(registros);
        for (TabelaIBPT registro : registros) {
            DadosTabelaIBPTImportacaoECF registroAux = new DadosTabelaIBPTImportacaoECF();
            registroAux.setId(NullUtil.longNotNull(registro.getId()));
            registroAux.setVersion(registro.getVersion());
            registroAux.setCodigo(NullUtil.stringNotNull(registro.getCodigo()));
            registroAux.setDescricao(NullUtil.stringNotNull(registro.getDescricao()));
            registroAux.setAliqImp(NullUtil.bigDecimalNotNull(registro.getAliqImp()));
            registroAux.setAliqNac(NullUtil.bigDecimalNotNull(registro.getAliqNac()));
            registroAux.setEx(NullUtil.integerNotNull(registro.getEx()));
            registroAux.setTabela(NullUtil.integerNotNull(registro.getTabela().getCodigo()));
            registroAux.setVersao(NullUtil.stringNotNull(registro.getVersao()));
            registroAux.setAliqEstadual(NullUtil.bigDecimalNotNull(registro.getAliqEstadual()));
            registroAux.setAliqMunicipal(NullUtil.bigDecimalNotNull(registro.getAliqMunicipal()));
            registroAux.setFonte(NullUtil.stringNotNull(registro.getFonte()));
            registroAux.setChave(NullUtil.stringNotNull(registro.getChave()));
            registroAux.setVigenciaInicio(DateUtil.dataParaString(registro.getVigenciaInicio()));
            registroAux.setVigenciaFim(DateUtil.dataParaString(registro.getVigenciaFim()));
            lista.add(registroAux);
        }
        return lista;
    }

    /**
     * Returns the date unchanged when it formats to a non-empty string. It returns null when
     * formatting gives an empty string or throws, and the exception is logged at warn level.
     */
    private Date verificaDataVersion(Date dataVersion) {
        try {
            String dt = DateUtil.dataParaString(dataVersion);
            dataVersion = !NullUtil.isEmpty(dt) ? dataVersion : null;
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            dataVersion = null;
        }
        return dataVersion;
    }

    @Trace
    private Date verificaDataVersionUltimoId(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
        ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
        if (ultimoIdSincronizado == 0L) {
            Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
            dataVersion = dtDefault;
        } else {
            Date version = retornaDataVersionClass(ultimoIdSincronizado, classe);
            if (version != null) {
                // Date and time are both taken from the same value, so the result is that record's
                // full timestamp.
                Date dataHoraUltimoIdSincronizado = DateUtil.combinaDataHora(version, version);
                // Não usa data posterior à do último id sincronizado
                if (!dataVersion.equals(dataHoraUltimoIdSincronizado)
                        && dataVersion.after(dataHoraUltimoIdSincronizado)) {
                    dataVersion = dataHoraUltimoIdSincronizado;
                }
            }
        }
        return dataVersion;
    }

    @Trace
    private Date retornaDataVersionClass(Long ultimoIdSincronizado, Class classe) {
        //NAO ALTERAR A ORDEM DOS DADOS!
        //CASO INSERIDO ALGUM NOVO TIPO, SERÁ NECESSÁRIO REVISAR A ORDEM!!!
        Date data = null;
        if (classe.isAssignableFrom(Produto.class)) {
            data = getProdutoBO().versionItem(ultimoIdSincronizado);
        } else if (classe.isAssignableFrom(Servico.class)) {
            data = getServicoBO().versionItem(ultimoIdSincronizado);
        } else if (classe.isAssignableFrom(Cliente.class)) {
            data = getClienteBO().versionPessoa(ultimoIdSincronizado);
        } else if (classe.isAssignableFrom(CST.class)) {
            data = getCstBO().versionCST(ultimoIdSincronizado);
        }
        return data;
    }

    // Verifica se o pedido já foi gravado em nota
    protected void validaPedidoUtilizadoEmNota(Pedido ped, Integer numDav) {
        // If the business object finds an output document for this order, the import stops with a
        // message naming the order number, digits only, and the document's number and series.
        DocumentoSaida notaPedido = getPedidoBO().pedidoUtilizadoEmNota(ped);
        if (notaPedido != null) {
            throw new ValidationException(MessageFormat.format("O pedido {0} "
                    + "já foi utilizado na nota fiscal {1} série {2}, por esse motivo o pedido não será importado para o ECF.",
                    StringUtil.somenteDigitos(Integer.toString(numDav)), notaPedido.getNumero(), notaPedido.getSerie()));
        }
    }

    /**
     * Null becomes an empty string before accents are stripped, so the result is never null.
     */
    private String removeAcentos(String s) {
        return StringUtil.removeAcentos(NullUtil.stringNotNull(s));
    }

    /**
     * Loads every branch only while the tenant's map is empty. If the query returns no branches,
     * the load is repeated on each call.
     */
    private void preencheMapaFiliais() {
        if (mapaFiliais.get().isEmpty()) {
            mapaFiliais.get().putAll(PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(getFilialBO().buscaTodos())));
        }
    }

    private void preencheMapaImpostoProduto() {
        if (mapaImpostoProduto.get().isEmpty()) {
            mapaImpostoProduto.get().putAll(getImpostoProdutoBO().mapaPerfilImpostoProduto());
        }
    }

    /**
     * The bulk load must run first. A single entry put into an empty map would make it non-empty,
     * and the full load would then be skipped for this tenant. Null profiles and ids already
     * cached are ignored, so existing entries are never overwritten.
     */
    private void addImpostoProduto(ImpostoProduto impostoProduto) {
        synchronized (mapaImpostoProduto) {
            preencheMapaImpostoProduto();
            if (!PersistentUtil.isNull(impostoProduto)
                    && !mapaImpostoProduto.get().containsKey(impostoProduto.getId())) {
                mapaImpostoProduto.get().put(impostoProduto.getId(), impostoProduto);
            }
        }
    }

    @Trace
    private ArrayLogDav carregaLogDavPedidoItem(List<LogDavPedidoItem> itensLogDav) {
        Collections.sort((List) itensLogDav);
        ArrayLogDav arrayLogDav = new ArrayLogDav();
        List<LogDav> listaLogDav = new ArrayList<>();
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and
        // cannot be shared between threads.
        SimpleDateFormat formataData = new SimpleDateFormat("dd-MM-yyyy");
        for (LogDavPedidoItem logPedItem : NullUtil.listNotNull(itensLogDav)) {
            LogDav logDav = new LogDav();
            logDav.setIdLog(logPedItem.getId());
            logDav.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(logPedItem.getVersion())));
            logDav.setExistiaItensGravados(NullUtil.booleanNotNull(logPedItem.getExistiaItensGravados()));

            // Every action except FATURAMENTO carries the full item detail. A FATURAMENTO entry
            // gets only the header fields, in its own branch below.
            if (!logPedItem.getTipoAlteracao().equals(AcaoPedido.FATURAMENTO)) {
                logDav.setCodDav(logPedItem.getCodDav());
                logDav.setDataPedido(formataData.format(logPedItem.getDataPedido()).toString());
                logDav.setTotalLiquidoPedido(logPedItem.getTotalLiquidoPedido());
                logDav.setNomeCliente(logPedItem.getNomeCliente());
                logDav.setTipoPessoa(logPedItem.getTipoPessoa());
                logDav.setCpf_cnpj(logPedItem.getCpf_cnpj());
                logDav.setCodProd(logPedItem.getItem().getCodigo());
                logDav.setDescricao(logPedItem.getDescricao());
                logDav.setNumOrdem(logPedItem.getSequencia());
                logDav.setDataAlteracao(formataData.format(logPedItem.getDataHora()).toString());
                logDav.setHoraAlteracao(DateUtil.horaParaString(logPedItem.getDataHora()));
                // Entries built here are always marked as not cancelled.
                logDav.setIndCancelamento("N");
                logDav.setNumCasasDecimaisQuant(logPedItem.getNumCasasDecimaisQuant());
                logDav.setNumCasasDecimaisValor(logPedItem.getNumCasasDecimaisValor());
                logDav.setQuantidade(logPedItem.getQuantidade());
                // An item without a unit sends an empty string instead of null.
                logDav.setUnidade(logPedItem.getUnidade() != null ? logPedItem.getUnidade().getUnidade() : "");
                logDav.setVlrUnitario(logPedItem.getVlrUnitario());
                logDav.setVlrDesconto(logPedItem.getVlrDesconto());
                logDav.setVlrAcrescimo(logPedItem.getVlrAcrescimo());
                logDav.setTotalLiquido(logPedItem.getTotalLiquido());
                logDav.setSubsTributaria(logPedItem.getSubsTributaria());
                logDav.setAliqIcmsIssqn(logPedItem.getAliqIcmsIssqn());
            }

            // Define a tag TipoAlteracao conforme a regra:
            // INCLUSAO -> I / ALTERACAO -> A / EXCLUSAO -> E / FATURAMENTO -> C
            if (logPedItem.getTipoAlteracao().equals(AcaoPedido.INCLUSAO)) {
                logDav.setTipoAlteracao("I");
            } else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.ALTERACAO)) {
                // An ALTERACAO entry also carries the previous quantity, discount, surcharge and
                // net total. Its two "previous" decimal counts are computed with
                // DoubleUtil.quantidadeDecimais from the quantity and unit price.
                logDav.setTipoAlteracao("A");
                logDav.setQuantidadeAnterior(logPedItem.getQuantidadeAnterior());
                logDav.setVlrDescontoAnterior(logPedItem.getVlrDescontoAnterior());
                logDav.setVlrAcrescimoAnterior(logPedItem.getVlrAcrescimoAnterior());
                logDav.setTotalLiquidoAnterior(logPedItem.getTotalLiquidoAnterior());
                logDav.setNumCasasDecimaisQuantAnterior(DoubleUtil.quantidadeDecimais(logPedItem.getQuantidade()));
                logDav.setNumCasasDecimaisValorAnterior(DoubleUtil.quantidadeDecimais(logPedItem.getVlrUnitario()));
            } else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.EXCLUSAO)) {
                logDav.setTipoAlteracao("E");
            } else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.FATURAMENTO)) {
                // A FATURAMENTO entry is sent as "C" with only DAV code, document, order date and
                // customer name.
                logDav.setTipoAlteracao("C");
                logDav.setCodDav(logPedItem.getCodDav());
                logDav.setCpf_cnpj(logPedItem.getCpf_cnpj());
                logDav.setDataPedido(formataData.format(logPedItem.getDataPedido()).toString());
                logDav.setNomeCliente(logPedItem.getNomeCliente());
            }
            listaLogDav.add(logDav);
        }
        // Converts the built list into the response array, which keeps the sorted order.
        arrayLogDav.setItem(listaLogDav.toArray(new LogDav[listaLogDav.size()]));
        return arrayLogDav;
    }

    /**
     * Returns the DAV change logs after the given version date. An unparsable date is logged at
     * debug level and sent to the business object as null, and an empty result gives a new
     * ArrayLogDav with no items set.
     */
    @Override
    @Trace
    public ArrayLogDav buscaLogDav(XMLGregorianCalendar dataVersion) throws ValidationException {
        Date version = null;
        try {
            version = DateUtil.getDateSemTimeZone(dataVersion);
        } catch (Exception e) {
            logger.debug("Data inválida: " + dataVersion);
            version = null;
        }
        List<LogDavPedidoItem> listaLogDavPedidoItem = new ArrayList<>();
        listaLogDavPedidoItem = NullUtil.listNotNull(getPedidoBO().buscaLogDav(version));

        if (!NullUtil.isEmpty(listaLogDavPedidoItem)) {
            return carregaLogDavPedidoItem(listaLogDavPedidoItem);
        }
        return new ArrayLogDav();
    }

    /**
     * Ids of zero or below always return null. Otherwise the tenant cache answers, and on a miss
     * the branch is loaded by id and cached, even when the lookup returns null.
     */
    private Filial retornaFilial(Long idFilial) {
        Filial filial = null;
        preencheMapaFiliais();
        if (!(idFilial <= 0)) {
            if (!mapaFiliais.get().containsKey(idFilial)) {
                filial = getFilialBO().buscaPeloId(idFilial);
                mapaFiliais.get().put(idFilial, filial);
            } else {
                filial = mapaFiliais.get().get(idFilial);
            }
        }
        return filial;
    }

    /**
     * Receives a CF-e document as a string and parses it. It then opens a temporary context and
     * resolves the branch and user named in it, each with the message to report if not found. A
     * temporary session is started for them before the integration facade processes the data for
     * that branch.
     */
    @Override
    @Trace
    public void retornaCFeGerada(String dadosCFe) throws ValidationException {
        try {
            DadosCFeDelphi dadosCFeDelphi = carregaCFe(dadosCFe);

            // Parsing comes before the context is created, yet a parse failure still reaches the
            // finally block below.
            getSessaoService().criaContextoTemporario();
            Filial filial = getFilial(dadosCFeDelphi.getFilial(),
                    MessageFormat.format("Não foi encontrada a filial  {0} do CF-e (SAT):{1}.",
                            dadosCFeDelphi.getFilial(), dadosCFeDelphi.getNumeroCupomSat()));
            Usuario usuario = getUsuario(dadosCFeDelphi.getUsuario(),
                    MessageFormat.format("Não foi encontrado o usuário {0} do CF-e (SAT):{1}.",
                            dadosCFeDelphi.getUsuario(), dadosCFeDelphi.getNumeroCupomSat()));
            inicializaSessaoTemporaria(filial, usuario);
            getIntegracaoCFeFacade().processaDadosCFe(dadosCFeDelphi, filial);

        } catch (ValidationException e) {
            // A ValidationException keeps its own message list, and the full CF-e text goes into
            // the warn log.
            logger.warn(MessageFormat.format("Erro ao sincronizar CF-e (SAT). XML do CF-e: \n{0}.", dadosCFe), e);
            throw new ValidationException(e.getMensagens(), e);
        } catch (Exception e) {
            logger.warn(MessageFormat.format("Erro ao sincronizar CF-e (SAT). XML do CF-e: \n{0}.", dadosCFe), e);
            // Any other failure is translated into messages and wrapped under a generic
            // internal-error title.
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro interno ao sincronizar CF-e (SAT)", msg, e);
        } finally {
            // The user session is ended on success and on every failure path, so no temporary
            // session stays open after the call.
            logger.warn("Finalizando a sesão do usuario.");
            getSessaoService().finalizaSessaoUsuario();
            getSessaoService().destroiContextoTemporario();
        }
    }

    @Trace
    private void criaSessaoTemporariaUsuario(Filial filial, String usuario) {
        getSessaoService().criaContextoTemporario();
        getSessaoService().iniciaSessaoUsuario(montaCupomService.usuarioDoCupomFiscal(usuario));
        getSessaoService().setFilial(filial);
    }

    @Trace
    private DadosCFeDelphi carregaCFe(String dadosCFe) {
        XStream xs = criaXStream();

        xs.alias("cupom", DadosCFeDelphi.class);
        xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
        xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
        xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
        xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
        xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
        xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

        return (DadosCFeDelphi) xs.fromXML(dadosCFe);
    }

    @Trace
    private Long[] montaIds(String idsSincronizar) {
        XStream xs = new XStream(new DomDriver());
        xs.addPermission(NoTypePermission.NONE);
        xs.addPermission(NullPermission.NULL);
        xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xs.allowTypes(new Class[] { java.util.List.class, ArrayList.class, Long.class });

        xs.alias("id", Long.class);
        xs.alias("ids", List.class);

        List<Long> lista = (List<Long>) xs.fromXML(idsSincronizar);

        return lista.toArray(new Long[lista.size()]);
    }

    @Override
    @Trace
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaClassificacaoFiscalPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<ClassificacaoFiscal> classificacoes = getClassificacaoFiscalBO().buscaClassificacaoFiscalPeloIds(listaIds);

            if (!NullUtil.isEmpty(classificacoes)) {
                ArrayDadosClassificacaoFiscalJavaImportacaoECF listaClassificaoes = new ArrayDadosClassificacaoFiscalJavaImportacaoECF();

                DadosClassificacaoFiscalJavaImportacaoECF[] itens = new DadosClassificacaoFiscalJavaImportacaoECF[classificacoes.size()];
                Integer i = 0;

                for (ClassificacaoFiscal classFisc : classificacoes) {
                    itens[i] = carregaDadosClassificacaoFiscal(classFisc);
                    i++;
                }

                listaClassificaoes.setListaClassificacoesFiscais(itens);

                return listaClassificaoes;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de classificação fiscal por ids.", msg, e);
        }

        return new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
    }

    @Override
    @Trace
    public ArrayDadosCSTJavaSincronizacaoECF sincronizaCSTPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            Long[] listaIds = montaIds(idsSincronizar);

            ArrayDadosCSTJavaSincronizacaoECF arrayCST = new ArrayDadosCSTJavaSincronizacaoECF();

            List<CST> csts = getCstBO().buscaCSTPeloIds(listaIds);
            if (!NullUtil.isEmpty(csts)) {
                DadosCSTJavaSincronizacaoECF[] dados = new DadosCSTJavaSincronizacaoECF[csts.size()];
                Integer i = 0;

                for (CST cst : csts) {
                    DadosCSTJavaSincronizacaoECF dadosCST = new DadosCSTJavaSincronizacaoECF();

                    dadosCST.setIdCST(NullUtil.longNotNull(cst.getId()));
                    dadosCST.setVersion(DateUtil.dataHoraParaString(cst.getVersion()));
                    dadosCST.setAtivo(NullUtil.booleanNotNull(cst.getAtivo()) ? "S" : "N");
                    dadosCST.setCst(NullUtil.stringNotNull(cst.getCodigoCST()));
                    dadosCST.setParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
                    dadosCST.setParteNaoTributadaIPI(cst.getIsentoOutrasIPI().name());

                    dados[i] = dadosCST;
                    i++;
                }

                arrayCST.setListaDeCST(dados);

                return arrayCST;
            } else {
                return arrayCST;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de CST por ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosCESTJavaSincronizacaoECF sincronizaCestPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }
        try {
            ArrayDadosCESTJavaSincronizacaoECF array = new ArrayDadosCESTJavaSincronizacaoECF();
            Long[] listaIds = montaIds(idsSincronizar);

            List<Cest> cests = getCestBO().buscaCESTPeloIds(listaIds);
            if (!NullUtil.isEmpty(cests)) {
                DadosCESTJavaSincronizacaoECF[] dados = new DadosCESTJavaSincronizacaoECF[cests.size()];
                Integer i = 0;

                for (Cest c : cests) {
                    DadosCESTJavaSincronizacaoECF obj = new DadosCESTJavaSincronizacaoECF();

                    obj.setIdCEST(NullUtil.longNotNull(c.getId()));
                    obj.setVersion(DateUtil.dataHoraParaString(c.getVersion()));
                    obj.setCodigo(NullUtil.stringNotNull(c.getCodigo()));
                    obj.setDescricao(c.getDescricao());

                    dados[i] = obj;
                    i++;
                }

                array.setListaDeCEST(dados);

                return array;
            } else {
                return array;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de CEST por ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaProdutoPelosIds(String idsSincronizar, Long idFilialLogada) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);

                ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

                List<Item> produtos = getItemBO().buscaItemPeloIds(listaIds);

                if (!NullUtil.isEmpty(produtos)) {
                    arrayProdutos = criaArrayDadosProduto(produtos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
                }

                return arrayProdutos;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de Produto por ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosServicoJavaSincronizacaoECF sincronizaServicoPelosIds(String idsSincronizar, Long idFilialLogada) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();
        try {
            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);

                List<Item> servicos = getItemBO().buscaItemPeloIds(listaIds);

                arrayServicos = criaArrayDadosServico(servicos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
            }
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de serviços", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de serviços pelo ids.", msg, e);
        }

        return arrayServicos;
    }

    @Override
    @Trace
    public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaPromocaoPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);

                ArrayDadosPromocaoJavaSincronizacaoECF array = new ArrayDadosPromocaoJavaSincronizacaoECF();
                List<DadosPromocaoJavaSincronizacaoECF> promocoes = NullUtil.listNotNull(getTabelaPrecoBO().buscaTabelaPromocaoPeloIds(listaIds));

                array.setListaDePromocao(promocoes.toArray(new DadosPromocaoJavaSincronizacaoECF[promocoes.size()]));

                return array;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização das tabelas de promoção pelo ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaClientePelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            synchronized (this) {
                ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();

                Long[] listaIds = montaIds(idsSincronizar);

                List<Cliente> clientes = NullUtil.listNotNull(getClienteBO().buscaPessoaPeloIds(listaIds));

                if (!NullUtil.isEmpty(clientes)) {
                    DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
                    Integer i = 0;

                    for (Cliente clie : clientes) {
                        itens[i] = carregaDadosCliente(clie);
                        i++;
                    }
                    arrayClientes.setClientes(itens);
                }

                return arrayClientes;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de clientes pelo ids.", msg, e);
        }
    }

    @Override
    @Trace
    public ArrayDadosCondPagJavaSincronizacaoECF sincronizaCondPagPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }
        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<CondicaoPagamento> condPag = getCondicaoPagamentoBO().buscaCondicaoPagamentoPeloIds(listaIds);

            if (!NullUtil.isEmpty(condPag)) {
                ArrayDadosCondPagJavaSincronizacaoECF arrayCondPag = new ArrayDadosCondPagJavaSincronizacaoECF();

                DadosCondPagJavaImportacaoECF[] itens = new DadosCondPagJavaImportacaoECF[condPag.size()];
                Integer i = 0;

                for (CondicaoPagamento cdPag : condPag) {
                    itens[i] = carregaDadosCondPag(cdPag);
                    i++;
                }

                arrayCondPag.setDadosCondPag(itens);

                return arrayCondPag;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de condição de pagamento pelo ids.", msg, e);
        }
        return new ArrayDadosCondPagJavaSincronizacaoECF();
    }

    @Override
    @Trace
    public ArrayDadosVendedorJavaSincronizacaoECF sincronizaVendedorPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }

        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<Vendedor> vend = getVendedorBO().buscaPessoaPeloIds(listaIds);

            if (!NullUtil.isEmpty(vend)) {
                ArrayDadosVendedorJavaSincronizacaoECF arrayVend = new ArrayDadosVendedorJavaSincronizacaoECF();

                DadosVendedorJavaSincronizacaoECF[] itens = new DadosVendedorJavaSincronizacaoECF[vend.size()];
                Integer i = 0;

                for (Vendedor vd : vend) {
                    itens[i] = preencheDadosVendedor(vd);
                    i++;
                }

                arrayVend.setDadosVend(itens);

                return arrayVend;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de vendedor pelo ids.", msg, e);
        }
        return new ArrayDadosVendedorJavaSincronizacaoECF();
    }

    @Override
    @Trace
    public ArrayDadosConvenioJavaSincronizacaoECF sincronizaConvenioPelosIds(String idsSincronizar) throws ValidationException {
        if (NullUtil.isEmpty(idsSincronizar)) {
            return null;
        }
        try {
            Long[] listaIds = montaIds(idsSincronizar);

            List<ConvenioFinanceiro> conv = getConvenioFinanceiroBO().buscaPessoaPeloIds(listaIds);

            if (!NullUtil.isEmpty(conv)) {
                ArrayDadosConvenioJavaSincronizacaoECF arrayConv = new ArrayDadosConvenioJavaSincronizacaoECF();
                DadosConvenioJavaImportacaoECF[] itens = new DadosConvenioJavaImportacaoECF[conv.size()];
                Integer i = 0;

                for (ConvenioFinanceiro cv : conv) {
                    DadosConvenioJavaImportacaoECF dadosConv = new DadosConvenioJavaImportacaoECF();

                    dadosConv.setIdConvenioCartao(NullUtil.stringNotNull(cv.getId().toString()));
                    dadosConv.setVersion(cv.getVersion());
                    dadosConv.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(cv.getApelido()), 40));
                    dadosConv.setTipo("2");
                    dadosConv.setDiaVencimento(NullUtil.integerNotNull(cv.getDiaVencimento()));
                    dadosConv.setAtivo(NullUtil.booleanNotNull(cv.getAtivo()) ? "S" : "N");

                    Juridica juridica = (Juridica) cv.getTipoPessoa();

                    dadosConv.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
                    dadosConv.setCodPessoa(NullUtil.stringNotNull(cv.getCodigo()));

                    itens[i] = dadosConv;
                    i++;
                }

                arrayConv.setDadosConv(itens);

                return arrayConv;
            }
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);

            throw new ValidationException("Erro na sincronização de conevenio pelo ids.", msg, e);
        }
        return new ArrayDadosConvenioJavaSincronizacaoECF();
    }


	@Override
	@Trace
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaAdmCartaoPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		try{
			Long[] listaIds = montaIds(idsSincronizar);
			List<AdmCartaoFinanceira> cart =  getAdmCartaoFinanceiraBO().buscaPessoaPeloIds(listaIds);

			if(!NullUtil.isEmpty(cart)){
			  ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			  DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			  Integer i = 0;
			  for (AdmCartaoFinanceira ct :cart){
				  if(ct.getTipoCartaoFinanceira() != null && (ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO) && !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))){
				    DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();

				    dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
				    dadosCart.setVersion(ct.getVersion());
				    dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()),40));
				    dadosCart.setTipo("1");
				    dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo())?"S":"N");
				    dadosCart.setBandeira(ct.getBandeira()!= null ? ct.getBandeira().name() : "");

				    //Preenche planos
				    ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
				    DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
				    ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));

				    Integer ind = 0;
				    for (PlanoFinanceira pl :ct.getPlanosFinanceira()){
				      DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();

				      plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
				      plano.setNroParc(pl.getNumeroParcelas());
				      plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo())?"S":"N");
				      plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()+" "+pl.getCodigoPlano()+" "+pl.getNumeroParcelas()+"x",40));

				      //Preenche Filiais do Plano financeiro
				      ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
				      DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];

				      int x = 0;
				      for (Filial fil : pl.getFiliais()){
				        DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
				        filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
				        filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
				        dadosFiliais[x] = filial;
				        x++;
				      }
				      filiais.setFiliais(dadosFiliais);
				      plano.setDadosFiliais(filiais);
				      planos[ind] = plano;
				      ind++;
				    }
				    arrayPlan.setPlanos(planos);

				    //Atribui os planos a Adm Cartão
				    dadosCart.setPlanosFinanc(arrayPlan);

				    Juridica juridica = (Juridica)ct.getTipoPessoa();
				    dadosCart.setCnpj(juridica.getCnpj());
					dadosCart.setCodPessoa(ct.getCodigo());

					itens[i] = dadosCart;
				    i++;
				  }
			  }
			  //Preenche o array de adm cartão
			  arrayCart.setDadosAdmCartao(itens);
			  return arrayCart;
			}

		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de Adm Cartão pelo ids.", msg, e);
		}

		return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
	}

	@Override
	@Trace
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaUsuarioPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		try{
			Long[] listaIds = montaIds(idsSincronizar);
			List<Usuario> usu =  getUsuarioBO().buscaUsuarioPeloIds(listaIds);

			if(!NullUtil.isEmpty(usu)){
			  ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
			  DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
			  Integer i = 0;
			  for (Usuario u :usu){
				DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
				dadosUsu.setIdUsuarioJava(u.getId());
				dadosUsu.setVersion(DateUtil.dataHoraMinutoSegundoParaString(u.getVersion()));
				dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()),40));
				dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador()) ? null : EncryptionUtil.decriptaReversivel(u.getSenhaOperador()));
				dadosUsu.setUsuario(u.getLogin());
				dadosUsu.setBloqueado(NullUtil.booleanNotNull(u.getBloqueado())?"S":"N");
				dadosUsu.setGerente(NullUtil.booleanNotNull(u.getGerente())?"S":"N");
				dadosUsu.setPercentualMaxDesconto(u.getVendedor() !=null? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()): NullUtil.doubleNotNull(u.getPercMaxDesconto()));
				dadosUsu.setCodVend(u.getVendedor()!=null && u.getVendedor().getId() != null ? u.getVendedor().getId().toString() : null);
				setaOperacoesEcfUsuario(dadosUsu,u.getOperacoesECF());
				dadosUsu.setAcessoHistoriocoCliente(u.getPossuiAcessoHistoricoECF() != null ? (u.getPossuiAcessoHistoricoECF().booleanValue() ?  2 : 1) : 0);
				itens[i] = dadosUsu;
				i++;
			  }

			  //Preenche o array de usuarios
			  arrayUsu.setUsuarios(itens);
			  return arrayUsu;
			}

		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de usuario pelo ids.", msg, e);
		}

		return new ArrayDadosUsuariosJavaSincronizacaoECF();
	}

	@Override
	@Trace
	public ArrayLogDav sincronizaLogDavPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		try{
			List<LogDavPedidoItem> listaLogDavPedidoItem = new ArrayList<LogDavPedidoItem>();
			Long[] listaIds = montaIds(idsSincronizar);
			listaLogDavPedidoItem = NullUtil.listNotNull(getPedidoBO().buscaLogDavPeloIds(listaIds));

			if(!NullUtil.isEmpty(listaLogDavPedidoItem)){
				return carregaLogDavPedidoItem(listaLogDavPedidoItem);
			}

		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de Log Dav pelo ids.", msg, e);
		}
		return new ArrayLogDav();
	}

	@Override
	@Trace
	public ArrayDadosKitJavaSincronizacaoECF sincronizaKitPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		ArrayDadosKitJavaSincronizacaoECF arrayKits = new ArrayDadosKitJavaSincronizacaoECF();
		try{
			synchronized (this) {
		 		Long[] listaIds = montaIds(idsSincronizar);
		 		List<Kit> kits = getKitBO().buscaKitPeloIds(listaIds);

		 		if (!NullUtil.isEmpty(kits)) {
		 			arrayKits = criaArrayDadosKit(kits, null);
		 		}
		 	}
			return arrayKits;
		}catch(ValidationException e){
			throw new ValidationException("Erro na sincronização de kits", e.getMensagens(), e);
		}
		catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de kits", msg, e);
		}
	}

	@Override
	@Trace
	public void retornaClientesECF(String dadosCliente) throws ValidationException {
		try{
			DadosClienteDelphi clienteDelphi = parseClienteXML(dadosCliente);

			getSessaoService().criaContextoTemporario();

			if(isClienteCompleto(clienteDelphi)){
				Cliente cliente = montaClienteJava(clienteDelphi);

				if(PersistentUtil.isNovo(cliente)){
					getClienteBO().inclui(cliente);
				}else{
					getClienteBO().altera(cliente);
				}
			}else{
				ClienteProspeccao clienteProspeccao = montaClienteProspeccao(clienteDelphi);

				if(PersistentUtil.isNovo(clienteProspeccao)){
					getClienteProspeccaoBO().inclui(clienteProspeccao);
				}else{
					getClienteProspeccaoBO().altera(clienteProspeccao);
				}
			}

		}catch(ValidationException e){
			logger.warn(MessageFormat.format("Erro ao sincronizar Cliente. XML da Cliente: \n{0}.", dadosCliente), e);
			throw new ValidationException(e.getMensagens(), e);
		}catch (Exception e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar Cliente. XML da Cliente: \n{0}.", dadosCliente), e);
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro interno ao sincronizar cliente", msg, e);
		}finally{
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			getSessaoService().destroiContextoTemporario();
		}
	}

	@Trace
	private ClienteProspeccao montaClienteProspeccao(DadosClienteDelphi clienteDelphi) {
		ClienteProspeccao clienteProspeccao = null;

		if(!NullUtil.isEmpty(clienteDelphi.getCpfCnpj())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorCpfCnpj(CNPJCPFUtil.removeFormatacao(clienteDelphi.getCpfCnpj()));
		}

		if(clienteProspeccao == null && !NullUtil.isEmpty(clienteDelphi.getEmail())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorEmail(clienteDelphi.getEmail());
		}

		if(clienteProspeccao == null && !NullUtil.isEmpty(clienteDelphi.getTelefone())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorTelefone(clienteDelphi.getTelefone());
		}

		if(clienteProspeccao == null && !NullUtil.isEmpty(clienteDelphi.getCelular())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorCelular(clienteDelphi.getCelular());
		}

		if(clienteProspeccao == null){
			clienteProspeccao = new ClienteProspeccao();
			clienteProspeccao.setDataCadastro(DateUtil.getDataAtual());
			clienteProspeccao.setImportado(false);
		}

		clienteProspeccao.setCodigo(clienteDelphi.getCodigo());
		clienteProspeccao.setNome(clienteDelphi.getNome());
		clienteProspeccao.setCpfCnpj(CNPJCPFUtil.removeFormatacao(clienteDelphi.getCpfCnpj()));
		clienteProspeccao.setEmail(clienteDelphi.getEmail());
		clienteProspeccao.setDataNascimento(!NullUtil.isEmpty(clienteDelphi.getDataNascimento()) ? DateUtil.stringParaData(clienteDelphi.getDataNascimento()) : null);
		clienteProspeccao.setCelular(montaTelefoneClienteProspeccao(clienteProspeccao.getCelular(), clienteDelphi.getCelular()));
		clienteProspeccao.setTelefone(montaTelefoneClienteProspeccao(clienteProspeccao.getTelefone(), clienteDelphi.getTelefone()));
		clienteProspeccao.setInscricaoEstadual(clienteDelphi.getInscricaoEstadual());
		montaEnderecoClienteProspeccao(clienteProspeccao, clienteDelphi);

		return clienteProspeccao;
	}

	private void montaEnderecoClienteProspeccao(ClienteProspeccao clienteProspeccao, DadosClienteDelphi clienteDelphi) {
		if(NullUtil.isEmpty(clienteDelphi.getLogradouro()) && NullUtil.isEmpty(clienteDelphi.getNumero()) && NullUtil.isEmpty(clienteDelphi.getBairro())
				&& NullUtil.isEmpty(clienteDelphi.getCep()) && NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()).intValue() == 0){
			return;
		}

		Endereco endereco = clienteProspeccao.getEndereco();
		if(endereco == null){
			endereco = new Endereco();
		}

		Endereco end = montaEnderencoCliente(clienteDelphi);
		ClassUtil.copiaPropriedadesExceto(end, endereco, new String[]{"id", "version"});

		clienteProspeccao.setEndereco(endereco);
	}

	private Telefone montaTelefoneClienteProspeccao(Telefone tel, String valorTel) {
		if(NullUtil.isEmpty(valorTel)){
			return null;
		}

		if(tel == null){
			tel = new Telefone();
		}

		if(NullUtil.length(valorTel) > 9){
			tel.setDdd(StringUtil.limitaTamanho(valorTel, 2));
			tel.setFone(StringUtil.ultimos(valorTel, NullUtil.length(valorTel) - 2));
		} else{
			tel.setFone(valorTel);
		}

		return tel;
	}

	private boolean isClienteCompleto(DadosClienteDelphi clienteDelphi) {
		if (!NullUtil.isEmpty(clienteDelphi.getNome()) && !NullUtil.isEmpty(clienteDelphi.getCpfCnpj())
				&& !NullUtil.isEmpty(clienteDelphi.getLogradouro()) && !NullUtil.isEmpty(clienteDelphi.getNumero())
				&& !NullUtil.isEmpty(clienteDelphi.getBairro()) && !NullUtil.isEmpty(clienteDelphi.getUf())
				&& !NullUtil.isEmpty(clienteDelphi.getCep()) && NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()).intValue()>0
				&& !NullUtil.isEmpty(clienteDelphi.getEmail())) {
			return true;
		}
		return false;
	}

	@Trace
	private Cliente montaClienteJava(DadosClienteDelphi clienteDelphi) {
		Cliente cliente = null;
		if (NullUtil.longNotNull(clienteDelphi.getIdCliente()) > 0) {
			cliente = getClienteBO().buscaPeloId(clienteDelphi.getIdCliente());
		} else {
			cliente = getClienteBO().retornaPessoaPeloCpfCnpj(clienteDelphi.getCpfCnpj());

			if (cliente == null) {
				cliente = new Cliente();
			}
		}

		cliente.setAtivo(true);
		cliente.setBloqueado(false);
		cliente.setCodigo(clienteDelphi.getCodigo());
		cliente.setEmail(clienteDelphi.getEmail());
		if (cliente.getDataCadastro() == null) {
			cliente.setDataCadastro(DateUtil.getDataAtual());
		}
		cliente.setNome(clienteDelphi.getNome());
		cliente.setEndereco(montaEnderencoCliente(clienteDelphi));

		if (cliente.getEnderecoEntrega() == null) {
			cliente.setEnderecoEntrega(new Endereco());
		}
		if (cliente.getEnderecoCobranca() == null) {
			cliente.setEnderecoCobranca(new Endereco());
		}

		montaTipoPessoaCliente(clienteDelphi, cliente);

		return cliente;
	}

	private void montaTipoPessoaCliente(DadosClienteDelphi clienteDelphi, Cliente cliente) {
		if(NullUtil.isEmpty(clienteDelphi.getCpfCnpj())){
			return;
		}

		String cnpjCpf = StringUtil.somenteDigitos(clienteDelphi.getCpfCnpj());
		if (NullUtil.length(cnpjCpf) > 11){
			Juridica juridica = new Juridica();
			juridica.setCnpj(cnpjCpf);
			juridica.setInscricaoEstadual(clienteDelphi.getInscricaoEstadual());
			cliente.setTipoPessoa(juridica);
		} else{
			Fisica fisica = new Fisica();
			fisica.setCpf(cnpjCpf);
			if(!NullUtil.isEmpty(clienteDelphi.getDataNascimento())){
				fisica.setDataNascimento(DateUtil.stringParaData(clienteDelphi.getDataNascimento()));
			}
			fisica.setInscricaoEstadual(clienteDelphi.getInscricaoEstadual());
			cliente.setTipoPessoa(fisica);
		}
	}

	/*
	 * Exposes web-service operations for a point-of-sale client. They return the highest client code,
	 * a client's remaining credit limit and open-register state, and they mark records as synchronized
	 * by context. They also raise or clear a register's pending-sales flag, and build product-tax
	 * records for synchronization, by date and last id or by an id list. The XML-string inputs are
	 * read with XStream instances locked down to a few allowed types. Almost every public method wraps
	 * any failure in a ValidationException, whose messages come from the exception translation
	 * service.
	 */
    /**
     * Returns an empty Endereco when logradouro, numero, bairro and cep are all empty and the IBGE
     * code is null or 0. Otherwise a city is required: an IBGE code of 0 or below, or one with no
     * matching Cidade, throws a ValidationException. The CEP is resolved only after the city
     * succeeds.
     */
    private Endereco montaEnderencoCliente(DadosClienteDelphi clienteDelphi) {
		Endereco endereco = new Endereco();
        if(NullUtil.isEmpty(clienteDelphi.getLogradouro()) && NullUtil.isEmpty(clienteDelphi.getNumero())  && NullUtil.isEmpty(clienteDelphi.getBairro()) && NullUtil.isEmpty(clienteDelphi.getCep()) && NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()) == 0){
            return endereco;
        }
        endereco.setLogradouro(clienteDelphi.getLogradouro());
		endereco.setNumero(clienteDelphi.getNumero());
		endereco.setBairro(clienteDelphi.getBairro());
        endereco.setTipo("Rua");
		if(NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()) > 0){
			Cidade cidade = getCidadeBO().buscaCodigoIBGE(clienteDelphi.getCodigoIbge());
			if(cidade == null){
                throw new ValidationException("Cidade não encontrada para o cliente.");
            }
			endereco.setCidade(cidade);
			Cep cep = getCepBO().buscaCriaNumeroCep(clienteDelphi.getCep());
			endereco.setCep(cep);
			return endereco;
		}
        throw new ValidationException("Cidade não informada para o cliente.");
	}

	@Trace
	private DadosClienteDelphi parseClienteXML(String cliente){
		// Denies every type first, then allows back only null, primitives, the client DTO, String
		// and Date. Any other class named in the XML makes fromXML fail instead of being built.
		XStream xs = new XStream(new DomDriver());
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypes(new Class[] { DadosClienteDelphi.class, String.class, Date.class });
		// The payload's root element must be "cliente" for it to map onto DadosClienteDelphi.
		xs.alias("cliente", DadosClienteDelphi.class);
		return (DadosClienteDelphi) xs.fromXML(cliente);
	}

	@Override
	@Trace
	public String ultimoCodigoCliente() throws ValidationException {
		String ultimoCodigoPessoa = getClienteBO().retornaUltimoCodigo();
		String ultimoCodigoProspeccao = getClienteProspeccaoBO().retornaUltimoCodigo();

		Integer novoCodigo = 0;
		if(!NullUtil.isEmpty(ultimoCodigoPessoa)){
			novoCodigo = Integer.parseInt(NullUtil.stringNotNull(ultimoCodigoPessoa));
		}

		Integer novoCodigoProspeccao = 0;
		if (!NullUtil.isEmpty(ultimoCodigoProspeccao)) {
			novoCodigoProspeccao = Integer.parseInt(NullUtil.stringNotNull(ultimoCodigoProspeccao));
		}

		// On a tie the pessoa code wins; both values are equal then, so the result is the same.
		if (novoCodigo >= novoCodigoProspeccao) {
			return StringUtil.strZero(NullUtil.integerNotNull(novoCodigo).toString(), 8);
		}
		return StringUtil.strZero(NullUtil.integerNotNull(novoCodigoProspeccao).toString(), 8);
	}

	@Override
	@Trace
	public Double retornaLimiteCreditoCliente(String codigoCliente) throws ValidationException {
		// Any failure, including a lookup by an unknown code, reaches the caller as a
		// ValidationException.
		try {
			final Cliente cliente = getClienteBO().buscaPeloCodigo(codigoCliente);
			return getLimiteCreditoCliente(cliente);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao busca limite de crédito do cliente ",msg, e);
		}
	}

	/**
	 * Subtracts the total of the client's open documents and the total of open received cheques
	 * from the client's credit limit. Example: limit 1000, documents 300 and cheques 200 give 500.
	 * A null document total counts as 0.
	 */
	private Double getLimiteCreditoCliente(final Cliente cliente) {
		final Double valorTotalDocumento = NullUtil.bigDecimalNotNull(getDocumentoBO().valorTotalDocumentosAbertosPessoa(cliente)).doubleValue();
		final Double valorTotalCheque = getChequeRecebidoBO().valorTotalChequesAbertosPessoa(cliente);
        final Double limiteCredito = cliente.getLimiteCredito() == null ? null : cliente.getLimiteCredito() - valorTotalDocumento - NullUtil.doubleNotNull(valorTotalCheque);
		return  limiteCredito == null ? 0D : limiteCredito;
	}

	@Override
	@Trace
	public void marcaComoSincronizado(String contexto, String idsSincronizados) throws ValidationException {
		try {
			// Records the context and id count as custom transaction parameters for monitoring.
			NewRelic.addCustomParameter("marcaComoSincronizado.contexto", contexto);
			Collection<Long> listaIds = retornaIds(idsSincronizados);
			final int tamanhoListaIds = CollectionUtil.tamanho(listaIds);
			NewRelic.addCustomParameter("marcaComoSincronizado.quantidadeIds", tamanhoListaIds);

			// Batches above 200 ids are refused. The exception thrown here is caught below and
			// wrapped again with the context in its message.
			if (tamanhoListaIds > 200) {
				throw new ValidationException(MessageFormat.format("A lista de ids sincronizados é grande demais: {0} itens. A quantidade máxima aceitável é {1}." ,listaIds.size(),200 ));
			}

			// Each known context string is routed to the BO that owns that table. PRODUTO and
			// SERVICO share the item BO.
			if(contexto.equals("CST")){
				getCstBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CEST")) {
				getCestBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CLASSIFICACAOFISCAL")) {
				getClassificacaoFiscalBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("PRODUTO") || contexto.equals("SERVICO")){
				getItemBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("PROMOCAO")){
				getTabelaPrecoBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CONDICAOPAGAMENTO")){
				getCondicaoPagamentoBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("USUARIO")){
				getUsuarioBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("KIT")){
				getKitBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("GRADE")){
				getRelacionamentoGradeBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CARTAO")){
				getPlanoFinanceiraBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("IMPOSTOPRODUTO")){
				getImpostoProdutoBO().marcaComoSincronizadoECF(listaIds);
			}else{
				getPessoaBO().marcaPessoaComoSincronizado(listaIds);
			}
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao marcar dados de "+ contexto +" como sincronizados",msg, e);
		}
	}

	@Trace
	private Collection<Long> retornaIds(String idsSincronizados) {
		// Uses the same deny-by-default XStream setup as the client parser, with only List,
		// ArrayList and Long allowed. The expected shape is a root "ids" element with one "id"
		// element per value, e.g. <ids><id>1</id><id>2</id></ids> yields [1, 2].
		XStream xs = new XStream(new DomDriver());
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypes(new Class[] { java.util.List.class, ArrayList.class, Long.class });
		xs.alias("id", Long.class);
		xs.alias("ids", java.util.List.class);
		List<Long> lista = (List<Long>) xs.fromXML(idsSincronizados);
		// Copies the result into a new ArrayList so callers get a mutable list of a fixed type.
		return new ArrayList<Long>(lista);
	}

	@Override
	@Trace
	public Boolean existeAberturaCaixaUsuario(Long idFilial, Long idUsuario) throws ValidationException {
		try {
			// Returns null only when both ids are null or 0. If just one is missing, the checks
			// below still run.
			if(NullUtil.longNotNull(idFilial) == 0 && NullUtil.longNotNull(idUsuario)==0){
				return null;
			}
            // When the financial configuration does not enable getUtFechCaixa, every user counts
            // as having an open register.
            if (!NullUtil.booleanNotNull(getPedidoConfiguration().getFinanceiro().getUtFechCaixa())) {
                return true;
            }
            Usuario usuario = getUsuarioBO().buscaPeloId(idUsuario);
            Filial filial = getFilialBO().buscaPeloId(idFilial);
            // An unknown user or branch answers false rather than failing.
            if (usuario == null || filial == null) {
                return false;
            }
			return getAberturaCaixaBO().possuiCaixaAberto(usuario, filial);
		}catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao verificar se existe caixa para o usuario.", msg, e);
		}
	}

	@Override
	@Trace
	public ArrayDadosCaixaAberto listaCaixasPendentes() {
		List<DadoCaixaAberto> dadosCaixaAberto = getAberturaCaixaBO().listaCaixasPendentesECF();
		ArrayDadosCaixaAberto retorno = new ArrayDadosCaixaAberto();
		retorno.setCaixasAbertos(dadosCaixaAberto.toArray(new DadoCaixaAberto[dadosCaixaAberto.size()]));
		return retorno;
	}

	@Override
	@Trace
	public void sinalizaVendasNaoSincronizadasECF(Long idUsuario, Long idFilial) throws ValidationException {
		// Sets the pending-ECF-sales flag on the operator's open register. Nothing is done when
		// both ids are missing, when the user or branch is not found, or when no register is open.
		logger.info(MessageFormat.format("Entrando em sinalizaVendasNaoSincronizadasECF(usuario: {0}, filial: {1})", idUsuario, idFilial));

		if(NullUtil.longNotNull(idUsuario) == 0 && NullUtil.longNotNull(idFilial)==0){
			return;
		}
		try {
            Usuario operadorCaixa = getUsuarioBO().buscaPeloId(idUsuario);
            Filial filial = getFilial(idFilial, "Não foi encontrada a filial.");
            if (operadorCaixa == null || filial == null) {
                return;
            }
			if(getAberturaCaixaBO().possuiCaixaAberto(operadorCaixa, filial)){
				// Openness is checked for the user and branch pair, but the register is then
				// fetched by operator alone.
				AberturaCaixa abertura = getAberturaCaixaBO().buscaCaixaAberto(operadorCaixa);
				abertura.setPossuiVendasPendenteECF(true);
				getAberturaCaixaBO().marcaVendasComoPendenteECF(abertura);
			}
		}catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao informar pendencia de cupons não sincronizados.", msg, e);
		}
	}

	@Override
	@Trace
	public void sinalizaTodasVendasComoSincronizadasECF(Long idUsuario, Long idFilial) throws ValidationException {
		// Mirror of sinalizaVendasNaoSincronizadasECF that clears the pending flag instead of
		// setting it. It goes through the same BO save call with false and keeps the same silent
		// early returns.
		logger.info(MessageFormat.format("Entrando em sinalizaTodasVendasComoSincronizadasECF(usuario: {0}, filial: {1})", idUsuario, idFilial));
		if(NullUtil.longNotNull(idUsuario) == 0 && NullUtil.longNotNull(idFilial)==0){
			return;
		}
		try {
            Usuario operadorCaixa = getUsuarioBO().buscaPeloId(idUsuario);
            Filial filial = getFilial(idFilial, "Não foi encontrada a filial.");
            if (operadorCaixa == null || filial == null) {
                return;
            }
			if(getAberturaCaixaBO().possuiCaixaAberto(operadorCaixa, filial)){
				AberturaCaixa abertura = getAberturaCaixaBO().buscaCaixaAberto(operadorCaixa);
				abertura.setPossuiVendasPendenteECF(false);
				getAberturaCaixaBO().marcaVendasComoPendenteECF(abertura);
			}
		}catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao informar que as pendencia de cupons já foram sincronizadas.", msg, e);
		}
	}

    @Override
	@Trace
	public ArrayDadosImpostoProdutoSincronizacaoECF sincronizaDadosImpostoProdutoJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException{
		ArrayDadosImpostoProdutoSincronizacaoECF arrayImpostos = new ArrayDadosImpostoProdutoSincronizacaoECF();
		try{
            // Locks on this instance, so concurrent sync calls on the same facade run one at a
            // time through version resolution, query and mapping.
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO IMPOSTO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
                Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, ImpostoProduto.class);
                List<ImpostoProduto> impostos = getImpostoProdutoBO().retornaImpostosParaSincronizacaoECF(version, ultimoIdSincronizado);
                arrayImpostos = criaArrayDadosImpostoProduto(impostos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
            }
            return arrayImpostos;
		} catch (ValidationException e) {
			throw new ValidationException("Erro na sincronização de Imposto de produtos", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de Imposto de produtos", msg, e);
		}
	}

    @Override
    @Trace
    public ArrayDadosImpostoProdutoSincronizacaoECF sincronizaImpostoProdutoPelosIds(String idsSincronizar, Long idFilialLogada) throws ValidationException{
        if(NullUtil.isEmpty(idsSincronizar)){
            return null;
        }

        ArrayDadosImpostoProdutoSincronizacaoECF arrayImpostos = new ArrayDadosImpostoProdutoSincronizacaoECF();
        try {

            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);
                List<ImpostoProduto> impostos = getImpostoProdutoBO().buscaImpostosPeloIds(listaIds);
                if (!NullUtil.isEmpty(impostos)) {
                    arrayImpostos = criaArrayDadosImpostoProduto(impostos, retornaFilial(idFilialLogada));
                }
            }
            return arrayImpostos;
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de Imposto de produto", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de Imposto de produto", msg, e);
        }
    }

    @Trace
	private ArrayDadosImpostoProdutoSincronizacaoECF criaArrayDadosImpostoProduto(List<ImpostoProduto> impostos, Filial filial){
		ArrayDadosImpostoProdutoSincronizacaoECF dados = new ArrayDadosImpostoProdutoSincronizacaoECF();

		// The array is sized to the list and filled in iteration order by index i. Output
		// positions therefore follow the order the BO returned.
		DadosImpostoProdutoSincronizacaoECF[] itens = new DadosImpostoProdutoSincronizacaoECF[impostos.size()];
		Integer i = 0;
		for (ImpostoProduto imposto : impostos) {
			DadosImpostoProdutoSincronizacaoECF dado = new DadosImpostoProdutoSincronizacaoECF();
			dado.setIdImpostoProduto(imposto.getId());
			// A null version becomes an empty string, not null.
			dado.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(imposto.getVersion())));
			dado.setDescricao(imposto.getDescricao());

			// The CST is unwrapped from its persistence proxy before its code is read. Without a
			// CST the field stays "".
			CST cst = (imposto != null && imposto.getCst() != null) ? PersistentUtil.deproxy(imposto.getCst(), CST.class) : null;
			dado.setCst("");
			if(cst != null)
				dado.setCst(cst.getCodigoCST());

			// A missing PIS block sends "N", "" and 0.00. Present PIS with a null getUsaST also
			// sends "N". The COFINS fields below follow the same rule.
			dado.setUsaSTPis(imposto.getPis() != null ? (NullUtil.booleanNotNull(imposto.getPis().getUsaST()) ? "S" : "N") : "N");
			dado.setCstPis(imposto.getPis() != null ? imposto.getPis().getCst() : "");
			dado.setAliquotaPis(imposto.getPis() != null ? NullUtil.bigDecimalNotNull(imposto.getPis().getAliquota()).doubleValue() : 0.00);

			dado.setUsaSTCofins(imposto.getCofins() != null ? (NullUtil.booleanNotNull(imposto.getCofins().getUsaST()) ? "S" : "N") : "N");
			dado.setCstCofins(imposto.getCofins() != null ? imposto.getCofins().getCst() : "");
			dado.setAliquotaCofins(imposto.getCofins() != null ? NullUtil.bigDecimalNotNull(imposto.getCofins().getAliquota()).doubleValue() : 0.00);

			dado.setCSOSN(imposto.getCsosn() != null ? imposto.getCsosn().getCodigoCSOSN() : "");
			// The ICMS entry depends on the branch's state. The same tax record can therefore map
			// differently for different branches.
			IcmsGeral icms = retornaIcmsGeral(filial, imposto);

			montaImpostoSituacao(dado, icms);

			itens[i] = dado;
			i++;
		}

		dados.setImpostos(itens);
		return dados;
	}

	/**
	 * Starts every rate and base at 0 so that cases which set nothing still send zeros. Example:
	 * TRIBUTADA with aliqIcmsEcf 18 and base 100 sends 18 as both rates, 100 as base and "N".
	 * SUBSTITUICAO sends zeros and "S". REDUCAO_BASE sends only the base and "N".
	 */
	private void montaImpostoSituacao(DadosImpostoProdutoSincronizacaoECF dado, IcmsGeral icms) {
        dado.setAliqICMS(0d);
        dado.setAliqICMSECF(0d);
        dado.setBaseICMS(0d);
		if(icms != null && icms.getSituacaoTributariaECF() != null){
            final Double baseICMS = NullUtil.doubleNotNull(NullUtil.bigDecimalNotNull(icms.getBase()).doubleValue());

			switch (icms.getSituacaoTributariaECF()) {
            case TRIBUTADA:
                final Double icmsECF =  NullUtil.bigDecimalNotNull(icms.getAliqIcmsEcf()).doubleValue();
                dado.setAliqICMS(NullUtil.doubleNotNull(icmsECF));
                dado.setAliqICMSECF(NullUtil.doubleNotNull(icmsECF));
				dado.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
				dado.setSituacaoTrib("N");
				break;

			case SUBSTITUICAO:
				dado.setSituacaoTrib("S");
				break;

            case REDUCAO_BASE:
                dado.setBaseICMS(baseICMS);
                dado.setSituacaoTrib("N");
                break;

            default:
                dado.setSituacaoTrib("N");
                break;
			}
		}else{
            dado.setCst("");
            dado.setAliqICMS(null);
            dado.setAliqICMSECF(null);
            dado.setBaseICMS(null);
            dado.setSituacaoTrib("");
		}
	}

	/**
	 * Chooses the product's ICMS entry whose origin and destination are both the branch's state.
	 * If several match, the first in collection order wins. With no state, no product or no match,
	 * null is passed on to preencheDadosDefaultICMSGeral, whose result is returned.
	 */
	private IcmsGeral retornaIcmsGeral(Filial filial, ImpostoProduto imposto) {
		final Estado estado = retoraEstadoFilial(filial);
		IcmsGeral icms = null;
        if (!PersistentUtil.isNull(estado) && !PersistentUtil.isNull(imposto)) {
			// ICMS interno: origem e destino no estado da filial
			icms = CollectionUtil.primeiro(CollectionUtil.filtra(NullUtil.collectionNotNull(imposto.getValoresICMS()), new CollectionUtil.Filtro<IcmsGeral>() {
				@Override
				public boolean aceita(IcmsGeral o) {
					// Compares by id, not by object identity, so entities loaded in different
					// sessions still match.
					if (o.getOrigem().getId().equals(estado.getId()) && o.getDestino().getId().equals(estado.getId())) {
						return true;
					}

					return false;
				}
			}));
		}

		return preencheDadosDefaultICMSGeral(icms, imposto);
	}

	/*
	 * Exposes a SOAP endpoint that feeds fiscal-terminal (ECF) synchronization.
	 * retornaImpostosProdutos lists product-to-tax-record id pairs newer than a given id, and
	 * quantidadeMaxBarraProgresso counts how many records of a named context are still to be
	 * synchronized, so a client can size a progress bar. Both methods delegate the queries to business
	 * objects injected through the setters. Every getter throws ConfigurationException when its
	 * collaborator was never set, so a missing injection shows up on the first call that needs it
	 * rather than at startup.
	 *
	 * Because endpointInterface is given, the operations and their signatures published by JAX-WS come
	 * from the ImportaPedidoJavaWebserviceFacade interface, not from the public methods of this class;
	 * the setters and getters below are therefore not exposed as operations.
	 */
	
	
	/**
	 * Returns every product id paired with its tax record id, as produced by the product BO for
	 * everything after ultimoIdSincronizado, packed into a plain array for the SOAP response.
	 */
	@Override
	@Trace
	public ArrayDadosProdutoImpostoSincronizacaoECF retornaImpostosProdutos(Long ultimoIdSincronizado) throws ValidationException {
		// Created before the lookup so that a null list still yields a non-null response object,
		// with produtosImpostos simply left unset.
		ArrayDadosProdutoImpostoSincronizacaoECF arrayImpostos = new ArrayDadosProdutoImpostoSincronizacaoECF();
		try {
			// Locks on this facade instance, so concurrent calls to this method on the same
			// instance run one at a time; the lock is released before the return or any rethrow.
			synchronized (this) {
				logger.warn("RETORNANDO OS IDS DO PRODUTO E IMPOSTO PRODUTO.");
				// Each pair holds the product id as the key and the tax record id as the value.
				List<ChaveValor<Long, Long>> produtosImpostos = getProdutoBO().retornaProdutosImpostos(ultimoIdSincronizado);

				if (produtosImpostos != null) {
					DadosProdutoImpostoSincronizacaoECF dado;
					Integer i = 0;
					// Sized from the list, so the array has exactly one slot per pair and an empty
					// list gives a zero-length array rather than null.
					DadosProdutoImpostoSincronizacaoECF itens[] = new DadosProdutoImpostoSincronizacaoECF[produtosImpostos.size()];
					for (ChaveValor<Long, Long> chave : produtosImpostos) {
						dado = new DadosProdutoImpostoSincronizacaoECF();
						dado.setIdProduto(chave.getChave());
						dado.setIdImpostoProduto(chave.getValor());
						// Order follows the list, e.g. pairs (10,100) then (11,101) give itens[0]
						// with idProduto 10 and idImpostoProduto 100, and itens[1] with 11 and
						// 101.
						itens[i] = dado;
						i++;
					}
					arrayImpostos.setProdutosImpostos(itens);
				}
			}
			return arrayImpostos;
		} catch (ValidationException e) {
			throw new ValidationException("Erro a retornar os produtos e seus impostos", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro a retornar os produtos e seus impostos", msg, e);
		}
	}

	/**
	 * Maps a context name to the count query of the matching BO; exceptions from the BOs propagate
	 * unwrapped, unlike in retornaImpostosProdutos.
	 */
	@Override
	@Trace
	public Integer quantidadeMaxBarraProgresso(String contexto, XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {

		// The comparisons are exact and case-sensitive, and equals is called on contexto, so
		// contexto must not be null.
		if (contexto.equals("CST")) {
			// Contexts tracked by id use this branch and the ones like it: the timezone-stripped
			// version date and ultimoIdSincronizado first go through verificaDataVersionUltimoId
			// with the entity class, and the resulting date is passed to the count together with
			// the id.
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, CST.class);
			return getCstBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CEST")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cest.class);
			return getCestBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CLASSIFICACAOFISCAL")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, ClassificacaoFiscal.class);
			return getClassificacaoFiscalBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("PRODUTO")) {
			// PRODUTO and SERVICO share the item BO and are told apart only by the class argument.
			// They use retornaDataVersion instead of verificaDataVersionUltimoId.
			Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
			return getItemBO().quantidadeASincronizarECF(version, ultimoIdSincronizado, Produto.class);
		} else if (contexto.equals("SERVICO")) {
			Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Servico.class);
			return getItemBO().quantidadeASincronizarECF(version, ultimoIdSincronizado, Servico.class);
		} else if (contexto.equals("PROMOCAO")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, TabelaPreco.class);
			return getTabelaPrecoBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CONDICAOPAGAMENTO")) {
			// Contexts such as this one are counted by date alone: the date goes through
			// converteData, and ultimoIdSincronizado is ignored.
			return getCondicaoPagamentoBO().quantidadeASincronizarECF(converteData(dataVersion));
		} else if (contexto.equals("USUARIO")) {
			// USUARIO and CARTAO additionally restrict the count by idFilialLogada; no other
			// context uses that argument.
			return getUsuarioBO().quantidadeASincronizarECF(converteData(dataVersion), idFilialLogada);
		} else if (contexto.equals("KIT")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Kit.class);
			return getKitBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CARTAO")) {
			return getAdmCartaoFinanceiraBO().quantidadeASincronizarECF(converteData(dataVersion), idFilialLogada);
		} else if (contexto.equals("VENDEDOR")) {
			return getVendedorBO().quantidadeASincronizarECF(converteData(dataVersion));
		} else if (contexto.equals("CLIENTE")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
			// Cliente is id-tracked like the fiscal tables, but its BO also takes the class, as
			// the item BO does.
			return getClienteBO().quantidadeASincronizarECF(version, ultimoIdSincronizado, Cliente.class);
		} else if (contexto.equals("CONVENIO")) {
			return getConvenioFinanceiroBO().quantidadeASincronizarECF(converteData(dataVersion));
		} else if (contexto.equals("REGISTROD")) {
			// REGISTROD is answered by the order BO's log-count query, using only the converted
			// date.
			return getPedidoBO().quantidadeASincronizarLogDavECF(converteData(dataVersion));
		} else if (contexto.equals("IMPOSTOPRODUTO")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, ImpostoProduto.class);
			return getImpostoProdutoBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		}

		// An unrecognised context is not an error; it yields zero, so the progress bar for it is
		// empty.
		return 0;
	}

	/*
	 * GETTERs AND SETTERs
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		// All getters follow this pattern: a null field means the setter was never called, and the
		// ConfigurationException message names the missing collaborator. Used by the REGISTROD
		// count.
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não configurado.");
		} else {
			return pedidoBO;
		}
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public ItemBO<Item> getItemBO() {
		// Read by both the PRODUTO and SERVICO branches.
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado.");
		} else {
			return itemBO;
		}
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public KitBO<Kit> getKitBO() {
		// Read by the KIT branch.
		if (kitBO == null) {
			throw new ConfigurationException("BO de Kit não configurado.");
		} else {
			return kitBO;
		}
	}

	public void setKitBO(KitBO<Kit> kitBO) {
		this.kitBO = kitBO;
	}

	public UnidadeBO<Unidade> getUnidadeBO() {
		// Same null check as the other getters, with a differently worded message.
		if (unidadeBO == null) {
			throw new ConfigurationException("BO de unidade configurada incorretamente.");
		} else {
			return unidadeBO;
		}
	}

	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		// Called inside the synchronized block of retornaImpostosProdutos, so a missing BO
		// surfaces there as a translated ValidationException.
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não configurado.");
		} else {
			return produtoBO;
		}
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		// Written as an early throw instead of if/else; the behaviour matches the getters above.
		if (unidadeItemBO == null) {
			throw new ConfigurationException("BO de unidades de item não informado.");
		}
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		// Read by the IMPOSTOPRODUTO branch.
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de impostos de produto não informado.");
		}
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// Same null check as the BO getters, applied to the decorator factory.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public MontaCupomFiscalImportacaoService getMontaCupomService() {
		if (montaCupomService == null) {
			throw new ConfigurationException("BO de montagem de cupom fiscal não informado.");
		}
		return montaCupomService;
	}

	public void setMontaCupomService(MontaCupomFiscalImportacaoService montaCupomService) {
		this.montaCupomService = montaCupomService;
	}

	public ReducaoZBO<ReducaoZ> getReducaoZBO() {
		if (reducaoZBO == null) {
			throw new ConfigurationException("BO de Redução Z não informado.");
		}
		return reducaoZBO;
	}

	public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
		this.reducaoZBO = reducaoZBO;
	}

	public RegistroSintegraParserService<RegistroSintegra> getParserService() {
		if (parserService == null) {
			throw new ConfigurationException("Parser dos registros do Sintegra não configurado.");
		}
		return parserService;
	}

	public void setParserService(RegistroSintegraParserService<RegistroSintegra> parserService) {
		this.parserService = parserService;
	}

	public SintegraMesBO<SintegraMes> getSintegraMesBO() {
		if (sintegraMesBO == null) {
			throw new ConfigurationException("BO de Sintegra do Mês não informado.");
		}
		return sintegraMesBO;
	}

	public void setSintegraMesBO(SintegraMesBO<SintegraMes> sintegraMesBO) {
		this.sintegraMesBO = sintegraMesBO;
	}

	public ClienteBO<Cliente> getClienteBO() {
		// Read by the CLIENTE branch.
		if (clienteBO == null) {
			throw new ConfigurationException("BO de clientes não informado.");
		}
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		// Read by the CONDICAOPAGAMENTO branch.
		if (condicaoPagamentoBO == null) {
			throw new ConfigurationException("O BO de condições de pagamento não foi setado corretamente");
		}
		return condicaoPagamentoBO;
	}

	public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}

	public VendedorBO<Vendedor> getVendedorBO() {
		// Read by the VENDEDOR branch.
		if (vendedorBO == null) {
			throw new ConfigurationException("O BO de vendedor não foi setado corretamente");
		}
		return vendedorBO;
	}

	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	public ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		// Read by the CONVENIO branch.
		if (convenioFinanceiroBO == null) {
			throw new ConfigurationException("BO de convênio de financeira não configurado.");
		}
		return convenioFinanceiroBO;
	}

	public void setConvenioFinanceiroBO(ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO) {
		this.convenioFinanceiroBO = convenioFinanceiroBO;
	}

	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		// Read by the CARTAO branch, which also filters by branch office.
		if (admCartaoFinanceiraBO == null) {
			throw new ConfigurationException("BO de financeira não configurado.");
		}
		return admCartaoFinanceiraBO;
	}

	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de créditos não configurado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("A FilialBO não está configurada.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * The setter comes before its getter here, which is the reverse of the other pairs; the null
	 * check in the getter is the same.
	 */
	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		// Unlike the BO fields, this holds a configuration object, but an unset value fails the
		// same way on first read.
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}

		return parametroGeralFatura;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		// Read by the USUARIO branch, together with idFilialLogada.
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de controle de usuário não informado.");
		}
		return usuarioBO;
	}

	public CancelamentoCupomFiscalService<CupomFiscal> getCancelamentoCupomFiscalService() {
		// Follows the same fail-fast rule; the cancellation service must be injected before any
		// code reads it through this getter.
		if (cancelamentoCupomFiscalService == null) {
			throw new ConfigurationException("Serviço de cancelamento de cupom fiscal não informado.");
		}
		return cancelamentoCupomFiscalService;
	}

	public void setCancelamentoCupomFiscalService(CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService) {
		this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
	}

	/*
	 * Holds the collaborators for a SOAP web service endpoint that imports Java-side sales orders
	 * (pedidos) into the ECF/NFC-e, CF-e, fiscal, financial and cash register layers. It declares no
	 * service operations itself; its body keeps those collaborators. Each collaborator lives in a
	 * private field that starts null and is filled only by its setter, typically from container or
	 * wiring configuration. Each getter checks its field and throws ConfigurationException with a
	 * Portuguese message naming the missing piece. Code that reads dependencies through the getters
	 * therefore fails at first use with a clear message instead of a NullPointerException later on.
	 *
	 * JAX-WS takes the published operations from the interface named in endpointInterface, under the
	 * given target namespace. That string is resolved by fully qualified name at deployment, so it
	 * must change whenever the interface is moved or renamed. The type parameter Pojo, bounded by
	 * DadosPedidoJavaImportacaoECF, is only passed through to the implemented interface.
	 */

	/**
	 * Lazy guard shared by every getter in this class: a null field raises ConfigurationException
	 * with a fixed message, otherwise the stored reference is returned as is. Nothing is created
	 * or cached here, so repeated calls return the same injected instance.
	 */
	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (this.cancelamentoServiceFactory == null) {
			throw new ConfigurationException(
					"ServiceFactory de faturamento de formas de pagamento não configurado.");
		}
		return this.cancelamentoServiceFactory;
	}

	/**
	 * Plain assignment with no null check. Passing null clears the dependency, and the next
	 * getCancelamentoServiceFactory call then throws again.
	 */
	public void setCancelamentoServiceFactory(
			ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
		this.cancelamentoServiceFactory = pagamentoServiceFactory;
	}

	/**
	 * Throws ConfigurationException until setFaturamentoService has been given a non-null service.
	 */
	public FaturamentoPedidoService<Pedido> getFaturamentoService() {
		if (this.faturamentoService == null) {
			throw new ConfigurationException(
					"Serviço de faturamento de pedido não configurado.");
		}
		return this.faturamentoService;
	}

	public void setFaturamentoService(FaturamentoPedidoService<Pedido> faturamentoService) {
		this.faturamentoService = faturamentoService;
	}

	/**
	 * Same guard for the manual-change detection service. The message says "não informado" (not
	 * provided) instead of "não configurado", but the behaviour is the same.
	 */
	public AlteracaoManualService getAlteracaoManualService() {
		if (this.alteracaoManualService == null) {
			throw new ConfigurationException(
					"Serviço de detecção de alteração manual não informado.");
		}
		return this.alteracaoManualService;
	}

	/**
	 * The parameter name deteccaoAlteracaoManualService differs from the field, but the value is
	 * stored in alteracaoManualService without change.
	 */
	public void setAlteracaoManualService(AlteracaoManualService deteccaoAlteracaoManualService) {
		this.alteracaoManualService = deteccaoAlteracaoManualService;
	}

	/**
	 * Returns the access-control service typed for Permissao, or throws ConfigurationException if
	 * none was set.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException(
					"Serviço de controle de acesso não informado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * From here on, several getters return the bare field name instead of this.field. Both read
	 * the same instance field, since no local variable shadows it.
	 */
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (this.relacionamentoGradeBO == null) {
			throw new ConfigurationException(
					"BO de relacionamento de grade não configurado corretamente.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
		if (this.perfilGradeBO == null) {
			throw new ConfigurationException(
					"BO de perfil de grade não configurado corretamente.");
		}
		return perfilGradeBO;
	}

	public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
		this.perfilGradeBO = perfilGradeBO;
	}

	/**
	 * Guards the IBPT table BO; a null field yields ConfigurationException before any caller can
	 * use it.
	 */
	public TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
		if (this.tabelaIbptBO == null) {
			throw new ConfigurationException(
					"BO da tabela IBPT não configurado corretamente.");
		}
		return tabelaIbptBO;
	}

	public void setTabelaIbptBO(TabelaIbptBO<TabelaIBPT> tabelaIbptBO) {
		this.tabelaIbptBO = tabelaIbptBO;
	}

	public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
		if (this.classificacaoFiscalBO == null) {
			throw new ConfigurationException(
					"BO de classificação fiscal não configurado corretamente.");
		}
		return classificacaoFiscalBO;
	}

	public void setClassificacaoFiscalBO(
			ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
		this.classificacaoFiscalBO = classificacaoFiscalBO;
	}

	public ServicoBO<Servico> getServicoBO() {
		if (this.servicoBO == null) {
			throw new ConfigurationException(
					"BO de serviço não configurado corretamente.");
		}
		return servicoBO;
	}

	public void setServicoBO(ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

	/**
	 * Despite its name, returns the PedidoConfigurationService wrapper. It throws if that service
	 * was never injected.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (this.pedidoConfiguration == null) {
			throw new ConfigurationException(
					"Parâmetros de pedido não configurado corretamente.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(
			PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	/**
	 * Guards the exception translation service. If this dependency is missing, the getter fails
	 * with ConfigurationException like every other getter.
	 */
	public ExceptionTranslationService getExceptionTranslationService() {
		if (this.exceptionTranslationService == null) {
			throw new ConfigurationException(
					"Serviço de tradução de exceções não configurado.");
		}
		return exceptionTranslationService;
	}

	public void setExceptionTranslationService(
			ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		if (this.enderecoBO == null) {
			throw new ConfigurationException(
					"BO de endereço não configurado corretamente.");
		}
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	public CSTBO<CST> getCstBO() {
		if (this.cstBO == null) {
			throw new ConfigurationException(
					"BO de CST não configurado corretamente.");
		}
		return cstBO;
	}

	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

	/**
	 * Follows the same null-check-then-return pattern; the blank line before the return has no
	 * effect.
	 */
	public TemporarioSessaoService getSessaoService() {
		if (this.sessaoService == null) {
			throw new ConfigurationException("Serviço de sessão não configurado corretamente.");
		}

		return sessaoService;
	}

	/**
	 * Stores the given TemporarioSessaoService as is; a later null argument makes getSessaoService
	 * throw again.
	 */
	public void setSessaoService(TemporarioSessaoService sessaoServiceGenericFachadaWebService) {
		this.sessaoService = sessaoServiceGenericFachadaWebService;
	}

	/**
	 * Guards the ECF integration parameter facade typed for ParametroIntegracaoECF, throwing
	 * ConfigurationException when it was never set.
	 */
	public ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> getParametroIntegracaoECFFacade() {
		if(this.parametroIntegracaoECFFacade == null){
			throw new ConfigurationException("Fachada dos parâmetros da integração do ECF não configurada corretamente.");
		}
		return parametroIntegracaoECFFacade;
	}

	public void setParametroIntegracaoECFFacade(ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade) {
		this.parametroIntegracaoECFFacade = parametroIntegracaoECFFacade;
	}

	/**
	 * Guards the ECF/NFC-e integration facade. Unlike most collaborators here, that facade is not
	 * generic.
	 */
	public IntegracaoEcfNfceFacade getIntegracaoEcfNfceFacade() {
		if(this.integracaoEcfNfceFacade == null){
			throw new ConfigurationException("Fachada para dos dados do ECF/NFC-e não configurada corretamente.");
		}
		return integracaoEcfNfceFacade;
	}

	public void setIntegracaoEcfNfceFacade(IntegracaoEcfNfceFacade integracaoEcfNfceFacade) {
		this.integracaoEcfNfceFacade = integracaoEcfNfceFacade;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if(this.pessoaBO == null){
			throw new ConfigurationException("BO de pessoa não configurado corretamente.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	/**
	 * The message names the class CestBO directly instead of describing it. The check and the
	 * throw work like the other getters.
	 */
	public CestBO<Cest> getCestBO() {
		if(this.cestBO == null){
			throw new ConfigurationException("CestBO não configurado corretamente.");
		}
		return cestBO;
	}

	public void setCestBO(CestBO<Cest> cestBO) {
		this.cestBO = cestBO;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (this.tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preço não configurado corretamente.");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	/**
	 * Guards the CF-e integration facade; throws ConfigurationException until
	 * setIntegracaoCFeFacade receives a non-null value.
	 */
	public IntegracaoCFeFacade getIntegracaoCFeFacade() {
		if(this.integracaoCFeFacade == null){
			throw new ConfigurationException("Fachada de integracao CFe não configurada.");
		}
		return integracaoCFeFacade;
	}

	public void setIntegracaoCFeFacade(IntegracaoCFeFacade integracaoCFeFacade) {
		this.integracaoCFeFacade = integracaoCFeFacade;
	}

	/**
	 * Guards the registration facade for DocumentoProprioEntrada. It is one of the few entry-side
	 * fiscal collaborators, next to the outgoing DocumentoSaidaBO below.
	 */
	public DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> getDocumentoProprioEntradaFacade() {
		if(this.documentoProprioEntradaFacade == null){
			throw new ConfigurationException("A fachada de cadastro DocumentoProprioEntrada não foi configurado corretamente.");
		}
		return documentoProprioEntradaFacade;
	}

	public void setDocumentoProprioEntradaFacade(
			DocumentoProprioEntradaCadastroFacade<DocumentoProprioEntrada> documentoProprioEntradaFacade) {
		this.documentoProprioEntradaFacade = documentoProprioEntradaFacade;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if(this.documentoSaidaBO == null){
			throw new ConfigurationException("O BO de documento saída não foi configurado corretamente.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	/**
	 * Guards the CEP (postal code) BO; the getters for cidade, plano financeira, documento, cheque
	 * recebido and cliente prospecção below use the same "não foi configurado" message form.
	 */
	public CepBO<Cep> getCepBO() {
		if(this.cepBO == null){
			throw new ConfigurationException("O BO de cep não foi configurado.");
		}
		return cepBO;
	}

	public void setCepBO(CepBO<Cep> cepBO) {
		this.cepBO = cepBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		if(this.cidadeBO == null){
			throw new ConfigurationException("O BO de cidade não foi configurado.");
		}
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if(this.planoFinanceiraBO == null){
			throw new ConfigurationException("O BO de plano financeira não foi configurado.");
		}
		return planoFinanceiraBO;
	}

	public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}

	/**
	 * Guards the financial Documento BO, which is separate from the fiscal DocumentoSaidaBO above
	 * despite the similar name.
	 */
	public DocumentoBO<Documento> getDocumentoBO() {
		if(this.documentoBO == null){
			throw new ConfigurationException("O BO de documento não foi configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if(this.chequeRecebidoBO == null){
			throw new ConfigurationException("O BO de cheque recebido não foi configurado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public ClienteProspeccaoBO<ClienteProspeccao> getClienteProspeccaoBO() {
		if(this.clienteProspeccaoBO == null){
			throw new ConfigurationException("O BO de cliente prospecção não foi configurado.");
		}
		return clienteProspeccaoBO;
	}

	public void setClienteProspeccaoBO(ClienteProspeccaoBO<ClienteProspeccao> clienteProspeccaoBO) {
		this.clienteProspeccaoBO = clienteProspeccaoBO;
	}

	/**
	 * Last guarded dependency: the cash register opening BO typed for AberturaCaixa. It throws
	 * ConfigurationException if never injected.
	 */
	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if(this.aberturaCaixaBO == null){
			throw new ConfigurationException("O BO de abertura de caixa não foi configurado.");
		}
		return aberturaCaixaBO;
	}

	/**
	 * Plain setter with no validation; as with every setter here, nothing stops a later call from
	 * replacing an instance already in use.
	 */
	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}
}
