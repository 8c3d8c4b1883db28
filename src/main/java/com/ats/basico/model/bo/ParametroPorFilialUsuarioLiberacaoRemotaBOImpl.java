/*
 * Implements the remote-release parameter contract on GenericBO, keyed by Long. Each method
 * forwards its argument unchanged to the matching DAO method and returns its result, with no
 * checks or conversion of its own. The DAO comes from GenericBO.getDao, narrowed by
 * getParametroDao.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.dao.ParametroPorFilialUsuarioLiberacaoRemotaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.resulthgestor.model.entity.UsuarioFilialLiberacaoRemotaResulthGestor;

import java.util.Date;
import java.util.List;

public class ParametroPorFilialUsuarioLiberacaoRemotaBOImpl<Pojo extends ParamPorFilialUsuLibRemota> extends GenericBO<Pojo, Long> implements ParametroPorFilialUsuarioLiberacaoRemotaBO<Pojo> {
	private static final long serialVersionUID = 4708308652547856254L;

	@Override
	public ParamPorFilialUsuLibRemota buscaParametro(final Filial filial) {
		// The Filial argument is passed straight through, so a null filial reaches the DAO as is.
		return this.getParametroDao().buscaParametro(filial);
	}

	@Override
	public List<Usuario> getUsuarios(final Filial filial) {
		return this.getParametroDao().getUsuarios(filial);
	}

	@Override
	public List<UsuarioFilialLiberacaoRemotaResulthGestor> buscaUsuarioLiberacaoRemotaGestor(final Date alteradoAposData) {
		return this.getParametroDao().buscaUsuarioLiberacaoRemotaGestor(alteradoAposData);
	}

	@SuppressWarnings("unchecked")
	private ParametroPorFilialUsuarioLiberacaoRemotaDAO<ParamPorFilialUsuLibRemota> getParametroDao() { return (ParametroPorFilialUsuarioLiberacaoRemotaDAO<ParamPorFilialUsuLibRemota>) this.getDao(); }

}
