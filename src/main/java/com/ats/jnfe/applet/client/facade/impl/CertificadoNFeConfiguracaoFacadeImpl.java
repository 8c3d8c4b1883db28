/*
 * Keeps the certificate of the NF-e client in the user preferences of the machine: its kind, the
 * path of the file or library, the alias and the password.
 */
package com.ats.jnfe.applet.client.facade.impl;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.applet.client.facade.CertificadoNFeConfiguracaoFacade;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Each setting is kept under its own key in the "certificado" node below this package's user node.
 * Absent keys read as null.
 */
public class CertificadoNFeConfiguracaoFacadeImpl implements CertificadoNFeConfiguracaoFacade {

	private Preferences preferencias = Preferences.userNodeForPackage(CertificadoNFeConfiguracaoFacadeImpl.class).node("certificado");

	@Override
	public CertificadoNFeConfig carrega() {
		CertificadoNFeConfig config = new CertificadoNFeConfig();
		String tipo = preferencias.get("tipo", null);
		// The stored kind must be a TipoCertificadoNFe constant name; valueOf throws
		// IllegalArgumentException for any other text.
		config.setTipoCertificado(tipo == null ? null : TipoCertificadoNFe.valueOf(tipo));
		config.setCaminho(preferencias.get("caminho", null));
		config.setAlias(preferencias.get("alias", null));
		config.setSenha(preferencias.get("senha", null));
		return config;
	}

	@Override
	public void salva(CertificadoNFeConfig config) {
		// The kind is stored by its constant name, so carrega can read it back with valueOf.
		grava("tipo", config.getTipoCertificado() == null ? null : config.getTipoCertificado().name());
		grava("caminho", config.getCaminho());
		grava("alias", config.getAlias());
		grava("senha", config.getSenha());
		try {
			// flush forces the values to the backing store, and a failure there is raised as a
			// ConfigurationException.
			preferencias.flush();
		} catch (BackingStoreException e) {
			throw new ConfigurationException("Não foi possível gravar a configuração do certificado.", e);
		}
	}

	/**
	 * Preferences.put rejects null values, so a null removes the key instead, and a later carrega
	 * reads null rather than an old value.
	 */
	private void grava(String chave, String valor) {
		if (valor == null) {
			preferencias.remove(chave);
		} else {
			preferencias.put(chave, valor);
		}
	}
}
