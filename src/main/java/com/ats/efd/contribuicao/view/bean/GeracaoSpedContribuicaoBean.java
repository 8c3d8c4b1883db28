/*
 * Declares what the EFD Contribuições generation screen exposes: the generation filter, the
 * collected SPED messages, a year-month view of the period, whether the filter is editable, and a
 * reset action.
 */
package com.ats.efd.contribuicao.view.bean;

import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.DownloadBean;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface GeracaoSpedContribuicaoBean extends DownloadBean  {
	
	public ArquivoEFDContribuicaoFilter getFiltro();
	
	public ListaMensagens getMensagensSPED();

	public AnoMes getMesAno();

	public void setMesAno(AnoMes mesAno);

	public Boolean getFiltroEnabled();

	public String prepararNovaConsulta();

	public Collection<SelectItem> getListaFiliaisMatriz();

	public Collection<SelectItem> getListaFiliais();
	
	

}
