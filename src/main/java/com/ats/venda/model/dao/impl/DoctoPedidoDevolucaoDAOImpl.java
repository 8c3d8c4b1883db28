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
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the document subtype, so each query here returns that subtype with a Long id.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
implements DoctoPedidoDevolucaoDAO<Pojo> {

	private static final long serialVersionUID = -4610353189911456539L;

	final private static Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);

	/**
	 * Read through getAcessoService() only in listaDashboard, when the filter carries no filiais
	 * and the logged-in filial has to be used instead.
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
		   .append(" \tdocto.codigoPedido AS codigoPedido \t\t\t\t\t\t\t\t\t\t")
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
		   .append(" \tdocto.codigoPedido \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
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

}
