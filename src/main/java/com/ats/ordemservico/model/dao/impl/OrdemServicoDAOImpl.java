/*
 * Hibernate data access of the service orders. An order is open while its status is not
 * FINALIZADA, FATURADA or RECUSADA and it was not deleted. The last price charged is the line of the
 * same item (and grade, when given) in the latest billed order of the customer other than the
 * current one. The service order search and the warranty consultation filter the ordered search by
 * their filters.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.OrdemServicoDAO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.OrdemServicoFilter;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * DAO de ordens de serviço.
 *
 * @param <Pojo> Ordem de serviço.
 */
public class OrdemServicoDAOImpl<Pojo extends OrdemServico> extends HibernateGenericDAO<Pojo, Long> implements OrdemServicoDAO<Pojo> {

	private static final long serialVersionUID = -2398118325463271012L;

	/** Situações em que a ordem de serviço não está mais em aberto. */
	private static final List<StatusOrdemSevico> STATUS_FECHADOS = Arrays.asList(StatusOrdemSevico.FINALIZADA,
			StatusOrdemSevico.FATURADA, StatusOrdemSevico.RECUSADA);

	/**
	 * Looks up the order by its codigoPedido. When several orders share the code, the descending
	 * id order with a limit of one returns the order with the highest id, and null is returned
	 * when none has the code.
	 */
	@Override
	public Pojo buscaPeloCodigo(Integer codigo) {
		// A null code returns null without querying.
		if (codigo == null) {
			return null;
		}
		List<Pojo> lista = listaPorCriterio(1, Order.desc("id"), Restrictions.eq("codigoPedido", codigo));
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * Lists the open orders of the vehicle with the given plate. The plate is trimmed and compared
	 * ignoring case, so " abc1234 " finds "ABC1234".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaEmAbertoPorPlaca(String placa) {
		// An empty plate gives a new empty list and runs no query.
		if (NullUtil.isEmpty(placa)) {
			return new ArrayList<Pojo>();
		}
		// The criteria is built on OrdemServicoVeiculo with the alias "os", which emAberto relies
		// on for its status, deletion and ordering properties.
		Criteria criteria = getSessao().createCriteria(OrdemServicoVeiculo.class, "os").createAlias("os.veiculo", "veiculo")
				.add(Restrictions.eq("veiculo.placa", placa.trim()).ignoreCase());
		return emAberto(criteria).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaEmAbertoPorPessoa(Pessoa pessoa) {
		// Without a saved customer there is no id to match, so an empty list is returned.
		if (pessoa == null || pessoa.getId() == null) {
			return new ArrayList<Pojo>();
		}
		// criaCriterio("os") gives the root alias that emAberto expects.
		Criteria criteria = criaCriterio("os").add(Restrictions.eq("os.pessoa.id", pessoa.getId()));
		return emAberto(criteria).list();
	}

	/**
	 * Adds the open-order conditions and the ordering to a criteria whose root alias is "os". It
	 * returns the same criteria, so the caller can list it.
	 */
	private Criteria emAberto(Criteria criteria) {
		// The isNull branches are needed because SQL's "not in" and equality are unknown on null.
		// Without them, an order with no status or no deletion flag would be dropped instead of
		// counted as open. The newest order date comes first, and the higher code breaks ties on
		// the same date.
		return criteria.add(Restrictions.or(Restrictions.isNull("os.status"), Restrictions.not(Restrictions.in("os.status", STATUS_FECHADOS))))
				.add(Restrictions.or(Restrictions.isNull("os.excluido"), Restrictions.eq("os.excluido", false)))
				.addOrder(Order.desc("os.dataPedido")).addOrder(Order.desc("os.codigoPedido"));
	}

	/**
	 * Finds the latest billed sale line of the item for the customer, used as the last price
	 * charged.
	 */
	@Override
	public PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade grade, Pessoa pessoa, Pojo ordemServico) {
		// Without a saved item and a saved customer nothing is queried and null is returned.
		if (item == null || item.getId() == null || pessoa == null || pessoa.getId() == null) {
			return null;
		}
		StringBuilder hql = new StringBuilder();
		hql.append(" select itemPedido from PedidoItem itemPedido join itemPedido.pedido pedido ");
		hql.append(" where itemPedido.item.id = :item and pedido.pessoa.id = :pessoa ");
		// coalesce makes a null billed flag count as not billed.
		hql.append(" and coalesce(pedido.faturado, false) = true ");
		// An order not yet saved has no id, so no order is excluded.
		if (ordemServico != null && ordemServico.getId() != null) {
			hql.append(" and pedido.id <> :pedido ");
		}
		if (grade != null && grade.getId() != null) {
			hql.append(" and itemPedido.grade.id = :grade ");
		}
		// For example, if the item was billed on two orders of the customer, the line of the later
		// order is returned. If the item has two lines in that same order, the line with the
		// higher id is returned.
		hql.append(" order by pedido.dataPedido desc, itemPedido.id desc ");
		Query query = getSessao().createQuery(hql.toString()).setParameter("item", item.getId())
				.setParameter("pessoa", pessoa.getId()).setMaxResults(1);
		// Each parameter is bound under the same condition that appended its clause. If the two
		// checks drift apart, Hibernate rejects the query for a missing or unknown parameter.
		if (ordemServico != null && ordemServico.getId() != null) {
			query.setParameter("pedido", ordemServico.getId());
		}
		if (grade != null && grade.getId() != null) {
			query.setParameter("grade", grade.getId());
		}
		// With at most one row, uniqueResult returns that line, or null when no billed sale
		// matches.
		return (PedidoItem) query.uniqueResult();
	}

	@Override
	public List<Pojo> listaParaControleExpedicao(Periodo periodo, Pessoa pessoa, Profissional mecanico, Vendedor vendedor,
			StatusOrdemSevico status) {
		// Lists the orders for the dispatch control, highest code first, combining the period,
		// customer, mechanic, seller and status criteria built by AtsCriterionFactory.
		return listaPorCriterio(0, Order.desc("codigoPedido"),
				new AtsCriterionFactory().periodoOpcional("dataPedido", periodo).igualOpcional("pessoa", pessoa)
						.igualOpcional("mecanico", mecanico).igualOpcional("vendedor", vendedor).igualOpcional("status", status)
						.criterios());
	}

	@Override
	public Produto buscaProdutoPorReferencia(String referencia) {
		if (NullUtil.isEmpty(referencia)) {
			return null;
		}
		// Finds the product whose reference equals the trimmed text, ignoring case. With
		// duplicates the highest id is returned, and null when none matches.
		return (Produto) getSessao().createCriteria(Produto.class).add(Restrictions.eq("referencia", referencia.trim()).ignoreCase())
				.addOrder(Order.desc("id")).setMaxResults(1).uniqueResult();
	}

	@Override
	public boolean existeOrdemServico() {
		// Delegates to verificaExistencia of the generic DAO.
		return verificaExistencia();
	}

	/**
	 * The tax profile of the first product (by id) of the fiscal classification that has one.
	 */
	@Override
	public ImpostoProduto buscaPrimeiroImpostoPorClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal) {
		// Without a saved classification, null is returned without querying.
		if (classificacaoFiscal == null || classificacaoFiscal.getId() == null) {
			return null;
		}
		// Products without a tax profile are skipped, and uniqueResult returns null when no
		// product qualifies.
		return (ImpostoProduto) getSessao()
				.createQuery("select produto.imposto from Produto produto where produto.classificacaoFiscal.id = :classificacao"
						+ " and produto.imposto is not null order by produto.id")
				.setParameter("classificacao", classificacaoFiscal.getId()).setMaxResults(1).uniqueResult();
	}

	/**
	 * Filters of the service order search (period of the order date, branch, status, kind and
	 * customer) and of the warranty consultation (branches, kind, customer, seller, and the
	 * opening and closing periods, the closing being the release date).
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base conditions are applied first, and the specific ones below are added to the same
		// builder.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		// Any other filter type keeps only the base conditions.
		if (filtro instanceof OrdemServicoFilter) {
			OrdemServicoFilter filter = (OrdemServicoFilter) filtro;
			hqlBuilder.periodoOpcional(ALIAS_PADRAO + ".dataPedido", filter.getPeriodo())
					.igualOpcional(ALIAS_PADRAO + ".filial", filter.getFilial())
					.igualOpcional(ALIAS_PADRAO + ".status", filter.getStatus())
					.igualOpcional(ALIAS_PADRAO + ".tipoOrdemServico", filter.getTipo())
					.igualOpcional(ALIAS_PADRAO + ".pessoa", filter.getCliente());
		} else if (filtro instanceof GarantiaOSFilter) {
			GarantiaOSFilter filter = (GarantiaOSFilter) filtro;
			// The branch condition is added only when branches were chosen, so an empty choice
			// leaves every branch in.
			if (!NullUtil.isEmpty(filter.getFilial())) {
				hqlBuilder.dentre(ALIAS_PADRAO + ".filial", Arrays.asList(filter.getFilial()));
			}
			hqlBuilder.igualOpcional(ALIAS_PADRAO + ".tipoOrdemServico", filter.getTipoOS())
					.igualOpcional(ALIAS_PADRAO + ".pessoa", filter.getPessoaOS())
					.igualOpcional(ALIAS_PADRAO + ".vendedor", filter.getVendedor())
					.periodoOpcional(ALIAS_PADRAO + ".dataPedido", filter.getAberturaOS())
					.periodoOpcional(ALIAS_PADRAO + ".dataLiberacao", filter.getFinalizacaoOS());
		}
	}

}
