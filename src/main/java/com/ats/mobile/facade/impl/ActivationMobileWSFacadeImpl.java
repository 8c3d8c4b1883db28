/*
 * Activates a registered mobile device over the web service and returns the branch and salesperson
 * lists the device needs to start working. ativarDispositivo finds the device record by its token
 * and rejects a hardware ID that is already held by a record with a different token. It then
 * stores the reported name and hardware ID and pulls both lists through the pluggable entity
 * service. Both collaborators are injected through setters, and their getters throw
 * ConfigurationException while unset.
 */
package com.ats.mobile.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.mobile.bo.DispositivoMobileBO;
import com.ats.mobile.facade.ActivationMobileWSFacade;
import com.ats.mobile.model.pojo.DispositivoMobile;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.ActivationMobile;
import com.ats.mobile.model.sync.ActivationReturnMobile;
import com.ats.mobile.model.sync.entity.FilialMobile;
import com.ats.mobile.model.sync.entity.VendedorMobile;
import com.ats.mobile.service.plugin.EntityMobileServicePlugin;
import com.ats.mobile.service.plugin.impl.PluggableEntityMobileServiceImpl;

import java.util.Date;
import java.util.List;

public class ActivationMobileWSFacadeImpl implements ActivationMobileWSFacade {

	private DispositivoMobileBO<DispositivoMobile> dispositivoMobileBO;
	private PluggableEntityMobileServiceImpl<?, ?> pluggableEntityMobileService;

	public ActivationReturnMobile ativarDispositivo(final ActivationMobile activation) {
		// The token is checked first because the device lookup and the later duplicate comparison
		// both depend on it.
		final ValidationDSL validationDSL = new ValidationDSL().naoVazio("Token", activation.getToken()).valida();

		final DispositivoMobile dispositivo = getDispositivoMobileBO().buscaPeloToken(activation.getToken());
		// The device lookup is validated before the ID and name fields, so an unknown token is
		// reported even when the request also lacks those fields.
		validationDSL.falso("Não foi encontrado nenhum dispositivo cadastrado com esse token.", dispositivo == null).valida()
				.naoVazio("ID do dispositivo", activation.getDevice()).naoVazio("Nome do dispositivo", activation.getNome())
				.valida();

		// A record found by hardware ID that has the same token is the device being activated
		// again and is accepted; for example, token "A" with device "X" fails only when the record
		// holding "X" has another token such as "B".
		final DispositivoMobile outro = getDispositivoMobileBO().buscaPeloDeviceId(activation.getDevice());
		if (outro != null && !activation.getToken().equals(outro.getToken()))
			validationDSL.erro(new StringBuilder("Já existe outro registro com o apelido \"").append(NullUtil.stringNotNull(outro.getApelido())).append("\" para esse mesmo dispositivo.").toString()).valida();

		dispositivo.setNome(activation.getNome());
		dispositivo.setDeviceId(activation.getDevice());

		getDispositivoMobileBO().altera(dispositivo);

		// One millisecond is the lowest version GenericEntityMobileWSFacadeImpl.getListaEntities
		// accepts, and null lastId with limit 0 are the values it passes on for a request that
		// gives neither.
		final Date version = new Date(1L);
		// The casts rely on the services registered under FILIAL and VENDEDOR producing
		// FilialMobile and VendedorMobile; they are unchecked, so a mismatch shows up only when
		// the list elements are used.
		final List<FilialMobile> filiais = ((EntityMobileServicePlugin<FilialMobile>) getPluggableEntityMobileService().getService(TipoEntidadeSync.FILIAL)).getListaEntities(version, null, 0);
		final List<VendedorMobile> vendedores = ((EntityMobileServicePlugin<VendedorMobile>) getPluggableEntityMobileService().getService(TipoEntidadeSync.VENDEDOR)).getListaEntities(version,
				null, 0);

		return new ActivationReturnMobile(filiais, vendedores);
	}

	public DispositivoMobileBO<DispositivoMobile> getDispositivoMobileBO() {
		if (dispositivoMobileBO == null)
			throw new ConfigurationException("DispositivoMobileBO não foi configurado.");

		return dispositivoMobileBO;
	}

	public void setDispositivoMobileBO(final DispositivoMobileBO<DispositivoMobile> dispositivoMobileBO) {
		this.dispositivoMobileBO = dispositivoMobileBO;
	}

	public PluggableEntityMobileServiceImpl<?, ?> getPluggableEntityMobileService() {
		if (pluggableEntityMobileService == null)
			throw new ConfigurationException("PluggableEntityMobileService não foi configurado.");

		return pluggableEntityMobileService;
	}

	public void setPluggableEntityMobileService(final PluggableEntityMobileServiceImpl<?, ?> pluggableEntityMobileService) {
		this.pluggableEntityMobileService = pluggableEntityMobileService;
	}

}
