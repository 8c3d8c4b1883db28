/*
 * Label layouts of one type kept for reuse (listed as id and description, saved, loaded as JSON
 * and deleted), the images the layouts may place, and the print of a layout over a list of objects.
 */
package com.ats.relatorio.facade;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

/**
 * Fachada das etiquetas.
 * 
 * @param <Filtro> Tipo do filtro da impressão.
 */
public interface EtiquetaRelatorioFacade<Filtro> extends RelatorioFacade<Relatorio, Filtro> {

	/**
	 * @return etiquetas salvas do tipo, como id e descrição
	 */
	List<ChaveValor<Long, String>> listaChaveValor(String tipoEtiqueta);

	/**
	 * @return relatórios de impressão de etiquetas
	 */
	Collection<Relatorio> listaRelatorios();

	/**
	 * Salva a etiqueta (nova quando o id é nulo).
	 * 
	 * @return id da etiqueta salva
	 */
	Long salva(Long id, String tipoEtiqueta, Etiqueta etiqueta);

	/**
	 * @return JSON da etiqueta salva com o id
	 */
	String carregaJson(Long id);

	/**
	 * Exclui a etiqueta salva com o id.
	 */
	void exclui(Long id);

	/**
	 * Guarda uma imagem para uso nas etiquetas.
	 */
	void incluiImagem(InputStream imagem);

	/**
	 * @return nomes das imagens disponíveis para as etiquetas
	 */
	List<String> imagensDisponiveis();

}
