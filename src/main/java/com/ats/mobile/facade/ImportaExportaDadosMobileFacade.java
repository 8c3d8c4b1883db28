/*
 * Declares the mobile data export and import operations, each chosen by sync entity type. Export
 * only reads, while import writes from an uploaded file.
 */
package com.ats.mobile.facade;

import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;

import java.util.Collection;
import java.util.Set;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ImportaExportaDadosMobileFacade {
  
  /**
   * Has no transactional annotation, unlike the other two methods.
   */
  void processaDependencias(Collection<TipoEntidadeSync> tipos);
  
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  InformacaoDownload geraExportacao(Set<TipoEntidadeSync> tipos);
  
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  void processaImportacao(Set<TipoEntidadeSync> tipos, UploadedFile arquivo);

}
