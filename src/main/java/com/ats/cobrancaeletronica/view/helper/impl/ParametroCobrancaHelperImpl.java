/*
 * Form helper for editing a ParametroCobranca. It keeps the chosen main account and movement
 * account in fields and copies each choice into the pojo, taking bank and agency from the account.
 * Account fields are loaded lazily from the pojo on first read, so they show the record being
 * edited until set. processaParaExibicao reads both accounts again from the record shown, and
 * resets the account selection when a new record is opened without errors. getContaBancariaHelper links the shared account-selection helper to this form's
 * bean on every access.
 */
package com.ats.cobrancaeletronica.view.helper.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.view.helper.ParametroCobrancaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParametroCobrancaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>,Pojo extends ParametroCobranca> extends AbstractFormHelper<Bean, Pojo> implements ParametroCobrancaHelper<Bean, Pojo>{
	
	private static final Logger logger = LoggerFactory.getLogger(ParametroCobrancaHelperImpl.class);
	private SelecaoContaBancariaHelper contaBancariaHelper;
	/**
	 * Cached main account; null means it is read from the pojo on the next access.
	 */
	private ContaBancaria contaBancaria;
	/**
	 * Movement account, written by setContaMov and setContaBancariaMov and read by getAgenciaMov.
	 */
	private ContaBancaria contaBancariaMov;
	private String agenciaMov;

	/**
	 * Nothing is prepared before saving, because the setters have already updated the pojo.
	 */
	public void processaParaGravacao() {
		logger.debug("Entrando em processaParaGravacao()");		
	}	

	public ContaBancaria getContaBancaria() {
		if(contaBancaria == null)
			contaBancaria = ((ParametroCobranca)this.getPojo()).getContaBancaria();
		return contaBancaria;
	}

	/**
	 * A non-null account also sets the pojo's bank and agency from the account's agency. Null
	 * clears all three, so this setter never leaves a bank without an account.
	 */
	public void setContaBancaria(ContaBancaria conta) {
		contaBancaria = conta;
		if(contaBancaria != null){
		((ParametroCobranca)this.getPojo()).setBanco(contaBancaria.getAgenciaBancaria().getBanco());
		((ParametroCobranca)this.getPojo()).setAgenciaBancaria(contaBancaria.getAgenciaBancaria());
		((ParametroCobranca)this.getPojo()).setContaBancaria(contaBancaria);
		}else{
			((ParametroCobranca)this.getPojo()).setBanco(null);
			((ParametroCobranca)this.getPojo()).setAgenciaBancaria(null);
			((ParametroCobranca)this.getPojo()).setContaBancaria(null);
		}
	}

	public SelecaoContaBancariaHelper getContaBancariaHelper() {
		if(contaBancariaHelper == null)
			throw new ConfigurationException("Helper de conta bancária não configurado.");
		// Setting the parent again on each call keeps the selection helper tied to the current
		// bean.
		this.contaBancariaHelper.setObjetoPai(this.getBean());
		return contaBancariaHelper;
	}

	public void setContaBancariaHelper(SelecaoContaBancariaHelper contaBancariaHelper) {
		this.contaBancariaHelper = contaBancariaHelper;
	}

	public void processaParaExibicao() {
		logger.debug("Entrando em processaParaExibicao()");
		// The record shown may be another one: both accounts are read again from its pojo, which
		// the setters keep in step with the user's choices.
		this.contaBancaria = null;
		this.contaBancariaMov = null;
		// Resets only in inclusion mode with no pending errors; when errors exist, the user's
		// choices stay so the redisplayed form keeps them.
		if(this.getBean().getModo().equals("inclusao")){
			if(NullUtil.isEmpty(this.getBean().getErros())){
				this.getContaBancariaHelper().setBanco(null);
				this.getContaBancariaHelper().setAgencia(null);
				this.getContaBancariaHelper().setConta(null);
				this.setContaBancariaMov(null);
				this.setAgenciaMov(null);
			}
		}
	}
	
	public ContaBancaria getContaMov() {
		// Reads straight from the pojo, unlike getContaBancariaMov, which caches.
		return ((ParametroCobranca)this.getPojo()).getContaMovBanc();
	}

	public void setContaMov(ContaBancaria contaMov) {
		// Also stores the account in contaBancariaMov, so getAgenciaMov follows the new choice.
		this.contaBancariaMov = contaMov;
		if (contaMov != null) {
			((ParametroCobranca) this.getPojo()).setAgenciaMovBanc(contaMov.getAgenciaBancaria());
			((ParametroCobranca) this.getPojo()).setContaMovBanc(contaMov);
		} else {
			((ParametroCobranca) this.getPojo()).setAgenciaMovBanc(null);
			((ParametroCobranca) this.getPojo()).setContaMovBanc(null);
		}
	}

	public void setAgenciaMov(String agenciaMov) {
		this.agenciaMov = agenciaMov;		
	}

	public String getAgenciaMov() {
		// When a movement account exists, the stored text is replaced by its agency code, so a
		// value from setAgenciaMov shows only while no account is known.
		if(this.getContaBancariaMov() != null)
		   this.agenciaMov = this.getContaBancariaMov().getAgenciaBancaria().getCodigo().toString();
		return this.agenciaMov;
	}	

	public void setContaBancariaMov(ContaBancaria contaBancariaMov) {
		this.contaBancariaMov = contaBancariaMov;
	}

	public ContaBancaria getContaBancariaMov() {
		// Loaded lazily from the pojo; after setContaBancariaMov(null), the next call reloads it
		// from the pojo.
		if(contaBancariaMov == null)
			contaBancariaMov = ((ParametroCobranca)this.getPojo()).getContaMovBanc();
		return contaBancariaMov;
	}

}
