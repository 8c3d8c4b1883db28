/*
 * Form helper that receives a spreadsheet uploaded by the user and offers its content as text:
 * the names of its sheets and, for the chosen sheet, a matrix of the cells' texts.
 */
package com.ats.framework.view.helper;

import com.ats.framework.view.bean.DialogoBean;

import java.util.Collection;

/**
 * Helper de formulário para envio de planilhas.
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto editado.
 */
public interface PlanilhaUploadFormHelper<Bean extends DialogoBean, Pojo> extends FormHelper<Bean, Pojo> {

	/**
	 * Lê o arquivo enviado.
	 * @return Resultado da navegação (null para permanecer na página).
	 */
	String enviarArquivo();

	/**
	 * @return Nomes das guias da planilha enviada.
	 */
	Collection<String> getGuiasDisponiveis();

	/**
	 * @return Nome da guia selecionada.
	 */
	String getGuiaSelecionada();

	/**
	 * @param guiaSelecionada Nome da guia selecionada.
	 */
	void setGuiaSelecionada(String guiaSelecionada);

	/**
	 * @return Textos das células da guia selecionada, por linha e coluna.
	 */
	String[][] getMatrizStrings();
}
