/*
 * Declares the per-branch remote-release parameter lookups, the users tied to a branch, and a
 * date-filtered export of those users as UsuarioFilialLiberacaoRemotaResulthGestor entities.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.resulthgestor.model.entity.UsuarioFilialLiberacaoRemotaResulthGestor;

import java.util.Date;
import java.util.List;

public interface ParametroPorFilialUsuarioLiberacaoRemotaBO<Pojo extends ParamPorFilialUsuLibRemota> extends BO<Pojo>  {

	/**
	 * Returns the concrete ParamPorFilialUsuLibRemota type, not Pojo.
	 */
	public ParamPorFilialUsuLibRemota buscaParametro(Filial filial);

	public List<Usuario> getUsuarios(Filial filial);

	public List<UsuarioFilialLiberacaoRemotaResulthGestor> buscaUsuarioLiberacaoRemotaGestor(Date alteradoAposData);
}
