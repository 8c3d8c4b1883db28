package com.ats.mobile.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.mobile.model.pojo.DispositivoMobile;

public interface DispositivoMobileDAO<Pojo extends DispositivoMobile> extends DAO<Pojo, Long> {

	/**
	 * Busca pelo token o dispositivo mobile relacionado.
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
	 * Valida se o dispositivo atual e autorizado.
	 * 
	 * @param deviceId
	 * @return boolean
	 */
	public boolean dispositivoAutorizado(String deviceId);

}
