/*
 * The single Elasticsearch client of the application and the operations on the index of the
 * current tenant. With the system property ats.elasticsearch.hosts (host:port of the transport
 * port, comma separated; cluster name in ats.elasticsearch.cluster) the client connects to that
 * cluster; without it an embedded local node is started, keeping its data under
 * ats.elasticsearch.path (default: the temporary folder), and closed when the JVM stops.
 */
package com.ats.framework.model.dao.search.elasticsearch;

import java.io.File;

import org.elasticsearch.client.Client;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ElasticSearchClientFactory {

	private static final Logger logger = LoggerFactory.getLogger(ElasticSearchClientFactory.class);

	private static final ElasticSearchClientFactory INSTANCE = new ElasticSearchClientFactory();

	/** Propriedade com os endereços do cluster (host:porta, separados por vírgula). */
	public static final String PROPRIEDADE_HOSTS = "ats.elasticsearch.hosts";

	/** Propriedade com o nome do cluster. */
	public static final String PROPRIEDADE_CLUSTER = "ats.elasticsearch.cluster";

	/** Propriedade com a pasta de dados do nó local. */
	public static final String PROPRIEDADE_PASTA = "ats.elasticsearch.path";

	/**
	 * Analisador padrão do índice: o standard com os acentos tirados, nos textos indexados e nos
	 * pesquisados, como a pesquisa por texto os lê (também dos campos sem StringFieldBridge).
	 */
	private static final Settings ANALISE = ImmutableSettings.settingsBuilder()
			.put("index.analysis.analyzer.default.tokenizer", "standard")
			.putArray("index.analysis.analyzer.default.filter", "standard", "lowercase", "stop", "asciifolding").build();

	private volatile Client client;

	private Node node;

	private ElasticSearchClientFactory() {
	}

	public static ElasticSearchClientFactory instance() {
		return INSTANCE;
	}

	/**
	 * @return o cliente, criado na primeira chamada
	 */
	public Client get() {
		if (client == null) {
			synchronized (this) {
				if (client == null) {
					client = criaCliente();
				}
			}
		}
		return client;
	}

	private Client criaCliente() {
		String hosts = System.getProperty(PROPRIEDADE_HOSTS);
		String cluster = System.getProperty(PROPRIEDADE_CLUSTER, "ats");
		if (hosts != null && !hosts.trim().isEmpty()) {
			logger.info("Conectando ao cluster Elasticsearch {} em {}", cluster, hosts);
			TransportClient transporte = new TransportClient(ImmutableSettings.settingsBuilder().put("cluster.name", cluster));
			for (String host : hosts.split(",")) {
				String[] partes = host.trim().split(":");
				transporte.addTransportAddress(new InetSocketTransportAddress(partes[0],
						partes.length > 1 ? Integer.parseInt(partes[1]) : 9300));
			}
			return transporte;
		}
		String pasta = System.getProperty(PROPRIEDADE_PASTA,
				new File(System.getProperty("java.io.tmpdir"), "ats-elasticsearch").getAbsolutePath());
		logger.info("Iniciando o nó local do Elasticsearch em {}", pasta);
		node = NodeBuilder.nodeBuilder().local(true).data(true).clusterName(cluster)
				.settings(ImmutableSettings.settingsBuilder().put("path.data", pasta).put("http.enabled", false))
				.node();
		Runtime.getRuntime().addShutdownHook(new Thread("elasticsearch-shutdown") {
			@Override
			public void run() {
				close();
			}
		});
		return node.client();
	}

	/**
	 * Garante que o índice do inquilino atual exista, com seus shards ativos (também o índice que o nó
	 * recupera da pasta ao iniciar). Um índice criado sem o analisador que tira os acentos é apagado
	 * e criado de novo: cada classe é reindexada na sua primeira pesquisa.
	 */
	public synchronized void checkIndex() {
		String indice = ElasticSearchUtils.getIndexName(null);
		Client c = get();
		boolean existe = c.admin().indices().prepareExists(indice).execute().actionGet().isExists();
		if (existe && c.admin().cluster().prepareState().setFilterIndices(indice).execute().actionGet().getState()
				.getMetaData().index(indice).getSettings().get("index.analysis.analyzer.default.tokenizer") == null) {
			logger.warn("O índice {} tem os acentos nos textos: será apagado e reindexado.", indice);
			c.admin().indices().prepareDelete(indice).execute().actionGet();
			existe = false;
		}
		if (!existe) {
			logger.info("Criando o índice {}", indice);
			c.admin().indices().prepareCreate(indice).setSettings(ANALISE).execute().actionGet();
		}
		c.admin().cluster().prepareHealth(indice).setWaitForYellowStatus().execute().actionGet();
	}

	/**
	 * @return quantos documentos do tipo exato da classe estão no índice do inquilino
	 */
	public int count(Class<?> classe) {
		return (int) get().prepareCount(ElasticSearchUtils.getIndexName(classe))
				.setTypes(ElasticSearchUtils.getTipo(classe))
				.setQuery(QueryBuilders.matchAllQuery())
				.execute().actionGet().getCount();
	}

	/**
	 * Torna visíveis nas pesquisas as últimas gravações no índice do inquilino.
	 */
	public void refresh(Class<?> classe) {
		get().admin().indices().prepareRefresh(ElasticSearchUtils.getIndexName(classe)).execute().actionGet();
	}

	/**
	 * Fecha o cliente e o nó local, se houver.
	 */
	public synchronized void close() {
		if (client != null) {
			client.close();
			client = null;
		}
		if (node != null) {
			node.close();
			node = null;
		}
	}

}
