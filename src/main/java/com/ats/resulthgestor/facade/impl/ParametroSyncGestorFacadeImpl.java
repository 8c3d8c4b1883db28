/*
 * Binds the generic parameter-backed configuration facade to the pojo type, which gives
 * ParametroSyncGestorFacade its whole implementation without adding behaviour.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.framework.facade.impl.ParameterConfiguracaoFacade;
import com.ats.resulthgestor.config.pojo.ParametroSincronizacaoGestor;
import com.ats.resulthgestor.facade.ParametroSyncGestorFacade;

public class ParametroSyncGestorFacadeImpl extends ParameterConfiguracaoFacade<ParametroSincronizacaoGestor> implements ParametroSyncGestorFacade {

	private static final long serialVersionUID = 5827095243013310908L;

}
