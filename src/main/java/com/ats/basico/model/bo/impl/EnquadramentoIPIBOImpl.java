/*
 * Business object for the IPI legal classification codes, found by their code.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

public class EnquadramentoIPIBOImpl<Pojo extends EnquadramentoIPI> extends GenericBO<Pojo, Long> implements EnquadramentoIPIBO<Pojo> {

	private static final long serialVersionUID = 1587706323442135520L;

	public EnquadramentoIPIBOImpl() {
		// Lookups by key resolve a classification through its codigo field.
		setCampoLookupChave("codigo");
	}

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// A null or empty code returns null without a query; otherwise the code is trimmed, so "
		// 999 " searches "999", and the first entry found is returned.
		return NullUtil.isEmpty(codigo) ? null : CollectionUtil.primeiro(buscaPorCampo("codigo", codigo.trim()));
	}

}
