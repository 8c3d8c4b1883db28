/*
 * Business object for customer classifications; the generic operations of GenericBO serve it.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ClassificacaoClienteBO;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.model.bo.impl.GenericBO;

public class ClassificacaoClienteBOImpl<Pojo extends ClassificacaoCliente> extends GenericBO<Pojo, Long> implements ClassificacaoClienteBO<Pojo> {

	private static final long serialVersionUID = 6912154296969363527L;

	public ClassificacaoClienteBOImpl() {
		setCampoLookupValor("nome");
	}

}
