/*
 * A registration facade that adds a write operation for re-registering an existing device.
 */
package com.ats.mobile.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.mobile.model.pojo.DispositivoMobile;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DispositivoMobileCadastroFacade<Pojo extends DispositivoMobile>
    extends CadastroFacade<Pojo> {

  /**
   * REQUIRED joins a caller's transaction or opens a new writable one.
   */
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  Pojo registrarNovamente(Pojo pojo);

}
