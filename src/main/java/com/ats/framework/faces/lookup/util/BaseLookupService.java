/*
 * Contract of the services behind the AJAX lookup fields: a search by the exact key typed in the
 * field and a search by the beginning of the description. Both answer a map from key to what the
 * page shows for it, which the lookup servlet turns into XML.
 */
package com.ats.framework.faces.lookup.util;

import java.util.Map;

/**
 * Serviço de lookup: busca de dados pela chave ou pelo valor.
 * @param <T> Tipo dos valores devolvidos para cada chave.
 */
public interface BaseLookupService<T> {

	/**
	 * Busca os dados cuja chave é a informada.
	 * @param chave Chave digitada.
	 * @return Mapa chave/valor dos dados encontrados; vazio ou nulo quando não há.
	 */
	Map<String, T> buscaPelaChave(String chave);

	/**
	 * Busca os dados cujo valor (descrição) corresponde ao texto informado.
	 * @param valor Texto digitado.
	 * @return Mapa chave/valor dos dados encontrados; vazio ou nulo quando não há.
	 */
	Map<String, T> buscaPeloValor(String valor);
}
