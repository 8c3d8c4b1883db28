/*
 * Business object for banks; the generic operations of GenericBO serve it. A bank is looked up by
 * its code ("341"), as the pages' converters and the portfolio lookups key it.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.bo.impl.GenericBO;

public class BancoBOImpl<Pojo extends Banco> extends GenericBO<Pojo, Long> implements BancoBO<Pojo> {

	private static final long serialVersionUID = 8557782369150344616L;

	public BancoBOImpl() {
		setCampoLookupChave("codigo");
		setCampoLookupValor("nome");
	}

}
