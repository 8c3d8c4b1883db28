/*
 * Declares three void actions for the export bean, tbl, csv and impressao (which takes a
 * filtroColetorPor string), plus processandoArquivoColetors, which returns a list of
 * ArquivoColetor.
 */
package com.ats.estoque.view.bean;

import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.estoque.model.pojo.auxiliar.ArquivoColetor;
import com.ats.estoque.model.pojo.auxiliar.ExportacaoArquivoColetorAux;

import java.util.List;

public interface ExportacaoArquivoColetorBean<Pojo extends ExportacaoArquivoColetorAux, Filtro extends ExportacaoArquivoColetorFilter> {
	
	public void tbl();
	
	public void csv();
	
	public void impressao(final String filtroColetorPor);
	
	public List<ArquivoColetor> processandoArquivoColetors();

}
