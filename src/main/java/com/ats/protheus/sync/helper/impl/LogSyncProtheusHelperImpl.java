/*
 * Backs a view of Protheus synchronisation history. It turns HistoricoSyncProtheus records into
 * LogSync rows, keeps them in a RequestReference, and feeds them to a sortable table that is built
 * once. Manual sync and the busy flag are passed on to ProcessaSyncProtheusService, and the
 * integration check goes to AcessoService. The four collaborators are injected through setters,
 * and each getter throws ConfigurationException if its setter was never called, so wiring must
 * finish before any other method runs. setNomeView should also run before the table is used,
 * because the table's view name is built from it.
 */
package com.ats.protheus.sync.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.protheus.sync.bo.HistoricoSyncProtheusBO;
import com.ats.protheus.sync.facade.ProcessaEntityProtheusFacade;
import com.ats.protheus.sync.helper.LogSyncProtheusHelper;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;
import com.ats.protheus.sync.pojo.enumeration.StatusSync;
import com.ats.protheus.sync.service.ProcessaSyncProtheusService;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

public class LogSyncProtheusHelperImpl implements LogSyncProtheusHelper {

	/**
	 * Display row for one history entry. As a non-static inner class it can only be created
	 * through an outer instance, as getDados does. Values are copied in rather than referenced, so
	 * a row holds the shortened class name and the cut message.
	 */
	public class LogSync {

		private Long id;
		private Date data;
		private String classe;
		private StatusSync status;
		private String mensagem;
		
	    /**
	     * Marks the getter as a timestamp and asks Spring to format it with medium date and short
	     * time styles.
	     */
	    @Temporal(TemporalType.TIMESTAMP)
	    @DateTimeFormat(style = "MS")
		public Date getData() {
			return data;
		}

		public void setData(Date data) {
			this.data = data;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
		
		public String getClasse() {
			return classe;
		}

		public void setClasse(String classe) {
			this.classe = classe;
		}

		public StatusSync getStatus() {
			return status;
		}

		public void setStatus(StatusSync status) {
			this.status = status;
		}

		public String getMensagem() {
			return mensagem;
		}

		public void setMensagem(String mensagem) {
			this.mensagem = mensagem;
		}
	}

	/*
	 * ATRIBUTOS IMPLEMENTADOS
	 */
	private ProcessaSyncProtheusService<ProcessaEntityProtheusFacade<EntityProtheus, PersistentImpl>> processaSyncProtheusService;
	private HistoricoSyncProtheusBO<HistoricoSyncProtheus> historicoSyncProtheusBO;
	private ConfiguracaoTabelaFacade configuracaoTabelaFacade;
	private AcessoService<Permissao> acessoService;

	/*
	 * ATRIBUTOS
	 */
	private String nomeView;
	private TabelaOrdenavelHelper<LogSync> tabelaOrdenavel;
	private RequestReference<List<LogSync>> dados;

	/*
	 * MÉTODOS IMPLEMENTADOS
	 */
	@Override
	public void setNomeView(final String nomeView) {
		this.nomeView = nomeView;
	}

	public String getNomeView() {
		return this.nomeView;
	}

	@Override
	public void sincronizaManual() {
		// Passes straight through; getProcessaSyncProtheusService throws ConfigurationException
		// first if the service was never injected.
		getProcessaSyncProtheusService().sincronizaManual();
	}
	
	@Override
	public Boolean getProcessando() {
		return getProcessaSyncProtheusService().getProcessando();
	}
	
	@Override
	public boolean isHabilitaIntegracao() {
		// The permission result goes through NullUtil.booleanNotNull to become the primitive
		// boolean this method must return.
		return NullUtil.booleanNotNull(getAcessoService().permiteAcesso(TipoSistema.INTEGRACAO_PROTHEUS));
	}
	
	/*
	 * MÉTODOS
	 */
	public List<LogSync> getDados() {
		// Rows are rebuilt only when no reference exists yet or its get() returns null; otherwise
		// the held list comes back without calling historicoSyncProtheusBO again.
		if (this.dados == null || this.dados.get() == null) {			
			// An empty result from listaLog still produces an empty list rather than null, so it
			// is held and not queried again on the next call.
			List<HistoricoSyncProtheus> list = getHistoricoSyncProtheusBO().listaLog(25);
			List<LogSync> logList = new ArrayList<LogSync>();
			LogSync log;
			for(HistoricoSyncProtheus historico : list) {
				log = new LogSync();
				// The row date comes from the record's inherited getVersion(), not from its
				// versionSync column.
				log.setData(historico.getVersion());
				log.setId(historico.getId());
				// Remove o pacote, mantendo apenas o nome simples da classe
				log.setClasse(historico.getClassPojo().replaceAll("(\\w+\\.)", ""));
				log.setStatus(historico.getStatus());
				log.setMensagem(NullUtil.stringNotNull(historico.getMensagem()));
				// Messages over 150 characters are cut to 147 plus "...", so the result is exactly
				// 150 long; a 200-character message becomes 147 + 3, while one of exactly 150 is
				// left unchanged.
				if (log.getMensagem().length() > 150) {
					log.setMensagem(log.getMensagem().substring(0, 147) + "...");
				}
				logList.add(log);
			}
			// Holding the finished list here lets the table call getDados repeatedly without
			// repeating the query.
			this.dados = new RequestReference<List<LogSync>>(logList);
		}
		return this.dados.get();
	}
	
	/*
	 * TABELA ORDENÁVEL
	 */
	public TabelaOrdenavelHelper<LogSync> getTabelaOrdenavel() {

		// Created on first call and reused afterwards; its callbacks reach back into this helper,
		// so data, configuration and view name always come from the outer instance's getters.
		if (this.tabelaOrdenavel == null) {
			this.tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<LogSync>() {

				@Override
				protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {
				}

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
					return LogSyncProtheusHelperImpl.this.getDados();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return LogSyncProtheusHelperImpl.this.getConfiguracaoTabelaFacade();
				}

				@Override
				protected String getNomeView() {
					// For example, nomeView "sincronizacao" gives
					// "sincronizacao-logSincronizacao"; if setNomeView was never called, string
					// concatenation yields "null-logSincronizacao".
					return LogSyncProtheusHelperImpl.this.getNomeView() + "-logSincronizacao";
				}

			};
		}

		return this.tabelaOrdenavel;
	}

	/*
	 * MÉTODOS IMPLEMENTADOS GETTERS AND SETTERS
	 */
	public ProcessaSyncProtheusService<ProcessaEntityProtheusFacade<EntityProtheus, PersistentImpl>> getProcessaSyncProtheusService() {
		if (processaSyncProtheusService == null) {
			throw new ConfigurationException("processaSyncProtheusService não foi configurado.");
		}

		return processaSyncProtheusService;
	}

	public void setProcessaSyncProtheusService(
			final ProcessaSyncProtheusService<ProcessaEntityProtheusFacade<EntityProtheus, PersistentImpl>> processaSyncProtheusService) {
		this.processaSyncProtheusService = processaSyncProtheusService;
	}

	public HistoricoSyncProtheusBO<HistoricoSyncProtheus> getHistoricoSyncProtheusBO() {
		if (historicoSyncProtheusBO == null) {
			throw new ConfigurationException("HistoricoSyncProtheusBO não foi configurado.");
		}

		return historicoSyncProtheusBO;
	}

	public void setHistoricoSyncProtheusBO(final HistoricoSyncProtheusBO<HistoricoSyncProtheus> historicoSyncProtheusBO) {
		this.historicoSyncProtheusBO = historicoSyncProtheusBO;
	}

	public ConfiguracaoTabelaFacade getConfiguracaoTabelaFacade() {
		if (configuracaoTabelaFacade == null) {
			throw new ConfigurationException("ConfiguracaoTabelaFacade não foi configurado.");
		}

		return configuracaoTabelaFacade;
	}

	public void setConfiguracaoTabelaFacade(final ConfiguracaoTabelaFacade configuracaoTabelaFacade) {
		this.configuracaoTabelaFacade = configuracaoTabelaFacade;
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

}
