package com.ats.mobile.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;

/**
 * Interface do Dao de {@link LiberacaoDispositivoGestor}.
 *
 * @param <Pojo>
 */
public interface LiberacaoDispositivoGestorDAO<Pojo extends LiberacaoDispositivoGestor> extends DAO<Pojo, Long> {

	/**
	 * Verifica se existe o registro a partir do usuario passado.
	 * 
	 * @param usuario
	 * @return boolean
	 */
	public boolean existeRegistro(Usuario usuario);

	/**
	 * Verifica se o tokenEmpresa informado trabalha usando o gestor para a sincronizacao.
	 * 
	 * @param tokenEmpresa
	 * @return boolean
	 */
	public boolean deveAceitarSincronizacao(String tokenEmpresa);

}
