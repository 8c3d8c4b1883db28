/*
 * Fluent builder of query conditions. Each method adds a condition on a property path and returns
 * the builder, so conditions chain; they are joined with AND. disjuncao and conjuncao open a group
 * inside this one (joined with OR, or with AND) and return the group, so the conditions chained on
 * it go into the group while the group stays a single condition of its parent. The "Opcional"
 * methods add nothing when the value is missing (null, empty text, an entity without id, an empty
 * period or range), and dentre adds nothing for a missing or empty list, so filters can pass what
 * the user left blank.
 *
 * The same conditions give a Hibernate Criterion (criterio, criterios, preenche) or, through the
 * AtsHqlBuilder subclass, HQL text with named parameters. Each value gets a parameter name unique
 * in the whole application, so the text and parameters of several builders can be mixed.
 *
 * Text matching is case-sensitive: semelhante matches a prefix, textoSemelhante any part.
 * periodoOpcional compares dates as they are, for date columns; periodoDataHoraOpcional takes the
 * whole days of the period, for columns that also hold a time.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.FaixaValores;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class AtsCriterionFactory {

	private static final AtomicLong CONTADOR_PARAMETROS = new AtomicLong();

	private final boolean disjuncao;

	private final List<Condicao> condicoes = new ArrayList<Condicao>();

	public AtsCriterionFactory() {
		this(false);
	}

	protected AtsCriterionFactory(final boolean disjuncao) {
		this.disjuncao = disjuncao;
	}

	/**
	 * Creates the group opened by disjuncao and conjuncao; the HQL builder makes its groups HQL
	 * builders too.
	 */
	protected AtsCriterionFactory novoGrupo(final boolean grupoDisjuncao) {
		return new AtsCriterionFactory(grupoDisjuncao);
	}

	// ------------------------------------------------------------------------------------------
	// Groups
	// ------------------------------------------------------------------------------------------

	/**
	 * Opens a group whose conditions are joined with OR and returns it.
	 */
	public AtsCriterionFactory disjuncao() {
		AtsCriterionFactory grupo = novoGrupo(true);
		condicoes.add(new Grupo(grupo));
		return grupo;
	}

	/**
	 * Opens a group whose conditions are joined with AND and returns it.
	 */
	public AtsCriterionFactory conjuncao() {
		AtsCriterionFactory grupo = novoGrupo(false);
		condicoes.add(new Grupo(grupo));
		return grupo;
	}

	/**
	 * Adds the conditions of another builder as one condition of this one.
	 */
	public AtsCriterionFactory add(final AtsCriterionFactory outro) {
		condicoes.add(new Grupo(outro));
		return this;
	}

	public AtsCriterionFactory add(final Criterion criterio) {
		return adicionaCriterio(criterio);
	}

	public AtsCriterionFactory adicionaCriterio(final AtsCriterionFactory outro) {
		return add(outro);
	}

	public AtsCriterionFactory adicionaCriterio(final Criterion criterio) {
		condicoes.add(new SomenteCriterion(criterio));
		return this;
	}

	// ------------------------------------------------------------------------------------------
	// Comparisons
	// ------------------------------------------------------------------------------------------

	/**
	 * Equal to the value; a null value means the property is null.
	 */
	public AtsCriterionFactory igual(final String propriedade, final Object valor) {
		if (valor == null) {
			return nulo(propriedade);
		}
		return compara(propriedade, "=", valor);
	}

	public AtsCriterionFactory igualOpcional(final String propriedade, final Object valor) {
		return ausente(valor) ? this : igual(propriedade, valor);
	}

	/**
	 * Different from the value; a null value means the property is not null. A row whose
	 * property is null is not different from anything, as in SQL.
	 */
	public AtsCriterionFactory diferente(final String propriedade, final Object valor) {
		if (valor == null) {
			return naoNulo(propriedade);
		}
		return compara(propriedade, "<>", valor);
	}

	public AtsCriterionFactory diferenteOpcional(final String propriedade, final Object valor) {
		return ausente(valor) ? this : diferente(propriedade, valor);
	}

	public AtsCriterionFactory maior(final String propriedade, final Object valor) {
		return compara(propriedade, ">", valor);
	}

	public AtsCriterionFactory maiorIgual(final String propriedade, final Object valor) {
		return compara(propriedade, ">=", valor);
	}

	public AtsCriterionFactory maiorIgualOpcional(final String propriedade, final Object valor) {
		return ausente(valor) ? this : maiorIgual(propriedade, valor);
	}

	public AtsCriterionFactory menor(final String propriedade, final Object valor) {
		return compara(propriedade, "<", valor);
	}

	public AtsCriterionFactory menorIgual(final String propriedade, final Object valor) {
		return compara(propriedade, "<=", valor);
	}

	/**
	 * Between the bounds, both included; a missing bound leaves that side open.
	 */
	public AtsCriterionFactory entreOpcional(final String propriedade, final Object minimo, final Object maximo) {
		if (!ausente(minimo)) {
			maiorIgual(propriedade, minimo);
		}
		if (!ausente(maximo)) {
			menorIgual(propriedade, maximo);
		}
		return this;
	}

	/**
	 * Within the range of numbers, both bounds included; a missing bound leaves that side open.
	 */
	public AtsCriterionFactory faixaNumericaOpcional(final String propriedade, final FaixaValores<? extends Number> faixa) {
		if (faixa != null) {
			entreOpcional(propriedade, faixa.getInicio(), faixa.getFim());
		}
		return this;
	}

	/**
	 * Between the dates of the period, both included, for a date column.
	 */
	public AtsCriterionFactory periodoOpcional(final String propriedade, final Periodo periodo) {
		if (periodo != null) {
			entreOpcional(propriedade, periodo.getDataInicio(), periodo.getDataFinal());
		}
		return this;
	}

	/**
	 * From the start of the first day of the period to the end of its last day, for a column that
	 * holds a date and time.
	 */
	public AtsCriterionFactory periodoDataHoraOpcional(final String propriedade, final Periodo periodo) {
		if (periodo != null) {
			if (periodo.getDataInicio() != null) {
				maiorIgual(propriedade, DateUtil.somenteData(periodo.getDataInicio()));
			}
			if (periodo.getDataFinal() != null) {
				menor(propriedade, DateUtil.incrementaDia(DateUtil.somenteData(periodo.getDataFinal())));
			}
		}
		return this;
	}

	/**
	 * One of the values; a missing or empty list adds nothing.
	 */
	public AtsCriterionFactory dentre(final String propriedade, final Collection<?> valores) {
		if (valores != null && !valores.isEmpty()) {
			condicoes.add(new Dentre(propriedade, new ArrayList<Object>(valores)));
		}
		return this;
	}

	public AtsCriterionFactory dentre(final String propriedade, final Object... valores) {
		return dentre(propriedade, valores == null ? null : Arrays.asList(valores));
	}

	public AtsCriterionFactory nulo(final String propriedade) {
		condicoes.add(new Nulo(propriedade, false));
		return this;
	}

	public AtsCriterionFactory naoNulo(final String propriedade) {
		condicoes.add(new Nulo(propriedade, true));
		return this;
	}

	public AtsCriterionFactory verdadeiro(final String propriedade) {
		return igual(propriedade, Boolean.TRUE);
	}

	public AtsCriterionFactory falso(final String propriedade) {
		return igual(propriedade, Boolean.FALSE);
	}

	/**
	 * The flag is null or false.
	 */
	public AtsCriterionFactory nuloOuFalso(final String propriedade) {
		disjuncao().nulo(propriedade).falso(propriedade);
		return this;
	}

	/**
	 * The text is null or empty.
	 */
	public AtsCriterionFactory vazio(final String propriedade) {
		disjuncao().nulo(propriedade).igual(propriedade, "");
		return this;
	}

	/**
	 * The text is neither null nor empty.
	 */
	public AtsCriterionFactory naoVazio(final String propriedade) {
		return naoNulo(propriedade).diferente(propriedade, "");
	}

	/**
	 * The property is null or equal to the value.
	 */
	public AtsCriterionFactory nuloOuIgual(final String propriedade, final Object valor) {
		disjuncao().nulo(propriedade).igual(propriedade, valor);
		return this;
	}

	/**
	 * Text starting with the value; no value (a search's field left empty) asks nothing.
	 */
	public AtsCriterionFactory semelhante(final String propriedade, final String valor) {
		return valor == null ? this : compara(propriedade, "like", MatchMode.START.toMatchString(valor));
	}

	public AtsCriterionFactory textoIniciadoPor(final String propriedade, final String valor) {
		return semelhante(propriedade, valor);
	}

	public AtsCriterionFactory semelhanteOpcional(final String propriedade, final String valor) {
		return ausente(valor) ? this : semelhante(propriedade, valor);
	}

	/**
	 * Text holding the value anywhere.
	 */
	public AtsCriterionFactory textoSemelhante(final String propriedade, final String valor) {
		return compara(propriedade, "like", MatchMode.ANYWHERE.toMatchString(valor));
	}

	public AtsCriterionFactory textoSemelhanteOpcional(final String propriedade, final String valor) {
		return ausente(valor) ? this : textoSemelhante(propriedade, valor);
	}

	public AtsCriterionFactory igualCampo(final String propriedade, final String outraPropriedade) {
		condicoes.add(new EntrePropriedades(propriedade, "=", outraPropriedade));
		return this;
	}

	public AtsCriterionFactory menorQueCampo(final String propriedade, final String outraPropriedade) {
		condicoes.add(new EntrePropriedades(propriedade, "<", outraPropriedade));
		return this;
	}

	// ------------------------------------------------------------------------------------------
	// Subqueries
	// ------------------------------------------------------------------------------------------

	public AtsCriterionFactory existe(final DetachedCriteria subconsulta) {
		return adicionaCriterio(Subqueries.exists(subconsulta));
	}

	public AtsCriterionFactory naoExiste(final DetachedCriteria subconsulta) {
		return adicionaCriterio(Subqueries.notExists(subconsulta));
	}

	/**
	 * The entity at the property path is also an instance of the given class, seen under the
	 * alias; used to test the subclass of a polymorphic association.
	 */
	public AtsCriterionFactory existeEquivalente(final Class<?> classe, final String alias, final String propriedade) {
		return existeEquivalente(classe, alias, propriedade, null);
	}

	/**
	 * As above, with more conditions on the instance under the alias.
	 */
	public AtsCriterionFactory existeEquivalente(final Class<?> classe, final String alias, final String propriedade,
			final AtsCriterionFactory condicoesAdicionais) {
		condicoes.add(new ExisteEquivalente(classe, alias, propriedade, condicoesAdicionais));
		return this;
	}

	/**
	 * Plain SQL condition, where {alias} stands for the root table; only for Criteria.
	 */
	public AtsCriterionFactory restricaoSQL(final String sql) {
		return adicionaCriterio(Restrictions.sqlRestriction(sql));
	}

	// ------------------------------------------------------------------------------------------
	// Results
	// ------------------------------------------------------------------------------------------

	public boolean vazio() {
		return condicoes.isEmpty();
	}

	/**
	 * All the conditions as one Criterion; with none, one that every row passes.
	 */
	public Criterion criterio() {
		if (condicoes.size() == 1) {
			return condicoes.get(0).criterion();
		}
		Junction juncao = disjuncao ? Restrictions.disjunction() : Restrictions.conjunction();
		for (Condicao c : condicoes) {
			juncao.add(c.criterion());
		}
		return juncao;
	}

	/**
	 * The conditions to be added one by one to a Criteria; a group joined with OR gives a single
	 * one.
	 */
	public Criterion[] criterios() {
		if (disjuncao) {
			return condicoes.isEmpty() ? new Criterion[0] : new Criterion[] { criterio() };
		}
		Criterion[] criterios = new Criterion[condicoes.size()];
		for (int i = 0; i < criterios.length; i++) {
			criterios[i] = condicoes.get(i).criterion();
		}
		return criterios;
	}

	public Criteria preenche(final Criteria criteria) {
		for (Criterion c : criterios()) {
			criteria.add(c);
		}
		return criteria;
	}

	/**
	 * The conditions as HQL, without the WHERE keyword; empty when there is none.
	 */
	public String toHQL() {
		StringBuilder sb = new StringBuilder();
		String juncao = disjuncao ? " or " : " and ";
		for (Condicao c : condicoes) {
			if (sb.length() > 0) {
				sb.append(juncao);
			}
			c.hql(sb);
		}
		return sb.toString();
	}

	/**
	 * The named parameters of the HQL text and their values.
	 */
	public Map<String, Object> getParams() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (Condicao c : condicoes) {
			c.params(params);
		}
		return params;
	}

	@Override
	public String toString() {
		return toHQL() + " " + getParams();
	}

	// ------------------------------------------------------------------------------------------
	// Internals
	// ------------------------------------------------------------------------------------------

	protected void adicionaCondicao(final Condicao condicao) {
		condicoes.add(condicao);
	}

	protected static String novoParametro() {
		return "atsp" + CONTADOR_PARAMETROS.incrementAndGet();
	}

	private AtsCriterionFactory compara(final String propriedade, final String operador, final Object valor) {
		condicoes.add(new Comparacao(propriedade, operador, valor));
		return this;
	}

	/**
	 * What an optional method treats as no value.
	 */
	private static boolean ausente(final Object valor) {
		if (valor == null) {
			return true;
		}
		if (valor instanceof String) {
			return ((String) valor).trim().isEmpty();
		}
		if (valor instanceof Persistent) {
			return PersistentUtil.isNull((Persistent) valor);
		}
		return false;
	}

	/**
	 * One condition, which can be written as a Criterion or as HQL.
	 */
	protected interface Condicao {

		Criterion criterion();

		void hql(StringBuilder sb);

		void params(Map<String, Object> params);

	}

	private static final class Comparacao implements Condicao {

		private final String propriedade;
		private final String operador;
		private final Object valor;
		private final String parametro = novoParametro();

		Comparacao(final String propriedade, final String operador, final Object valor) {
			this.propriedade = propriedade;
			this.operador = operador;
			this.valor = valor;
		}

		/**
		 * An entity is compared by its id, so that the property may also be the alias of a joined
		 * collection (createAlias("pojo.filiais", "filial") then igual("filial", filial)).
		 */
		@Override
		public Criterion criterion() {
			if (valor instanceof Persistent && ("=".equals(operador) || "<>".equals(operador))) {
				Long id = ((Persistent) valor).getId();
				return "=".equals(operador) ? Restrictions.eq(propriedade + ".id", id) : Restrictions.ne(propriedade + ".id", id);
			}
			if ("=".equals(operador)) {
				return Restrictions.eq(propriedade, valor);
			} else if ("<>".equals(operador)) {
				return Restrictions.ne(propriedade, valor);
			} else if (">".equals(operador)) {
				return Restrictions.gt(propriedade, valor);
			} else if (">=".equals(operador)) {
				return Restrictions.ge(propriedade, valor);
			} else if ("<".equals(operador)) {
				return Restrictions.lt(propriedade, valor);
			} else if ("<=".equals(operador)) {
				return Restrictions.le(propriedade, valor);
			}
			return Restrictions.like(propriedade, valor);
		}

		@Override
		public void hql(final StringBuilder sb) {
			sb.append(propriedade).append(' ').append(operador).append(" :").append(parametro);
		}

		@Override
		public void params(final Map<String, Object> params) {
			params.put(parametro, valor);
		}

	}

	private static final class Nulo implements Condicao {

		private final String propriedade;
		private final boolean negado;

		Nulo(final String propriedade, final boolean negado) {
			this.propriedade = propriedade;
			this.negado = negado;
		}

		@Override
		public Criterion criterion() {
			return negado ? Restrictions.isNotNull(propriedade) : Restrictions.isNull(propriedade);
		}

		@Override
		public void hql(final StringBuilder sb) {
			sb.append(propriedade).append(negado ? " is not null" : " is null");
		}

		@Override
		public void params(final Map<String, Object> params) {
		}

	}

	private static final class Dentre implements Condicao {

		private final String propriedade;
		private final List<Object> valores;
		private final List<String> parametros = new ArrayList<String>();

		Dentre(final String propriedade, final List<Object> valores) {
			this.propriedade = propriedade;
			this.valores = valores;
			for (int i = 0; i < valores.size(); i++) {
				parametros.add(novoParametro());
			}
		}

		/** Entities are compared by their ids, as in Compara, so that the property may also be the alias of a joined collection. */
		@Override
		@SuppressWarnings("unchecked")
		public Criterion criterion() {
			if (valores.get(0) instanceof Persistent) {
				return Restrictions.in(propriedade + ".id", PersistentUtil.coletaIds((Iterable<? extends Persistent>) (List<?>) valores));
			}
			return Restrictions.in(propriedade, valores);
		}

		/** In HQL too: the with clause of a join reads the joined table's own column, where the entity would join its table. */
		@Override
		public void hql(final StringBuilder sb) {
			sb.append(propriedade).append(valores.get(0) instanceof Persistent ? ".id" : "").append(" in (");
			for (int i = 0; i < parametros.size(); i++) {
				sb.append(i == 0 ? ":" : ", :").append(parametros.get(i));
			}
			sb.append(')');
		}

		@Override
		public void params(final Map<String, Object> params) {
			for (int i = 0; i < parametros.size(); i++) {
				params.put(parametros.get(i), valores.get(i) instanceof Persistent ? ((Persistent) valores.get(i)).getId() : valores.get(i));
			}
		}

	}

	private static final class EntrePropriedades implements Condicao {

		private final String propriedade;
		private final String operador;
		private final String outra;

		EntrePropriedades(final String propriedade, final String operador, final String outra) {
			this.propriedade = propriedade;
			this.operador = operador;
			this.outra = outra;
		}

		@Override
		public Criterion criterion() {
			return "=".equals(operador) ? Restrictions.eqProperty(propriedade, outra) : Restrictions.ltProperty(propriedade, outra);
		}

		@Override
		public void hql(final StringBuilder sb) {
			sb.append(propriedade).append(' ').append(operador).append(' ').append(outra);
		}

		@Override
		public void params(final Map<String, Object> params) {
		}

	}

	private static final class ExisteEquivalente implements Condicao {

		private final Class<?> classe;
		private final String alias;
		private final String propriedade;
		private final AtsCriterionFactory adicionais;

		ExisteEquivalente(final Class<?> classe, final String alias, final String propriedade, final AtsCriterionFactory adicionais) {
			this.classe = classe;
			this.alias = alias;
			this.propriedade = propriedade;
			this.adicionais = adicionais;
		}

		@Override
		public Criterion criterion() {
			DetachedCriteria sub = DetachedCriteria.forClass(classe, alias).setProjection(Projections.id())
					.add(Restrictions.eqProperty(alias + ".id", propriedade + ".id"));
			if (adicionais != null && !adicionais.vazio()) {
				sub.add(adicionais.criterio());
			}
			return Subqueries.exists(sub);
		}

		@Override
		public void hql(final StringBuilder sb) {
			sb.append("exists (select ").append(alias).append(".id from ").append(classe.getName()).append(' ').append(alias)
					.append(" where ").append(alias).append(".id = ").append(propriedade).append(".id");
			if (adicionais != null && !adicionais.vazio()) {
				sb.append(" and (").append(adicionais.toHQL()).append(')');
			}
			sb.append(')');
		}

		@Override
		public void params(final Map<String, Object> params) {
			if (adicionais != null) {
				params.putAll(adicionais.getParams());
			}
		}

	}

	private static final class Grupo implements Condicao {

		private final AtsCriterionFactory grupo;

		Grupo(final AtsCriterionFactory grupo) {
			this.grupo = grupo;
		}

		@Override
		public Criterion criterion() {
			return grupo.criterio();
		}

		@Override
		public void hql(final StringBuilder sb) {
			// An empty group is a condition every row passes.
			sb.append('(').append(grupo.vazio() ? "1 = 1" : grupo.toHQL()).append(')');
		}

		@Override
		public void params(final Map<String, Object> params) {
			params.putAll(grupo.getParams());
		}

	}

	/**
	 * A condition that exists only as a Criterion, such as a subquery or SQL text.
	 */
	private static final class SomenteCriterion implements Condicao {

		private final Criterion criterio;

		SomenteCriterion(final Criterion criterio) {
			this.criterio = criterio;
		}

		@Override
		public Criterion criterion() {
			return criterio;
		}

		@Override
		public void hql(final StringBuilder sb) {
			throw new UnsupportedOperationException("Condição disponível somente para Criteria: " + criterio);
		}

		@Override
		public void params(final Map<String, Object> params) {
		}

	}

}
