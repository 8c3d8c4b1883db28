/*
 * Hibernate data access shared by every kind of person (Cliente, Filial, Vendedor, Fornecedor...),
 * each DAO typed by its own subclass. It checks repeated CPF, CNPJ, code and person type within the
 * class, searches people through the search index (one class or several), and builds the rows of
 * the optimized search: the ids come from the index and each page of ids is read as id, code and
 * name rows. The three protected hooks (criterioDadosPesquisaPessoa, whose root alias is pes,
 * projectionDadosPesquisaPessoa, with the aliases id, codigo and nome, and
 * transformerDadosPesquisaPessoa) let subclasses add columns to those rows. ECF synchronization
 * reads the people changed after a (version, id) cursor and flags the ids the ECF confirmed.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.dao.search.MultiSearchDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * DAO padrão para <code>Pessoa</code>.
 *
 * @param <Pojo> - Pessoa
 */
public class PessoaDAOImpl<Pojo extends Pessoa> extends HibernateGenericDAO<Pojo, Long> implements PessoaDAO<Pojo> {

	private static final long serialVersionUID = 4212385630163373516L;

	/* ------------------------------------------------------------------ repetições */

	@Override
	public boolean isCPFRepetido(Pojo pessoa) {
		String cpf = pessoa.getTipoPessoa() instanceof Fisica ? ((Fisica) pessoa.getTipoPessoa()).getCpf() : null;
		return !NullUtil.isEmpty(cpf) && existeOutra(pessoa, "tp.cpf", cpf);
	}

	@Override
	public boolean isCNPJRepetido(Pojo pessoa) {
		String cnpj = pessoa.getTipoPessoa() instanceof Juridica ? ((Juridica) pessoa.getTipoPessoa()).getCnpj() : null;
		return !NullUtil.isEmpty(cnpj) && existeOutra(pessoa, "tp.cnpj", cnpj);
	}

	@Override
	public boolean isCodigoRepetido(Pojo pessoa) {
		return !NullUtil.isEmpty(pessoa.getCodigo()) && existeOutra(pessoa, "pes.codigo", pessoa.getCodigo());
	}

	@Override
	public boolean isTipoPessoaRepetido(Pojo pessoa) {
		return pessoa.getTipoPessoa() != null && pessoa.getTipoPessoa().getId() != null
				&& existeOutra(pessoa, "tp.id", pessoa.getTipoPessoa().getId());
	}

	/**
	 * Another person of this DAO's class, other than the one informed, has the value in the
	 * property (the person under pes, its kind under tp).
	 */
	private boolean existeOutra(Pojo pessoa, String propriedade, Object valor) {
		Criteria criteria = criaCriterio("pes").createAlias("pes.tipoPessoa", "tp", Criteria.LEFT_JOIN)
				.add(new AtsCriterionFactory().diferenteOpcional("pes.id", pessoa.getId()).igual(propriedade, valor).criterio())
				.setProjection(Projections.property("pes.id")).setMaxResults(1).setFlushMode(FlushMode.MANUAL);
		return !NullUtil.isEmpty(criteria.list());
	}

	/**
	 * The person is in use when a row of another table points at its row in the table of this
	 * DAO's class.
	 */
	@Override
	public Boolean verificaPessoaJaUtilizada(Pojo pessoa) {
		return isUsed(pessoa.getId(), getPersistentClass().getSimpleName().toLowerCase(), true, null);
	}

	/* ------------------------------------------------------------------ buscas */

	@SuppressWarnings("unchecked")
	@Override
	public Pojo retornaPessoaPeloCpfCnpj(final String cpfCnpj) {
		if (NullUtil.isEmpty(cpfCnpj)) {
			return null;
		}
		String digitos = StringUtil.somenteDigitos(cpfCnpj);
		List<Pojo> lista = criaCriterio("pes").createAlias("pes.tipoPessoa", "tp")
				.add(Restrictions.or(Restrictions.eq("tp.cpf", digitos), Restrictions.eq("tp.cnpj", digitos)))
				.addOrder(Order.asc("pes.id")).setMaxResults(1).list();
		return lista.isEmpty() ? null : lista.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		if (NullUtil.isEmpty(codigo)) {
			return null;
		}
		List<Pojo> lista = criaCriterio().add(Restrictions.eq("codigo", codigo)).setMaxResults(1).list();
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * People whose CPF or CNPJ starts with the digits informed, at most registerPerPage of them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> lookupCpfCnpj(String cpfCnpj, final int registerPerPage) {
		String digitos = StringUtil.somenteDigitos(NullUtil.stringNotNull(cpfCnpj));
		if (digitos.isEmpty()) {
			return new ArrayList<Pojo>();
		}
		return criaCriterio("pes").createAlias("pes.tipoPessoa", "tp")
				.add(Restrictions.or(Restrictions.like("tp.cpf", digitos + "%"), Restrictions.like("tp.cnpj", digitos + "%")))
				.addOrder(Order.asc("pes.nome")).setMaxResults(registerPerPage).list();
	}

	@Override
	public Date versionPessoa(Long id) {
		return (Date) criaCriterio().add(Restrictions.idEq(id)).setProjection(Projections.property("version"))
				.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	/**
	 * Code and name of the people (of the classes informed, or of this DAO's class) whose code or
	 * name contains the text; the value is "codigo - nome".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String descricao, Class... classes) {
		List<ChaveValor<Long, String>> retorno = new ArrayList<ChaveValor<Long, String>>();
		List<Class> classesPesquisa = NullUtil.isEmpty(classes) ? Arrays.<Class> asList(getPersistentClass()) : Arrays.asList(classes);
		String texto = "%" + NullUtil.stringNotNull(descricao).trim().toUpperCase() + "%";
		for (Class classe : classesPesquisa) {
			List<Object[]> linhas = getSessao().createCriteria(classe, "pes")
					.add(Restrictions.or(Restrictions.like("pes.codigo", texto).ignoreCase(), Restrictions.like("pes.nome", texto).ignoreCase()))
					.setProjection(Projections.projectionList().add(Projections.property("pes.id"))
							.add(Projections.property("pes.codigo")).add(Projections.property("pes.nome")))
					.addOrder(Order.asc("pes.nome")).setFlushMode(FlushMode.MANUAL).list();
			for (Object[] linha : linhas) {
				retorno.add(new ChaveValorImpl<Long, String>((Long) linha[0], linha[1] + " - " + linha[2]));
			}
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaPessoaPeloIds(Long[] ids) {
		if (NullUtil.isEmpty(ids)) {
			return new ArrayList<Pojo>();
		}
		return NullUtil.listNotNull(criaCriterio().add(Restrictions.in("id", ids))
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list());
	}

	/**
	 * codigo is a string, so the maximum follows the database's text ordering.
	 */
	@Override
	public String retornaUltimoCodigo() {
		return (String) criaCriterio().setProjection(Projections.max("codigo")).uniqueResult();
	}

	/* ------------------------------------------------------------------ pesquisas */

	/**
	 * Searches the index of the classes informed (every person when none is); each page of ids
	 * found is loaded in the order of the index.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> pesquisaPessoas(SearchFilter filtro, Class<? extends Pessoa>... classes) {
		Class<?>[] classesPesquisa = NullUtil.isEmpty(classes) ? new Class<?>[] {Pessoa.class} : classes;
		return getMultiSearchDAO().busca(filtro, new Function<List<Long>, List<Pojo>>() {
			@Override
			public List<Pojo> apply(List<Long> ids) {
				return carregaNaOrdem(ids);
			}
		}, TODOS_IDS, classesPesquisa);
	}

	/**
	 * The ids come from the index of this DAO's class and each page of them is read as search rows
	 * by dadosPesquisaPessoaOrdenado.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(final SearchFilter filtro) {
		MultiSearchDAO pesquisa = getMultiSearchDAO();
		return pesquisa.busca(filtro, new Function<List<Long>, List<DadoPesquisaPessoa>>() {
			@Override
			public List<DadoPesquisaPessoa> apply(List<Long> ids) {
				return dadosPesquisaPessoaOrdenado(ids, filtro);
			}
		}, TODOS_IDS, getPersistentClass());
	}

	@Override
	public DadoPesquisaPessoa dadosPesquisaPessoa(Long id) {
		List<DadoPesquisaPessoa> dados = dadosPesquisaPessoaOrdenado(Collections.singletonList(id), null);
		return dados.isEmpty() ? null : dados.get(0);
	}

	/**
	 * Search rows of the people with the ids, in the order of the filter's sorted columns that name
	 * a column of the row, and otherwise in the order of the ids.
	 */
	@SuppressWarnings("unchecked")
	protected List<DadoPesquisaPessoa> dadosPesquisaPessoaOrdenado(final List<Long> ids, SearchFilter filtro) {
		if (NullUtil.isEmpty(ids)) {
			return new ArrayList<DadoPesquisaPessoa>();
		}
		List<DadoPesquisaPessoa> dados = criterioDadosPesquisaPessoa().add(Restrictions.in("pes.id", ids))
				.setProjection(projectionDadosPesquisaPessoa()).setResultTransformer(transformerDadosPesquisaPessoa())
				.setFlushMode(FlushMode.MANUAL).list();
		final Map<Long, Integer> posicoes = new HashMap<Long, Integer>();
		for (int i = 0; i < ids.size(); i++) {
			posicoes.put(ids.get(i), i);
		}
		final List<SearchFilterColumn> colunas = filtro == null ? null : filtro.getColunas();
		Collections.sort(dados, new Comparator<DadoPesquisaPessoa>() {
			@Override
			public int compare(DadoPesquisaPessoa d1, DadoPesquisaPessoa d2) {
				for (SearchFilterColumn coluna : NullUtil.listNotNull(colunas)) {
					if (coluna != null && coluna.getOrdenacao() != null && PropertyUtils.isReadable(d1, NullUtil.stringNotNull(coluna.getCampo()))) {
						int comparacao = comparaValores(valor(d1, coluna.getCampo()), valor(d2, coluna.getCampo()));
						if (comparacao != 0) {
							return TipoOrdenacao.DESCENDENTE.equals(coluna.getOrdenacao()) ? -comparacao : comparacao;
						}
					}
				}
				return posicoes.get(d1.getId()).compareTo(posicoes.get(d2.getId()));
			}
		});
		return dados;
	}

	private static Object valor(Object dado, String campo) {
		try {
			return PropertyUtils.getProperty(dado, campo);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static int comparaValores(Object v1, Object v2) {
		if (v1 == null || v2 == null) {
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		return v1 instanceof Comparable ? ((Comparable) v1).compareTo(v2) : v1.toString().compareTo(v2.toString());
	}

	/**
	 * @return Criteria of the search rows, with the person under the alias pes
	 */
	protected Criteria criterioDadosPesquisaPessoa() {
		return criaCriterio("pes");
	}

	/**
	 * @return the columns of the search rows, grouped, under the aliases of the row's properties
	 */
	protected ProjectionList projectionDadosPesquisaPessoa() {
		return Projections.projectionList()
				.add(Projections.groupProperty("pes.id"), "id")
				.add(Projections.groupProperty("pes.codigo"), "codigo")
				.add(Projections.groupProperty("pes.nome"), "nome");
	}

	/**
	 * @return the transformer that fills one search row from the aliases of the projection
	 */
	protected AliasToBeanResultTransformer transformerDadosPesquisaPessoa() {
		return new AliasToBeanResultTransformer(DadoPesquisaPessoa.class);
	}

	/** Keeps every id the index found. */
	private static final Function<List<Long>, long[]> TODOS_IDS = new Function<List<Long>, long[]>() {
		@Override
		public long[] apply(List<Long> ids) {
			long[] retorno = new long[ids.size()];
			for (int i = 0; i < retorno.length; i++) {
				retorno[i] = ids.get(i);
			}
			return retorno;
		}
	};

	@SuppressWarnings("unchecked")
	private List<Pojo> carregaNaOrdem(List<Long> ids) {
		List<Pojo> pessoas = getSessao().createCriteria(Pessoa.class).add(Restrictions.in("id", ids))
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
		Map<Long, Pojo> porId = new HashMap<Long, Pojo>();
		for (Pojo pessoa : pessoas) {
			porId.put(pessoa.getId(), pessoa);
		}
		List<Pojo> retorno = new ArrayList<Pojo>();
		for (Long id : ids) {
			if (porId.containsKey(id)) {
				retorno.add(porId.get(id));
			}
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	private MultiSearchDAO<Pojo> getMultiSearchDAO() {
		// The configured search DAO must be a MultiSearchDAO, because it is cast without a check.
		return (MultiSearchDAO<Pojo>) getSearchDAO();
	}

	/* ------------------------------------------------------------------ sincronização ECF */

	/**
	 * People of the class (this DAO's class when none) changed after the cursor: a version later
	 * than dataSinc (cut to the second), or the same second with a greater id; in that order.
	 */
	@Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF(Date dataSinc, Long ultimoId, Class classeEntity) {
		return listaSincronizacaoECF(dataSinc, ultimoId, classeEntity, false);
	}

	/**
	 * Same cursor as getPessoaParaSincronizacaoECF, plus the people the ECF has not confirmed yet.
	 */
	@Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date dataSinc, Long ultimoId, Class classeEntity) {
		return listaSincronizacaoECF(dataSinc, ultimoId, classeEntity, true);
	}

	@SuppressWarnings("unchecked")
	private Collection<Pojo> listaSincronizacaoECF(Date dataSinc, Long ultimoId, Class classeEntity, boolean incluiNaoSincronizados) {
		Class classe = classeEntity == null ? getPersistentClass() : classeEntity;
		StringBuilder hql = new StringBuilder()
				.append("Select classe From ").append(classe.getName()).append(" as classe ")
				.append("Where classe.id is not null ")
				.append("And ((date_trunc('second',classe.version) > :version) Or (date_trunc('second', classe.version) = :version And classe.id > :id ) ");
		if (incluiNaoSincronizados) {
			hql.append("Or Coalesce(classe.sincronizadoECF, false) = false ");
		}
		hql.append(") Order by date_trunc('second',classe.version) asc, classe.id asc ");
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("version", dataSinc)
				.setParameter("id", NullUtil.longNotNull(ultimoId));
		return NullUtil.listNotNull(query.list());
	}

	@Override
	public void marcaPessoaComoSincronizadoECF(Collection<Long> ids) {
		if (NullUtil.isEmpty(ids)) {
			return;
		}
		// The bulk update goes straight to the database, so people already loaded in the session
		// keep their old flag.
		getSessao().createQuery("UPDATE Pessoa SET sincronizadoECF = :sincronizadoECF WHERE id in (:ids)")
				.setParameter("sincronizadoECF", true)
				.setParameterList("ids", ids)
				.executeUpdate();
	}

}
