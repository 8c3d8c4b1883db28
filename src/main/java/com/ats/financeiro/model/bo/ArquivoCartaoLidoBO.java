/*
 * Business rules of the card return files read: a file by its name, and the files read that match
 * the filter of the screen of processed files.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ArquivoCartaoLidoBO<Pojo extends ArquivoCartaoLido> extends BO<Pojo> {

	/**
	 * The file stored under the name, or null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloNomeArquivo(String nomeArquivo);

	/**
	 * The files read that match the filter.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(ArquivoProcessadoConciliacaoCartaoFilter filtro);
}
