/*
 * Configuration screen of the SPED parameters: loads and saves the parameters of the branch of
 * the logged-in user.
 */
package com.ats.efd.facade;

import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.facade.ConfiguracaoFacade;

public interface SpedLivrosFiscaisConfiguracaoFacade extends ConfiguracaoFacade<ParametroSpedLivrosFiscais> {

}
