/*
 * Backing bean that runs mobile data export and import on a background thread and lets later
 * requests collect the outcome. executaConfirmacao refuses to start while a per-tenant busy flag
 * is set, clears the previous result and hands the job to a cached thread pool. The worker stores
 * either the export download or the thrown error in bean fields. download() then reports any error
 * and streams the file, while upload() reports the import outcome and releases the flags.
 */
package com.ats.mobile.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.framework.view.bean.impl.AbstractDownloadBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.mobile.facade.ImportaExportaDadosMobileFacade;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.pojo.enumeration.TipoImportacaoExportacao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ImportaExportaDadosMobileBeanImpl extends AbstractDownloadBean {

	private static final long serialVersionUID = 4535430653749913744L;
	
	private TabelaOrdenavelHelper<PersistentImpl> tabelaLogHelper; 
	private ImportaExportaDadosMobileFacade importaExportaFacade;
	private ConfiguracaoTabelaFacade configuracaoTabelaFacade;
	private TemporarioSessaoService sessaoService;
	
	/**
	 * Entity types chosen for the operation; getEntidades creates an empty set on first read, so
	 * callers never see null.
	 */
	private Set<TipoEntidadeSync> entidades;
	/**
	 * Operation chosen on the form; getTipo falls back to EXPORTACAO when unset, but
	 * executaConfirmacao reads the field directly, so a null here reaches the unknown-operation
	 * branch.
	 */
	private TipoImportacaoExportacao tipo;
	/**
	 * Result of the last export, written by the worker thread and served through obtemDownload.
	 */
	private InformacaoDownload download;
	private UploadedFile upload;
	
	/**
	 * Error thrown by the last export or import job, kept until the next limpar so that download()
	 * or upload() can report it.
	 */
	private Throwable exception;
	
	private final ImpExpTenantMutex mutex = new ImpExpTenantMutex();
	
	/**
	 * Cached pool from java.util.concurrent: threads are created on demand and idle ones are
	 * reused, so each confirmation gets a worker without waiting for an earlier one to finish.
	 */
	private final Executor threadPool = TenantUtil.makeAware(Executors.newCachedThreadPool(new NamedThreadFactory("processaSyncMobile-{0}")));
	
	public boolean isImportacao() {
		return TipoImportacaoExportacao.IMPORTACAO.equals(this.tipo);
	}

	/**
	 * Método chamado pelo backing bean para indicar se existe alguma ação
	 * em andamento e não permitir que seja disparada uma nova ação antes de 
	 * finalizar a primeira.
	 */
	public boolean isEmProcessamento() {
		return this.mutex.isEmProcessamento();
	}
	
	public void processaDependencias() {
		/*
		 * Força que o servidor processe as dependências das entidades escolhidas, independente da requisição que é feita.
		 */
		this.getImportaExportaFacade().processaDependencias(this.getEntidades());
	}
	
	/**
	 * Called before each new job so that a stale download or error from the previous run is not
	 * shown again.
	 */
	private void limpar() {
		this.download = null;
		this.exception = null;
	}
	
	@Override
	protected String executaConfirmacao() {
		if(!this.mutex.iniciaProcessamento()) {
			this.getMsgService().error("Já existe outra ação em andamento.");
			
			return null;
		}
				
		this.limpar();
		
		if(TipoImportacaoExportacao.EXPORTACAO.equals(this.tipo)) {
			this.threadPool.execute(new Runnable() {
				public void run() {
					try {
						// The busy flag was raised by iniciaProcessamento, and the finally clears
						// it once the export ends, whether it succeeded or not.
						download = getImportaExportaFacade().geraExportacao(getEntidades());
					} catch(Throwable e) {
						exception = e;
					} finally {
						mutex.setEmProcessamento(false);
					}
				}
			});
		} else if(TipoImportacaoExportacao.IMPORTACAO.equals(this.tipo)) {
			this.threadPool.execute(new Runnable() {
				public void run() {
					try {
						// The temporary session context is created first, so processaImportacao
						// runs with it already in place.
						getSessaoService().criaContextoTemporario();
						
						getImportaExportaFacade().processaImportacao(getEntidades(), getUpload());
					} catch(Throwable e) {
						exception = e;
					} finally {
						// Unlike export, this finally only marks the import as attempted and
						// leaves the busy flag raised. upload() clears both flags once it has
						// shown the result, so upload() must be called before another job can
						// start.
						mutex.setTentouUpload(true);
					}
				}
			});
		} else {
			this.getMsgService().error("Tipo de operação não conhecida.");
			mutex.setEmProcessamento(false);
		}
		
		return null;
	}

	@Override
	protected boolean possuiDadosABaixar() {
		if(this.download != null){ 
			return true;
		}
		
		return false;
	}

	@Override
	protected InformacaoDownload obtemDownload() {
		return this.download;
	}
	
	@Override
	public String download() {
		// An export error is shown first; when no download is set, nothing is streamed and the
		// view stays.
		if(this.exception != null) {
			this.getMsgService().exception(this.exception);
		}
		
		if(this.possuiDadosABaixar())
			return super.download();
			
		return null;
	}
	
	public String upload() {
		// Acts only after the import worker has finished; before that it returns without messages
		// and the busy flag stays raised.
		if(this.mutex.isTentouUpload()) {			
			if(this.exception == null) {
				this.getMsgService().info("Dados importados com sucesso.");
			} else {
				this.getMsgService().exception(this.exception);
			}
					
			mutex.setEmProcessamento(false);
			mutex.setTentouUpload(false);
		}
		
		return null;
	}

	public TabelaOrdenavelHelper<PersistentImpl> getTabelaLogHelper() {
		if(this.tabelaLogHelper == null) {
			// Created once and then reused. It always lists no rows, shows at most 10 lines, has
			// no fixed columns and ignores ordering changes. Its column settings are kept under
			// the bean's view name plus -tabelalog, so view x gives x-tabelalog.
			this.tabelaLogHelper = new AbstractTabelaOrdenavelHelper<PersistentImpl>(){
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {}
				@Override
				public int getMaximoLinhas() { return 10; }
				@Override
				public int getQuantidadeColunasFixas() { return 0; }
				@Override
				protected List<PersistentImpl> getListaDados() { return new ArrayList<PersistentImpl>(); }
				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return ImportaExportaDadosMobileBeanImpl.this.getConfiguracaoTabelaFacade();
				}
				@Override
				protected String getNomeView() {
					return ImportaExportaDadosMobileBeanImpl.this.getNomeView() + "-tabelalog";
				}
			};
		}
		
		return this.tabelaLogHelper;
	}
	
	@Override
	protected String executaCancelamento() {
		return null;
	}
		
	public Set<TipoEntidadeSync> getEntidades() {
		if(this.entidades == null) {
			this.entidades = new HashSet<TipoEntidadeSync>();
		}
		
		return this.entidades;
	}

	public void setEntidades(Set<TipoEntidadeSync> entidades) {
		this.entidades = entidades;
	}
	
	public TipoImportacaoExportacao getTipo() {
		if(this.tipo == null) {
			// Defaults to EXPORTACAO on first read and stores that value, so the form opens on
			// export.
			this.tipo = TipoImportacaoExportacao.EXPORTACAO;
		}
		return this.tipo;
	}
	
	public void setTipo(TipoImportacaoExportacao tipo) {
		this.tipo = tipo;
	}
	
	public UploadedFile getUpload() {
		return upload;
	}
	public void setUpload(UploadedFile upload) {
		this.upload = upload;
	}

	public ConfiguracaoTabelaFacade getConfiguracaoTabelaFacade() {
		// Throws ConfigurationException when the dependency was never injected; the other two
		// service getters follow the same rule.
		if(this.configuracaoTabelaFacade == null) {
			throw new ConfigurationException("ConfiguracaoTabelaFacade não foi configurado.");
		}
		return configuracaoTabelaFacade;
	}

	public void setConfiguracaoTabelaFacade(ConfiguracaoTabelaFacade configuracaoTabelaFacade) {
		this.configuracaoTabelaFacade = configuracaoTabelaFacade;
	}

	public ImportaExportaDadosMobileFacade getImportaExportaFacade() {
		if(this.importaExportaFacade == null) {
			throw new ConfigurationException("ImportaExportaFacade não foi configurado.");
		}
		return importaExportaFacade;
	}

	public void setImportaExportaFacade(ImportaExportaDadosMobileFacade importaExportaFacade) {
		this.importaExportaFacade = importaExportaFacade;
	}

	public TemporarioSessaoService getSessaoService() {
		if(this.sessaoService == null) {
			throw new ConfigurationException("SessaoService não foi configurado.");
		}
		return this.sessaoService;
	}

	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}
	
	/**
	 * Per-tenant state: the busy flag and the import-finished flag, each with its own lock object
	 * so that reading one never waits on the other.
	 */
	private static class ImpExpDadoTenant {
		private final Object mutexProcessamento = new Object();
		private boolean emProcessamento = false;
		
		private final Object mutexTentouUpload = new Object();
		private boolean tentouUpload = false;
	}
	
	private class ImpExpTenantMutex {
		/**
		 * initialValue gives each tenant its own holder the first time it is read, with both flags
		 * false.
		 */
		private TenantLocal<ImpExpDadoTenant> inquilino = new TenantLocal<ImpExpDadoTenant>(){
			@Override
			protected ImpExpDadoTenant initialValue() {
				return new ImpExpDadoTenant();
			}			
		};
		
		private boolean isEmProcessamento() {
			boolean resultado;
			
			// Reads under the holder's lock so that a flag written by the worker thread is seen by
			// request threads.
			synchronized (inquilino.get().mutexProcessamento) {
				resultado = inquilino.get().emProcessamento;
			}
			
			return resultado;
		}
		
		private void setEmProcessamento(boolean emProcessamento) {
			synchronized (inquilino.get().mutexProcessamento) {
				inquilino.get().emProcessamento = emProcessamento;
			}
		}
		
		private boolean iniciaProcessamento() {
			synchronized (inquilino.get().mutexProcessamento) {
				if(inquilino.get().emProcessamento) {
					return false;
				}
				inquilino.get().emProcessamento = true;
				return true;
			}
		}
		
		private boolean isTentouUpload() {
			boolean resultado;
			
			synchronized (inquilino.get().mutexTentouUpload) {
				resultado = inquilino.get().tentouUpload;
			}
			
			return resultado;
		}
		
		private void setTentouUpload(boolean tentouUpload) {
			synchronized (inquilino.get().mutexTentouUpload) {
				inquilino.get().tentouUpload = tentouUpload;
			}
		}
	}
	
}
