/*
 * Business object for customer classifications.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.model.bo.BO;

/**
 * Adds nothing to BO; the implementation only sets the lookup value field.
 */
public interface ClassificacaoClienteBO<Pojo extends ClassificacaoCliente> extends BO<Pojo> {

}
