/*
 * Business rules for CFOP codes: the entry and exit lists by region, the validation of a CFOP
 * against the origin and destination of a document, the conversion of an exit code to its entry
 * code, and the check for return operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public interface CFOPBO<Pojo extends CFOP> extends BO<Pojo> {

	Collection<Pojo> buscaCFOPsEntrada();

	Collection<Pojo> buscaCFOPsEntradaDevolucao();

	Collection<Pojo> buscaCFOPsSaida();

	Collection<Pojo> buscaCFOPsSaidaDentroEstado();

	Collection<Pojo> buscaCFOPsSaidaForaEstado();

	Collection<Pojo> buscaCFOPsSaidaExterior();

	Collection<Pojo> buscaCFOPsEntradaDentroEstado();

	Collection<Pojo> buscaCFOPsEntradaForaEstado();

	Collection<Pojo> buscaCFOPsSaidaDevolucao();

	/** Valida o CFOP conforme a origem, o destino e o sentido (entrada ou saída) da operação. */
	void validaCFOP(ListaMensagens msg, Pojo pojo, Pessoa origem, Pessoa destino, EntradaSaida es);

	/** Converte o código de um CFOP de saída no CFOP de entrada correspondente. */
	String saidaParaEntrada(String cfop);

	CFOP buscaPeloCFOP(String cfop);

	boolean isDevolucao(Pojo pojo);

	boolean isDevolucao(String cfop);

}
