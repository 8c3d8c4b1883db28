/*
 * A dialog whose confirmation produces a file for the user to download.
 */
package com.ats.framework.view.bean;

/**
 * Diálogo que gera um arquivo para download.
 */
public interface DownloadBean extends DialogoBean {

	/**
	 * Envia o arquivo gerado na resposta.
	 * 
	 * @return Destino da navegação; null mantém a tela.
	 */
	String download();

	/**
	 * Descarta o arquivo gerado para uma nova geração.
	 * 
	 * @return Destino da navegação.
	 */
	String prepararNovaConsulta();
}
