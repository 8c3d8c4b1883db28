/*
 * Answers yes/no questions about stored manager releases by asking the inherited
 * verificaExistencia whether any row matches a single equality criterion.
 */
package com.ats.mobile.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.mobile.dao.LiberacaoDispositivoGestorDAO;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;

public class LiberacaoDispositivoGestorDAOImpl<Pojo extends LiberacaoDispositivoGestor> extends
    HibernateGenericDAO<Pojo, Long> implements LiberacaoDispositivoGestorDAO<Pojo> {

  private static final long serialVersionUID = -813841184162644040L;

  public boolean existeRegistro(Usuario usuario) {
    // True whenever at least one release row references this user.
    return verificaExistencia(new AtsCriterionFactory().igual("usuario", usuario).criterios());
  }
  
  public boolean deveAceitarSincronizacao(String tokenEmpresa) {
    // Synchronization is accepted only when some release row carries exactly this company token.
    return verificaExistencia(new AtsCriterionFactory().igual("tokenEmpresa", tokenEmpresa).criterios());
  }

}
