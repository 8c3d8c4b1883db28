package com.ats.mobile.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.mobile.model.pojo.DispositivoMobile;

public interface DispositivoMobileBO<Pojo extends DispositivoMobile> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Busca um pojo através do token informado.
	 * 
	 * @param token
	 * @return Pojo
	 */
	public Pojo buscaPeloToken(String token);

	/**
	 * Busca um DispositivoMobile pelo deviceId.
	 * 
	 * @param device
	 * @return Pojo
	 */
	public Pojo buscaPeloDeviceId(String device);

	/**
	 * Valida se o dispositivo por este cadastrado e autorizado.
	 * 
	 * @param deviceId
	 * @return boolean
	 */
	public boolean dispositivoAutorizado(String deviceId);

	/**
	 * Prepara o dispositivo para registrar novamente. Remove o deviceId e o nome cadastrados.
	 * 
	 * @param pojo
	 * @return Pojo
	 */
	public Pojo registrarNovamente(Pojo pojo);

}
