/*
 * Reads a Sintegra file back into records, one per line of a known type.
 */
package com.ats.sintegra.model.service;

import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.io.IOException;
import java.io.Reader;

public interface RegistroSintegraParserService<Registro extends RegistroSintegra> {

	/**
	 * @return o conteúdo com os registros das linhas lidas, na ordem do arquivo
	 */
	ConteudoSintegra parse(Reader arquivo) throws IOException;

}
