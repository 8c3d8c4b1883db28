/*
 * Runs the generation of a file in the background while the page shows its progress. The dialog
 * calls preparar to start the job; the page polls verificar, which hands the file over (or
 * reports the failure) once the job has finished.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.StatusProcessamento;

/**
 * Helper de geração de arquivo em segundo plano.
 */
public interface BackgroundDownloadHelper {

	/**
	 * Inicia a geração do arquivo em segundo plano.
	 * @return Resultado da navegação (null para permanecer na página).
	 */
	String preparar();

	/**
	 * Confere a geração: terminada, entrega o arquivo ou trata o erro ocorrido.
	 * @return Resultado da navegação (null para permanecer na página).
	 */
	String verificar();

	/**
	 * @return Se há uma geração em andamento.
	 */
	Boolean getEmProcessamento();

	/**
	 * @return Andamento da geração corrente, ou null se nenhuma foi iniciada.
	 */
	StatusProcessamento getStatus();

	/**
	 * @return Percentual concluído da geração corrente (0 a 100).
	 */
	Integer getPercentual();
}
