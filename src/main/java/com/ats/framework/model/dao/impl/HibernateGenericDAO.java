/*
 * Hibernate 3 implementation of DAO that every entity DAO extends. It keeps the mapped class
 * (given through setPersistentClass or the constructor), validates entities with the Hibernate
 * Validator annotations of their class, and offers its subclasses the shared
 * building blocks: Criteria over the class (criaCriterio), lists and existence checks by
 * Criterion, key/value pairs for lookups, HQL lists, checks of rows in other tables that
 * reference a record (isUsed, read from the database foreign keys), and the ordered paging
 * pipeline. That pipeline writes the FROM clause, lets the filter add conditions to an
 * AtsHqlBuilder, appends the ORDER BY and returns a Paginator; each step is a protected hook that
 * subclasses override. Full-text search goes to the SearchDAO of the class, created by the
 * injected SearchDAOFactory.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.search.SearchDAO;
import com.ats.framework.model.dao.search.SearchDAOFactory;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.annotations.Descricao;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.FlushMode;
import org.hibernate.Hibernate;
import org.hibernate.NonUniqueObjectException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.StringType;
import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.InvalidValue;
import org.hibernate.validator.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * @param <Pojo> entidade tratada
 * @param <PK> tipo da chave primária
 */
public class HibernateGenericDAO<Pojo, PK extends Serializable> extends HibernateDaoSupport
		implements DAO<Pojo, PK>, Serializable {

	private static final long serialVersionUID = -2617905398457512322L;

	private static final Logger log = LoggerFactory.getLogger(HibernateGenericDAO.class);

	/** Apelido da entidade raiz nas consultas HQL da paginação ordenada. */
	protected static final String ALIAS_PADRAO = "pojo";

	/** Início da cláusula FROM de nível mais externo. */
	private static final Pattern INICIO_FROM = Pattern.compile("(?i)(^|\\s)from\\s");

	/** Cláusula ORDER BY final. */
	private static final Pattern ORDER_BY = Pattern.compile("(?is)\\sorder\\s+by\\s.*$");

	/** Validadores do Hibernate Validator, um por classe. */
	private static final Map<Class<?>, ClassValidator<?>> VALIDADORES = new ConcurrentHashMap<Class<?>, ClassValidator<?>>();

	/** Classe mapeada tratada por este DAO. */
	private Class<Pojo> persistentClass;

	/** Fábrica dos DAOs de pesquisa textual. */
	private transient SearchDAOFactory searchDAOFactory;

	public HibernateGenericDAO() {
	}

	public HibernateGenericDAO(Class<Pojo> persistentClass) {
		this.persistentClass = persistentClass;
	}

	/* ------------------------------------------------------------------ classe e sessão */

	/**
	 * The class given through the setter or the constructor; when none was given, the bound of
	 * the DAO's own entity type parameter (CestDAOImpl<Pojo extends Cest> gives Cest), or the
	 * entity class a non-generic subclass fixes (extends HibernateGenericDAO<X, Long> gives X).
	 */
	@SuppressWarnings("unchecked")
	public Class<Pojo> getPersistentClass() {
		if (persistentClass == null) {
			TypeVariable<?>[] parametros = getClass().getTypeParameters();
			if (parametros.length > 0 && parametros[0].getBounds()[0] instanceof Class<?>
					&& !Object.class.equals(parametros[0].getBounds()[0])) {
				persistentClass = (Class<Pojo>) parametros[0].getBounds()[0];
			}
			for (Class<?> c = getClass(); persistentClass == null && c != null && !Object.class.equals(c); c = c.getSuperclass()) {
				Type tipo = c.getGenericSuperclass();
				if (tipo instanceof ParameterizedType) {
					Type argumento = ((ParameterizedType) tipo).getActualTypeArguments()[0];
					if (argumento instanceof Class<?>) {
						persistentClass = (Class<Pojo>) argumento;
					}
				}
			}
			if (persistentClass == null) {
				throw new ConfigurationException("Classe persistente não informada para " + getClass().getName());
			}
		}
		return persistentClass;
	}

	public void setPersistentClass(Class<Pojo> persistentClass) {
		this.persistentClass = persistentClass;
	}

	/**
	 * @return a sessão Hibernate da transação atual
	 */
	protected Session getSessao() {
		return getSession();
	}

	/**
	 * @return a conexão JDBC da sessão atual
	 */
	@SuppressWarnings("deprecation")
	protected Connection getConexao() {
		return getSessao().connection();
	}

	/**
	 * @return um Criteria sobre a classe persistente
	 */
	protected Criteria criaCriterio() {
		return getSessao().createCriteria(getPersistentClass());
	}

	/**
	 * @return um Criteria sobre a classe persistente, com o apelido informado para a raiz
	 */
	protected Criteria criaCriterio(String alias) {
		return getSessao().createCriteria(getPersistentClass(), alias);
	}

	/**
	 * @return as classes persistentes mapeadas na fábrica de sessões
	 */
	@SuppressWarnings("unchecked")
	protected List<Class<Persistent>> classesPersistentes() {
		List<Class<Persistent>> classes = new ArrayList<Class<Persistent>>();
		for (ClassMetadata metadados : getSessionFactory().getAllClassMetadata().values()) {
			Class<?> classe = metadados.getMappedClass(EntityMode.POJO);
			if (classe != null && Persistent.class.isAssignableFrom(classe)) {
				classes.add((Class<Persistent>) classe);
			}
		}
		return classes;
	}

	/* ------------------------------------------------------------------ validação */

	/**
	 * Checks the Hibernate Validator rules of the entity's class (@NotNull, @Length,
	 * @PeriodoValido...): each broken rule becomes the error "Campo: mensagem", the field named by
	 * its @Descricao or @DescricaoPropriedade (on the getter or the field) when present.
	 */
	@Override
	public ListaMensagens valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		if (pojo == null) {
			return msg;
		}
		for (InvalidValue invalido : getValidador(pojo).getInvalidValues(pojo)) {
			msg.adicionarErro(new StringBuilder(descricaoCampo(invalido)).append(": ").append(invalido.getMessage()).toString());
		}
		for (java.beans.PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(pojo)) {
			for (InvalidValue invalido : textoObrigatorioVazio(pojo, pd)) {
				msg.adicionarErro(new StringBuilder(descricaoCampo(invalido)).append(": ").append(invalido.getMessage()).toString());
			}
		}
		return msg;
	}

	/**
	 * A required text (@NotNull) left blank in a form arrives as an empty text, not as null: it
	 * breaks the rule as null would.
	 */
	private static InvalidValue[] textoObrigatorioVazio(Object pojo, java.beans.PropertyDescriptor pd) {
		java.lang.reflect.Method getter = pd.getReadMethod();
		if (getter == null || !String.class.equals(pd.getPropertyType()) || !getter.isAnnotationPresent(NotNull.class)) {
			return new InvalidValue[0];
		}
		try {
			Object valor = getter.invoke(pojo);
			if (valor == null || !valor.toString().trim().isEmpty()) {
				return new InvalidValue[0];
			}
		} catch (Exception e) {
			log.debug("Não leu o getter de {}", pd.getName(), e);
			return new InvalidValue[0];
		}
		InvalidValue[] invalidos = getValidador(pojo).getPotentialInvalidValues(pd.getName(), null);
		Object bean = PersistentUtil.deproxy(pojo, Object.class);
		for (int i = 0; i < invalidos.length; i++) {
			invalidos[i] = new InvalidValue(invalidos[i].getMessage(), invalidos[i].getBeanClass(), invalidos[i].getPropertyName(),
					invalidos[i].getValue(), bean);
		}
		return invalidos;
	}

	@SuppressWarnings("unchecked")
	private static ClassValidator<Object> getValidador(Object pojo) {
		Class<?> classe = PersistentUtil.deproxy(pojo, Object.class).getClass();
		ClassValidator<?> validador = VALIDADORES.get(classe);
		if (validador == null) {
			validador = new ClassValidator<Object>((Class<Object>) classe);
			VALIDADORES.put(classe, validador);
		}
		return (ClassValidator<Object>) validador;
	}

	private static String descricaoCampo(InvalidValue invalido) {
		String propriedade = invalido.getPropertyName();
		Class<?> classe = invalido.getBeanClass();
		if (propriedade == null || classe == null) {
			return String.valueOf(invalido.getPropertyPath());
		}
		try {
			java.beans.PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(invalido.getBean(), propriedade);
			java.lang.reflect.Method getter = pd == null ? null : pd.getReadMethod();
			if (getter != null) {
				String descricao = descricao(getter.getAnnotation(Descricao.class), getter.getAnnotation(DescricaoPropriedade.class));
				if (descricao != null) {
					return descricao;
				}
			}
		} catch (Exception e) {
			log.debug("Não leu o getter de {}", propriedade, e);
		}
		for (Class<?> c = classe; c != null && !Object.class.equals(c); c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field campo = c.getDeclaredField(propriedade);
				String descricao = descricao(campo.getAnnotation(Descricao.class), campo.getAnnotation(DescricaoPropriedade.class));
				return descricao != null ? descricao : propriedade;
			} catch (NoSuchFieldException e) {
				// continua na superclasse
			}
		}
		return propriedade;
	}

	private static String descricao(Descricao descricao, DescricaoPropriedade descricaoPropriedade) {
		if (descricao != null) {
			return descricao.value();
		}
		return descricaoPropriedade == null ? null : descricaoPropriedade.value();
	}

	/* ------------------------------------------------------------------ gravação */

	@SuppressWarnings("unchecked")
	@Override
	public PK inclui(Pojo pojo) {
		return (PK) getHibernateTemplate().save(pojo);
	}

	/**
	 * Reattaches a detached object with update; when the session already holds another instance
	 * of the same row, the changes are merged into that instance instead.
	 */
	@Override
	public void altera(Pojo pojo) {
		if (getSessao().contains(pojo)) {
			return;
		}
		try {
			getHibernateTemplate().update(pojo);
		} catch (NonUniqueObjectException e) {
			log.debug("Já existe outra instância na sessão; mesclando {}", pojo);
			getHibernateTemplate().merge(pojo);
		} catch (org.springframework.dao.DuplicateKeyException e) {
			getHibernateTemplate().merge(pojo);
		}
	}

	/**
	 * Deletes the row; when the session holds another instance of it, that instance is deleted.
	 */
	@Override
	public void exclui(Pojo pojo) {
		if (getSessao().contains(pojo)) {
			getHibernateTemplate().delete(pojo);
			return;
		}
		Serializable id = getId(pojo);
		Object gravado = id == null ? null : getSessao().get(getPersistentClass(), id);
		getHibernateTemplate().delete(gravado != null ? gravado : pojo);
	}

	/**
	 * Copies the state of the object onto the instance of the session (loaded if needed).
	 */
	public void merge(Pojo pojo) {
		getHibernateTemplate().merge(pojo);
	}

	/**
	 * Retira todas as entidades da sessão.
	 */
	public void clean() {
		getSessao().clear();
	}

	@Override
	public void flush() {
		getHibernateTemplate().flush();
	}

	/**
	 * Retira a entidade da sessão.
	 */
	public void evict(Object pojo) {
		if (pojo != null) {
			getSessao().evict(pojo);
		}
	}

	@Override
	public void desanexa(Object objeto) {
		if (objeto != null) {
			getSessao().evict(objeto);
		}
	}

	/**
	 * Deletes the stored details of the master (those whose property referenciaMestre points at
	 * it) that are no longer among the given details. A master not yet saved has none.
	 */
	protected <D extends Persistent> void apagaDetalhesExcluidos(Pojo mestre, String referenciaMestre, Class<D> classeDetalhe,
			Collection<D> detalhes) {
		Serializable idMestre = getId(mestre);
		if (idMestre == null) {
			return;
		}
		Set<Long> manter = PersistentUtil.coletaIds(detalhes);
		List<D> gravados = query("from " + classeDetalhe.getName() + " det where det." + referenciaMestre + ".id = ?", idMestre);
		for (D gravado : gravados) {
			if (!manter.contains(gravado.getId())) {
				getSessao().delete(gravado);
			}
		}
	}

	/* ------------------------------------------------------------------ consultas simples */

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPelaChave(PK chave) {
		if (chave == null) {
			return null;
		}
		return (Pojo) getSessao().get(getPersistentClass(), chave);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloPojo(Pojo pojo) {
		Serializable id = getId(pojo);
		if (id == null) {
			return null;
		}
		return buscaPelaChave((PK) id);
	}

	/**
	 * Reads the row again: an instance of the session is refreshed from the database, any other
	 * is looked up by its id.
	 */
	@Override
	public Pojo recarrega(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		if (getSessao().contains(pojo)) {
			getSessao().refresh(pojo);
			return pojo;
		}
		return buscaPeloPojo(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaPorExemplo(Pojo exemplo) {
		return criaCriterio().add(Example.create(exemplo).excludeZeroes().ignoreCase()).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaTodos() {
		return criaCriterio().list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaPorCampo(String campo, Object valor) {
		Criteria criteria = criaCriterio();
		criteria.add(valor == null ? Restrictions.isNull(campo) : Restrictions.eq(campo, valor));
		return criteria.list();
	}

	/**
	 * @return a cache of at most tamanhoMaximo entities of the class, each loaded by id from the
	 *         current session the first time it is asked for
	 */
	protected <T> LoadingCache<Long, T> criaLoadingCache(final Class<T> classe, int tamanhoMaximo) {
		return CacheBuilder.newBuilder().maximumSize(tamanhoMaximo).build(new CacheLoader<Long, T>() {
			@Override
			public T load(Long id) {
				return classe.cast(getSessao().get(classe, id));
			}
		});
	}

	/**
	 * @return as entidades que atendem a todos os critérios
	 */
	protected List<Pojo> listaPorCriterio(Criterion... criterios) {
		return listaPorCriterio(0, new Order[0], criterios);
	}

	/**
	 * @param maxResultados número máximo de entidades; zero para todas
	 */
	protected List<Pojo> listaPorCriterio(int maxResultados, Criterion... criterios) {
		return listaPorCriterio(maxResultados, new Order[0], criterios);
	}

	protected List<Pojo> listaPorCriterio(int maxResultados, Order ordem, Criterion... criterios) {
		return listaPorCriterio(maxResultados, new Order[] { ordem }, criterios);
	}

	protected List<Pojo> listaPorCriterio(int maxResultados, Order[] ordens, Criterion... criterios) {
		return listaPorCriterio(maxResultados, 0, ordens, criterios);
	}

	/**
	 * @param maxResultados número máximo de entidades; zero para todas
	 * @param primeiroResultado posição da primeira entidade devolvida
	 */
	@SuppressWarnings("unchecked")
	protected List<Pojo> listaPorCriterio(int maxResultados, int primeiroResultado, Order[] ordens, Criterion... criterios) {
		Criteria criteria = criaCriterio();
		adicionaCriterios(criteria, criterios);
		if (ordens != null) {
			for (Order ordem : ordens) {
				if (ordem != null) {
					criteria.addOrder(ordem);
				}
			}
		}
		if (maxResultados > 0) {
			criteria.setMaxResults(maxResultados);
		}
		if (primeiroResultado > 0) {
			criteria.setFirstResult(primeiroResultado);
		}
		return criteria.list();
	}

	/**
	 * @return a primeira entidade que atende aos critérios, ou null
	 */
	protected Pojo primeiroQueEncontrar(Criterion... criterios) {
		List<Pojo> lista = listaPorCriterio(1, criterios);
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * @return true quando existe ao menos uma entidade que atende aos critérios
	 */
	protected boolean verificaExistencia(Criterion... criterios) {
		return verificaExistencia(criaCriterio(), criterios);
	}

	/**
	 * Applies the conditions to the given Criteria and checks whether it has at least one row,
	 * reading a single id without flushing the session.
	 */
	protected boolean verificaExistencia(Criteria criteria, Criterion... criterios) {
		adicionaCriterios(criteria, criterios);
		List<?> lista = criteria.setProjection(Projections.id()).setMaxResults(1).setFlushMode(FlushMode.MANUAL).list();
		return !lista.isEmpty();
	}

	private void adicionaCriterios(Criteria criteria, Criterion... criterios) {
		if (criterios != null) {
			for (Criterion criterio : criterios) {
				if (criterio != null) {
					criteria.add(criterio);
				}
			}
		}
	}

	@Override
	public Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor) {
		return listaChaveValor(campoChave, campoValor, new Criterion[0]);
	}

	/**
	 * @return pares (campoChave, campoValor) das entidades que atendem aos critérios, ordenados
	 *         pelo valor
	 */
	protected Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor, Criterion... criterios) {
		Criteria criteria = criaCriterio();
		adicionaCriterios(criteria, criterios);
		criteria.setProjection(Projections.projectionList()
				.add(Projections.property(campoChave))
				.add(Projections.property(campoValor)))
				.addOrder(Order.asc(campoValor))
				.setFlushMode(FlushMode.MANUAL);
		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		for (Object linha : criteria.list()) {
			Object[] colunas = (Object[]) linha;
			lista.add(new ChaveValorImpl<Object, Object>(colunas[0], colunas[1]));
		}
		return lista;
	}

	/**
	 * Runs an HQL query with positional parameters (?) and returns its rows.
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> query(String hql, Object... parametros) {
		Query query = getSessao().createQuery(hql);
		if (parametros != null) {
			for (int i = 0; i < parametros.length; i++) {
				query.setParameter(i, parametros[i]);
			}
		}
		return query.list();
	}

	/**
	 * Binds named parameters to a query.
	 */
	private void preencheParametrosQuery(Query query, Map<String, Object> parametros) {
		if (parametros == null) {
			return;
		}
		for (Map.Entry<String, Object> en : parametros.entrySet()) {
			Object valor = en.getValue();
			if (valor instanceof Collection<?>) {
				query.setParameterList(en.getKey(), (Collection<?>) valor);
			} else if (valor instanceof Object[]) {
				query.setParameterList(en.getKey(), (Object[]) valor);
			} else {
				query.setParameter(en.getKey(), valor);
			}
		}
	}

	/* ------------------------------------------------------------------ proxies e propriedades */

	@Override
	public <T> T deproxy(Object objeto, Class<T> classe) {
		return PersistentUtil.deproxy(objeto, classe);
	}

	/**
	 * Loads a lazy property (a path such as "itens" or "pessoa.endereco") of an attached entity.
	 */
	@Override
	public void inicializaPropriedade(Pojo pojo, String propriedade) {
		if (pojo == null) {
			return;
		}
		try {
			Object alvo = pojo;
			if (!getSessao().contains(alvo)) {
				Object gravado = getId(pojo) == null ? null : getSessao().get(getPersistentClass(), getId(pojo));
				if (gravado == null) {
					return;
				}
				alvo = gravado;
			}
			Object valor = PropertyUtils.getProperty(alvo, propriedade);
			Hibernate.initialize(valor);
			if (alvo != pojo) {
				PropertyUtils.setProperty(pojo, propriedade, valor);
			}
		} catch (Exception e) {
			throw new EntityException("Não foi possível carregar a propriedade " + propriedade, e);
		}
	}

	private Serializable getId(Object pojo) {
		if (pojo == null) {
			return null;
		}
		if (pojo instanceof Persistent) {
			return ((Persistent) pojo).getId();
		}
		return getSessionFactory().getClassMetadata(getPersistentClass()).getIdentifier(pojo, getSessao().getEntityMode());
	}

	/* ------------------------------------------------------------------ referências por chave estrangeira */

	/**
	 * Tells whether another table holds a foreign key to the row of tabela with this id. Only the
	 * referencing tables named in tabelas are searched.
	 */
	protected boolean isUsed(Long id, String tabela, String[] tabelas) {
		return isUsed(id, tabela, false, tabelas == null ? null : new HashSet<String>(Arrays.asList(tabelas)));
	}

	/**
	 * Tells whether another table holds a foreign key to the row of tabela with this id. With
	 * ignorar true, every referencing table except those in tabelas is searched; with ignorar
	 * false, only those in tabelas. Table names are compared without regard to case.
	 */
	protected boolean isUsed(Long id, String tabela, boolean ignorar, Set<String> tabelas) {
		if (id == null) {
			return false;
		}
		try {
			Connection con = getConexao();
			Map<String, String> referencias = mapTableColumnFk(getForeignkeyRefPrimaryKeyDaTabela(tabela), tabelas, ignorar);
			for (Map.Entry<String, String> ref : referencias.entrySet()) {
				String sql = new StringBuilder("select 1 from ").append(ref.getKey())
						.append(" where ").append(ref.getValue()).append(" = ?").toString();
				PreparedStatement st = con.prepareStatement(sql);
				try {
					st.setMaxRows(1);
					st.setLong(1, id);
					ResultSet rs = st.executeQuery();
					if (rs.next()) {
						log.debug("Registro {} de {} é referenciado por {}", id, tabela, ref.getKey());
						return true;
					}
				} finally {
					st.close();
				}
			}
			return false;
		} catch (SQLException e) {
			throw new EntityException("Não foi possível verificar as referências a " + tabela, e);
		}
	}

	/**
	 * @return the foreign keys of other tables that reference the primary key of tabela, as
	 *         returned by DatabaseMetaData.getExportedKeys (FKTABLE_NAME, FKCOLUMN_NAME, ...)
	 */
	protected ResultSet getForeignkeyRefPrimaryKeyDaTabela(String tabela) throws SQLException {
		DatabaseMetaData meta = getConexao().getMetaData();
		String nome = tabela;
		if (meta.storesUpperCaseIdentifiers()) {
			nome = tabela.toUpperCase(Locale.ROOT);
		} else if (meta.storesLowerCaseIdentifiers()) {
			nome = tabela.toLowerCase(Locale.ROOT);
		}
		return meta.getExportedKeys(null, null, nome);
	}

	/**
	 * Reads the referencing table and column of each foreign key into a map (one column per
	 * table, the first found). With ignorar true the tables in tabelas are left out (a null set
	 * keeps every table); with ignorar false only they are kept (a null set keeps none).
	 */
	protected Map<String, String> mapTableColumnFk(ResultSet rs, Set<String> tabelas, boolean ignorar) throws SQLException {
		Set<String> nomes = new HashSet<String>();
		if (tabelas != null) {
			for (String t : tabelas) {
				nomes.add(t.toUpperCase(Locale.ROOT));
			}
		}
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		try {
			while (rs.next()) {
				String tabelaFk = rs.getString("FKTABLE_NAME");
				String colunaFk = rs.getString("FKCOLUMN_NAME");
				boolean consta = nomes.contains(tabelaFk.toUpperCase(Locale.ROOT));
				if ((ignorar && !consta) || (!ignorar && consta)) {
					if (!mapa.containsKey(tabelaFk)) {
						mapa.put(tabelaFk, colunaFk);
					}
				}
			}
		} finally {
			rs.close();
		}
		return mapa;
	}

	/* ------------------------------------------------------------------ pesquisa textual */

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		return getSearchDAO().busca(filtro);
	}

	/**
	 * @return o DAO de pesquisa textual da classe persistente
	 */
	protected SearchDAO<Pojo> getSearchDAO() {
		return getSearchDAOFactory().getDAO(getPersistentClass());
	}

	public SearchDAOFactory getSearchDAOFactory() {
		if (searchDAOFactory == null) {
			throw new ConfigurationException("Fábrica de DAOs de pesquisa não informada para " + getClass().getName());
		}
		return searchDAOFactory;
	}

	@Resource(name = "searchDAOFactory")
	public void setSearchDAOFactory(SearchDAOFactory searchDAOFactory) {
		this.searchDAOFactory = searchDAOFactory;
	}

	/* ------------------------------------------------------------------ paginação ordenada */

	@Override
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int ordenacao, int sinal) {
		String[] ordem = montaOrdem(filtro, ordenacao, sinal);

		StringBuilder hql = new StringBuilder();
		montaClausulaFromListaOrdenada(hql, filtro, ordem);

		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		String condicoes = hqlBuilder.toHQL();
		if (condicoes != null && condicoes.trim().length() > 0) {
			hql.append(" where ").append(condicoes).append("\n");
		}

		montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);

		log.debug("Consulta paginada: {}", hql);
		return paginatorListaOrdenada(filtro, hql.toString(), hqlBuilder.getParams());
	}

	/**
	 * Builds the order as "asc campo" / "desc campo" entries from the sort columns of the filter;
	 * the column at position ordenacao, when valid, comes first in the direction given by sinal.
	 */
	protected String[] montaOrdem(SearchFilter filtro, int ordenacao, int sinal) {
		List<String> ordem = new ArrayList<String>();
		List<SearchFilterColumn> colunas = filtro == null ? null : filtro.getColunas();
		if (colunas != null) {
			if (ordenacao >= 0 && ordenacao < colunas.size() && colunas.get(ordenacao) != null
					&& colunas.get(ordenacao).getCampo() != null) {
				ordem.add((sinal < 0 ? "desc " : "asc ") + colunas.get(ordenacao).getCampo());
			}
			for (int i = 0; i < colunas.size(); i++) {
				SearchFilterColumn coluna = colunas.get(i);
				if (i == ordenacao || coluna == null || coluna.getCampo() == null || coluna.getOrdenacao() == null) {
					continue;
				}
				ordem.add((TipoOrdenacao.DESCENDENTE.equals(coluna.getOrdenacao()) ? "desc " : "asc ") + coluna.getCampo());
			}
		}
		return ordem.toArray(new String[ordem.size()]);
	}

	/**
	 * Writes the SELECT and FROM of the ordered list; the root entity goes under the alias pojo.
	 */
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		hql.append("select ").append(ALIAS_PADRAO).append(" from ").append(getPersistentClass().getName())
				.append(' ').append(ALIAS_PADRAO).append('\n');
	}

	/**
	 * Adds the conditions of the ordered list; by default those of the paging filter.
	 */
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
	}

	/**
	 * Adds the conditions that the filter imposes; subclasses add theirs after calling this one,
	 * which adds the text typed on a search (a SearchFilter's stringPesquisa): found, in any case,
	 * in any text property of the entity.
	 */
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		String texto = filtro instanceof SearchFilter ? ((SearchFilter) filtro).getStringPesquisa() : null;
		ClassMetadata metadados = getSessionFactory().getClassMetadata(getPersistentClass());
		if (texto == null || texto.trim().isEmpty() || metadados == null) {
			return;
		}
		List<String> textos = new ArrayList<String>();
		for (String propriedade : metadados.getPropertyNames()) {
			if (metadados.getPropertyType(propriedade) instanceof StringType) {
				textos.add(propriedade);
			}
		}
		if (!textos.isEmpty()) {
			AtsCriterionFactory algum = hqlBuilder.disjuncao();
			for (String propriedade : textos) {
				algum.textoSemelhante("lower(" + ALIAS_PADRAO + "." + propriedade + ")", texto.trim().toLowerCase());
			}
		}
	}

	/**
	 * Appends the ORDER BY of the paging: a field without a path is taken from the root alias, and
	 * without entries the rows are ordered by id.
	 */
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		List<String> qualificados = new ArrayList<String>();
		if (ordem != null) {
			for (String item : ordem) {
				if (item == null || item.trim().isEmpty()) {
					continue;
				}
				String[] tokens = item.trim().split("\\s+", 2);
				boolean comDirecao = tokens.length == 2 && ("asc".equalsIgnoreCase(tokens[0]) || "desc".equalsIgnoreCase(tokens[0]));
				String campo = comDirecao ? tokens[1] : item.trim();
				if (!campo.contains(".") && !campo.contains("(")) {
					campo = ALIAS_PADRAO + "." + campo;
				}
				qualificados.add((comDirecao ? tokens[0] : "asc") + " " + campo);
			}
		}
		if (qualificados.isEmpty()) {
			qualificados.add("asc " + ALIAS_PADRAO + ".id");
		}
		montaOrderBy(hql, qualificados.toArray(new String[qualificados.size()]));
	}

	/**
	 * Appends an ORDER BY with each "asc campo" or "desc campo" entry (a bare field is ascending);
	 * nothing is appended when there is no entry.
	 */
	protected void montaOrderBy(StringBuilder hql, String[] ordem) {
		List<String> partes = new ArrayList<String>();
		if (ordem != null) {
			for (String item : ordem) {
				if (item == null || item.trim().isEmpty()) {
					continue;
				}
				String[] tokens = item.trim().split("\\s+", 2);
				if (tokens.length == 2 && ("asc".equalsIgnoreCase(tokens[0]) || "desc".equalsIgnoreCase(tokens[0]))) {
					partes.add(tokens[1] + " " + tokens[0].toLowerCase(Locale.ROOT));
				} else {
					partes.add(item.trim() + " asc");
				}
			}
		}
		if (partes.isEmpty()) {
			return;
		}
		hql.append(" order by ");
		for (Iterator<String> it = partes.iterator(); it.hasNext();) {
			hql.append(it.next());
			if (it.hasNext()) {
				hql.append(", ");
			}
		}
		hql.append('\n');
	}

	/**
	 * Pages the HQL of the ordered list: each page runs the query with first and max results, and
	 * the size runs a count over the same FROM and WHERE.
	 */
	protected Paginator<Pojo> paginatorListaOrdenada(final SearchFilter filtro, final String hqlString,
			final Map<String, Object> params) {
		final String hqlContagem = montaHqlContagem(hqlString);
		return new Paginator<Pojo>() {

			@SuppressWarnings("unchecked")
			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				Query query = getSessao().createQuery(hqlString);
				preencheParametrosQuery(query, params);
				query.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).setFlushMode(FlushMode.MANUAL);
				return ((List<Pojo>) query.list()).iterator();
			}

			@Override
			public int size() {
				Query query = getSessao().createQuery(hqlContagem);
				preencheParametrosQuery(query, params);
				Number total = (Number) query.setFlushMode(FlushMode.MANUAL).uniqueResult();
				return total == null ? 0 : total.intValue();
			}
		};
	}

	/**
	 * Pages a query whose rows start with an id: all ids are read once, in the query's order, and
	 * each page hands its slice of ids to carregaPagina, which must return the objects in that
	 * order.
	 */
	protected <T> Paginator<T> paginatorListaOrdenadaPorIds(final SearchFilter filtro, final String hqlString,
			final Map<String, Object> params, final Function<List<Long>, List<T>> carregaPagina) {
		return new Paginator<T>() {

			private List<Long> ids;

			private List<Long> getIds() {
				if (ids == null) {
					Query query = getSessao().createQuery(hqlString);
					preencheParametrosQuery(query, params);
					List<Long> lista = new ArrayList<Long>();
					Set<Long> vistos = new HashSet<Long>();
					for (Object linha : query.setFlushMode(FlushMode.MANUAL).list()) {
						Object valor = linha instanceof Object[] ? ((Object[]) linha)[0] : linha;
						Long id = valor instanceof Persistent ? ((Persistent) valor).getId() : ((Number) valor).longValue();
						if (vistos.add(id)) {
							lista.add(id);
						}
					}
					ids = lista;
				}
				return ids;
			}

			@Override
			public Iterator<T> page(int posicaoInicial, int tamanhoPagina) {
				List<Long> todos = getIds();
				int inicio = Math.min(Math.max(posicaoInicial, 0), todos.size());
				int fim = Math.min(inicio + tamanhoPagina, todos.size());
				List<Long> pagina = new ArrayList<Long>(todos.subList(inicio, fim));
				if (pagina.isEmpty()) {
					return new ArrayList<T>().iterator();
				}
				return carregaPagina.apply(pagina).iterator();
			}

			@Override
			public int size() {
				return getIds().size();
			}
		};
	}

	/**
	 * Turns a list query into a count: the SELECT is replaced by a count of distinct root ids,
	 * fetch joins become plain joins and the ORDER BY is dropped.
	 */
	protected String montaHqlContagem(String hql) {
		Matcher mat = INICIO_FROM.matcher(hql);
		if (!mat.find()) {
			throw new EntityException("Consulta sem cláusula from: " + hql);
		}
		String from = hql.substring(mat.start()).trim();
		from = ORDER_BY.matcher(from).replaceFirst("");
		from = from.replaceAll("(?i)\\bjoin\\s+fetch\\b", "join");
		String alias = aliasRaiz(from);
		return "select count(distinct " + alias + ".id) " + from;
	}

	private String aliasRaiz(String from) {
		Matcher mat = Pattern.compile("(?i)^from\\s+[\\w.]+\\s+(?:as\\s+)?(\\w+)").matcher(from);
		if (mat.find() && !mat.group(1).equalsIgnoreCase("where") && !mat.group(1).equalsIgnoreCase("join")
				&& !mat.group(1).equalsIgnoreCase("inner") && !mat.group(1).equalsIgnoreCase("left")) {
			return mat.group(1);
		}
		return ALIAS_PADRAO;
	}

}
