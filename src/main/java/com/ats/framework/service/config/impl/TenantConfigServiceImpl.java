/*
 * Keeps one Spring bean factory per tenant, built on first use from shared base XML plus the
 * tenant's own spring-*.xml files, under a folder resolved from the configLocation template, with
 * the master context as parent. inicializa must run once at startup. It builds every tenant's
 * factory, runs each tenant's "liquibase" runnable on a pool of up to 8 threads with registered
 * TenantListener callbacks after each, then starts a 5-second poll of the tenants folder that
 * tears a tenant down when its entry is deleted. Later getBeanFactory calls run the same one-time
 * initialization for tenants not yet in tenantsInicializados. The beanFactories map is shared by
 * request, pool and watcher threads; creation and teardown both synchronize on it.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.InquilinoNaoConfiguradoException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.util.ResourceXmlApplicationContext;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.service.util.tenant.TenantListener;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.framework.util.map.SelfReloadingMap;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Implementação do gerenciador central de configurações por inquilinos da aplicação (tenants).
 *
 */
public class TenantConfigServiceImpl implements TenantConfigService, ApplicationContextAware, ResourceLoaderAware, PluggableBeanSupport<TenantListener> {

    private static final Logger logger = LoggerFactory.getLogger(TenantConfigServiceImpl.class);

    /**
     * Símbolo da referência ao caminho do diretório principal da aplicação; usado em {@link #configLocation}.
     */
    private static final String RESOURCE_PATH_REFERENCE = "@{aplicacao.config}";

    /**
     * Símbolo da referência ao identificador do inquilino; usado em {@link #configLocation}.
     */
    private static final String TENANT_REFERENCE = "@{tenant.id}";

    /**
     * Pool size for running the liquibase runnables in inicializa; with more tenants than this,
     * the extra runnables wait in the pool's queue.
     */
    private static final int MAXIMO_THREADS_INICIALIZACAO = 8;

    /**
     * Armazena os BeanFactories de cada inquilino; usa como chave o ID do inquilino.
     */
    private Map<String, BeanFactory> beanFactories = new ConcurrentHashMap<>();

    /**
     * Conjunto de identificadores de inquilinos que já foram inicializados.
     */
    private Set<String> tenantsInicializados = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Um objeto de bloqueio por inquilino, para que a inicialização de cada um rode uma única vez.
     */
    private final ConcurrentMap<String, Object> locksInicializacao = new ConcurrentHashMap<>();

    /**
     * Contexto de aplicação "mestre", usado como pai para os outros contextos.
     */
    private ApplicationContext applicationContext;
    /**
     * Supplies the application config folder whose URI replaces @{aplicacao.config}; the getter
     * throws ConfigurationException if it was never injected.
     */
    private ApplicationConfigService applicationConfigService;

    /**
     * Must also be a ResourcePatternResolver, because it is cast to one when listing tenants and
     * loading XML; any other loader fails with ClassCastException at that point.
     */
    private ResourceLoader resourceLoader;

    /**
     * Resource pattern for XML shared by all tenants, loaded before the tenant's own files; unlike
     * the other settings, its getter has no null check.
     */
    private String baseConfigLocation;
    /**
     * Template holding the two placeholders, e.g. "@{aplicacao.config}inquilinos/@{tenant.id}"
     * with base "file:/opt/app/" and tenant "t1" resolves to "file:/opt/app/inquilinos/t1".
     */
    private String configLocation;
    /**
     * Listeners added through registerBean; every one of them is called after each tenant's
     * liquibase runnable finishes.
     */
    private List<TenantListener> servicos = new ArrayList<>();
    /**
     * Time in ms of the last liquibase start; read and written only inside the synchronized
     * aguardaSeNecessario.
     */
    private long ultimaInicializacao = 0;
    /**
     * Set at the end of inicializa; from then on, registerBean replays the listener callbacks for
     * every tenant.
     */
    private boolean tenantInicializado = false;

    /**
     * Parâmetros gerais do inquilino.
     */
    private TenantLocal<Map<String, String>> parametrosInquilino = new TenantLocal<Map<String, String>>() {
        @Override
        protected Map<String, String> initialValue() {
            // Built on first get through criaParametrosInquilino, which needs a current tenant;
            // the unmodifiable wrapper stops callers from writing into the map.
            return Collections.unmodifiableMap(criaParametrosInquilino());
        }
    };

    /**
     * Single thread that runs the folder poll scheduled by observaPastaConfiguracao.
     */
    private final ScheduledExecutorService agendador = Executors.newScheduledThreadPool(1, new NamedThreadFactory("Monitoramento {0} da pasta de inquilinos."));

    /**
     * Inicializa todos os inquilinos.
     */
    public void inicializa() {
        logger.info("Entrando em inicializa()");

        // Runnables are collected instead of run inline, so every tenant's context is created
        // first and the database updates then run in parallel on the pool.
        final List<Runnable> agendadosInicializacao = new LinkedList<>();
        // Filled by pool threads when a tenant's update throws, and reported only after every
        // future has been waited on.
        final List<String> inquilinosNaoInicializados = Collections.synchronizedList(new LinkedList<String>());

        executaParaCadaInquilino(new Runnable() {
            @Override
            public void run() {
                final String tenantId = TenantUtil.getTenantId();
                logger.info("Inicializando {}", tenantId);
                try {
                    TenantUtil.changeThreadName();
                    // Creates the tenant's context here; missing tenant configuration throws
                    // InquilinoNaoConfiguradoException out of this runnable.
                    BeanFactory beanFactory = getBeanFactory(tenantId);

                    // The tenant context must define a Runnable bean named "liquibase"; it is
                    // fetched now but run later on the pool.
                    final Runnable inicializador = beanFactory.getBean("liquibase", Runnable.class);
                    // Wrapped with tenantId by TenantUtil.bind before going to the pool, where
                    // inicializaTenantSeNecessario reads the current tenant.
                    agendadosInicializacao.add(TenantUtil.bind(new Runnable() {
                        @Override
                        public void run() {
                            TenantUtil.changeThreadName();
                            try {
                                // Caught here so one tenant's failure doesn't stop the others;
                                // that tenant stays out of tenantsInicializados and is tried again
                                // on its next getBeanFactory call.
                                inicializaTenantSeNecessario(inicializador);
                            } catch (Exception e) {
                                String tenantId = TenantUtil.getTenantId();
                                logger.error(new StringBuilder("Falhou em executar as atualizações de banco de ").append(tenantId).toString(), e);
                                inquilinosNaoInicializados.add(tenantId);
                            }
                        }
                    }, tenantId));
                    logger.info("Terminou inicialização do {}", tenantId);
                } finally {
                    // Restores the thread name even when context creation throws.
                    TenantUtil.clearThreadName();
                }
            }
        });

        logger.info("Inicializando os Liquibases");
        ExecutorService executor = Executors.newFixedThreadPool(MAXIMO_THREADS_INICIALIZACAO, new NamedThreadFactory("Inicialização do Liquibase thread {0}"));

        List<Future<?>> faltantes = new LinkedList<>();
        for (Runnable runnable : agendadosInicializacao) {
            // Everything is submitted before any wait, so up to 8 tenants update at once.
            faltantes.add(executor.submit(runnable));
        }

        try {
            for (Future<?> fut : faltantes) {
                try {
                    // An ExecutionException is logged and the loop goes on; an interruption drops
                    // the remaining waits, but watcher setup below still runs.
                    fut.get();
                } catch (ExecutionException e) {
                    logger.error("Erro de execução", e);
                }
            }
            logger.info("Concluída a inicialização dos Liquibases");
        } catch (InterruptedException e) {
            logger.error("Inicialização interrompida.", e);
        }
        executor.shutdown();

        if (!inquilinosNaoInicializados.isEmpty()) {
            logger.error(new StringBuilder("Os seguintes inquilinos falharam em ser inicializados: ").append(inquilinosNaoInicializados).toString());
        }

        // A bad folder URI or IO error here throws RuntimeIOException, which leaves
        // tenantInicializado false.
        observaPastaConfiguracao();

        tenantInicializado = true;
    }

    @Override
    public BeanFactory getBeanFactory() {
        // Runs the one-time initialization on the caller's thread, so the first request for a
        // tenant may block on liquibase and on the 1 s spacing.
        BeanFactory beanFactory = getBeanFactory(getTenantAtual());
        inicializaTenantSeNecessario(beanFactory);
        return beanFactory;
    }

    @Override
    public Map<String, String> getParametros() {
        return parametrosInquilino.get();
    }

    /**
     * Checking the set first avoids looking up the liquibase bean for tenants already done.
     */
    private void inicializaTenantSeNecessario(BeanFactory beanFactory) {
        String tenantId = getTenantAtual();
        if (!tenantsInicializados.contains(tenantId)) {
            final Runnable inicializador = beanFactory.getBean("liquibase", Runnable.class);
            inicializaTenantSeNecessario(inicializador);
        }
    }

    /**
     * The tenant is marked only after both the runnable and the listeners succeed; if either
     * throws, nothing is marked and the next call runs both again.
     */
    private void inicializaTenantSeNecessario(Runnable inicializador) {
        String tenantId = getTenantAtual();
        if (!tenantsInicializados.contains(tenantId)) {
            Object novoLock = new Object();
            Object lock = locksInicializacao.putIfAbsent(tenantId, novoLock);
            if (lock == null) {
                lock = novoLock;
            }
            synchronized (lock) {
                if (!tenantsInicializados.contains(tenantId)) {
                    logger.info("Inicializando o Liquibase de {}", tenantId);
                    aguardaSeNecessario();
                    inicializador.run();
                    logger.info("Executando os listeners do inquilino {}", tenantId);
                    aposInicializaTenant();
                    tenantsInicializados.add(tenantId);
                    logger.info("Terminada inicialização do Liquibase de {}", tenantId);
                }
            }
        }
    }

    private void aposInicializaTenant() {
        for (TenantListener tenantListener : servicos) {
            tenantListener.aposInicializarTenant();
        }
    }

    /**
     * synchronized serializes callers, so liquibase starts are at least 1 s apart even with 8 pool
     * threads. The runs themselves are not under this lock. Example: last start at 10_000 and now
     * 10_300 gives a 700 ms sleep. On interruption it logs and goes on.
     */
    private synchronized void aguardaSeNecessario() {
        int delayMinimo = 1_000;
        long tempoPassado = System.currentTimeMillis() - ultimaInicializacao;
        if (tempoPassado >= delayMinimo) {
            logger.debug("Executando imediatamente.");
        } else {
            long tempoAguardar = delayMinimo - tempoPassado;
            logger.debug("Aguardando {} ms.", tempoAguardar);
            try {
                Thread.sleep(tempoAguardar);
            } catch (InterruptedException e) {
                logger.warn("Falhou em aguardar.", e);
                //Continua normalmente.
            }
        }
        ultimaInicializacao = System.currentTimeMillis();
    }

    /**
     * Unlocked lookup first, then a second lookup under the beanFactories lock, so only one thread
     * builds a given tenant's context; trataRemocaoInquilino takes the same lock.
     */
    private BeanFactory getBeanFactory(String tenantId) {
        BeanFactory beanFactory = beanFactories.get(tenantId);
        if (beanFactory == null) {
            synchronized (beanFactories) {
                beanFactory = beanFactories.get(tenantId);
                if (beanFactory == null) {
                    logger.info("Criando BeanFactory do inquilino {}", tenantId);

                    Resource[] baseResources;
                    try {
                        baseResources = ((ResourcePatternResolver) getResourceLoader()).getResources(getBaseConfigLocation());
                    } catch (IOException e) {
                        throw new InquilinoNaoConfiguradoException(MessageFormat.format("Não foi possível carregar as configurações base Spring para o inquilino \"{0}\" no caminho \"{1}\"", tenantId, getBaseConfigLocation()), e);
                    }

                    String caminho = getCaminhoConfiguracao(tenantId);
                    logger.debug("Carregando a configuração privada do inquilino \"{}\" no caminho \"{}\".", tenantId, caminho);

                    // E.g. "file:/opt/app/inquilinos/t1/spring-*.xml"; String.valueOf turns a null
                    // path into the text "null" rather than throwing.
                    String caminhoSpring = new StringBuilder(String.valueOf(caminho)).append("/spring-*.xml").toString();
                    Resource[] resources;
                    try {
                        resources = ((ResourcePatternResolver) getResourceLoader()).getResources(caminhoSpring);
                        // This throw is inside the try, so the catch below rewraps it with the
                        // generic load message and keeps it as the cause.
                        if (NullUtil.isEmpty(resources)) {
                            throw new InquilinoNaoConfiguradoException(MessageFormat.format("Não foram encontradas as configuração do inquilino \"{0}\": não foi encontrado nenhum arquivo de configuração do Spring que atenda à máscara \"{1}\".", tenantId, caminhoSpring));
                        }
                    } catch (Exception e) {
                        throw new InquilinoNaoConfiguradoException(MessageFormat.format("Não foi possível carregar as configurações privadas do Spring para o inquilino \"{0}\" no caminho \"{1}\"", tenantId, caminhoSpring), e);
                    }

                    // Base resources come first in the array, followed by the tenant's files.
                    Resource[] todos = ArrayUtil.concat(baseResources, resources);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Preparando \"{}\": carregando {}", tenantId, Arrays.toString(todos));
                    }

                    // The master context is the parent, so tenant beans can see shared beans. The
                    // map entry is stored only after construction succeeds, so a failed build is
                    // retried on the next call.
                    beanFactory = new ResourceXmlApplicationContext(todos, getApplicationContext());
                    beanFactories.put(tenantId, beanFactory);
                }
            }
        }
        return beanFactory;
    }

    @Override
    public String[] nomesInquilinos() {
        Resource[] resources;
        try {
            resources = ((ResourcePatternResolver) getResourceLoader()).getResources(new StringBuilder(String.valueOf(getCaminhoConfiguracao("*"))).append("/*.xml").toString());
        } catch (IOException e) {
            throw new InquilinoNaoConfiguradoException("Não foi possível listar os inquilinos", e);
        }
        // Captures the folder just above the file: "file:/opt/app/inquilinos/acme/spring-db.xml"
        // gives "acme". A name with "-" or "." fails \w+, so that folder is logged and skipped.
        Pattern extracaoInquilino = Pattern.compile(".*/(\\w+)/[^/]*$");
        // TreeSet drops the repeats from several XML files per tenant and returns the names
        // sorted.
        Set<String> nomes = new TreeSet<>();

        for (Resource resource : resources) {
            try {
                String uri = resource.getURI().toString();
                Matcher mat = extracaoInquilino.matcher(uri);
                if (mat.find()) {
                    nomes.add(mat.group(1));
                } else {
                    logger.warn("Não conseguiu extrair o nome do inquilino do caminho {}", uri);
                }
            } catch (IOException e) {
                logger.warn("Erro ao extrair o nome do inquilino do resource {}", resource, e);
            }
        }

        logger.debug("Inquilinos listados: {}", nomes);
        return nomes.toArray(new String[nomes.size()]);
    }

    @Override
    public void executaParaCadaInquilino(Runnable runnable) {
        TenantUtil.forEachTenant(runnable, nomesInquilinos());
    }

    private String getTenantAtual() {
        return TenantUtil.getTenantRequerido();
    }

    private URI getURIBase() {
        return getApplicationConfigService().getApplicationConfigPath().toURI();
    }

    private String getCaminhoConfiguracao(String tenantId) {
        return getCaminhoConfiguracao(getURIBase().toString(), tenantId);
    }

    /**
     * Plain replacement of every occurrence; without @{tenant.id} in the template, every tenant
     * resolves to the same folder.
     */
    private String getCaminhoConfiguracao(String uriBase, String tenantId) {
        String resultado = getConfigLocation().replace(RESOURCE_PATH_REFERENCE, uriBase);
        resultado = resultado.replace(TENANT_REFERENCE, tenantId);
        return resultado;
    }

    private Map<String, String> criaParametrosInquilino() {
        // Reads inquilino.properties from the current tenant's folder; this runs once per tenant,
        // through the TenantLocal initialValue.
        String caminho = new StringBuilder(String.valueOf(getCaminhoConfiguracao(TenantUtil.getTenantRequerido())))
                .append("/inquilino.properties").toString();

        logger.debug("Observando o arquivo {}", caminho);
        Resource resource = getResourceLoader().getResource(caminho);
        return new SelfReloadingMap(resource);
    }

    @Override
    public void registerBean(TenantListener bean) {
        logger.info(new StringBuilder("Entrando em registerBean(").append(bean).append(")").toString());
        servicos.add(bean);
        // Before inicializa ends, listeners are called only as each tenant initializes. After it,
        // every registered listener, not just the new one, is called again for every tenant.
        if (tenantInicializado) {
            executaParaCadaInquilino(new Runnable() {
                @Override
                public void run() {
                    aposInicializaTenant();
                }
            });
        }
    }

    private void observaPastaConfiguracao() {
        // An empty tenant id gives the parent folder; a trailing "//" left by the substitution is
        // collapsed to one "/".
        String caminho = getCaminhoConfiguracao("").replaceAll("//$", "/");
        logger.info("Observando a pasta de configuração em {}", caminho);

        try {
            // The resolved location must be an absolute file URI for Paths.get; if the folder is
            // missing, the method logs and returns, and no monitoring happens.
            Path pasta = Paths.get(new URI(caminho));
            if (!Files.exists(pasta)) {
                logger.warn("Pasta não encontrada \"{}\"; não vai ser possível monitorar os inquilinos.", pasta);
                return;
            }

            final WatchService watchService = FileSystems.getDefault().newWatchService();
            // Only deletions of direct children are watched, so the deleted entry's name is taken
            // as the tenant id.
            pasta.register(watchService, StandardWatchEventKinds.ENTRY_DELETE);

            agendador.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    logger.trace("Verificando se há eventos.");
                    try {
                        // Non-blocking poll; the task reruns 5 s after each run ends, starting
                        // immediately.
                        WatchKey key = watchService.poll();
                        if (key == null) {
                            logger.trace("Nenhum evento.");
                            return;
                        }

                        List<WatchEvent<?>> eventos = key.pollEvents();
                        logger.trace("Eventos {}", eventos);
                        for (WatchEvent<?> evt : eventos) {
                            trataEvento(evt);
                        }

                        // Re-arms the key; without it the folder delivers no further events.
                        key.reset();
                    } catch (Exception e) {
                        logger.error("Erro ao verificar eventos da pasta de inquilinos", e);
                    }
                }

                private void trataEvento(WatchEvent<?> evt) {
                    // Overflow is only logged, so any deletions lost in it are never handled.
                    if (evt.kind() == StandardWatchEventKinds.OVERFLOW) {
                        logger.warn("Deu overflow na fila de eventos.");
                    } else if (evt.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                        @SuppressWarnings("unchecked")
                        WatchEvent<Path> pathEv = (WatchEvent<Path>) evt;
                        Path caminho = pathEv.context();
                        logger.info("Arquivo apagado da pasta de configuração: {}", caminho);
                        // Any deleted file name reaches trataRemocaoInquilino; a name with no
                        // context just skips the close, since null fails the instanceof check.
                        String tenantId = caminho.getFileName().toString();
                        trataRemocaoInquilino(tenantId);
                    }
                }
            }, 0, 5, TimeUnit.SECONDS);
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeIOException("Erro ao observer a pasta de configuração", e);
        }
    }

    private void trataRemocaoInquilino(String tenantId) {
        logger.warn("Finalizando o inquilino \"{}\".", tenantId);

        // Held so no thread builds this tenant's context mid-teardown; unmarking means a recreated
        // folder runs liquibase again on next use.
        synchronized (beanFactories) {
            tenantsInicializados.remove(tenantId);

            logger.info("Finalizando o ApplicationContext do \"{}\".", tenantId);
            BeanFactory beanFactory = beanFactories.get(tenantId);
            if (beanFactory instanceof ConfigurableApplicationContext) {
                ((ConfigurableApplicationContext) beanFactory).close();
            }
            beanFactories.remove(tenantId);

            logger.info("Notificando o gerenciador de inquilinos do \"{}\".", tenantId);
            // Tells TenantUtil.Manager about the removal while still holding the lock.
            TenantUtil.Manager.notificaRemocao(tenantId);
        }

        logger.info("Inquilino \"{}\" finalizado.", tenantId);
    }

    /**
     * Like the other checked getters, this throws ConfigurationException on first use rather than
     * at wiring when the value was never injected.
     */
    public ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            throw new ConfigurationException("Contexto de aplicação não informado.");
        }
        return applicationContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ApplicationConfigService getApplicationConfigService() {
        if (applicationConfigService == null) {
            throw new ConfigurationException("Serviço de configuração de aplicação não informado.");
        }
        return applicationConfigService;
    }

    public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
        this.applicationConfigService = applicationConfigService;
    }

    public String getConfigLocation() {
        if (configLocation == null) {
            throw new ConfigurationException("Localização dos arquivos de configuração não foi informada.");
        }
        return configLocation;
    }

    public void setConfigLocation(String configLocation) {
        this.configLocation = configLocation;
    }

    public ResourceLoader getResourceLoader() {
        if (resourceLoader == null) {
            throw new ConfigurationException("ResourceLoader não informado.");
        }
        return resourceLoader;
    }

    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    /**
     * Returned unchecked; a null here reaches getResources in getBeanFactory.
     */
    public String getBaseConfigLocation() {
        return baseConfigLocation;
    }

    public void setBaseConfigLocation(String baseConfigLocation) {
        this.baseConfigLocation = baseConfigLocation;
    }
}
