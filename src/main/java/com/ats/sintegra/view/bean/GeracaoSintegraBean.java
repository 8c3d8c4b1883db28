/*
 * Declares the view contract for Sintegra generation: the edited filter, the last run's messages,
 * whether editing is allowed, and a reset.
 */
package com.ats.sintegra.view.bean;

import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.DownloadBean;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

public interface GeracaoSintegraBean extends DownloadBean {

   SintegraFilter getFiltro();

   ListaMensagens getMensagensSintegra();

   Boolean getFiltroEnabled();

   String prepararNovaConsulta();

}
