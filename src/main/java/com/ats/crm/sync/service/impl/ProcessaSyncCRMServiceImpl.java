/*
 * Runs a scheduled two-way sync between local entities and a remote CRM web service, for each
 * configured module facade. A tenant-aware trigger fires every few minutes and hands
 * `sincronizaDados` to a thread pool; `sincronizaManual` can request the same run on demand. A
 * `TenantMutex` holds two flags, running and requested. A request that arrives mid-run makes the
 * loop do another pass instead of starting a second run. For each active module, `sincronizaDados`
 * compares the server's last sync id with the local history and sends and receives entities in the
 * matching order. It records every item in the sync history and reports the history ids back to
 * the service. On failure, an error history is built, optionally e-mailed and reported. Then the
 * flags are cleared, `logout` is called and the temporary session context is closed.
 */
package com.ats.crm.sync.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.crm.sync.config.ParametroSyncCrm;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.facade.HistoricoSyncCRMCadastroFacade;
import com.ats.crm.sync.facade.ProcessaEntityCRMFacade;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.auxiliar.ItemRecebido;
import com.ats.crm.sync.pojo.auxiliar.RespostaSync;
import com.ats.crm.sync.pojo.entity.EntityCRM;
import com.ats.crm.sync.pojo.enumeration.StatusSync;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.crm.sync.service.ComunicaWSCRMService;
import com.ats.crm.sync.service.ProcessaSyncCRMService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.tenant.TenantSchedulingConfigurer;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.concurrent.NamedThreadFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * Spring picks this class up as a configuration with scheduling enabled, and calls
 * `configureTasks` to register its trigger task.
 */
@Configuration
@EnableScheduling
public class ProcessaSyncCRMServiceImpl<Facade extends ProcessaEntityCRMFacade<EntityCRM, PersistentImpl>>
		implements ProcessaSyncCRMService<Facade>, SchedulingConfigurer {

	private final Logger logger = LoggerFactory.getLogger(ProcessaSyncCRMServiceImpl.class);

	private MailService mailService;
	private FilialBO<Filial> filialBO;
	/**
	 * Iteration order matters, because `setEntityFacades` reorders this list so that a facade
	 * whose dependencies are other facades' entity classes runs after them.
	 */
	private List<Facade> entityFacades;
	private ParametroSyncCrm parametros;
	private ComunicaWSCRMService service;
	private TemporarioSessaoService sessaoService;
	private ExceptionTranslationService translator;
	private HistoricoSyncCRMCadastroFacade<HistoricoSyncCRM> historicoSyncFacade;
	private TenantSchedulingConfigurer tenantSchedulingConfigurer;

	/**
	 * Block size for sending. For example, 1200 pending entities go out as blocks of 500, 500 and
	 * 200.
	 */
	private final int MAX_BLOCO = 500;
	/**
	 * Shared by the scheduled run, manual requests and `getEmProcessamento`. `emProcessamento`
	 * marks a run in progress, and `processamentoRequisitado` asks the running loop for one more
	 * pass.
	 */
	private final TenantMutex mutex = new TenantMutex();

	/**
	 * The sync runs on threads from this pool, which is wrapped by `TenantUtil.makeAware`, not on
	 * the scheduler's own thread.
	 */
	private final Executor threadPool = TenantUtil
			.makeAware(Executors.newCachedThreadPool(new NamedThreadFactory("processaSyncCRM-{0}")));

	@Override
	public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {

		getTenantSchedulingConfigurer().addTriggerTask("processaSyncCRM", taskRegistrar, new Runnable() {

			@Override
			public void run() {
				// Only dispatches and returns at once, so the trigger's last actual execution time
				// is when the dispatch happened, not when the sync finished.
				threadPool.execute(new Runnable() {
					@Override
					public void run() {
						sincronizaDados();
					}
				});
			}

		}, new Trigger() {

			@Override
			public Date nextExecutionTime(TriggerContext trigger) {

				// Reading parameters happens inside a temporary session context, which is always
				// destroyed in the `finally` block even if the computation fails.
				getSessaoService().criaContextoTemporario();

				try {

					// If reading the parameters throws, or the interval is null, the value falls
					// to 0. `Math.max` then raises it to 1 minute: null gives 1, 0 gives 1, 15
					// gives 15.
					Integer intervalo = 0;

					try {
						intervalo = getParametros().getIntervalo();

					} catch (Exception e) {
						logger.error("Falha ao obter parametros.");
						logger.debug("Falha ao obter parametros.", e);
					}

					intervalo = Math.max(1, NullUtil.integerNotNull(intervalo));

					// On the first firing there is no last execution, so the next time is counted
					// from now. For example, a last run at 10:00 with an interval of 15 gives
					// 10:15.
					Date actualTime = NullUtil.coalesce(trigger.lastActualExecutionTime(), new Date());

					Calendar calendar = DateUtil.toCalendar(actualTime);
					calendar.add(Calendar.MINUTE, intervalo);
					return calendar.getTime();
				} finally {
					getSessaoService().destroiContextoTemporario();
				}
			}
		});
	}

	@Override
	public void sincronizaManual() {

		// When idle, a run is dispatched on the pool. Otherwise only the request flag is set, and
		// the running loop picks it up in another pass.
		if (!mutex.isEmProcessamento()) {

			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					sincronizaDados();
				}
			});

		} else {
			mutex.setProcessamentoRequisitado(true);
		}
	}

	/**
	 * Repeats sync passes over all active modules until no new request arrives. Any exception
	 * aborts the whole run, and the remaining modules are skipped for that run.
	 */
	public void sincronizaDados() {

		// A call during a running sync only asks for an extra pass.
		synchronized (mutex) {
			if (mutex.isEmProcessamento()) {
				mutex.setProcessamentoRequisitado(true);
				return;
			}
			mutex.setEmProcessamento(true);
		}

		HistoricoSyncCRM hist = null;

		try {

			// ======= AUTENTICAÇÃO ======= //
			getSessaoService().criaContextoTemporario();

			// On an inactive configuration this returns early. The `finally` block still runs,
			// clearing the flags and calling `logout`.
			if (!NullUtil.booleanNotNull(getParametros().getAtivo())) {
				return;
			}

			logger.info("Iniciando sincronização....");

			// Setting `requisitado` to true here makes the `while` loop run at least once.
			mutex.setEmProcessamento(true);
			mutex.setProcessamentoRequisitado(true);

			// One login covers every pass and module; the matching `logout` is in the `finally`
			// block.
			getService().login();

			// The flag is cleared at the start of each pass, so a request that arrives during a
			// pass causes exactly one more pass after it.
			while (mutex.isProcessamentoRequisitado()) {

				mutex.setProcessamentoRequisitado(false);

				// ======= PROCESSAMENTO DOS MÓDULOS ATIVOS ======= //
				List<String> modulosAtivos = CollectionUtil
						.listOf(NullUtil.stringNotNull(getParametros().getModulosAtivos()).split(";"));
				
				// Active module names are reread from the semicolon-separated parameter on each
				// pass, and modules missing from that list are skipped.
				for (Facade facade : getEntityFacades()) {

					if (!modulosAtivos.contains(facade.getModuleName())) {
						logger.debug(facade.getModuleName() + ": módulo desativado.");
						continue;
					} else {
						logger.debug(facade.getModuleName() + ": processando módulo.");
					}

					// The service's last sync id for the module is compared with the local last
					// known history record.
					Long idSync = getService().solicitaUltimoIdSync(facade.getModuleName());
					HistoricoSyncCRM sync = preencheHistoricoSync(idSync, facade.getClassPojo());

					logger.debug(facade.getModuleName() + ": idSync " + sync.getId() + " - "
							+ DateUtil.dataHoraParaString(sync.getVersionSync()));

					// If the server is ahead, incoming changes are applied before local ones are
					// sent; otherwise local changes go first. For example, server 120 and local
					// 100 means receive, then send. With no local history the id is 0, so any
					// positive server id means receive first.
					if (idSync.compareTo(sync.getId()) > 0) {
						recebePendentes(sync, facade);
						enviaPendentes(sync, facade);
					} else {
						enviaPendentes(sync, facade);
						recebePendentes(sync, facade);
					}

					logger.debug(facade.getModuleName() + ": processamento concluido.");
				}
			}

			logger.info("Sincronização concluida com sucesso.");

			return;

		} catch (Exception e) {
			// Builds the error history that the `finally` block reports. Returning from here still
			// runs `finally`.
			hist = geraHistorico(e);
			logger.error("Falha durante a sincronizando. [" + hist.getMensagemErro() + "]", e);
			return;
		} finally {
			try {

				// ======= LOG / EMAIL ======= //
				if (hist != null) {

					HistoricoSyncCRM histEmail = null;

					// A failure while reading the alert address or sending the alert e-mail becomes a
					// second error history, and it is reported next to the first.
					try {
						String email = getParametros().getEmailAlerta();
						if (!NullUtil.isEmpty(email)) {
							PessoaMailDecorator decOrigem = new PessoaMailDecorator(getConfigEmail());
							String assunto = "Erro durante a sincronização";
							String mensagem = "Ocorreu um problema ao tentar sincronizar. Confira o erro abaixo: <br /><br />";
							mensagem += hist.getMensagemErro();
							getMailService().enviar(decOrigem, email, assunto, mensagem);
						}
					} catch (Exception e) {
						histEmail = geraHistorico(e);
					}

					try {

						List<RespostaSync> respList = new ArrayList<RespostaSync>();
						// Each error history is sent to the service with a null type. It is only
						// stored locally when `getGravarRegistro` is true, which `enviaPendentes`
						// and `recebePendentes` turn off because they have already stored the
						// failing item.
						for (HistoricoSyncCRM h : CollectionUtil.listOf(hist, histEmail)) {
							if (h != null) {

								if (h.getGravarRegistro()) {
									getHistoricoSyncFacade().inclui(h);
								}

								RespostaSync resp = new RespostaSync();
								resp.setIdSync(h.getId());
								resp.setStatus(h.getStatus());
								resp.setErro(h.getMensagemErro());
								respList.add(resp);
							}
						}

						if (!NullUtil.isEmpty(respList)) {
							getService().enviaIdSync(respList, null);
						}

					} catch (SyncCRMException e) {
						logger.error(e.getMensagem());

					} catch (Exception ex) {
						logger.error("Falha ao enviar erro para o Web service.");
					}
				}

				// Flags are cleared before `logout`, so a new run can start even if `logout` hangs
				// or fails.
				mutex.setEmProcessamento(false);
				mutex.setProcessamentoRequisitado(false);

				try {
					getService().logout();
				} catch (SyncCRMException e) {
					logger.error(e.getMensagem());
				} catch (Exception ex) {
					logger.error("Falha ao realizar logout.");
				}

			} finally {
				// Nested `finally` so the temporary context is always destroyed, whatever the
				// error reporting or `logout` throws.
				getSessaoService().destroiContextoTemporario();
			}
		}
	}

	/**
	 * `SyncCRMException` keeps its own message and log flag. Any other throwable is translated
	 * into messages joined with ", ", and the status is always `ERRO`.
	 */
	private HistoricoSyncCRM geraHistorico(Throwable t) {
		HistoricoSyncCRM hist = new HistoricoSyncCRM();
		hist.setStatus(StatusSync.ERRO);

		if (t instanceof SyncCRMException) {
			SyncCRMException s = (SyncCRMException) t;
			hist.setMensagemErro(s.getMensagem());
			hist.setGravarRegistro(NullUtil.booleanNotNull(s.isGravarLog()));
		} else {
			ListaMensagens msg = getTranslator().toListaMensagens(t);
			hist.setMensagemErro(StringUtil.join(msg.getMensagens(), ", "));
		}

		return hist;
	}

	/**
	 * Processa e envia no WebService dados de entidades delta e garante que
	 * sejam enviadas de forma FIFO (First In First Out).
	 */
	private void enviaPendentes(HistoricoSyncCRM sync, Facade facade) {

		// Este método enviará dados somente quando esta opção estiver ligada.
		if (!facade.isSendData()) {
			logger.debug(facade.getModuleName() + ": este módulo está configurado para não enviar dados");
			return;
		}

		logger.debug(facade.getModuleName() + ": processando envio de entidades");

		// Only entities changed since the version of the last known sync record are listed.
		List<EntityCRM> entities = NullUtil.listNotNull(facade.listaEntidades(sync.getVersionSync()));

		// DEFINE PRIORIDADE DE ENVIO
		Collections.sort(entities, new Comparator<EntityCRM>() {
			@Override
			public int compare(EntityCRM o1, EntityCRM o2) {
				// Oldest ERP version first, so that changes reach the service in the order they
				// happened.
				return o1.getVersionERP().compareTo(o2.getVersionERP());
			}
		});

		// PROCESSAMENTO POR BLOCOS, GERANDO O HISTÓRICO POR ITEM ENVIADO.
		boolean semErros = true;
		HistoricoSyncCRM ultimo = null;

		// After a block containing an error, later blocks are not sent. For example, with 1200
		// entities and an error in the second block, items 1000 to 1199 stay pending.
		for (int inicio = 0; inicio < entities.size() && semErros; inicio += MAX_BLOCO) {

			List<EntityCRM> subList = CollectionUtil.subList(entities, inicio, inicio + MAX_BLOCO);

			logger.debug(facade.getModuleName() + ": enviando " + NullUtil.length(subList) + " entidade(s)");

			List<RespostaSync> respostasSync = getService().enviaEntidades(subList);

			logger.debug(facade.getModuleName() + ": Envio concluido.");

			// An empty response for a non-empty block is treated as a failure of the whole run.
			if (NullUtil.isEmpty(respostasSync)) {
				throw new SyncCRMException("Não houve resposta para o envio das entidades.");
			}

			for (RespostaSync resp : respostasSync) {

				HistoricoSyncCRM hist = new HistoricoSyncCRM();
				hist.setIdPojo(resp.getIdPojo());
				hist.setClassPojo(facade.getClassPojo().getCanonicalName());
				hist.setVersionSync(resp.getVersion());
				hist.setTipo(TipoSyncCRM.ENVIADO);
				hist.setStatus(resp.getStatus());
				hist.setMensagemErro(NullUtil.stringNotNull(resp.getErro()).trim());

				// The history id is read back after `inclui` and returned to the service as the
				// item's sync id.
				getHistoricoSyncFacade().inclui(hist);

				resp.setIdSync(hist.getId());

				ultimo = hist;
				if (resp.getStatus() == StatusSync.ERRO) {
					logger.error(facade.getModuleName() + ": Erro durante a sincronização do módulo");
					logger.error(facade.getModuleName() + "- Dados: " + JSONUtil.toJSON(resp));
					semErros = false;
				}
			}

			// Ids for the whole block are sent, failed items included, before the error is raised.
			getService().enviaIdSync(respostasSync, TipoSyncCRM.ENVIADO);
		}

		if (!semErros) {
			// `false` disables `gravarLog`, because the failing item's history was already stored
			// above.
			throw new SyncCRMException(ultimo.getMensagemErro(), false);
		}

		logger.debug(facade.getModuleName() + ": processamento de envio concluido");
	}

	/**
	 * Processa e retorna ao WebService os dados dos registros recebidos e
	 * sinaliza se foi gravado corretamente.
	 */
	private void recebePendentes(HistoricoSyncCRM sync, Facade facade) {

		// Este método receberá dados somente quando esta opção estiver ligada.
		if (!facade.isReceiverData()) {
			logger.debug(facade.getModuleName() + ": este módulo está configurado para não receber dados");
			return;
		}

		logger.debug(facade.getModuleName() + ": processando recebimento de entidades");

		List<EntityCRM> entities = new ArrayList<EntityCRM>();

		// Items later than the local sync id are fetched and each JSON object is parsed into the
		// module's entity class.
		for (ItemRecebido item : getService().recebeEntidades(sync.getId(), facade.getModuleName())) {
			entities.add(JSONUtil.fromJSON(item.getObjeto(), facade.getClassEntity()));
		}

		// DEFINE PRIORIDADE DE IMPORTAÇÃO
		Collections.sort(entities, new Comparator<EntityCRM>() {
			@Override
			public int compare(EntityCRM o1, EntityCRM o2) {
				// Applies changes in CRM modification order, oldest first.
				return o1.getVersionCRM().compareTo(o2.getVersionCRM());
			}
		});

		logger.debug(facade.getModuleName() + ": recebido " + NullUtil.length(entities) + " entidade(s)");

		boolean semErros = true;
		HistoricoSyncCRM ultimo = null;

		List<RespostaSync> respostasSync = new ArrayList<RespostaSync>();

		// PROCESSAMENTO ITEM A ITEM PARA PODER VALIDAR SE HOUVE ERRO.
		for (EntityCRM entity : NullUtil.listNotNull(entities)) {

			PersistentImpl pojo = null;

			HistoricoSyncCRM hist = new HistoricoSyncCRM();
			hist.setClassPojo(facade.getClassPojo().getCanonicalName());
			hist.setTipo(TipoSyncCRM.RECEBIDO);

			// Failures are caught per item, so the failing item still gets a history record and a
			// response.
			try {
				pojo = facade.gravaEntidade(entity);
				hist.setStatus(StatusSync.SUCESSO);

			} catch (Exception e) {
				logger.error("Erro ao gravar registro: ", e);
				hist.setStatus(StatusSync.ERRO);

				ListaMensagens msg = getTranslator().toListaMensagens(e);
				hist.setMensagemErro(StringUtil.join(msg.getMensagens(), ", "));
			}

			// On failure `pojo` is null, so the stored id and version are null.
			hist.setIdPojo(PersistentUtil.nullOrId(pojo));

			hist.setVersionSync(pojo == null ? null : pojo.getVersion());

			getHistoricoSyncFacade().inclui(hist);

			ultimo = hist;

			// >> RETORNO
			RespostaSync resp = new RespostaSync();
			resp.setIdSync(hist.getId());
			resp.setIdPojo(hist.getIdPojo());
			resp.setIdCRM(entity.getIdCRM());
			resp.setModulo(facade.getModuleName());
			resp.setVersion(hist.getVersionSync());
			resp.setDateModified(entity.getVersionCRM());
			resp.setStatus(hist.getStatus());
			resp.setErro(hist.getMensagemErro());
			respostasSync.add(resp);

			if (hist.getStatus() == StatusSync.ERRO) {
				logger.error(facade.getModuleName() + ": Erro durante a sincronização");
				logger.error(facade.getModuleName() + " - Dados: " + JSONUtil.toJSON(resp));
				logger.error(facade.getModuleName() + " - Entity: " + JSONUtil.toJSON(entity));
				semErros = false;
				// Stops at the first failed item, so later items are neither saved nor
				// acknowledged and remain pending on the service.
				break;
			}
		}

		if (!NullUtil.isEmpty(respostasSync)) {
			// Acknowledges every item processed so far, including the failed one, before throwing.
			getService().enviaIdSync(respostasSync, TipoSyncCRM.RECEBIDO);
		}

		if (!semErros) {
			throw new SyncCRMException(ultimo.getMensagemErro(), false);
		}

		logger.debug(facade.getModuleName() + ": processamento de recebimento concluido");
	}

	/**
	 * Retorna o último registro de histórico conhecido para o idSync e a
	 * classe informados, ou um registro inicial quando não houver nenhum.
	 */
	private HistoricoSyncCRM preencheHistoricoSync(Long idSync, Class<?> classe) {

		// Falls back to id 0 and `DateUtil.MINIMO_PADRAO` when no record exists, so every entity
		// counts as pending.
		HistoricoSyncCRM historico = getHistoricoSyncFacade().buscaUltimoRegistroConhecido(idSync, classe);

		if (historico == null) {
			historico = new HistoricoSyncCRM();
			historico.setId(0L);
			historico.setVersionSync(DateUtil.MINIMO_PADRAO);
		}

		return historico;
	}

	/**
	 * Validates the branch (filial) used as sender and throws a `SyncCRMException` if the branch
	 * or any of its SMTP settings is missing.
	 */
	private Filial getConfigEmail() {

		if (getParametros().getFilialEmail() == null) {
			throw new SyncCRMException("Não foi configurado uma filial para enviar e-mail.");
		}

		Filial filial = getFilialBO().busca(getParametros().getFilialEmail());

		if (filial == null || filial.getConfigEnvioEmail() == null
				|| NullUtil.isEmpty(filial.getConfigEnvioEmail().getSenha())
				|| NullUtil.isEmpty(filial.getConfigEnvioEmail().getUsuario())
				|| NullUtil.isEmpty(filial.getConfigEnvioEmail().getServidorEnvio())
				|| filial.getConfigEnvioEmail().getPorta() == null) {

			throw new SyncCRMException("Os parametros de envio da filial configurada são inválidos.");
		}

		return filial;
	}

	@Override
	public boolean getEmProcessamento() {
		return mutex.isEmProcessamento();
	}

	@Override
	public List<Facade> getEntityFacades() {
		// An empty list counts as a configuration error, the same as null.
		if (NullUtil.isEmpty(entityFacades)) {
			throw new ConfigurationException("Nenhuma fachada foi configurada.");
		}
		return entityFacades;
	}

	/**
	 * Stores the given list itself and reorders it in place, so it must support `set`.
	 */
	public void setEntityFacades(List<Facade> entityFacades) {

		this.entityFacades = entityFacades;

		if (!NullUtil.isEmpty(entityFacades)) {

			// ORDEM DAS FACADES DE ENTIDADES DE MODO QUE NÃO HAJA CONFLITO ENTRE ELAS
			for (int x = 0; x + 1 < entityFacades.size(); x++) {

				Facade facade1 = entityFacades.get(x);
				List<Class<?>> pendencias = facade1.getDependencias();

				if (!NullUtil.isEmpty(pendencias)) {

					for (int y = x + 1; y < entityFacades.size(); y++) {

						Facade facade2 = entityFacades.get(y);

						if (pendencias.contains(facade2.getClassEntity())) {
							entityFacades.set(x, facade2);
							entityFacades.set(y, facade1);

							// With the loop's x++, this rechecks the same position, because the
							// facade swapped in may have dependencies of its own further down the
							// list.
							x--;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Like the other getters here, this fails fast with a `ConfigurationException` when nothing
	 * was injected.
	 */
	public ComunicaWSCRMService getService() {
		if (service == null) {
			throw new ConfigurationException("Service não foi configurado.");
		}
		return service;
	}

	public void setService(ComunicaWSCRMService service) {
		this.service = service;
	}

	public ParametroSyncCrm getParametros() {
		if (parametros == null) {
			throw new ConfigurationException("Parametros não foi configurado.");
		}
		return parametros;
	}

	public void setParametros(ParametroSyncCrm parametros) {
		this.parametros = parametros;
	}

	public ExceptionTranslationService getTranslator() {
		if (translator == null) {
			throw new ConfigurationException("ExceptionTranslationService não definido!");
		}
		return translator;
	}

	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

	public HistoricoSyncCRMCadastroFacade<HistoricoSyncCRM> getHistoricoSyncFacade() {
		if (historicoSyncFacade == null) {
			throw new ConfigurationException("HistoricoSyncFacade não foi configurado.");
		}
		return historicoSyncFacade;
	}

	public void setHistoricoSyncFacade(HistoricoSyncCRMCadastroFacade<HistoricoSyncCRM> historicoSyncFacade) {
		this.historicoSyncFacade = historicoSyncFacade;
	}

	public TemporarioSessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("SessaoService não foi configurado.");
		}
		return sessaoService;
	}

	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("FilialBO não foi configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public MailService getMailService() {
		if (mailService == null) {
			throw new ConfigurationException("MailService não foi configurado.");
		}
		return mailService;
	}

	public void setMailService(MailService mailService) {
		this.mailService = mailService;
	}

	public TenantSchedulingConfigurer getTenantSchedulingConfigurer() {
		if (tenantSchedulingConfigurer == null) {
			throw new ConfigurationException("Agendador de tarefas multi-inquilino não informado.");
		}
		return tenantSchedulingConfigurer;
	}

	public void setTenantSchedulingConfigurer(TenantSchedulingConfigurer tenantSchedulingConfigurer) {
		this.tenantSchedulingConfigurer = tenantSchedulingConfigurer;
	}
}
