/*
 * Filter of the query of NF-e addressed to the branch for the addressee manifest.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ManifestoDestinatarioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -190361784116472934L;

	private Periodo emissao;

	public Periodo getEmissao() {
		return emissao;
	}

	public void setEmissao(Periodo emissao) {
		this.emissao = emissao;
	}
}
