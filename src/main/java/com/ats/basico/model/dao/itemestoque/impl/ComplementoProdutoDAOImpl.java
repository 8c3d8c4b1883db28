/*
 * Reads and aggregates the per-branch stock records of a product (one row per product, branch and
 * grid combination) through Hibernate Criteria and HQL. Single-record lookups share one private
 * search that can take a pessimistic lock for writing. The totals, reserved amounts, other-branch
 * balances and stock summaries all sum the same stock columns under different filters. Bulk
 * lookups build one OR-of-keys query and map its rows back to the caller's keys. A minimum-stock
 * report groups the records at or below their minimum by product code. Every query runs on the
 * session returned by getSession or getSessao.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ComplementoProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.resulthgestor.model.entity.EstoqueMinimoResulthGestor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class ComplementoProdutoDAOImpl<Pojo extends ComplementoProduto> extends HibernateGenericDAO<Pojo, Long>
		implements ComplementoProdutoDAO<Pojo> {

	/**
	 * Generated serial version
	 */
	private static final long serialVersionUID = 7238506659949289917L;

	/**
	 * Answers whether any record of the branch has a grid relation with at least one grade,
	 * reading at most one matching row so the query can stop at the first hit.
	 */
	@Override
	public Boolean existeRelacionamentoGradeParaFilial(Filial filial) {

		// The branch id is concatenated into the HQL text, so filial and its id must be non-null.
		Query q = getSession().createQuery(new StringBuilder("select complemento ")
				.append(" from ComplementoProduto as complemento ")
				.append(" where complemento.filial.id=").append(filial.getId())
				.append(" and size(complemento.relacionamentoGrade.grades)>0").toString());

		q.setMaxResults(1);
		List<ComplementoProduto> resultado = q.list();
		if (resultado != null && resultado.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Plain read with no lock, delegating to the private search with a null lock mode.
	 */
	@Override
	public Pojo busca(Produto produto, Filial filial, RelacionamentoGrade grade) {
		return busca(produto, filial, grade, null);
	}

	/**
	 * Locked read for callers that will change the record's stock.
	 */
	@Override
	public Pojo buscaParaGravacao(Produto produto, Filial filial, RelacionamentoGrade grade) {
		Pojo pojo = busca(produto, filial, grade, LockMode.PESSIMISTIC_WRITE);
		if (pojo != null) {
			// After the row lock, refresh reloads the entity from the database, so values already
			// cached in the session are replaced by the current row before the caller writes to
			// it.
			getSession().refresh(pojo, LockOptions.UPGRADE);
		}
		return pojo;
	}

	/**
	 * Shared search: each null argument is left out of the filter, so with every argument null it
	 * returns any single record.
	 */
	@SuppressWarnings("unchecked")
	private Pojo busca(Produto produto, Filial filial, RelacionamentoGrade grade, LockMode lockMode) {
		// FlushMode.MANUAL keeps the query from flushing pending session changes first, and
		// setMaxResults(1) keeps uniqueResult from failing when several rows match the filter.
		Criteria crit = criaCriterio()
				.add(new AtsCriterionFactory()
						.igualOpcional("produto", produto)
						.igualOpcional("filial", filial)
						.igualOpcional("relacionamentoGrade", grade)
						.criterio())
				.setFlushMode(FlushMode.MANUAL)
				.setMaxResults(1);

		if (lockMode != null) {
			crit.setLockMode(lockMode);
		}

		return (Pojo) crit.uniqueResult();
	}

	/**
	 * Returns only the ids of the product's records. Grouping by id acts as a distinct projection.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Long> listaComplementosAtuais(Produto produto) {
		Criteria criteria = getSession().createCriteria(getPersistentClass());
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.setProjection(Projections.groupProperty("id"));

		criteria.add(Restrictions.eq("produto.id", produto.getId()));

		return criteria.list();
	}

	@Override
	public Collection<Pojo> listaDadosComplementosAtuais(Produto produto) {
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("produto", produto);
		return listaPorCriterio(crit.criterios());
	}

	@Override
	public Collection<Pojo> listaDadosComplementosAtuais(Filial filial) {
		return listaDadosComplementosAtuais(filial, null);
	}

	/**
	 * With a null or empty item list this returns every record of the branch. Otherwise the items
	 * are added as alternatives, so a record matches when its product equals any one of them.
	 */
	@Override
	public Collection<Pojo> listaDadosComplementosAtuais(Filial filial, Collection<Item> itens) {
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("filial", filial);
		if (!NullUtil.isEmpty(itens)) {
			AtsCriterionFactory critItens = crit.disjuncao();
			for (Item item : itens) {
				critItens.igual("produto", item);
			}
		}
		return listaPorCriterio(crit.criterios());
	}

	/**
	 * Sums stock for the product, optionally narrowed by branch and grid. SUM over no rows gives
	 * null, which is returned as 0.
	 */
	@Override
	public double estoqueTotal(Produto produto, Filial filial, RelacionamentoGrade grade) {
		Number total = (Number) criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("produto", produto)
						.igualOpcional("filial", filial)
						.igualOpcional("relacionamentoGrade", grade)
						.criterio())
				.setProjection(Projections.sum("estoque"))
				.uniqueResult();
		return total == null ? 0 : total.doubleValue();
	}

	/**
	 * Same sum restricted to the given set of branches. With no matching rows the result is 0.
	 */
	@Override
	public double estoqueTotalFiliais(Produto produto, Collection<Filial> filiais) {
		Number total = (Number) criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("produto", produto)
						.dentre("filial", filiais)
						.criterio())
				.setProjection(Projections.sum("estoque"))
				.uniqueResult();
		return total == null ? 0 : total.doubleValue();
	}

	/**
	 * Sums stock per product for records whose version is at or after dataModificacao, with the
	 * branch and the date filter each optional. Paging with inicial and maximo counts grouped
	 * product rows, not raw records.
	 */
	@Override
	public Collection<TotalEstoqueProduto> estoquesModificadosDesde(Filial filial, final Date dataModificacao, int inicial, int maximo) {
		@SuppressWarnings("deprecation")
		final Session session = getSession();

		@SuppressWarnings("unchecked")
		Collection<TotalEstoqueProduto> ret = criaCriterio()
				.add(new AtsCriterionFactory()
						.igualOpcional("filial", filial)
						.maiorIgualOpcional("version", dataModificacao)
						.criterio())
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("produto.id"), "produto_id")
						.add(Projections.sum("estoque"), "estoque")

						)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						TotalEstoqueProduto tot = new TotalEstoqueProduto();
						tot.setProduto((Produto) session.get(Produto.class, (Serializable) tuple[0]));
						tot.setEstoque(new BigDecimal(((Number) tuple[1]).doubleValue()));
						return tot;
					}
				})
				.setFirstResult(inicial)
				.setMaxResults(maximo)
				.list();
		return ret;
	}

	/**
	 * Same filter as estoqueTotal but sums the reserved amount, with 0 when nothing matches.
	 */
	@Override
	public double estoqueReservado(Produto produto, Filial filial, RelacionamentoGrade grade) {
		Number total = (Number) criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("produto", produto)
						.igualOpcional("filial", filial)
						.igualOpcional("relacionamentoGrade", grade)
						.criterio())
				.setProjection(Projections.sum("estoqueReservado"))
				.uniqueResult();
		return total == null ? 0 : total.doubleValue();
	}

	/**
	 * Builds one aggregate row for the product: total, reserved, minimum and maximum stock, a cost
	 * price and an average default-table sale price for the branch.
	 */
	@Override
	public EstoqueProduto informacoesEstoque(Produto produto, Filial filial, RelacionamentoGrade grade) {

		StringBuilder hql = new StringBuilder();

		hql.append("SELECT SUM(cp.estoque), 							");
		hql.append("  SUM(cp.estoqueReservado),						");
		hql.append("  SUM(cp.estoqueMinimo),						");
		hql.append("  SUM(cp.estoqueMaximo), 						");
		// The cost is weighted by stock: rows with cost 10 and stock 2 plus cost 20 and stock 6
		// give (20 + 120) / 8 = 17.5. When the total stock is 0, the plain average of the costs is
		// used so the division never runs.
		hql.append("  (CASE WHEN SUM(cp.estoque) = 0 THEN ");
		hql.append("   AVG(cp.precoCusto) ELSE 					");
		hql.append("   (SUM(cp.precoCusto * cp.estoque) / SUM(cp.estoque)) END),");
		hql.append("  (SELECT AVG(tpi.preco) FROM TabelaPrecoItem tpi						");
		hql.append("		INNER JOIN tpi.tabelaPreco tp												");
		hql.append("		INNER JOIN tp.filiais f														");
		// Every row shares the filtered product, so MAX(cp.produto.id) just yields that id inside
		// the aggregate query for the correlated subquery.
		hql.append("	WHERE tpi.item.id = MAX(cp.produto.id) AND 									");
		hql.append("	f.id = :idFilial AND																");
		hql.append("	tpi.tabelaPreco.padrao = true)								");
		hql.append("FROM ComplementoProduto cp 						");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("produto", produto)
				.igualOpcional("filial", filial)
				.igualOpcional("relacionamentoGrade", grade);

		// The filter clauses and their named parameters both come from AtsHqlBuilder, so the
		// parameters must be bound from its map before the query runs.
		hql.append("WHERE ").append(atsHql.toHQL());

		Query query = getSession()
				.createQuery(hql.toString())
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						EstoqueProduto estoque = new EstoqueProduto();
						estoque.setEstoque(NullUtil.doubleNotNull((Number) tuple[0]));
						estoque.setReservado(NullUtil.doubleNotNull((Number) tuple[1]));
						estoque.setMinimo(NullUtil.doubleNotNull((Number) tuple[2]));
						estoque.setMaximo(NullUtil.doubleNotNull((Number) tuple[3]));
						// Null sums become 0, and a negative cost is clamped to 0.
						estoque.setPrecoCusto(Math.max(NullUtil.doubleNotNull((Number) tuple[4]), 0));
						estoque.setPrecoVenda(NullUtil.doubleNotNull((Number) tuple[5]));
						return estoque;
					}
				});

		Map<String, Object> params = atsHql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				query.setParameter(entry.getKey(), entry.getValue());
			}
		}

		// The sale-price subquery always binds the branch id. With a null filial it binds null, so
		// the subquery matches no price and the sale price reads as 0.
		query.setParameter("idFilial", filial == null ? null : filial.getId());

		return (EstoqueProduto) query.uniqueResult();
	}

	/**
	 * Both product and grid are required equality filters, and the branch is not filtered, so
	 * every branch's record for that pair is returned.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade relacionamentoGrade) {
		return criaCriterio().add(
				new AtsCriterionFactory()
						.igual("produto", produto)
						.igual("relacionamentoGrade", relacionamentoGrade)
						.criterio())
				.list();
	}

	/**
	 * A null balance from estoqueOutrasFiliais counts as 0, so this is true only when stock minus
	 * reservations elsewhere is positive.
	 */
	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade grade) {
		Double valor = NullUtil.doubleNotNull(estoqueOutrasFiliais(produto, filial, grade));
		if (valor > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns stock minus reservations over every branch except the given one. With no matching
	 * rows the SUM is null and is returned as null.
	 */
	@Override
	public Double estoqueOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade grade) {
		StringBuilder hql = hqlEstoqueOutrasFiliais();
		Query query = getSession().createQuery(hql.toString())
				.setParameter("paramProd", produto)
				.setParameter("paramGrade", grade)
				.setParameter("paramFil", filial);
		return (Double) query.uniqueResult();
	}

	/**
	 * Same balance limited to the listed branches, with the given branch still excluded even if it
	 * appears in the list.
	 */
	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, Filial filial, List<Filial> filiais) {
		StringBuilder hql = hqlEstoqueOutrasFiliais();
		hql.append(" And fil in (:lista) ");
		Query query = getSession().createQuery(hql.toString())
				.setParameter("paramProd", produto)
				.setParameter("paramGrade", grade)
				.setParameter("paramFil", filial)
				.setParameterList("lista", filiais);
		return (Double) query.uniqueResult();
	}

	/**
	 * Bulk lookup: one query ORs a product, branch and grid match per key, and the result map has
	 * one entry per requested key.
	 */
	@Override
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves) {
		if (NullUtil.isEmpty(chaves)) {
			return Collections.emptyMap();
		}

		AtsCriterionFactory serveQualquerUmDestes = new AtsCriterionFactory().disjuncao();
		for (ChaveProdutoGradeFilialData chave : chaves) {
			serveQualquerUmDestes.adicionaCriterio(
					new AtsCriterionFactory()
							.igual("cpl.produto.id", chave.getProdutoId())
							.igual("cpl.filial.id", chave.getFilialId())
							.igual("cpl.relacionamentoGrade.id", chave.getGradeId()));
		}

		@SuppressWarnings("unchecked")
		List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> lista =
				criaCriterio("cpl")
						.setProjection(
								ProjectionBuilder.builder()
										.property("cpl.produto.id")
										.property("cpl.relacionamentoGrade.id")
										.property("cpl.filial.id")
										.property("cpl.estoque")
										.property("cpl.estoqueReservado")
										.property("cpl.estoqueMinimo")
										.property("cpl.estoqueMaximo")
										.property("cpl.precoMedio")
										.property("cpl.precoCusto")
										.build())
						.add(serveQualquerUmDestes.criterio())
						.setResultTransformer(new BasicTransformerAdapter() {
							private static final long serialVersionUID = 1L;

							@Override
							public Object transformTuple(Object[] tuple, String[] aliases) {
								// The projection order (product, grid, branch) must match the
								// argument order of ChaveProdutoGradeFilialData.cria, and each
								// null column is read as 0.
								ChaveProdutoGradeFilialData chave = ChaveProdutoGradeFilialData.cria((Long) tuple[0], (Long) tuple[1], (Long) tuple[2]);
								EstoqueProduto valor = new EstoqueProduto();
								valor.setEstoque(numero(tuple[3]));
								valor.setReservado(numero(tuple[4]));
								valor.setMinimo(numero(tuple[5]));
								valor.setMaximo(numero(tuple[6]));
								valor.setPrecoMedio(numero(tuple[7]));
								valor.setPrecoCusto(numero(tuple[8]));
								return new ChaveValorImpl<ChaveProdutoGradeFilialData, EstoqueProduto>(chave, valor);
							}

							private double numero(Object o) {
								return NullUtil.doubleNotNull((Number) o);
							}
						})
						.list();

		// Rows are indexed by keys built without a date, so each requested key is looked up
		// through semData(). A key whose record does not exist is mapped to null rather than left
		// out.
		Map<ChaveProdutoGradeFilialData, EstoqueProduto> porChaveSemData = MapUtil.cria(lista);

		Map<ChaveProdutoGradeFilialData, EstoqueProduto> retorno = new HashMap<ChaveProdutoGradeFilialData, EstoqueProduto>();
		for (ChaveProdutoGradeFilialData chave : chaves) {
			retorno.put(chave, porChaveSemData.get(chave.semData()));
		}

		return retorno;
	}

	/**
	 * Shared base HQL for the other-branch balances. coalesce counts null stock or reservations as
	 * 0 per row, and the string ends open so callers can append more AND conditions.
	 */
	private StringBuilder hqlEstoqueOutrasFiliais() {
		return new StringBuilder()
				.append(" Select (Sum(coalesce(comp.estoque,0)) - Sum(coalesce(comp.estoqueReservado,0))) ")
				.append(" From  ComplementoProduto comp          ")
				.append(" Join  comp.produto prod                ")
				.append(" Join  comp.filial fil                  ")
				.append(" Join  comp.relacionamentoGrade grade   ")
				.append(" Where prod = :paramProd                ")
				.append(" And grade =  :paramGrade               ")
				.append(" And fil <>   :paramFil                 ");
	}

	/**
	 * Report of records with a positive minimum whose stock is at or below that minimum and that
	 * changed recently, grouped by product code.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<EstoqueMinimoResulthGestor> buscaEstoqueMinimoResulthGestor() {
		Criteria criteria = getSessao()
				.createCriteria(this.getPersistentClass(), "pojo")
				.createAlias("pojo.produto", "prod")
				.createAlias("pojo.filial", "fil")
				.createAlias("pojo.relacionamentoGrade", "grade");

		// sem filtro de filiais/familiasSelecionadas
		criteria.add(Restrictions.gt("pojo.estoqueMinimo", 0.0d))
				.add(Restrictions.leProperty("pojo.estoque", "pojo.estoqueMinimo"));

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// minuto -1 no calendario leniente: minuto 59 da hora anterior
		cal.set(Calendar.MINUTE, -1);
		// For example, at 14:37:20 the cutoff becomes 13:59:20, so only records modified after
		// that moment are reported.
		criteria.add(Restrictions.gt("pojo.version", cal.getTime()));

		criteria.setProjection(Projections.projectionList()
				.add(Projections.distinct(Projections.property("pojo.id")))
				.add(Projections.property("prod.descricao"))
				.add(Projections.property("prod.codigo"))
				.add(Projections.property("fil.codigoFilial"))
				.add(Projections.property("fil.nome"))
				.add(Projections.property("grade.descricao")));

		criteria.addOrder(Order.asc("prod.codigo"));

		// LinkedHashMap keeps the products in the product-code order set on the query.
		Map<String, EstoqueMinimoResulthGestor> map = new LinkedHashMap<String, EstoqueMinimoResulthGestor>();

		List<Object[]> dados = criteria.list();
		for (Object[] obj : NullUtil.listNotNull(dados)) {
			// Index 2 is prod.codigo and serves as the grouping key. The first row seen for a code
			// also supplies the description.
			String chave = NullUtil.stringNotNull(obj[2]);
			if (!map.containsKey(chave)) {
				EstoqueMinimoResulthGestor aux = new EstoqueMinimoResulthGestor();
				aux.setDescricao(NullUtil.stringNotNull(obj[1]));
				aux.setCodigoProduto(NullUtil.stringNotNull(obj[2]));
				map.put(chave, aux);
			}
			// Branches are grouped by grid description (index 5). Each branch appears as its code,
			// a dash and its name, for example "01 - Centro", and the HashSet drops repeats of the
			// same branch under one grid.
			if (!map.get(chave).getGradeFiliais().containsKey(NullUtil.stringNotNull(obj[5]))) {
				map.get(chave).getGradeFiliais().put(NullUtil.stringNotNull(obj[5]), new HashSet<String>());
			}
			map.get(chave).getGradeFiliais().get(NullUtil.stringNotNull(obj[5])).add(new StringBuilder(NullUtil.stringNotNull(obj[3])).append(" - ").append(NullUtil.stringNotNull(obj[4])).toString());
		}

		return new ArrayList<EstoqueMinimoResulthGestor>(map.values());
	}
}
