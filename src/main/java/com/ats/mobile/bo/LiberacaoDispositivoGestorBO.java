package com.ats.mobile.bo;

import com.ats.framework.model.bo.BO;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;

/**
 * Bo referente a {@link LiberacaoDispositivoGestor}.
 *
 * @param <Pojo>
 */
public interface LiberacaoDispositivoGestorBO<Pojo extends LiberacaoDispositivoGestor> extends BO<Pojo> {

	/**
	 * Valida se o tokenEmpresa passado deve aceitar a sincronizacao de dados Mobile.
	 * 
	 * @param tokenEmpresa
	 * @return boolean
	 */
	public boolean deveAceitarSincronizacao(String tokenEmpresa);

	/**
	 * Gera a senha temporaria a ser usada pelo usuario.
	 * 
	 * @param pojo
	 * @return String
	 */
	public String geraSenhaTemporaria(Pojo pojo);

}
