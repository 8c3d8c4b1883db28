package com.ats.ordemservico.view.helper;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.ordemservico.model.pojo.FichaVistoria;

/**
 * Helper que auxilia no gerenciamento do modelo de ficha de vistoria.
 * 
 */
public abstract interface ModeloFichaVistoriaFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends FichaVistoria>
		extends LimpavelHelper {

	/**
	 * Verifica se o modelo selecionado eh o de NF ou o de OS para liberar a
	 * imagem.
	 */
	public abstract void validaImagem();

	/**
	 * Imprime o modelo de ficha de vistoria.
	 */
	public abstract void imprimirFicha();
}
