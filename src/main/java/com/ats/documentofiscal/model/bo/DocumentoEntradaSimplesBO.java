/*
 * Business rules of incoming transport and service documents kept with simple fiscal data.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;

public interface DocumentoEntradaSimplesBO<Pojo extends DocumentoEntradaSimples> extends DocumentoEntradaBO<Pojo> {

	/**
	 * Whether the document is a transport document (conhecimento de transporte) by its species.
	 */
	boolean isConhecimento(DocumentoEntrada doc);
}
