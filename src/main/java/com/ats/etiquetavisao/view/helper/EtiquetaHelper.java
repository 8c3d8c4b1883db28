/*
 * Declares the view contract for editing saved label layouts of type T. It covers a selectable
 * list with a chosen id, the layout as an object and as JSON, a configuration JSON, image upload
 * and listing, and the incluir, salvar, excluir and imprime actions.
 */
package com.ats.etiquetavisao.view.helper;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.framework.view.helper.PopupUploadHelper;

import java.util.List;

import javax.faces.model.SelectItem;

public interface EtiquetaHelper<T> {

	List<SelectItem> getEtiquetas();

	Long getIdSelecionado();

	void setIdSelecionado(Long idSelecionado);

	Etiqueta getEtiqueta();

	void setEtiqueta(Etiqueta etiqueta);

	String getJsonEtiqueta();

	void setJsonEtiqueta(String jsonEtiqueta);

	String getJsonConfiguracao();

	PopupUploadHelper getUploadImagemHelper();

	List<String> getImagensDisponiveis();

	void imprime(List<T> dados);

	void incluir();

	void salvar();

	void excluir();

	void adicionarImagem();

}
