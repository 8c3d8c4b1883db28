/*
 * Hands out one search DAO per entity class and keeps a full-text index, reached through an
 * Elasticsearch client, in step with the Hibernate database. The first time a class is used in a
 * tenant, confereInicializacao compares how many items are indexed with how many rows are in the
 * database, and reindexes when the index holds fewer. Reindexing runs under a per-class monitor
 * and a Lucene directory lock. It purges ids that have left the database, then indexes the rest in
 * batches of 1024 and reads each batch back to confirm it, retrying as needed, before it optimizes
 * and refreshes. Per-tenant state (initialized classes, cached field mappings, lock objects) lives
 * in TenantInfo, while the DAO map is shared by every tenant.
 */
package com.ats.framework.model.dao.search.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.search.SearchDAO;
import com.ats.framework.model.dao.search.SearchDAOFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchFullTextSession;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchUtils;
import com.ats.framework.model.dao.search.elasticsearch.SearchSessionFactory;
import com.ats.framework.model.pojo.InformacaoCampo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SumarioIndice;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.newrelic.api.agent.NewRelic;
import com.newrelic.api.agent.Trace;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.Lock;
import org.apache.lucene.store.LockObtainFailedException;
import org.elasticsearch.action.admin.cluster.state.ClusterStateResponse;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.cluster.ClusterState;
import org.elasticsearch.cluster.metadata.IndexMetaData;
import org.elasticsearch.cluster.metadata.MappingMetaData;
import org.elasticsearch.index.mapper.MergeMappingException;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.Work;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.stat.Statistics;
import org.hibernate.search.store.DirectoryProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateSearchDAOFactoryImpl extends HibernateDaoSupport implements SearchDAOFactory {
	
	private static final Logger logger = LoggerFactory.getLogger(HibernateSearchDAOFactoryImpl.class);
	
	/**
	 * One DAO per entity class, created on first request and kept for the life of the factory; the
	 * map is guarded by synchronizing on the map itself.
	 */
	private final Map<Class<?>, SearchDAO<?>> daosCriados = new HashMap<>();
	
	/**
	 * Each tenant gets its own TenantInfo the first time it calls get(), so initialization status
	 * and field caches are tracked separately per tenant.
	 */
	private final TenantLocal<TenantInfo> tenantInfo = new TenantLocal<TenantInfo>() {
		@Override
		protected TenantInfo initialValue() {
			return new TenantInfo();
		}
	};
	
	private final Object searchSessionFactoryLock = new Object();
	/**
	 * Created lazily and only once in getSearchSessionFactory, under searchSessionFactoryLock;
	 * every FullTextSession built here shares it.
	 */
	private volatile SearchSessionFactory searchSessionFactory;
	
	private ExceptionTranslationService exceptionTranslationService;
	
	@Override
	public <T> SearchDAO<T> getDAO(Class<T> classe) {
		// The whole lookup-or-create runs under the lock, so concurrent callers asking for the
		// same class always receive the same instance; the DAO is given this factory as a
		// collaborator.
		synchronized (daosCriados) {
			
			@SuppressWarnings("unchecked")
			SearchDAO<T> daoExistente = (SearchDAO<T>) daosCriados.get(classe);
			
			if (daoExistente == null) {
				logger.debug("Criando DAO para {}", classe);
				daoExistente = new HibernateSearchDAOImpl<>(classe, getHibernateTemplate(), this);
				daosCriados.put(classe, daoExistente);
			}
			
			return daoExistente;
			
		}
	}
	
	
	@Trace
	@Override
	public void confereInicializacao(Class<?> classe) {
		Set<Class<?>> daosInicializados = tenantInfo.get().getClassesInicializadas();
		// Fast path: a class already marked for this tenant returns without taking the per-class
		// monitor.
		if (daosInicializados.contains(classe)) {
			return;
		}
		
		logger.debug("Conferindo inicialização da busca de {}", classe);
		
		// Per-class monitor for this tenant; the second contains check is needed because another
		// thread may have finished initialization while this one waited.
		synchronized (tenantInfo.get().lock(classe)) {
			
			if (daosInicializados.contains(classe)) {
				return;
			}
			
			//Este é o primeiro acesso ao índice; conferir se ele está minimamente íntegro:
			ElasticSearchClientFactory.instance().checkIndex();
			
			FullTextSession fullTextSession = criaFullTextSession();
			// Classes carrying IndexaSomenteDescendentes are never counted themselves; each
			// indexed class whose direct superclass is this one is initialized recursively, which
			// takes the child's monitor while still holding the parent's.
			IndexaSomenteDescendentes indiretamente = classe.getAnnotation(IndexaSomenteDescendentes.class);
			if (indiretamente != null) {
				logger.debug("A classe {} deve ser indexada de forma indireta, através das classes filhas.", classe);
				Set<String> classesIndexadas = fullTextSession.getSearchFactory().getStatistics().getIndexedClassNames();
				for (String nomeClasse : classesIndexadas) {
					Class<?> classeCandidata;
					try {
						classeCandidata = Class.forName(nomeClasse);
					} catch (ClassNotFoundException e) {
						logger.debug("Não encontrou a classe " + nomeClasse, e);
						classeCandidata = null;
					}
					if (classeCandidata == null) {
						continue;
					}
					
					//é descendente direta da classe atual, conferindo...
					if (classe.equals(classeCandidata.getSuperclass())) {
						logger.debug("A classe {} é filha imediata de {}.", classeCandidata, classe);
						confereInicializacao(classeCandidata);
					}
				}
			} else {
				
				
				logger.debug("Verificando a situação do índice de {}.", classe);
				executaComLockReindexacao(fullTextSession, classe, new Runnable() {
					@Override
					public void run() {
						int noIndice = contaElementosNoIndice(fullTextSession, classe);
						int noBanco = contaElementosNoBanco(fullTextSession, classe);
						// Only a shortfall triggers reindexing: 90 indexed against 100 rows
						// reindexes, but 110 indexed against 100 rows does nothing here.
						if (noIndice < noBanco) {
							logger.warn("Há menos dados no índice ({}) do que no banco ({}): será acionada a reindexação automática.", 
									noIndice, noBanco);
							reindexa(fullTextSession, classe);
						}
					}
				});
			}
			
			// The class is marked only after the checks finish; if any step throws, it stays
			// unmarked and the next call repeats the whole check.
			daosInicializados.add(classe);
			
		}
		
	}


	private FullTextSession criaFullTextSession() {
		return new ElasticSearchFullTextSession(getSession(), getSearchSessionFactory());
	}
	
	@Override
	@Trace
	public void reindexa(Class<?> classe) {
		// Forced reindex that skips the count comparison and then marks the class as initialized,
		// so a later confereInicializacao returns at once.
		synchronized (tenantInfo.get().lock(classe)) {
			FullTextSession fullTextSession = criaFullTextSession();
			executaComLockReindexacao(fullTextSession, classe, new Runnable() {
				@Override
				public void run() {
					reindexa(fullTextSession, classe);
				}
			});
			tenantInfo.get().getClassesInicializadas().add(classe);
		}
	}
	
	/**
	 * Runs comando while holding a Lucene lock named after the Hibernate entity name plus
	 * "--reindexa", taken from the first directory provider of the class. A timeout of -1 makes
	 * Lock.With wait indefinitely, and the lock is released when doBody returns or throws.
	 */
	public void executaComLockReindexacao(FullTextSession fullTextSession, Class<?> classe, Runnable comando) {
		DirectoryProvider<?>[] directoryProviders = fullTextSession.getSearchFactory().getDirectoryProviders(classe);
		Directory dir = directoryProviders[0].getDirectory();
		
		ClassMetadata hibernateClassMetadata = getSessionFactory().getClassMetadata(classe);
		final String entityName = hibernateClassMetadata.getEntityName();
		
		try {
			Lock lock = dir.makeLock(entityName + "--reindexa");
			logger.debug("Obtendo lock no Lucene para reindexação de {}", entityName);
			new Lock.With(lock, -1) {
				@Override
				protected Object doBody() throws IOException {
					logger.debug("Lock de {} obtido com sucesso.", entityName);
					comando.run();
					return null;
				}
			}.run();
		} catch (LockObtainFailedException e) {
			throw new EntityException("Não conseguiu obter o lock para " + entityName, e);
		} catch (IOException e) {
			throw new EntityException("Erro ao executar a reindexação de " + entityName, e);
		}
	}
	
	
	
	@Trace
	private int contaElementosNoBanco(FullTextSession fullTextSession, Class<?> classe) {
		// rowCount comes back as a Number whose concrete type depends on Hibernate, hence the cast
		// before intValue.
		return ((Number) fullTextSession.createCriteria(classe)
				.setProjection(Projections.rowCount()).uniqueResult()).intValue();
	}
	
	
	@Trace
	private int contaElementosNoIndice(FullTextSession fullTextSession, Class<?> classe) {
		// Adds up the index counts of every indexed class assignable to classe, so a parent
		// includes its subclasses: with A holding 10 and its subclass B holding 5, counting A
		// gives 15.
		Statistics stats = fullTextSession.getSearchFactory().getStatistics();
		int noIndice = 0;
		for (String nomeClasse : stats.getIndexedClassNames()) {
			Class<?> classeCandidata;
			try {
				classeCandidata = Class.forName(nomeClasse);
			} catch (ClassNotFoundException e) {
				logger.debug("Não encontrou a classe " + nomeClasse, e);
				classeCandidata = null;
			}
			if (classeCandidata != null && classe.isAssignableFrom(classeCandidata)) {
				noIndice += ElasticSearchClientFactory.instance().count(classeCandidata);
			}
		}
		return noIndice;
	} 
	
	@Trace
	private void reindexa(FullTextSession fullTextSession, Class<?> classe) {
		
		logger.info("Iniciando reindexação da classe {}", classe);
		// On a MergeMappingException the type is deleted from the index and indexing is tried once
		// more from scratch; a ValidationException from that retry is rethrown as is, and anything
		// else is wrapped in an EntityException with eInterna as cause.
		try {
			efetuaReindexacao(fullTextSession, classe);
		} catch (MergeMappingException e) {
			logger.warn("Ocorreu uma inconsistência ao declarar a estrutura do índice; "
					+ "será realizada uma nova tentativa, com o índice do tipo recriado do zero.", e);
			try {
				ElasticSearchFullTextSession elastic = (ElasticSearchFullTextSession) fullTextSession;
				elastic.deleteType(classe);
				efetuaReindexacao(fullTextSession, classe);
			} catch (ValidationException eInterna) {
				throw eInterna;
			} catch (Exception eInterna) {
				ListaMensagens mensagens = getExceptionTranslationService().toListaMensagens(e);
				throw new EntityException(new ListaMensagens("Erro ao reindexar a classe " + classe.getName(), mensagens), eInterna);
			}
		}
		
	}
	
	@Trace
	private void efetuaReindexacao(FullTextSession fullTextSession, Class<?> classe) {
		try {
			NewRelic.addCustomParameter("reindexando", classe.getName());
			
			logger.debug("Montando o critério de reindexação de {}", classe);
			
			// groupProperty yields each id once, and the ascending order keeps every 1024-id batch
			// contiguous.
			List<Long> idsDoBanco = fullTextSession.createCriteria(classe)
					.setProjection(Projections.groupProperty("id"))
					.addOrder(Order.asc("id"))
					.list();
			
			long tempoInicial = System.currentTimeMillis();
	
			logger.debug("Verificando se há algo que precise ser apagado no índice de {}.", classe);
			apagaIndicesDeIdsInexistentes(fullTextSession, classe, idsDoBanco);
			
			logger.debug("Iniciando indexação dos incluídos/alterados de {}", classe);
			
			List<Long> falharamNaIndexacao = reindexaIds(fullTextSession, classe,
					idsDoBanco, tempoInicial);
			
			if (!falharamNaIndexacao.isEmpty()) {
				logger.warn("Os seguintes ids da classe {} não foram reindexados: {}; realizando uma última tentativa.", classe, falharamNaIndexacao);
				// The second pass receives only the failed ids, so its batches, and the range
				// numbers in its logs, start again from zero.
				falharamNaIndexacao = reindexaIds(fullTextSession, classe,
						falharamNaIndexacao, tempoInicial);
			}
			
			if (!falharamNaIndexacao.isEmpty()) {
				throw new EntityException(MessageFormat.format("{0} ids da classe {1} falharam em ser indexados.", 
						falharamNaIndexacao.size(), classe.getSimpleName()));
			}
			
			logger.debug("Otimizando o índice de {}", classe);
			fullTextSession.getSearchFactory().optimize(classe);
			fullTextSession.flushToIndexes();
			
			logger.debug("Requisitando o refresh de {}", classe);
			ElasticSearchClientFactory.instance().refresh(classe);
			
			logger.info("Concluída a reindexação da classe {}; tempo consumido: {}ms", classe, (System.currentTimeMillis() - tempoInicial));
		} catch (MergeMappingException e) {
			throw e;
		} catch (ValidationException e) {
			throw new EntityException(new ListaMensagens("Erro ao reindexar a classe " + classe.getName(), e.getMensagens()), e);
		} catch (Exception e) {
			ListaMensagens mensagens = getExceptionTranslationService().toListaMensagens(e);
			throw new EntityException(new ListaMensagens("Erro ao reindexar a classe " + classe.getName(), mensagens), e);
		}
	}

	/**
	 * Splits the ids into batches of maxResults; 2500 ids give batches of 1024, 1024 and 452. Ids
	 * absent from the loaded page, for example rows deleted after the id query, never enter
	 * pendentes and are not reported as failures.
	 */
	private List<Long> reindexaIds(FullTextSession fullTextSession,
			Class<?> classe, List<Long> idsDoBanco, long tempoInicial) {
		int firstResult = 0;
		int maxResults = 1024;
		
		List<Long> falharamNaIndexacao = new ArrayList<>();
		
		List<List<Long>> todasAsParticoesDeIdsDoBanco = Lists.partition(idsDoBanco, maxResults);
		for (List<Long> paginaIds : todasAsParticoesDeIdsDoBanco) {
			if (logger.isDebugEnabled()) {
				logger.debug("Reindexando {}, itens {} a {}", 
						classe.getName(), firstResult, firstResult + paginaIds.size());
			}
			List<?> pagina = fullTextSession.createCriteria(classe)
					.add(Restrictions.in("id", paginaIds))
					.list();
			
			Map<Long, Object> pendentes = new HashMap<>();
			for (Object pojo : pagina) {
				pendentes.put(((Persistent) pojo).getId(), pojo);
			}
			
			// Each batch gets up to five indexing rounds; every round re-indexes all still-pending
			// objects, flushes, refreshes, and then checks which ids have become visible.
			int tentativasRestantes = 5;
			int delayLeitura = 10;
			
			while (!pendentes.isEmpty()) {
				
				if (logger.isTraceEnabled()) {
					logger.trace("Preparando para indexar {}", pendentes.keySet());
				}
				
				//Vamos transformar cada POJO em entradas de índice em memória, deixando pronto para o flush fazer o serviço:
				for (Object pojo : pendentes.values()) {
					fullTextSession.index(pojo);
				}
				
				logger.trace("Requisitando o refresh de {}", classe);
				fullTextSession.flushToIndexes();
				ElasticSearchClientFactory.instance().refresh(classe);
				
				
				//Verifica se todos foram indexados
				logger.trace("Verificando quais ids não foram idexados {}", classe);
				
				// Up to two read-backs per round, and a sleep follows every read-back that leaves
				// ids pending, including the last one. With delayLeitura at 10 and three ids
				// missing twice, the round waits 10ms twice before counting as a failure.
				int tentativasLeitura = 2;
				while (tentativasLeitura > 0 && !pendentes.isEmpty()) {
					List<Long> idsIndexados = ((ElasticSearchFullTextSession) fullTextSession).whichIdsAreIndexed(classe, pendentes.keySet());
					for (Long id : idsIndexados) {
						pendentes.remove(id);
					}
					
					if (!pendentes.isEmpty()) {
						//Algum registro não pôde ser lido: pode ser que o refresh demore um pouco para tornar o índice disponível...
						logger.trace("{} ids não foram lidos. Aguardando mais um pouco para tentar de novo.", pendentes.size());
						try {
							Thread.sleep(delayLeitura);
						} catch (InterruptedException e) {
							logger.warn("Não conseguiu aguardar pelo tempo desejado.", e);
						}
					}
						
					tentativasLeitura--;
				}
				
				if (!pendentes.isEmpty()) {
					// Decremented once per failing round, so the fifth consecutive failure moves
					// the remaining ids to falharamNaIndexacao, and clearing pendentes ends the
					// loop for this batch.
					tentativasRestantes--;
					logger.warn("Os ids {} da classe {} falharam em ser indexados. {} tentativas restantes.", pendentes.keySet(), classe.getName(), tentativasRestantes);
					if (tentativasRestantes <= 0) {
						falharamNaIndexacao.addAll(pendentes.keySet());
						pendentes.clear();
						delayLeitura = Math.min(1000, delayLeitura * 3);
					}
				}
			}
			
			if (logger.isTraceEnabled()) {
				logger.trace("Removendo os objetos da sessão.");
			}
			
			// Evicting every loaded object after each batch keeps the Hibernate session from
			// growing with the total number of rows.
			for (Object pojo : pagina) {
				fullTextSession.evict(pojo);
			}
			// Advanced by the full batch size even for a shorter last batch; it feeds only the log
			// range and the average time, which after the first batch is elapsed ms divided by
			// 1024.
			firstResult += maxResults;
			
			if (logger.isDebugEnabled()) {
				logger.debug("Tempo médio por registro para processar {}: {}", classe.getSimpleName(), ((System.currentTimeMillis() - tempoInicial) / (double)firstResult));
			}
			
		}
		return falharamNaIndexacao;
	}
	
	@Trace
	private void apagaIndicesDeIdsInexistentes(
			FullTextSession fullTextSession, Class<?> classe, List<Long> idsDoBanco) {
		logger.debug("Obtendo lista de ids previamente indexados de {} que não mais constem do banco.", classe);
		// Refresh first so allIndexedIds sees the latest writes before the difference is taken.
		ElasticSearchClientFactory.instance().refresh(classe);
		
		// Set difference of indexed ids minus database ids: indexed {1, 2, 3} against database [1,
		// 3] purges only 2. Flush and refresh happen only when something was purged.
		Set<Long> idsInexistentes = new HashSet<>(((ElasticSearchFullTextSession) fullTextSession).allIndexedIds(classe));
		for (Long id : idsDoBanco) {
			idsInexistentes.remove(id);
		}
		if (!idsInexistentes.isEmpty()) {
			logger.debug("Apagando {} registros de {}.", idsInexistentes.size(), classe);
			for (Long id : idsInexistentes) {
				fullTextSession.purge(classe, id);
			}
			fullTextSession.flushToIndexes();
			ElasticSearchClientFactory.instance().refresh(classe);
		}
	}
	
	@Override
	@Trace
	public Map<String, InformacaoCampo> getFieldInfos(Class<?>... classes) {
		
		// An empty argument list is rejected. A single class returns its cached unmodifiable map
		// as is; several classes are merged into a new map in argument order, where a field name
		// seen again overwrites the earlier entry.
		if (classes.length == 0) {
			throw new InvalidParameterException("Nenhuma classe informada.");
		}
		if (classes.length == 1) {
			return getFieldInfosClasse(classes[0]);
		}
		
		Map<String, InformacaoCampo> fieldInfos = new LinkedHashMap<>();
		for (Class<?> classe : classes) {
			fieldInfos.putAll(getFieldInfosClasse(classe));
		}
		return fieldInfos;
	}
	
	@Override
	@Trace
	public List<SumarioIndice> listaStatusIndices() {
		logger.info("Entrando em listaStatusIndices()");
		FullTextSession fullTextSession = criaFullTextSession();
		Statistics stats = fullTextSession.getSearchFactory().getStatistics();
		Set<String> classesIndexadas = stats.getIndexedClassNames();
		
		final Set<Class<?>> classesInicializadas = tenantInfo.get().getClassesInicializadas();
		final Set<String> classesFaltandoTabela = new TreeSet<>();
		
		List<SumarioIndice> sumarios = new ArrayList<>();
		for (final String nomeClasse : classesIndexadas) {
			try {
			
				Class<?> classe = Class.forName(nomeClasse);
				
				if (classe.getAnnotation(IndexaSomenteDescendentes.class) != null) {
					continue;
				}
				
				boolean tabelaExiste = false;
				
				ClassMetadata classMetaData = fullTextSession.getSessionFactory().getClassMetadata(classe);
				if (classMetaData == null) {
					logger.warn("Não foram encontrados os metadados da classe {}", classe);
				} else if (classMetaData instanceof AbstractEntityPersister) {
					//Conferir se a tabela da classe existe
					final String tableName = ((AbstractEntityPersister) classMetaData).getTableName();
					
					fullTextSession.doWork(new Work() {
						@Override
						public void execute(Connection conn) throws SQLException {
							// The table is looked up by its lowercased name; when the JDBC
							// metadata returns no row, the class is recorded as missing a table.
							try (ResultSet rs = conn.getMetaData().getTables(null, null, tableName.toLowerCase(), null)) {
								if (!rs.next()) {
									classesFaltandoTabela.add(nomeClasse);
								}
							}
						}
					});
					
					// The anonymous Work cannot assign a local variable, so the result is read
					// back from the shared set instead.
					tabelaExiste = !classesFaltandoTabela.contains(nomeClasse);
				}
				
				if (tabelaExiste) {
					SumarioIndice sumario = new SumarioIndice();
					sumario.setNomeClasse(nomeClasse);
					sumario.setInicializado(classesInicializadas.contains(classe));
					sumario.setItensNoBanco(contaElementosNoBanco(fullTextSession, classe));
					sumario.setItensNoIndice(contaElementosNoIndice(fullTextSession, classe));
					sumarios.add(sumario);
				}
					
			} catch (HibernateException e) {
				logger.error("Erro ao contar os registros da classe " + nomeClasse, e);
			} catch (ClassNotFoundException e) {
				logger.debug("Não encontrou a classe " + nomeClasse, e);
			}
		}
		
		if (!classesFaltandoTabela.isEmpty()) {
			logger.warn("Classes sem tabela: {}", classesFaltandoTabela);
		}
		
		return sumarios;
	}
	
	@Override
	public void reindexa(String nomeClasse) {
		Class<?> classe;
		try {
			classe = Class.forName(nomeClasse);
			reindexa(classe);
		} catch (ClassNotFoundException e) {
			throw new ValidationException("Classe não encontrada.", e);
		}
		
	}
	
	@Override
	public boolean constaNoIndice(Persistent entidade) {
		Client client = ElasticSearchClientFactory.instance().get();
		SearchRequestBuilder request = ElasticSearchUtils.montaRequestPorIds(client, entidade.getClass(), Arrays.asList(entidade.getId()));
		SearchResponse response = request.execute().actionGet();
		if (response.getHits().getTotalHits() > 0) {
			return true;
		}
		
		return false;
	}
	
	
	@Trace
	private Map<String, InformacaoCampo> getFieldInfosClasse(Class<?> classe) {
		synchronized (tenantInfo.get().lock(classe)) {
			confereInicializacao(classe);
			
			Map<Class<?>, Map<String, InformacaoCampo>> fieldInfosClasses = tenantInfo.get().getFieldInfosClasses();
			
			Map<String, InformacaoCampo> fieldInfos = fieldInfosClasses.get(classe);
			
			if (fieldInfos == null) {
				
				//Ler campos mapeados do índice da classe:
				Client client = ElasticSearchClientFactory.instance().get();
				
				String indexName = ElasticSearchUtils.getIndexName(classe);
				
                // Reads the mapping from the cluster state of the class's index, where the mapping
                // type is named after the fully qualified class name.
                ClusterState cs = client.admin().cluster().prepareState().setFilterIndices(indexName).execute().actionGet().getState();
                IndexMetaData imd = cs.getMetaData().index(indexName);

                MappingMetaData mdd = imd.mapping(classe.getName());
                try {
	                Map<String, Map<String, ?>> props = null;
	                // With no mapping yet the result is an empty map; it is cached like any other,
	                // so fields mapped later stay unseen for this tenant.
	                if (mdd == null) { //não tem ainda índices para essa classe...
	                	props = new HashMap<>();
	                } else {
	                	// Only top-level properties become entries; a nested object appears as one
	                	// entry whose propriedades holds its whole sub-map.
	                	props = (Map<String, Map<String, ?>>) mdd.getSourceAsMap().get("properties");
	                }
	                
	                fieldInfos = new HashMap<>();
					for (Map.Entry<String, Map<String, ?>> entrada : props.entrySet()) {
						InformacaoCampo info = new InformacaoCampo();
						info.setNome(entrada.getKey());
						info.setTipo((String) entrada.getValue().get("type"));
						info.setPropriedades(entrada.getValue());
						fieldInfos.put(entrada.getKey(), info);
					} 
                } catch (IOException e) {
					throw new EntityException(MessageFormat.format("Erro ao ler as propriedads da índice {0}, classe {1}", indexName, classe.getName()), e);
				}
				
				// The cached map is wrapped as unmodifiable, so callers sharing it cannot change
				// what other callers see.
				fieldInfos = Collections.unmodifiableMap(fieldInfos);
				
				fieldInfosClasses.put(classe, fieldInfos);
			} 
			
			return fieldInfos;
		}
	}
	
	
	public ExceptionTranslationService getExceptionTranslationService() {
		// Throws ConfigurationException when nothing was injected, so a missing bean surfaces only
		// when an error message first needs translating.
		if (exceptionTranslationService == null) {
			throw new ConfigurationException("Serviço de tradução de exceções não foi informado.");
		}
		return exceptionTranslationService;
	}
	@Resource(name="exceptionTranslationService")
	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}
	
	/**
	 * Lazy creation using a check, then the lock, then a second check, so the factory is built
	 * only once even under concurrent first calls.
	 */
	protected SearchSessionFactory getSearchSessionFactory() {
		if (searchSessionFactory == null) {
			synchronized (searchSessionFactoryLock) {
				if (searchSessionFactory == null) {
					searchSessionFactory = new SearchSessionFactory(ElasticSearchClientFactory.instance());
				}
			}
		}
		return searchSessionFactory;
	}
	
	
	
	/**
	 * Per-tenant state held in concurrent collections; callers must coordinate per-class work
	 * through the per-class monitors returned by lock.
	 */
	private static class TenantInfo {
		private final Set<Class<?>> classesInicializadas = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());
		private final Map<Class<?>, Map<String, InformacaoCampo>> fieldInfosClasses = new ConcurrentHashMap<>();
		//Um objeto de lock por classe, criado sob demanda
		private final LoadingCache<Class<?>, Object> locksClasses = CacheBuilder.newBuilder().build(new CacheLoader<Class<?>, Object>() {
			@Override
			public Object load(Class<?> classe) {
				return new Object();
			}
		});
		
		public Set<Class<?>> getClassesInicializadas() {
			return classesInicializadas;
		}
		public Map<Class<?>, Map<String, InformacaoCampo>> getFieldInfosClasses() {
			return fieldInfosClasses;
		}
		public Object lock(Class<?> classe) {
			return locksClasses.getUnchecked(classe);
		}
		
	}
	
}
