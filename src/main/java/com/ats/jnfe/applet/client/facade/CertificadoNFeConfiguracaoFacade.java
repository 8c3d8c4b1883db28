/*
 * Loads and saves, on the machine of the NF-e client, the certificate used to sign.
 */
package com.ats.jnfe.applet.client.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

public interface CertificadoNFeConfiguracaoFacade extends ConfiguracaoFacade<CertificadoNFeConfig> {

}
