/*
 * Fills a detail row of the statement-import configuration in a master-detail form. populaObjeto
 * reads the submitted field map and lets the superclass fill the pojo. It then sets the column
 * type, the text, and the operation, plan and service looked up by their keys. The filled item is
 * then checked against the current collection by the validation service, which must be a
 * ConfgImpExtratoValidationService. The three lookups are injected through setters, and their
 * getters throw ConfigurationException when unset.
 */
package com.ats.telefoniavisao.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;
import com.ats.telefoniapojo.enumeration.TipoColunaExtrato;
import com.ats.telefoniapojo.model.pojo.ConfigConteudoPlanExtr;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniavisao.service.validation.ConfgImpExtratoValidationService;

public class CadastroConfigImpExtratoMestreDetalhe<Pojo extends ConfigConteudoPlanExtr, Validacao extends ValidationService<Pojo>> 
		extends GenericAtsMestreDetalhe<Pojo, Validacao> {
	
	private SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup;
	
	private SimpleLookupFacade<Servico> servicoLookup;
	
	private SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup;
	
	/* (non-Javadoc)
	 * @see com.ats.framework.view.dwr.GenericAtsMestreDetalhe#populaObjeto()
	 */
	@Override
	public void populaObjeto() {
		// Raw values are taken as strings from the submitted map; a value of any other type fails
		// the cast with ClassCastException.
		String tipoColuna = getCamposValores().get("tipoColunaExtrato");
		String texto      = getCamposValores().get("texto");
		String operacao   = getCamposValores().get("operacaoTelefonia");
		String plano	  = getCamposValores().get("planoTelefonia");
		String servico 	  = getCamposValores().get("servico");
		
		super.populaObjeto();
		
		// Keeps only the last five characters, e.g. "colunaPLANO" becomes "PLANO"; a value shorter
		// than five characters throws StringIndexOutOfBoundsException, and a missing value throws
		// NullPointerException.
		tipoColuna = tipoColuna.substring(tipoColuna.length() -5, tipoColuna.length());
		// Any suffix other than PLANO, after trimming and upper-casing, falls back to
		// TIPOOPERACAO.
		TipoColunaExtrato tipo = TipoColunaExtrato.TIPOOPERACAO;
		
		if (tipoColuna.toUpperCase().trim().equals("PLANO")){
			tipo = TipoColunaExtrato.PLANO;
		} 
		
		getPojo().setTipoColunaExtrato(tipo);
		
		getPojo().setTexto(texto);
		
		// Each key string is resolved to its entity through the matching lookup facade and set on
		// the pojo.
		OperacaoTelefonia op = this.operacaoTelefoniaLookup.lookupPorChave(operacao);
		getPojo().setOperacaoTelefonia(op);
		
		PlanoTelefonia planoTelefonia = this.planoTelefoniaLookup.lookupPorChave(plano);
		getPojo().setPlanoTelefonia(planoTelefonia);
		
		Servico serv = this.servicoLookup.lookupPorChave(servico);
		getPojo().setServico(serv);
		
		
		// The cast ties this class to ConfgImpExtratoValidationService; any other injected
		// validation service fails here with ClassCastException.
		ConfgImpExtratoValidationService<Pojo> itemValidation = (ConfgImpExtratoValidationService<Pojo>) this.getValidationService();
		
		// Runs only after every field is set, so validation sees the fully populated item
		// alongside getColecao().
		itemValidation.validaItemConfigImpExtrato(getPojo(), getColecao());
	}
	
	
	/**
	 * @return the planoTelefoniaLookup
	 */

	public SimpleLookupFacade<PlanoTelefonia> getPlanoTelefoniaLookup() {
		if (planoTelefoniaLookup == null){
			throw new ConfigurationException("Lookup plano não configurado");
		}
		return planoTelefoniaLookup;
	}




	/**
	 * @param planoTelefoniaLookup the planoTelefoniaLookup to set
	 */
	public void setPlanoTelefoniaLookup(
			SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup) {
		this.planoTelefoniaLookup = planoTelefoniaLookup;
	}




	/**
	 * @return the servicoLookup
	 */
	public SimpleLookupFacade<Servico> getServicoLookup() {
		if (servicoLookup == null){
			throw new ConfigurationException("Lookup serviço não configurado");
		}
		return servicoLookup;
	}




	/**
	 * @param servicoLookup the servicoLookup to set
	 */
	public void setServicoLookup(SimpleLookupFacade<Servico> servicoLookup) {
		this.servicoLookup = servicoLookup;
	}




	/**
	 * @return the operacaoTelefoniaLookup
	 */
	public SimpleLookupFacade<OperacaoTelefonia> getOperacaoTelefoniaLookup() {
		if (operacaoTelefoniaLookup == null){
			throw new ConfigurationException("Lookup operação telefonia não configurado");
		}
		return operacaoTelefoniaLookup;
	}




	/**
	 * @param operacaoTelefoniaLookup the operacaoTelefoniaLookup to set
	 */
	public void setOperacaoTelefoniaLookup(
			SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup) {
		this.operacaoTelefoniaLookup = operacaoTelefoniaLookup;
	}
	
	
}
