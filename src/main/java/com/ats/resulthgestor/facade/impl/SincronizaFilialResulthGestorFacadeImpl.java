/*
 * Pushes branch (Filial) changes to the Resulth Gestor web service, relative to the last version
 * the service reports for the system token. sincroniza reads that version, posts the branches the
 * BO reports as new or changed, then sends deletions for removed branch ids as stub entities.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.FilialResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SincronizaFilialResulthGestorFacadeImpl<Entity extends FilialResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = Logger.getLogger(SincronizaFilialResulthGestorFacadeImpl.class);

	private FilialBO<Filial> filialBO;

	@Override
	public Integer seguencia() {
		return 1;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando Filiais para o Resulth Gestor.");

		// A null version ends the run before either the post or the delete step.
		Date version = getWebService().ultimoVersion(getParametro().getTokenSistema());
		if (version == null) {
			return;
		}

		List<FilialResulthGestor> filiais = getFilialBO().buscaFiliaisResulthGestor(version);
		if (!NullUtil.isEmpty(filiais)) {
			// The double cast only retypes the list for the generic web service; because of
			// erasure nothing is checked at runtime.
			processaTokenSincronizacao((List<Entity>) (List<?>) filiais);
			logger.debug("Sincronizando filiais novas ou que sofreram alteracao.");
			getWebService().postAll((List<Entity>) (List<?>) filiais);
		}

		Collection<Long> excluidos = getFilialBO().buscaExcluidos(version);
		if (!NullUtil.isEmpty(excluidos)) {
			logger.debug("Sincronizando filiais excluidas.");
			List<FilialResulthGestor> filiaisExcluidas = processaFiliaisExcluidas(excluidos);
			getWebService().deleteAll((List<Entity>) (List<?>) filiaisExcluidas);
		}
	}

	/**
	 * Transforma o(s) id(s) em filiais com token para a exclusao no ResulthGestor.
	 *
	 * @param excluidos
	 * @return lista de FilialResulthGestor
	 */
	private List<FilialResulthGestor> processaFiliaisExcluidas(Collection<Long> excluidos) {
		// Each id, for example 42, becomes an entity with chaveERP 42 and the system token and no
		// other field set.
		List<FilialResulthGestor> retorno = new ArrayList<>();
		for (Long idFilial : NullUtil.collectionNotNull(excluidos)) {
			FilialResulthGestor exclui = new FilialResulthGestor();
			exclui.setChaveERP(idFilial);
			exclui.setToken(getParametro().getTokenSistema());
			retorno.add(exclui);
		}
		return retorno;
	}

	/**
	 *
	 * @return BO de Filial
	 */
	public FilialBO<Filial> getFilialBO() {
		// Fails with ConfigurationException when no BO was injected.
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
