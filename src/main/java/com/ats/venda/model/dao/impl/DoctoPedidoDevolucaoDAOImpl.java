/*
 * Loads devolution and sale order documents through Hibernate and shapes them for listings, unique
 * lookups and a sales dashboard. Criteria queries serve the lookups and listings, and a native SQL
 * query aggregates item quantities and values per document for the dashboard. The HQL string
 * constants hold reusable selects with bean-style aliases, and the cupom select pairs with its own
 * GROUP BY string and result transformer. The session comes from the inherited
 * HibernateExcluidoDAO. The permission service supplies the logged-in filial when the dashboard
 * filter names none.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.Funcao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.util.map.MapUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoCupom;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoVendedor;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecosAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialGradeAux;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.OrigemDocumentoFinanceiroPedido;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.DadoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.AgrupamentoListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;
import org.hibernate.transform.Transformers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the document subtype, so each query here returns that subtype with a Long id.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
implements DoctoPedidoDevolucaoDAO<Pojo> {

	private static final long serialVersionUID = -4610353189911456539L;

	/**
	 * Used only when loading a client-sales page fails, to record the page ids and the criteria
	 * before the exception is rethrown.
	 */
	final private static Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);

	/**
	 * Read through getAcessoService() only in listaDashboard, when the filter carries no filiais
	 * and the logged-in filial has to be used instead.
	 *
	 * Null until setAcessoService is called; read only through getAcessoService, which fails instead
	 * of handing back null.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Every alias matches a property name, so a bean transformer can fill an auxiliary object
	 * column by column. The count subqueries compare on the same id, so each gives 0 or 1 and acts
	 * as a flag, for example pertenceAoTipoPedido is 1 only when the document is also a Pedido.
	 * totalServicosOperadora sums only telephony items whose Servico has a non-null, non-empty
	 * codigoOficial. The text ends after the joins, with no where or order clause.
	 */
	private static final String HQL_BASE = 
		"select \n" + 
		"    ped.id as pedidoId, \n" + 
		"    ped.encerramento.id as encerramentoId, \n" + 
		"    fil.id as filialId, \n" + 
		"    fil.codigo as codigoPessoaFilial, \n" + 
		"    fil.codigoFilial as codigoFilial, \n" + 
		"    fil.nome as nomeFilial, \n" + 
		"    ped.tipoPedido as tipoPedido, \n" + 
		"    ped.codigoPedido as codigoPedido, \n" + 
		"    ped.dataPedido as dataPedido, \n" + 
		"    cli.id as pessoaId, \n" + 
		"    cli.codigo as codigoPessoa, \n" + 
		"    cli.nome as nomePessoa, \n" + 
		"    tpc.cpf as cpfPessoa, \n" + 
		"    tpc.cnpj as cnpjPessoa, \n" + 
		"    vdd.id as vendedorId, \n" + 
		"    vdd.codigo as codigoVendedor, \n" + 
		"    vdd.nome as nomeVendedor, \n" + 
		"    trn.codigo as codigoTransportadora, \n" + 
		"    trn.nome as nomeTransportadora, \n" + 
		"    ped.descontoValor as descontoValor, \n" + 
		"    ped.descontoPerc as descontoPerc, \n" + 
		"    ped.totalItens as totalItens, \n" + 
		"    ped.totalPedido as totalPedido, \n" + 
		"    tab.descricao as nomeTabelaPreco, \n" + 
		"    ped.cooECFImportado as cooECFImportado, \n" + 
		"    frt.valor as valorFrete, \n" + 
		"    ped.dataHoraConclusao as dataHoraConclusao, \n" + 
		"    opr.consideraVendas as operacaoConsideraVendas, \n" + 
		"    obs.observacao as observacao, \n" + 
		"    (select sum(pit.totalItem) \n" +
		"     from PedidoItemTelefonia pit, Servico srv \n" +
		"     where pit.pedido.id = ped.id \n" +
		"     and   srv.id = pit.item.id \n" +
		"     and   srv.codigoOficial is not Null \n" +
		"     and   srv.codigoOficial <> '' \n" +
		"    ) as totalServicosOperadora, \n" + 
		"    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n" + 
		"    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n" +
		"    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n" +
		"    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n" +
		"    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n" +
		"    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n" +
		"    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.id = ped.id) as maiorDataHora\n" + 
		",    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n" + 
		"from DoctoPedidoDevolucao ped \n" + 
		"inner join ped.filial fil \n" + 
		"inner join ped.pessoa cli \n" + 
		"left join ped.vendedor vdd \n" + 
		"left join ped.tabelaPreco tab \n" + 
		"left join ped.encerramento enc \n" + 
		"left join ped.frete frt \n" + 
		"left join cli.tipoPessoa tpc \n" + 
		"left join ped.operacao opr \n" + 
		"left join ped.observacao obs \n" + 
		"left join ped.transportadora trn \n";

	/**
	 * The left join on notaFiscalEletronica returns every DocumentoSaida linked to the pedido,
	 * with or without an electronic invoice; :pedido_id takes one id.
	 */
	private static final String HQL_NOTA_PEDIDO =
		"select doc \n" + 
		"from DocumentoSaida doc \n" +
		"inner join doc.pedidos ped \n" +
		"left join doc.notaFiscalEletronica nfe \n" +
		"where ped.id = :pedido_id \n";
	
	/**
	 * Same as the query above but with an inner join, so only documents that have a
	 * notaFiscalEletronica come back.
	 */
	private static final String HQL_NOTA =
		"select doc \n" + 
		"from DocumentoSaida doc \n" +
		"inner join doc.pedidos ped \n" +
		"inner join doc.notaFiscalEletronica nfe \n" +
		"where ped.id = :pedido_id \n";
	
	/**
	 * Selects only doc.id, so presence can be checked without loading whole documents.
	 */
	private static final String HQL_EXISTENCIA_NOTA_PEDIDO =
		"select doc.id \n" + 
		"from DocumentoSaida doc \n" +
		"inner join doc.pedidos ped \n" +
		"left join doc.notaFiscalEletronica nfe \n" +
		"where ped.id = :pedido_id \n";

	/**
	 * Uses "in :pedido_id", so the parameter has to be bound as a collection (setParameterList),
	 * not as a single id.
	 */
	private static final String HQL_EXISTENCIA_NOTA_VARIOS_PEDIDOS =
		"select doc.id \n" + 
		"from DocumentoSaida doc \n" +
		"inner join doc.pedidos ped \n" +
		"left join doc.notaFiscalEletronica nfe \n" +
		"where ped.id in :pedido_id \n";

	/**
	 * distinct is needed because the joins to itens and vendedoresAdicionais repeat the same
	 * document once per matching row; dataPedido and codigoPedido are selected along with the id.
	 */
	private static final String HQL_IDS_DADOS_FATURAMENTO =
		"select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n" + 
		"from DoctoPedidoDevolucao pojo \n" + 
		"inner join pojo.itens item \n" + 
		"left join pojo.vendedoresAdicionais venAdc \n" ;

	/**
	 * Min(pit.dataHoraInclusao) is the only aggregate, which is why every other selected column
	 * has to appear in GROUP_BY_CUPOM_DADOS_FATURAMENTO. Aliases must match DadoCupom properties
	 * for the transformer below.
	 */
	private String HQL_CUPOM_DADOS_FATURAMENTO =
		"select \n" +
		"    ped.id as cupomId, \n" + 
		"    ped.numeroDAV as numeroDAV, \n" + 
		"    ped.numeroPreVenda as numeroPreVenda, \n" + 
		"    ped.tipoCupom as tipoCupom, \n" + 
		"    ped.coo as coo, \n" + 
		"    ped.dataHoraCupom as dataHoraCupom, \n" + 
		"    imp.id as impressoraId, \n" + 
		"    ped.linkAcessoDanfeNFCe as linkAcessoDanfeNFCe, \n" + 
		"    ped.cancelado as cancelado, \n" +
		"    ped.codigoPedido as codigoPedido, \n" + 
		"    ped.totalPedido as totalPedido, \n" + 
		"    ped.totalPedido as totalPedido, \n" + 
		"    trn.codigo as codigoTransportadora, \n" + 
		"    trn.nome as nomeTransportadora, \n" + 
		"    Min(pit.dataHoraInclusao) as dataHoraInclusao \n" + 
		"from CupomFiscal ped \n" + 
		"left join ped.impressora imp \n" + 
		"left join ped.operacao opr \n" +
		"left join ped.itens pit \n" + 
		"left join ped.transportadora trn \n";

	/**
	 * Lists each non-aggregated column of HQL_CUPOM_DADOS_FATURAMENTO; a column added to that
	 * select must also be added here, or the grouped query fails.
	 */
	private String GROUP_BY_CUPOM_DADOS_FATURAMENTO =
		"group by ped.id, ped.numeroDAV, ped.numeroPreVenda, ped.tipoCupom, ped.coo, ped.dataHoraCupom, imp.id, ped.linkAcessoDanfeNFCe, ped.cancelado, ped.codigoPedido, ped.totalPedido, trn.codigo, trn.nome";

	/**
	 * Maps each aliased cupom row onto a ConsultaFaturamentoPedidoAuxiliar.DadoCupom by property
	 * name.
	 *
	 * Maps coupon query aliases onto DadoCupom properties; both the paged coupon fill and
	 * buscaCupomImportadoDadosFaturamento use it.
	 */
	private ResultTransformer TRANSFORMER_CUPOM_DADOS_FATURAMENTO = 
			new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoCupom.class);

	/**
	 * Looks up the single document with this filial and codigoPedido. No match returns null, and
	 * more than one match throws EntityException, because a pair is expected to be unique.
	 */
	@Override
	public Pojo busca(Filial filial, Integer numeroVenda) {

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("filial", filial)
				.igual("codigoPedido", numeroVenda);

		List<Pojo> lista = listaPorCriterio(crit.criterios());
		if (lista.isEmpty()) {
			return null;
		} else if (lista.size() > 1) {
			throw new EntityException("A listagem retornou mais de um resultado (só pode existir um).");
		} else {
			return lista.iterator().next();
		}
	}

	/**
	 * Results are ordered ascending by codigoPedido.
	 */
	@Override
	public List<Pojo> listaTodos() {
		return super.listaPorCriterio(0, Order.asc("codigoPedido"));
	}

	/**
	 * Lists documents of the filter's filial, ordered by codigoPedido, and keeps either released
	 * service orders or documents that are not service orders at all. For example, a plain order
	 * with no OrdemServico row passes the notExists branch, while a service order still being
	 * quoted fails both branches and is dropped.
	 */
	@Override
	public Collection<Pojo> lista(VendaFilter filtro) {

		// Correlated on os.id = documento.id. It matches a service order that is not an ORCAMENTO,
		// has both release date and release time, and is LIBERADA or FATURADA.
		DetachedCriteria criteriaOS = DetachedCriteria.forClass(OrdemServico.class, "os")
				.setProjection(Projections.id()).add(Restrictions.ne("tipoOrdemServico", TipoOrdemServico.ORCAMENTO))
				.add(Restrictions.isNotNull("dataLiberacao")).add(Restrictions.isNotNull("horaLiberacao"))
				.add(Restrictions.disjunction().add(Restrictions.eq("status", StatusOrdemSevico.LIBERADA))
						.add(Restrictions.eq("status", StatusOrdemSevico.FATURADA)))
				.add(Restrictions.eqProperty("os.id", "documento.id"));

		// Correlated the same way but with no other condition, so notExists is true only when the
		// document is not an OrdemServico.
		DetachedCriteria criteriaPedido = DetachedCriteria.forClass(OrdemServico.class, "os")
				.setProjection(Projections.id()).add(Restrictions.eqProperty("os.id", "documento.id"));

		// The filial is always compared. Period and code go through the factory's optional
		// helpers, and the two subqueries are combined with OR.
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "documento")
				.add(Restrictions.eq("filial", filtro.getFilial()))
				.add(new AtsCriterionFactory().periodoOpcional("dataPedido", filtro.getPeriodo()).criterio())
				.add(new AtsCriterionFactory().igualOpcional("codigoPedido", filtro.getCodigoPedido()).criterio())
				.add(Restrictions.disjunction().add(Subqueries.exists(criteriaOS)).add(Subqueries.notExists(criteriaPedido)))
				.addOrder(Order.asc("codigoPedido"));

		return listaPojo(criteria);

	}

	/**
	 * Runs the criteria and passes the raw list through NullUtil.listNotNull.
	 */
	private List<Pojo> listaPojo(Criteria criteria) {
		return NullUtil.listNotNull(criteria.list());
	}

	/**
	 * Turns positional tuples into dashboard items and marks every one as ENTRADA. The tuple
	 * layout is fixed: 0 date, 1 Filial, 2 Item, 3 Vendedor, 4 RelacionamentoGrade, 5 Pessoa, 6
	 * TabelaPreco, 7 quantity, 8 value. Each entity becomes a ChaveValorImpl of id and name or
	 * description, and a null slot stays null. For example, a Filial with id 3 named Centro
	 * becomes ChaveValorImpl(3, "Centro").
	 */
	public List<ItemCurvaAbcDinamica> transformTupleDevolucao(List<Object[]> list) {

		List<ItemCurvaAbcDinamica> itens = new ArrayList<ItemCurvaAbcDinamica>();
		for (Object[] obj : list) {

			ItemCurvaAbcDinamica item = new ItemCurvaAbcDinamica();

			item.setEntradaSaida(EntradaSaida.ENTRADA);

			item.setData((Date) obj[0]);
			item.setFilial(obj[1] != null ? new ChaveValorImpl(((Filial) obj[1]).getId(), ((Filial) obj[1]).getNome()) : null);
			item.setProduto(obj[2] != null ? new ChaveValorImpl(((Item) obj[2]).getId(), ((Item) obj[2]).getDescricao()) : null);
			item.setVendedor(obj[3] != null ? new ChaveValorImpl(((Vendedor) obj[3]).getId(), ((Vendedor) obj[3]).getNome()) : null);
			item.setGrade(obj[4] != null ? new ChaveValorImpl(((RelacionamentoGrade) obj[4]).getId(),((RelacionamentoGrade) obj[4]).getDescricao()) : null);
			item.setCliente(obj[5] != null ? new ChaveValorImpl(((Pessoa) obj[5]).getId(), ((Pessoa) obj[5]).getNome()) : null);
			item.setTabelaCliente(obj[6] != null ? new ChaveValorImpl(((TabelaPreco) obj[6]).getId(),((TabelaPreco) obj[6]).getDescricao()) : null);
			// Quantity and value go through BigDecimalUtil.quantity and currency, so each keeps
			// the precision of its own kind.
			item.setQuantidade(BigDecimalUtil.quantity((Number) obj[7]));
			item.setValorVenda(BigDecimalUtil.currency((Number) obj[8]));
			
			itens.add(item);
		}
		return itens;

	}


	/**
	 * Aggregates item quantity and prorated total per document, item, grade, seller, customer and
	 * the descriptive ids, so one row comes back per distinct combination.
	 */
	@Override
	public List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter filtro) {
		
		StringBuilder sql = new StringBuilder();
		// Table and column names here are database names, not entity names. The where clause
		// filters on enc.dataEncerramento even though Encerramento is left-joined, so documents
		// without an encerramento never match. Pedido is left-joined, so excluido is tested for IS
		// NULL OR false, which keeps documents that are not Pedidos. Cancelled items are left out
		// in the same null-or-false way. Only operations with consideraVendas true count.
		sql.append(" SELECT docto.id AS idPedido, \t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.dataPedido AS datapedido, \t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.filial_id AS idfilial, \t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.id AS idItem, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tpit.grade_id AS relgrade, \t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.vendedor_id AS vendedor,\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.pessoa_id AS cliente, \t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.grupo_id AS grupo, \t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.familia_id AS familia, \t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tprod.marca_id AS marca, \t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tprod.fabricante_id AS fabricante, \t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.fornecedorPrincipal_id AS fornecedorprincipal, \t\t\t\t\t")
		   .append(" \tcid.id AS  cidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcid.estado_id AS estado,\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcli.classificacaoCliente_id AS classificacao_cliente, \t\t\t\t\t")
		   .append(" \tcli.rota_id AS cli_rota, \t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcli.tabelaPreco_id AS cli_tabelapreco, \t\t\t\t\t\t\t\t\t")
		   .append(" \tsum(pit.quantidadeConvertida) AS totalitens, \t\t\t\t\t\t\t")
		   .append(" \tsum(pit.totalItemRateado) AS totalitensrateado, \t\t\t\t\t\t")
		   .append("    ops.pedidoDevolucaoAoEstoque AS isDevolucao, \t\t\t\t\t\t\t")
		   .append(" \tdocto.codigoPedido AS codigoPedido, \t\t\t\t\t\t\t\t\t")
		   .append(" \titem.referencia AS referencia, \t\t\t\t\t\t\t\t\t\t")
		   .append(" \tpit.descontoValor AS descontoValor, \t\t\t\t\t\t\t\t\t")
		   .append(" \tpit.precoConvertido AS precoConvertido \t\t\t\t\t\t\t\t")
		   .append(" FROM PedidoItem pit \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tLEFT OUTER JOIN PedidoItemTelefonia pitf ON pit.id=pitf.id \t\t\t\t")
		   .append(" \tLEFT OUTER JOIN RelacionamentoGrade relg ON pit.grade_id=relg.id \t\t")
		   .append(" \tINNER JOIN Item item ON pit.item_id=item.id \t\t\t\t\t\t\t")
		   .append(" \t\tLEFT OUTER JOIN Produto prod ON item.id=prod.id \t\t\t\t\t")
		   .append(" \tINNER JOIN DoctoPedidoDevolucao docto ON pit.pedido_id=docto.id \t\t")
		   .append(" \t\tLEFT OUTER JOIN Pedido pedido ON docto.id=pedido.id \t\t\t\t")
		   .append(" \t\tLEFT OUTER JOIN PedidoDevolucaoEstoque pedev ON docto.id=pedev.id \t")
		   .append(" \t\tLEFT OUTER JOIN Encerramento enc ON docto.encerramento_id=enc.id \t")
		   .append(" \tINNER JOIN OperacaoMovimentacao op ON docto.operacao_id=op.id \t\t\t")
		   .append(" \t\tLEFT OUTER JOIN OperacaoSaida ops ON op.id=ops.id \t\t\t\t\t")
		   .append(" \tINNER JOIN Pessoa pes ON docto.pessoa_id=pes.id \t\t\t\t\t\t")
		   .append(" \t\tLEFT OUTER JOIN Cliente cli ON pes.id=cli.id \t\t\t\t\t\t")
		   .append(" \t\tLEFT OUTER JOIN Endereco endr ON pes.endereco_id=endr.id \t\t\t")
		   .append(" \t\tLEFT OUTER JOIN Cidade cid ON endr.cidade_id=cid.id \t\t\t\t")
		   .append(" WHERE (enc.dataEncerramento BETWEEN :dtInicio AND :dtFim \t\t\t\t\t")
		   .append(" \tAND EXISTS \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \t\t(SELECT ops.id AS idOperacaoSaida \t\t\t\t\t\t\t\t\t")
		   .append(" \t\t\tFROM OperacaoSaida ops \t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \t\t\t\tINNER JOIN OperacaoMovimentacao opm ON ops.id=opm.id \t\t")
		   .append(" \t\t\t\tINNER JOIN Operacao op ON ops.id=op.id \t\t\t\t\t\t")
		   .append(" \t\t\tWHERE ops.id=docto.operacao_id \t\t\t\t\t\t\t\t\t")
		   .append("\t\t\t AND (ops.consideraVendas= true)) \t\t\t\t\t\t\t\t")
		   .append(" \tAND (pedido.excluido IS NULL OR pedido.excluido= false)) \t\t\t\t")
		   .append(" \tAND docto.filial_id in (:idFilial) \t\t\t\t\t\t\t\t\t\t")
		   .append(" \tAND ((pit.cancelado IS NULL OR pit.cancelado= false)) \t\t\t\t\t")
		   .append(" GROUP BY docto.id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.dataPedido, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.filial_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tpit.grade_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.vendedor_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.pessoa_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.grupo_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.familia_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tprod.marca_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tprod.fabricante_id, \t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.fornecedorPrincipal_id, \t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcid.id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcid.estado_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcli.classificacaoCliente_id, \t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcli.rota_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tcli.tabelaPreco_id, \t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tops.pedidoDevolucaoAoEstoque, \t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tdocto.codigoPedido, \t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \titem.referencia, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tpit.descontoValor, \t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" \tpit.precoConvertido \t\t\t\t\t\t\t\t\t\t\t\t\t")
		   .append(" ORDER BY docto.id ASC \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		  
		// A native SQL query, so the grouped aliases reach the transformer as raw columns rather
		// than mapped entities.
		Query qry = getSessao().createSQLQuery(sql.toString());
		
		// filtro.getPeriodo() is dereferenced directly, so the filter must carry a period; both
		// bounds are inclusive under BETWEEN.
		qry.setParameter("dtInicio", filtro.getPeriodo().getDataInicio());
		qry.setParameter("dtFim", filtro.getPeriodo().getDataFinal());
		// The same :idFilial placeholder takes either a list or a single value. A non-empty
		// filiais array is bound as a list, and a null or empty array falls back to the logged-in
		// filial's id.
		if(filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			qry.setParameterList("idFilial", filtro.getFiliais());
		} else {
			// sem filiais no filtro, usa a filial logada
			Filial filialLogada = getAcessoService().getFilial();
			qry.setParameter("idFilial", filialLogada.getId());
		}
		// ItemCurvaAbcDinamicaTransformer receives the current session and false, and builds an
		// ItemCurvaAbcDinamica from each result row.
		qry.setResultTransformer(new ItemCurvaAbcDinamicaTransformer(getSessao(), false));
		
		List<ItemCurvaAbcDinamica> itens = qry.list();
		
		// Wraps the result in NullUtil.listNotNull before it goes back to the caller.
		return NullUtil.listNotNull(itens);
		
	}

	/*
	 * Builds the sales-curve (curva ABC) rows for return/exchange orders, plus two activity checks by
	 * user. lista and listaDigitacoes share one Hibernate Criteria pipeline: criaAlias joins the order
	 * to its lines, operation, item, person and city; criterioCurvaABCPedido and criterioCurvaABCItens
	 * add the filter restrictions; criaProjections picks the columns and the transformer. listaTrocas
	 * takes another path. It reads order headers whose closing has a PagamentoPedidoTroca, then loads
	 * client, exchanged-item and product data in batches, and joins them in memory into
	 * ItemCurvaAbcDinamica rows. The alias names ped, pit, itm, pes, op and cid are shared by every
	 * criterion builder here, so each query must define them before those builders run.
	 */

    @Override
    public List<ItemCurvaAbcDinamica> lista(CurvaAbcDinamicaFilter filtro) {
        Session session = getSessao();

        // The root alias must be "ped" because the shared alias, criterion and projection helpers
        // below all refer to it.
        Criteria criterio = session.createCriteria(DoctoPedidoDevolucao.class, "ped");

        // The closing join is created only in FATURAMENTO mode. It must exist before the period
        // restriction and criaProjections refer to "enc.dataEncerramento".
        if (filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO) {
            criterio.createAlias("ped.encerramento", "enc");
        }

        this.criaAlias(criterio);

        // The period restriction uses the closing date in FATURAMENTO mode and the order date
        // otherwise. Only this method applies the vendedor restriction.
        criterio.add(new AtsCriterionFactory()
                .periodoOpcional(filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
                .igualOpcional("ped.vendedor", filtro.getVendedor()).criterio());

        // Cancelled lines are dropped by requiring pit.cancelado to be null or false. The
        // order-level and item-level criteria are added as separate restrictions on the same
        // query.
        criterio.add(criterioCurvaABCPedido(filtro).criterio()).add(criterioCurvaABCItens(filtro).criterio())
                .add(new AtsCriterionFactory().nuloOuFalso("pit.cancelado").criterio());

        // Projections come last here. The same call sits before the restrictions in
        // listaDigitacoes; Criteria applies both wherever they are added.
        this.criaProjections(criterio, filtro, session, false);

        return criterio.list();
    }

    @Override
    public List<ItemCurvaAbcDinamica> listaDigitacoes(CurvaAbcDinamicaFilter filtro) {
        Session session = getSessao();

        // Shares the "ped" alias so the helpers written for DoctoPedidoDevolucao can be reused on
        // DigitacaoEmissaoNF. No "enc" alias is created, so criaProjections is called with
        // isDigitacao true to force ped.dataPedido.
        Criteria criterio = session.createCriteria(DigitacaoEmissaoNF.class, "ped");

        this.criaAlias(criterio);

        this.criaProjections(criterio, filtro, session, true);

        // The period is not tested on the entry itself. An entry is kept only when some
        // DocumentoSaida links to it through doc.pedidos and that document's closing date falls in
        // filtro.getPeriodo().
        criterio.add(Subqueries.exists(
                DetachedCriteria.forClass(DocumentoSaida.class, "doc")
                        .setProjection(Projections.property("doc.id"))
                        .createAlias("doc.pedidos", "docPedido")
                        .createAlias("doc.encerramento", "docEnc")
                        .add(Property.forName("docPedido.id").eqProperty("ped.id"))
                        .add(new AtsCriterionFactory().periodoOpcional("docEnc.dataEncerramento", filtro.getPeriodo())
                                .criterio())));

        criterio.add(criterioCurvaABCPedido(filtro).criterio()).add(criterioCurvaABCItens(filtro).criterio())
                .add(new AtsCriterionFactory().nuloOuFalso("pit.cancelado").criterio());

        return criterio.list();
    }

    /**
     * Item, operation and person use inner joins, so lines without them are excluded. Grade,
     * address and city use left joins, so lines lacking them still appear, with null grade or city
     * columns.
     */
    private void criaAlias(Criteria criterio) {
        criterio.createAlias("ped.itens", "pit")
                .createAlias("ped.operacao", "op")
                .createAlias("pit.item", "itm")
                .createAlias("ped.pessoa", "pes")
                .createAlias("pit.grade", "grd", CriteriaSpecification.LEFT_JOIN)
                .createAlias("pes.endereco", "edr", CriteriaSpecification.LEFT_JOIN)
                .createAlias("edr.cidade", "cid", CriteriaSpecification.LEFT_JOIN);
    }

    /**
     * isDigitacao is unboxed in the ternary, so passing null would throw. filtro.getTipoPeriodo()
     * must be non-null, because equals is called on it.
     */
    private void criaProjections(Criteria criterio, CurvaAbcDinamicaFilter filtro, Session session, Boolean isDigitacao) {
        // When relatorioEspecifico is null or false, the lines are aggregated. When it is true,
        // every line comes back unaggregated.
        if (!NullUtil.booleanNotNull(filtro.getRelatorioEspecifico())) {
            // All columns except the two sums are GROUP BY keys, so lines merge only when every
            // key matches. Example: two lines of item 7 in order 10, each with quantity 2 at the
            // same price and discount, become one row with quantity 4. A different precoConvertido
            // keeps them as two rows.
            criterio.setProjection(Projections.projectionList()
                    .add(Projections.groupProperty("ped.id"))
                    .add(Projections.groupProperty(!filtro.getTipoPeriodo().equals(PeriodoCurvaABC.VENDA) && !isDigitacao ? "enc.dataEncerramento" : "ped.dataPedido"))
                    .add(Projections.groupProperty("ped.filial.id"))
                    .add(Projections.groupProperty("itm.id"))
                    .add(Projections.groupProperty("pit.grade.id"))
                    .add(Projections.groupProperty("ped.vendedor.id"))
                    .add(Projections.groupProperty("ped.pessoa.id"))
                    .add(Projections.groupProperty("itm.grupo.id"))
                    .add(Projections.groupProperty("itm.familia.id"))
                    .add(Projections.groupProperty("itm.marca.id"))
                    .add(Projections.groupProperty("itm.fabricante.id"))
                    .add(Projections.groupProperty("itm.fornecedorPrincipal.id"))
                    .add(Projections.groupProperty("cid.id"))
                    .add(Projections.groupProperty("cid.estado.id"))
                    .add(Projections.groupProperty("pes.classificacaoCliente.id"))
                    .add(Projections.groupProperty("pes.rota.id"))
                    .add(Projections.groupProperty("pes.tabelaPreco.id"))
                    .add(Projections.sum("pit.quantidadeConvertida"))
                    .add(Projections.sum("pit.totalItemRateado"))
                    .add(Projections.groupProperty("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.groupProperty("ped.codigoPedido"))
                    .add(Projections.groupProperty("itm.referencia"))
                    .add(Projections.groupProperty("pit.descontoValor"))
                    .add(Projections.groupProperty("pit.precoConvertido"))
            ).addOrder(Order.asc("ped.id")).setResultTransformer(new ItemCurvaAbcDinamicaTransformer(session, this.existeClienteProspeccao()));
        } else {
            // Same 24 columns in the same positional order as the grouped branch, but as plain
            // properties and with no ordering. Both branches hand ItemCurvaAbcDinamicaTransformer
            // the same column layout.
            criterio.setProjection(Projections.projectionList()
                    .add(Projections.property("ped.id"))
                    .add(Projections.property(!filtro.getTipoPeriodo().equals(PeriodoCurvaABC.VENDA) && !isDigitacao ? "enc.dataEncerramento" : "ped.dataPedido"))
                    .add(Projections.property("ped.filial.id"))
                    .add(Projections.property("itm.id"))
                    .add(Projections.property("pit.grade.id"))
                    .add(Projections.property("ped.vendedor.id"))
                    .add(Projections.property("ped.pessoa.id"))
                    .add(Projections.property("itm.grupo.id"))
                    .add(Projections.property("itm.familia.id"))
                    .add(Projections.property("itm.marca.id"))
                    .add(Projections.property("itm.fabricante.id"))
                    .add(Projections.property("itm.fornecedorPrincipal.id"))
                    .add(Projections.property("cid.id"))
                    .add(Projections.property("cid.estado.id"))
                    .add(Projections.property("pes.classificacaoCliente.id"))
                    .add(Projections.property("pes.rota.id"))
                    .add(Projections.property("pes.tabelaPreco.id"))
                    .add(Projections.property("pit.quantidadeConvertida"))
                    .add(Projections.property("pit.totalItemRateado"))
                    .add(Projections.property("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.property("ped.codigoPedido"))
                    .add(Projections.property("itm.referencia"))
                    .add(Projections.property("pit.descontoValor"))
                    .add(Projections.property("pit.precoConvertido"))
            ).setResultTransformer(new ItemCurvaAbcDinamicaTransformer(session, this.existeClienteProspeccao()));
        }
    }

    /**
     * The restrictions here use the "itm" alias only, so any query that defines itm can use them,
     * including the ItemTrocado query in buscaDadosItensVendasCurvaABCVendas.
     */
    protected AtsCriterionFactory criterioCurvaABCItens(CurvaAbcDinamicaFilter filtro) {
        AtsCriterionFactory crit = new AtsCriterionFactory();

        crit.igualOpcional("itm.grupo", filtro.getGrupo())
                .igualOpcional("itm.subGrupo", filtro.getSubGrupo())
                .igualOpcional("itm.familia", filtro.getFamilia())
                .igualOpcional("itm.fornecedorPrincipal", filtro.getPrincipalFornecedor());

        // Marca, fabricante and colecao are tested through a Produto subquery matched to itm. The
        // subquery is added only when the coalesce over the three filter values yields non-null.
        if (NullUtil.coalesce(new CadastroBase[]{filtro.getMarca(), filtro.getFabricante(), filtro.getColecao()}) != null) {
            crit.existeEquivalente(Produto.class, "prd", "itm",
                    new AtsCriterionFactory()
                            .igualOpcional("prd.marca", filtro.getMarca())
                            .igualOpcional("prd.fabricante", filtro.getFabricante())
                            .igualOpcional("prd.colecao", filtro.getColecao())
            );
        }
        return crit;
    }

    /**
     * Expects the caller to have defined the aliases ped, pes and cid. ped.operacao must also be
     * navigable, because the OperacaoSaida subquery matches on it.
     */
    protected AtsCriterionFactory criterioCurvaABCPedido(CurvaAbcDinamicaFilter filtro) {
        AtsCriterionFactory crit = new AtsCriterionFactory();

        // A non-empty filiais array restricts to those branches. A null or empty array falls back
        // to the single branch returned by the access service, so the query is never left without
        // a branch restriction.
        if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
            crit.dentre("ped.filial", filtro.getFiliais());
        } else {
            crit.igual("ped.filial", getAcessoService().getFilial());
        }
        // Only an explicit true in apenasFaturados limits the result to invoiced orders. Null
        // behaves like false.
        if (NullUtil.booleanNotNull(filtro.getApenasFaturados())) {
            crit.igual("ped.faturado", true);
        }
        crit.igualOpcional("pes", filtro.getCliente()).igualOpcional("pes.segmento", filtro.getSegmento())
                .igualOpcional("cid", filtro.getCidade()).igualOpcional("cid", filtro.getCidade())
                .igualOpcional("cid.estado", filtro.getEstado());

        // Client classification and route are matched through a Cliente subquery on pes. It is
        // added only when one of the two filters is set.
        if (NullUtil.coalesce(new CadastroBase[]{filtro.getClassificacaoCliente(), filtro.getRota()}) != null) {
            crit.existeEquivalente(Cliente.class, "cli", "pes", new AtsCriterionFactory()
                    .igualOpcional("cli.classificacaoCliente", filtro.getClassificacaoCliente())
                    .igualOpcional("cli.rota", filtro.getRota())
            );
        }
        // Unconditional: only orders whose operation is an OperacaoSaida with consideraVendas true
        // are counted. Orders marked excluido are always removed as well.
        crit.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", new AtsCriterionFactory()
                .igual("ops.consideraVendas", true));
        crit.nuloOuFalso("ped.excluido");
        return crit;
    }

    @Override
    public List<ItemCurvaAbcDinamica> listaTrocas(CurvaAbcDinamicaFilter filtro) {
        // Header query, one row per order. Columns are 0 enc.id, 1 dataPedido, 2-3 branch id and
        // name, 4-5 seller, 6-7 person, 8-9 segment, 10-11 city, 12-13 state. Person and closing
        // are inner joins. The EXISTS subquery keeps only closings that have a
        // PagamentoPedidoTroca.
        List<Object[]> dadosPedidos = getSessao().createCriteria(getPersistentClass(), "ped")
                .createAlias("ped.vendedor", "vended", CriteriaSpecification.LEFT_JOIN)
                .createAlias("ped.pessoa", "pes", CriteriaSpecification.INNER_JOIN)
                .createAlias("ped.filial", "fil", CriteriaSpecification.LEFT_JOIN)
                .createAlias("pes.segmento", "seg", CriteriaSpecification.LEFT_JOIN)
                .createAlias("pes.endereco", "edr", CriteriaSpecification.LEFT_JOIN)
                .createAlias("edr.cidade", "cid", CriteriaSpecification.LEFT_JOIN)
                .createAlias("cid.estado", "est", CriteriaSpecification.LEFT_JOIN)
                .createAlias("ped.encerramento", "enc", CriteriaSpecification.INNER_JOIN)
                .add(new AtsCriterionFactory().periodoOpcional("enc.dataEncerramento", filtro.getPeriodo()).criterio())
                .add(this.criterioCurvaABCPedido(filtro).criterio())
                .add(Subqueries.exists(
                        DetachedCriteria.forClass(PagamentoPedidoTroca.class, "troca")
                                .setProjection(Projections.property("troca.id"))
                                .add(Property.forName("troca.encerramento.id").eqProperty("enc.id"))
                ))
                .setProjection(Projections.projectionList()
                        .add(Projections.property("enc.id"))
                        .add(Projections.property("ped.dataPedido"))
                        .add(Projections.property("fil.id"))
                        .add(Projections.property("fil.nome"))
                        .add(Projections.property("vended.id"))
                        .add(Projections.property("vended.nome"))
                        .add(Projections.property("pes.id"))
                        .add(Projections.property("pes.nome"))
                        .add(Projections.property("seg.id"))
                        .add(Projections.property("seg.nome"))
                        .add(Projections.property("cid.id"))
                        .add(Projections.property("cid.nome"))
                        .add(Projections.property("est.id"))
                        .add(Projections.property("est.nome"))
                ).list();

        // Identifier sets collected from the headers drive the batched lookups below. Sets remove
        // duplicates, so a client with many orders is fetched once.
        Set<Long> idsEncerramentos = new HashSet<>();
        Set<Long> idsPessoas = new HashSet<>();
        Map<Long, Object[]> mapaPedidos = new HashMap<>();

        for (Object[] dadoPedido : NullUtil.listNotNull(dadosPedidos)) {
            idsEncerramentos.add((Long) dadoPedido[0]);
            idsPessoas.add((Long) dadoPedido[6]);
            // The header map is keyed by closing id. If several orders share one closing, the last
            // row read replaces the earlier ones, and all items of that closing are attributed to
            // it.
            mapaPedidos.put((Long) dadoPedido[0], dadoPedido);
        }

        Map<Long, Object[]> mapaDadosCliente = buscaDadosClientesCurvaABCVendas(idsPessoas);

        // Filled as a side effect of buscaDadosItensVendasCurvaABCVendas. That call must therefore
        // run before buscaDadosProdutoCurvaABCVendas, which reads this set.
        Set<Long> idsItens = new HashSet<>();

        Map<Long, List<Object[]>> mapaDadosItensVenda = buscaDadosItensVendasCurvaABCVendas(idsEncerramentos, idsItens, filtro);

        Map<Long, Object[]> mapaDadosProdutos = buscaDadosProdutoCurvaABCVendas(idsItens);

        List<ItemCurvaAbcDinamica> retorno = new ArrayList<>();
        // Iterates over closings that have item rows, not over headers. A closing whose exchanged
        // items all fail the item filter yields no output.
        for (Long idEncerramento : mapaDadosItensVenda.keySet()) {
            for (Object[] itensVenda : mapaDadosItensVenda.get(idEncerramento)) {
                Long idPessoa = (Long) mapaPedidos.get(idEncerramento)[6];
                // dadosCli and dadosProd are null when no Cliente or Produto row matched, so they
                // are read through ArrayUtil.position instead of direct indexing. The header and
                // item arrays always exist here and are indexed directly.
                Object[] dadosCli = mapaDadosCliente.get(idPessoa);

                Long idItem = (Long) itensVenda[1];
                Object[] dadosProd = mapaDadosProdutos.get(idItem);

                // Each exchanged item becomes an ENTRADA row. Quantity is built with new
                // BigDecimal from the Double, which keeps the double's exact binary value. Total
                // and price go through BigDecimalUtil.currency. The null and "" arguments fill
                // fields that this path has no data for.
                retorno.add(new ItemCurvaAbcDinamica(EntradaSaida.ENTRADA, (Date) mapaPedidos.get(idEncerramento)[1],
                        (Long) mapaPedidos.get(idEncerramento)[2], (String) mapaPedidos.get(idEncerramento)[3],
                        idItem, (String) itensVenda[2], (Long) itensVenda[3], (String) itensVenda[4],
                        (Long) itensVenda[5], (String) itensVenda[6],
                        (Long) ArrayUtil.position(dadosProd, 1), (String) ArrayUtil.position(dadosProd, 2), (Long) ArrayUtil.position(dadosProd, 3), (String) ArrayUtil.position(dadosProd, 4),
                        (Long) itensVenda[7], (String) itensVenda[8], (Long) itensVenda[9],
                        (Long) mapaPedidos.get(idEncerramento)[4], (String) mapaPedidos.get(idEncerramento)[5],
                        idPessoa, (String) mapaPedidos.get(idEncerramento)[7],
                        (Long) mapaPedidos.get(idEncerramento)[8], (String) mapaPedidos.get(idEncerramento)[9],
                        (Long) mapaPedidos.get(idEncerramento)[10], (String) mapaPedidos.get(idEncerramento)[11],
                        (Long) mapaPedidos.get(idEncerramento)[12], (String) mapaPedidos.get(idEncerramento)[13],
                        (Long) ArrayUtil.position(dadosCli, 1), (String) ArrayUtil.position(dadosCli, 2),
                        (Long) ArrayUtil.position(dadosCli, 3), (String) ArrayUtil.position(dadosCli, 4),
                        (Long) ArrayUtil.position(dadosCli, 5), (String) ArrayUtil.position(dadosCli, 6),
                        null, "", new BigDecimal(((Double) itensVenda[10]).doubleValue()),
                        BigDecimalUtil.currency((Double) itensVenda[11]),
                        (String) ArrayUtil.position(dadosProd, 5),
                        BigDecimalUtil.currency((Double) itensVenda[12])));
            }
        }
        return retorno;
    }

    /**
     * Loads brand and manufacturer ids and names plus the reference for each product id, keyed by
     * product id. Columns are 0 id, 1-2 brand, 3-4 manufacturer, 5 referencia.
     */
    private Map<Long, Object[]> buscaDadosProdutoCurvaABCVendas(Set<Long> idsItens) {
        Map<Long, Object[]> mapaDadosProdutos = new HashMap<>();
        // An empty set returns an empty map without querying, which avoids building an IN clause
        // with no values.
        if (!NullUtil.isEmpty(idsItens)) {
            // Ids are split into chunks of 2000 so each IN list stays bounded. Example: 4500 ids
            // run three queries of 2000, 2000 and 500. All results merge into one map.
            for (List<Long> idsIt : Iterables.partition(idsItens, 2000)) {
                List<Object[]> dadosProdutos = getSessao().createCriteria(Produto.class, "prod").createAlias("prod.marca", "mrc", CriteriaSpecification.LEFT_JOIN)
                        .createAlias("prod.fabricante", "fbr", CriteriaSpecification.LEFT_JOIN)
                        .add(Restrictions.in("prod.id", idsIt))
                        .setProjection(Projections.projectionList()
                                .add(Projections.property("prod.id"))
                                .add(Projections.property("mrc.id"))
                                .add(Projections.property("mrc.nome"))
                                .add(Projections.property("fbr.id"))
                                .add(Projections.property("fbr.nome"))
                                .add(Projections.property("prod.referencia"))
                        ).list();
                for (Object[] dadoProduto : NullUtil.listNotNull(dadosProdutos)) {
                    mapaDadosProdutos.put((Long) dadoProduto[0], dadoProduto);
                }
            }
        }
        return mapaDadosProdutos;
    }

    /**
     * Returns the exchanged-item rows grouped by closing id and adds every item id found to
     * idsItens. Columns are 0 enc.id, 1-2 item, 3-4 group, 5-6 family, 7-8 main supplier, 9 grade
     * id, 10 quantity, 11 total, 12 price.
     */
    private Map<Long, List<Object[]>> buscaDadosItensVendasCurvaABCVendas(Set<Long> idsEncerramentos, Set<Long> idsItens, CurvaAbcDinamicaFilter filtro) {
        Map<Long, List<Object[]>> mapaDadosItensVenda = new HashMap<>();
        if (!NullUtil.isEmpty(idsEncerramentos)) {
            // Closing ids are chunked by 1000 here, half the size used for products and clients.
            for (List<Long> idsEnc : Iterables.partition(idsEncerramentos, 1000)) {
                // itr.item and itr.relacionamentoGrade use the default inner join, so exchanged
                // items without a grade relation are excluded. Group, family and supplier are left
                // joins and may come back null.
                List<Object[]> dadosItens = getSessao().createCriteria(ItemTrocado.class, "itr")
                        .createAlias("itr.troca", "tro", CriteriaSpecification.INNER_JOIN)
                        .createAlias("itr.item", "itm")
                        .createAlias("itr.relacionamentoGrade", "grd")
                        .createAlias("tro.encerramento", "enc", CriteriaSpecification.INNER_JOIN)
                        .createAlias("itm.grupo", "grp", CriteriaSpecification.LEFT_JOIN)
                        .createAlias("itm.familia", "fml", CriteriaSpecification.LEFT_JOIN)
                        .createAlias("itm.fornecedorPrincipal", "fornec", CriteriaSpecification.LEFT_JOIN)
                        .add(criterioCurvaABCItens(filtro).criterio())
                        .add(Restrictions.in("enc.id", idsEnc))
                        .addOrder(Order.asc("itr.id"))
                        .setProjection(Projections.projectionList()
                                .add(Projections.property("enc.id"))
                                .add(Projections.property("itm.id"))
                                .add(Projections.property("itm.descricao"))
                                .add(Projections.property("grp.id"))
                                .add(Projections.property("grp.nome"))
                                .add(Projections.property("fml.id"))
                                .add(Projections.property("fml.nome"))
                                .add(Projections.property("fornec.id"))
                                .add(Projections.property("fornec.nome"))
                                .add(Projections.property("grd.id"))
                                .add(Projections.property("itr.quantidadeConvertida"))
                                .add(Projections.property("itr.totalItem"))
                                .add(Projections.property("itr.precoConvertido"))
                        ).list();
                for (Object[] dadoItem : NullUtil.listNotNull(dadosItens)) {
                    idsItens.add((Long) dadoItem[1]);
                    // The map is created lazily per closing, so only closings with at least one
                    // matching item get an entry.
                    List<Object[]> itensEncerramento = mapaDadosItensVenda.get((Long) dadoItem[0]);
                    if (itensEncerramento == null) {
                        itensEncerramento = new ArrayList<>();
                        mapaDadosItensVenda.put((Long) dadoItem[0], itensEncerramento);
                    }
                    itensEncerramento.add(dadoItem);
                }
            }
        }
        return mapaDadosItensVenda;
    }

    /**
     * Loads classification, route and price-table ids and names for each client id, in chunks of
     * 2000. Columns are 0 id, 1-2 classification, 3-4 route, 5 price-table id, 6 price-table
     * description. Ids that are not Cliente rows are simply absent from the map.
     */
    private Map<Long, Object[]> buscaDadosClientesCurvaABCVendas(Set<Long> idsPessoas) {
        Map<Long, Object[]> mapaDadosCliente = new HashMap<>();
        if (!NullUtil.isEmpty(idsPessoas)) {
            for (List<Long> idsPes : Iterables.partition(idsPessoas, 2000)) {
                List<Object[]> dadosClientes = getSessao().createCriteria(Cliente.class, "clie").createAlias("clie.classificacaoCliente", "classClie", CriteriaSpecification.LEFT_JOIN).createAlias("clie.rota", "rot", CriteriaSpecification.LEFT_JOIN).createAlias("clie.tabelaPreco", "tabPr", CriteriaSpecification.LEFT_JOIN).add(Restrictions.in("clie.id", idsPes)).setProjection(Projections.projectionList().add(Projections.property("clie.id")).add(Projections.property("classClie.id")).add(Projections.property("classClie.nome")).add(Projections.property("rot.id")).add(Projections.property("rot.nome")).add(Projections.property("tabPr.id")).add(Projections.property("tabPr.descricao"))).list();
                for (Object[] dadoCliente : NullUtil.listNotNull(dadosClientes)) {
                    mapaDadosCliente.put((Long) dadoCliente[0], dadoCliente);
                }
            }
        }
        return mapaDadosCliente;
    }

    /**
     * True when the given branch has at least one order dated on or after data with a user action
     * by usuario. The existence test is delegated to verificaExistencia.
     */
    @Override
    public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario) {
        return this.verificaExistencia(this.criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao"), new AtsCriterionFactory()
                .igual("ped.filial", filial)
                .maiorIgual("ped.dataPedido", data)
                .igual("acao.usuario", usuario)
                .criterios());
    }

    @Override
    public Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal) {
        // First step: the latest dataPedido among orders with an action by the user, within the
        // optional date range. The second query depends on this value.
        Date dataUltimo = (Date) this.criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao").add(new AtsCriterionFactory().igual("acao.usuario", usuario).entreOpcional("ped.dataPedido", dataInicial, dataFinal).criterio()).setProjection(Projections.max("ped.dataPedido")).uniqueResult();
        // Second step: orders with exactly that date. The acoesUsuarios join can repeat an order
        // once per action, so the root transformer returns entities and setMaxResults(1) makes
        // uniqueResult safe. Ties are broken by the lowest version.
        return (Pojo) this.criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao").add(new AtsCriterionFactory().igual("acao.usuario", usuario).igual("ped.dataPedido", dataUltimo).criterio()).addOrder(Order.asc("ped.version")).setResultTransformer(RootEntityResultTransformer.INSTANCE).setMaxResults(1).uniqueResult();
    }

	/*
	 * Builds HQL queries over sales documents of the mapped class. The class lists the faturado
	 * documents of one cash opening and adds sales-query filters to the base paging query.
	 * listaMovimentacoesAberturaCaixa writes its HQL by hand and runs it on the session. It adds a
	 * per-class exclusion clause depending on whether the mapped class is Pedido or CupomFiscal.
	 * montaFiltrosDadosOrdenadosParaPaginacao overrides the superclass hook that receives the shared
	 * AtsHqlBuilder. It lets the superclass add its conditions first, then appends restrictions for
	 * ConsultaVendasClienteFilter (split by TipoFoco) or ConsultaVendasProdutoFilter, using the
	 * aliases pojo, item, venAdc and doc, which the surrounding query must define.
	 *
	 * Generic over the concrete DoctoPedidoDevolucao subtype, so getPersistentClass decides both the
	 * queried entity and which deletion flag applies in listaMovimentacoesAberturaCaixa.
	 */

    /**
     * Returns the faturado documents of one cash opening whose operation counts as a sale, with
     * duplicate root entities collapsed.
     */
    @Override
    public List<Pojo> listaMovimentacoesAberturaCaixa(Long aberturaCaixaId) {
        
        // The entity name comes from getPersistentClass, so the same method queries Pedido,
        // CupomFiscal or any other subtype.
        StringBuilder hql = new StringBuilder();
		hql.append("SELECT ped FROM ")
        .append(getPersistentClass().getCanonicalName())
        .append(" ped \n");
		
		// Only operations flagged consideraVendas count, so movements under other OperacaoSaida
		// records are left out even when faturado.
		hql.append("WHERE ped.operacao.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true) \n")
		.append("  AND ped.aberturaCaixaId = :aberturaCaixaId \n")
		.append("  AND ped.faturado        = true             \n");
		
		// The comparison is on the exact class, so a subclass of Pedido or CupomFiscal gets
		// neither extra clause. Any other type is filtered only by operation, opening and
		// faturado.
		if (getPersistentClass() == Pedido.class) {
			hql.append(" AND ped.excluido = false \n");
		} else if (getPersistentClass() == CupomFiscal.class) {
			hql.append(" AND ped.cancelado = false \n");
		}
               
		// DistinctRootEntityResultTransformer removes repeated root entities in memory after the
		// query runs.
		Query query = getSessao()
				.createQuery(hql.toString())
				.setParameter("aberturaCaixaId", aberturaCaixaId)
                .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
		
		// The list is unchecked-cast to Pojo; its element type follows from the FROM entity chosen
		// above.
		return query.list();
	}
    
    /**
     * Adds filter conditions to the builder for paged sales queries; any filter type other than
     * the two handled here leaves only the superclass conditions.
     */
    @Override
    protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
        // The superclass conditions are added before any of the ones below.
        super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
        // The instanceof test already fails on null, so the explicit null check does not change
        // the outcome.
        if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;
			
			// With focus PEDIDOS the root alias pojo is the document itself. With PRODUTOS, pojo
			// is an item-level row reached through pojo.pedido and the document alias doc.
			if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
								
				hqlBuilder.dentre("pojo.filial", filter.getFiliais());
						
				if (filter.getVendedor() != null) {
				
					// When the vendor is not required to be the principal one, a match on the
					// additional-vendor alias venAdc also qualifies; that alias must be joined in
					// the query.
					if (filter.getVendedorPrincipal()) {
						hqlBuilder.igualOpcional("pojo.vendedor", filter.getVendedor());
					} else {
						hqlBuilder.disjuncao().igualOpcional("pojo.vendedor", filter.getVendedor()).igualOpcional("venAdc.vendedor", filter.getVendedor());
					}						
				}
				
				// getPeriodoConsulta must be non-null here, since equals is called on it. Any
				// value other than EMISSAO or FATURAMENTO adds no date condition.
				if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					// Builds one numbered between-clause per period and joins them with or. For
					// two periods this yields "pojo.dataPedido between :dataInicial1 and
					// :dataFinal1 or pojo.dataPedido between :dataInicial2 and :dataFinal2", and
					// the map holds dataInicial1, dataFinal1, dataInicial2 and dataFinal2.
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						// The last period is recognised by count reaching the collection size, so
						// it is the only clause without a trailing or.
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.dataPedido between :dataInicial" + count + " and :dataFinal" + count;
						} else {
							sql += "pojo.dataPedido between :dataInicial" + count + " and :dataFinal" + count + " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count++;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				} else if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					// Same numbered or-chain as the EMISSAO case, but compared against the closing
					// date of the document's encerramento.
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial" + count + " and :dataFinal" + count;
						} else {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial" + count + " and :dataFinal" + count + " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count++;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				}

				if (filter.getTipoPedido() != null) {
					// PDV and CUPOM are told apart by the numeric tipoPedido values 55 and 56. NF
					// instead requires the document to belong to a DocumentoSaida that is not
					// cancelled.
					if (filter.getTipoPedido().equals(TipoPedido.PDV)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 55);

					} else if (filter.getTipoPedido().equals(TipoPedido.NF)) {

						hqlBuilder.adicionaHQL(
								" pojo.id in (select ped.id from DocumentoSaida docsad inner join docsad.pedidos ped where docsad.cancelada = false)",
								null);

					} else if (filter.getTipoPedido().equals(TipoPedido.CUPOM)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 56);

					}
				}

				if (filter.getTabelaPreco() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("tabelaPreco", filter.getTabelaPreco());
					hqlBuilder.adicionaHQL("pojo.id in (select pedido.id from Pedido pedido where pedido.tabelaPreco = :tabelaPreco)", mapa);
				}
				
				// item.dataEntrega refers to an item alias, so this condition needs the item join
				// in the query.
				if (filter.getDataEntregaPedido() != null) {
					hqlBuilder.igualOpcional("item.dataEntrega", filter.getDataEntregaPedido());
				}
				
				if (filter.getHoraInicial() != null && filter.getHoraFinal() != null) {
					Map<String, Object> mapa = new HashMap<>();
					// Times are turned into an hour-times-100-plus-minutes integer, so 14:35
					// becomes 1435. The HQL below computes the same encoding from the coupon
					// timestamp or the order conclusion timestamp, so both sides are compared on
					// one scale.
					mapa.put("horaInicial", (filter.getHoraInicial().getHours() * 100) + filter.getHoraInicial().getMinutes());
					mapa.put("horaFinal", (filter.getHoraFinal().getHours() * 100) + filter.getHoraFinal().getMinutes());

					hqlBuilder
							.adicionaHQL("(pojo.id in (select cupom.id from CupomFiscal cupom where "
									+ "extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom) "
									+ "between :horaInicial and :horaFinal) or pojo.id in (select pedido.id from Pedido pedido where "
									+ "extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) "
									+ "between :horaInicial and :horaFinal))", mapa);

				}
				
				if (filter.getOperadorCaixa() != null) {

					Map<String, Object> mapa = new HashMap<String, Object>();
					// Matches only the user on the most recent UsuarioPedidoDevolucao entry of the
					// document, found by the MAX of dataHora. Earlier users of the same document
					// do not match.
					mapa.put("operador", filter.getOperadorCaixa().getId());
					hqlBuilder.adicionaHQL(
							" exists ( \n" + "\tSELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd \n"
									+ "\tWHERE upd.pedido.id = pojo.id \n" + "\tAND upd.dataHora = \n"
									+ "\t\t(SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub WHERE sub.pedido.id = pojo.id) \n"
									+ "\tAND upd.usuario.id = :operador \n" + " ) ",
							mapa);

				}
														

				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa()).igualOpcional("pojo.pessoa.segmento", filter.getSegmento());
				
                // The filial ids are joined with commas into the in-list, e.g. ids 3 and 7 give
                // "in (3, 7)". Only the first period of getPeriodoFaturamento bounds the closing
                // date, so that collection must not be empty here.
                if (filter.isVendaRealizadaDentroDeAberturaDeCaixa()) {
                    Map<String, Object> mapa = new HashMap<>();
                    String filtroFiliais = "";
                    for (Filial fil : filter.getFiliais()) {
                        filtroFiliais += (filtroFiliais.length() > 0 ? ", " : "");
                        filtroFiliais += fil.getId();
                    }
                    mapa.put("dataDeInicio", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
                    mapa.put("dataDeFim",filter.getPeriodoFaturamento().iterator().next().getDataFinal());
                    hqlBuilder
                            .adicionaHQL("not exists ( \n"
                                    + "select abc.id\n"
                                    + "from AberturaCaixa abc\n"
                                    + "where abc.filial in (" + filtroFiliais + ")\n"
                                    + "and abc.dataAbertura <=  cast(pojo.dataHoraConclusao as date)\n"
                                    + "and abc.horaAbertura >= cast(pojo.dataHoraConclusao as time)\n"
                                    + "and abc.fechado = false\n"
                                    + ") \n"
                                    + "or exists ( \n"
                                    + "select fch.id\n"
                                    + "from FechamentoCaixa fch\n"
                                    + "inner join fch.aberturaCaixa abertura\n"
                                    + "where abertura.filial in (" + filtroFiliais + ")\n"
                                    + "and fch.dataFechamento >= pojo.dataHoraConclusao\n"
                                    + "and fch.dataFechamento between :dataDeInicio and :dataDeFim\n"
                                    + ")", mapa);
                }
                
                // getPdvExportadoParaEcf must be non-null. EXPORTADO keeps only Pedido rows with
                // importadoPeloEcf true, NAO_EXPORTADO excludes them, and any other value adds
                // nothing.
                if(filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.EXPORTADO)) {
                	hqlBuilder.adicionaHQL("exists (\n"
                            + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true)", null);
                }else if(filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.NAO_EXPORTADO)) {
                	hqlBuilder.adicionaHQL("not exists (\n"
                            + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true)", null);
                }

                // Keeps documents where some document with the same codigoPedido has a user action
                // recorded on a day other than its dataPedido.
                if (filter.isLancamentoEVendaDivergentes()) {
	                hqlBuilder.adicionaHQL(
	                        "exists (\n"
	                                + "select dct.id, dct.dataPedido, ac.id, cast (ac.dataHora as date)\n"
	                                + "from DoctoPedidoDevolucao dct inner join dct.acoesUsuarios ac\n"
	                                + "where dct.dataPedido != cast (ac.dataHora as date)\n"
	                                + "and ac.pedido.codigoPedido = pojo.codigoPedido)\n" , null);
				}                
                
                
                // The classification, client vendor, route, city and state filters each restrict
                // pojo.pessoa to Cliente rows with the matching attribute, so a person who is not
                // a Cliente never passes them.
                if (filter.getClassificacao() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("classificacao", filter.getClassificacao());

					hqlBuilder.adicionaHQL(
							"pojo.pessoa.id in(select cliente.id " + "from Cliente cliente "
									+ "where cliente.classificacaoCliente = :classificacao)",
							mapa);

				}

				if (filter.getVendedorCliente() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("vendedor", filter.getVendedorCliente());

					hqlBuilder.adicionaHQL(
							"pojo.pessoa.id in(select cliente.id " + "from Cliente cliente "
									+ "where cliente.vendedor = :vendedor)",
							mapa);

				}

				if (filter.getRota() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("rota", filter.getRota());

					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id "
							+ "from Cliente cliente "
							+ "where cliente.rota = :rota)", mapa);

				}

				if (filter.getCidade() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("cidade", filter.getCidade());

					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id "
							+ "from Cliente cliente "
							+ "where cliente.endereco.cidade = :cidade)", mapa);

				}

				if (filter.getEstado() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("estado", filter.getEstado());

					hqlBuilder.adicionaHQL(
							"pojo.pessoa.id in(select cliente.id " + "from Cliente cliente "
									+ "where cliente.endereco.cidade.estado = :estado)",
							mapa);

				}
				
				// Uses the item alias as well, so the item join must be present.
				if(filter.getItem() != null) {
					hqlBuilder.igualOpcional("item.item", filter.getItem());
				}
				

				Map<String, Object> mapa = new HashMap<>();
				mapa.put("dataPedidoInicial", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
				mapa.put("dataPedidoFinal", filter.getPeriodoFaturamento().iterator().next().getDataFinal());
                
                // Without a chosen operation, any operation with consideraVendas qualifies. With
                // one, only that operation's id is accepted, found through a subquery on
                // OperacaoSaida.
                if (filter.getOperacao() == null) {
                	hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
                } else {
                	Map<String, Object> map = new HashMap<String, Object>();
                    map.put("idOperacao", filter.getOperacao().getId());
                    hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = :idOperacao)", map);
                }
               
                
                // Only a true faturado flag narrows the query; false or null leaves both faturado
                // and unfaturado documents.
                if (NullUtil.booleanNotNull(filter.getFaturado())) {
                    hqlBuilder.igual("pojo.faturado", true);
                }
                				
				// The PedidoDevolucaoEstoque exclusion is skipped only when both isListaDevolucao
				// and isConsideraDataDevolucao come back true from NullUtil.booleanNotNull.
				if(!NullUtil.booleanNotNull(filter.isListaDevolucao()) || !NullUtil.booleanNotNull(filter.isConsideraDataDevolucao())) {
					hqlBuilder.adicionaHQL("not exists (select pedDev.id from PedidoDevolucaoEstoque pedDev where pedDev.id = pojo.id)", null);
				}

                //NÃO EXIBE CUPONS CANCELADOS
                hqlBuilder.adicionaHQL("(not exists (select cupom.id from CupomFiscal cupom where cupom.id = pojo.id and cupom.cancelado = true))", null);
                
                // Deleted Pedido rows are dropped; documents that are not Pedido rows always pass
                // this test.
                hqlBuilder.adicionaHQL("(not exists (select pedido.id from Pedido pedido where pedido.id = pojo.id and pedido.excluido = true))", null);
                
            } else if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
            	
				// In this focus the filial, date and person are read through pojo.pedido, while
				// the later conditions go through the document alias doc.
				hqlBuilder.dentre("pojo.pedido.filial", filter.getFiliais()).periodoOpcional("pojo.pedido.dataPedido", filter.getPeriodoVenda())
						.igualOpcional("pojo.pedido.pessoa", filter.getPessoa());
				
				if(filter.getItem() != null) {
					hqlBuilder.igualOpcional("pojo.item", filter.getItem());
					// The grade condition is added only when an item is chosen.
					hqlBuilder.igualOpcional("pojo.grade", filter.getRelacionamentoGrade());
				}
				
				
                // Drops orders with a non-zero imported cooECFImportado for the same person and
                // sale period, unless they are flagged excluido true. getPeriodoVenda must be
                // non-null, since its dates are read directly.
                Map<String, Object> mapa = new HashMap<>();
                mapa.put("pessoa", filter.getPessoa());
                mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
                mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
                hqlBuilder.adicionaHQL("doc.id not in (select ped.id from Pedido ped\n"
                        + "                 where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
                        + "                 and ped.pessoa = :pessoa and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n"
                        + "                 and (ped.excluido = false or ped.excluido is null))", mapa);

				hqlBuilder.adicionaHQL("doc.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
				
				// getFaturado is used directly as the test, so a true value is required for the
				// faturado restriction.
				if (filter.getFaturado()) {
					hqlBuilder.igual("doc.faturado", true);
				}
				
                //NÃO EXIBE CUPONS CANCELADOS
                hqlBuilder.adicionaHQL("(doc.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);

                // Excluding deleted Pedido rows by id makes the result skip them whatever other
                // filters matched.
                hqlBuilder.adicionaHQL("(doc.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
            }
            
        }else if (filtro != null && filtro instanceof ConsultaVendasProdutoFilter) {
			// Product queries filter on pojo as the document and on the item alias for the product
			// and grade.
			ConsultaVendasProdutoFilter filter = (ConsultaVendasProdutoFilter) filtro;
			hqlBuilder.dentre("pojo.filial", filter.getFiliais()).periodoOpcional("pojo.dataPedido", filter.getPeriodoVenda());
			
			if(filter.getItem() != null) {
				hqlBuilder.igualOpcional("item.item", filter.getItem());
				hqlBuilder.igualOpcional("item.grade", filter.getRelacionamentoGrade());
			}
			
			if (filter.getPessoa() != null) {
				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa());
			}
			
            Map<String, Object> mapa = new HashMap<>();
            mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
            mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
            // Same ECF-import exclusion as the PRODUTOS focus above, but for any person, since no
            // person parameter is bound here.
            hqlBuilder.adicionaHQL("pojo.id not in (select ped.id from Pedido ped\n"
                    + "                 where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
                    + "                 and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n"
                    + "                 and (ped.excluido = false or ped.excluido is null))", mapa);

			hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);

			
			// As in the client filter, only a true getFaturado adds the faturado condition.
			if (filter.getFaturado()) {
				hqlBuilder.igual("pojo.faturado", true);
			}
			
            //NÃO EXIBE CUPONS CANCELADOS
            hqlBuilder.adicionaHQL("(pojo.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);

            // Cancelled coupons and deleted orders are removed last, after all optional conditions
            // have been added.
            hqlBuilder.adicionaHQL("(pojo.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
		}
    }

	/*
	 * Builds the read queries for return order documents (DoctoPedidoDevolucao) and maps their rows
	 * onto report helper objects or paged entity lists. Hand-written HQL serves the PDV return
	 * listing, the source-document lookup and the seller report, while Hibernate Criteria serves
	 * accumulated sales and the loading of client-sales pages. For client-sales searches, the
	 * inherited paged listing runs in two steps: the overridden from and order-by clauses select
	 * ordered ids, then each page of ids is loaded with its associations fetched eagerly. The only
	 * shared state is the class-wide logger used when a page load fails.
	 *
	 * DAO for return order documents: sales listings, accumulated sales and sales by seller.
	 */
	
	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(final List<Long> listaIds){
		// List.toString gives a form like "[3, 8, 15]". The brackets are stripped further down, so
		// "3, 8, 15" is pasted into the innermost in clause.
		String vendasId = listaIds.toString();
		StringBuilder hql = new StringBuilder();
		
		// One row is produced per return document whose codPedidoDevolvido matches the
		// codigoPedido of any document in listaIds. Filial and pessoa are inner joins, so a
		// document missing either is dropped; every other association is a left join and yields
		// nulls instead. Each count subselect on the same id works as a 0/1 type flag, e.g.
		// pertenceAoTipoPedido is 1 only when the row is also a Pedido. nomeUsuario takes the user
		// with the highest id among the linked users, which is not tied to maiorDataHora.
		hql.append(
			new StringBuilder("select \n")
				.append("    ped.id as pedidoId, \n")
				.append("    ped.encerramento.id as encerramentoId, \n")
				.append("    fil.id as filialId, \n")
				.append("    fil.codigo as codigoPessoaFilial, \n")
				.append("    fil.codigoFilial as codigoFilial, \n")
				.append("    fil.nome as nomeFilial, \n")
				.append("    ped.tipoPedido as tipoPedido, \n")
				.append("    ped.codigoPedido as codigoPedido, \n")
				.append("    ped.dataPedido as dataPedido, \n")
				.append("    cli.id as pessoaId, \n")
				.append("    cli.codigo as codigoPessoa, \n")
				.append("    cli.nome as nomePessoa, \n")
				.append("    tpc.cpf as cpfPessoa, \n")
				.append("    tpc.cnpj as cnpjPessoa, \n")
				.append("    vdd.id as vendedorId, \n")
				.append("    vdd.codigo as codigoVendedor, \n")
				.append("    vdd.nome as nomeVendedor, \n")
				.append("    trn.codigo as codigoTransportadora, \n")
				.append("    trn.nome as nomeTransportadora, \n")
				.append("    ped.descontoValor as descontoValor, \n")
				.append("    ped.descontoPerc as descontoPerc, \n")
				.append("    ped.totalItens as totalItens, \n")
				.append("    ped.totalPedido as totalPedido, \n")
				.append("    tab.descricao as nomeTabelaPreco, \n")
				.append("    ped.cooECFImportado as cooECFImportado, \n")
				.append("    frt.valor as valorFrete, \n")
				.append("    ped.dataHoraConclusao as dataHoraConclusao, \n")
				.append("    opr.consideraVendas as operacaoConsideraVendas, \n")
				.append("    obs.observacao as observacao, \n")
				.append("    (select sum(pit.totalItem) \n")
				.append("     from PedidoItemTelefonia pit, Servico srv \n")
				.append("     where pit.pedido.id = ped.id \n")
				.append("     and   srv.id = pit.item.id \n")
				.append("     and   srv.codigoOficial is not Null \n")
				.append("     and   srv.codigoOficial <> '' \n")
				.append("    ) as totalServicosOperadora, \n")
				.append("    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n")
				.append("    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n")
				.append("    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n")
				.append("    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n")
				.append("    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n")
				.append("    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n")
				.append("    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.id = ped.id) as maiorDataHora\n,")
				.append("    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n")
				.append("from DoctoPedidoDevolucao ped \n")
				.append("inner join ped.filial fil \n")
				.append("inner join ped.pessoa cli \n")
				.append("left join ped.vendedor vdd \n")
				.append("left join ped.tabelaPreco tab \n")
				.append("left join ped.encerramento enc \n")
				.append("left join ped.frete frt \n")
				.append("left join cli.tipoPessoa tpc \n")
				.append("left join ped.operacao opr \n")
				.append("left join ped.observacao obs \n")
				.append("left join ped.transportadora trn \n")
				.append(" where exists (select pedDev.id from PedidoDevolucaoEstoque pedDev\n")
						.append(" \t\t\t\twhere pedDev.id = ped.id\n")
						.append(" \t\t\t\tand pedDev.codPedidoDevolvido in (\n")
							.append("\t\t\t\tselect codigoPedido from DoctoPedidoDevolucao\n")
								.append("  \t\t\t\twhere id in( ").append(vendasId.replaceAll("\\[|\\]", ""))
									.append(")))")
			.toString()
		);
		
		// Each select alias is passed to the same-named property of
		// ConsultaFaturamentoPedidoAuxiliar, so renaming an alias or a property on one side alone
		// breaks the mapping.
		return getSessao().createQuery(hql.toString()).setResultTransformer(new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class)).list();
	}
	
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql,String[] ordem,
			Filter filtro) {
		// Product searches that are not client searches, and client searches focused on PEDIDOS,
		// are ordered by dataPedido then codigoPedido. Any other VendaFilter is ordered by id.
		// Every other filter gets no order-by from this method, because super is not called in
		// that case. The ordem received is replaced in both matched branches.
		if ((((filtro instanceof ConsultaVendasProdutoFilter)) && (!(filtro instanceof ConsultaVendasClienteFilter)))
				|| ((filtro instanceof ConsultaVendasClienteFilter))  && ((ConsultaVendasClienteFilter) filtro).getTipoFoco() == TipoFoco.PEDIDOS) {
			ordem = new String[2];
			// These columns are the ones the PEDIDOS select-distinct lists next to pojo.id, so the
			// ordering refers to selected values.
			ordem[0] = "asc pojo.dataPedido";
			ordem[1] = "asc pojo.codigoPedido";
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		} else if (filtro instanceof VendaFilter) {
			ordem = new String[1];
			ordem[0] = "asc id";
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		}
	}
	
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		// The client-sales filter picks the projection by focus. PRODUTOS returns document ids and
		// binds the alias pojo to the item rather than to the document. PEDIDOS returns distinct
		// id, date and code triples; its inner join on itens drops documents without items. The
		// item and venAdc aliases are left open for the conditions appended after this clause.
		if ((filtro != null) && (filtro instanceof ConsultaVendasClienteFilter)) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;

			if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
				hql.append("select doc.id from DoctoPedidoDevolucao doc inner join doc.itens pojo\n");
			} else if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
				hql.append("select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n")
				.append("from DoctoPedidoDevolucao pojo \n")
				.append("inner join pojo.itens item \n")
				.append("left join pojo.vendedoresAdicionais venAdc \n");
			} else {
				super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
			}
		} else if ((filtro != null) && (filtro instanceof ConsultaVendasProdutoFilter)) {
			// Product searches load whole documents. Because of the inner join on itens, a
			// document appears once per item and documents without items are excluded.
			hql.append("select pojo from DoctoPedidoDevolucao pojo inner join pojo.itens item\n");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}
	
	@Override
	protected Paginator<Pojo> paginatorListaOrdenada(final SearchFilter filtro, final String hqlString,
			final Map<String, Object> params) {
		// Only client-sales searches take the id-based paging. Every other filter keeps the
		// inherited paginator.
		if ((filtro != null) && (filtro instanceof ConsultaVendasClienteFilter)) {
			return paginatorConsultaVendasCliente(filtro, hqlString, params);
		}

		return super.paginatorListaOrdenada(filtro, hqlString, params);
	}
	
	private Paginator<Pojo> paginatorConsultaVendasCliente(final SearchFilter filtro,
			final String hqlString, final Map<String, Object> params) {
		// The inherited id paginator passes each page of ids to this function, which must return
		// the entities in that same id order.
		return super.paginatorListaOrdenadaPorIds(filtro, hqlString, params,
				new Function<List<Long>, List<Pojo>>() {
					@Override
					public List<Pojo> apply(List<Long> idsPagina) {
						Criteria crit = null;
						try {
							// Person, closing, payment forms and freight are left-joined and
							// fetched in the same select. Stock relations and user actions are
							// loaded by separate selects. Joining the formasPagamento collection
							// repeats a document once per payment form, so
							// DistinctRootEntityResultTransformer collapses the result back to one
							// entity per id. FlushMode.MANUAL keeps this query from flushing
							// pending session changes.
							crit = criaCriterio("ped")
								.createAlias("ped.pessoa","pes",CriteriaSpecification.LEFT_JOIN)
								.createAlias("ped.encerramento","enc",CriteriaSpecification.LEFT_JOIN)
								.createAlias("enc.formasPagamento","fpg",CriteriaSpecification.LEFT_JOIN)
								.createAlias("ped.frete","frt",CriteriaSpecification.LEFT_JOIN)
								.setFetchMode("pes",FetchMode.JOIN)
								.setFetchMode("enc",FetchMode.JOIN)
								.setFetchMode("enc.documento",FetchMode.JOIN)
								.setFetchMode("fpg",FetchMode.JOIN)
								.setFetchMode("fpg.encerramento",FetchMode.JOIN)
								.setFetchMode("frt",FetchMode.JOIN)
								.setFetchMode("frt.pedido",FetchMode.JOIN)
								.setFetchMode("ped.relacoesEstoque", FetchMode.SELECT)
								.setFetchMode("ped.acoesUsuarios", FetchMode.SELECT)
								.add(Restrictions.in("id", idsPagina))
								.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
								.setFlushMode(FlushMode.MANUAL);

							// The in restriction returns rows in database order, so ordenaPorIds
							// reorders them to follow idsPagina.
							List<Pojo> pagina = crit.list();
							DAOUtil.ordenaPorIds(pagina, idsPagina);

							return pagina;
						} catch (RuntimeException e) {
							// crit stays null if building the criteria itself threw, and the
							// message then shows null for it.
							logger.error(MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}", idsPagina,
									crit, e.getLocalizedMessage()));
							throw e;
						}
					}
				});
	}
	
	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento){
		// Finds the document whose closing holds a payment form linked to the given financial
		// document. Four routes are tried: receivable payment, card financing, financing, and
		// agreement (convenio) payment. Each route ends at pagamento.documentosOrigem.documentos,
		// and all four bind the same :documento_id parameter. The tabs and spaces only pad the
		// query text.
		StringBuilder hql = new StringBuilder()
		.append("SELECT pojo.id as id, pojo.codigoPedido as numeroOrigem FROM\t\t\t\t\t")
		.append(getPersistentClass().getCanonicalName() + " pojo ")
		.append("\tWHERE pojo.encerramento.id = (\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\tSELECT enc.id from Encerramento enc \t\t\t\t\t\t\t\t\t\t")
		.append("\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t")
		.append("\twhere formPag.id in(select pagRec.id from PagamentoPedidoReceber pagRec\t\t")
		.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append("   or formPag.id in(select pagCart.id from PagamentoPedidoCartao pagCart\t\t")
		.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append("   or formPag.id in(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t")
		.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append("   or formPag.id in(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t")
		.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append(")\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		
		// setMaxResults(1) lets uniqueResult return the first match when several documents qualify
		// instead of failing; it returns null when none qualify.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("documento_id", documento.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(OrigemDocLiquidacaoAuxiliar.class))
				.setMaxResults(1);

		return (OrigemDocLiquidacaoAuxiliar) query.uniqueResult();
	}
	
	@Override
	public List<VendaAcumuladaAuxiliar> vendasAcumuladas(VendaAcumuladaFilter filtro) {
		// The projection yields one row per document item. A document with three items gives three
		// rows, each repeating the same totalPedido and freight value beside its own
		// totalItemRateado.
		Criteria criteria = getSessao().createCriteria(DoctoPedidoDevolucao.class, "ped");
		
		// With no period type, or the billing-date type, closing is an inner join: documents that
		// were never closed are excluded and the enc alias exists. For other period types neither
		// is true.
		if (filtro.getTipoPeriodoVenda() == null || filtro.getTipoPeriodoVenda() == TipoPeriodoVenda.DATA_FATURAMENTO){
			criteria.createAlias("ped.encerramento", "enc");
		}
		
		// Items and their catalogue item are inner joins. Group, subgroup, family, freight and
		// operation are left joins, so missing values come back as null rather than dropping the
		// row.
		criteria.createAlias("ped.itens","pIt")
				.createAlias("pIt.item","item")
				.createAlias("item.grupo","grupo",CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.subGrupo","subGrupo",CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.familia","familia",CriteriaSpecification.LEFT_JOIN)
				.createAlias("ped.frete","frete",CriteriaSpecification.LEFT_JOIN)
				.createAlias("ped.operacao","operacaoSaida",CriteriaSpecification.LEFT_JOIN)
				.setProjection(
					Projections.projectionList()
					.add(Projections.property("ped.totalPedido"))
					.add(Projections.property("frete.valor"))
					.add(Projections.property("pIt.totalItemRateado"))
				)
				.add(filtragemVendaAcumulada(filtro))
				.setResultTransformer(new BasicTransformerAdapter(){
					private static final long serialVersionUID = -2620961612396490395L;
					
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// The tuple is read by position, so indexes 0 to 2 must stay in the same
						// order as the three projected properties above.
						VendaAcumuladaAuxiliar aux = new VendaAcumuladaAuxiliar();
						aux.setTotalPedido(BigDecimalUtil.currency((Number) tuple[0]));
						aux.setFretePedido(BigDecimalUtil.currency((Number) tuple[1]));
						aux.setTotalItem(BigDecimalUtil.currency((Number) tuple[2]));
						return aux;
					}
				});
		
		// Keeps only rows whose ped.excluido is null or false, matching the soft-delete flag the
		// DAO's base type is named after.
		criteria.add(new AtsCriterionFactory()
				.nuloOuFalso("ped.excluido")
				.criterio()
			);
		// Because the operation is left-joined, a document without an operation has a null
		// pedidoDevolucaoAoEstoque and is still kept by this null-or-false condition.
		criteria.add(new AtsCriterionFactory()
				.nuloOuFalso("operacaoSaida.pedidoDevolucaoAoEstoque")
				.criterio()
			);
		
		// Group, subgroup and family codes from the filter are combined into one criterion
		// restricting the item's classification.
		criteria.add(new AtsCriterionFactory()
				.dentre("grupo.codigo", filtro.getGrupos())
				.dentre("subGrupo.codigo", filtro.getSubGrupos())
				.dentre("familia.codigo", filtro.getFamilias())
				.criterio()
			);
		
		// FATURADO maps to faturado = true and NAO_FATURADO to faturado = false. A null status, or
		// any other status value, adds no billing restriction.
		if (filtro.getStatus() != null) {
			if (filtro.getStatus().equals(StatusPedido.FATURADO)) {
				criteria.add(new AtsCriterionFactory().igual("ped.faturado", true).
						criterio());
			} else if (filtro.getStatus().equals(
					StatusPedido.NAO_FATURADO)) {
				criteria.add(new AtsCriterionFactory().igual("ped.faturado",
						false).criterio());
			}
		}

		return criteria.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<RelatorioVendasVendedorAuxiliar> vendasVendedor(RelatorioVendasVendedorFilter filtro){
		// Produces one row per document item that has a group, a telephony plan and a telephony
		// price table; the inner joins drop items lacking any of these. The seller, filial and
		// item are selected as entities, and the rest as scalar values.
		StringBuilder hql = new StringBuilder();
		
		hql.append("SELECT doc.vendedor as vendedor, \n")
		.append("plano.descricao as plano, \n")
		.append("tipoTabelaPrecoTelefonia.nome as nomeTabela, \n")
		.append("item.descontoOperadora as descontoOperadora, \n")
		.append("item.descontoSobreTotalItem as descontoSobreTotalItem, \n")
		.append("item.numProtocolo as protocoloOperadora, \n")
		.append("doc.codigoPedido as codigoPedido, \n")
		.append("grupo.tipoGrupoTelefonia as grupoTelefonia,")
		.append("doc.filial as filial, \n")
		.append("item as item, \n")
		.append("doc.faturado as faturado, \n")
		.append("doc.totalItens as totalItens, \n")
		.append("doc.descontoValor as descontoValor, \n")
		.append("doc.descontoPerc as descontoPerc, \n")
		.append("doc.descontoTroca as descontoTroca, \n")
		.append("doc.descontoCredito as descontoCredito, \n")
		.append("doc.acrescimo as acrescimo, \n")
		.append("doc.seguro as seguro, \n")
		.append("doc.totalPedido as totalPedido \n")
		.append("FROM DoctoPedidoDevolucao doc \n")
		.append("JOIN doc.itens item \n")
		.append("JOIN item.item.grupo grupo \n")
		.append("JOIN item.planoTelefonia plano \n")
		.append("JOIN item.tipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia \n");
		
		// The period is applied to the closing date by default or for DATA_FATURAMENTO, and to the
		// order date otherwise. Both bounds are inclusive.
		if (filtro.getTipoPeriodoVenda() == null || filtro.getTipoPeriodoVenda() == TipoPeriodoVenda.DATA_FATURAMENTO){
			hql.append("JOIN doc.encerramento enc \n")
			.append("WHERE enc.dataEncerramento >= :dataInicio AND enc.dataEncerramento <= :dataFinal \n");
		}else{
			hql.append("WHERE doc.dataPedido >= :dataInicio AND doc.dataPedido <= :dataFinal \n");
		}
		
		// Selected branches become an OR list: ids 4 and 7 give "AND ((doc.filial.id = 4 OR
		// doc.filial.id = 7))". An empty array adds nothing, and the array itself must be non-null
		// because its length is read.
		if (filtro.getFiliais().length != 0){
			hql.append("AND ((");
			for (int i = 0; i < filtro.getFiliais().length; i++) {
				hql.append("doc.filial.id = " + filtro.getFiliais()[i].getId());
				if (i < (filtro.getFiliais().length  - 1))
					hql.append(" OR ");
			}
			hql.append(")) \n");	
		}
		
		// When only billed documents are requested, documents with faturado false are left out.
		if (filtro.getApenasFaturados()){
			hql.append("AND doc.faturado = true \n");
		}
		
		// Unless deactivated sellers are requested, only unblocked, active sellers remain. The
		// path through doc.vendedor is an implicit inner join, so documents without a seller are
		// then dropped too.
		if (filtro.getVendedoresDesativados() != true){
			hql.append("AND ((doc.vendedor.bloqueado = false AND doc.vendedor.ativo = true)) \n");
		}
		
		// Works like the filial list: seller ids are ORed together, and an empty array leaves the
		// seller unrestricted.
		if (filtro.getVendedor().length != 0){
			hql.append("AND ((");
			for (int i = 0; i < filtro.getVendedor().length; i++) {
				hql.append("doc.vendedor.id = " + filtro.getVendedor()[i].getId());
				if (i < (filtro.getVendedor().length  - 1))
					hql.append(" OR ");
			}
			hql.append(")) \n");	
		}
		
		// Netting out trades and returns adds three exclusions. The first drops the row when a
		// stock return document points at this document's code and the subquery links it to this
		// item. The second drops the whole document when a complementary note item ties it to a
		// billed own entry document. The third drops the row when a trade payment on this document
		// lists the same catalogue item.
		if (filtro.getAbaterTrocasDevolucoes()){
			hql.append("AND not exists(SELECT docDev.id from PedidoDevolucaoEstoque docDev \n")
				.append("WHERE docDev.codPedidoDevolvido = doc.codigoPedido \n")
				.append("AND docDev.id in (SELECT piDev.pedido.id FROM PedidoItem piDev WHERE piDev.item.id = item.id)) \n");
			
			hql.append("AND not exists(SELECT comp FROM ComplementoItemNota comp \n")
				.append("JOIN comp.pedidoItemOrigem itemOrigem \n")
				.append("JOIN comp.itemNota itNota \n")
				.append("JOIN itNota.nota docFiscal \n")
				.append("JOIN itemOrigem.pedido ped \n")
				.append("JOIN docFiscal.pedidos pedido \n")
				.append("WHERE docFiscal.id in(SELECT docProprio.id FROM DocumentoProprioEntrada docProprio ")
				.append("WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id) AND pedido.id = doc.id) \n");
			
			hql.append("AND not exists(SELECT itt.item.id FROM PagamentoPedidoTroca ppt \n")
				.append("JOIN ppt.pedidoTroca pt \n")
				.append("JOIN ppt.itens itt \n")
				.append("WHERE item.item.id = itt.item.id AND doc.id = pt.id)");
		}
		
		// Both dates come from the filter's period, which must be non-null, and bind the same
		// named parameters used by either date branch.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		
		// Each alias is passed to the same-named property of RelatorioVendasVendedorAuxiliar,
		// including entity-valued ones such as vendedor, filial and item.
		return query.setResultTransformer(
				new AliasToBeanResultTransformer(RelatorioVendasVendedorAuxiliar.class)).list();
	}

	/*
	 * Runs Hibernate queries over sales orders for reports and lookups: item totals from
	 * PedidoDevolucaoEstoque, exchange totals, payment forms and per-order item quantities, plus
	 * checks on the DocumentoSaida records linked to an order. Every method works on the session from
	 * getSessao() and returns results without keeping state between calls. Some queries are built as
	 * HQL strings and others as Criteria through AtsCriterionFactory. filtragemVendaAcumulada holds
	 * the filial, period and consideraVendas filter that totalTrocas embeds in its subquery.
	 * campoLiberacao maps a MotivoLiberacao to the association property used by both liberation
	 * lookups.
	 */

	// Tabelas que mapeiam o ordinal das enumerações para os casos dos switches
	private static int[] $SWITCH_TABLE$com$ats$framework$util$enumeration$MotivoLiberacao;
	private static int[] $SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido;

	/**
	 * Monta sob demanda a tabela do switch: o caso de cada constante é a sua posição na
	 * declaração de TipoPedido, a partir de 1.
	 */
	private static int[] $SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido() {
		if ($SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido == null) {
			int[] tabela = new int[TipoPedido.values().length];
			for (TipoPedido tipo : TipoPedido.values()) {
				tabela[tipo.ordinal()] = tipo.ordinal() + 1;
			}
			$SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido = tabela;
		}
		return $SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<BigDecimal> vendasDevolucao(VendaAcumuladaFilter filtro) {

		StringBuilder hql = new StringBuilder();
		hql.append("SELECT pIt.totalItemRateado										")
			.append("FROM PedidoDevolucaoEstoque pedDevEstoque							")

			.append("   LEFT JOIN pedDevEstoque.encerramento enc						")
			.append("	INNER JOIN pedDevEstoque.itens pIt								")
			.append("	INNER JOIN pIt.item item										")
			.append("	LEFT JOIN item.grupo grupo									")
			.append("	LEFT JOIN item.subGrupo subGrupo								")
			.append("	LEFT JOIN item.familia familia								")
			// Apenas operações que consideram vendas
			.append("WHERE pedDevEstoque.operacao in (									")
			.append("	SELECT op FROM OperacaoSaida op								")
			.append("		WHERE op.consideraVendas = true								")
			.append("			AND op.id = pedDevEstoque.operacao.id						")
			.append("		)															")
			.append(" AND COALESCE(pedDevEstoque.excluido, false) = false 					");
		// A null period type falls into the else branch, so it filters by closing date like
		// DATA_FATURAMENTO. An order with no encerramento (left join) then has a null date and
		// fails both comparisons.
		if ((filtro.getTipoPeriodoVenda() != null) && (filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO)) {
			hql.append(" AND pedDevEstoque.dataPedido >= :dataInicio AND pedDevEstoque.dataPedido <= :dataFinal	");
		} else {
			hql.append(" AND enc.dataEncerramento >= :dataInicio AND enc.dataEncerramento <= :dataFinal			");
		}
		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			Collection<Long> filiais = new ArrayList<Long>();
			for (Filial filial : filtro.getFiliais()) {
				filiais.add(filial.getId());
			}
			// The ids are written into the HQL text rather than bound. For ids 3 and 7 the list
			// prints "[3, 7]", and stripping the brackets gives "in (3, 7)".
			hql.append(" AND pedDevEstoque.filial in (" + filiais.toString().replaceAll("\\[|\\]", "") + ")");
		}
		if (!NullUtil.isEmpty(filtro.getGrupos())) {
			hql.append(" AND grupo.codigo in (:grupos)");
		}
		if (!NullUtil.isEmpty(filtro.getSubGrupos())) {
			hql.append(" AND subGrupo.codigo in (:subGrupos)");
		}
		if (!NullUtil.isEmpty(filtro.getFamilias())) {
			hql.append(" AND familia.codigo in (:familias)");
		}
		// Any status other than FATURADO or NAO_FATURADO adds no faturado condition. A null
		// faturado counts as false through COALESCE.
		if (filtro.getStatus() != null) {
			if (filtro.getStatus().equals(StatusPedido.FATURADO)) {
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = true 										");
			} else if (filtro.getStatus().equals(StatusPedido.NAO_FATURADO)) {
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = false										");
			}
		}
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		// These checks repeat the ones that appended the clauses. Each named parameter must be
		// bound exactly when its clause exists, or Hibernate fails on an unbound or unknown
		// parameter.
		if (!NullUtil.isEmpty(filtro.getGrupos())) {
			query.setParameterList("grupos", filtro.getGrupos());
		}
		if (!NullUtil.isEmpty(filtro.getSubGrupos())) {
			query.setParameterList("subGrupos", filtro.getSubGrupos());
		}
		if (!NullUtil.isEmpty(filtro.getFamilias())) {
			query.setParameterList("familias", filtro.getFamilias());
		}
		query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				// Assumes the database returns totalItemRateado as a Double. It is rounded to 2
				// decimals before it reaches the list.
				return BigDecimalUtil.currency(((Double) tuple[0]), 2);
			}
		});
		return query.list();
	}

	@Override
	public Double totalTrocas(VendaAcumuladaFilter filtro) {
		Criteria criteria = getSessao().createCriteria(ItemTrocado.class, "itr")
				.createAlias("itr.item", "item")
				.createAlias("item.grupo", "grupo", Criteria.LEFT_JOIN)
				.createAlias("item.subGrupo", "subGrupo", Criteria.LEFT_JOIN)
				.createAlias("item.familia", "familia", Criteria.LEFT_JOIN)
				.createAlias("itr.troca", "tro")
				.setProjection(Projections.sum("itr.totalItem"));
		criteria.add(new AtsCriterionFactory()
				.dentre("grupo.codigo", filtro.getGrupos())
				.dentre("subGrupo.codigo", filtro.getSubGrupos())
				.dentre("familia.codigo", filtro.getFamilias())
				.criterio());
		// Correlated EXISTS: an exchange counts only when some order passing
		// filtragemVendaAcumulada has the same encerramento as the exchange (tro.encerramento.id =
		// enc.id).
		criteria.add(
				Subqueries.exists(
						DetachedCriteria.forClass(getPersistentClass(), "ped")
								.createAlias("ped.encerramento", "enc", Criteria.LEFT_JOIN)
								.add(filtragemVendaAcumulada(filtro))
								.setProjection(Projections.property("ped.id"))
								.add(Property.forName("tro.encerramento.id").eqProperty("enc.id"))));

		return (Double) criteria.uniqueResult();
	}

	/**
	 * Callers must have aliases "ped" for the order and "enc" for its encerramento, since the
	 * criterion refers to them. The date choice matches vendasDevolucao: the closing date by
	 * default, and ped.dataPedido for any other non-null period type.
	 */
	protected Criterion filtragemVendaAcumulada(VendaAcumuladaFilter filtro) {
		String dataPorPeriodo = "enc.dataEncerramento";
		if (filtro.getTipoPeriodoVenda() != null && filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO) {
			dataPorPeriodo = "ped.dataPedido";
		}
		return new AtsCriterionFactory()
				.dentre("ped.filial", filtro.getFiliais())
				.periodoOpcional(dataPorPeriodo, filtro.getPeriodo())
				.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", new AtsCriterionFactory().igual("ops.consideraVendas", true))
				.criterio();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FormaPagamentoPedido> formasPagamento(DreFilter filtro) {
		return criaCriterio("ped")
				.createAlias("ped.encerramento", "enc")
				.createAlias("enc.formasPagamento", "frp")
				.setProjection(Projections.groupProperty("frp.id"))
				.add(new AtsCriterionFactory()
						.dentre("ped.filial", filtro.getFiliais())
						.periodoOpcional(filtro.getRegime() == Regime.CAIXA ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
						.igual("ped.faturado", true)
						.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", new AtsCriterionFactory().igual("ops.consideraVendas", true))
						.criterio())
						.setResultTransformer(DAOUtil.entityFromId(getSessao(), FormaPagamentoPedido.class)).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal) {
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT item.codigo as codigoItem,			");
		hqlString.append("		 grade.id as idRelacionamentoGrade,	");
		hqlString.append("		 SUM(pedI.quantidade) as quantidade 	");
		hqlString.append("	FROM PedidoItem as pedI 								");
		hqlString.append("	JOIN pedI.item item 									");
		hqlString.append("	JOIN pedI.grade grade 									");
		hqlString.append("	JOIN pedI.pedido pedido 								");
		hqlString.append("WHERE pedido.dataPedido BETWEEN :dataInicio AND :dataFim ");
		// Grouping also by codigoPedido, which is not selected, gives one row per item, grade and
		// order. The same item and grade can therefore repeat, ordered by descending quantity
		// within each pair.
		hqlString.append("	GROUP BY item.codigo, grade.id, pedido.codigoPedido ");
		hqlString.append("	ORDER BY item.codigo, grade.id, SUM(quantidade) DESC");

		Query query = getSessao().createQuery(hqlString.toString())
				.setParameter("dataInicio", dataInicial)
				.setParameter("dataFim", dataFinal)
				.setResultTransformer(new AliasToBeanResultTransformer(QuantidadeItemDoctoAuxiliar.class));

		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorLiberacao(Liberacao liberacao) {
		// The motive comes from the liberation's requested liberacao, so it picks which
		// association of the order is matched against the given Liberacao.
		MotivoLiberacao motivo = liberacao.getLiberacaoSolicitada().getMotivo();
		String campoLiberacao = campoLiberacao(motivo);

		return (Pojo) criaCriterio("pojo")
				.createAlias("pojo." + campoLiberacao, "lib")
				.add(new AtsCriterionFactory().igual("lib", liberacao).criterio())
				.setMaxResults(1)
				.uniqueResult();
	}

	@Override
	public Liberacao buscaLiberacao(Pojo pojo, MotivoLiberacao motivo) {
		// Returns the Liberacao held in the association picked by the motive. The inner alias join
		// means an order with that association empty yields null.
		String campoLiberacao = campoLiberacao(motivo);

		return (Liberacao) criaCriterio("pojo")
				.createAlias("pojo." + campoLiberacao, "lib")
				.add(new AtsCriterionFactory().igual("pojo", pojo).criterio())
				.setProjection(Projections.property("pojo." + campoLiberacao))
				.setFlushMode(FlushMode.MANUAL)
				.setMaxResults(1)
				.uniqueResult();
	}

	/**
	 * Motives other than these five throw InvalidParameterException, so every caller fails for
	 * unsupported motives.
	 */
	private String campoLiberacao(MotivoLiberacao motivo) {
		String campoLiberacao;
		switch (motivo) {
		case RENTABILIDADE_ABAIXO_PLANEJADO:
			campoLiberacao = "liberacaoRentabilidade";
			break;
		case CLIENTE_DEBITO:
			campoLiberacao = "liberacao";
			break;
		case LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER:
			campoLiberacao = "liberacaoPagChequeReceber";
			break;
		case DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA:
			campoLiberacao = "liberacaoParcelas";
			break;
		case DESCONTO_MAXIMO_PERMITIDO:
			campoLiberacao = "liberacaoDesconto";
			break;
		default:
			throw new InvalidParameterException("Motivo de liberação não suportado: " + motivo);
		}
		return campoLiberacao;
	}

	@Override
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido) {
		// Passes a null type, which skips the switch and leaves tipoPedido null for igualOpcional.
		return buscaPeloCodigo(codigoPedido, (TipoPedido) null);
	}

	@Override
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido, TipoPedido tipo) {
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "doc");
		Integer tipoPedido = null;
		if (tipo != null) {
			// Os casos seguem a tabela de mapeamento do ordinal do tipo de pedido
			switch ($SWITCH_TABLE$com$ats$venda$model$pojo$filtro$enumeration$TipoPedido()[tipo.ordinal()]) {
			case 1:
				tipoPedido = 51;
				break;
			case 2:
				tipoPedido = 55;
				break;
			case 3:
				tipoPedido = 56;
				break;
			case 4:
				tipoPedido = 65;
				break;
			default:
				throw new ValidationException("Tipo de pedido desconhecido.");
			}
		}
		new AtsCriterionFactory()
					.igual("doc.codigoPedido", codigoPedido)
					.igualOpcional("doc.tipoPedido", tipoPedido)
				.preenche(criteria);
		return ((DoctoPedidoDevolucao) criteria.uniqueResult());
	}

	@Override
	public boolean possuiNota(Pojo pojo) {
		Query query = getSessao().createQuery(
			"select doc.id \n" +
			"from DocumentoSaida doc \n" +
			"inner join doc.pedidos ped \n" +
			"left join doc.notaFiscalEletronica nfe \n" +
			"where ped.id = :pedido_id \n"
		);
		query.setParameter("pedido_id", pojo.getId());
		return !query.setMaxResults(1).list().isEmpty();
	}

	@Override
	public boolean possuiNotaNaoCancelada(List<Pojo> pojos) {
		Query query = null;
		if(pojos.size() == 1){
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id = :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false)"
				);
			query.setParameter("pedido_id", pojos.get(0).getId());
		}else{
			List<Long> listaId = new ArrayList<>();
			if(!NullUtil.isEmpty(pojos)){
				for(Pojo pojo : pojos){
					listaId.add(pojo.getId());
				}
			}
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id in :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false)"
				);
			query.setParameterList("pedido_id", listaId);
		}
		return !query.setMaxResults(1).list().isEmpty();
	}

	@Override
	public boolean possuiNotaNaoCanceladaNaoDenegada(List<Pojo> pojos) {
		Query query = null;
		if(pojos.size() == 1){
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id = :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false) " +
					"and (nfe.statusInterno is null or nfe.statusInterno != 'DENEGADA') "
				);
			query.setParameter("pedido_id", pojos.get(0).getId());
		}else{
			List<Long> listaId = new ArrayList<>();
			if(!NullUtil.isEmpty(pojos)){
				for(Pojo pojo : pojos){
					listaId.add(pojo.getId());
				}
			}
			query = getSessao().createQuery(
					"select doc.id \n" +
					"from DocumentoSaida doc \n" +
					"inner join doc.pedidos ped \n" +
					"left join doc.notaFiscalEletronica nfe \n" +
					"where ped.id in :pedido_id \n" +
					"and (doc.cancelada is null or doc.cancelada = false) " +
					"and (nfe.statusInterno is null or nfe.statusInterno != 'DENEGADA') "
				);
			query.setParameterList("pedido_id", listaId);
		}
		return !query.setMaxResults(1).list().isEmpty();
	}

	@Override
	public boolean possuiNotaFechada(Pojo pojo) {
		// Runs the full listaNotasFechadas query and only tests whether the result is empty.
		return !NullUtil.isEmpty(listaNotasFechadas(pojo));
	}

	@Override
	public boolean possuiNFesFechada(Pojo pojo) {
		return !NullUtil.isEmpty(listaNFesFechadas(pojo));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNotasFechadas(Pojo pojo) {
		Query query = getSessao().createQuery(
				"select doc \n" +
				"from DocumentoSaida doc \n" +
				"inner join doc.pedidos ped \n" +
				"left join doc.notaFiscalEletronica nfe \n" +
				"where ped.id = :pedido_id \n" +
				"and (   (doc.serie = 'D')\n" +
				"     or (nfe.statusInterno is not null and nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO') )\n" +
				"    )\n" +
				"and (doc.cancelada is null or doc.cancelada = false)\n" +
				"order by doc.id\n"
			);
		query.setParameter("pedido_id", pojo.getId());
		List<DocumentoSaida> docs = query.list();

		return docs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNFesFechadas(Pojo pojo) {
		Query query = getSessao().createQuery(
				"select doc \n" +
				"from DocumentoSaida doc \n" +
				"inner join doc.pedidos ped \n" +
				"inner join doc.notaFiscalEletronica nfe \n" +
				"where ped.id = :pedido_id \n" +
				"and (   doc.serie = 'D'\n" +
				"     or nfe.statusInterno is null\n" +
				"     or nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO')\n" +
				"     or nfe.statusInterno in (" + regraIn(StatusInternoNFe.editaveis()) + ")\n" +
				"    )\n" +
				"and (doc.cancelada is null or doc.cancelada = false)\n" +
				"order by doc.id\n"
			);
		query.setParameter("pedido_id", pojo.getId());
		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNotasCanceladas(Pojo pojo) {
		return getSessao().createQuery(
				"select doc from DocumentoSaida doc inner join doc.pedidos ped where ped.id = :pedido_id and doc.cancelada = true")
			.setParameter("pedido_id", pojo.getId()).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pojo) {
		StatusInternoNFe[] editaveis = StatusInternoNFe.editaveis();
		Query query = getSessao().createQuery(
				"select doc \n" +
				"from DocumentoSaida doc \n" +
				"inner join doc.pedidos ped \n" +
				"left join doc.notaFiscalEletronica nfe \n" +
				"where ped.id = :pedido_id \n" +
				"and (   doc.serie = 'D'\n" +
				"     or nfe.statusInterno is null\n" +
				"     or nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO')\n" +
				"     or nfe.statusInterno in (" + regraIn(editaveis) + ")\n" +
				"    )\n" +
				"and (doc.cancelada is null or doc.cancelada = false)\n" +
				"order by doc.id\n"
			);
		query.setParameter("pedido_id", pojo.getId());
		return query.list();
	}

	@Override
	public Pojo buscaPedido(Integer codigoPedido, Integer tipoPedido, Filial filial) {
		Criteria criteria =  criaCriterio("pedido")
				.add(Restrictions.isNotNull("id"))
				.add(Restrictions.eq("codigoPedido", codigoPedido))
				.add(Restrictions.eq("tipoPedido", tipoPedido))
				.add(Restrictions.eq("filial", filial));
		return (Pojo) criteria.uniqueResult();
	}

	/**
	 * Quotes each enum name and joins them with commas so they can be inlined in an HQL IN list.
	 * For AUTORIZADA and EM_PROCESSAMENTO it gives "'AUTORIZADA','EM_PROCESSAMENTO'".
	 */
	private String regraIn(StatusInternoNFe... status) {
		return StringUtil.join(status, ",", new Descritor<StatusInternoNFe>() {
			@Override
			public String descreve(StatusInternoNFe t) {
				return "'" + t.name() + "'";
			}
		});
	}

	/*
	 * Runs customer purchase statistics, exchange history and order-item lookups over
	 * DoctoPedidoDevolucao documents through the Hibernate session inherited from
	 * HibernateExcluidoDAO. The first, last, largest and smallest purchase lookups share one HQL body
	 * from criaHQLDadosCompra. Each appends only an ORDER BY and lets retornaDadoVenda map the first
	 * row to a DadoVenda, whose label comes from retornaDescTipoPedido. buscaDadosTotaisCompra
	 * combines a native-SQL monthly aggregate with two return totals and subtracts them from the order
	 * total. Most queries map their rows by column position, so the select order of each query must
	 * stay in step with its mapping code.
	 *
	 * Pojo is used only where getPersistentClass names the queried entity, in buscaItensLogPedido;
	 * every other query names DoctoPedidoDevolucao or other entities directly, whatever subtype this
	 * DAO is built for.
	 */

	/**
	 * Selects six columns in the fixed order that retornaDadoVenda reads by index: closing date,
	 * total, order code, order type, a service-order flag and the coupon type. Rows are limited to
	 * the person's billed documents (a null faturado counts as false) whose operation is an
	 * OperacaoSaida with consideraVendas true. There is no ORDER BY, so callers append one
	 * starting with a space.
	 */
	private String criaHQLDadosCompra() {
		StringBuilder hql = new StringBuilder();

		hql.append("Select encerramento.dataEncerramento,  \t\t\t                   ");
		hql.append("\t\tvenda.totalPedido,\t\t\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tvenda.codigoPedido,\t\t\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tvenda.tipoPedido,\t\t\t\t\t\t\t\t\t\t       ");
		// The CASE gives true when an OrdemServico row has the same id as the document, and false
		// otherwise.
		hql.append("\t\tCase When venda.id in (Select os.id from OrdemServico os       ");
		hql.append("\t\t\t\t\t\t\t   Where os.id = venda.id)\t\t           ");
		hql.append("\t\t\t Then true Else false End,\t\t\t\t\t\t\t       ");
		// The subquery gives null when no CupomFiscal shares the document id; for type 56 that
		// null leads to the generic coupon label.
		hql.append("       (SELECT c.tipoCupom FROM CupomFiscal c WHERE c.id = venda.id)  ");
		hql.append("From DoctoPedidoDevolucao venda\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tInner Join venda.operacao oper\t\t\t\t\t\t\t       ");
		hql.append("\t\tInner Join venda.pessoa pessoa\t\t\t\t\t\t\t       ");
		// The inner join on encerramento leaves out documents with no closing record.
		hql.append("\t\tInner Join venda.encerramento encerramento  \t\t\t       ");
		hql.append("Where pessoa.id = :idPessoa\t\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tAnd Coalesce(venda.faturado, false) = true   \t\t           ");
		hql.append("\t\tAnd Exists  (Select op.id from OperacaoSaida op                ");
		hql.append("\t\t\t\t\t Where Coalesce(op.consideraVendas, false) = true  ");
		hql.append("                    And oper.id = op.id)                              ");

		return hql.toString();
	}

	/**
	 * setMaxResults(1) keeps uniqueResult to at most the first row in the caller's order, so the
	 * result is that row or null when the person has no matching document. pessoa must be
	 * non-null.
	 */
	private DadoVenda retornaDadoVenda(String hql, Pessoa pessoa) {
		return (DadoVenda) this.getSessao().createQuery(hql)
				                 .setParameter("idPessoa", pessoa.getId()).setMaxResults(1)
				                 .setResultTransformer(new BasicTransformerAdapter() {
					
					private static final long serialVersionUID = 1L;

					public Object transformTuple(final Object[] tuple, final String[] aliases) {
						DadoVenda dado = new DadoVenda();

						dado.setDataCompra((Date) tuple[0]);
						// A null total becomes zero, and the double is converted directly with no
						// currency rounding applied here.
						dado.setValorCompra(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1]).doubleValue()));
						dado.setCodPed((Integer) tuple[2]);
						dado.setTipoPedido((Integer) tuple[3]);
						dado.setCompraIsOS(NullUtil.booleanNotNull((Boolean) tuple[4]));
						TipoCupom tipoCupom = (TipoCupom) tuple[5];
						// For example, type 56 with TipoCupom.NFC_E gives the label "56 - NFC-e".
						dado.setDescTipoPedido(retornaDescTipoPedido(dado.getTipoPedido(), tipoCupom));

						return dado;
					}
				}).uniqueResult();
	}

	@Override
	public DadoVenda buscaDadosPrimeiraCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Earliest order by dataPedido; for orders with equal dates the lowest id wins.
		hql += " Order by venda.dataPedido, venda.id ";

		return retornaDadoVenda(hql, pessoa);
	}

	@Override
	public DadoVenda buscaDadosUltimaCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Most recent order; for equal dates the highest id wins.
		hql += " Order by venda.dataPedido desc, venda.id desc ";

		return retornaDadoVenda(hql, pessoa);
	}

	@Override
	public DadoVenda buscaDadosMaiorCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Largest total; equal totals resolve to the highest id.
		hql += " Order by venda.totalPedido desc, venda.id desc ";

		return retornaDadoVenda(hql, pessoa);
	}

	@Override
	public DadoVenda buscaDadosMenorCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Smallest total, but id stays descending, so equal totals resolve to the highest id.
		hql += " Order by venda.totalPedido, venda.id desc ";

		return retornaDadoVenda(hql, pessoa);
	}

	/**
	 * Spans the twelve months before the current one. Run in mid-March, minDate becomes March 1 of
	 * the previous year and maxDate the last day of February. Neither bound has its time of day
	 * cleared, so both compare at the current clock time. Unlike the other totals, this query has
	 * no faturado filter.
	 */
	@Override
	public BigDecimal buscaMediaMensalCompras(Pessoa pessoa) {
		Calendar minDate = Calendar.getInstance();
		minDate.add(Calendar.MONTH, -12);
		minDate.set(Calendar.DAY_OF_MONTH, 1);

		Calendar maxDate = Calendar.getInstance();
		maxDate.add(Calendar.MONTH, -1);
		maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));

		Criteria crit = this.getSessao().createCriteria(DoctoPedidoDevolucao.class, "doc").createAlias("doc.pessoa", "pe")
				            .setProjection(Projections.sum("doc.totalPedido")).add(Restrictions.eq("pe.id", pessoa.getId()))
				            .add(Restrictions.ge("doc.dataPedido", minDate.getTime()))
				            .add(Restrictions.le("doc.dataPedido", maxDate.getTime()));

		// The sum is always divided by 12, however many months had orders, to two places with
		// HALF_UP; for example, 1000.00 gives 83.33.
		return BigDecimalUtil.currency((Double) crit.uniqueResult())
				     .divide(BigDecimalUtil.currency(Integer.valueOf(12)), 2, RoundingMode.HALF_UP);
	}

	/**
	 * Groups the person's billed order lines by item and orders them by summed quantity,
	 * descending, keeping at most qtd rows. The scalar subquery turns each grouped id back into
	 * its Item entity, so the list holds Items from most to least bought.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Item> buscaTopItensCompra(Pessoa pessoa, int qtd) {
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT (SELECT pojo FROM Item pojo WHERE pojo.id = i.id)\t");
		sql.append("\tFROM PedidoItem pi \t\t\t\t\t\t\t\t\t\t");
		sql.append("\tJOIN pi.item i\t\t\t\t\t\t\t\t\t\t\t");
		sql.append("\tJOIN pi.pedido pd\t\t\t\t\t\t\t\t\t\t");
		sql.append("\tJOIN pd.pessoa ps\t\t\t\t\t\t\t\t\t\t");
		sql.append("  WHERE ps.id = :idPessoa AND pd.faturado = true\t\t\t");
		sql.append("GROUP BY i.id ORDER BY SUM(pi.quantidade) DESC\t\t\t\t");

		Query query = this.getSessao().createQuery(sql.toString())
				            .setParameter("idPessoa", pessoa.getId())
				            .setMaxResults(qtd);

		return query.list();
	}

	/**
	 * Builds "<code> - <text>" for codes 65, 51, 55 and 56, and returns an empty string for any
	 * other code. tipoPedido must be non-null, because the switch unboxes it.
	 */
	private String retornaDescTipoPedido(final Integer tipoPedido, final TipoCupom tipoCupom) {
		String descTipo = "";
		switch (tipoPedido) {
			case 65:
				descTipo = tipoPedido + " - Ordem de servi\u00e7o";
				break;
			case 51:
				descTipo = tipoPedido + " - NF de sa\u00edda";
				break;
			case 55:
				descTipo = tipoPedido + " - PDV";
				break;
			case 56:
				String desc = "";
				// CF_E gives " - CF-e", NFC_E gives " - NFC-e", and any other or null coupon type
				// gives " - CUPOM".
				if (tipoCupom != null) {
					if (TipoCupom.CF_E.equals(tipoCupom)) {
						desc = " - CF-e";
					} else if (TipoCupom.NFC_E.equals(tipoCupom)) {
						desc = " - NFC-e";
					} else {
						desc = " - CUPOM";
					}
				} else {
					desc = " - CUPOM";
				}
				descTipo = tipoPedido.toString() + desc;
				break;
		}
		return descTipo;
	}
	
	/**
	 * Nets returns out of the order total. For example, orders of 1000.00, billed entry notes of
	 * 150.00 and stock returns of 50.00 give totalDevolucoes 200.00 and totalPedidos 800.00. Every
	 * other figure from preencheTotalCompra is kept as is.
	 */
	@Override
	public TotalVenda buscaDadosTotaisCompra(Pessoa pessoa) {
		TotalVenda totalVenda = preencheTotalCompra(pessoa);
		BigDecimal devolucao = buscaTotalDevolucao(pessoa);
		Double pedidoDevolucao = buscaTotalDevolucaoEstoque(pessoa);
		
		// A null, zero or negative stock-return amount is skipped, so only a positive amount adds
		// to the returns.
		if(NullUtil.doubleNotNull(pedidoDevolucao) > 0){
			BigDecimal totalDevolucaoEstoque = BigDecimalUtil.currency(BigDecimal.valueOf(pedidoDevolucao));
			devolucao = devolucao.add(totalDevolucaoEstoque);
		}

		BigDecimal totalPedidos = BigDecimalUtil.ZERO;
		totalPedidos = totalPedidos.add(totalVenda.getTotalPedidos()).subtract(devolucao);

		totalVenda.setTotalDevolucoes(devolucao);
		totalVenda.setTotalPedidos(totalPedidos);
		return totalVenda;
	}
	
	/**
	 * Sums valorTotalNota over the person's billed DocumentoProprioEntrada documents. The person
	 * is bound as an entity rather than as an id, and the sum passes through
	 * BigDecimalUtil.currency.
	 */
	private BigDecimal buscaTotalDevolucao(Pessoa pessoa) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select Sum(totalNF.valorTotalNota)                ")
		    .append(" From DocumentoProprioEntrada doc                  ")
		    .append(" Inner Join doc.valorNF valorNF                    ")
		    .append(" Inner Join valorNF.totalNF totalNF                ")
		    .append(" Where doc.pessoa = :param_ps                      ")
		    .append(" And Coalesce(doc.faturado,  false) = true         ");
		
		Query query = this.getSessao().createQuery(hql.toString());
		query.setParameter("param_ps", pessoa);
		
		BigDecimal devolucao = BigDecimalUtil.currency((BigDecimal) query.uniqueResult());
		
		return devolucao;
	}

	/**
	 * The inner query groups billed, non-cancelled documents by month number only, so the same
	 * month in different years falls into one group. The outer query adds up the groups.
	 * valor_medio_compras is the total divided by the number of month groups. For example, January
	 * orders of 100 and 300 plus a February order of 200 give quantity 3, total 600, average 300,
	 * and a per-month figure of 200 + 200 = 400.
	 */
	private TotalVenda preencheTotalCompra(Pessoa pessoa) {
		StringBuilder sql = new StringBuilder();

		sql.append(" Select sum(vendas.qtde_pedidos)   as qtde_ped,                                        ")
				.append("        sum(vendas.total_pedidos)  as total_compras,                                   ")
				.append("        (sum(vendas.total_pedidos)/count(vendas.qtde_pedidos)) as valor_medio_compras, ")
				.append("        sum(vendas.media_total)    as valor_medio_por_mes                              ")
				.append(" From (Select extract('Month' From doc.datapedido) as mes,                             ")
				.append("              count(doc.id)        as qtde_pedidos,                                    ")
				.append("\t\t\t   sum(doc.totalpedido) as total_pedidos,                                   ")
				.append("              avg(doc.totalpedido) as media_total                                      ")
				.append("       From DoctoPedidoDevolucao doc                                                   ")
				.append("       Where doc.pessoa_id = :id_pessoa                                                ")
				.append("       And   Coalesce(doc.faturado, false) = true                                      ")
				// cancelled fiscal coupons are left out
				.append("       And Not Exists (Select cf.id                                                    ")
				.append("                       From CupomFiscal cf                                             ")
				.append("                       Inner Join DoctoPedidoDevolucao dc on dc.id = cf.id             ")
				.append("                       Where Coalesce(cf.cancelado, false) = true                      ")
				.append("                       And dc.pessoa_id = :id_pessoa                                   ")
				.append("                       And cf.id = doc.id)                                             ")
				.append("       Group by extract('Month' From doc.datapedido)                                   ")
				.append("       Order by 1) vendas                                                              ");

		// A native query, so the column names must match the physical table and column names, not
		// the entity properties.
		Query query = this.getSessao().createSQLQuery(sql.toString());
		query.setParameter("id_pessoa", pessoa.getId());

		// The aggregate yields one row, so uniqueResult returns a TotalVenda even when nothing
		// matches. Null sums in columns 1 to 3 then become zero.
		return (TotalVenda) query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			public Object transformTuple(final Object[] tuple, final String[] aliases) {
				TotalVenda dado = new TotalVenda();
				// The casts fix the column types this mapping expects: BigDecimal for the summed
				// counts and Double for the money columns.
				dado.setQuantidadePedidos(BigDecimalUtil.quantity((BigDecimal) tuple[0]).intValue());
				dado.setTotalPedidos(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[1])));
				dado.setValorMedioDeCompra(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[2])));
				dado.setValorMedioDeCompraPorMes(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[3])));

				return dado;
			}
		}).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<LogDavPedidoItemAuxiliar> buscaItensLogPedido(final Pojo pojo) {

		StringBuilder hql = new StringBuilder();

		hql.append("SELECT pedI.id               as pedidoItem ,       ");
		hql.append("       pedI.sequencia        as sequencia  ,       ");
		hql.append("       pedI.dataHoraInclusao as dataHora   ,       ");
		hql.append("       pedI.item             as item       ,       ");
		hql.append("       pedI.quantidade       as quantidade ,       ");
		hql.append("       pedI.unidade          as unidade    ,       ");
		hql.append("       pedI.preco            as vlrUnitario,       ");
		hql.append("       pedI.descontoSobreTotalItem as vlrDesconto, ");
		hql.append("       pedI.totalItem        as totalLiquido,      ");
		hql.append("       pedI.descontoPerc\t  as descontoPerc       ");
		// Takes the entity name from the persistent class, so a subclass DAO queries its own
		// mapped type.
		hql.append("  FROM ").append(this.getPersistentClass().getCanonicalName()).append(" pojo ");

		hql.append("  JOIN pojo.itens pedI                            ");
		hql.append(" WHERE pojo.id = :pedido_id                       ");

		Query query = this.getSessao().createQuery(hql.toString()).setParameter("pedido_id", pojo.getId())
				            .setResultTransformer(new AliasToBeanResultTransformer(LogDavPedidoItemAuxiliar.class));

		return query.list();
	}

	@Override
	public Boolean existeItensGravadosDAV(final Long idDAV) {

		StringBuilder hql = new StringBuilder();

		hql.append(" Select count(pedi.id) From PedidoItem pedi ");
		hql.append(" Where pedi.pedido.id = :paramId  ");

		// FlushMode.MANUAL stops this count from flushing the session first, so items that have
		// not yet been written are not counted.
		Query query = this.getSessao().createQuery(hql.toString()).setParameter("paramId", idDAV)
				            .setFlushMode(FlushMode.MANUAL);

		// Returns true for one or more stored items for the order id, and false for none.
		if (NullUtil.longNotNull((Long) query.uniqueResult()) > 0L) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DadosTrocaPessoa> buscaDadosTroca(Pessoa pessoa) {
		StringBuilder sql = new StringBuilder();
		sql.append(" Select doc.id             as ID,                     ")
		    .append("       doc.filial_id       as FILIAL_ID,              ")
		    .append("       doc.datapedido      as DATA,                   ")
		    .append("\t\tdoc.codigopedido    as N_PEDIDO,               ")
		    .append("\t\tdoc.tipopedido      as TP,                     ")
		    .append("\t\tdoc.totalpedido     as TOTAL_PEDIDO,           ")
		    .append("\t\torigem.id           as ID_PED_ORIGEM,          ")
		    .append("\t\torigem.filial_id    as FILIAL_PED_ORIGEM,      ")
		    .append("\t\torigem.codigopedido as N_PED_ORIGEM,           ")
		    .append("\t\torigem.tipopedido   as TP_PED_ORIGEM,          ")
		    .append("\t\tformaPagPed.valor   as VALOR,                  ")
		    .append("\t\tformaPagPed.valorbruto AS VALOR_BRUTO,         ")
		    .append("\t\tecf.coo                AS COO_ECF_ORIGEM,      ")
		    .append("\t\tecf.numerodav          AS NUM_DAV_ORIGEM,      ")
		    .append("\t\tecf.numeroprevenda     AS NUM_PREVENDA_ORIGEM  ")
		    .append(" From PagamentoPedidoTroca troca                      ")
		    .append(" Inner Join FormaPagamentoPedido formaPagPed on formaPagPed.id = troca.id                      ")
		    .append(" Inner Join Encerramento encerra             on encerra.id = formaPagPed.encerramentopedido_id ")
		    .append(" Inner Join DoctoPedidoDevolucao doc         on doc.encerramento_id = encerra.id               ")
		    .append(" Left  Join CupomFiscal ecf                  on ecf.id = doc.id                                ")
		    .append(" Inner Join DoctoPedidoDevolucao origem      on origem.id = troca.pedidotroca_id               ")
		    .append(" Inner join pessoa ps                        on ps.id = doc.pessoa_id                          ")
		    .append(" Where ps.id = :param                                                                          ")
		    .append(" Order by origem.datapedido desc                \t\t\t\t\t\t\t\t\t\t\t\t");

		Query query = this.getSessao().createSQLQuery(sql.toString()).setParameter("param",pessoa.getId());
		// Rows are read by index in the select order; the id columns are cast to BigInteger, as
		// the native query returns them.
		List<Object[]> dados = query.list();
		List<DadosTrocaPessoa> dadosTroca = new ArrayList<DadosTrocaPessoa>();

		// With no rows, the method returns an empty list and never null.
		if(dados != null && dados.size()>0){
		   for (Object[] infoTroca : dados) {
		      DadosTrocaPessoa troca = new DadosTrocaPessoa();
		      troca.setId(NullUtil.longNotNull(((BigInteger)infoTroca[0]).longValue()));
		      troca.setFilialId(NullUtil.longNotNull(((BigInteger)infoTroca[1]).longValue()));
		      troca.setDataPedido((Date) infoTroca[2]);
		      troca.setCodigoPedido(NullUtil.integerNotNull((Integer)infoTroca[3]));
		      troca.setTipoPedido(NullUtil.integerNotNull((Integer)infoTroca[4]));
		      troca.setTotalPedido(BigDecimalUtil.currency((Double)infoTroca[5]));
		      troca.setIdPedidoOrigem(NullUtil.longNotNull(((BigInteger)infoTroca[6]).longValue()));
		      troca.setFilialIdPedidoOrigem(NullUtil.longNotNull(((BigInteger)infoTroca[7]).longValue()));
		      troca.setCodigoPedidoOrigem(NullUtil.integerNotNull((Integer)infoTroca[8]));
		      troca.setTipoPedidoOrigem(NullUtil.integerNotNull((Integer)infoTroca[9]));
		      troca.setValorTroca(BigDecimalUtil.currency((Double)infoTroca[10]));
		      troca.setCoo(NullUtil.integerNotNull((Integer)infoTroca[12]));
		      // The numeric DAV and pre-sale numbers are stored as strings through stringNotNull.
		      troca.setNumeroDAV(NullUtil.stringNotNull((Integer)infoTroca[13]));
		      troca.setNumeroPreVenda(NullUtil.stringNotNull((Integer)infoTroca[14]));
		      dadosTroca.add(troca);
		   }
		   return dadosTroca;
		}
		return dadosTroca;
	}

	@Override
	public List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente, Date dataInicio, Date dataFim) {
		StringBuilder sql = new StringBuilder();

		sql.append(" SELECT doc                                                ");
		sql.append(" FROM DoctoPedidoDevolucao doc                             ");
		sql.append(" \t\tINNER JOIN doc.itens pedIt\t\t   \t\t            ");
		sql.append(" \t\tINNER JOIN doc.pessoa pes\t\t  \t  \t            ");
		sql.append("       INNER JOIN doc.filial fil                           ");
		sql.append(" \t\tINNER JOIN pedIt.item it                            ");
		sql.append(" WHERE it.id = :itemId                                     ");
		sql.append(" AND   fil.id = :filId                                     ");
		// excluido must be explicitly false; a null value is treated as excluded.
		sql.append(" AND   (doc.excluido = false AND doc.excluido is not null) ");
		sql.append(" AND   doc.dataPedido between :dtIni And :dtFim            ");
		
		// With a cliente that has an id, results are narrowed to that person; otherwise they cover
		// all customers.
		if(cliente != null && cliente.getId() != null){
		sql.append(" AND   pes.id = "+cliente.getId()+"                                     ");
		}
		sql.append(" ORDER BY doc.dataPedido DESC ");

		return this.getSessao().createQuery(sql.toString())
				.setParameter("itemId", item.getId())
				.setParameter("filId", filial.getId())
				.setParameter("dtIni", dataInicio)
				.setParameter("dtFim", dataFim)
				.list();
	}

	/*
	 * Reads return-order documents (DoctoPedidoDevolucao) for sales reports. buscaDadosVendasPorPessoa
	 * runs one HQL query joining a person's orders to their items, payment forms and fiscal documents,
	 * then folds the flat rows into one DadoVendaPessoa per order code, each with its item list.
	 * buscaDadosFormaPagamentoVenda loads the payment forms of an encerramento, whose id the first
	 * method stores on each order. buscaDadosConsultaFaturamentoProdutoFilial builds native SQL from
	 * an optional filter, groups invoiced item rows by product and lets helper methods fill price and
	 * grade data. All queries run on the session that HibernateExcluidoDAO supplies.
	 */


	@Override
	public Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa pessoa) {

		// This empty list is only a default, since the assignment after the query always replaces
		// it.
		List<Object[]> retornoQuery = new ArrayList<Object[]>();
		StringBuilder sql = new StringBuilder();

		// Tuple positions used below: 0 filial code, 1 closing date or else order date, 2 order
		// code, 3 type, 4 total, 5 encerramento id, 6 observation, 7 to 15 item fields, 16
		// faturado, 17 cancelado, 18 devolvido, 19 order id, 20 filial id, 21 to 24 coupon data,
		// 25 has payment forms, 26 to 29 exit document, 30 returned total, 31 returned order code,
		// 32 CFe flag. Adding or reordering a column shifts every index read in the loop.
		sql.append("SELECT f.codigoFilial, COALESCE(en.dataEncerramento, d.dataPedido), d.codigoPedido,				");
		sql.append("	d.tipoPedido, d.totalPedido, en.id, ob.observacao, it.codigo, it.descricao, un.unidade, 	");
		sql.append("	CASE COALESCE(it.usaGrade, false) WHEN true THEN gra.descricao ELSE '' END,					");
		sql.append("	pedIt.quantidade, pedIt.preco, pedIt.descontoValor, pedIt.totalItem,						");
		sql.append(" 	CASE COALESCE(it.usaSerial, false) WHEN true THEN ser.serial ELSE '' END,					");
		sql.append("	COALESCE(d.faturado, false),																");
		sql.append("	(SELECT COALESCE(c.cancelado, false) FROM CupomFiscal c WHERE c.id = d.id),					");
		// The devolvido flag is true only when a complement item links an item of a faturado own
		// entry document back to an item of an exit document that belongs to this order.
		sql.append("	(SELECT CASE WHEN MAX(comp.id) is null THEN false ELSE true END 							");
		sql.append(" 	 FROM ComplementoItemNota comp																");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id 												");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped							");
		sql.append(" 						 		WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 		");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id 													");
		sql.append("			 	  		 FROM DocumentoProprioEntrada docProprio								");
		sql.append("			      		 WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.id,																						");
		sql.append("	f.id,																						");
		sql.append("	(SELECT c.coo FROM CupomFiscal c WHERE c.id = d.id),										");
		sql.append("	(SELECT c.numeroDAV FROM CupomFiscal c WHERE c.id = d.id),									");
		sql.append("	(SELECT c.numeroPreVenda FROM CupomFiscal c WHERE c.id = d.id),								");
		sql.append("	(SELECT c.impressora.id FROM CupomFiscal c WHERE c.id = d.id),								");
		// This is true when the left join to the encerramento's payment forms found at least one
		// row.
		sql.append("	CASE WHEN for.id is null THEN false ELSE true END,											");
		// The next four subqueries each take MAX separately over the order's non-cancelled exit
		// documents. When an order has several such documents, the id, date, number and total can
		// come from different documents.
		sql.append("	(SELECT MAX(doc.id) FROM DocumentoSaida doc													");
		sql.append("			INNER JOIN doc.pedidos ped 															");
		sql.append("			WHERE ped.id = d.id AND doc.cancelada = false),										");
		sql.append("	(SELECT MAX(doc.dataSaida) FROM DocumentoSaida doc											");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			WHERE ped.id = d.id AND doc.cancelada = false),										");
		sql.append("	(SELECT MAX(doc.numero) FROM DocumentoSaida doc												");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			WHERE ped.id = d.id AND doc.cancelada = false),										");
		sql.append("	(SELECT MAX(tnf.valorTotalNota) FROM DocumentoSaida doc										");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			INNER JOIN doc.valorNF vnf															");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append(" 		WHERE ped.id = d.id AND doc.cancelada = false),										");
		// This subquery uses the same return link as the devolvido flag, but yields the highest
		// note total. The loop reads it only when devolvido is true.
		sql.append("	(SELECT MAX(tnf.valorTotalNota) FROM ComplementoItemNota comp								");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("			INNER JOIN docFiscal.valorNF vnf													");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id 												");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped							");
		sql.append(" 						 		WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 		");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id 													");
		sql.append("			 	  		 FROM DocumentoProprioEntrada docProprio								");
		sql.append("			      		 WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.codPedidoDevolvido,																		");
		sql.append("	(SELECT CASE WHEN COUNT(c.id) > 0 THEN true ELSE false END FROM CupomFiscalEletronico c WHERE c.id = d.id)  ");
		sql.append("FROM DoctoPedidoDevolucao d																		");
		sql.append(" 		INNER JOIN d.pessoa p																	");
		sql.append(" 		INNER JOIN d.filial f																	");
		sql.append(" 		INNER JOIN d.operacao op																");
		sql.append(" 		LEFT JOIN d.observacao ob																");
		sql.append(" 		LEFT JOIN d.encerramento en																");
		sql.append(" 		LEFT JOIN en.formasPagamento for														");
		sql.append(" 		INNER JOIN d.itens pedIt																");
		sql.append(" 		INNER JOIN pedIt.item it																");
		sql.append(" 		INNER JOIN pedIt.unidade un																");
		sql.append(" 		LEFT JOIN pedIt.grade gra																");
		sql.append(" 		LEFT JOIN pedIt.seriaisPedido ser														");
		sql.append("WHERE p.id = :idPessoa																			");
		// Only orders whose operation is an OperacaoSaida flagged consideraVendas are kept.
		sql.append("AND op.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true)			");
		// A null excluido counts as not deleted.
		sql.append("AND (d.excluido is null or d.excluido = false)												  	");
		sql.append("ORDER BY COALESCE(en.dataEncerramento, d.dataPedido) desc, d.codigoPedido asc					");

		retornoQuery = this.getSessao().createQuery(sql.toString()).setParameter("idPessoa", pessoa.getId()).list();

		// Rows are grouped by order code. Because a HashMap loses the query's ORDER BY, the result
		// is sorted again before it is returned.
		Map<Integer, DadoVendaPessoa> mapRetorno = new HashMap<Integer, DadoVendaPessoa>();

		for (Object[] tuple: NullUtil.listNotNull(retornoQuery)) {

			Integer codigoPedido = NullUtil.integerNotNull((Integer) tuple[2]);
			DadoVendaPessoa dado = mapRetorno.get(codigoPedido);

			// Header fields are taken only from the first row seen for each order code. Later rows
			// for the same code only add items.
			if (dado == null) {

				dado = new DadoVendaPessoa();
				dado.setFilial(NullUtil.stringNotNull(tuple[0]));
				dado.setDataPedido((Date) tuple[1]);
				dado.setNumeroPedido(NullUtil.stringNotNull(codigoPedido));
				dado.setTipoPedidoDB(NullUtil.integerNotNull((Integer) tuple[3]));
				dado.setFaturado(NullUtil.booleanNotNull((Boolean) tuple[16]));
				dado.setCancelado(NullUtil.booleanNotNull((Boolean) tuple[17]));
				dado.setDevolvido(NullUtil.booleanNotNull((Boolean) tuple[18]));
				dado.setValorPedido(NullUtil.doubleNotNull((Double) tuple[4]));
				dado.setIdEncerramento(NullUtil.longNotNull((Long) tuple[5]));
				dado.setPossuiFormas(NullUtil.booleanNotNull((Boolean) tuple[25]));
				// For example, codPedidoDevolvido 120 gives "PEDIDO DE DEVOLUÇÃO REFERENTE AO
				// PEDIDO Nº 120 ". When the code is 0 or null, the stored observation text is used
				// instead.
				dado.setObservacao(NullUtil.integerNotNull((Integer) tuple[31]) > 0 ? "PEDIDO DE DEVOLUÇÃO REFERENTE AO PEDIDO Nº " + ((Integer) tuple[31]).toString() + " " : new StringBuilder().append(NullUtil.stringNotNull(tuple[6])).toString());
				// The returned note total counts only when the devolvido flag was set. Otherwise
				// it is 0.0.
				dado.setTotalDevolvido(dado.getDevolvido() ? NullUtil.bigDecimalNotNull((BigDecimal) tuple[30]).doubleValue() : 0.0);
				dado.setItens(new ArrayList<DadoItemVendaPessoa>());
				dado.setIdPedido(NullUtil.longNotNull((Long) tuple[19]));
				dado.setIdFilial(NullUtil.longNotNull((Long) tuple[20]));
				dado.setIdImpressora(NullUtil.longNotNull((Long) tuple[24]));
				dado.setCoo(NullUtil.integerNotNull((Integer) tuple[21]));
				dado.setNumeroDAV(NullUtil.stringNotNull(tuple[22]));
				dado.setNumeroPreVenda(NullUtil.stringNotNull(tuple[23]));
				dado.setIdNota(NullUtil.longNotNull((Long) tuple[26]));
				dado.setDataNota((Date) tuple[27]);
				dado.setNumeroNota(NullUtil.stringNotNull(tuple[28]));
				dado.setValorNota(NullUtil.bigDecimalNotNull((BigDecimal) tuple[29]).doubleValue());
				dado.setCodPedidoDevolvido(NullUtil.integerNotNull((Integer) tuple[31]));
				dado.setCfe(NullUtil.booleanNotNull((Boolean) tuple[32]));

				mapRetorno.put(codigoPedido, dado);

			}

			// Every row, including rows repeated by the payment form and serial joins, adds one
			// DadoItemVendaPessoa to its order.
			DadoItemVendaPessoa itemVenda = new DadoItemVendaPessoa();
			itemVenda.setCodigo(NullUtil.stringNotNull(tuple[7]));
			itemVenda.setDescricao(NullUtil.stringNotNull(tuple[8]));
			itemVenda.setUnidade(NullUtil.stringNotNull(tuple[9]));
			itemVenda.setGrade(NullUtil.stringNotNull(tuple[10]));
			itemVenda.setQuantidade(NullUtil.doubleNotNull((Double) tuple[11]));
			itemVenda.setValorUnitario(NullUtil.doubleNotNull((Double) tuple[12]));
			itemVenda.setDesconto(NullUtil.doubleNotNull((Double) tuple[13]));
			itemVenda.setTotalItem(NullUtil.doubleNotNull((Double) tuple[14]));
			itemVenda.setSerie(NullUtil.stringNotNull(tuple[15]));
			dado.getItens().add(itemVenda);

		}

		// The grouped orders are sorted by DadoVendaPessoa's natural ordering, reversed. The order
		// of the query does not affect the result.
		return Ordering.natural().reverse().sortedCopy(mapRetorno.values());

	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long idEncerramento) {

		// This matches FormaPagamentoPedido rows whose encerramento.id equals the argument, for
		// example the idEncerramento stored by buscaDadosVendasPorPessoa.
		return this.getSessao().createCriteria(FormaPagamentoPedido.class, "forma").add(new AtsCriterionFactory().igual("encerramento.id", idEncerramento).criterio()).list();

	}

	@SuppressWarnings("unchecked")
	@Override
    public Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filtro) {

    	StringBuilder sqlBuilder = new StringBuilder();
    	StringBuilder sqlFiltro = new StringBuilder();

    	// This is native SQL, so table and column names are used, not entity paths. The loop reads
    	// the product id at 0, code at 1, description at 2, uses-grade at 7 and grade id at 8. The
    	// two helper calls must keep those positions fixed.
    	sqlBuilder.append(" SELECT it.id,			 	 										    ");
    	sqlBuilder.append("       it.codigo,													    ");
    	sqlBuilder.append("       it.descricao,													    ");
    	// retornaSqlTipoPreco appends the price column or columns according to the filter.
    	retornaSqlTipoPreco(sqlBuilder, filtro);
    	sqlBuilder.append("       g.descricao,													    ");
    	sqlBuilder.append("       pedIt.quantidadeConvertida,									    ");
    	sqlBuilder.append("       f.codigoFilial,												    ");
    	// subQueryProdutoUsaGrade appends the column that the loop reads as uses-grade.
    	subQueryProdutoUsaGrade(sqlBuilder);
    	sqlBuilder.append("       pedIt.grade_id												    ");
    	sqlBuilder.append(" FROM PedidoItem pedIt		  									    ");
    	sqlBuilder.append("		INNER JOIN Item it on it.id = pedIt.item_id				        ");
    	sqlBuilder.append("		INNER JOIN RelacionamentoGrade g on g.id = pedIt.grade_id	    ");
    	sqlBuilder.append("		INNER JOIN DoctoPedidoDevolucao doc on doc.id = pedIt.pedido_id ");
    	sqlBuilder.append("		INNER JOIN Filial f on f.id = doc.filial_id						");
    	sqlBuilder.append("		INNER JOIN OperacaoSaida op on op.id = doc.operacao_id			");

    	// With a null filter, no filter clauses are built and only the fixed conditions below
    	// apply.
    	if (filtro != null) {
    		if (!NullUtil.isEmpty(filtro.getFiliais())) {

    			StringBuilder filtroFiliais = new StringBuilder();
    			// For filiais with ids 3 and 7, this builds " f.id = 3 Or f.id = 7 Or" before the
    			// trailing operator is cut off and the whole is wrapped in parentheses.
    			for(Filial fil : filtro.getFiliais()) {
    				filtroFiliais.append(" f.id = ").append( fil.getId()).append(" Or");
    			}
    			// drops the trailing " Or"
    			if(!NullUtil.isEmpty(filtroFiliais.toString())) {
    				sqlFiltro.append(" And (").append( StringUtil.limitaTamanho( filtroFiliais.toString() , filtroFiliais.length() -2  ) ).append(") ");
    			}
    		}

    		if (filtro.getProduto() != null) {
    			sqlFiltro.append(" And it.id = ").append(filtro.getProduto().getId());
    		}
    		if (filtro.getPeriodo() != null) {
    			// The names :dtIni and :dtFim must match the parameters bound after the query is
    			// created.
    			sqlFiltro.append(" And doc.dataPedido Between :dtIni And :dtFim ");
    		}
    		if (filtro.getGrupo() != null) {
    			sqlFiltro.append(" And it.grupo_id = ").append(filtro.getGrupo().getId());
    		}
    		if (filtro.getSubGrupo() != null) {
    			sqlFiltro.append(" And it.subgrupo_id = ").append(filtro.getSubGrupo().getId());
    		}
    		if (filtro.getFornecedor() != null) {
    			sqlFiltro.append(" And it.fornecedorprincipal_id = ").append(filtro.getFornecedor().getId());
    		}
    	}

    	sqlBuilder.append(" WHERE 1 = 1 ");
    	if (!NullUtil.isEmpty(sqlFiltro.toString())) {
    		sqlBuilder.append(sqlFiltro.toString());
    	}
    	// These fixed conditions keep only faturado documents of the listed tipoPedido codes whose
    	// operation counts as sales. The rows come out ordered by item code.
    	sqlBuilder.append(" AND Coalesce(doc.faturado, false) = true 		  ")
    	.append(" AND (doc.tipoPedido = 55 OR doc.tipoPedido = 51 OR doc.tipoPedido = 56 OR doc.tipoPedido = 65 OR doc.tipoPedido = 66) ")
    	.append(" AND Coalesce(op.consideraVendas, false) = true   ")
    	.append(" ORDER BY it.codigo								");

    	Query query = this.getSessao().createSQLQuery(sqlBuilder.toString());
    	// the period parameters only exist in the query when a period was given
    	if (filtro != null && filtro.getPeriodo() != null) {
    		query.setParameter("dtIni", filtro.getPeriodo().getDataInicio()).setParameter("dtFim", filtro.getPeriodo().getDataFinal());
    	}

    	List<Object[]> retornoQuery =  NullUtil.listNotNull(query.list());
    	// The LinkedHashMap keeps the ORDER BY it.codigo order of each product's first row.
    	Map<BigInteger, FaturamentoProdutoFilialAux> mapRetorno = new LinkedHashMap<BigInteger, FaturamentoProdutoFilialAux>();
    	Set<Long> gradesUtilizadas = new HashSet<Long>();

    	for (Object[] obj : retornoQuery) {

    		// Native queries return bigint ids as BigInteger, so the product id is used as the map
    		// key in that type.
    		final BigInteger produtoId     = getBigInteger(obj, 0);
    		final boolean    isUsaGrade    = getBoolean(obj, 7);
    		final Long       gradeId       = getBigInteger(obj, 8).longValue();
    		FaturamentoProdutoFilialAux aux = mapRetorno.get(produtoId);

    		if (aux == null) {
    			aux = criaFaturamentoProdutoFilialAux();
    			aux.setIdProduto(produtoId.longValue());
    			aux.setCodigo(getString(obj, 1));
    			aux.setDescricao(getString(obj, 2));
    			aux.setUsaGrade(isUsaGrade);
    		}

    		// preencheDadosGrade adds this row's grade data to the product's aggregate, so a
    		// product with several grades or filiais builds up across rows.
    		preencheDadosGrade(aux, obj, filtro);
    		// Grade ids are collected in a set, so each one is looked up once when the
    		// descriptions are filled in afterwards.
    		gradesUtilizadas.add(gradeId);
    		mapRetorno.put(produtoId, aux);

    	}

    	// Descriptions are only looked up when at least one row was returned.
    	if (!NullUtil.isEmpty(gradesUtilizadas) && NullUtil.setNotNull(gradesUtilizadas).size() > 0) {
    		preencheDescricaoGrade(mapRetorno.values(), gradesUtilizadas);
    	}

    	return NullUtil.collectionNotNull(mapRetorno.values());

    }

	/*
	 * Hibernate data access for order-return documents and the stock transfers, invoices and
	 * receivables linked to them. Public methods run HQL on the current session, binding values as
	 * named parameters except for the movement-id list, which is spliced into the query text. Private
	 * helpers build SQL fragments and criteria that expect aliases defined by an enclosing query.
	 * Other helpers fold positional result rows (Object[]) into per-product, per-grade aggregates,
	 * reading each column through typed getters that replace nulls with defaults. Grades are
	 * accumulated in a map keyed by grade id, so repeated rows for one grade merge instead of
	 * duplicating.
	 *
	 * Generic over the concrete document type and keyed by Long ids; persistence basics come from
	 * HibernateExcluidoDAO, and every query here goes through its getSessao().
	 */

    /**
     * Merges one result row into the grade list of aux; the row layout read here is 3 = unit
     * value, 4 = grade description, 5 = stock, 6 = branch code, 8 = grade id. Does nothing when
     * aux is null; no price type in filtro is taken as VENDA.
     */
    private void preencheDadosGrade(FaturamentoProdutoFilialAux aux, Object[] obj, FaturamentoProdutoFilialFilter filtro) {
        // no price type reads as VENDA, as retornaSqlTipoPreco selects the rated item total for it
        TipoPrecoFaturamentoProdutoFilial tipo = filtro.getTipoPreco() == null ? TipoPrecoFaturamentoProdutoFilial.VENDA : filtro.getTipoPreco();
        
        // The grade id comes back as BigInteger, as native SQL count/id columns often do, and is
        // narrowed to Long to match the map keys.
        Long gradeId = getBigInteger(obj, 8).longValue();

        FaturamentoProdutoFilialGradeAux gradeItem = null;
        Map<String, Double> mapaQtdeVendidaPorFilial = null;
        
        if (aux != null) {
            // Rebuilding the map from the current grades lets a row for an already-seen grade
            // update that entry instead of adding a second one.
            Map<Long, FaturamentoProdutoFilialGradeAux> mapaPorGrade = PersistentUtil.mapeiaPorId(aux.getGrades());
            gradeItem = mapaPorGrade.get(gradeId);
            
            String codigoFilial = getString(obj, 6);
            Double estoque = getDouble(obj, 5);
            Double valorUnitario = getDouble(obj, 3);

            // First row for this grade: start a fresh aggregate with an empty per-branch stock map
            // and the row's description.
            if (gradeItem == null) {
                gradeItem = criaFaturamentoProdutoFilialGradeAux();
                gradeItem.setId(gradeId);
                gradeItem.setDescricao(getString(obj, 4));

                // VENDA keeps the row value as a total (the SQL supplies the rated item total),
                // while PRODUTO and CUSTO supply a unit price that is turned into a total; e.g.
                // CUSTO price 2.5 with stock 4 gives 10.0 and the map {branch: 4.0}.
                switch (tipo) {
                    case VENDA:
                        mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                        mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        break;
                    case PRODUTO:
                    case CUSTO:
                        // Preco de produto/custo e unitario: multiplica pela quantidade em estoque
                        valorUnitario = valorUnitario * estoque;
                        {
                            mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                            mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        }
                        break;
                }
            } else {
                // Grade already seen: add this row's value and stock onto the stored ones. Example
                // for CUSTO: stored value 10.0 and stock 4.0 for branch F1, new row price 2.5,
                // stock 2.0 at F1 gives 2.5 × 2 + 10 = 15.0 and F1 → 6.0.
                switch (tipo) {
                    case VENDA:
                        valorUnitario = valorUnitario + NullUtil.doubleNotNull(gradeItem.getValorUnitario());
                        {
                            mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                            // Stock is summed per branch code, so rows for different branches stay
                            // separate entries while rows for the same branch add up.
                            estoque += NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
                            mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        }
                        break;
                    case PRODUTO:
                    case CUSTO:
                        valorUnitario = valorUnitario * estoque;
                        valorUnitario += NullUtil.doubleNotNull(gradeItem.getValorUnitario());
                        {
                            mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                            estoque += NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
                            mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        }
                        break;
                }
            }

            gradeItem.setValorUnitario(valorUnitario);
            gradeItem.setValorEstoqueFilial(mapaQtdeVendidaPorFilial);
            mapaPorGrade.put(gradeId, gradeItem);
            // The map values replace the grade list, so each grade id appears once in aux.
            aux.setGrades(NullUtil.collectionNotNull(mapaPorGrade.values()));
        }
    }

    /**
     * Every new grade aggregate gets its own empty stock map, so the put calls in
     * preencheDadosGrade never hit a null map.
     */
    private FaturamentoProdutoFilialGradeAux criaFaturamentoProdutoFilialGradeAux() {
        FaturamentoProdutoFilialGradeAux grade = new FaturamentoProdutoFilialGradeAux();
        grade.setValorEstoqueFilial(criaMapEstoqueFilial());
        return grade;
    }
        
    /**
     * Starts a product aggregate with an empty, mutable grade list for preencheDadosGrade to fill.
     */
    private FaturamentoProdutoFilialAux criaFaturamentoProdutoFilialAux() {
        FaturamentoProdutoFilialAux aux = new FaturamentoProdutoFilialAux();
        aux.setGrades(new ArrayList<FaturamentoProdutoFilialGradeAux>());
        return aux;
    }

    private Map<String, Double> criaMapEstoqueFilial() {
        return new HashMap<String, Double>();
    }
    
    /**
     * The typed getters cast the column at indice and turn null (including a null row) into the
     * NullUtil default; the cast fails with ClassCastException if the column holds another type,
     * and indice must be inside the row.
     */
    private Double getDouble(Object[] obj, int indice) {
        Double valor = (Double) getValor(Double.class, obj, indice);
        return NullUtil.doubleNotNull(valor);
    }

    private String getString(Object[] obj, int indice) {
        String valor = (String) getValor(String.class, obj, indice);
        return NullUtil.stringNotNull(valor);
    }

    private BigInteger getBigInteger(Object[] obj, int indice) {
        BigInteger valor = (BigInteger) getValor(BigInteger.class, obj, indice);
        return NullUtil.bigIntegerNotNull(valor);
    }

    private Boolean getBoolean(Object[] obj, int indice) {
        Boolean valor = (Boolean) getValor(Boolean.class, obj, indice);
        return NullUtil.booleanNotNull(valor);
    }

    /**
     * Returns null for a null row, otherwise the raw column value; the cast to T is unchecked, so
     * a type mismatch surfaces only at the caller's cast.
     */
    private <T> T getValor(Class t, Object[] obj, int indice) {
        return notNull(obj) ? (T) obj[indice] : null;
    }

    private boolean notNull(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites the description of every grade in values with the one loaded for its id in a
     * single query; grades whose id was not found get the NullUtil empty-string default. Nothing
     * changes when gradesId is empty or the lookup returns no rows.
     */
    private void preencheDescricaoGrade(Collection<FaturamentoProdutoFilialAux> values, Set<Long> gradesId) {
        if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
            Map<Long, String> dados = getDescricaoGrade(gradesId);

            if (dados != null && dados.size() > 0) {
                String descricao = null;
                for (FaturamentoProdutoFilialAux aux : NullUtil.collectionNotNull(values)) {
                    for (FaturamentoProdutoFilialGradeAux auxGrade : NullUtil.collectionNotNull(aux.getGrades())) {
                        descricao = dados.get(NullUtil.longNotNull(auxGrade.getId()));
                        auxGrade.setDescricao(NullUtil.stringNotNull(descricao));
                    }
                }
            }
        }
    }

    /**
     * Appends a correlated subquery column that reports whether the product with the outer alias
     * it uses grades, treating a null flag as false; the text ends with a comma, so another select
     * column must follow.
     */
    private void subQueryProdutoUsaGrade(StringBuilder sqlBuilder) {
        sqlBuilder.append("(SELECT Coalesce(p.usaGrade,false) ");
        sqlBuilder.append(" FROM Produto p \t\t\t          ");
        sqlBuilder.append(" WHERE p.id = it.id),\t          ");
    }

    /**
     * Loads id → description for the given grade ids with one IN query; returns an empty map for a
     * null or empty set, which also keeps an empty list out of the IN clause.
     */
    private Map<Long, String> getDescricaoGrade(Set<Long> gradesId) {
        Map<Long, String> map = new HashMap<Long, String>();

        if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
            
            StringBuilder hql = new StringBuilder()
                .append(" SELECT distinct g.id, g.descricao ")
                .append(" FROM RelacionamentoGrade g        ")
                .append(" WHERE g.id in :ids                ");
            
            Query query = getSessao().createQuery(hql.toString())
                .setParameterList("ids", gradesId);
            
            List<Object[]> retornoQuery = NullUtil.listNotNull(query.list());
            
            // Null ids or descriptions are replaced with NullUtil defaults, so the map never holds
            // null keys or values.
            for (Object[] obj : retornoQuery) {
                map.put(NullUtil.longNotNull((Long) obj[0]), NullUtil.stringNotNull((String) obj[1]));
            }

            return map;
        }
        return map;
    }

    /**
     * Appends the valorUnitario column chosen by the filter's price type. The fragments refer to
     * the aliases pedIt, it, f and g, which the enclosing SQL must define, and each ends with a
     * comma, so a further column must follow.
     */
    private void retornaSqlTipoPreco(StringBuilder sqlBuilder, FaturamentoProdutoFilialFilter filtro) {
        if (filtro.getTipoPreco() != null) {
            // VENDA reads the rated item total straight from the order item, the same column used
            // when no price type is set.
            if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.VENDA)) {
                sqlBuilder
                    .append("\t\tpedIt.totalitemrateado as valorUnitario, \t");

            } else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.PRODUTO)) {
                // PRODUTO reads the branch's parameter pedido.estoque.prioriprecograde (a
                // branch-specific row or one with no branch). When it is 'true' and the product
                // uses grades, the grade price is used. Otherwise the item price comes from a
                // default price table linked to branch f, with 0 in place of null prices.
                sqlBuilder
                    .append("     (SELECT CASE WHEN (Coalesce(p.valor, 'false') = 'true') THEN                         ")
                    .append("             (SELECT CASE WHEN (Coalesce(pd.usaGrade, false)) = true THEN                 ")
                    .append("                     Coalesce(g.preco, 0)                                                 ")
                    .append("                 ELSE                                                                     ")
                    .append("\t\t\t\t\t\t(SELECT Coalesce(tab.preco, 0) \t \t\t                             ")
                    .append("\t\t \t\t \t\t FROM TabelaPrecoItem tab \t\t\t\t\t                         ")
                    .append("\t\t      \t \t\t \tINNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id\t         ")
                    .append("                         INNER JOIN Item item on item.id = tab.item_id                    ")
                    .append("\t\t      \t \t\t \tLEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id ")
                    .append("\t\t \t\t \t\t WHERE Coalesce(tb.padrao, false) = true \t \t                     ")
                    .append("\t\t \t\t \t\t AND ftb.filiais_id = f.id  \t\t\t\t\t\t \t \t         ")
                    .append("\t\t \t\t \t\t AND item.id = it.id)                     \t                         ")
                    .append("                 END                                                                      ")
                    .append("              FROM Produto pd                                                             ")
                    .append("              WHERE pd.id = it.id)                                                        ")
                    .append("      \tELSE                                                                             ")
                    .append("\t\t\t\t(SELECT Coalesce(tab.preco, 0) \t \t\t                                     ")
                    .append("\t\t \t\t FROM TabelaPrecoItem tab \t\t\t\t\t                                 ")
                    .append("\t\t      \t   INNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id\t                 ")
                    .append("                INNER JOIN Item item on item.id = tab.item_id                             ")
                    .append("\t\t      \t   LEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id          ")
                    .append("\t\t \t\t WHERE Coalesce(tb.padrao, false) = true \t \t                             ")
                    .append("\t\t \t\t AND ftb.filiais_id = f.id  \t\t\t\t\t\t \t \t                 ")
                    .append("\t\t \t\t AND item.id = it.id)                     \t                                 ")
                    .append("      \tEND                                              \t\t\t\t                 ")
                    .append("      FROM Parametro p                                    \t\t\t\t                 ")
                    .append("      WHERE lower(p.chave) = lower('pedido.estoque.prioriprecograde')                     ")
                    .append("      AND   (p.filial_id = f.id OR p.filial_id IS NULL)) as valorUnitario,                ");

            } else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.CUSTO)) {
                // CUSTO takes the cost price stored for this product, grade and branch
                // combination, with 0 in place of a null cost.
                sqlBuilder
                        .append("\t\t(SELECT Coalesce(cp.precoCusto, 0)\t\t\t                                         ")
                        .append("\t\t FROM ComplementoProduto cp \t\t\t\t                                         ")
                        .append("\t\t   INNER JOIN Filial fcp on fcp.id = cp.filial_id                                    ")
                        .append("\t\t   INNER JOIN RelacionamentoGrade gcp on gcp.id = cp.relacionamentograde_id\t         ")
                        .append("        INNER JOIN Produto pcp on pcp.id = cp.produto_id                                  ")
                        .append("\t\t WHERE pcp.id = it.id\t\t\t\t                                                 ")
                        .append("\t\t AND gcp.id = g.id\t \t\t\t\t\t\t                                         ")
                        .append("\t\t AND fcp.id = f.id) as valorUnitario,\t\t                                         ");
            }
        } else {
            sqlBuilder.append("\t\tpedIt.totalitemrateado as valorUnitario, \t\t");
        }
    }

    @Override
    public Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> idsRelacMovEstoque) {
        if (NullUtil.isEmpty(idsRelacMovEstoque)) {
            return new HashMap<Long, String>();
        }

        // The ids are joined into the IN list as literal text separated by ", "; e.g. [3, 7]
        // becomes "3, 7".
        String idsRelacMovEst = "";
        for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
            if (!NullUtil.isEmpty(idsRelacMovEst)) {
                idsRelacMovEst= new StringBuilder(idsRelacMovEst).append(", ").append(id).toString();
            } else {
                idsRelacMovEst= new StringBuilder().append(id).toString();
            }
        }

        String hql = new StringBuilder()
                    .append("Select pedItEst.id as idRelacMovEst,\t\t\t\t\t\t\t\t\t\n")
                    .append("\t\tped.codigoPedido as documento\t\t\t\t\t\t\t\t\t\n")
                    .append("from PedidoItemEstoque pedItEst\t\t\t\t\t\t\t\t\t\t\n")
                    .append("\t\tleft join pedItEst.pedidoItem pedIt\t\t\t\t\t\t\t\t\n")
                    .append("\t\tleft join pedIt.pedido ped\t\t\t\t\t\t\t\t\t\t\n")
                    .append("where pedItEst.id in (").append(idsRelacMovEst).append(")\t\t\t\t\t\t\t\n").toString();

        // FlushMode.MANUAL keeps pending session changes from being flushed before this read-only
        // query runs.
        List<Object[]> retorno = getSessao().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();

        Map<Long, String> mapRetorno = new HashMap<Long, String>();

        for (Object[] object : retorno) {
            // Left joins let a movement without item or order still return a row; its null code
            // goes through NullUtil.integerNotNull before being turned into a String.
            mapRetorno.put((Long) object[0], NullUtil.integerNotNull((Integer) object[1]).toString());
        }

        return mapRetorno;
    }

    @Override
    public DocumentoSaida pedidoUtilizadoEmNota(Pojo pojo) {
        Query query = getSessao().createQuery("select doc \n"
                + "from DocumentoSaida doc \n"
                + "inner join doc.pedidos ped \n"
                + "left join doc.notaFiscalEletronica nfe \n"
                + "where ped.id = :pedido_id \n");

        query.setParameter("pedido_id", pojo.getId());
        // MANUAL flush mode avoids flushing pending changes of the session just to run this
        // lookup.
        query.setFlushMode(FlushMode.MANUAL);

        return (DocumentoSaida) query.uniqueResult();
    }

    
    @Override
    public List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial, Long idTransferencia) {
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append(" SELECT solItens.id        as solicitacaoRemessaItemId,   ")
                .append("        it                 as item,         \t\t\t\t ")
                .append("        gr                 as grade,        \t\t\t\t ")
                .append("        filDestino         as filial,       \t\t\t\t ")
                .append("        solItens.quantidadeAprovada as quantidade,     \t ")
                .append("        transfIt.id as transferenciaEstoqueItemId     \t ");

        sqlBuilder.append("FROM DoctoPedidoDevolucao doc \t\t\t\t\t\t")
                .append("   INNER JOIN doc.solicitacoes sol \t\t\t        ")
                .append("   INNER JOIN sol.transferencia transf\t \t\t\t")
                .append("    INNER JOIN sol.filialDestino filDestino \t\t\t\t ")
                .append("    INNER JOIN sol.itens solItens\t       \t\t\t\t ")
                .append("    INNER JOIN solItens.item  it    \t       \t\t\t\t ")
                .append("    INNER JOIN solItens.grade gr    \t       \t\t         ")
                .append("    INNER JOIN solItens.transferenciaEstoqueItem transfIt ");

        sqlBuilder.append(" WHERE filDestino = :paramFilial\t\t\t                 ")
                .append(" AND transf.id = :paramTransferencia \t                 ")
                .append(" AND Coalesce(solItens.reprovado, false) = false          ");
        
        return NullUtil.listNotNull(getSessao().createQuery(sqlBuilder.toString())
                .setParameter("paramFilial", filial)
                .setParameter("paramTransferencia", idTransferencia)
                .setResultTransformer(new AliasToBeanResultTransformer(ItemSolicitacaoTransferenciaAux.class)).list());
    }

    @Override
    public Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filial) {
        StringBuilder sql = new StringBuilder();
        AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
        
        sql.append("SELECT enc.dataEncerramento                ")
            .append("FROM DoctoPedidoDevolucao doc\t\t\t   ")
            .append("   INNER JOIN doc.acoesUsuarios acoesUser  ")
            .append("   INNER JOIN doc.solicitacoes sol         ")
            .append("   INNER JOIN doc.encerramento enc\t\t   ")
            .append("   INNER JOIN sol.transferencia transf\t   ")
            .append("WHERE sol.id IS NOT NULL           \t\t   ")
            .append(" AND doc.usouEstoqueOutraFilial = true     ")
            .append(" AND transf.dataAceiteDestino IS NULL  \t   ")
            .append(" AND Coalesce(doc.faturado, false) = true  ");
            
            // These conditions are collected in AtsHqlBuilder and appended after " AND "; its
            // parameters are then bound by name from the same builder, so the text and the
            // bindings stay in step.
            hqlBuilder.diferente("transf.statusTransferencia", StatusTransferencia.CONFIRMADA_DESTINO);
            hqlBuilder.igual("doc.filial", filial);
            hqlBuilder.igual("acoesUser.usuario", usuario).dentre("acoesUser.acao",
                new Object[]{AcaoPedido.INCLUSAO,
                AcaoPedido.ALTERACAO,
                AcaoPedido.FATURAMENTO});
                
                sql.append(" AND ").append(hqlBuilder.toHQL());
                
        
        Query query = getSessao().createQuery(sql.toString());
        
        Map<String, Object> params = hqlBuilder.getParams();
        // Each builder parameter is bound individually; a null map means no extra parameters to
        // bind.
        if(params != null){
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }
        
        return query.list();
    }

    @Override
    public List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long idTransferencia) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" Select doc.solicitacoes          ")
                .append(" From DoctoPedidoDevolucao doc    ")
                .append(" Join doc.solicitacoes sol        ")
                .append(" Join sol.transferencia transf    ")
                .append(" Where transf.id = :paramIdTransf ");

        Query query = getSessao().createQuery(sqlBuilder.toString()).setParameter("paramIdTransf", idTransferencia);

        return NullUtil.listNotNull(query.list());
    }
    
    /**
     * Restricts the criteria to rows whose payment reaches the given receivable through its origin
     * documents. It needs a criteria that already defines the alias pag, and it adds the aliases
     * ndo and rec, which must not be in use yet.
     */
    private DetachedCriteria amarraComReceber(DetachedCriteria detachedCriteria, DocumentoReceber receber) {
        return detachedCriteria.createAlias("pag.documentosOrigem", "ndo")
                               .createAlias("ndo.documentos", "rec")
                               .add(new AtsCriterionFactory().igual("rec",receber).criterio());
    }

    /**
     * Builds a detached subquery with the ids of financing payments of the given class whose
     * financing's generated payment is linked to the receivable. The pag alias is created here
     * first because amarraComReceber joins from it.
     */
    private DetachedCriteria criterioReceberFinanciamento(Class<? extends AbstractPagamentoPedidoFinanciamento> classe, DocumentoReceber receber) {
        DetachedCriteria crit = DetachedCriteria.forClass(classe, "ppf").createAlias("ppf.financiamento", "fin")
            .createAlias("fin.pagamentoGerado", "pag").setProjection(Projections.property("ppf.id"));
        return amarraComReceber(crit, receber);
    }

	/*
	 * Hibernate data access for sales orders (DoctoPedidoDevolucao and subclasses), used to answer
	 * questions that cross into stock, finance and commission data. Criteria queries find the order
	 * behind a receivable or a stock transfer. HQL and one native SQL query give order codes, pending
	 * transfers and dispatched remittance requests. The three commission searches share one pattern: a
	 * fixed HQL head, then filter fragments for seller and period chosen from ConsultaComissaoFilter,
	 * with parameters bound only for the fragments actually appended. Every query runs on the session
	 * from getSessao(), so callers need an open session.
	 */

	// Finds the order whose closing has a payment (receivable, financing or card) tied to the given receivable
	@Override
	public Pojo pedidoQueGerouReceber(final DocumentoReceber receber) {
		// Correlated subquery: "ppr.id = fpg.id" ties it to the payment-form alias fpg declared in
		// the outer criteria below, so it cannot run on its own.
		final DetachedCriteria critReceber = DetachedCriteria.forClass(PagamentoPedidoReceber.class, "ppr")
				.createAlias("ppr.pagamento", "pag")
				.setProjection(Projections.property("ppr.id"))
				.add(Restrictions.eqProperty("ppr.id", "fpg.id"));
		// The receivable is handed to amarraComReceber to finish this subquery before it is put
		// into the disjunction.
		amarraComReceber(critReceber, receber);

		// The financing and card subqueries come from criterioReceberFinanciamento under the alias
		// "ppf", which is why they correlate through "ppf.id".
		final DetachedCriteria critFinanciamento = criterioReceberFinanciamento(PagamentoPedidoFinanciamento.class, receber)
				.add(Restrictions.eqProperty("ppf.id", "fpg.id"));
		final DetachedCriteria critCartao = criterioReceberFinanciamento(PagamentoPedidoCartao.class, receber)
				.add(Restrictions.eqProperty("ppf.id", "fpg.id"));

		// An order matches if any one of the three subqueries exists for one of its closing's
		// payment forms. Several forms can match, so setMaxResults(1) keeps uniqueResult from
		// failing on repeated rows; null means no order.
		return (Pojo) criaCriterio("ped")
				.createAlias("ped.encerramento", "enc")
				.createAlias("enc.formasPagamento", "fpg")
				.add(new AtsCriterionFactory()
						.disjuncao()
						.existe(critReceber)
						.existe(critFinanciamento)
						.existe(critCartao)
						.criterio())
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public boolean transferenciaVinculadaAPedido(final Long idTransferencia) {
		// Passes null for faturado, so the billed flag goes to igualOpcional with no value, unlike
		// the billed variant below, which passes true.
		return isTransferenciaVinculadaAPedido(idTransferencia, null);
	}

	@Override
	public boolean isTransferenciaVinculadaAPedidoFaturado(final Long idTransferencia) {
		 return isTransferenciaVinculadaAPedido(idTransferencia, true);
	}

	private boolean isTransferenciaVinculadaAPedido(final Long idTransferencia, final Boolean faturado) {
		// Only whether any request row exists matters: the projection is just sol.id and at most
		// one row is fetched.
		if (getSessao()
				.createCriteria(DoctoPedidoDevolucao.class, "doc")
				.createAlias("doc.solicitacoes", "sol")
				.createAlias("sol.transferencia", "trn")
				.setProjection(Projections.property("sol.id"))
				.add(new AtsCriterionFactory()
						.igual("trn.id", idTransferencia)
						.igualOpcional("doc.faturado", faturado)
						.criterio())
				.setMaxResults(1).uniqueResult() != null) {
			return true;
		}
		return false;
	}

	@Override
	public Pojo buscaPedidoSolicitacaRemessa(final SolicitacaoRemessa solicitacaoRemessa) {
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder
				.append("SELECT ped\t\t\t\t\t\t ")
				.append("FROM DoctoPedidoDevolucao ped\t ")
				.append("  INNER JOIN ped.solicitacoes sol ")
				.append("WHERE sol.id = :idSolicitacao \t ");

		// uniqueResult throws if the request is linked to more than one order and returns null if
		// it is linked to none. A null solicitacaoRemessa fails on getId().
		final Query query = getSessao().createQuery(sqlBuilder.toString());
		query.setParameter("idSolicitacao", solicitacaoRemessa.getId());

		return (Pojo) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> buscaCodigosPedido(final Collection<SolicitacaoRemessa> solicitacoes) {
		final StringBuilder sqlBuilder = new StringBuilder();
		// distinct keeps one code per order when several of the given requests belong to the same
		// order.
		sqlBuilder
				.append(" SELECT distinct ped.codigoPedido  ")
				.append(" FROM DoctoPedidoDevolucao ped\t  ")
				.append("   INNER JOIN ped.solicitacoes sol ")
				.append(" WHERE sol in (:paramSol)  \t      ");

		final Query query = getSessao().createQuery(sqlBuilder.toString()).setParameterList("paramSol", solicitacoes);

		return NullUtil.listNotNull(query.list());
	}

	@Override
	public Integer buscaCodigoPedido(final TransferenciaEstoqueItem transfItem) {
		final StringBuilder sqlBuilder = new StringBuilder();
		// Walks order to request, then request item, then the item's transfer item, to reach the
		// order that produced this transfer line.
		sqlBuilder
				.append("SELECT ped.codigoPedido \t\t                    ")
				.append("FROM DoctoPedidoDevolucao ped                    ")
				.append("  JOIN ped.solicitacoes sol                      ")
				.append("  JOIN sol.itens itens                           ")
				.append("  JOIN itens.transferenciaEstoqueItem transfItem ")
				.append("WHERE transfItem = :param    \t                ");
		final Query query = getSessao().createQuery(sqlBuilder.toString()).setParameter("param", transfItem);

		// Null when no order reaches this transfer item. uniqueResult throws if two orders do.
		return (Integer) query.uniqueResult();
	}

	@Override
	public Boolean contemEstoquePendente(final Pojo pojo) {
		// Counts the order's transfers whose status is ABERTA or CONFIRMADA_ORIGEM. Grouping by
		// doc.id gives one row, or no row when nothing matches.
		final StringBuilder hql = new StringBuilder()
				   .append(" Select count(transf.id)                   ")
				   .append(" From DoctoPedidoDevolucao doc             ")
	 			   .append(" Left  Join doc.solicitacoes sol           ")
			       .append(" inner Join sol.transferencia transf       ")
		           .append(" Where doc = :doc                          ")
		           .append(" And transf.statusTransferencia in :status ")
		           .append(" Group by doc.id                           ");

	    final Query query =  getSessao().createQuery(hql.toString())
	    								 .setParameter("doc",pojo)
	    								 .setParameterList("status", CollectionUtil
	    										                     .listOf(StatusTransferencia.ABERTA,
	    											                    		   StatusTransferencia.CONFIRMADA_ORIGEM
	    											                       ));

	    // The null from a missing row goes through NullUtil.longNotNull before the comparison, so
	    // any count above zero means stock is still pending.
	    if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0){
	    	return true;
	    }
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(final Pojo pojo) {
		// Native SQL on table and column names, not HQL, as createSQLQuery below shows. The
		// distinct avoids repeating a request once for each of its items that sits in the same
		// dispatch.
		final StringBuilder hql = new StringBuilder()
				 .append(" Select distinct so.codigo as solicitacao, ")
				 .append("        doc.codigoPedido   as pedido,      ")
				 .append("        de.codigo          as despacho,    ")
				 .append("        de.dataDespacho    as datadespacho ")
				 .append(" From DoctoPedidoDevolucao doc ")
				 .append(" Inner Join DoctoPedidoDevolucao_SolicitacaoRemessa ds on ds.doctopedidodevolucao_id = doc.id ")
				 .append(" Inner Join SolicitacaoRemessa so on so.id = ds.solicitacoes_id ")
				 .append(" Inner Join SolicitacaoRemessaItem si on si.solicitacaoremessa_id = so.id     ")
				 .append(" Inner Join DespachoMercadoriaItem di on di.solicitacaoremessaitem_id = si.id ")
				 .append(" Inner Join DespachoMercadoria de on de.id = di.despachomercadoria_id         ")
				 .append(" Where doc.id = :pedido_id ");

		// Each column alias (solicitacao, pedido, despacho, datadespacho) must match a property of
		// SolicitacaoRemessaDespachadaAuxiliar, or the transformer cannot fill it. A null id goes
		// through NullUtil.longNotNull first.
		return NullUtil.listNotNull(getSessao().createSQLQuery(hql.toString())
				.setParameter("pedido_id",NullUtil.longNotNull(pojo.getId()))
				.setResultTransformer(new AliasToBeanResultTransformer(SolicitacaoRemessaDespachadaAuxiliar.class))
				.list());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaItensComissao(final ConsultaComissaoFilter filtro) {
		// The entity name comes from the persistent class, so a subclass DAO queries its own
		// entity. Closing and seller are left joins, so orders without them still qualify.
		final StringBuilder hql = new StringBuilder()
			.append(MessageFormat.format("SELECT p FROM {0} p\n", getPersistentClass().getSimpleName()))
			.append("\tJOIN      p.operacao op\t\t\t\t\t\t\t\t\t")
			.append("\tLEFT JOIN p.encerramento enc\t\t\t\t\t\t\t")
			.append("\tLEFT JOIN p.vendedor ved\t\t\t\t\t\t\t\t");

		// With the met-goal option, unbilled orders are kept too. Otherwise only faturado orders
		// count.
		if(filtro.getConsiderarComissaoPorMetaAtingida()) {
			hql.append("WHERE EXISTS(\t\t\t\t\t\t");
		} else {
			hql.append("WHERE p.faturado = true AND EXISTS(\t\t\t\t\t\t");
		}

		// The subquery keeps only orders whose operation is an OperacaoSaida flagged
		// consideraComissao.
		hql	.append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t")
			.append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t");

		final AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if(filtro.getVendedor() != null){
			// A non-null seller with a null getVendedorConsiderado() fails with a
			// NullPointerException in this switch.
			switch(filtro.getVendedorConsiderado()){
			case CLIENTE:
				final Map<String, Object> parans = new HashMap<String, Object>();
				parans.put("pVendedor", filtro.getVendedor());
				// CLIENTE matches the seller assigned to the order's customer, not the one written
				// on the order.
				atsHql.adicionaHQL(
						"EXISTS "
						+ "(select cl.id FROM Cliente cl "
						+ "WHERE cl.id = p.pessoa.id AND cl.vendedor = :pVendedor)", parans
						 );
				break;
			case DOCUMENTO:
				// DOCUMENTO compares the seller stored on the order itself.
				atsHql.igual("p.vendedor", filtro.getVendedor());
				break;
			default:
				throw new ValidationException("Local para considerar vendedor inv\u00e1lido.");
			}
		}
		// The period is applied to the order's issue date or to its closing date. periodoOpcional
		// receives the filter's period as it is.
		switch(filtro.getTipoData()){
		case DATA_PEDIDO:
			atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
			break;
		case DATA_FATURAMENTO:
			atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
			break;
		default:
			throw new ValidationException("Tipo de per\u00edodo inv\u00e1lido.");
		}
		// AND is added only when the builder produced a fragment, since an empty one would leave a
		// dangling AND.
		if(!atsHql.toHQL().isEmpty()){
			hql.append(" AND ").append(atsHql.toHQL());
		}

		final Query query = getSessao().createQuery(hql.toString());

		// Binds every parameter the builder collected, such as pVendedor, so names in fragments
		// and bound parameters always match.
		for(final Map.Entry<String, Object> en : atsHql.getParams().entrySet()){
			query.setParameter(en.getKey(), en.getValue());
		}

		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(final ConsultaComissaoFilter filtro){
		// An order qualifies when one of its payment forms led to finance documents with a
		// liquidation movement in the period. The four exists branches follow receivable, card
		// financing, financing and agreement payments to those documents.
		final StringBuilder hql = new StringBuilder()
					.append("SELECT distinct(pojo)\t\t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t")
					.append(new StringBuilder()
							.append("\tFROM ")
					        .append(getPersistentClass().getCanonicalName()).toString())
					.append(" pojo ")
					.append("\t\tinner join pojo.operacao op\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
					.append("\t\tinner join pojo.encerramento enc \t\t\t\t\t\t\t\t\t\t\t\t\t")
					.append("\t\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t\t\t")
					.append("\twhere (exists(select pagRec.id from PagamentoPedidoReceber pagRec\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagRec.id = formPag.id\t\t\t\t\t\t\t    \t\t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
					.append("   \t\tor exists(select pagCart.id from PagamentoPedidoCartao pagCart\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagCart.id = formPag.id\t\t\t\t\t\t\t    \t\t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
					.append("   \t\tor exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagFin.id = formPag.id\t\t\t\t\t\t\t    \t\t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
					.append("   \t\tor exists(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagConv.id = formPag.id\t\t\t\t\t\t\t\t    \t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )");

		// Cash payments count by the closing date of the order
		if (NullUtil.booleanNotNull(filtro.getFormaPagamentoDinheiro())) {
					// Cash has no finance document, so this branch checks the closing date against
					// the period and ignores tiposMovimentos. It must be appended before the
					// closing parenthesis added next.
					hql.append("           or exists(select pagDin.id from PagamentoPedidoDinheiro pagDin\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagDin.encerramento dtEnc\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagDin.id = formPag.id\t\t\t\t\t\t\t        ")
					.append("\t\t\t\t\t\tand dtEnc.dataEncerramento between :dataInicio and :dataFim\t)");
		}

		// The ")" before the first and closes the group opened right after "where (".
		hql	.append("\t) and op.consideraComissao = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
			.append("\tand pojo.faturado = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

		if(filtro.getVendedor() != null){
			// Any value other than CLIENTE, null included, filters by the seller stored on the
			// order.
			if(filtro.getVendedorConsiderado() == VendedorConsideradoLiquidacao.CLIENTE){
				hql.append(" and exists (select cli.id\t\t\t\t\t\t\n")
				   .append("\t\t\t\tfrom Cliente cli\t\t\t\t\n")
				   .append("\t\t\t where cli.id = pojo.pessoa.id\t\t\n")
				   .append("\t\t\t\tand cli.vendedor = :vendedor)\t  ");
			}else{
				hql.append(" and pojo.vendedor = :vendedor");
			}
		}

		// The period is not optional here: a null getPeriodo() fails at this point. Both dates are
		// bound even when only the cash branch uses them.
		final Query query = getSessao().createQuery(
				hql.toString()).setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFim", filtro.getPeriodo().getDataFinal())
				.setParameterList("tiposMovimentos",
						new TipoMovimento[]{
							TipoMovimento.LIQUIDACAO_TOTAL,
						    TipoMovimento.LIQUIDACAO_PARCIAL,
						    TipoMovimento.ESTORNO_LIQUIDACAO
				});

		// Binding must follow the same condition as the appended clause. A bound name missing from
		// the query, or the reverse, makes Hibernate reject it.
		if(filtro.getVendedor() != null){
			query.setParameter("vendedor", filtro.getVendedor());
		}
		// The joins to payment forms can return one order several times. The transformer collapses
		// repeated root entities along with the distinct in the select.
		return query
				.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(final ConsultaComissaoFilter filtro) {
		// Pairs each exchange payment with order p, the order whose closing holds that payment,
		// through a cross join filtered on the closing id. pOrig is the order being exchanged, and
		// its operation decides commission.
		final StringBuilder hql = new StringBuilder()
				.append("SELECT p as pedido, ptr as troca \n")
				.append(MessageFormat.format("FROM PagamentoPedidoTroca ptr, {0} p\n", getPersistentClass().getSimpleName()))
				.append("\tJOIN ptr.encerramento enc\t\t\t\t\t\t\t\t\t")
				.append("\tJOIN ptr.pedidoTroca pOrig\t\t\t\t\t\t\t\t\t")
				.append("\tJOIN pOrig.operacao op\t\t\t\t\t\t\t\t\t\t")
				.append("WHERE p.encerramento.id = enc.id AND \t\t\t\t\t\t\t");

		// The billed check and the issue-date period below look at p, while the seller filters use
		// pOrig.
		if(filtro.getConsiderarComissaoPorMetaAtingida()) {
			hql.append("\tEXISTS(\t\t\t\t\t\t\t\t");
		} else {
			hql.append("\tp.faturado = true AND EXISTS(\t\t\t\t\t\t\t\t");
		}

		hql	.append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t\t")
			.append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t\t");

		final AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if(filtro.getVendedor() != null){
			switch(filtro.getVendedorConsiderado()){
			case CLIENTE:
				final Map<String, Object> parans = new HashMap<String, Object>();
				parans.put("pVendedor", filtro.getVendedor());
				// Seller filters refer to pOrig, the exchanged order, not to order p that received
				// the exchange payment.
				atsHql.adicionaHQL(
						"EXISTS "
						+ "(select cl.id FROM Cliente cl "
						+ "WHERE cl.id = pOrig.pessoa.id AND cl.vendedor = :pVendedor)", parans
						 );
				break;
			case DOCUMENTO:
				atsHql.igual("pOrig.vendedor", filtro.getVendedor());
				break;
			default:
				throw new ValidationException("Local para considerar vendedor inv\u00e1lido.");
			}
		}
		switch(filtro.getTipoData()){
		case DATA_PEDIDO:
			atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
			break;
		case DATA_FATURAMENTO:
			atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
			break;
		default:
			throw new ValidationException("Tipo de per\u00edodo inv\u00e1lido.");
		}
		if(!atsHql.toHQL().isEmpty()){
			hql.append(" AND ").append(atsHql.toHQL());
		}

		// The aliases "pedido" and "troca" in the select must match properties of
		// ConsultaComissaoTrocaAuxiliar for the transformer to fill each row.
		final Query query = getSessao()
				.createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(ConsultaComissaoTrocaAuxiliar.class));

		// Parameters come only from the builder, because the fixed part of this query has none.
		for(final Map.Entry<String, Object> en : atsHql.getParams().entrySet()){
			query.setParameter(en.getKey(), en.getValue());
		}

		return query.list();
	}

	/*
	 * Looks up returned-order documents (of the persistent class this DAO is typed with) for
	 * commission reports and financial origins. The exchange and origin queries build HQL strings with
	 * that class name substituted. Filters for the exchange query go through AtsHqlBuilder, whose
	 * named parameters are bound afterwards. For origins, receivable ids are first grouped by
	 * payment-form id into one shared map by four queries. The document rows for those forms are then
	 * loaded and expanded so that each receivable gets its own origin object.
	 *
	 * The exchange query inserts getSimpleName() and the origin query inserts getCanonicalName(), so
	 * both follow whatever entity class a subclass binds to Pojo.
	 */

	@Override
	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filtro)
	{
		StringBuilder hql = new StringBuilder();
		// Pairs each exchange payment with the invoiced document of this type that shares its
		// closing (enc). The joins reach the original order (pOrig), its closing and its
		// operation, and the EXISTS keeps only operations marked consideraComissao. The fragments
		// mostly end in tabs rather than newlines, and that whitespace is what separates the
		// tokens.
		hql.append("SELECT p as pedido, ptr as troca \n")
			.append(MessageFormat.format("FROM PagamentoPedidoTroca ptr, {0} p\n", getPersistentClass().getSimpleName()))
			.append("\tJOIN ptr.encerramento enc\t\t\t\t\t\t\t\t\t")
			.append("\tJOIN ptr.pedidoTroca pOrig\t\t\t\t\t\t\t\t\t")
			.append("\tJOIN pOrig.encerramento enco\t\t\t\t\t\t\t\t")
			.append("\tJOIN pOrig.operacao op\t\t\t\t\t\t\t\t\t\t")
			.append("WHERE p.encerramento.id = enc.id AND \t\t\t\t\t\t\t")
			.append("\tp.faturado = true AND EXISTS(\t\t\t\t\t\t\t\t")
			.append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t\t")
			.append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t\t");
		// Collects optional conditions together with their parameters; they are joined into the
		// WHERE clause and bound to the query further down.
		AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if (filtro.getVendedor() != null)
		{
			// The vendor filter always targets the original order, not this document. It is
			// skipped entirely when no vendor is set, and an unrecognised mode throws
			// ValidationException.
			switch (filtro.getVendedorConsiderado())
			{
			case CLIENTE:
				// The raw fragment carries its own parameter map so that the builder returns
				// pVendedor in getParams() with the rest.
				Map<String, Object> parans = new HashMap<>();
				parans.put("pVendedor", filtro.getVendedor());
				atsHql.adicionaHQL(
						"EXISTS (select cl.id FROM Cliente cl WHERE cl.id = pOrig.pessoa.id AND cl.vendedor = :pVendedor)",
						parans);
				break;
			case DOCUMENTO:
				atsHql.igual("pOrig.vendedor", filtro.getVendedor());
				break;
			default:
				throw new ValidationException("Local para considerar vendedor inv\u00e1lido.");
			}
		}

		// A period type is mandatory. DATA_PEDIDO filters on this document's date, while
		// DATA_FATURAMENTO filters on the closing date shared with the exchange payment.
		switch (filtro.getTipoData())
		{
		case DATA_PEDIDO:
			atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
			break;
		case DATA_FATURAMENTO:
			atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
			break;
		default:
			throw new ValidationException("Tipo de per\u00edodo inv\u00e1lido.");
		}

		// The AND is added only when the builder produced something, so an empty builder leaves no
		// dangling operator before the fixed block below.
		if (!atsHql.toHQL().isEmpty()) hql.append(" AND ").append(atsHql.toHQL());

		/*
		 * Apenas trocas cujo pedido original também usou cartão, financiamento,
		 * convênio ou contas a receber.
		 */
		hql
			.append(" and (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppc.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoCartao ppc\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppc.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppf.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoFinanciamento ppf\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppf.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppv.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoConvenio ppv\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppv.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppr.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoReceber ppr\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppr.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");

		// The aliases pedido and troca in the SELECT must match properties of
		// ConsultaComissaoTrocaAuxiliar, because the transformer maps them by name.
		Query query = getSessao().createQuery(hql.toString())
			.setResultTransformer(new AliasToBeanResultTransformer(ConsultaComissaoTrocaAuxiliar.class));
		for (Map.Entry<String, Object> en : atsHql.getParams().entrySet())
			query.setParameter(en.getKey(), en.getValue());

		return query.list();
	}

	@Override
	public List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao ped)
	{
		// Produces one row per PedidoItem of the given document. The transformer reads the tuple
		// by position, so the projection order (item id, converted quantity, prorated total) must
		// stay in step with indices 0 to 2.
		return getSessao().createCriteria(PedidoItem.class)
				.setProjection(Projections.projectionList()
						.add(Projections.property("item.id"))
						.add(Projections.property("quantidadeConvertida"))
						.add(Projections.property("totalItemRateado")))
				.add(new AtsCriterionFactory().igual("pedido", ped).criterio())
				.setResultTransformer(new BasicTransformerAdapter()
				{
					private static final long serialVersionUID = 1L;

					// A new cache is created with each transformer, so it lives only for this
					// call. A repeated item id can be answered from it instead of being loaded
					// again.
					private LoadingCache<Long, Item> cacheItem = criaLoadingCache(Item.class, 100);

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases)
					{
						DadoComissaoItem ci = new DadoComissaoItem();
						// The casts assume the mapped types are Long and Double; any other mapping
						// throws ClassCastException here.
						ci.setItem(cacheItem.getUnchecked((Long) tuple[0]));
						ci.setQuantidade((Double) tuple[1]);
						ci.setTotalRateado((Double) tuple[2]);
						return ci;
					}
				}).list();
	}
	
	/**
	 * Sums totalPedido over the person's documents that reference a returned order and are
	 * invoiced. Coalesce counts a null faturado as not invoiced. When no rows match, SUM yields
	 * null, which is returned unchanged.
	 */
	private Double buscaTotalDevolucaoEstoque(Pessoa pessoa) {
		StringBuilder hql = new StringBuilder();

		hql	
			.append(" Select Sum(docto.totalPedido)                     ")
			.append(" From DoctoPedidoDevolucao docto\t\t\t\t\t")
			.append(" Where docto.pessoa = :param_ps                    ")
			.append(" And docto.codPedidoDevolvido is not null\t    \t")
			.append(" And Coalesce(docto.faturado,  false) = true       ");

		Query query = getSessao().createQuery(hql.toString());
		query.setParameter("param_ps", pessoa);
	
		Double devolucao = (Double)query.uniqueResult();
		
		return devolucao;
	}

	@Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber) {
		// Emits one row per payment form of the document's closing; the left join keeps documents
		// with no person, leaving the person fields null. documentoId and siglaOrigem are
		// placeholders, and preencheIdsDocumentoFinanceiro overwrites both on every origin it
		// keeps.
		String hql =
				"select                                          \n"
				+ "    -dpd.id as documentoId,                     \n"
				+ "    pes.codigo as siglaOrigem,                  \n"
				+ "    pes.codigo as codigoPessoa,                 \n"
				+ "    pes.nome as nomePessoa,                     \n"
				+ "    fpg.id as formaPagamentoPedidoId,           \n"
				+ "    dpd.tipoPedido as tipoPedido,               \n"
				+ "    dpd.codigoPedido as codigoPedido            \n"
				+ "from {0} dpd                                    \n"
				+ "inner join dpd.encerramento as enc              \n"
				+ "inner join enc.formasPagamento as fpg           \n"
				+ "left join dpd.pessoa as pes                     \n"
				+ "where fpg.id in (:idsFormas)                    \n";
		// The {0} placeholder is replaced with the fully qualified entity name.
		hql = MessageFormat.format(hql, getPersistentClass().getCanonicalName());

		return listaOrigensDocumentoFinanceiro(idsReceber, "PD", OrigemDocumentoFinanceiroPedido.class, hql);
	}

	/**
	 * The supplied HQL must declare :idsFormas and select aliases matching classeRetorno. The rows
	 * are iterated as OrigemDocumentoFinanceiroPedido, so classeRetorno must be that type or a
	 * subtype.
	 */
	protected List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber, String siglaOrigem, Class<?> classeRetorno, String hql) {
		Map<Long, Set<Long>> receberPorForma = idsReceberIdsPorIdsForma(idsReceber);

		// The ids bound here are the payment-form ids found for the receivables, not the
		// receivable ids themselves.
		List<OrigemDocumentoFinanceiroPedido> formas = getSessao().createQuery(hql)
				.setParameterList("idsFormas", receberPorForma.keySet())
				.setResultTransformer(Transformers.aliasToBean(classeRetorno))
				.list();

		List<OrigemDocumentoFinanceiro> origens = preencheIdsDocumentoFinanceiro(receberPorForma, formas, siglaOrigem);

		return origens;
	}

	/**
	 * Sets the sigla on every row, then attaches the receivables. If form 7 maps to {10, 11}, two
	 * copies come out, with documentoId 10 and 11. A form with one receivable keeps its own
	 * object, and a form with no entry in the map is dropped.
	 */
	private List<OrigemDocumentoFinanceiro> preencheIdsDocumentoFinanceiro(Map<Long, Set<Long>> receberPorForma, List<OrigemDocumentoFinanceiroPedido> formas, String siglaOrigem) {
		List<OrigemDocumentoFinanceiro> origens = new ArrayList<>();
		for (OrigemDocumentoFinanceiroPedido o : formas)
		{
			o.setSiglaOrigem(siglaOrigem);
	
			Set<Long> idsReceberForma = receberPorForma.get(o.getFormaPagamentoPedidoId());
			if(!NullUtil.isEmpty(idsReceberForma)) {
				if(idsReceberForma.size() == 1) {
					o.setDocumentoId(idsReceberForma.iterator().next());
					origens.add(o);
				}
				// Mais de uma conta a receber: uma cópia da origem para cada uma
				else {
					for(Long receberId : idsReceberForma) {
						// Each receivable needs its own object; reusing o would leave every list
						// entry pointing at one instance holding the last id. In this branch o
						// itself is never added.
						OrigemDocumentoFinanceiroPedido copia = ClassUtil.copiaObjeto(o);
						copia.setDocumentoId(receberId);
						origens.add(copia);
					}
				}
			}
			
		}
		return origens;
	}

	/**
	 * Runs one query per payment kind into the same map. Receivable payments reach their documents
	 * through pagamento, while convênio, card and financing go through their generated payment. A
	 * form id returned by more than one query accumulates all of its receivables.
	 */
	private Map<Long, Set<Long>> idsReceberIdsPorIdsForma(List<Long> idsReceber)
	{
		Map<Long, Set<Long>> porForma = new HashMap<>();
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, "select distinct fpg.id, rec.id         \n"
				+ "from PagamentoPedidoReceber fpg        \n"
				+ "inner join fpg.pagamento as pag        \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n");
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, "select distinct fpg.id, rec.id         \n"
				+ "from PagamentoPedidoConvenio fpg       \n"
				+ "inner join fpg.convenio as cnv         \n"
				+ "inner join cnv.pagamentoGerado as pag  \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n");
		// Card and financing differ only in the entity name, so one template is formatted twice.
		MessageFormat formatoHqlFinanciamento = new MessageFormat("select distinct fpg.id, rec.id         \n"
				+ "from {0} fpg                           \n"
				+ "inner join fpg.financiamento as fin    \n"
				+ "inner join fin.pagamentoGerado as pag  \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n");
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, formatoHqlFinanciamento.format(new Object[]{"PagamentoPedidoCartao"}));
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, formatoHqlFinanciamento.format(new Object[]{"PagamentoPedidoFinanciamento"}));
		return porForma;
	}

	/**
	 * Merges (form id, receivable id) pairs into porForma, creating each set on first sight.
	 * Number.longValue() accepts ids returned as Integer or Long, and the HashSet absorbs
	 * duplicates across the queries.
	 */
	private void preencheIdsReceberIdsPorIdsForma(Map<Long, Set<Long>> porForma, List<Long> idsReceber, String hql) {
		List<Object[]> lista = getSessao()
				.createQuery(hql)
				.setParameterList("docIds", idsReceber)
				.list();
		for (Object[] r : lista)
		{
			long formaId = ((Number) r[0]).longValue();
			long receberId = ((Number) r[1]).longValue();
			Set<Long> ids = porForma.get(formaId);
			if (ids == null)
			{
				ids = new HashSet<>();
				porForma.put(formaId, ids);
			}
			ids.add(receberId);
		}
	}

	/*
	 * Provides Hibernate HQL queries that gather billing data for DoctoPedidoDevolucao orders and load
	 * it into alias-mapped helper beans. listaDadosFaturamento builds a filtered, distinct id query
	 * and hands it, with a loader Function, to the inherited paginator. The loader works on a list of
	 * order ids in a fixed order. It first loads one base row per order and indexes the rows by id. It
	 * then runs one batched query each for coupons, additional sellers and output documents and
	 * attaches the results to the indexed rows. Two standalone methods load the item lines of one
	 * order and look up one imported coupon.
	 *
	 * Pojo lets subclasses reuse these queries for subtypes of DoctoPedidoDevolucao; ids are Long.
	 */
	
	
	@Override
	public Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(final ConsultaVendasClienteFilter filtro) {
		// The joins on items and additional sellers can repeat an order once per item or seller,
		// so distinct keeps each id once; the date and code columns are selected as well, which
		// lets the filter's ordering use them.
		final String hqlIds =
				"select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n" +
				"from DoctoPedidoDevolucao pojo \n" +
				"inner join pojo.itens item \n" +
				"left join pojo.vendedoresAdicionais venAdc \n";
		
		final AtsHqlBuilder builder = new AtsHqlBuilder();
		// The builder collects both the where conditions and their parameters from the filter;
		// getParams below must come from this same builder so the placeholders match.
		montaFiltrosDadosOrdenadosParaPaginacao(builder, filtro);
		
		String hqlMontado = MessageFormat.format("{0}where {1}", hqlIds, builder.toHQL() );
		// The anonymous Function is the loader: given a list of ids it returns the fully populated
		// rows for those ids.
		return super.paginatorListaOrdenadaPorIds(filtro, hqlMontado, builder.getParams(), new Function<List<Long>, List<ConsultaFaturamentoPedidoAuxiliar>>() {

			private ResultTransformer TRANSFORMER_BASE = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class);
			private ResultTransformer TRANSFORMER_VENDEDOR = new AliasToBeanResultTransformer(DadoVendedor.class);
			private ResultTransformer TRANSFORMER_NOTA_PEDIDO = new AliasToBeanResultTransformer(DadoNotaPedido.class);

			private String HQL_VENDEDOR_ADICIONAL =
					"select \n" +
					"    ped.id as pedidoId, \n" +
					"    vdd.id as vendedorId, \n" +
					"    vdd.codigo as codigo, \n" +
					"    vdd.nome as nome \n" +
					"from VendedorAdicionalPedido vap \n" +
					"inner join vap.pedido ped \n" +
					"inner join vap.vendedor vdd \n";

			// Inner joins on valorNF, totalNF and frete drop documents lacking any of them, while
			// encerramento and operacao may be absent and then yield null columns.
			private String HQL_NOTA_PEDIDO =
					"SELECT doc.id as id, \t\t\t\t\t\t\t\t\t\t" +
					"\t\tdoc.numero as numero, \t\t\t\t\t\t\t\t" +
					"\t\tfre.valorTotalFrete as valorTotalFrete, \t\t\t" +
					"\t\ttotNF.valorTotalNota as valorTotalNota, \t\t\t" +
					"\t\top.consideraVendas as opConsideraVendas,\t\t\t" +
					"\t\tenc.dataEncerramento as dataEncerramento,\t\t\t" +
					"\t\tped.id as idPedido\t\t\t\t\t\t\t\t\t" +
					"\tFROM DocumentoSaida doc\t\t\t\t\t\t\t\t\t" +
					"\tJOIN doc.pedidos ped\t\t\t\t\t\t\t\t\t" +
					"\tJOIN doc.valorNF valNF\t\t\t\t\t\t\t\t\t" +
					"\tJOIN valNF.totalNF totNF\t\t\t\t\t\t\t\t" +
					"\tJOIN valNF.frete fre\t\t\t\t\t\t\t\t\t" +
					"\tLEFT JOIN doc.encerramento enc\t\t\t\t\t\t\t" +
					"\tLEFT JOIN doc.operacao op\t\t\t\t\t\t\t\t";
			
			@Override
			public List<ConsultaFaturamentoPedidoAuxiliar> apply(List<Long> idsPagina) {
				// Rows come back in date then id order from the base query, not in the order of
				// idsPagina, and that is the order returned.
				List<ConsultaFaturamentoPedidoAuxiliar> lista = listaPedidos(idsPagina);
				Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = mapeiaPedidosPorId(lista);

				// The three fills only mutate the beans already in the map, so the map must exist
				// before them; each fill is independent of the others.
				preencheDadosCupom(pedidosPorId, idsPagina);
				preencheVendedoresAdicionais(pedidosPorId, idsPagina);
				preencheDadosNotaPedido(pedidosPorId, idsPagina);
				return lista;
			}
			
			private List<ConsultaFaturamentoPedidoAuxiliar> listaPedidos(List<Long> idsPagina) {
				// The count subqueries return 0 or 1 and act as flags for whether the order is a
				// Pedido or a PedidoDevolucaoEstoque and whether the client is a Fisica.
				// nomeUsuario takes the user with the highest id among the order's
				// UsuarioPedidoDevolucao records, which is not necessarily the one with
				// maiorDataHora.
				String hqlBase =
						"select \n" +
						"    ped.id as pedidoId, \n" +
						"    ped.encerramento.id as encerramentoId, \n" +
						"    fil.id as filialId, \n" +
						"    fil.codigo as codigoPessoaFilial, \n" +
						"    fil.codigoFilial as codigoFilial, \n" +
						"    fil.nome as nomeFilial, \n" +
						"    ped.tipoPedido as tipoPedido, \n" +
						"    ped.codigoPedido as codigoPedido, \n" +
						"    ped.dataPedido as dataPedido, \n" +
						"    cli.id as pessoaId, \n" +
						"    cli.codigo as codigoPessoa, \n" +
						"    cli.nome as nomePessoa, \n" +
						"    tpc.cpf as cpfPessoa, \n" +
						"    tpc.cnpj as cnpjPessoa, \n" +
						"    vdd.id as vendedorId, \n" +
						"    vdd.codigo as codigoVendedor, \n" +
						"    vdd.nome as nomeVendedor, \n" +
						"    trn.codigo as codigoTransportadora, \n" +
						"    trn.nome as nomeTransportadora, \n" +
						"    ped.descontoValor as descontoValor, \n" +
						"    ped.descontoPerc as descontoPerc, \n" +
						"    ped.totalItens as totalItens, \n" +
						"    ped.totalPedido as totalPedido, \n" +
						"    tab.descricao as nomeTabelaPreco, \n" +
						"    ped.cooECFImportado as cooECFImportado, \n" +
						"    frt.valor as valorFrete, \n" +
						"    ped.dataHoraConclusao as dataHoraConclusao, \n" +
						"    opr.consideraVendas as operacaoConsideraVendas, \n" +
						"    obs.observacao as observacao, \n" +
						"    (select sum(pit.totalItem) \n" +
						"     from PedidoItemTelefonia pit, Servico srv \n" +
						"     where pit.pedido.id = ped.id \n" +
						"     and   srv.id = pit.item.id \n" +
						"     and   srv.codigoOficial is not Null \n" +
						"     and   srv.codigoOficial <> '' \n" +
						"    ) as totalServicosOperadora, \n" +
						"    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n" +
						"    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n" +
						"    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n" +
						"    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n" +
						"    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n" +
						"    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n" +
						"    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.id = ped.id) as maiorDataHora\n," +
						"    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n" +
						"from DoctoPedidoDevolucao ped \n" +
						"inner join ped.filial fil \n" +
						"inner join ped.pessoa cli \n" +
						"left join ped.vendedor vdd \n" +
						"left join ped.tabelaPreco tab \n" +
						"left join ped.encerramento enc \n" +
						"left join ped.frete frt \n" +
						"left join cli.tipoPessoa tpc \n" +
						"left join ped.operacao opr \n" +
						"left join ped.observacao obs \n" +
						"left join ped.transportadora trn \n";
				return listaPelosIds(idsPagina, null, TRANSFORMER_BASE, hqlBase, "ORDER BY ped.dataPedido, ped.id");
			}

			// Keys by pedidoId; a repeated id would keep only the last row.
			private Map<Long,ConsultaFaturamentoPedidoAuxiliar> mapeiaPedidosPorId(List<ConsultaFaturamentoPedidoAuxiliar> lista) {
				Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = new HashMap<>();
				for(ConsultaFaturamentoPedidoAuxiliar pedido : lista) {
					pedidosPorId.put(pedido.getPedidoId(), pedido);
				}
				return pedidosPorId;
			}
			
			private void preencheDadosCupom(Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				List<String> codigosPedidos = new ArrayList<>();
				for(Long id : idsPagina) {
					ConsultaFaturamentoPedidoAuxiliar it = pedidosPorId.get(id);
					// Orders without cooECFImportado add no code. Orders whose type is neither 55
					// nor 65 still add the empty string.
					String codPedido = "";
					if(it.getCooECFImportado() != null) {
						if(it.getTipoPedido().equals(55)) {
							// Example: tipoPedido 55 with codigoPedido 123 gives "55000123", the
							// type prefix plus the code left-padded with zeros to six digits.
							codPedido = new StringBuilder("55").append(StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0')).toString();
						}
						else if(it.getTipoPedido().equals(65)) {
							codPedido = new StringBuilder("65").append(StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0')).toString();
						}
						codigosPedidos.add(codPedido);
					}
				}
				
				// Coupons are selected where ped.id is in the page ids or ped.numeroDAV is one of
				// the codes built above.
				List<DadoCupom> listaCupons = listaPelosIds(idsPagina, codigosPedidos, TRANSFORMER_CUPOM_DADOS_FATURAMENTO, HQL_CUPOM_DADOS_FATURAMENTO, GROUP_BY_CUPOM_DADOS_FATURAMENTO);
				for(DadoCupom cupom : listaCupons) {
					// Direct match: the coupon's id equals an order id on the page.
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(cupom.getCupomId());
					if(aux != null) {
						aux.setCupom(cupom);
					}
					
					// Second match against every order with an imported COO: ECF coupons match on
					// coo, CF_E coupons on their codigoPedido. When several coupons match one
					// order, the last one in the result list wins.
					for(ConsultaFaturamentoPedidoAuxiliar it : pedidosPorId.values()) {
						if(it.getCooECFImportado() != null
						&& ((cupom.getTipoCupom().equals(TipoCupom.ECF) && it.getCooECFImportado().equals(cupom.getCoo()))
						|| (cupom.getTipoCupom().equals(TipoCupom.CF_E) && it.getCooECFImportado().equals(cupom.getCodigoPedido())))) {
							it.setCupom(cupom);
						}
					}
				}
			}
			
			private void preencheVendedoresAdicionais(Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				// An empty orderBy means sellers are appended in whatever order the database
				// returns them.
				List<DadoVendedor> listaVendedores = listaPelosIds(idsPagina, null, TRANSFORMER_VENDEDOR, HQL_VENDEDOR_ADICIONAL, "");
				for(DadoVendedor vendedor : listaVendedores) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(vendedor.getPedidoId());
					// The list is created only on the first seller, so orders without additional
					// sellers keep a null list rather than an empty one.
					if(aux.getVendedoresAdicionais() == null) {
						aux.setVendedoresAdicionais(new ArrayList<DadoVendedor>());
					}
					aux.getVendedoresAdicionais().add(vendedor);
				}
			}

			private void preencheDadosNotaPedido(Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				// Only non-cancelled documents are returned; see listaPelosIds.
				List<DadoNotaPedido> listaNotas = listaPelosIds(idsPagina, null, TRANSFORMER_NOTA_PEDIDO, HQL_NOTA_PEDIDO, "");
				for(DadoNotaPedido nota : listaNotas) {
					// An order linked to several documents ends up with the last one listed.
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(nota.getIdPedido());
					if(aux != null) {
						aux.setNotaPedido(nota);
					}
				}
			}
			
			// Composes base HQL, an id filter and an optional trailing clause, then runs it with
			// the given transformer; the generic result type is whatever bean that transformer
			// builds.
			private <T> List<T> listaPelosIds(List<Long> idsPagina, List<String> codigosPedidos, ResultTransformer transformer, String hqlBase, String orderBy) {
				AtsHqlBuilder filtragemPorIds = new AtsHqlBuilder();
				// The filter is chosen by transformer: the invoice query also excludes cancelled
				// documents; a null code list filters by id only; otherwise ids and DAV numbers
				// are ORed.
				if(transformer.equals(TRANSFORMER_NOTA_PEDIDO)) {
					filtragemPorIds.dentre("ped.id", idsPagina).igual("doc.cancelada", false);
				}
				else if(codigosPedidos == null) {
					filtragemPorIds.dentre("ped.id", idsPagina);
				}
				else {
					filtragemPorIds.disjuncao()
						.dentre("ped.id", idsPagina)
						.dentre("ped.numeroDAV", codigosPedidos);
				}
				
				// The "\nwhere" separator is needed because some base queries, such as the invoice
				// one, end without a line break.
				final String hql = MessageFormat.format("{0}\nwhere {1}\n{2}", hqlBase, filtragemPorIds.toHQL(), orderBy);
				try {
					Query queryBase = getSessao()
										.createQuery(hql);
					filtragemPorIds.passaParametros(queryBase);
					
					// The cast is unchecked because list() is raw; callers must pass a transformer
					// that yields T.
					@SuppressWarnings("unchecked")
					List<T> lista = queryBase
										.setResultTransformer(transformer)
										.list();
					return lista;
				}
				catch (RuntimeException e) {
					// Logs the ids and the full HQL before rethrowing, so the failing query can be
					// reproduced; the exception itself propagates unchanged.
					logger.error(
							MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}",
									idsPagina,
									hql,
									e.getLocalizedMessage()
							)
					);
					throw e;
				}
			}
		});
	}
	
	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(final Long pedidoId) {
		// Projects every line of one order, cancelled ones included, since cancelado is returned
		// rather than filtered. Lines without an item are dropped by the inner join, and the
		// group, grade, unit and price table columns are null when absent.
		return getSessao()
				.createQuery(
						"select \n" +
						"    pit.pedido.id as pedidoId, \n" +
						"    pit.id as pedidoItemId, \n" +
						"    pit.item.id as itemId, \n" +
						"    itm.codigo as codigoProduto, \n" +
						"    itm.descricao as descricaoProduto, \n" +
						"    itm.referencia as referencia, \n" +
						"    grd.descricaoResumida as descricaoResumidaGrade, \n" +
						"    tpr.descricao as descricaoTabelaPreco, \n" +
						"    und.unidade as codigoUnidade, \n" +
						"    pit.descontoValor as descontoValor, \n" +
						"    pit.descontoPerc as descontoPerc, \n" +
						"    pit.descontoSobreTotalItem as descontoSobreTotalItem, \n" +
						"    grp.codigo as codigoGrupo, \n" +
						"    grp.nome as descricaoGrupo, \n" +
						"    sgr.codigo as codigoSubGrupo, \n" +
						"    sgr.nome as descricaoSubGrupo, \n" +
						"    pit.quantidade as quantidade, \n" +
						"    pit.quantidadeConvertida as quantidadeConvertida, \n" +
						"    pit.preco as preco, \n" +
						"    pit.totalItem as totalItem, \n" +
						"    pit.totalItemRateado as totalItemRateado, \n" +
						"    pit.descontoOperadora as descontoOperadora, \n" +
						"    pit.cancelado as cancelado \n" +
						"from PedidoItem pit \n" +
						"inner join pit.item itm \n" +
						"left join itm.grupo as grp \n" +
						"left join itm.subGrupo as sgr \n" +
						"left join pit.grade grd \n" +
						"left join pit.unidade und \n" +
						"left join pit.tabelaPrecoItem tpi \n" +
						"left join tpi.tabelaPreco tpr \n" +
						"where pit.pedido.id = :pedidoId \n"
				)
				.setParameter("pedidoId", pedidoId)
				.setResultTransformer(new AliasToBeanResultTransformer(DadoItem.class))
				.list();
	}
	

	@Override
	public DadoCupom buscaCupomImportadoDadosFaturamento(Long filialId, Integer coo, String numeroDAV) {
		// Narrows the shared coupon HQL to one filial and DAV number. The coo argument is compared
		// with ped.coo for ECF coupons and with ped.codigoPedido for all other types, mirroring
		// the matching in the paged coupon fill.
		String hql = new StringBuilder(String.valueOf(HQL_CUPOM_DADOS_FATURAMENTO))
				.append( "where ped.filial.id = :filialId \n" )
				.append( "and ped.numeroDAV = :numeroDAV \n" )
				.append( "and ( \n" )
				.append( "\t   ped.tipoCupom = :tipoECF and ped.coo = :coo \n" )
				.append( "\tor ped.tipoCupom != :tipoECF and ped.codigoPedido = :coo \n" )
				.append( ") \n" )
				.append( GROUP_BY_CUPOM_DADOS_FATURAMENTO )
				.toString();
		// FlushMode.MANUAL keeps pending session changes from being flushed by this read.
		// uniqueResult returns null when nothing matches and throws if the grouped query yields
		// more than one row.
		return (DadoCupom) getSessao()
				.createQuery(hql)
				.setParameter("filialId", filialId)
				.setParameter("tipoECF", TipoCupom.ECF)
				.setParameter("numeroDAV", numeroDAV)
				.setParameter("coo", coo)
				.setResultTransformer(TRANSFORMER_CUPOM_DADOS_FATURAMENTO)
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();

	}

	/*
	 * Reads DoctoPedidoDevolucao records and related pricing data for reports through five separate
	 * queries. The queries are a price-list query assembled as HQL text, a Criteria query for a
	 * price-comparison report, a paged lookup of order codes by id, a sum of traded item prices for
	 * one document, and a native SQL export of store movements. Only the price-list query needs the
	 * logged-in branch, which it takes from the AcessoService injected through setAcessoService. That
	 * setter must therefore run before buscaDadosListaPrecos, or the getter throws. The other methods
	 * rely only on the session returned by getSessao.
	 *
	 * Generic over the DoctoPedidoDevolucao subtype, with Long ids; getPersistentClass() and
	 * criaCriterio() decide which entity the Criteria-based queries target.
	 */

  /**
   * Builds the HQL in three stages: a fixed select with its joins, the optional filters, then an
   * ORDER BY chosen from agrupamento and ordenacao. Every placeholder appended here needs a
   * matching bind below.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<DadosListaPrecosAux> buscaDadosListaPrecos(ListaPrecoRelatorioFilter filtro) {
    StringBuilder hql = new StringBuilder();
    // Each fragment ends in tabs or spaces, so concatenating the next one never glues two keywords
    // together. DISTINCT collapses identical rows that the collection joins can repeat.
    hql.append("SELECT DISTINCT it.codigo AS codProduto, it.descricao AS descricao, uni.unidade AS unidade,\t \t\t  \t\t    ").
        append("\t\t\t\ttpi.preco AS preco, gru.codigo AS codGru, gru.nome AS nomeGru, sub.codigo AS codSubgrupo,       ").
        append("\t\t\t\tsub.nome AS nomeSub, comp.estoque AS estoque, tab.id AS tabelaId,\t\t\t\t\t   \t        ").
        append("\t\t\t\ttab.descricaoAbreviada AS tabelaPreco, loc.codigo AS codigoLoc,\t\t\t\t\t\t   \t\t    ").
        append("\t\t\t\tloc.descricao AS descricaoLoc, forn.id AS fornecedorId, forn.nome AS fornecedorNome,    \t\t").
        append("\t\t\t\tit.referencia AS referencia, it.referenciaFabricante AS referenciaFabri\t\t\t\t\t\t\t");

    // The INNER joins on unidade, fornecedorPrincipal, tabelaPreco and complementos drop items
    // lacking any of them. Grupo, subGrupo and the location chain are LEFT joins, so their columns
    // are just null when absent.
    hql.append("FROM TabelaPrecoItem tpi \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t    ").
        append("LEFT JOIN tpi.item it \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t           \t\t    ").
        append("INNER JOIN it.unidade.unidade uni\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("LEFT JOIN it.grupo gru \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t       \t\t\t").
        append("LEFT JOIN it.subGrupo sub \t\t\t\t\t\t\t\t\t\t\t\t                               \t\t\t").
        append("INNER JOIN it.fornecedorPrincipal forn \t\t\t\t\t\t\t\t\t\t                           \t\t\t");

    // This join is added only when the filter enables secondary suppliers.
    if (filtro.getUtilizaFornecedorSecundario()) {
      hql.append("LEFT JOIN it.relacionamentosFornecedores relForn\t\t\t   \t\t\t\t\t\t\t\t\t\t        ");
    }

    // the promotion condition is grouped so that it doesn't bypass the other filters
    hql.append("INNER JOIN tpi.tabelaPreco tab \t\t\t\t\t\t\t\t\t\t\t\t\t\t                   \t\t\t").
        append("LEFT JOIN it.localizacoes locPrincipal \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("INNER JOIN it.complementos comp \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("LEFT JOIN locPrincipal.localizacaoFilial locFilial\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("LEFT JOIN locFilial.localizacao loc              \t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("WHERE comp.filial.id = :filialLogada\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t").
        append("AND tab.ativo = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t").
        append("AND (tab.promocao = false OR tab.promocao = null)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

    if (filtro != null) {
      if (filtro.getFornecedor() != null) {
        hql.append("AND forn.id = :fornecedor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      if (filtro.getLocalizacao() != null) {
        hql.append("AND loc.codigo = :localizacao\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      if (filtro.getGrupo() != null) {
        hql.append("AND gru.id = :grupo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      if (filtro.getSubGrupo() != null) {
        hql.append("AND sub.id = :subgrupo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  \t\t    ");
      }

      if (filtro.getFamilia() != null) {
        hql.append("AND it.familia.id = :familia\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
      }

      // SIM keeps only blocked items and NAO only unblocked ones; any other value adds nothing, so
      // both kinds appear. These are literals, so nothing is bound for them later.
      if (filtro.getListarBloqueados() != null) {
        if (filtro.getListarBloqueados().equals(SimNaoDefault.SIM)) {
          hql.append("AND it.bloqueado = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
        } else if (filtro.getListarBloqueados().equals(SimNaoDefault.NAO)) {
          hql.append("AND it.bloqueado = false\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t");
        }
      }
    }

    // Grouping only prefixes the sort keys with the select aliases for that grouping; no GROUP BY
    // is produced. Example: GRUPO_SUBGRUPO with CODIGO_PRODUTO yields ORDER BY codGru,
    // codSubgrupo, codProduto.
    if (filtro.getAgrupamento() != null) {
      String agrupamento = "";

      if (filtro.getAgrupamento().equals(AgrupamentoListaPreco.FORNECEDOR)) {
        agrupamento = "fornecedorId";
      } else if (filtro.getAgrupamento().equals((AgrupamentoListaPreco.GRUPO_SUBGRUPO))) {
        agrupamento = "codGru, codSubgrupo";
      } else if (filtro.getAgrupamento().equals((AgrupamentoListaPreco.LOCALIZACAO))) {
        agrupamento = "codigoLoc";
      }

      if (filtro.getOrdenacao() != null) {
        if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.ALFABETICA_PRODUTO)) {
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", descricao\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.CODIGO_PRODUTO)) {
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", codProduto\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA)) {
          // it.referencia is an entity path rather than a select alias, unlike the other sort
          // keys.
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", it.referencia\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA_FABRICANTE)) {
          hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append(", it.referenciaFabricante\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
        }
      } else if (filtro.getOrdenacao() == null && !agrupamento.isEmpty()) {
        // A grouping with no ordering sorts by the grouping columns alone, e.g. ORDER BY codigoLoc
        // for LOCALIZACAO. The empty check keeps a grouping that matched none of the three
        // branches from emitting a bare ORDER BY.
        hql.append(new StringBuilder("ORDER BY ").append(agrupamento).append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ").toString());
      }
    } else if (filtro.getOrdenacao() != null) {
      if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.ALFABETICA_PRODUTO)) {
        hql.append("ORDER BY descricao\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.CODIGO_PRODUTO)) {
        hql.append("ORDER BY codProduto\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA)) {
        hql.append("ORDER BY it.referencia\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      } else if (filtro.getOrdenacao().equals(OrdenacaoListaPreco.REFERENCIA_FABRICANTE)) {
        hql.append("ORDER BY it.referenciaFabricante\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
      }
    }

    // Each setParameter below is guarded by the same test that appended its placeholder. Hibernate
    // rejects binding a name the query lacks and fails on an unbound one, so the two sets of
    // conditions must change together.
    Query qry = getSessao().createQuery(hql.toString());

    // Restricts complementos, and so the estoque column, to the logged-in branch. Throws
    // ConfigurationException when no AcessoService was injected.
    Filial filialLogada = getAcessoService().getFilial();
    qry.setParameter("filialLogada", filialLogada.getId());

    if (filtro.getFornecedor() != null) {
      qry.setParameter("fornecedor", filtro.getFornecedor().getId());
    }

    if (filtro.getLocalizacao() != null) {
      // Localization is matched by its codigo, unlike the other filters, which match by id.
      qry.setParameter("localizacao", filtro.getLocalizacao().getCodigo());
    }

    if (filtro.getGrupo() != null) {
      qry.setParameter("grupo", filtro.getGrupo().getId());
    }

    if (filtro.getSubGrupo() != null) {
      qry.setParameter("subgrupo", filtro.getSubGrupo().getId());
    }

    if (filtro.getFamilia() != null) {
      qry.setParameter("familia", filtro.getFamilia().getId());
    }

    // Sets each aliased column on a new DadosListaPrecosAux through the property of the same name.
    // Renaming an alias above means renaming the bean property too.
    qry.setResultTransformer(new AliasToBeanResultTransformer(DadosListaPrecosAux.class));

    return qry.list();
  }

  /**
   * Returns one Object[] per document in projection order: id, vendedor, dataPedido, codigoPedido,
   * pessoa, tabelaPreco, totalPedido, descontoValor, frete. Callers index into it, so reordering
   * the projection breaks them. Rows are sorted by seller name, then order date.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filtro) {
    // createAlias uses an inner join by default, so documents without a vendedor or an
    // encerramento never appear, whichever period type is chosen.
    Criteria crit = getSessao().createCriteria(getPersistentClass())
        .createAlias("vendedor", "vendedor").createAlias("encerramento", "encerramento")
        .setProjection(Projections.projectionList().add(Projections.property("id")).add(Projections.property("vendedor")).
            add(Projections.property("dataPedido")).add(Projections.property("codigoPedido")).add(Projections.property("pessoa")).
            add(Projections.property("tabelaPreco")).add(Projections.property("totalPedido")).add(Projections.property("descontoValor")).
            add(Projections.property("frete"))).addOrder(Order.asc("vendedor.nome")).addOrder(Order.asc("dataPedido"));

    // The factory accumulates restrictions, and criterio() later combines them into the single
    // criterion added to crit.
    AtsCriterionFactory filtragem = new AtsCriterionFactory()
        .igualOpcional("vendedor", filtro.getVendedor())
        .dentre("filial", filtro.getFiliais())
        .igualOpcional("dataEntrega", filtro.getDataEntregaPedido());

    // The period type picks which date the range applies to: dataPedido for EMISSAO, the closing
    // date for FATURAMENTO. periodoFaturamento must be non-null whenever a type is set.
    if (filtro.getPeriodoConsulta() != null) {
      if (filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
        filtragem.entreOpcional("dataPedido", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());
      } else if (filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
        filtragem.entreOpcional("encerramento.dataEncerramento", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());
      }
    }

    // getStatus and getTipoPedido are called without null checks, so both must be set. Statuses
    // other than these two add no restriction.
    if (filtro.getStatus().equals(StatusPedido.FATURADO)) {
      filtragem.igual("faturado", true);
    } else if (filtro.getStatus().equals(StatusPedido.NAO_FATURADO)) {
      filtragem.diferente("faturado", true);
    }

    // Each TipoPedido maps to a fixed stored tipoPedido code. Any other value leaves the type
    // unrestricted.
    if (filtro.getTipoPedido().equals(TipoPedido.PDV)) {
      filtragem.igual("tipoPedido", 55);
    } else if (filtro.getTipoPedido().equals(TipoPedido.NF)) {
      filtragem.igual("tipoPedido", 51);
    } else if (filtro.getTipoPedido().equals(TipoPedido.CUPOM)) {
      filtragem.igual("tipoPedido", 56);
    }

    crit.add(filtragem.criterio());

    return crit.list();
  }

  /**
   * Maps id to codigoPedido for the given ids. Ids with no matching row are absent from the map,
   * and repeated ids yield a single entry.
   */
  @Override
  public Map<Long, Integer> buscaCodigosPedidos(Iterable<Long> idsPedidos) {
    // Empty input returns an immutable empty map without touching the session. The non-empty path
    // returns a mutable HashMap.
    if (NullUtil.isEmpty(idsPedidos)) {
      return Collections.emptyMap();
    }
    Map<Long, Integer> codigosPedidos = new HashMap<>();
    // Queries in pages of 1000 ids to keep each IN list bounded. For example, 2500 ids run three
    // queries of 1000, 1000 and 500, merged into one map.
    for (List<Long> idsPagina : Iterables.partition(idsPedidos, 1000)) {
      // Grouping on id and codigoPedido gives one pair per document, read back as ChaveValor whose
      // chave becomes the map key.
      List<ChaveValor<Long, Integer>> idsCodigos = criaCriterio()
          .setProjection(ProjectionBuilder.builder()
              .groupProperty("id")
              .groupProperty("codigoPedido")
              .build())
          .add(Restrictions.in("id", idsPagina))
          .setResultTransformer(DAOUtil.transformaEmChaveValor())
          .list();
      for (ChaveValor<Long, Integer> idCodigo : idsCodigos) {
        codigosPedidos.put(idCodigo.getChave(), idCodigo.getValor());
      }
    }
    return codigosPedidos;
  }

  /**
   * Sums the preco of every ItemTrocado whose troca was closed by the encerramento of the given
   * document.
   */
  @Override
  public Double buscaValorReferenteTrocaPedido(Long idPedido) {
    StringBuilder hql = new StringBuilder();
    hql.append("SELECT SUM(itTrocado.preco)\t\t\t\n")
        .append("FROM ItemTrocado itTrocado\t\t\t\n")
        .append("INNER JOIN itTrocado.troca troca\t\n")
        .append("INNER JOIN troca.encerramento enc\t\n")
        .append("INNER JOIN enc.documento doc\t\t\n")
        .append("WHERE doc.id = :idPedido\t\t\t\n");

    Query query = getSessao().createQuery(hql.toString()).setParameter("idPedido", idPedido);

    // SUM over no matching rows gives null, which is returned as is instead of being cast.
    if (query.uniqueResult() == null) {
      return null;
    }

    // The cast requires the summed preco to come back as a Double.
    return (Double) query.uniqueResult();
  }

  /**
   * Fails with ConfigurationException, so a missing injection surfaces at the first query that
   * needs the branch.
   */
  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
    }
    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  /**
   * Native SQL over physical table names rather than mapped entities, with no WHERE clause, so
   * every document is exported, deleted ones included with pedidoexcluido set.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<MovimentacoesLojaExportacao> listaMovimentacoesLoja() {
    // The LEFT JOIN on pedidoitem makes one row per item, and a document with no items still
    // appears once with null item columns. complementoproduto matches on both product and grade,
    // so precocustoatual is the cost of that grade. DISTINCT drops exact duplicates that the other
    // joins repeat.
    StringBuilder sql = new StringBuilder();

    // pessoa is joined three times under separate aliases for client, seller and branch, so
    // codigofilial and nomefilial come from pessoa. City and state follow the client's endereco.
    sql.append("SELECT distinct fil.codigo AS codigofilial, fil.nome AS nomefilial, \n")
        .append("\tdpd.codigopedido, dpd.tipopedido, cf.tipocupom, dpd.datapedido, enc.dataencerramento, cf.cancelado AS cupomcancelado, dpd.faturado, ped.cooecfimportado, \n")
        .append("\top.descricao AS descricaooperacao, ops.consideravendas, ped.excluido AS pedidoexcluido, \n")
        .append("\tcli.nome AS cliente, est.nome as estado, cid.nome as cidade, vend.nome AS vendedor, \n")
        .append("\titm.descricao AS itemdescricao, itm.referencia, un.unidade, pi.quantidade, pi.preco, pi.descontovalor, pi.descontoperc, pi.descontosobretotalitem, pi.totalitem, pi.totalitemrateado, cp.precocusto AS precocustoatual, \n")
        .append("\trelgrad.descricao AS grade, gru.nome AS grupo, subgru.nome AS subgrupo, fam.nome AS familia, fab.nome AS fabricante, marc.nome AS marca \n")

        .append("FROM doctopedidodevolucao dpd \n")
        .append("LEFT JOIN pedido ped ON ped.id = dpd.id \n")
        .append("LEFT JOIN cupomfiscal cf ON cf.id = dpd.id \n")
        .append("LEFT JOIN operacaosaida ops ON ops.id = dpd.operacao_id \n")
        .append("LEFT JOIN operacao op ON op.id = ops.id \n")
        .append("LEFT JOIN pedidoitem pi ON pi.pedido_id = dpd.id \n")
        .append("LEFT JOIN relacionamentograde relgrad ON relgrad.id = pi.grade_id \n")
        .append("LEFT JOIN unidade un ON un.id = pi.unidade_id \n")
        .append("LEFT JOIN item itm ON itm.id = pi.item_id \n")
        .append("LEFT JOIN grupo gru ON gru.id = itm.grupo_id \n")
        .append("LEFT JOIN subgrupo subgru ON subgru.id = itm.subgrupo_id \n")
        .append("LEFT JOIN familia fam ON fam.id = itm.familia_id \n")
        .append("LEFT JOIN produto prod ON prod.id = itm.id \n")
        .append("LEFT JOIN fabricante fab ON fab.id = prod.fabricante_id \n")
        .append("LEFT JOIN marca marc ON marc.id = prod.marca_id \n")
        .append("LEFT JOIN itemnota itmn ON itmn.id = itm.id \n")
        .append("LEFT JOIN encerramento enc ON enc.id = dpd.encerramento_id \n")
        .append("LEFT JOIN pessoa cli ON cli.id = dpd.pessoa_id \n")
        .append("LEFT JOIN pessoa vend ON vend.id = dpd.vendedor_id \n")
        .append("LEFT JOIN pessoa fil ON fil.id = dpd.filial_id \n")
        .append("LEFT JOIN endereco ende ON ende.id = cli.endereco_id \n")
        .append("LEFT JOIN cidade cid on cid.id = ende.cidade_id \n")
        .append("LEFT JOIN estado est on est.id = cid.estado_id \n")
        .append("LEFT JOIN documentofiscal docf ON docf.id = itmn.nota_id \n")
        .append("LEFT JOIN complementoproduto cp ON cp.produto_id = prod.id AND cp.relacionamentograde_id = relgrad.id \n")
        .append("ORDER BY dpd.codigopedido");

    // createSQLQuery without scalar mappings returns each row as an Object[] in select-column
    // order.
    List<Object[]> retornoQuery = getSessao().createSQLQuery(sql.toString()).list();

    // The select's column order fixes each value's index in the rows passed on here.
    return tupleMovimentacoesLoja(NullUtil.listNotNull(retornoQuery));
  }

	/*
	 * Data access for DoctoPedidoDevolucao entities with Long keys, built on HibernateExcluidoDAO. One
	 * helper turns positional result rows into MovimentacoesLojaExportacao records for store movement
	 * export. Another asks verificaExistencia about ClienteProspeccao rows through a fresh criteria on
	 * the current session.
	 *
	 * The Pojo type parameter lets subclasses bind the DAO to a narrower DoctoPedidoDevolucao subtype.
	 */

	/**
	 * Converts the query result rows (by column position) into store movement export records.
	 */
	private List<MovimentacoesLojaExportacao> tupleMovimentacoesLoja(List<Object[]> retornoQuery) {
		List<MovimentacoesLojaExportacao> listaRetorno = new ArrayList<MovimentacoesLojaExportacao>();

		// Indices 0 to 33 match the select order of the source query, so reordering or adding
		// query columns means shifting these indices too.
		for (Object[] obj : retornoQuery) {
			MovimentacoesLojaExportacao dado = new MovimentacoesLojaExportacao();
			dado.setCodigoFilial(getValor(String.class, obj, 0));
			dado.setNomeFilial(getValor(String.class, obj, 1));
			dado.setCodigoPedido(getValor(Integer.class, obj, 2));
			dado.setTipoPedido(getValor(Integer.class, obj, 3));
			dado.setTipoCupom(getValor(String.class, obj, 4));
			dado.setDataPedido(getValor(Date.class, obj, 5));
			dado.setDataEncerramento(getValor(Date.class, obj, 6));
			dado.setCupomCancelado(getValor(Boolean.class, obj, 7));
			dado.setFaturado(getValor(Boolean.class, obj, 8));
			dado.setCooEcfImportado(getValor(Integer.class, obj, 9));
			dado.setDescricaoOperacao(getValor(String.class, obj, 10));
			dado.setConsideraVendas(getValor(Boolean.class, obj, 11));
			dado.setPedidoExcluido(getValor(Boolean.class, obj, 12));
			dado.setNomeCliente(getValor(String.class, obj, 13));
			dado.setEstado(getValor(String.class, obj, 14));
			dado.setCidade(getValor(String.class, obj, 15));
			dado.setNomeVendedor(getValor(String.class, obj, 16));
			dado.setDescricaoItem(getValor(String.class, obj, 17));
			dado.setReferenciaItem(getValor(String.class, obj, 18));
			dado.setUnidade(getValor(String.class, obj, 19));
			dado.setQuantidade(getValor(Double.class, obj, 20));
			// NullUtil.doubleNotNull stands in for a null column so unboxing never meets null; new
			// BigDecimal(double) keeps the exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827021181583404541015625.
			dado.setPreco(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 21))));
			dado.setDescontoValor(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 22))));
			dado.setDescontoPercentual(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 23))));
			// Column 24 arrives as BigDecimal, so it is taken directly instead of passing through
			// double like the other amounts.
			dado.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(getValor(BigDecimal.class, obj, 24)));
			dado.setTotalItem(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 25))));
			dado.setTotalItemRateado(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 26))));
			dado.setPrecoCustoAtual(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 27))));
			dado.setGrade(getValor(String.class, obj, 28));
			dado.setGrupo(getValor(String.class, obj, 29));
			dado.setSubGrupo(getValor(String.class, obj, 30));
			dado.setFamilia(getValor(String.class, obj, 31));
			dado.setFabricante(getValor(String.class, obj, 32));
			dado.setMarca(getValor(String.class, obj, 33));
			listaRetorno.add(dado);
		}

		// An empty input list yields an empty result list, never null.
		return listaRetorno;
	}

	private boolean existeClienteProspeccao() {
		// An empty Criterion array adds no restrictions, so the check covers ClienteProspeccao as
		// a whole.
		return verificaExistencia(getSessao().createCriteria(ClienteProspeccao.class), new Criterion[0]);
	}

	/*
	 * Data access for return-order documents, with Long ids, built on the exclusion-aware Hibernate
	 * DAO base class. Its nested result transformer turns projected query rows into
	 * ItemCurvaAbcDinamica objects. While rows are read, every referenced id becomes a ChaveCache
	 * placeholder, collected in a loading cache. transformList then groups those keys by entity class
	 * and display field, loads the real id/value pairs in batches, and swaps them in. When prospect
	 * clients are enabled, it also attaches the prospect client of each matching CupomFiscal. Every
	 * transformTuple call must happen before transformList, because transformList discards the
	 * placeholder cache.
	 */

    /*
     * Converts query tuples into curve-ABC items: references are first collected as placeholders, then
     * resolved in batches and finally enriched with prospect client data.
     */
    static class ItemCurvaAbcDinamicaTransformer extends BasicTransformerAdapter {

	private static final long serialVersionUID = 2557946618172976608L;

	/**
	 * Upper bound of ids per IN query when resolving one class/field group; for example, 2500
	 * distinct Item ids would take three queries of 1024, 1024 and 452.
	 */
	private static final int REGISTROS_A_CARREGAR_POR_VEZ = 1024;

	/**
	 * Identifies one referenced record by entity class, id and the property to display. It is also
	 * the value the cache hands out for that record until the loaded value replaces it.
	 */
	static class ChaveCache implements ChaveValor<Long, String> {
	    public final Class<?> classe;

	    public final long id;

	    public final String campoValor;

	    public ChaveCache(Class<?> classe, long id, String campoValor) {
		this.classe = classe;
		this.id = id;
		this.campoValor = campoValor;
	    }

	    public Class<?> getClasse() {
		return classe;
	    }

	    public long getId() {
		return id;
	    }

	    public String getCampoValor() {
		return campoValor;
	    }

	    @Override
	    public Long getChave() {
		return getId();
	    }

	    /**
	     * An unresolved reference shows this marker text, which names the record that was never
	     * loaded, instead of the real value.
	     */
	    @Override
	    public String getValor() {
		return MessageFormat.format("*** não carregado: {0} ***", toString());
	    }

	    /**
	     * All three fields take part, so the key rebuilt from a loaded row in
	     * buscaValoresVerdadeiros finds the same entry as the placeholder stored on the item.
	     */
	    @Override
	    public boolean equals(Object o) {
		if (!(o instanceof ChaveCache)) {
		    return false;
		}
		ChaveCache outro = (ChaveCache) o;
		if (outro.id != this.id) {
		    return false;
		}
		if (!outro.classe.equals(this.classe)) {
		    return false;
		}
		if (!outro.campoValor.equals(this.campoValor)) {
		    return false;
		}
		return true;
	    }

	    @Override
	    public int hashCode() {
		// Sums the id with both hash codes and truncates to int, consistent with equals since it
		// uses the same three fields.
		return (int) ((id) + classe.hashCode() + campoValor.hashCode());
	    }

	    @Override
	    public String toString() {
		// The arguments are indexed out of order on purpose, so the id lands inside the
		// parentheses and the field name after them, e.g. "ChaveCache: pkg.Filial(id=7).nome".
		return MessageFormat.format("{0}: {1}(id={3}).{2}", getClass().getSimpleName(), classe.getName(),
			campoValor, id);
	    }
	}

	private static final ResultTransformer CHAVE_VALOR_TRANSFORMER = DAOUtil.transformaEmChaveValor();

	// Until the real values are loaded, the cache key itself serves as the placeholder
	private LoadingCache<ChaveCache, ChaveValor<Long, String>> cachePlaceholders = CacheBuilder.newBuilder().build(
		new CacheLoader<ChaveCache, ChaveValor<Long, String>>() {
		    @Override
		    public ChaveValor<Long, String> load(ChaveCache key) throws Exception {
			return key;
		    }
		});

	/**
	 * Real values keyed by placeholder; it stays null until transformList runs, and ids absent
	 * from the database get no entry.
	 */
	private Map<ChaveCache, ChaveValor<Long, String>> valoresVerdadeiros;

	/**
	 * Follow-up queries run on this session, so it must still be open when Hibernate calls
	 * transformList.
	 */
	private final Session session;

	private final boolean existeClienteProspeccao;

	public ItemCurvaAbcDinamicaTransformer(Session session, boolean existeClienteProspeccao) {
	    this.session = session;
	    this.existeClienteProspeccao = existeClienteProspeccao;
	}

	private List<ChaveValor<Long, String>> carregaDoBanco(Class<?> classe, List<Long> ids, String campoValor) {
	    // One query per batch that projects only the id and the chosen property, so entities are
	    // never fully loaded.
	    return session.createCriteria(classe).add(Restrictions.in("id", ids))
		    .setProjection(Projections.projectionList().add(Projections.property("id"))
			    .add(Projections.property(campoValor)))
		    .setResultTransformer(CHAVE_VALOR_TRANSFORMER).list();
	}

	private List<ChaveValor<Long, ChaveValor<Long, String>>> carregaClienteProspeccao(List<Long> ids) {
	    // createAlias is an inner join by default, so coupons without a prospect client yield no
	    // row; each row maps the coupon id to the prospect client's id and name.
	    return session
		    .createCriteria(CupomFiscal.class, "cf")
		    .createAlias("cf.clienteProspeccao", "cliProspec")
		    .add(Restrictions.in("cf.id", ids))
		    .setProjection(
			    Projections.projectionList().add(Projections.property("cf.id"))
				    .add(Projections.property("cliProspec.id"))
				    .add(Projections.property("cliProspec.nome")))
		    .setResultTransformer(new BasicTransformerAdapter() {

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
			    return new ChaveValorImpl<>((Long) tuple[0], new ChaveValorImpl<>((Long) tuple[1],
				    (String) tuple[2]));
			}
		    })
		    .list();
	}

	/**
	 * A null reference stays null. Otherwise the id is widened to long, so Integer and Long ids
	 * give the same key, and equal keys return one shared cached instance, which also removes
	 * duplicates.
	 */
	private ChaveValor<Long, String> placeHolder(Class<?> classe, Object chave, String campoValor) {
	    if (chave == null) {
		return null;
	    }
	    return cachePlaceholders.getUnchecked(new ChaveCache(classe, ((Number) chave).longValue(), campoValor));
	}

	private ChaveValor<Long, String> carrega(Class<? extends CadastroBase> classe, Object chave) {
	    // Shortcut for CadastroBase entities, whose display property is "nome".
	    return placeHolder(classe, chave, "nome");
	}

	private void buscaValoresVerdadeiros() {
	    // Grouping is by class and field because each query can project one property of one
	    // entity.
	    Map<ChaveValor<Class<?>, String>, Collection<ChaveCache>> chavesPorClasseCampo = MapUtil.classifica(
		    cachePlaceholders.asMap().keySet(),
		    new Funcao<ChaveCache, ChaveValor<Class<?>, String>>() {
			@Override
			public ChaveValor<Class<?>, String> val(ChaveCache arg) {
			    return new ChaveValorImpl<Class<?>, String>(arg.getClasse(), arg.getCampoValor());
			}
		    });
	    valoresVerdadeiros = new HashMap<>();
	    for (Map.Entry<ChaveValor<Class<?>, String>, Collection<ChaveCache>> entrada : chavesPorClasseCampo
		    .entrySet()) {
		Class<?> classePersistente = entrada.getKey().getChave();
		String campoValor = entrada.getKey().getValor();
		for (List<ChaveCache> chaves : Iterables.partition(entrada.getValue(),
			REGISTROS_A_CARREGAR_POR_VEZ)) {
		    List<Long> ids = montaIds(chaves);
		    List<ChaveValor<Long, String>> valores = carregaDoBanco(classePersistente, ids, campoValor);
		    for (ChaveValor<Long, String> valor : valores) {
			// The key is rebuilt from the loaded id, so it equals the placeholder that was handed
			// out for that record.
			valoresVerdadeiros.put(
				new ChaveCache(classePersistente, valor.getChave(), campoValor),
				valor);
		    }
		}
	    }
	    // After this, placeHolder can no longer be called, so a transformer instance serves only
	    // one result list.
	    cachePlaceholders = null;
	}

	private List<Long> montaIds(List<ChaveCache> chaves) {
	    List<Long> ids = new ArrayList<>(chaves.size());
	    for (ChaveCache chave : chaves) {
		ids.add(chave.getChave());
	    }
	    return ids;
	}

	private ChaveValor<Long, String> trocaValorFinal(ChaveValor<Long, String> placeholder) {
	    // The cast relies on every non-null placeholder being a ChaveCache. A null field looks up
	    // null and stays null, and a record not found in the database also becomes null.
	    return valoresVerdadeiros.get((ChaveCache) placeholder);
	}

	@Override
	public List transformList(List list) {
	    buscaValoresVerdadeiros();
	    substituiPorValoresFinais(list);
	    montaInformacaoClienteProspeccao(list);
	    return list;
	}

	private void montaInformacaoClienteProspeccao(List<ItemCurvaAbcDinamica> list) {
	    if (!existeClienteProspeccao) {
		return;
	    }

	    if (NullUtil.isEmpty(list)) {
		return;
	    }

	    // Items are indexed by idPedido, and those ids are then matched against CupomFiscal ids.
	    final Map<Long, ItemCurvaAbcDinamica> map = MapUtil.cria(list, ItemCurvaAbcDinamica.class, "idPedido");
	    List<Long> idsPedido = new ArrayList<>(map.keySet());
	    if (NullUtil.isEmpty(idsPedido)) {
		return;
	    }

	    // Smaller batches than the lookup above are used for this join query; for example, 250
	    // order ids give queries starting at indexes 0, 100 and 200.
	    final int tamanhoReduzidoMaximo = 100;
	    List<ChaveValor<Long, ChaveValor<Long, String>>> clientesProspeccao = new ArrayList<>();

	    for (int indice = 0; indice < NullUtil.length(idsPedido); indice += tamanhoReduzidoMaximo) {
		List<Long> ids = CollectionUtil.safeSubList(idsPedido, indice, indice + tamanhoReduzidoMaximo);
		// Each batch result is appended to the running list, so all batches are matched in one
		// pass below.
		clientesProspeccao = CollectionUtil.joinedList(clientesProspeccao, carregaClienteProspeccao(ids));
	    }

	    if (NullUtil.isEmpty(clientesProspeccao)) {
		return;
	    }

	    for (ChaveValor<Long, ChaveValor<Long, String>> registro : clientesProspeccao) {
		// Coupon ids with no item in the map are ignored, and so is a mapped null item.
		if (map.containsKey(registro.getChave())) {
		    ItemCurvaAbcDinamica item = map.get(registro.getChave());
		    if (item == null) {
			continue;
		    }
		    item.setClienteProspeccao(registro.getValor());
		}
	    }

	}

	private void substituiPorValoresFinais(List<ItemCurvaAbcDinamica> list) {
	    for (ItemCurvaAbcDinamica item : list) {
		item.setFilial(trocaValorFinal(item.getFilial()));
		item.setProduto(trocaValorFinal(item.getProduto()));
		item.setGrade(trocaValorFinal(item.getGrade()));
		item.setVendedor(trocaValorFinal(item.getVendedor()));
		item.setCliente(trocaValorFinal(item.getCliente()));
		item.setGrupo(trocaValorFinal(item.getGrupo()));
		item.setFamilia(trocaValorFinal(item.getFamilia()));
		item.setMarca(trocaValorFinal(item.getMarca()));
		item.setFabricante(trocaValorFinal(item.getFabricante()));
		item.setFornecedor(trocaValorFinal(item.getFornecedor()));
		item.setCidade(trocaValorFinal(item.getCidade()));
		item.setEstado(trocaValorFinal(item.getEstado()));
		item.setClassificacao(trocaValorFinal(item.getClassificacao()));
		item.setRota(trocaValorFinal(item.getRota()));
		item.setTabelaCliente(trocaValorFinal(item.getTabelaCliente()));
		// transformTuple never sets this field, so it resolves to null here unless
		// montaInformacaoClienteProspeccao fills it afterwards.
		item.setClienteProspeccao(trocaValorFinal(item.getClienteProspeccao()));
	    }
	}

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
	    final ItemCurvaAbcDinamica item = new ItemCurvaAbcDinamica();

	    // A true flag at index 19 marks the row as an entry; false or null marks it as an exit.
	    if (NullUtil.booleanNotNull((Boolean) tuple[19])) {
		item.setEntradaSaida(EntradaSaida.ENTRADA);
	    } else {
		item.setEntradaSaida(EntradaSaida.SAIDA);
	    }

	    item.setIdPedido(((Number) tuple[0]).longValue());
	    item.setData((Date) tuple[1]);
	    // Filial, Item, RelacionamentoGrade, Vendedor, Pessoa, Fornecedor and TabelaPreco name
	    // their display property explicitly ("nome" or "descricao"), while the other classes go
	    // through carrega.
	    item.setFilial(placeHolder(Filial.class, tuple[2], "nome"));
	    item.setProduto(placeHolder(Item.class, tuple[3], "descricao"));
	    item.setGrade(placeHolder(RelacionamentoGrade.class, tuple[4], "descricao"));
	    item.setVendedor(placeHolder(Vendedor.class, tuple[5], "nome"));
	    item.setCliente(placeHolder(Pessoa.class, tuple[6], "nome"));
	    item.setGrupo(carrega(Grupo.class, tuple[7]));
	    item.setFamilia(carrega(Familia.class, tuple[8]));
	    item.setMarca(carrega(Marca.class, tuple[9]));
	    item.setFabricante(carrega(Fabricante.class, tuple[10]));
	    item.setFornecedor(placeHolder(Fornecedor.class, tuple[11], "nome"));
	    item.setCidade(carrega(Cidade.class, tuple[12]));
	    item.setEstado(carrega(Estado.class, tuple[13]));
	    item.setClassificacao(carrega(ClassificacaoCliente.class, tuple[14]));
	    item.setRota(carrega(Rota.class, tuple[15]));
	    item.setTabelaCliente(placeHolder(TabelaPreco.class, tuple[16], "descricao"));
	    item.setReferencia((String) tuple[21]);
	    // Quantities and money values are normalised through BigDecimalUtil, with separate
	    // quantity and currency scaling.
	    item.setQuantidade(BigDecimalUtil.quantity((Number) tuple[17]));
	    item.setValorVenda(BigDecimalUtil.currency((Number) tuple[18]));
	    // A missing order code becomes the integer default from NullUtil instead of null.
	    item.setCodigoPedido(NullUtil.integerNotNull((Integer) tuple[20]));
	    item.setDescontoValor(BigDecimalUtil.currency((Number) tuple[22]));
	    item.setPrecoConvertido(BigDecimalUtil.currency((Number) tuple[23]));
	    return item;
	}
    }
	/**
	 * Two queries: what each order of the filter left to receive through its receivable payments
	 * (the payments' documents not cancelled), or through the copies of them that the closing of
	 * its note holds once the note bills it, with the part of it still open and due before today
	 * less diasAposVencimento, and the order's lines not cancelled. Each line takes of those values
	 * its share of the order's lines (the prorated total of the line, or its total); the lines of
	 * the filter's product or group are summed per product.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<InadimplenciaPorProduto> listaInadimplenciaPorProduto(InadimplenciaPorProdutoRelatorioFilter filtro) {
		AtsHqlBuilder condicoes = new AtsHqlBuilder().dentre("ped.filial", (Object[]) filtro.getFiliais())
				.periodoOpcional("ped.dataPedido", filtro.getPeriodo()).nuloOuFalso("ped.excluido")
				.diferente("doc.situacaoDocumento", TipoSituacaoDocumento.CANCELADO);
		Query receber = getSessao().createQuery("select ped.id, sum(doc.valorLiquidoDocumento),"
				+ " sum(case when doc.dataVencimento < :vencimento"
				+ " then (doc.valorLiquidoDocumento - coalesce(doc.valorDevolvido, 0.0) - coalesce(doc.valorPago, 0.0)) else 0.0 end)"
				+ " from DoctoPedidoDevolucao ped, PagamentoPedidoReceber fpg join fpg.pagamento pag join pag.documentosOrigem ndo join ndo.documentos doc"
				+ " where (fpg.encerramento = ped.encerramento or fpg.encerramento.id in (select nota.encerramento.id from DocumentoSaida nota join nota.pedidos npd where npd = ped))"
				+ " and " + condicoes.toHQL() + " group by ped.id");
		condicoes.passaParametros(receber).setParameter("vencimento",
				DateUtil.incrementaDia(DateUtil.somenteData(DateUtil.getDataAtual()), -NullUtil.integerNotNull(filtro.getDiasAposVencimento())));
		Map<Long, double[]> pedidos = new HashMap<Long, double[]>();
		for (Object[] linha : (List<Object[]>) receber.list()) {
			pedidos.put((Long) linha[0], new double[] { NullUtil.doubleNotNull((Double) linha[1]), NullUtil.doubleNotNull((Double) linha[2]), 0d });
		}
		if (pedidos.isEmpty()) {
			return new ArrayList<InadimplenciaPorProduto>();
		}
		List<Object[]> itens = getSessao().createQuery("select ped.id, itm, pit.totalItemRateado, pit.totalItem"
				+ " from DoctoPedidoDevolucao ped join ped.itens pit join pit.item itm"
				+ " where ped.id in (:pedidos) and (pit.cancelado is null or pit.cancelado = false)")
				.setParameterList("pedidos", pedidos.keySet()).list();
		for (Object[] linha : itens) {
			pedidos.get(linha[0])[2] += valorItem(linha);
		}
		Map<Long, InadimplenciaPorProduto> produtos = new LinkedHashMap<Long, InadimplenciaPorProduto>();
		for (Object[] linha : itens) {
			Item item = (Item) linha[1];
			double[] pedido = pedidos.get(linha[0]);
			if (pedido[2] <= 0d || (filtro.getItem() != null && !item.getId().equals(filtro.getItem().getId()))
					|| (filtro.getGrupo() != null && (item.getGrupo() == null || !filtro.getGrupo().getId().equals(item.getGrupo().getId())))) {
				continue;
			}
			InadimplenciaPorProduto produto = produtos.get(item.getId());
			if (produto == null) {
				produto = new InadimplenciaPorProduto();
				produto.setItem(item);
				produto.setValorVendido(BigDecimal.ZERO);
				produto.setValorInadimplente(BigDecimal.ZERO);
				produtos.put(item.getId(), produto);
			}
			double parte = valorItem(linha) / pedido[2];
			produto.setValorVendido(produto.getValorVendido().add(BigDecimal.valueOf(pedido[0] * parte)));
			produto.setValorInadimplente(produto.getValorInadimplente().add(BigDecimal.valueOf(pedido[1] * parte)));
		}
		List<InadimplenciaPorProduto> resultado = new ArrayList<InadimplenciaPorProduto>(produtos.values());
		for (InadimplenciaPorProduto produto : resultado) {
			produto.setValorVendido(BigDecimalUtil.currency(produto.getValorVendido()));
			produto.setValorInadimplente(BigDecimalUtil.currency(produto.getValorInadimplente()));
			produto.setPercentualInadimplencia(produto.getValorVendido().signum() == 0 ? BigDecimal.ZERO
					: produto.getValorInadimplente().multiply(BigDecimalUtil.CEM).divide(produto.getValorVendido(), 2, RoundingMode.HALF_UP));
		}
		Collections.sort(resultado, new Comparator<InadimplenciaPorProduto>() {
			@Override
			public int compare(InadimplenciaPorProduto p1, InadimplenciaPorProduto p2) {
				return p2.getPercentualInadimplencia().compareTo(p1.getPercentualInadimplencia());
			}
		});
		return resultado;
	}

	/** The prorated total of an order line (columns 2 and 3 of the query), or its total when it has none. */
	private static double valorItem(Object[] linha) {
		double rateado = NullUtil.doubleNotNull((Double) linha[2]);
		return rateado > 0d ? rateado : NullUtil.doubleNotNull((Double) linha[3]);
	}

	/**
	 * Sums per product the profitability lines of the sales of the filter: the value of the line
	 * (its final cost plus its contribution margin), its purchase cost (the cost of the goods
	 * sold), commission and other expenses, and the sale's operating cost, financial expenses and
	 * operating margin in the share of the sale's total that the line takes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<DadoConsultaRentabilidadeDinamica> listaRentabilidadeDinamica(RentabilidadeDinamicaConsultaFilter filtro) {
		AtsHqlBuilder condicoes = new AtsHqlBuilder().dentre("ped.filial", (Object[]) filtro.getFiliais())
				.periodoOpcional("ped.dataPedido", filtro.getPeriodo()).nuloOuFalso("ped.excluido").nuloOuFalso("pit.cancelado")
				.dentre("itm.fornecedorPrincipal", (Object[]) filtro.getFornecedores()).dentre("itm.grupo", (Object[]) filtro.getGrupos())
				.dentre("itm.subGrupo", (Object[]) filtro.getSubGrupos()).dentre("itm.familia", (Object[]) filtro.getFamilias())
				.igualOpcional("pes", filtro.getCliente()).dentre("pes.segmento", (Object[]) filtro.getSegmentos())
				.igualOpcional("cid.estado", filtro.getEstado()).igualOpcional("cid", filtro.getCidade());
		if (!NullUtil.isEmpty(filtro.getMarcas()) || !NullUtil.isEmpty(filtro.getFabricantes())) {
			condicoes.existeEquivalente(Produto.class, "prd", "itm", new AtsHqlBuilder().dentre("prd.marca", (Object[]) filtro.getMarcas())
					.dentre("prd.fabricante", (Object[]) filtro.getFabricantes()));
		}
		if (!NullUtil.isEmpty(filtro.getClassificacoesCliente())) {
			condicoes.existeEquivalente(Cliente.class, "cli", "pes", new AtsHqlBuilder().dentre("cli.classificacaoCliente", (Object[]) filtro.getClassificacoesCliente()));
		}
		Query query = getSessao().createQuery("select itm.id, itm.codigo, itm.descricao, ri.valorCustoFinal, ri.valorMargemContribuicaoOperacional,"
				+ " ri.valorCustoCompra, ri.valorComissao, ri.valorOutrasDespesas, rv.valorCustoOperacional, rv.valorDespesasFinanceiras,"
				+ " rv.valorMargemRentabilidadeOperacional, ped.totalPedido"
				+ " from RentabilidadeItem ri join ri.rentabilidadeVenda rv join rv.pedido ped join ri.item pit join pit.item itm"
				+ " join ped.pessoa pes left join pes.endereco edr left join edr.cidade cid where " + condicoes.toHQL());
		Map<Long, DadoConsultaRentabilidadeDinamica> produtos = new LinkedHashMap<Long, DadoConsultaRentabilidadeDinamica>();
		for (Object[] linha : (List<Object[]>) condicoes.passaParametros(query).list()) {
			DadoConsultaRentabilidadeDinamica dado = produtos.get(linha[0]);
			if (dado == null) {
				dado = new DadoConsultaRentabilidadeDinamica();
				dado.setDescricao(linha[1] + " - " + linha[2]);
				dado.setValorVenda(BigDecimal.ZERO);
				dado.setCmv(BigDecimal.ZERO);
				dado.setValorComissao(BigDecimal.ZERO);
				dado.setValorOutrasDespesas(BigDecimal.ZERO);
				dado.setCustoOperacional(BigDecimal.ZERO);
				dado.setDespesasFinanceiras(BigDecimal.ZERO);
				dado.setValorMargemRentabilidadeOperacional(BigDecimal.ZERO);
				produtos.put((Long) linha[0], dado);
			}
			BigDecimal valorItem = NullUtil.bigDecimalNotNull((BigDecimal) linha[3]).add(NullUtil.bigDecimalNotNull((BigDecimal) linha[4]));
			double totalVenda = NullUtil.doubleNotNull((Double) linha[11]);
			BigDecimal parte = totalVenda > 0d ? valorItem.divide(BigDecimal.valueOf(totalVenda), 10, RoundingMode.HALF_UP) : BigDecimal.ZERO;
			dado.setValorVenda(dado.getValorVenda().add(valorItem));
			dado.setCmv(dado.getCmv().add(NullUtil.bigDecimalNotNull((BigDecimal) linha[5])));
			dado.setValorComissao(dado.getValorComissao().add(NullUtil.bigDecimalNotNull((BigDecimal) linha[6])));
			dado.setValorOutrasDespesas(dado.getValorOutrasDespesas().add(NullUtil.bigDecimalNotNull((BigDecimal) linha[7])));
			dado.setCustoOperacional(dado.getCustoOperacional().add(parte.multiply(NullUtil.bigDecimalNotNull((BigDecimal) linha[8]))));
			dado.setDespesasFinanceiras(dado.getDespesasFinanceiras().add(parte.multiply(NullUtil.bigDecimalNotNull((BigDecimal) linha[9]))));
			dado.setValorMargemRentabilidadeOperacional(dado.getValorMargemRentabilidadeOperacional().add(parte.multiply(NullUtil.bigDecimalNotNull((BigDecimal) linha[10]))));
		}
		List<DadoConsultaRentabilidadeDinamica> dados = new ArrayList<DadoConsultaRentabilidadeDinamica>(produtos.values());
		for (DadoConsultaRentabilidadeDinamica dado : dados) {
			dado.setCustoOperacional(BigDecimalUtil.currency(dado.getCustoOperacional()));
			dado.setDespesasFinanceiras(BigDecimalUtil.currency(dado.getDespesasFinanceiras()));
			dado.setValorMargemRentabilidadeOperacional(BigDecimalUtil.currency(dado.getValorMargemRentabilidadeOperacional()));
		}
		Collections.sort(dados, new Comparator<DadoConsultaRentabilidadeDinamica>() {
			@Override
			public int compare(DadoConsultaRentabilidadeDinamica d1, DadoConsultaRentabilidadeDinamica d2) {
				return percentual(d2).compareTo(percentual(d1));
			}
		});
		return dados;
	}

	/** The operating margin of a profitability row as a percentage of its sales. */
	private static BigDecimal percentual(DadoConsultaRentabilidadeDinamica dado) {
		return dado.getValorVenda().signum() == 0 ? BigDecimal.ZERO
				: dado.getValorMargemRentabilidadeOperacional().multiply(BigDecimalUtil.CEM).divide(dado.getValorVenda(), 4, RoundingMode.HALF_UP);
	}
}
