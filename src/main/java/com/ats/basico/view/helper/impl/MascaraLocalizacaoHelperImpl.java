/*
 * Location mask formatting is passed to the BO. getMascara returns the configured mask, and
 * getMascaraLocalizacao applies it to a given number. Both fail with ConfigurationException if the
 * BO was not injected.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.view.helper.MascaraLocalizacaoHelper;
import com.ats.framework.exception.ConfigurationException;

public class MascaraLocalizacaoHelperImpl implements MascaraLocalizacaoHelper {

	private static final long serialVersionUID = -7011060920098956214L;
	private LocalizacaoBO<Localizacao> localizacaoBO;

	@Override
	public String getMascara() {
		return getLocalizacaoBO().configMascara();
	}

	public String getMascaraLocalizacao(String numero) {
		return getLocalizacaoBO().adicionaMascaraLocalizacao(numero);
	}

	public LocalizacaoBO<Localizacao> getLocalizacaoBO() {
		if (localizacaoBO == null) {
			throw new ConfigurationException("BO de localização não configurado.");
		}
		return localizacaoBO;
	}

	public void setLocalizacaoBO(LocalizacaoBO<Localizacao> localizacaoBO) {
		this.localizacaoBO = localizacaoBO;
	}

	
}
