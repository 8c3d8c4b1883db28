/*
 * Contract for reading and saving the synchronization parameters as the pojo type, with every
 * operation inherited from ConfiguracaoFacade.
 */
package com.ats.resulthgestor.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.resulthgestor.config.pojo.ParametroSincronizacaoGestor;

public interface ParametroSyncGestorFacade extends ConfiguracaoFacade<ParametroSincronizacaoGestor> {

}
