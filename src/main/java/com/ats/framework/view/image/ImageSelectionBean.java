/*
 * Dialog with an image selection component: the component uploads the chosen images and hands the
 * bean, as a JSON map, the temporary paths of the uploaded files keyed by image slot; the bean
 * builds the address of the image to preview for each slot.
 */
package com.ats.framework.view.image;

import com.ats.framework.view.bean.DialogoBean;

/**
 * Diálogo com seleção de imagens.
 */
public interface ImageSelectionBean extends DialogoBean {

	/**
	 * @return Caminhos das imagens enviadas, em JSON (chave da imagem para caminho).
	 */
	String getCaminhosImagens();

	/**
	 * @param caminhosImagens Caminhos das imagens enviadas, em JSON (chave da imagem para caminho).
	 */
	void setCaminhosImagens(String caminhosImagens);

	/**
	 * @param chave Número da imagem.
	 * @return Endereço da imagem a exibir.
	 */
	String montaUrlFoto(int chave);
}
