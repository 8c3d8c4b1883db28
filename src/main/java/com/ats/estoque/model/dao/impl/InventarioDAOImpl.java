/*
 * Reads stock-count records (Inventario), their counted lines and related products through the
 * Hibernate session inherited from HibernateGenericDAO. Each method either builds Criteria
 * restrictions or assembles HQL or native SQL from string fragments. An AtsHqlBuilder supplies
 * both the generated where clause and the named parameters, which preencheParametros then binds.
 * Results come back as Object[] tuples that are copied by position into auxiliary report objects,
 * so a select list and its index mapping must always change together. Paged methods build their
 * query before returning a Paginator, and most reads set FlushMode.MANUAL so pending session
 * changes are not flushed just to run a read.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.estoque.model.dao.InventarioDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosItemInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItemInventarioAux;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.DigitacaoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.AgruparDadosComparativoInventario;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoOrdenacaoComparativoInventario;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over Pojo so subtypes of Inventario reuse these queries; listings through the inherited
 * helpers are typed as Pojo, while the explicit Criteria and HQL queries always target Inventario
 * itself.
 */
public class InventarioDAOImpl<Pojo extends Inventario>
	extends HibernateGenericDAO<Pojo, Long>
	implements InventarioDAO<Pojo> {

	private static final long serialVersionUID = -4009147639700034776L;

	private static final Logger logger =
		Logger.getLogger(InventarioDAOImpl.class);

	@Override
	public Collection<Pojo> listaInventarios(Filial filial, Date data) {
		// Here processado is matched with plain equality to false, so records whose processado is
		// null are not returned; listaInventariosData, through montaCriteriosInventarioData, does
		// count null as unprocessed.
		AtsCriterionFactory criterio = new AtsCriterionFactory().naoNulo("id");
		criterio.igual("dataInventario", data).igual("filial", filial)
			.igual("processado", false);
		return criaCriterio().add(criterio.criterio()).list();
	}

	@Override
	public Paginator<ComparativoInventario> buscaDadosComparativoInventario(
		final ComparativoInventarioFilter filtro, final int inicial,
		final int maximo) {
		// The same builder instance must provide both the text put after WHERE and the parameters
		// bound later inside page, or the named parameters will not match.
		final AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igual("inventario.dataInventario", filtro.getDataInventario()).
			igual("inventario.filial", filtro.getFilial());
		final StringBuilder sql = new StringBuilder();

		//Quantidade digitada [ 0 ]
		sql.append("SELECT SUM(invItem.quantidade * (SELECT AVG(ui.fatorConversao) ");
		sql.append("FROM UnidadeItem ui WHERE ui.unidade.id = invItem.unidade.id and ui.item.id = invItem.item.id)), ");
		//Item [ 1 ]
		sql.append("\t   (SELECT item FROM Item item WHERE item.id = invItem.item.id), ");
		//Relacionamento [ 2 ]
		sql.append("\t   (SELECT rel FROM RelacionamentoGrade rel WHERE rel.id = invItem.relacionamentoGrade.id), ");
		//Localizacao [ 3 ]
		sql.append("\t   (SELECT locFilial.localizacao FROM Produto prod ");
		// LEFT JOINs keep the correlated subquery valid when a product has no branch location;
		// only the principal location for the inventory's own branch is chosen. The alias
		// localizacao is what the ORDER BY branches below refer to.
		sql.append("    LEFT JOIN prod.localizacaoFilial locFilial ");
		sql.append("    LEFT JOIN locFilial.filial fil ");
		sql.append("    WHERE prod.id = invItem.item.id ");
		sql.append("    AND locFilial.principal = true ");
		sql.append("    AND fil.id = inventario.filial.id) as localizacao, ");
		//Unidade [ 4 ]
		sql.append("\t   (SELECT item.unidade FROM Item item WHERE item.id = invItem.item.id) as unidade ");
		sql.append("  FROM Inventario inventario ");
		sql.append("  JOIN inventario.itens invItem ");
		sql.append("  WHERE ").append(hql.toHQL());
		// Grouping by item and grade makes each result row one item/grade pair for the branch; the
		// item columns used by the ORDER BY options are listed too, so sorting on them stays legal
		// after grouping.
		sql.append("  GROUP BY invItem.item.id, invItem.relacionamentoGrade.id, invItem.item.codigo, invItem.item.descricao,");
		sql.append("\t  invItem.item.referencia, invItem.item.referenciaFabricante, invItem.item.grupo, invItem.item.subGrupo, inventario.filial.id ");

		// An ORDER BY is added only when both ordem and agrupa are set and match one of the listed
		// pairs. Each grouping option puts its keys first (location, or group then subgroup), then
		// the chosen item column. With no ORDER BY, row order is left to the database.
		if (filtro.getOrdem() != null && filtro.getAgrupa() != null) {
			if (filtro.getAgrupa() == AgruparDadosComparativoInventario.NAO_AGRUPAR) {
				if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.CODIGO) {
					sql.append("order by invItem.item.codigo asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.DESCRICAO) {
					sql.append("order by invItem.item.descricao asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA) {
					sql.append("order by invItem.item.referencia asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA_FABRICANTE) {
					sql.append("order by invItem.item.referenciaFabricante asc ");
				}
			} else if (filtro.getAgrupa() == AgruparDadosComparativoInventario.LOCALIZACAO_PRINCIPAL) {
				if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.CODIGO) {
					sql.append("order by localizacao asc, invItem.item.codigo asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.DESCRICAO) {
					sql.append("order by localizacao asc, invItem.item.descricao asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA) {
					sql.append("order by localizacao asc, invItem.item.referencia asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA_FABRICANTE) {
					sql.append("order by localizacao asc, invItem.item.referenciaFabricante asc ");
				}
			} else if (filtro.getAgrupa() == AgruparDadosComparativoInventario.GRUPO_SUBGRUPO) {
				if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.CODIGO) {
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.codigo asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.DESCRICAO) {
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.descricao asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA) {
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.referencia asc ");
				} else if (filtro.getOrdem() == TipoOrdenacaoComparativoInventario.REFERENCIA_FABRICANTE) {
					sql.append("order by invItem.item.grupo asc, invItem.item.subGrupo asc, invItem.item.referenciaFabricante asc ");
				}
			}
		}

		// The offset and page size come from page's own arguments, not from inicial and maximo;
		// size reports -1 instead of running a count query.
		return new Paginator<ComparativoInventario>() {
			@Override
			public Iterator<ComparativoInventario> page(int posicaoInicial,
				int tamanhoPagina) {
				List<ComparativoInventario> lista =
					queryComparativoInventario(sql.toString(), hql.getParams(),
						posicaoInicial, tamanhoPagina);
				return lista.iterator();
			}

			public int size() {
				return -1;
			}
		};
	}

	/**
	 * Runs the comparison HQL and maps each row by position: 0 quantity as Double, 1 Item, 2
	 * RelacionamentoGrade, 3 Localizacao, 4 UnidadeItem. Reordering the select in
	 * buscaDadosComparativoInventario requires changing these indexes.
	 */
	@SuppressWarnings("unchecked")
	public List<ComparativoInventario> queryComparativoInventario(
		String hql,
		Map<String, Object> params,
		int inicial,
		int maximo) {

		Query qry = getSessao().createQuery(hql);

		qry.setFirstResult(inicial);
		// A maximo of zero or less leaves the result size unlimited.
		if (maximo > 0) {
			qry.setMaxResults(maximo);
		}
		// Manual flush keeps this read from writing pending changes in the session before it runs.
		qry.setFlushMode(FlushMode.MANUAL);

		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				qry.setParameter(en.getKey(), en.getValue());
			}
		}
		List<ComparativoInventario> lista =
			new ArrayList<ComparativoInventario>();
		List<Object[]> li = qry.list();

		for (Object[] dados : li) {
			ComparativoInventario inventario = new ComparativoInventario();
			// This is null when every line of the group had no matching conversion factor.
			inventario.setQuantDigitada((Double) dados[0]);
			inventario.setItem((Item) dados[1]);
			inventario.setRelacionamentoGrade((RelacionamentoGrade) dados[2]);
			// A product with no principal location for the branch yields an empty string rather
			// than null.
			inventario.setLocalizacao(dados[3] == null ? "" : ((Localizacao) dados[3]).getDescricao());
			inventario.setUnidade((UnidadeItem) dados[4]);
			lista.add(inventario);
		}
		return lista;
	}

	/**
	 * Lists the unprocessed inventories (processado null or false) of one branch and date. The
	 * shared helper throws NullPointerException when either argument is null.
	 */
	@Override
	public Collection<Pojo> listaInventariosData(Filial filial, Date data) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder(
				"Entrando em listaInventariosData(").append(filial).append(
				", ").append(data).append(")").toString());
		}

		Criterion[] restrictions = montaCriteriosInventarioData(
			filial, data, false);
		List<Pojo> retorno = listaPorCriterio(restrictions);

		return retorno;
	}

	@Override
	public Collection<Pojo> listaInventariosAcertadosData(Filial filial, Date data) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder(
				"Entrando em listaInventariosAcertadosData(").append(filial).
				append(", ").append(data).append(")").toString());
		}

		// With true, only inventories explicitly marked processed match; results are sorted by
		// descending id, newest first.
		Criterion[] restrictions = montaCriteriosInventarioData(
			filial, data, true);
		List<Pojo> retorno = listaPorCriterio(0, Order.desc("id"), restrictions);

		return retorno;
	}

	/**
	 * Builds three restrictions that are implicitly ANDed: branch, exact date, and processed
	 * state. Unprocessed also accepts null, so records never marked are treated as not processed.
	 * Both filial and data are required and are checked before anything is built.
	 */
	protected Criterion[] montaCriteriosInventarioData(
		Filial filial,
		Date data,
		boolean processado) {

		if (filial == null) {
			throw new NullPointerException("Filial não informada.");
		}

		if (data == null) {
			throw new NullPointerException("Data não informada.");
		}

		LogicalExpression criterioProcessados = null;

		if (processado) {
			criterioProcessados =
				Restrictions.and(Restrictions.isNotNull("processado"),
					Restrictions.eq("processado", true));
		} else {
			criterioProcessados =
				Restrictions.or(Restrictions.isNull("processado"),
					Restrictions.eq("processado", false));
		}

		final Criterion[] restrictions =
			new Criterion[] {
				Restrictions.eq("filial", filial),
				Restrictions.eq("dataInventario", data), criterioProcessados };

		return restrictions;
	}

	/**
	 * Finds the branch's ComplementoProduto entries whose grade does not appear among the grades
	 * of that day's unprocessed inventories. The grades come from a grouped projection over
	 * Inventario. The complements for the whole branch are loaded and then filtered in memory with
	 * contains, which relies on RelacionamentoGrade equality and scans the grade list once per
	 * complement.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<ComplementoProduto> listaNaoInventariados(
		Filial filial,
		Date data) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaNaoInventariados(").
				append(filial).append(", ").append(data).append(")").toString());
		}

		Criteria critGrades =
			getSessao().createCriteria(Inventario.class);
		critGrades.setProjection(Projections.groupProperty("relacionamentoGrade"));
		// Reusing montaCriteriosInventarioData applies the same branch, date and unprocessed rules
		// as listaInventariosData, including its NullPointerException on missing arguments.
		for (Criterion cr : montaCriteriosInventarioData(filial, data, false)) {
			critGrades.add(cr);
		}

		Collection<RelacionamentoGrade> grades = critGrades.list();
		Criteria critCompl =
			getSessao().createCriteria(ComplementoProduto.class);
		critCompl.add(Restrictions.eq("filial", filial));
		Collection<ComplementoProduto> compls = critCompl.list();
		Collection<ComplementoProduto> retorno =
			new ArrayList<ComplementoProduto>();

		for (ComplementoProduto cp : compls) {
			if (!grades.contains(cp.getRelacionamentoGrade())) {
				retorno.add(cp);
			}
		}

		return retorno;
	}

	/**
	 * Tells whether this user has an unprocessed inventory in this branch, either on the given
	 * date or, when dataIgual is not true, on any other date. The result is null, not false, when
	 * filial, data or usuario is null, so callers must handle three outcomes.
	 */
	@Override
	public Boolean existeDigitacaoParaUsuario(
		Filial filial,
		Date data,
		Usuario usuario,
		Boolean dataIgual) {

		if (filial == null || data == null || usuario == null) {
			return null;
		}

		@SuppressWarnings("unchecked")
		Criteria crits =
			getSessao().createCriteria(Inventario.class, "Inventario")
				.setFlushMode(FlushMode.MANUAL)
				.add(Restrictions.isNotNull("id"))
				.add(Restrictions.isNotNull("usuario"))
				.add(Restrictions.isNotNull("filial"))
				.add(Restrictions.eq("usuario", usuario))
				.add(Restrictions.eq("filial", filial)).add(
					Restrictions.disjunction().add(
						Restrictions.eq("processado", false)).add(
						Restrictions.isNull("processado")));

		if (NullUtil.booleanNotNull(dataIgual)) {
			crits.add(Restrictions.eq("dataInventario", data));
		} else {
			crits.add(Restrictions.not(Restrictions
				.eq("dataInventario", data)));
		}

		// Only existence matters, so at most one row is fetched.
		List<?> list = crits.setMaxResults(1).list();
		return (!NullUtil.isEmpty(list));
	}

	/**
	 * Answers whether any processed inventory exists for the same branch and date as pojo, not
	 * whether pojo itself is processed; pojo must not be null.
	 */
	@Override
	public Boolean inventarioProcessado(Pojo pojo) {
		AtsCriterionFactory crits = new AtsCriterionFactory().naoNulo("id");
		crits
			.igual("filial", pojo.getFilial()).igual("processado", true)
			.igual("dataInventario", pojo.getDataInventario());
		return verificaExistencia(crits.criterios());
	}

	/**
	 * Adds the inventory filters on top of the base paging filters. filtro must be a
	 * DigitacaoInventarioFilter or the cast fails. AMBOS, or no option at all, restricts
	 * processado to true or false, which leaves out rows where it is null; SIM means true, and any
	 * other option means false.
	 */
	@Override
	protected void
		montaFiltrosDadosOrdenadosParaPaginacao(
			final AtsHqlBuilder hqlBuilder,
			final Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		if (filtro != null) {
			DigitacaoInventarioFilter filter = (DigitacaoInventarioFilter) filtro;

			if (filter.getOpcao() != null) {
				if (filter.getOpcao().equals(SimNaoAmbos.AMBOS)) {
					hqlBuilder.dentre("processado", new Object[] {
						true, false });
				} else if (filter.getOpcao().equals(SimNaoAmbos.SIM)) {
					hqlBuilder.igual("processado", true);
				} else {
					hqlBuilder.igual("processado", false);
				}
			} else {
				hqlBuilder.dentre("processado", new Object[] { true, false });
			}

			if (filter.getUsuario() != null) {
				hqlBuilder.igual("usuario", filter.getUsuario());
			}

			if (filter.getFilial() != null) {
				hqlBuilder.igual("filial", filter.getFilial());
			}

			// The period is applied only when both start and end dates are present; a half-open
			// period is ignored.
			if ((filter.getPeriodo() != null)
				&& (filter.getPeriodo().getDataInicio() != null)
				&& (filter.getPeriodo().getDataFinal() != null)) {
				hqlBuilder.periodoOpcional("dataInventario",
					filter.getPeriodo());
			}
		}
	}

	/**
	 * Pages the products that are inactive or do not control stock yet appear among the given
	 * inventory's lines. The offset and limit are fixed here from this method's arguments, and
	 * page reruns that prepared query whatever arguments it receives.
	 */
	@Override
	public Paginator<ItemInventarioAux> itensDesativadosOuQueNaoControlamEstoque(
		final Inventario inventario,
		int posicaoInicial,
		int tamanhoPagina) {

		AtsHqlBuilder filtro = new AtsHqlBuilder();
		filtro.igual("inv", inventario);

		// The correlated subquery ties back to the outer query through prod.id; the builder's
		// property "inv" only works because the subquery aliases Inventario as inv.
		StringBuilder subHql =
			new StringBuilder().append(" Select Distinct item.id      ")
				.append(" From   Inventario inv        ").append(
					" Inner  Join inv.itens  itens ").append(
					" Inner  Join itens.item item  ").append(
					" Where  item.id = prod.id     ").append(" And ").append(
					filtro.toHQL());

		StringBuilder hql =
			new StringBuilder()
				.append(
					" Select prod.id, prod.codigo, prod.descricao, prod.ativo, prod.controlaEstoque ")
				.append(" From Produto prod ").append(
					" Where (prod.ativo = false or prod.controlaEstoque = false) ").
				append(" And exists ( ").append(subHql).append(" ) ").append(
					" Order by prod.codigo asc ");

		final Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtro.getParams());
		query.setFirstResult(posicaoInicial);
		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}
		query.setFlushMode(FlushMode.MANUAL);

		final Inventario inv = inventario;

		return new Paginator<ItemInventarioAux>() {
			@Override
			public Iterator<ItemInventarioAux> page(
				int posicaoInicial,
				int tamanhoPagina) {

				return listaItensDesativadosOuQueNaoControlamEstoque(query).iterator();
			}

			public int size() {
				// Every size call runs the separate count query; a null count becomes 0.
				return NullUtil.longNotNull(retornaTotalItensDesativadosOuQueNaoControlamEstoque(inv)).intValue();
			}
		};
	}

	/**
	 * Maps the five selected columns in select order, replacing nulls through NullUtil so callers
	 * never see null ids, codes or flags.
	 */
	private List<ItemInventarioAux> listaItensDesativadosOuQueNaoControlamEstoque(Query query) {
		List<ItemInventarioAux> itens =
			NullUtil.listNotNull(query.setResultTransformer(
				new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ItemInventarioAux item =
							new ItemInventarioAux();
						item.setId(NullUtil.longNotNull((Long) tuple[0]));
						item.setCodigo(NullUtil.stringNotNull(tuple[1]));
						item.setDescricao(NullUtil.stringNotNull(tuple[2]));
						item.setAtivo(NullUtil.booleanNotNull((Boolean) tuple[3]));
						item.setControlaEstoque(NullUtil.booleanNotNull((Boolean) tuple[4]));
						return item;
					}
				}).list());
		return itens;
	}

	/**
	 * Counts with the same conditions as the listing query so that the paginator's size agrees
	 * with its pages; any change to one query must be copied to the other.
	 */
	@Override
	public Long retornaTotalItensDesativadosOuQueNaoControlamEstoque(
		final Inventario inventario) {
		AtsHqlBuilder filtro = new AtsHqlBuilder();
		filtro.igual("inv", inventario);

		StringBuilder subHql =
			new StringBuilder().append(" Select Distinct item.id       ")
				.append(" From   Inventario inv         ").append(
					" Inner  Join inv.itens  itens  ").append(
					" Inner  Join itens.item item   ").append(
					" Where  item.id = prod.id      ").append(" And ").append(
					filtro.toHQL());

		StringBuilder hql =
			new StringBuilder().append("Select count(prod.id) ").append(
				"From Produto prod ").append(
				"Where (prod.ativo = false or prod.controlaEstoque = false) ").
				append("And exists ( ").append(subHql).append(" )");

		Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtro.getParams());
		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Counts joined item lines across the given inventories, so an item present in two inventories
	 * is counted twice. Example: inventories with 3 and 2 lines give 5. A null or empty id
	 * collection returns 0 without querying.
	 */
	@Override
	public Long contaTotalItens(Collection<Long> idInventarios) {
		if (!NullUtil.isEmpty(idInventarios)) {
			StringBuilder hql =
				new StringBuilder().append(" Select Count(item.id) ").append(
					" From Inventario inv   ").append(
					" Join inv.itens  itens ").append(
					" Join itens.item item  ");
			AtsHqlBuilder filtros = new AtsHqlBuilder();
			filtros.dentre("inv.id", idInventarios);
			hql.append("Where ").append(filtros.toHQL());
			Query query = getSessao().createQuery(hql.toString());
			preencheParametros(query, filtros.getParams());

			return (Long) query.uniqueResult();
		}
		return 0L;
	}

	@Override
	public List<InventarioAux> listaDadosInventario(
		Filial filial,
		Date data) {
		// Native SQL over table and join-table names rather than mapped entities. The item and
		// part totals are correlated subqueries per inventory, so inventories with no items or
		// parts still appear with zero. Rows are restricted to one date and one branch, ordered by
		// user name within the date.
		StringBuilder sql =
			new StringBuilder()
				.append(
					" Select inv.id, inv.dataInventario, u.nome,                          ")
				.append(
					" (Select Count(Distinct it.id) From ItemInventario it                ")
				.append(
					"  Inner Join Inventario_Iteminventario ivt on ivt.itens_id = it.id   ")
				.append("  Where ivt.inventario_id = inv.id) as totalItens,                   ")

				.append(
					" (Select Count(Distinct parte.id) From ParteProdutoInventario parte  ")
				.append(
					"  Inner Join Inventario_Parteprodutoinventario ivp on ivp.partesproduto_id = parte.id ")
				.append("  Where ivp.inventario_id = inv.id) as totalPartes,                  ")

				.append(" inv.processado                                ")
				.append(" From Inventario inv                           ")
				.append(
					" Inner Join Usuario u on u.id = inv.usuario_id ")
				.append(
					" Inner Join Filial f on f.id = inv.filial_id   ")
				.append(" Where inv.dataInventario  = :paramData        ")
				.append(" And   f.id = :paramFilial                     ")
				.append(
					" Order By inv.dataInventario asc , u.nome asc  ");

		// filial must not be null, since its id is read here to bind the parameter.
		Query query =
			getSessao().createSQLQuery(sql.toString())
				.setParameter("paramData", data)
				.setParameter("paramFilial", filial.getId());

		return NullUtil.listNotNull(query
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					InventarioAux inventario =
						new InventarioAux();
					// The id and the two counts are cast to BigInteger and converted to long, with
					// nulls mapped through NullUtil; if the driver returns another numeric type,
					// these casts fail.
					inventario.setIdInventario(NullUtil.bigIntegerNotNull((BigInteger) tuple[0])
						.longValue());
					inventario.setDataInventario((Date) tuple[1]);
					inventario.setNome(NullUtil.stringNotNull((String) tuple[2]));
					inventario.setTotal(NullUtil.bigIntegerNotNull((BigInteger) tuple[3])
						.longValue());
					inventario.setTotalPartes(NullUtil.bigIntegerNotNull((BigInteger) tuple[4])
						.longValue());
					inventario.setProcessado(NullUtil.booleanNotNull((Boolean) tuple[5]));
					return inventario;
				};
			}).setFlushMode(FlushMode.MANUAL).list());
	}

	@Override
	public List<InventarioAux> listaDadosInventario(AcertoInventario acerto) {
		// HQL counterpart for the inventories attached to one AcertoInventario. The inner join on
		// items drops inventories that have no lines, and no parts total is selected. Grouping by
		// inventory turns count(it.id) into the number of lines per inventory.
		StringBuilder hql =
			new StringBuilder()
				.append(
					" Select inv.id, inv.dataInventario, usuario.nome, count(it.id), inv.processado ")
				.append(" From AcertoInventario acerto ").append(
					" Join acerto.inventariosAcertados inv ").append(
					" Join inv.usuario usuario             ").append(
					" Join inv.itens it                    ");
		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.igual("acerto", acerto);
		hql.append(" Where ")
			.append(filtros.toHQL())
			.append(
				" Group By inv.id, inv.dataInventario, usuario.nome ").append(
				" Order By inv.dataInventario, usuario.nome");

		Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());

		return NullUtil.listNotNull(query
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;

				// Unlike the native version, values are cast without null defaults, so the total
				// is a Long straight from count.
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					InventarioAux inventario =
						new InventarioAux();
					inventario.setIdInventario((Long) tuple[0]);
					inventario.setDataInventario((Date) tuple[1]);
					inventario.setNome((String) tuple[2]);
					inventario.setTotal((Long) tuple[3]);
					inventario.setProcessado((Boolean) tuple[4]);
					return inventario;
				};
			}).setFlushMode(FlushMode.MANUAL).list());
	}

	@Override
	public List<ItemInventario> getItensInventarios(
		Collection<Inventario> inventarios,
		Collection<DadosItemInventarioAux> colecaoDadosItem) {

		// A null filter collection is treated as empty, which means no item restriction.
		colecaoDadosItem = NullUtil.collectionNotNull(colecaoDadosItem);

		StringBuilder hql =
			new StringBuilder().append(" Select item_inv                           ").
				append(" From Inventario inv                       ").append(
					" Join inv.itens item_inv                   ").append(
					" Join item_inv.item item                   ").append(
					" Join item_inv.relacionamentoGrade grade   ");
		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.dentre("inv", inventarios);
		hql.append(" Where ").append(filtros.toHQL());

		// Builds an OR of id-and-code pairs, each ending with " Or ". The final four characters,
		// that trailing " Or ", are cut off before the closing parenthesis. Example: two entries
		// give "((item.id = 1 And item.codigo = 'A' ) Or (item.id = 2 And item.codigo = 'B' ))".
		if (!NullUtil.isEmpty(colecaoDadosItem)) {
			StringBuilder filtrosItens = new StringBuilder();
			filtrosItens.append("(");
			for (DadosItemInventarioAux dados : colecaoDadosItem) {
				// apostrophes in the code are doubled so the literal stays closed
				filtrosItens
					.append("(").append("item.id = ").append(dados.getId()).
					append(" And ").append("item.codigo = '").append(
						String.valueOf(dados.getCodigo()).replace("'", "''")).append("' )")
					.append(" Or ");
			}
			hql.append(" And ").append(StringUtil.limitaTamanho(filtrosItens
				.toString(), StringUtil.tamanho(filtrosItens.toString()) - 4))
				.append(") ");
		}
		// Ordering by code, then grade, then line id keeps lines of the same item and grade
		// adjacent and in a repeatable order.
		hql.append(" Order By item.codigo, grade.id, item_inv.id ");

		return NullUtil.listNotNull(listaItens(hql, filtros));
	}

	/**
	 * Shared runner: it binds the builder's parameters to the given HQL and never returns null.
	 */
	private List<ItemInventario> listaItens(StringBuilder hql, AtsHqlBuilder filtros) {
		Query query = getSessao().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL);
		preencheParametros(query, filtros.getParams());
		return NullUtil.listNotNull(query.list());
	}

	/**
	 * Returns one row per item with the number of inventory lines it has across the given
	 * inventories, ordered by code. Null columns become id 0, code "0" and count 0.
	 */
	@Override
	public List<DadosItemInventarioAux> retornaDadosItemInventario(Collection<Inventario> inventarios) {
		StringBuilder hql =
			new StringBuilder().
				append(" Select item.id, item.codigo, count(item_inv.id) ").
				append(" From Inventario inv                             ").
				append(" Join inv.itens item_inv                         ").
				append(" Join item_inv.item item                         ");
		AtsHqlBuilder filtros = new AtsHqlBuilder();

		filtros.dentre("inv", inventarios);
		hql.append(" Where ").append(filtros.toHQL()).
		append(" Group by item.id, item.codigo ").
		append(" Order By item.codigo ");


		Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());

		return NullUtil.listNotNull(query
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					DadosItemInventarioAux item =
						new DadosItemInventarioAux();
					item.setId(tuple[0] != null ? (Long) tuple[0] : 0L);
					item.setCodigo(tuple[1] != null ? (String) tuple[1] : "0");
					item.setQuantidadeRegistros(tuple[2] != null ? (Long) tuple[2] : 0L);
					return item;
				};
			}).setFlushMode(FlushMode.MANUAL).list());
	}

	/**
	 * Returns every product with its number of grade relationships; there is no filter, and the
	 * inner join leaves out products that have none.
	 */
	@Override
	public List<DadosItemInventarioAux> retornaDadosItemParaAcertoGeral() {
		StringBuilder hql =
			new StringBuilder().
				append(" Select prod.id, prod.codigo, count(grade.id) ").
				append(" From Produto prod                            ").
				append(" Join prod.relacionamentosGrade grade         ");

		hql.append(" Group by prod.id, prod.codigo ").
		append(" Order By prod.codigo ");


		Query query = getSessao().createQuery(hql.toString());

		return NullUtil.listNotNull(query
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					DadosItemInventarioAux item =
						new DadosItemInventarioAux();
					item.setId(tuple[0] != null ? (Long) tuple[0] : 0L);
					item.setCodigo(tuple[1] != null ? (String) tuple[1] : "0");
					item.setQuantidadeRegistros(tuple[2] != null ? (Long) tuple[2] : 0L);
					return item;
				};
			}).setFlushMode(FlushMode.MANUAL).list());
	}

	/**
	 * Returns inventory lines whose item is a serial-controlled product, correlated through
	 * prod.id = item.id. The inventory filter is appended only when the builder produced a where
	 * fragment.
	 */
	@Override
	public List<ItemInventario> retornaItensInventarioControlaSerie(Collection<Inventario> inventarios) {
		StringBuilder hqlProduto =
			new StringBuilder().append(" Select prod.id              ").
				append(" From Produto prod           ").
				append(" Where prod.usaSerial = true ").
				append(" And prod.id = item.id       ");

		StringBuilder hql =
			new StringBuilder().append(" Select item_inv             ").
				append(" From Inventario inv         ").
				append(" Join inv.itens item_inv     ").
				append(" Join item_inv.item item     ").
				append(" Where Exists ( ").
				append(hqlProduto).
				append(" )");
		AtsHqlBuilder filtros = new AtsHqlBuilder();
		filtros.dentre("inv", inventarios);
		if (!filtros.toHQL().isEmpty()) {
			hql.append(" And ").append(filtros.toHQL());
		}
		hql.
		append(" Order By item.codigo ");

		Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());
		query.setFlushMode(FlushMode.MANUAL);

		return NullUtil.listNotNull(query.list());
	}

	/**
	 * Pages the products that use serials and control stock, with nulls treated as false by
	 * coalesce, and that appear in none of the given inventories. The subquery's alias inv matches
	 * the builder's property. Offset and limit are fixed here; page reruns the prepared query, and
	 * size reports -1.
	 */
	@Override
	public Paginator<Produto> listaProdutosNaoContidosNoInventarioQueUsamSerial(
		final Collection<Inventario> inventarios,
		int posicaoInicial,
		int tamanhoPagina) {

		final AtsHqlBuilder filtros = new AtsHqlBuilder();

		filtros.dentre("inv", inventarios);

		StringBuilder hql =
			new StringBuilder().append(" Select distinct prod ").append(
				" From Produto prod    ").append(
				" Where coalesce(prod.usaSerial, false) = true     ").append(
				" And coalesce(prod.controlaEstoque, false) = true ").append(
				" And Not Exists ( Select distinct item            ").append(
				"                  From Inventario inv             ").append(
				" \t\t\t\t   Inner Join inv.itens itens      ").append(
				"                  Inner Join itens.item item      ").append(
				"                  Where ").append(filtros.toHQL()).append(
				"                  And prod = item ) ");

		final Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());
		query.setFirstResult(posicaoInicial);
		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}
		query.setFlushMode(FlushMode.MANUAL);

		return new Paginator<Produto>() {
			@Override
			public Iterator<Produto> page(
				int posicaoInicial,
				int tamanhoPagina) {
				return NullUtil.listNotNull((List<Produto>) query.list()).iterator();
			}

			public int size() {
				return -1;
			}
		};
	}

	/**
	 * Counts with the same conditions as listaProdutosNaoContidosNoInventarioQueUsamSerial;
	 * distinct prod.id keeps each product counted once.
	 */
	@Override
	public Long contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios) {
		AtsHqlBuilder filtros = new AtsHqlBuilder();

		filtros.dentre("inv", inventarios);

		StringBuilder hql =
			new StringBuilder().append(" Select count(distinct prod.id)                   ").
			append(" From Produto prod                                ").
			append(" Where coalesce(prod.usaSerial, false) = true     ").
			append(" And coalesce(prod.controlaEstoque, false) = true ").
			append(" And Not Exists ( Select distinct item            ").
			append("                  From Inventario inv             ").
			append(" \t\t\t\t   Inner Join inv.itens itens      ").
			append("                  Inner Join itens.item item      ").
			append("                  Where ").append(filtros.toHQL()).
			append("                  And prod = item ) ");

		final Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtros.getParams());
		query.setFlushMode(FlushMode.MANUAL);

		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Binds every builder parameter by name, and a null map binds nothing. The names exist only in
	 * that same builder's toHQL output, so each query must embed the fragment from the builder
	 * whose parameters it passes.
	 */
	private void preencheParametros(Query query, Map<String, Object> params) {
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}

}
