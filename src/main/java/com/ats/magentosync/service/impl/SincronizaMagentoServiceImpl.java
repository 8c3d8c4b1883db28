/*
 * Runs tenant-scoped synchronization by calling every configured facade in order of its
 * sequencia(). A single-thread scheduler fires sincroniza, which targets the current tenant or
 * each tenant in turn; each request is handed to a four-thread worker pool. On a worker,
 * sincronizaEcommerce skips the "setup" tenant and tenants with integration off. It then uses a
 * shared TenantMutex so overlapping requests collapse into repeat passes of one running loop. A
 * per-tenant map records whether work is still pending.
 */
package com.ats.magentosync.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.facade.SincronizadorResulthMagentoFacade;
import com.ats.magentosync.model.entity.AbstractEntityMagentoWebService;
import com.ats.magentosync.service.SincronizaMagentoService;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Facade binds the injected list to facades whose sincroniza is driven by sincronizaDados.
 */
public class SincronizaMagentoServiceImpl<Facade extends SincronizadorResulthMagentoFacade<AbstractEntityMagentoWebService>> implements SincronizaMagentoService {
	
	private static final Logger logger = LoggerFactory.getLogger(SincronizaMagentoServiceImpl.class);
	/**
	 * Keyed by tenant id; a tenant with no entry is read as pending by sincronizacaoPendente.
	 */
	private Map<String, Boolean> possuiSincronizacaoPendenteInquilino = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());
	
	private AcessoService<Permissao> acessoService;
	private TemporarioSessaoService sessaoService;
	private TenantConfigService tenantConfigService;
	
	/**
	 * Holds the emProcessamento and processamentoRequisitado flags that sincronizaEcommerce reads
	 * and writes to coalesce overlapping runs.
	 */
	private final TenantMutex mutex = new TenantMutex();
	/**
	 * Period in milliseconds (30 seconds), used by both the scheduler and the annotation, which
	 * needs a compile-time constant.
	 */
	private final int TIME = 30000;
	
	private UsuarioBO<Usuario> usuarioBO;
	
	private final ScheduledExecutorService executorPeriodico =
			Executors.newScheduledThreadPool(1, new NamedThreadFactory("sincronizaresulthmagento-periodico-{0}"));
	/**
	 * Up to four syncs can run at once. Tasks here call TenantUtil.getTenantRequerido, so the
	 * submitting thread's tenant must be visible on the worker; this executor is wrapped with
	 * TenantUtil.makeAware.
	 */
	private final Executor thread =
			TenantUtil.makeAware(Executors.newFixedThreadPool(4, new NamedThreadFactory("sincronizaresulthmagento-{0}")));
	
	private List<Facade> facades;
	
	private ParametroSincronizacaoMagento parametro;

	@PostConstruct
	public void inicializa() {
		logger.info("Entrando em inicializa()");

		// Initial delay 0 and period TIME, so the first sync is queued as soon as the bean is
		// initialized and then every 30 seconds.
		executorPeriodico.scheduleAtFixedRate(new Runnable() {
			public void run() {
				sincroniza();
			}
		}, 0, TIME, TimeUnit.MILLISECONDS);
	}
	
	@Override
	@Scheduled(fixedRate = TIME)
	public void sincroniza() {
		// With a tenant on the current thread only that tenant is queued; otherwise
		// executaParaCadaInquilino is relied on to run the task once per tenant with that tenant
		// set.
		if (TenantUtil.isTenantDefined()) {
			logger.debug("ResulthMagento Método sincroniza() invocado para \"{}\"", TenantUtil.getTenantId());
			processaSincronizacaoInquilino();
		} else {
			logger.debug("ResulthMagento Método sincroniza() invocado para todos os inquilinos.");
			getTenantConfigService().executaParaCadaInquilino(new Runnable() {
				public void run() {
					processaSincronizacaoInquilino();
				}
			});
		}
	}
	
	@Override
	public void sincronizaManual(String tenantId) {
		logger.debug("Sincronizando dados manualmente para o Magento Sync Web Service");
		// Sets the tenant on the calling thread, which keeps it after return. The method returns
		// once the task is queued, not when syncing ends.
		TenantUtil.setTenantId(tenantId);
		setaSincronizacaoPendente(true);
		processaSincronizacaoInquilino();
	}
	
	private void processaSincronizacaoInquilino() {

		// Hands the work to the pool so the scheduler or caller thread never blocks on facade
		// calls.
		thread.execute(new Runnable() {

			@Override
			public void run() {
				TenantUtil.changeThreadName();
				sincronizaEcommerce();

			}

		});
	}
	
	protected void sincronizaEcommerce() {
		String tenantId = TenantUtil.getTenantRequerido();
		getSessaoService().criaContextoTemporario();
		// The "setup" tenant is always skipped, before the integration parameter is even read.
		if ("setup".equals(tenantId)) {
			logger.debug("Sincronização para o Magento Sync Web Service não será executada para \"{}\".", tenantId);
			getSessaoService().destroiContextoTemporario();
			return;
		}
		if (!getParametro().getUtilizaIntegracao()) {
			logger.debug("Sincronização para o Magento Sync Web Service não será executada para \"{}\".", tenantId);
			getSessaoService().destroiContextoTemporario();
			return;
		}
		// If another run is active, this only raises the request flag and returns. The active loop
		// below sees the flag and does one more pass. For example, three requests arriving during
		// one pass still cause just one extra pass.
		synchronized (mutex) {
			if (mutex.isEmProcessamento()) {
				logger.debug(
						"Sincronização para o Magento Sync Web Service já está em processamento para \"{}\". Será executado novamente quando o processamento inicial houver terminado.",
						tenantId);
				mutex.setProcessamentoRequisitado(true);
				getSessaoService().destroiContextoTemporario();
				return;
			}
			mutex.setEmProcessamento(true);
		}
		try {
			logger.info("Sincronização para o Magento Sync Web Service de \"{}\" iniciada", tenantId);
			mutex.setEmProcessamento(true);
			// Raised here so the while loop runs at least once.
			mutex.setProcessamentoRequisitado(true);
			while (mutex.isProcessamentoRequisitado()) {
				// Cleared before the pass, so a request arriving mid-pass sets it again and forces
				// another iteration.
				mutex.setProcessamentoRequisitado(false);
				sincronizaDados();
			}
			// Only reached when every pass finishes without an exception; on failure the tenant's
			// pending flag keeps its previous value.
			setaSincronizacaoPendente(false);
		} catch (Exception e) {
			// The exception is logged and not rethrown, so one tenant's failure does not reach the
			// executor.
			logger.error("Erro inesperado durante a sincronização para o Magento Sync Web Service de " + tenantId, e);
		} finally {
			// Always cleared, even after an exception, so later requests are not stuck behind a
			// run that failed.
			mutex.setEmProcessamento(false);
			logger.info("Sincronização para o Magento Sync Web Service de \"{}\" concluída.", tenantId);
			getSessaoService().destroiContextoTemporario();
		}
	}
	
	protected void sincronizaDados() {
		for (Facade facade : getFacades()) {
			facade.sincroniza();
		}
	}
	
	@Override
	public void setaSincronizacaoPendente(Boolean possuiSincronizacaoPendente) {
		String tenantId = TenantUtil.getTenantRequerido();
		possuiSincronizacaoPendenteInquilino.put(tenantId, possuiSincronizacaoPendente);
	}
	
	protected Boolean sincronizacaoPendente(String tenantId) {
		Boolean retorno = possuiSincronizacaoPendenteInquilino.get(tenantId);
		// A tenant never recorded defaults to true, so it counts as pending until a run clears it.
		return (retorno == null) ? true : retorno;
	}
	
	public List<Facade> getFacades() {
		return facades;
	}
	
	public void setFacades(List<Facade> facades) {
		this.facades = facades;
		if (!NullUtil.isEmpty(facades)) {
			// Sorts the given list in place by ascending sequencia(), which fixes the order
			// sincronizaDados calls the facades in. An empty or null list is stored unsorted.
			Collections.sort(facades, new Comparator<Facade>() {

				@Override
				public int compare(Facade facade1, Facade facade2) {
					// Each sequencia() must be non-null; a null on the left side throws a
					// NullPointerException from the sort.
					return facade1.sequencia().compareTo(facade2.sequencia());
				}
			});
		}
	}
	
	private Boolean getLiberadaSincronizacao() {
		return true;
	}
	
	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de tenants não informado.");
		}
		return tenantConfigService;
	}
	
	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não informado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public TemporarioSessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("Temporario Sessão Service não informado.");
		}
		return sessaoService;
	}
	
	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}
	
	public ParametroSincronizacaoMagento getParametro() {
		if (parametro == null) {
			throw new ConfigurationException("Parametro de sincronizacao do Magento Sync Web Service não informado.");
		}
		return parametro;
	}
	
	public void setParametro(ParametroSincronizacaoMagento parametro) {
		this.parametro = parametro;
	}
	
	public UsuarioBO<Usuario> getUsuarioBO(){
		if(this.usuarioBO == null){
			throw new ConfigurationException("BO de usuario nao informado");
		}
		return this.usuarioBO;
	}
	
	@Resource(name ="usuarioBO")
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO){
		this.usuarioBO = usuarioBO;
	}
	
}
