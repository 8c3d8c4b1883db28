package com.ats.relatorio.service;

import com.ats.relatorio.model.pojo.RelatorioSalvo;

import java.util.Map;

/**
 * Interface de produtor de dados/variáveis de um relatório salvo.
 * 
 * @param <Pojo> Tipo do POJO do relatório salvo.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface DadoRelatorioSalvoService<Pojo extends RelatorioSalvo, Filtro> {

	/**
	 * Produz o conjunto de dados para o relatório.
	 * 
	 * @param relatorioSalvo Objeto salvo do relatório.
	 * @param filtro Objeto defintor dos filtros do relatório.
	 * @return Dados ou variáveis a serem utilizados no relatório.
	 */
	public Map<String, Object> produzVariaveis(Pojo relatorioSalvo, Filtro filtro);

}
