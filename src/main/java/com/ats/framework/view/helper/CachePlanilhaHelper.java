/*
 * Keeps an uploaded spreadsheet between the requests of a dialog: the file's bytes and, read from
 * them, the names of its sheets and the cells of each sheet. The cache is identified by an id that
 * the page carries in a hidden field, so a later request finds the same spreadsheet.
 */
package com.ats.framework.view.helper;

import com.ats.framework.service.planilha.CelulaPlanilha;

import java.io.InputStream;
import java.util.Collection;

/**
 * Cache de planilha enviada pelo usuário.
 */
public interface CachePlanilhaHelper {

	/**
	 * Lê uma planilha enviada e a coloca no cache.
	 * @param entrada Conteúdo do arquivo.
	 */
	void processaPlanilha(InputStream entrada);

	/**
	 * @return Nomes das guias da planilha em cache.
	 */
	Collection<String> getGuiasDisponiveis();

	/**
	 * @param guia Nome da guia.
	 * @return Células da guia, por linha e coluna.
	 */
	CelulaPlanilha[][] getCelulas(String guia);

	/**
	 * @return Conteúdo do arquivo da planilha em cache.
	 */
	byte[] getPlanilha();

	/**
	 * @param planilha Conteúdo de um arquivo de planilha a colocar no cache.
	 */
	void setPlanilha(byte[] planilha);

	/**
	 * @return Identificador do cache.
	 */
	String getIdCache();

	/**
	 * @param idCache Identificador do cache.
	 */
	void setIdCache(String idCache);
}
