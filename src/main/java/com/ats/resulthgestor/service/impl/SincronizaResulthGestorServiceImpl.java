/*
 * Coordinates Resulth Gestor sync per tenant. A scheduled run or a manual call queues work on a
 * four-thread pool. The worker decides whether to run, then calls every sync facade in sequence
 * order. A per-tenant pending map and a TenantMutex skip work when nothing changed and fold
 * overlapping requests into one extra pass. The pending flag is cleared only after all passes
 * succeed.
 */
package com.ats.resulthgestor.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.resulthgestor.config.ParametroSincronizacaoGestor;
import com.ats.resulthgestor.facade.SincronizadorResulthGestorFacade;
import com.ats.resulthgestor.model.entity.AbstractEntityGestor;
import com.ats.resulthgestor.service.SincronizaResulthGestorService;
import com.newrelic.api.agent.Trace;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Responsável por gerenciar as sincronizações com o Resulth Gestor.
 * Os sincronizadores especificos por entidade estão contidos nos facades (sincronizadores).
 *
 */
public class SincronizaResulthGestorServiceImpl<Facade extends SincronizadorResulthGestorFacade<AbstractEntityGestor>> implements SincronizaResulthGestorService {

	private final static Logger logger = LoggerFactory.getLogger(SincronizaResulthGestorServiceImpl.class);
	/**
	 * A tenant missing from this map counts as pending, so the first check for each tenant after
	 * startup finds work.
	 */
	private Map<String, Boolean> possuiSincronizacaoPendenteInquilino = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());
	private AcessoService<Permissao> acessoService;
	private TemporarioSessaoService sessaoService;

	private TenantConfigService tenantConfigService;
	/**
	 * A single instance held by this service. sincronizaGestor uses its in-progress and requested
	 * flags to keep runs from overlapping and to queue one more pass.
	 */
	private final TenantMutex mutex = new TenantMutex();
	/**
	 * The worker reads the tenant with getTenantRequerido on a pool thread, so it depends on the
	 * tenant reaching that thread through the TenantUtil.makeAware wrapper.
	 */
	private Executor thread = TenantUtil.makeAware(Executors.newFixedThreadPool(4, new NamedThreadFactory("sincronizaresulthgestor-{0}")));
	private List<Facade> facades;
	private ParametroSincronizacaoGestor parametro;

	@Trace
	@Override
	@Scheduled(fixedRate = 60000L)
	public void sincroniza() {
		// If a tenant is already in context, only that tenant is queued. Otherwise one task per
		// tenant is queued from executaParaCadaInquilino.
		if (TenantUtil.isTenantDefined()) {
			logger.debug("ResulthGestor Método sincroniza() invocado para \"{}\"", TenantUtil.getTenantId());
			processaSincronizacaoInquilino();
		} else {
			logger.debug("ResulthGestor Método sincroniza() invocado para todos os inquilinos.");
			getTenantConfigService().executaParaCadaInquilino(new Runnable() {

				@Override
				public void run() {
					processaSincronizacaoInquilino();
				}
			});
		}
	}

	@Override
	@Trace
	public void sincronizaManual(String tenantId) {
		logger.debug("Sincronizando dados manualmente para o resulth gestor");

		// The tenant is set on the calling thread first, because setaSincronizacaoPendente keys
		// the map by the current tenant.
		TenantUtil.setTenantId(tenantId);
		setaSincronizacaoPendente(true);
		processaSincronizacaoInquilino();
	}

	@Trace
	private void processaSincronizacaoInquilino() {
		thread.execute(new Runnable() {
			@Override
			public void run() {
				TenantUtil.changeThreadName();
				sincronizaGestor();
			}
		});
	}

	@Trace
	protected void sincronizaGestor() {
		String tenantId = TenantUtil.getTenantRequerido();
		getSessaoService().criaContextoTemporario();

		// Checks run in this order: skip the "setup" tenant, then require release and token, then
		// the pending flag, then check whether a run is already active.
		if ("setup".equals(tenantId)) {
			logger.debug("Sincronização para o Resulth Gestor não será executada para \"{}\".", tenantId);
			getSessaoService().destroiContextoTemporario();
			return;
		}

		if (!getLiberadaSincronizacao()) {
			logger.debug("Sincronização para o Resulth Gestor não será executada pois para o \"{}\" ainda não foi liberada.", tenantId);
			getSessaoService().destroiContextoTemporario();
			return;
		}

		if (!sincronizacaoPendente(tenantId)) {
			logger.debug("Sincronização para o Resulth Gestor não será executada pois não existe nenhum dado a sincronizar para \"{}\".", tenantId);
			getSessaoService().destroiContextoTemporario();
			return;
		}

		// An active run is not duplicated. Setting the requested flag makes that run's loop do one
		// more pass, which picks up the change that caused this call.
		synchronized (mutex) {
			if (mutex.isEmProcessamento()) {
				logger.debug("Sincronização para o Resulth Gestor já está em processamento para \"{}\". Será executado novamente quando o processamento inicial houver terminado.", tenantId);
				mutex.setProcessamentoRequisitado(true);
				getSessaoService().destroiContextoTemporario();
				return;
			}
			mutex.setEmProcessamento(true);
		}

		boolean liberado = false;
		try {
			logger.info("Sincronização para o Resulth Gestor de \"{}\" iniciada", tenantId);
			mutex.setEmProcessamento(true);

			// Garante uma execução inicial, mesmo que nada seja definido durante a mesma.
			mutex.setProcessamentoRequisitado(true);

			// o processamento sera executado tantas vezes quanto forem necessárias
			while (continuaProcessamento()) {
				// The flag is cleared before the pass, so a request that arrives during
				// sincronizaDados sets it again and causes another pass. Two requests during one
				// pass still cause only one more pass.
				sincronizaDados();
			}
			liberado = true;
		} catch (final Exception e) {
			logger.error("Erro inesperado durante a sincronização para o Resulth Gestor de " + tenantId, e);
		} finally {
			// After a failure it is released in finally, so a failure never leaves the mutex busy; a
			// busy mutex would make every later call only set the requested flag.
			if (!liberado) {
				synchronized (mutex) {
					mutex.setEmProcessamento(false);
				}
			}
			logger.info("Sincronização para o Resulth Gestor de \"{}\" concluída.", tenantId);
			getSessaoService().destroiContextoTemporario();
		}
	}

	@Trace
	protected void sincronizaDados() {
		for (Facade sincroniza : getFacades()) {
			sincroniza.sincroniza();
		}
	}

	/**
	 * Clears the requested flag and says whether another pass runs; otherwise clears the pending
	 * flag and releases the mutex in the same step, so a request that arrives meanwhile starts a run
	 * of its own.
	 */
	private boolean continuaProcessamento() {
		synchronized (mutex) {
			if (mutex.isProcessamentoRequisitado()) {
				mutex.setProcessamentoRequisitado(false);
				return true;
			}
			// Reached only when every pass finished without an exception. After a failure the
			// tenant stays pending, and the next scheduled run tries again.
			setaSincronizacaoPendente(false);
			mutex.setEmProcessamento(false);
			return false;
		}
	}

	@Override
	public void setaSincronizacaoPendente(Boolean possuiSincronizacaoPendente) {
		String tenantId = TenantUtil.getTenantRequerido();
		possuiSincronizacaoPendenteInquilino.put(tenantId, possuiSincronizacaoPendente);
	}

	protected Boolean sincronizacaoPendente(String tenantId) {
		Boolean retorno = possuiSincronizacaoPendenteInquilino.get(tenantId);
		return retorno == null ? true : retorno.booleanValue();
	}

	public List<Facade> getFacades() {
		return facades;
	}

	public void setFacades(List<Facade> facades) {
		// Collections.sort sorts the given list itself, in ascending seguencia() order. A null or
		// empty list is stored as is.
		this.facades = facades;

		/**
		 * Ordena configurações de sincronizações
		 */
		if (!NullUtil.isEmpty(facades)) {
			Collections.sort(facades, new Comparator<Facade>() {
				@Override
				public int compare(Facade o1, Facade o2) {
					return o1.seguencia().compareTo(o2.seguencia());
				}
			});
		}

	}

	/**
	 * Verifica se a sincronizacao foi liberada e se existe token do sistema.
	 * Só realiza a sincronizacao apos a liberacao.
	 * 
	 * @return Boolean
	 */
	@Trace
	private Boolean getLiberadaSincronizacao() {
		// Both a true release flag and a non-empty system token are needed. Having only one of
		// them skips the run.
		if (NullUtil.booleanNotNull(getParametro().getSincronizacaoLiberada()) && !NullUtil.isEmpty(getParametro().getTokenSistema())) {
			return true;
		}
		return false;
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
	
	public ParametroSincronizacaoGestor getParametro() {
		if (parametro == null) {
			throw new ConfigurationException("Parametro de sincronizacao do gestor não informado.");
		}
		return parametro;
	}

	public void setParametro(ParametroSincronizacaoGestor parametro) {
		this.parametro = parametro;
	}

}
