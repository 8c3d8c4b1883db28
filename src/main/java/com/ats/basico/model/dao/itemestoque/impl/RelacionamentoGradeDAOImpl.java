/*
 * Hibernate DAO for RelacionamentoGrade, entities tied to a product and to a set of Grade rows. It
 * lists them by product, by PerfilGrade or through native SQL over the relacionamentograde_grade
 * join table, and finds references repeated across products or within one product. It also checks
 * which rows other tables refer to, builds descriptions from the linked grades and flags rows as
 * synced to the ECF. Listing through the join table fetches distinct ids with relacionamentos and
 * then loads each entity by key. Most reads set FlushMode.MANUAL, so pending session changes are
 * not flushed before the query runs.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.RelacionamentoGradeDAO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StopWatch;

public class RelacionamentoGradeDAOImpl<Pojo extends RelacionamentoGrade> extends HibernateGenericDAO<Pojo, Long>
		implements RelacionamentoGradeDAO<Pojo> {

	private static final long serialVersionUID = 7660470271767597849L;

	@Override
	public List<Pojo> listaPorGrades(Pojo pojo) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaRelacionamentosAtuais(Produto produto) {
		Criteria criteria = getSession().createCriteria(getPersistentClass());
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("produto.id", produto.getId()));
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaRelacionamentosAtuais(PerfilGrade perfil) {
		// The query starts from PerfilGrade and joins its relacionamentos collection.
		// ALIAS_TO_ENTITY_MAP returns each row as a map keyed by alias, and the joined entity is
		// taken from the grade entry.
		Criteria criteria = getSession().createCriteria(PerfilGrade.class, "perfil");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("perfil.id", perfil.getId()));

		Criteria critGrade = criteria.createCriteria("relacionamentos", "grade");
		critGrade.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);

		Collection<Pojo> retorno = new ArrayList<Pojo>();
		for (Object o : critGrade.list()) {
			@SuppressWarnings("rawtypes")
			Pojo pj = (Pojo) ((Map) o).get("grade");
			retorno.add(pj);
		}
		return retorno;
	}

	@Override
	public List<Pojo> listaRelacionamentosAtuais() {
		// A null filter makes listaRelacionamentos load every RelacionamentoGrade present in the
		// join table, or return null when there is none.
		return listaRelacionamentos(null);
	}

	@Override
	public List<Pojo> listaRelacionamentosPorGrade(Grade grade) {
		// The grade id is written into the SQL text; grade id 5 gives "where rg.grades_id = 5",
		// selecting the relationships linked to that grade.
		String filtro = (new StringBuilder("where rg.grades_id = ").append(grade.getId())).toString();
		return listaRelacionamentos(filtro);
	}

	/**
	 * Monta a consulta SQL dos ids de RelacionamentoGrade, acrescentando o
	 * filtro quando informado.
	 * 
	 * @param filtro
	 * @return
	 */
	private Query relacionamentos(String filtro) {
		// DISTINCT is needed because a relationship with several grades has one join-table row per
		// grade.
		String sql = "select DISTINCT rg.relacionamentos_id from relacionamentograde_grade rg ";
		if (!NullUtil.isEmpty(filtro)) {
			sql += filtro;
		}
		return getSession().createSQLQuery(sql);
	}

	/**
	 * Método auxiliar que carrega os RelacionamentoGrade de acordo com o filtro
	 * passado. Se o filtro for nulo, retorna todos.
	 * 
	 * @param filtro
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<Pojo> listaRelacionamentos(String filtro) {
		List<?> listId;
		if (!NullUtil.isEmpty(filtro)) {
			listId = relacionamentos(filtro).list();
		} else {
			listId = relacionamentos(null).list();
		}
		// When no id is found the result is null, not an empty list, so callers must check for
		// null.
		if (listId == null || listId.isEmpty() || listId.size() <= 0) {
			return null;
		}
		List<Pojo> lista = new ArrayList<Pojo>();
		for (Object id : listId) {
			// The native query returns the id column as BigInteger, so it is converted to long
			// before each entity is loaded separately through buscaPelaChave.
			lista.add(buscaPelaChave((((BigInteger) id).longValue())));
		}
		return lista == null || lista.isEmpty() || lista.size() <= 0 ? null : lista;
	}

	@Override
	public boolean relacionamentoGradeJaMovimentado(RelacionamentoGrade relacionamentoGrade) {
		// the relationship's own grades (its join table, deleted with it) are no use of it
		return super.isUsed(relacionamentoGrade.getId(), "relacionamentograde", true, Collections.singleton("RELACIONAMENTOGRADE_GRADE"));
	}

	@Override
	public List<Long> relacionamentoGradeJaMovimentado(List<Long> ids) {
		try {
			// Rows that reference the relationship only from these tables do not count as
			// movement.
			Set<String> ignorar = new HashSet<>();
			ignorar.add("MOVIMENTOPRECOVENDA");
			ignorar.add("MOVIMENTOPRECOCUSTO");
			ignorar.add("RELACIONAMENTOGRADE_GRADE");
			Connection con = super.getConexao();
			ResultSet rs = super.getForeignkeyRefPrimaryKeyDaTabela("relacionamentograde");

			// The map holds, for each table referencing relacionamentograde, the column with the
			// foreign key; with no such table the method returns early without running SQL.
			Map<String, String> mapTbColumnFK = super.mapTableColumnFk(rs, ignorar, true);

			if (mapTbColumnFK.isEmpty()) {
				return NullUtil.listNotNull(null);
			}

			// Brackets and whitespace are stripped from the list's toString, so [1, 2, 3] becomes
			// 1,2,3 for the IN clause.
			String lista = ids.toString().replaceAll("[\\[\\]\\s]", "");
			StringBuilder sql = new StringBuilder();
			for (String chave : mapTbColumnFK.keySet()) {
				if (sql.length() > 0) {
					sql.append(" UNION ");
				}
				// One select per referencing table is joined with UNION, which also drops
				// duplicate ids. Tables A (column a) and B (column b) with ids 1,2 give "(select a
				// as grade from A where a in (1,2)) UNION (select b as grade from B where b in
				// (1,2))".
				sql.append(MessageFormat.format("(select {1} as grade from {0} where {1} in ({2}))", chave,
						mapTbColumnFK.get(chave), lista));
			}
			logger.debug(sql.toString());

			try (PreparedStatement st = con.prepareStatement(sql.toString());
					ResultSet result = st.executeQuery()) {
				List<Long> retorno = new ArrayList<>();
				while (result.next()) {
					retorno.add(result.getLong("grade"));
				}

				return retorno;
			}
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> listaReferenciasRepetidas(List<String> referenciasGrade, Long idIgnorar) {
		if (NullUtil.isEmpty(referenciasGrade)) {
			return null;
		}
		// The inner join keeps only rows that have a product, and rows belonging to product
		// idIgnorar are left out, so that product's own references are not reported.
		Criteria criteria = this.criaCriterio().createAlias("produto", "prod", Criteria.INNER_JOIN);

		criteria.setFlushMode(FlushMode.MANUAL);
		criteria

				.add(Restrictions.in("referencia", referenciasGrade))

				.add(new AtsCriterionFactory().diferenteOpcional("prod.id", idIgnorar).criterio())

				.setProjection(Projections.property("referencia"));

		// The result first holds references already stored elsewhere, then the loop appends
		// references repeated within the input. Input [A, B, A] with B stored on another product
		// gives [B, A]. Each extra occurrence is appended again, so A given three times adds A
		// twice.
		List<String> referenciasRepetidas = criteria.list();

		List<String> referenciasPassadas = new ArrayList<>();

		for (String referencia : referenciasGrade) {
			if (!NullUtil.isEmpty(referencia) && !referenciasPassadas.contains(referencia)) {
				referenciasPassadas.add(referencia);
			} else if (!NullUtil.isEmpty(referencia) && referenciasPassadas.contains(referencia)) {
				referenciasRepetidas.add(referencia);
			}
		}

		return referenciasRepetidas;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RelacionamentoGrade> listaGradesReferenciasRepetidas(Produto produto) {
		if (NullUtil.isEmpty(produto.getRelacionamentosGrade())) {
			return null;
		}

		List<String> referencias = new ArrayList<>();
		for (RelacionamentoGrade grade : NullUtil.collectionNotNull(produto.getRelacionamentosGrade())) {
			if (!NullUtil.isEmpty(grade.getReferencia())) {
				referencias.add(grade.getReferencia());
			}
		}

		if (NullUtil.isEmpty(referencias)) {
			return null;
		}

		Criteria criteria = this.criaCriterio("pojo").createAlias("pojo.produto", "prod", Criteria.INNER_JOIN);

		criteria.setFlushMode(FlushMode.MANUAL);
		criteria

				.add(Restrictions.in("pojo.referencia", referencias))

				.add(new AtsCriterionFactory().diferenteOpcional("prod.id", produto.getId()).criterio());

		// The result starts with other products' rows that share one of this product's references.
		// The loop then appends this product's own grades whose reference repeats an earlier one
		// in its collection, so only the second and later occurrences are added.
		List<RelacionamentoGrade> relacionamentos = criteria.list();

		List<String> referenciasPassadas = new ArrayList<>();

		for (RelacionamentoGrade grade : produto.getRelacionamentosGrade()) {
			if (!NullUtil.isEmpty(grade.getReferencia()) && !referenciasPassadas.contains(grade.getReferencia())) {
				referenciasPassadas.add(grade.getReferencia());
			} else if (!NullUtil.isEmpty(grade.getReferencia()) && referenciasPassadas.contains(grade.getReferencia()))
				relacionamentos.add(grade);
		}

		return relacionamentos;
	}

	@Override
	public RelacionamentoGrade buscaPorReferencia(String referencia) {
		Criteria criteria = this.criaCriterio();

		// When several rows share the reference, the first one returned by the unordered query is
		// taken.
		criteria.add(Restrictions.eq("referencia", referencia));

		@SuppressWarnings("unchecked")
		List<RelacionamentoGrade> list = criteria.list();

		if (list == null || list.size() == 0) {
			return null;
		} else {
			return list.iterator().next();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<Long, ChaveValor<String, String>> getDescricoes(Produto prod) {
		StopWatch sw = new StopWatch("Carregando as descrições das grades do produto " + ("id=") + prod.getId());

		sw.start("Buscando do banco...");
		// One row per relationship and linked grade, ordered by relationship id and then by grade
		// dimension, so each relationship's texts are concatenated in dimension order.
		List<Object[]> dados = criaCriterio("rgr")
				.createAlias("rgr.grades", "grd")

				.setProjection(
						Projections.projectionList().add(Projections.distinct(Projections.property("rgr.id")))
								.add(Projections.property("grd.dimensao")).add(Projections.property("grd.descricao"))
								.add(Projections.property("grd.descricaoResumida")))

				.add(Restrictions.eq("rgr.produto.id", prod.getId()))
				.addOrder(Order.asc("rgr.id")).addOrder(Order.asc("grd.dimensao")).list();
		sw.stop();

		sw.start("Montando o mapa...");
		Map<Long, ChaveValor<StringBuilder, StringBuilder>> mapa = new HashMap<Long, ChaveValor<StringBuilder, StringBuilder>>();
		for (Object o : dados) {
			Object[] tupla = (Object[]) o;

			// tupla[1], the dimension, is used only for ordering and is not read.
			Long rgId = (Long) tupla[0];
			String descricao = (String) tupla[2];
			String resumida = (String) tupla[3];

			ChaveValor<StringBuilder, StringBuilder> cv = mapa.get(rgId);
			if (cv == null) {
				cv = new ChaveValorImpl<>(new StringBuilder(), new StringBuilder());
				mapa.put(rgId, cv);
			}

			// Resumida tem prioridade
			cv.getChave().append(StringUtil.coalesce(resumida, descricao)).append(' ');
			// The value always uses descricao. Grades (resumida P, descricao Azul) then (resumida
			// null, descricao Grande) give chave "P Grande" and valor "Azul Grande".
			cv.getValor().append(descricao).append(' ');
		}
		sw.stop();

		sw.start("Finalizando o retorno...");
		Map<Long, ChaveValor<String, String>> retorno = new HashMap<>();
		for (Map.Entry<Long, ChaveValor<StringBuilder, StringBuilder>> en : mapa.entrySet()) {
			// trim removes the trailing space left by the last append.
			retorno.put(en.getKey(), new ChaveValorImpl<>(en.getValue().getChave().toString().trim(),
					en.getValue().getValor().toString().trim()));
		}
		sw.stop();
		logger.debug("Tempo consumido para obter a lista das descrições de grade: " + sw.shortSummary());

		return retorno;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaPorIds(Collection<Long> ids) {
		Criteria criteria = criaCriterio();
		criteria.add(Restrictions.in("id", ids));
		return criteria.list();
	}

	@Override
	public Long retornaMaxIdRelacionamentoGrade() {
		Criteria criteria = criaCriterio().setProjection(Projections.max("id"));

		// When the table has no rows, max yields null.
		return (Long) criteria.uniqueResult();
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		// A null or empty id collection skips the update.
		if (NullUtil.isEmpty(ids)) {
			return;
		}

		String sql = "UPDATE RelacionamentoGrade SET sincronizadoECF = true \n"
				+ " WHERE id in :ids                                     \n";

		// This native update bypasses the session, so RelacionamentoGrade instances already loaded
		// keep their old sincronizadoECF value.
		getSessao().createSQLQuery(sql).setParameterList("ids", ids).executeUpdate();
	}
}
