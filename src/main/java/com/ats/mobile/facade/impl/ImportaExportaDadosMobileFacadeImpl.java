/*
 * Thin facade over ImportaExportaDadosMobileService for processing dependencies between entity
 * types, exporting mobile sync data and importing it back: each method passes its arguments
 * straight to the service. The service is setter-injected, and getImportaExportaService throws
 * ConfigurationException until it is set.
 */
package com.ats.mobile.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.mobile.facade.ImportaExportaDadosMobileFacade;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.service.ImportaExportaDadosMobileService;

import java.util.Collection;
import java.util.Set;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ImportaExportaDadosMobileFacadeImpl implements ImportaExportaDadosMobileFacade {

	private ImportaExportaDadosMobileService importaExportaService;

	public void processaDependencias(final Collection<TipoEntidadeSync> tipos) {
		getImportaExportaService().processaDependencias(tipos);
	}

	public InformacaoDownload geraExportacao(final Set<TipoEntidadeSync> tipos) {
		return getImportaExportaService().geraExportacao(tipos);
	}

	/**
	 * The uploaded file arrives as a MyFaces UploadedFile and is handed over unchanged, together
	 * with the selected entity types.
	 */
	public void processaImportacao(final Set<TipoEntidadeSync> tipos, final UploadedFile file) {
		getImportaExportaService().processaImportacao(tipos, file);
	}

	public ImportaExportaDadosMobileService getImportaExportaService() {
		if (importaExportaService == null)
			throw new ConfigurationException("ImportaExportaService não foi configurado.");

		return importaExportaService;
	}

	public void setImportaExportaService(final ImportaExportaDadosMobileService importaExportaService) {
		this.importaExportaService = importaExportaService;
	}

}
