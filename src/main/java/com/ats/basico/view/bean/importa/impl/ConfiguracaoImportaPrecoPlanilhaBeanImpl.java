/*
 * Backs a maintenance dialog for a price-import spreadsheet configuration: an uploaded spreadsheet
 * is parsed into the cache helper, the user picks a sheet (guia) whose cells are shown, and gravar
 * copies the form fields and the cached spreadsheet into a ConfigImportaPrecoPlanilha and saves it
 * through the facade. Editing starts with consulta, which loads a stored configuration by key and
 * puts its spreadsheet back into the cache helper before filling the form fields. Most form
 * getters call confereInicializacao first. Description and branches fall back lazily to the values
 * in config, so a value set by the form wins over the stored one. The whole config can also be
 * read and written as JSON.
 */
package com.ats.basico.view.bean.importa.impl;

import com.ats.basico.facade.ConfiguracaoImportaPrecoCadastroFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;
import com.ats.basico.view.bean.importa.ConfiguracaoImportaPrecoPlanilhaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.CachePlanilhaHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ConfiguracaoImportaPrecoPlanilhaBeanImpl extends GenericDialogoManutencaoBean implements
		ConfiguracaoImportaPrecoPlanilhaBean {

	private static final Logger logger = Logger.getLogger(ConfiguracaoImportaPrecoPlanilhaBeanImpl.class);

	/**
	 * Holds the parsed spreadsheet and its sheets; it must be injected, because its getter throws
	 * ConfigurationException while it is null.
	 */
	private CachePlanilhaHelper cachePlanilhaHelper;

	private JSONConverterService<ConfigImportaPrecoPlanilha> jsonConverter;

	private String idConfig;

	private String guiaSelecionada;

	private String descricao;

	/**
	 * Form copy of the config's branches; it stays null until getFiliais fills it from config or
	 * the form sets it, and gravar copies it back.
	 */
	private Filial filiais[];

	private ConfigImportaPrecoPlanilha config;

	private UploadedFile arquivoPlanilha;

	/**
	 * Checked by enviarPlanilha so that the upload routine is skipped when it already ran in this
	 * request.
	 */
	private boolean planilhaEnviada = false;

	@Override
	public CelulaPlanilha[][] getCelulas() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getCelulas()");
		}

		confereInicializacao();

		// With no sheet chosen yet, there are no cells to render, so the view gets null instead of
		// the cache being asked for a null sheet name.
		if (getGuiaSelecionada() == null) {
			return null;
		}

		return getCachePlanilhaHelper().getCelulas(getGuiaSelecionada());
	}

	@Override
	public Collection<String> getGuiasDisponiveis() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getGuiasDisponiveis()");
		}

		confereInicializacao();

		return getCachePlanilhaHelper().getGuiasDisponiveis();
	}

	public String getIdConfig() {

		confereInicializacao();

		return idConfig;
	}

	public void setIdConfig(String idConfig) {
		this.idConfig = idConfig;
	}

	public String getGuiaSelecionada() {

		confereInicializacao();

		return guiaSelecionada;
	}

	public void setGuiaSelecionada(String guiaSelecionada) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setGuiaSelecionada(" + guiaSelecionada + ")");
		}

		this.guiaSelecionada = guiaSelecionada;
	}

	public String getDescricao() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getDescricao()");
		}

		confereInicializacao();

		// Lazy fallback: while the field is null, each call reads the stored description again.
		if ((descricao == null) && (getConfig() != null)) {
			descricao = getConfig().getDescricao();
		}

		return descricao;
	}

	public void setDescricao(String descricao) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setDescricao(" + descricao + ")");
		}

		this.descricao = descricao;
	}

	public Filial[] getFiliais() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getFiliais()");
		}

		confereInicializacao();

		// Same lazy fallback for branches, copied into an array because the field is one; if
		// config has no branches, filiais stays null and the next call tries again.
		if ((filiais == null) && (getConfig() != null)) {
			Collection<Filial> colecao = getConfig().getFiliais();
			if (colecao != null) {
				filiais = colecao.toArray(new Filial[colecao.size()]);
			}
		}

		return filiais;
	}

	public void setFiliais(Filial[] filiais) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setFiliais(" + filiais + ")");
		}

		this.filiais = filiais;
	}

	public UploadedFile getArquivoPlanilha() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getArquivoPlanilha()");
		}

		return arquivoPlanilha;
	}

	public void setArquivoPlanilha(UploadedFile arquivoPlanilha) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setArquivoPlanilha(" + arquivoPlanilha + ")");
		}

		this.arquivoPlanilha = arquivoPlanilha;

		// A non-null file is parsed at once, so the sheets are in the cache before later actions
		// in the same request read them; setting null only clears the field.
		if (arquivoPlanilha != null) {
			enviarPlanilha();
		}
	}

	public ConfigImportaPrecoPlanilha getConfig() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getConfig()");
		}

		if (config == null) {
			config = new ConfigImportaPrecoPlanilha();
		}

		return config;
	}

	public void setConfig(ConfigImportaPrecoPlanilha config) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setConfig(" + config + ")");
		}

		this.config = config;
	}

	/**
	 * Reads the sheet name straight from the request parameter guiaSelecionada, and the null
	 * outcome keeps the user on the same view.
	 */
	public String selecionarGuia() {
		logger.info("Entrando em selecionarGuia()");

		FacesContext context = FacesContext.getCurrentInstance();
		Map map = context.getExternalContext().getRequestParameterMap();

		setGuiaSelecionada((String) map.get("guiaSelecionada"));

		return null;
	}

	public String testar() {
		logger.info("Entrando em testar()");

		return null;
	}

	public String gravar() {
		logger.info("Entrando em gravar()");

		// Fields are written onto the config object itself, so form values replace whatever
		// consulta or setConfigJSON put there.
		ConfigImportaPrecoPlanilha config = getConfig();

		// An empty id leaves the id unset, as for a new record; a non-numeric id makes
		// Long.parseLong throw NumberFormatException.
		if (!NullUtil.isEmpty(getIdConfig())) {
			config.setId(Long.parseLong(getIdConfig()));
		}
		config.setNomeGuia(getGuiaSelecionada());
		config.setDescricao(getDescricao());
		// Null branches are saved as null rather than as an empty list.
		if (getFiliais() != null) {
			config.setFiliais(Arrays.asList(getFiliais()));
		} else {
			config.setFiliais(null);
		}

		// The spreadsheet saved is whatever the cache helper holds now: the latest upload, or the
		// one consulta restored.
		config.setPlanilha(getCachePlanilhaHelper().getPlanilha());

		getFacade().salva(config);
		// A new configuration keeps its id, so that the next save of the page alters it.
		setIdConfig(String.valueOf(config.getId()));

		return null;
	}

	public String enviarPlanilha() {
		logger.info("Entrando em enviarPlanilha()");

		if (planilhaEnviada) {
			logger.debug("Rotina de envio de planilha já chamada nesta requisição.");
			return null;
		}

		try {

			if (getArquivoPlanilha() != null) {
				logger.debug("Arquivo enviado: " + getArquivoPlanilha().getName() + " tipo: "
						+ getArquivoPlanilha().getContentType());
			}

			// An upload whose name is null or empty leaves the cached spreadsheet unchanged.
			if ((getArquivoPlanilha() != null) && (getArquivoPlanilha().getName() != null)
					&& (!"".equals(getArquivoPlanilha().getName()))) {

				getCachePlanilhaHelper().processaPlanilha(getArquivoPlanilha().getInputStream());
			}

		} catch (Throwable e) {
			// Every failure, Errors included, is wrapped in an unchecked exception that keeps the
			// original as its cause.
			throw new RuntimeException("Erro ao realizar o upload da planilha", e);
		}

		return null;
	}

	public String getConfigJSON() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getConfigJSON()");
		}

		return getJsonConverter().toJSON(getConfig());
	}

	public void setConfigJSON(String json) {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setConfigJSON(" + json + ")");
		}

		try {
			// A bad JSON string is reported through the message service and rethrown as
			// ConverterException, so JSF treats it as a conversion error.
			setConfig(getJsonConverter().fromJSON(json));
		} catch (Exception e) {
			getMsgService().exception(e);
			throw new ConverterException("Erro ao converter string JSON para objeto.", e);
		}
	}

	@Override
	public String executarInclusao() {
		logger.info("Entrando em executarInclusao()");

		getHelper().processaParaGravacao();

		gravar();

		return DESTINO_CONFIRMACAO_INCLUSAO;
	}

	public void prepararAlteracao() {
		logger.info("Entrando em prepararAlteracao()");
	}

	@Override
	public String executarAlteracao() {
		logger.info("Entrando em executarAlteracao()");

		getHelper().processaParaGravacao();

		gravar();

		return DESTINO_CONFIRMACAO_ALTERACAO;
	}

	@Override
	public String executarExclusao() {
		logger.info("Entrando em executarExclusao()");

		// Unlike inclusion and alteration, exclusion does not call gravar; it runs only the helper
		// step and then navigates.
		getHelper().processaParaGravacao();

		return DESTINO_EXCLUSAO;
	}

	protected void consulta(String chave) {

		// The key is kept as idConfig so that gravar later sets the same id on the saved config.
		setIdConfig(chave);

		ConfigImportaPrecoPlanilha config = getFacade().carrega(chave);

		// The helper's spreadsheet is restored first, so getCelulas and getGuiasDisponiveis work
		// on the stored sheets.
		getCachePlanilhaHelper().setPlanilha(config.getPlanilha());

		setConfig(config);

		setGuiaSelecionada(config.getNomeGuia());

		setDescricao(config.getDescricao());

		Collection<Filial> filiais = config.getFiliais();
		// Branches are set only when the stored collection is non-empty; otherwise getFiliais
		// falls back to config.
		if (!NullUtil.isEmpty(filiais)) {
			setFiliais(filiais.toArray(new Filial[filiais.size()]));
		}
	}

	public String getIdCache() {
		return getCachePlanilhaHelper().getIdCache();
	}

	public void setIdCache(String id) {
		getCachePlanilhaHelper().setIdCache(id);
	}

	/**
	 * Fails fast with ConfigurationException instead of returning null, so a missing injection
	 * shows up at first use.
	 */
	public CachePlanilhaHelper getCachePlanilhaHelper() {

		if (cachePlanilhaHelper == null) {
			throw new ConfigurationException("Helper de cache de planilha não configurado.");
		}

		return cachePlanilhaHelper;
	}

	public void setCachePlanilhaHelper(CachePlanilhaHelper cachePlanilhaHelper) {
		this.cachePlanilhaHelper = cachePlanilhaHelper;
	}

	public JSONConverterService<ConfigImportaPrecoPlanilha> getJsonConverter() {

		if (jsonConverter == null) {
			throw new ConfigurationException("Serviço de configuração de JSON não informado.");
		}

		return jsonConverter;
	}

	public void setJsonConverter(JSONConverterService<ConfigImportaPrecoPlanilha> jsonConverter) {
		this.jsonConverter = jsonConverter;
	}

	@Override
	public ConfiguracaoImportaPrecoCadastroFacade getFacade() {
		// The cast holds when the facade was injected through setFacade below, which accepts only
		// ConfiguracaoImportaPrecoCadastroFacade.
		return (ConfiguracaoImportaPrecoCadastroFacade) super.getFacade();
	}

	public void setFacade(ConfiguracaoImportaPrecoCadastroFacade facade) {
		super.setFacade(facade);
	}
}
