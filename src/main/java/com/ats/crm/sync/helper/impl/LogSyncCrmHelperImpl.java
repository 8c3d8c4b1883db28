/*
 * Backs the CRM sync log page. It turns the latest history entries into LogSync rows, caches them
 * in a RequestReference and feeds them to a sortable table. A manual sync is started only when
 * none is running. Module options come from the ModuloCRM annotations on the service's entity
 * facades, collected into a module-to-dependencies map that is also used to add every transitive
 * dependency to a user's module selection. Collaborators are set through setters, and their
 * getters throw ConfigurationException when one is missing.
 */
package com.ats.crm.sync.helper.impl;

import com.ats.crm.sync.annotation.ModuloCRM;
import com.ats.crm.sync.bo.HistoricoSyncCRMBO;
import com.ats.crm.sync.config.ParametroSyncCrmPojo;
import com.ats.crm.sync.facade.ProcessaEntityCRMFacade;
import com.ats.crm.sync.helper.LogSyncCrmHelper;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.entity.EntityCRM;
import com.ats.crm.sync.pojo.enumeration.StatusSync;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.crm.sync.service.ProcessaSyncCRMService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.faces.model.SelectItem;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

public class LogSyncCrmHelperImpl implements LogSyncCrmHelper {

	private ProcessaSyncCRMService<ProcessaEntityCRMFacade<EntityCRM, PersistentImpl>> processaSyncCRMService;
	private HistoricoSyncCRMBO<HistoricoSyncCRM> historicoSyncCRMBO;
	private ConfiguracaoTabelaFacade configuracaoTabelaFacade;
	private AcessoService<Permissao> acessoService;

	private String nomeView;
	private TabelaOrdenavelHelper<LogSync> tabelaOrdenavel;
	private RequestReference<List<LogSync>> dados;
	/**
	 * Module name to the names of the modules it depends on. A TreeMap keeps the keys in
	 * alphabetical order. Built once, lazily, by mapeiaDisponiveis.
	 */
	private Map<String, Set<String>> disponiveis;
	private Map<String, String> descricoes;
	/**
	 * Pojo canonical class name to module description. Filled only by mapeiaDisponiveis, and used
	 * to label log rows.
	 */
	private Map<String, String> descricoesByClass;

	public List<LogSync> getDados() {
		// Rebuilds the rows when no reference exists yet or the reference holds null. Otherwise
		// the cached list is returned without querying.
		if ((dados == null) || (dados.get() == null)) {
			final List<HistoricoSyncCRM> list = getHistoricoSyncCRMBO().listaLog(25);
			final List<LogSync> logs = new ArrayList<LogSyncCrmHelperImpl.LogSync>();
			for (final HistoricoSyncCRM hist : NullUtil.listNotNull(list)) {
				final LogSync log = new LogSync();
				// The history entry's version value serves as the row's timestamp.
				log.data = hist.getVersion();
				log.tipo = hist.getTipo();
				log.id = hist.getIdPojo();
				log.status = hist.getStatus();
				// This is null when mapeiaDisponiveis has not run yet or when the pojo class
				// belongs to no mapped module.
				log.registro = getDescricoesByClass().get(hist.getClassPojo());
				log.mensagem = NullUtil.stringNotNull(hist.getMensagemErro());
				// Caps the shown message at 150 characters. A 200-character message becomes its
				// first 147 characters plus "...". A message of exactly 150 is kept as is.
				if (log.mensagem.length() > 150) {
					log.mensagem = log.mensagem.substring(0, 147) + "...";
				}
				logs.add(log);
			}
			dados = new RequestReference<List<LogSync>>(logs);
		}
		return dados.get();
	}

	@Override
	public String sincronizaManual() {
		// Skips the call while a sync is already processing, so a second click does not start a
		// concurrent run.
		if (!getEmProcesso()) {
			getProcessaSyncCRMService().sincronizaManual();
		}

		// Navega para a mesma página
		return null;
	}

	@Override
	public boolean getEmProcesso() {
		return getProcessaSyncCRMService().getEmProcessamento();
	}

	/**
	 * Creates the table helper lazily and reuses it afterwards. It shows 18 rows per page with no
	 * fixed columns and reads its rows from getDados.
	 */
	public TabelaOrdenavelHelper<LogSync> gettabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<LogSync>() {

				@Override
				protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {}

				@Override
				public int getMaximoLinhas() {
					return 18;
				}

				@Override
				public int getQuantidadeColunasFixas() {
					return 0;
				}

				@Override
				protected List<LogSync> getListaDados() {
					return LogSyncCrmHelperImpl.this.getDados();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return LogSyncCrmHelperImpl.this.getConfiguracaoTabelaFacade();
				}

				@Override
				protected String getNomeView() {
					// For example, a nomeView of "crm" gives "crm-logsincronizacao". Throws
					// ConfigurationException if setNomeView was never called.
					return LogSyncCrmHelperImpl.this.getNomeView() + "-logsincronizacao";
				}
			};
		}
		return tabelaOrdenavel;
	}

	@Override
	public List<SelectItem> getDisponiveis() {

		// Builds the module map first, because descricoes is only filled there. A module without a
		// description gets an empty label.
		mapeiaDisponiveis();

		final List<SelectItem> items = new ArrayList<SelectItem>();
		for (final String key : disponiveis.keySet()) {
			items.add(new SelectItem(key, NullUtil.stringNotNull(getDescricoes().get(key))));
		}

		return SelectItemUtil.normalizaOrdemDescricao(items);
	}

	private Map<String, String> getDescricoes() {
		if (descricoes == null) {
			descricoes = new HashMap<String, String>();
		}
		return descricoes;
	}

	public Map<String, String> getDescricoesByClass() {
		if (descricoesByClass == null) {
			descricoesByClass = new HashMap<String, String>();
		}
		return descricoesByClass;
	}

	/**
	 * Walks every entity facade once. Each annotated facade registers its module and adds the
	 * names of its annotated dependency classes to that module's set.
	 */
	private Map<String, Set<String>> mapeiaDisponiveis() {
		if (disponiveis == null) {
			disponiveis = new TreeMap<String, Set<String>>();

			try {
				for (final ProcessaEntityCRMFacade<?, ?> facade : getProcessaSyncCRMService().getEntityFacades()) {
					final ModuloCRM modulo = facade.getModuleCRM();
					// Facades without a module annotation take no part in the options or the
					// dependency map.
					if (modulo == null) {
						continue;
					}

					// Only the first facade seen for a module registers the descriptions. Later
					// facades of the same module add dependencies only, so their pojo classes get
					// no entry in descricoesByClass.
					if (!disponiveis.containsKey(modulo.nome())) {
						disponiveis.put(modulo.nome(), new HashSet<String>());
						getDescricoes().put(modulo.nome(), modulo.descricao());
						getDescricoesByClass().put(facade.getClassPojo().getCanonicalName(), modulo.descricao());
					}

					for (final Class<?> dep : facade.getDependencias()) {
						// A dependency class without ModuloCRM contributes nothing.
						final ModuloCRM m = dep.getAnnotation(ModuloCRM.class);
						if (m != null) {
							disponiveis.get(modulo.nome()).add(m.nome());
						}
					}
				}
			} catch (final Exception e) {
				// Any failure leaves an empty but non-null map, so the mapping is not retried.
				// Descriptions added before the failure stay in place.
				disponiveis.clear();
			}
		}
		return disponiveis;
	}

	@Override
	public void processaListaDependencias(final ParametroSyncCrmPojo pojo) {
		// A null or empty selection is left untouched.
		if (NullUtil.isEmpty(pojo.getModulosSync())) {
			return;
		}

		mapeiaDisponiveis();

		// The set drops duplicates. The rewritten list follows the set's iteration order, not the
		// user's order.
		final Set<String> modulos = new HashSet<String>();
		for (final String m : pojo.getModulosSync()) {
			adicionaModulo(m, modulos);
		}
		pojo.setModulosSync(CollectionUtil.asList(modulos));
	}

	/**
	 * Depth-first expansion. The contains check stops repeated visits, so cyclic dependencies
	 * terminate. For example, with A→{B} and B→{C}, selecting A yields {A,B,C}. An unknown module
	 * is kept but has no dependencies.
	 */
	private void adicionaModulo(final String modulo, final Set<String> modulos) {
		modulos.add(modulo);

		for (final String dep : NullUtil.setNotNull(disponiveis.get(modulo))) {
			if (!modulos.contains(dep)) {
				adicionaModulo(dep, modulos);
			}
		}
	}

	@Override
	public boolean isHabilitaIntegracao() {
		// Enables the integration only when the CRM system is permitted by the access service.
		return getAcessoService().permiteAcesso(TipoSistema.CRM);
	}

	public String getNomeView() {
		if (nomeView == null) {
			throw new ConfigurationException("NomeView não foi informado.");
		}
		return nomeView;
	}

	@Override
	public void setNomeView(final String nomeView) {
		this.nomeView = nomeView;
	}

	public ConfiguracaoTabelaFacade getConfiguracaoTabelaFacade() {
		if (configuracaoTabelaFacade == null) {
			throw new ConfigurationException("ConfiguracaoTabelaFacade não foi configurado.");
		}
		return configuracaoTabelaFacade;
	}

	public void setConfiguracaoTabelaFacade(final ConfiguracaoTabelaFacade configuracaoTblFacade) {
		configuracaoTabelaFacade = configuracaoTblFacade;
	}

	public HistoricoSyncCRMBO<HistoricoSyncCRM> getHistoricoSyncCRMBO() {
		if (historicoSyncCRMBO == null) {
			throw new ConfigurationException("HistoricoSyncCRMBO não foi configurado.");
		}
		return historicoSyncCRMBO;
	}

	public void setHistoricoSyncCRMBO(final HistoricoSyncCRMBO<HistoricoSyncCRM> historicoSyncCRMBO) {
		this.historicoSyncCRMBO = historicoSyncCRMBO;
	}

	public ProcessaSyncCRMService<ProcessaEntityCRMFacade<EntityCRM, PersistentImpl>> getProcessaSyncCRMService() {
		if (processaSyncCRMService == null) {
			throw new ConfigurationException("ProcessaSyncCRMService não foi configurado.");
		}
		return processaSyncCRMService;
	}

	public void setProcessaSyncCRMService(final ProcessaSyncCRMService<ProcessaEntityCRMFacade<EntityCRM, PersistentImpl>> processaSyncCRMService) {
		this.processaSyncCRMService = processaSyncCRMService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * POJO para facilitar a geração da visão.
	 */
	public class LogSync {

		/**
		 * Taken from the history entry's version value.
		 */
		private Date data;

		private TipoSyncCRM tipo;

		private Long id;

		private String registro;

		private StatusSync status;

		private String mensagem;

		/**
		 * Formatting hints for the view that marks this value as a full timestamp.
		 */
		@Temporal(TemporalType.TIMESTAMP)
		@DateTimeFormat(style = "MS")
		public Date getData() {
			return data;
		}

		public TipoSyncCRM getTipo() {
			return tipo;
		}

		public Long getId() {
			return id;
		}

		public String getRegistro() {
			return registro;
		}

		public StatusSync getStatus() {
			return status;
		}

		public String getMensagem() {
			return mensagem;
		}
	}
}
