/*
 * Configuration dialog bean for ConfigImportacaoStatusGed that adds nothing of its own; all screen
 * and save behaviour comes from ConfiguracaoDialogoBean with a ConfiguracaoFacade for that pojo.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public class ConfigImportacaoStatusGedBeanImpl
	extends
	ConfiguracaoDialogoBean<ConfigImportacaoStatusGed, ConfiguracaoFacade<ConfigImportacaoStatusGed>>
	implements PojoBean<ConfigImportacaoStatusGed> {

}
