/*
 * Runs a two-step spreadsheet import. processarPlanilha requires a selected profile, uploads the
 * file, reads the profile's sheet as a string matrix and has the facade turn it into rows stored
 * in dadosImportacao. Confirmation then has the facade save those rows and clears them. Whether
 * rows are pending decides which of the two actions is enabled. The facade and the helper come in
 * through setters, and their getters throw ConfigurationException when unset.
 */
package com.ats.verba.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.PlanilhaUploadFormHelper;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.verba.facade.ImportacaoPlanilhaVerbaFacade;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;
import com.ats.verba.view.bean.ImportacaoPlanilhaVerbaDialogoBean;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * MB do diálogo de importar planilhas de verbas
 */
public class ImportacaoPlanilhaVerbaDialogoBeanImpl extends AbstractDialogoBean implements
		ImportacaoPlanilhaVerbaDialogoBean {
	private static final Logger logger = Logger.getLogger(ImportacaoPlanilhaVerbaDialogoBeanImpl.class);

	private ImportacaoPlanilhaVerbaFacade facade;
	private PlanilhaUploadFormHelper<ImportacaoPlanilhaVerbaDialogoBean, Identifiable> planilhaHelper;
	private ConfigPlanilhaVerbasTelefonia perfilImportacao;
	
	/**
	 * Null or empty means no processed sheet awaits saving. It is cleared at the start of every
	 * processing run and after a save.
	 */
	private Collection<DadoImportacaoPlanilhaVerba> dadosImportacao;

	/**
	 * Getter do perfil de importação
	 */
	@Override
	public ConfigPlanilhaVerbasTelefonia getPerfilImportacao() {
		return perfilImportacao;
	}

	/**
	 * Setter do perfil de importação
	 */
	@Override
	public void setPerfilImportacao(ConfigPlanilhaVerbasTelefonia perfil) {
		this.perfilImportacao = perfil;
	}

	/**
	 * Getter de dadosImportacao
	 *
	 * @return Valor de dadosImportacao
	 */
	@Override
	public Collection<DadoImportacaoPlanilhaVerba> getDadosImportacao() {
		return dadosImportacao;
	}

	/**
	 * Setter de dadosImportacao
	 *
	 * @param dadosImportacao Novo valor do membro dadosImportacao
	 */
	public void setDadosImportacao(Collection<DadoImportacaoPlanilhaVerba> dadosImportacao) {
		this.dadosImportacao = dadosImportacao;
	}

	/**
	 * True only when confirming is enabled and no rows are pending. After a save clears the rows,
	 * upload is offered again.
	 */
	public Boolean getEnvioPlanilhaEnabled() {
		if (this.getConfirmarEnabled() && NullUtil.isEmpty(this.getDadosImportacao())) {
			return true;
		}
		return false;
	}

	/**
	 * Exact complement of getEnvioPlanilhaEnabled under an enabled confirm: once processing yields
	 * at least one row, saving becomes the enabled action.
	 */
	public Boolean getGravacaoDadosEnabled() {
		if (this.getConfirmarEnabled() && !NullUtil.isEmpty(this.getDadosImportacao())) {
			return true;
		}
		return false;
	}

	
	@Override
	protected String executaCancelamento() {
		if (logger.isDebugEnabled()) { logger.debug("Entrando em executaCancelamento()"); }
		// Cancelling does nothing beyond logging; pending rows are left as they are.
		return null;
	}
	
	
	@Override
	protected String executaConfirmacao() {
		if (logger.isDebugEnabled()) { logger.debug("Entrando em executaConfirmacao()"); }
		// Saves first and clears afterwards, so a save that throws leaves the rows in place and
		// saving stays enabled.
		this.getFacade().salvaDadosPlanilha(this.getDadosImportacao());
		this.setDadosImportacao(null);
		
		this.getMsgService().info("Dados gravados com sucesso.");
		return null;
	}
	
	protected String executaProcessamentoPlanilha() {
		if (logger.isDebugEnabled()) { logger.debug("Entrando em executaProcessamentoPlanilha()"); }
		// The profile is checked before anything else, since its sheet setting is needed to read
		// the upload.
		if (this.getPerfilImportacao() == null) {
			throw new ValidationException("Perfil de importação não selecionado. Selecione um perfil, e tente novamente.");
		}
		// Old rows are dropped before uploading, so a failure below leaves nothing pending from a
		// previous sheet.
		this.setDadosImportacao(null);
		this.getPlanilhaHelper().enviarArquivo();
		// Order matters: the file is sent, the profile's sheet is chosen, and only then is the
		// matrix read from it.
		this.getPlanilhaHelper().setGuiaSelecionada(this.getPerfilImportacao().getGuiaPlanilha());
		String[][] matriz = this.getPlanilhaHelper().getMatrizStrings();
		
		Collection<DadoImportacaoPlanilhaVerba> dados = this.getFacade().processaDadosPlanilha(this.getPerfilImportacao(), matriz);
		this.setDadosImportacao(dados);
		
		return null;
	}
	
	public String processarPlanilha() {
		logger.info("Entrando em processarPlanilha()");
		
		// When confirming is disabled, the user is alerted and nothing is processed.
		if (!this.getConfirmarEnabled()) {
			this.alertaComandoDesabilitado("processar planilha");
			return null;
		}
		
		String retorno = null;
		try {
			retorno = executaProcessamentoPlanilha();
			if (retorno != null) {
				return retorno;
			}
		} catch (Throwable e) {
			this.getMsgService().exception(e);
			return null;
		}
		
		// executaProcessamentoPlanilha always returns null, so every successful run reaches
		// RETORNO_CONFIRMAR.
		return RETORNO_CONFIRMAR;
	}
	/**
	 * Getter da fachada
	 * 
	 * @return a fachada
	 */
	public ImportacaoPlanilhaVerbaFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de importação de planilhas de verbas não configurada,");
		}
		return facade;
	}

	/**
	 * Setter da fachada
	 * 
	 * @param facade a fachada
	 */
	public void setFacade(ImportacaoPlanilhaVerbaFacade facade) {
		this.facade = facade;
	}

	/**
	 * Getter do planilhaHelper com o bean setado.
	 */
	@Override
	public PlanilhaUploadFormHelper<ImportacaoPlanilhaVerbaDialogoBean, Identifiable> getPlanilhaHelper() {
		if (planilhaHelper == null) {
			throw new ConfigurationException("Helper de upload de planilha não configurado.");
		}
		// The bean is set again on every get, so callers always receive the helper bound to this
		// dialog.
		this.planilhaHelper.setBean(this);
		return planilhaHelper;
	}

	/**
	 * Setter do helper de planilha.
	 * 
	 * @param planilhaUploadFormHelper o helper de planilha.
	 */
	public void setPlanilhaHelper(PlanilhaUploadFormHelper<ImportacaoPlanilhaVerbaDialogoBean, Identifiable> planilhaUploadFormHelper) {
		this.planilhaHelper = planilhaUploadFormHelper;
	}
	
}
