/*
 * Contract for exporting sync data into an InformacaoDownload and importing it from a MyFaces
 * UploadedFile, with both scoped by TipoEntidadeSync kinds.
 */
package com.ats.mobile.service;

import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;

import java.util.Collection;
import java.util.Set;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Export and import take a Set, so each TipoEntidadeSync appears at most once, while
 * processaDependencias accepts any Collection, which may repeat kinds.
 */
public interface ImportaExportaDadosMobileService {

	/**
	 * Processa o download dos dados
	 * 
	 * @param objetosExportar
	 */
	public InformacaoDownload geraExportacao(Set<TipoEntidadeSync> objetosExportar);

	/**
	 * Processa a ação de upload dos dados
	 * 
	 * @param objetosImportar
	 */
	public void processaImportacao(Set<TipoEntidadeSync> objetosImportar, UploadedFile uploaded);

	/**
	 * Separa as dependencias de cada entidade a ser processada
	 * 
	 * @param objetosImportar
	 */
	public void processaDependencias(Collection<TipoEntidadeSync> objetosImportar);

}
