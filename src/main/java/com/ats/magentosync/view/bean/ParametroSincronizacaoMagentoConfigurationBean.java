/*
 * Marker interface that adds no methods to DialogoBean.
 */
package com.ats.magentosync.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface ParametroSincronizacaoMagentoConfigurationBean extends DialogoBean {
}
