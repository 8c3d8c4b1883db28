/*
 * Pushes entity records to the Protheus web service, started either by a tenant scheduled task or
 * on demand, and records each record's outcome as sync history. configureTasks registers a trigger
 * that computes the next run from the configured interval, and a task that hands sincronizaDados
 * to a thread pool. sincronizaDados checks the tenant, two enable switches and the mutex. It then
 * loops over the facades in annotation order; each facade lists entities newer than its last
 * history record, validates them all, sends them and stores one history record per response. The
 * mutex's two flags are shared by every caller, so a request that arrives during a run causes
 * another full pass instead of a parallel run. Collaborators are injected through setters, and
 * each getter throws ConfigurationException while its field is unset.
 */
package com.ats.protheus.sync.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.util.tenant.TenantSchedulingConfigurer;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.config.ParametroSyncProtheus;
import com.ats.protheus.sync.facade.HistoricoSyncProtheusCadastroFacade;
import com.ats.protheus.sync.facade.ProcessaEntityProtheusFacade;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.auxiliar.RespostaSync;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;
import com.ats.protheus.sync.pojo.enumeration.StatusSync;
import com.ats.protheus.sync.service.ComunicaWSProtheusService;
import com.ats.protheus.sync.service.ProcessaSyncProtheusService;
import com.ats.protheus.sync.util.ValidationUtilProtheus;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * Implementação do serviço {@link com.ats.protheus.sync.service.ProcessaSyncProtheusService}.
 * 
 * Itera os serviços fornecidos sincronizando os dados com o Protheus de acordo com o estado de sincronização que os mesmos
 * fornecem.
 * 
 * 
 * @param <Facade> Serviços de processamento da sincronização.
 */
public class ProcessaSyncProtheusServiceImpl<Facade extends ProcessaEntityProtheusFacade<EntityProtheus, PersistentImpl>>
		implements ProcessaSyncProtheusService<Facade>, SchedulingConfigurer {

	private static final Logger logger = LoggerFactory.getLogger(ProcessaSyncProtheusServiceImpl.class);
	
	/**
	 * Read from the tenant parameter map by isHabilitado; only the exact String "true" enables
	 * syncing.
	 */
	private static final String PARAMETRO_ATIVO = "protheus.sync.ativo";

	/**
	 * Kept sorted by setFacadeList; sincronizaDados visits the facades in this order on every
	 * pass.
	 */
	private List<Facade> facadeList;
	private TemporarioSessaoService sessaoService;
	private ParametroSyncProtheus parametros;
	private ComunicaWSProtheusService service;
	private HistoricoSyncProtheusCadastroFacade<HistoricoSyncProtheus> historicoSyncFacade;
	private ValidationUtilProtheus<EntityProtheus> validationUtilProtheus;
	private TenantSchedulingConfigurer tenantSchedulingConfigurer;
	private TenantConfigService tenantConfigService;

	/**
	 * Its emProcessamento flag marks a run in progress, and processamentoRequisitado asks the
	 * running loop for one more pass.
	 */
	private final TenantMutex mutex = new TenantMutex();
	/**
	 * Both the scheduled task and sincronizaManual run the sync here, so the caller's thread
	 * returns at once; the cached pool adds a thread whenever none is idle.
	 */
	private final Executor threadPool = TenantUtil
			.makeAware(Executors.newCachedThreadPool(new NamedThreadFactory("processaSyncProtheus-{0}")));

	/**
	 * Registra como tarefa de inquilino considerando o parâmetro global
	 * "protheus.sync.ativo" o processamento periódico de sincronização.
	 * 
	 * @see org.springframework.scheduling.annotation.SchedulingConfigurer#configureTasks(org.springframework.scheduling.config.ScheduledTaskRegistrar)
	 */
	@Override
	public void configureTasks(final ScheduledTaskRegistrar taskRegister) {
		// The registered runnable only dispatches to the pool, so the scheduler thread is never
		// held for the length of a sync.
		getTenantSchedulingConfigurer().addTriggerTask("processaSyncProtheus", taskRegister, new Runnable() {
			@Override
			public void run() {
				threadPool.execute(new Runnable() {
					@Override
					public void run() {
						TenantUtil.changeThreadName();
						sincronizaDados();
					}
				});
			}
		}, new Trigger() {
			@Override
			public Date nextExecutionTime(final TriggerContext trigger) {
				// The trigger is evaluated apart from the worker thread, so it renames its own
				// thread too.
				TenantUtil.changeThreadName();

				// Se não está habilitado, programa verificação para daqui
				// a um minuto.
				if (!isHabilitado()) {
					logger.debug("Sincronização com Protheus está desabilitada.");
					// While disabled, the trigger rechecks every minute, so turning the parameter
					// on takes effect within about a minute without registering the task again.
					final Calendar cal = Calendar.getInstance();
					cal.add(Calendar.MINUTE, 1);
					return cal.getTime();
				}

				logger.debug("Preparando para agendar próxima execução.");
				final TemporarioSessaoService sessaoService = getSessaoService();
				
				// The temporary context must exist while getParametros is read, and the finally
				// block removes it even on return or failure.
				sessaoService.criaContextoTemporario();
				try {
					// Período de intervalo entre sincronizações.
					Integer intervalo = 0;
					try {
						// A failure here leaves intervalo at 0, which the clamp below raises to 1.
						intervalo = getParametros().getIntervalo();
					} catch (Exception e) {
						logger.error("Falha ao obter parâmetros.");
					}
					// Worked values: null or 0 gives 1, -5 gives 1, and 15 stays 15 minutes.
					intervalo = Math.max(1, NullUtil.integerNotNull(intervalo)); // Mínimo de 1 minuto.

					// Programa pós a última execução o minuto pego no intervalo
					// de sincronização.
					final Date actualTime = NullUtil.coalesce(trigger.lastActualExecutionTime(), new Date());
					// The base is the start of the last execution, or now before the first one.
					// Since that execution only dispatches, the gap is measured between
					// dispatches, not from the end of a sync: a last start of 10:00 with interval
					// 15 gives 10:15.
					final Calendar calendar = DateUtil.toCalendar(actualTime);
					calendar.add(Calendar.MINUTE, intervalo);
					final Date date = calendar.getTime();

					return date;

				} finally {
					sessaoService.destroiContextoTemporario();
				}
			}
		});
	}

	/**
	 * Dispara a sincronização em segundo plano, caso não haja uma em andamento.
	 */
	@Override
	public void sincronizaManual() {
		// If a run is in progress, the manual call is dropped rather than asking the running loop
		// for another pass.
		if (!mutex.isEmProcessamento()) {
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					// sincronizaDados repeats the mutex check itself before doing any work.
					sincronizaDados();
				}
			});
		}
	}

	/**
	 * Informa se há uma sincronização em andamento.
	 * 
	 * @see com.ats.protheus.sync.service.ProcessaSyncProtheusService#getProcessando()
	 */
	@Override
	public Boolean getProcessando() {
		// Reflects only emProcessamento, which the finally block in sincronizaDados always clears.
		return mutex.isEmProcessamento();
	}

	/**
	 * Sincronização de dados com o Protheus. Esse método verifica a se sincronização está habilitada, e em seguida inicia um
	 * mutex de controle de sincronização, buscando os registros a serem sincronizados a partir do último registro
	 * sincronizado.
	 */
	@Override
	public void sincronizaDados() {

		logger.debug("Entrando em sincronizaDados()");

		// Ignora o inquilino "setup".
		if (TenantUtil.getTenantRequerido().equals("setup")) {
			logger.debug("Inquilino 'setup' não sincroniza dados.");
			return;
		}

		// Encerra se a sincronização estiver desabilitada.
		if (!isHabilitado()) {
			logger.debug("Sincronização está desabilitada pelo parâmetro de inquilino \"{}\".", PARAMETRO_ATIVO);
			return;
		}

		// A concurrent caller only flags a request and returns; the running loop picks it up as an
		// extra pass.
		synchronized (mutex) {
			if (mutex.isEmProcessamento()) {
				mutex.setProcessamentoRequisitado(true);
				return;
			}
			mutex.setEmProcessamento(true);
		}
		boolean concluida = false;

		try {
			// Created inside the try, so the finally block removes it and closes the connection
			// even on the early return just below.
			getSessaoService().criaContextoTemporario();
			
			// A second switch from the database parameters, checked after the tenant parameter;
			// both must be on.
			if (!NullUtil.booleanNotNull(getParametros().getAtivo())) {
				logger.debug("Segundo parâmetros do banco de dados, a sincronização não está ativa.");
				return;
			}

			logger.info("Iniciando sincronização.");
			mutex.setEmProcessamento(true);
			// Setting the request flag here guarantees that the while loop makes at least its
			// first pass.
			mutex.setProcessamentoRequisitado(true);

			// The flag is cleared at the start of each pass, and any number of requests arriving
			// during that pass cause exactly one more full pass over all facades.
			while (mutex.isProcessamentoRequisitado()) {
				mutex.setProcessamentoRequisitado(false);

				// An uncaught exception from one facade's send or history write leaves the loop,
				// skipping the remaining facades and passes.
				for (final Facade facade : getFacadeList()) {

					// Busca o último item sincronizado.
					final HistoricoSyncProtheus hist = retornaUltimoHistorico(facade.getClassPojo(), facade.getAcao());

					// Dá início ao processamento.
					logger.debug(facade.getClassPojo().getCanonicalName() + ": última sinc.: "
							+ DateUtil.dataHoraParaString(hist.getVersionSync()));
					logger.debug(facade.getClassPojo().getCanonicalName() + ": processando registros.");
					// hist's versionSync is the lower bound for this facade's fetch; on a first
					// sync it is the default minimum date.
					enviaPendentes(facade, hist);
					logger.debug(facade.getClassPojo().getCanonicalName() + ": processamento concluído.");
				}
			}

			logger.info("Sincronização concluída com sucesso.");
			concluida = true;

		} catch (Exception e) {
			// Any failure ends the whole run; it is only logged, and the next trigger starts over
			// from the stored history.
			logger.error("Falha durante a sincronização.", e);
		} finally {
			// Resetting both flags here keeps getProcessando from staying true after a failure,
			// and drops requests that arrived during the failed run; a request that came after the
			// last pass of a completed run starts a new run.
			getService().closeConnection();
			final boolean pendente;
			synchronized (mutex) {
				pendente = concluida && mutex.isProcessamentoRequisitado();
				mutex.setEmProcessamento(false);
				mutex.setProcessamentoRequisitado(false);
			}
			getSessaoService().destroiContextoTemporario();
			if (pendente) {
				sincronizaManual();
			}
		}

	}

	/**
	 * Método responsável por sincronizar os registros da classe informada.
	 * 
	 * @param facade
	 *            - Serviço a ser usado no processamento.
	 * @param hist
	 *            - Dados do último registro processado.
	 */
	private void enviaPendentes(final Facade facade, final HistoricoSyncProtheus hist) {
		logger.debug(facade.getClassPojo().getCanonicalName() + ": buscando registros a serem sincronizados");

		// Efetua a chamada do método para buscar os registros a partir do
		// último.
		List<EntityProtheus> entities = null;
		try {
			// A failed fetch leaves entities null, which is handled like an empty list below.
			entities = facade.listaEntidades(hist.getVersionSync());
		} catch (Exception e) {
			logger.error("Erro ao buscar lista de entidades.", e);
		}

		// Valida o retorno dos registros, se houver a ser sincronizado,
		// faz os itens serem validados; se a validação está ok, envia
		// os dados para o WS do Protheus.
		if (!NullUtil.isEmpty(entities)) {

			// Processa validação, se não valida, encerra a sincronização.
			logger.debug(facade.getClassPojo().getCanonicalName() + ": validando registros.");
			// All or nothing for this facade: one invalid entity means none are sent, and
			// sincronizaDados moves on to the next facade.
			if (!validaEntities(entities, facade)) {
				return; // Não envia as entidades por erro de validação.
			}

			// Efetua a chamada ao serviço de comunicação para o WS ser
			// executado.
			logger.debug(facade.getClassPojo().getCanonicalName() + ": enviando registros para o webservice");
			// Exceptions from the send are not caught here; they reach the catch in
			// sincronizaDados.
			final List<RespostaSync> respostaList = getService().enviaEntidades(entities);

			// Verifica o retorno do WS, se retornar o histórico de sincronização
			// é gravado como registro do que foi enviado para sincronização.
			logger.debug(facade.getClassPojo().getCanonicalName() + ": gravando histórico de sincronização");
			if (!NullUtil.isEmpty(respostaList)) {
				for (final RespostaSync resposta : respostaList) {
					// One history record is written per response, and its versionSync comes from
					// the response. Records with the same class name and action are what
					// retornaUltimoHistorico reads back on the next run.
					final HistoricoSyncProtheus historico = new HistoricoSyncProtheus();
					historico.setIdPojo(resposta.getIdPojo());
					historico.setVersionSync(resposta.getVersionPojo());
					historico.setClassPojo(facade.getClassPojo().getCanonicalName());
					historico.setStatus(resposta.getStatus());
					historico.setMensagem(resposta.getMensagem());
					historico.setAcao(facade.getAcao());
					getHistoricoSyncFacade().inclui(historico);
				}
			} else {
				// With no responses, no history is written, so the next run sees the same last
				// history record.
				logger.error(facade.getClassPojo().getCanonicalName() + ": não houve retorno do webservice");
			}
		} else {
			logger.debug(facade.getClassPojo().getCanonicalName() + ": nenhum registro a ser sincronizado");
		}
	}

	/**
	 * Valida as entidades montadas para envio, interceptando qualquer erro com uma ValidationException e gravando o erro
	 * por objeto validado.
	 * 
	 * @param entities
	 *            - Entidades a serem validadas.
	 * @param facade
	 *            - Facade do item possuidor da entidade.
	 * @return Boolean - TRUE = validação realizada com sucesso, caso contrário, FALSE.
	 */
	private Boolean validaEntities(final List<EntityProtheus> entities, final Facade facade) {
		// Every entity is validated even after an error, so each invalid one gets its own history
		// record.
		Boolean foundError = false;
		for (final EntityProtheus entity : entities) {
			try {
				getValidationProtheusUtil().validateEntity(entity);
			} catch (ValidationException e) {
				foundError = true;
				gravaHistoricoException(e, entity, facade);
			} catch (Exception e) {
				// Unexpected errors also block the send, but unlike ValidationException they write
				// no history record.
				foundError = true;
				logger.error("Erro ao validar entidade.", e);
			}
		}
		return !foundError;
	}

	/**
	 * Verifica se há histórico dos dados já sincronizados para o objeto, caso encontrado um registro o mesmo é
	 * retornado, caso contrário, é feita a construção do registro que poderá ser usado no processamento de envio para o
	 * Protheus.
	 * 
	 * @return último histórico sincronizado ou o registro inicial.
	 */
	private HistoricoSyncProtheus retornaUltimoHistorico(final Class<?> classe, final AcaoSync acao) {
		// Resgata histórico e caso encontrado já possua dados de
		// última sincronização, utiliza como base o mesmo para o
		// processamento, caso contrário, retorna o registro inicial.
		HistoricoSyncProtheus hist = getHistoricoSyncFacade().buscaUltimoRegistroSincronizado(classe, acao);
		// With no history yet, the starting record uses id 0 and DateUtil.MINIMO_PADRAO, so
		// listaEntidades receives the earliest default date.
		if (hist == null) {
			hist = new HistoricoSyncProtheus();
			hist.setId(0L);
			hist.setVersionSync(DateUtil.MINIMO_PADRAO);
		}
		return hist;
	}

	// --- Getters / Setters ---

	public List<Facade> getFacadeList() {
		return facadeList;
	}

	/**
	 * Considerando valor consistente, os Facades são ordenados de acordo com o valor "order" informado da anotação
	 * {@link ProtheusMethod}.
	 * 
	 * @param facadeList
	 */
	public void setFacadeList(final List<Facade> facadeList) {
		// The caller's list is stored and then sorted in place, so the caller sees the new order
		// too.
		this.facadeList = facadeList;

		// Ordenando a lista para que a sincronização ocorra na ordem do parâmetro
		// order informado na anotação da classe da entidade.
		if (!NullUtil.isEmpty(facadeList)) {
			Collections.sort(facadeList, new Comparator<Facade>() {
				@Override
				public int compare(final Facade first, final Facade second) {
					// Every facade's entity class must carry ProtheusMethod; getAnnotation returns
					// null for a class without it.
					final ProtheusMethod firstAnnotation = first.getClassEntity().getAnnotation(ProtheusMethod.class);
					final ProtheusMethod secondAnnotation = second.getClassEntity().getAnnotation(ProtheusMethod.class);
					// Ascending by order: entity classes with order 1 sync before those with 2.
					// Collections.sort is stable, so facades with equal values keep their given
					// order.
					return Integer.valueOf(firstAnnotation.order()).compareTo(Integer.valueOf(secondAnnotation.order()));
				}
			});
		}
	}

	/**
	 * Grava o histórico de sincronização para o objeto passado com o erro gerado a partir da validação.
	 * 
	 * @param exception
	 *            - Exception com os dados.
	 * @param entity
	 *            - Entidade com os dados a serem gravados.
	 */
	public void gravaHistoricoException(final ValidationException exception, final EntityProtheus entity, final Facade facade) {
		// Writes an ERRO record with the entity's own id and version, and the formatted validation
		// messages as the text.
		final HistoricoSyncProtheus historico = new HistoricoSyncProtheus();
		historico.setIdPojo(entity.getIdPojo());
		historico.setVersionSync(entity.getVersionPojo());
		historico.setClassPojo(facade.getClassPojo().getCanonicalName());
		historico.setStatus(StatusSync.ERRO);
		historico.setAcao(facade.getAcao());
		historico.setMensagem(exception.getMensagens().toFormattedString());
		getHistoricoSyncFacade().inclui(historico);
	}

	/**
	 * Verifica o parâmetro de inquilino "protheus.sync.ativo".
	 * 
	 * @return TRUE se habilitado; caso contrário, retorna FALSE.
	 */
	private boolean isHabilitado() {
		// The value must be a String, or the cast fails; a missing key yields null and therefore
		// false.
		final String ativo = getTenantConfigService().getParametros().get(PARAMETRO_ATIVO);
		return "true".equals(ativo);
	}

	public ValidationUtilProtheus<EntityProtheus> getValidationProtheusUtil() {
		// Failing here makes missing wiring show at first use instead of as a null dereference
		// later.
		if (validationUtilProtheus == null) {
			throw new ConfigurationException("ValidationUtilProtheus não foi configurado.");
		}
		return validationUtilProtheus;
	}

	public void setValidationUtilProtheus(final ValidationUtilProtheus<EntityProtheus> validationUtilProtheus) {
		this.validationUtilProtheus = validationUtilProtheus;
	}

	public HistoricoSyncProtheusCadastroFacade<HistoricoSyncProtheus> getHistoricoSyncFacade() {
		if (historicoSyncFacade == null) {
			throw new ConfigurationException("HistoricoSyncFacade não foi configurado.");
		}
		return historicoSyncFacade;
	}

	public void setHistoricoSyncFacade(final HistoricoSyncProtheusCadastroFacade<HistoricoSyncProtheus> historicoSyncFacade) {
		this.historicoSyncFacade = historicoSyncFacade;
	}

	public ComunicaWSProtheusService getService() {
		if (service == null) {
			throw new ConfigurationException("Service não foi configurado.");
		}
		return service;
	}

	public void setService(final ComunicaWSProtheusService service) {
		this.service = service;
	}

	public TemporarioSessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("SessaoService não foi configurado.");
		}
		return sessaoService;
	}

	public void setSessaoService(final TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

	public ParametroSyncProtheus getParametros() {
		// Read by the trigger under its own catch, which falls back to a 1-minute interval; in
		// sincronizaDados the exception ends the run through its catch.
		if (parametros == null) {
			throw new ConfigurationException("Parametros não foi configurado.");
		}
		return parametros;
	}

	public void setParametros(final ParametroSyncProtheus parametros) {
		this.parametros = parametros;
	}

	public TenantSchedulingConfigurer getTenantSchedulingConfigurer() {
		// Used only by configureTasks, so missing wiring fails when the scheduled tasks are
		// configured.
		if (tenantSchedulingConfigurer == null) {
			throw new ConfigurationException("Agendador de tarefas multi-inquilino não informado.");
		}
		return tenantSchedulingConfigurer;
	}

	public void setTenantSchedulingConfigurer(final TenantSchedulingConfigurer tenantSchedulingConfigurer) {
		this.tenantSchedulingConfigurer = tenantSchedulingConfigurer;
	}

	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("TenantConfigService não informado.");
		}
		return tenantConfigService;
	}

	public void setTenantConfigService(final TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

}
