/*
 * E-mail sending settings of a person on its registration form (the person's configEnvioEmail
 * property). Shown, a person without settings gets empty ones for the form to fill; saved, settings
 * left without server and user are dropped from the person, and filled ones need server, port and
 * user.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.view.helper.ConfigEnvioEmailHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;

import java.io.Serializable;

public class ConfigEnvioEmailHelperImpl<Bean extends DialogoBean, Pojo extends Pessoa> implements ConfigEnvioEmailHelper<Bean, Pojo>, Serializable {

	private static final long serialVersionUID = -4617046925468227717L;

	/** Propriedade da pessoa que guarda a configuração. */
	private static final String PROPRIEDADE = "configEnvioEmail";

	private Bean bean;

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	@Override
	public void processaParaExibicao() {
		if (getConfigEnvioEmail() == null) {
			ClassUtil.setValorPropriedade(getPojo(), PROPRIEDADE, new ConfigEnvioEmail());
		}
	}

	@Override
	public void processaParaGravacao() {
		ConfigEnvioEmail config = getConfigEnvioEmail();
		if (config == null) {
			return;
		}
		if (NullUtil.isEmpty(config.getServidorEnvio()) && NullUtil.isEmpty(config.getUsuario())) {
			ClassUtil.setValorPropriedade(getPojo(), PROPRIEDADE, null);
			return;
		}
		new ValidationDSL().naoVazio("Servidor de envio", config.getServidorEnvio()).naoNulo("Porta", config.getPorta())
				.naoVazio("Usuário", config.getUsuario()).valida();
	}

	/**
	 * @return as configurações de envio de e-mail da pessoa do formulário
	 */
	public ConfigEnvioEmail getConfigEnvioEmail() {
		return (ConfigEnvioEmail) ClassUtil.getValorPropriedade(getPojo(), PROPRIEDADE);
	}

	@SuppressWarnings("unchecked")
	private Pojo getPojo() {
		if (!(bean instanceof PojoBean)) {
			throw new ConfigurationException("Bean do formulário de pessoa não informado.");
		}
		return (Pojo) ((PojoBean<?>) bean).getPojo();
	}

}
