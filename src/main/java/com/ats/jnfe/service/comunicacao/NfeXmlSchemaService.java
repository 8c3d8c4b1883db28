/*
 * Contract for schema handling: it returns the schema file paths for a version and set of schema
 * parameters, and it parses XML text into a DOM Document while validating it against those
 * schemas.
 */
package com.ats.jnfe.service.comunicacao;

import org.w3c.dom.Document;

public interface NfeXmlSchemaService {
	
	/**
	 * 
	 * @param param
	 *            Parâmetros do schema para validação
	 * @return Caminhos do schema informado.
	 */
	String[] obtemCaminhosSchemas(String versao, ParametroSchema param);

	/**
	 * Faz o parser do xml em string para {@link Document}.
	 * 
	 * @param xml
	 *            XML em {@link String}.
	 * @param param
	 *            Parâmetros do schema para validação
	 * @return XML em {@link Document}.
	 */
	Document parseValidando(String xml, ParametroSchema param);

}
