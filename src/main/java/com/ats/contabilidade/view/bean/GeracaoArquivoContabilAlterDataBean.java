/*
 * Contract for a download screen: it exposes the editable filter, the messages from the last
 * generation, whether the filter can be edited, and a reset action.
 */
package com.ats.contabilidade.view.bean;

import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.DownloadBean;

public interface GeracaoArquivoContabilAlterDataBean extends DownloadBean {

	public abstract ArquivoContabilAlterDataFilter getFiltro();

	public abstract ListaMensagens getMensagensArqContabilAlterData();
	
	public Boolean getFiltroEnabled();
	
	public abstract String prepararNovaConsulta();

}
