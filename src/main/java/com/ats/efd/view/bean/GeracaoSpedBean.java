/*
 * Declares what a SPED generation screen exposes on top of downloading: a filter whose month can
 * be read and set, result messages, whether the filter is editable, and a reset.
 */
package com.ats.efd.view.bean;

import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.DownloadBean;

public interface GeracaoSpedBean extends DownloadBean {

	public ArquivoEFDFilter getFiltro();
	
	public ListaMensagens getMensagensSPED();
	
	public AnoMes getMesAno();
	
	public void setMesAno(AnoMes anoMes);
	
	public Boolean getFiltroEnabled();
	
	public String prepararNovaConsulta();
	
}
