/*
 * Registration helper for buyers that limits them to natural persons ("F"). Before display it
 * ensures the pojo is active and holds a Fisica. It also wraps both display and saving with the
 * e-mail configuration helper. Bean and e-mail helper must be injected first, or the getters throw
 * ConfigurationException.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.view.helper.ConfigEnvioEmailHelper;
import com.ats.basico.view.helper.impl.CadastroPessoaHelperImpl;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.documentofiscal.view.helper.CadastroCompradorHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CadastroCompradorHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Comprador> extends CadastroPessoaHelperImpl<Bean, Pojo> implements CadastroCompradorHelper<Bean, Pojo> {

	private Bean bean;
	private ConfigEnvioEmailHelper<Bean, Pojo> configEnvioEmailHelper;
	
	/**
	 * Offers only the natural-person option, matching the fixed type below.
	 */
	public Collection<SelectItem> getListaTipoPessoa() {
		Collection<SelectItem> retorno = new ArrayList<>();
		SelectItem item = new SelectItem();
		item.setValue("F");
		item.setLabel("Física");
		retorno.add(item);
		return retorno;
	}
	
	public String getTipoPessoa() {
		return "F";
	}

	@Override
	public void setTipoPessoa(String tipoPessoa) {
		// The argument is ignored and "F" is always forwarded.
		super.setTipoPessoa("F");
	}

	@Override
	public Pojo getPojo() {
		// Casts the bean's pojo to the helper's type and fails fast with a configuration error
		// when the bean has none.
		Pojo pojo = (Pojo) getBean().getPojo();
		if (pojo == null) {
			throw new ConfigurationException("Pojo não instanciado. CadastroCompradorHelperImpl#getPojo():Pojo");
		}
		return pojo;
	}

	@Override
	public void processaParaExibicao() {
		// New records default to active, but an explicit false is kept.
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
		
		// A missing type, or any type other than Fisica, is replaced by a new Fisica with an empty
		// dependents list before the superclass runs.
		if (getPojo().getTipoPessoa() == null || !(getPojo().getTipoPessoa() instanceof Fisica)) {
			Fisica fisica = new Fisica();
			fisica.setDependentes(new ArrayList<>());
			getPojo().setTipoPessoa(fisica);
		}
		
		super.processaParaExibicao();
		
		getConfigEnvioEmailHelper().processaParaExibicao();
	}

	@Override
	public void processaParaGravacao() {
		// E-mail settings are processed before the superclass saves the person.
		getConfigEnvioEmailHelper().processaParaGravacao();
		super.processaParaGravacao();
	}

	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("O Bean não foi configurado corretamente");
		}
		return bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}
	
	public ConfigEnvioEmailHelper<Bean, Pojo> getConfigEnvioEmailHelper() {
		if (configEnvioEmailHelper == null) {
			throw new ConfigurationException("Helper de configuração de e-mail não foi informado.");
		}
		// Rebinds the current bean on every access, so the e-mail helper never works on a stale
		// bean.
		configEnvioEmailHelper.setBean(getBean());
		return configEnvioEmailHelper;
	}

	public void setConfigEnvioEmailHelper(ConfigEnvioEmailHelper<Bean, Pojo> configEnvioEmailHelper) {
		this.configEnvioEmailHelper = configEnvioEmailHelper;
	}
}
