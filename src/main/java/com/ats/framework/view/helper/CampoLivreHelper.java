/*
 * Edits the free fields (user-defined fields) of a record, such as a client or an item: before
 * display it lists one value per active free field, and before saving it writes the values back
 * to the record. The record is bound with setPojo before each use; setValores(null) discards the
 * values being edited so that they are listed again.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;

import java.util.List;

/**
 * Helper de edição de campos livres.
 * @param <Pojo> Tipo do objeto que possui campos livres.
 */
public interface CampoLivreHelper<Pojo> {

	/**
	 * @param pojo Objeto cujos campos livres são editados.
	 */
	void setPojo(Pojo pojo);

	/**
	 * @return Objeto cujos campos livres são editados.
	 */
	Pojo getPojo();

	/**
	 * @return Se há campos livres ativos a editar.
	 */
	Boolean getPossuiCamposLivres();

	/**
	 * @return Valores dos campos livres em edição.
	 */
	List<ValorCampoLivre> getValores();

	/**
	 * @param valores Valores dos campos livres em edição; null para listá-los de novo.
	 */
	void setValores(List<ValorCampoLivre> valores);

	/**
	 * Prepara os valores dos campos livres do objeto para exibição.
	 */
	void processaParaExibicao();

	/**
	 * Passa os valores em edição para o objeto.
	 */
	void processaParaGravacao();
}
