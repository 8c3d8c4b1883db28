/*
 * Backing bean of a report print dialog: the chosen report, format, extra options and filter, the
 * reports offered to the user, the access check, and the actions that generate and send the file.
 */
package com.ats.relatorio.view.bean;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Diálogo de impressão de relatórios.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface DialogoImpressaoBean<Filtro extends Serializable> extends Serializable {

	Long getRelatorioId();

	void setRelatorioId(Long id);

	Relatorio getRelatorio();

	void setRelatorio(Relatorio rel);

	OpcaoAdicional getOpcao();

	void setOpcao(OpcaoAdicional opcoes);

	Filtro getFiltro();

	void setFiltro(Filtro filtro);

	/**
	 * @return nome do FormatoRelatorio escolhido
	 */
	String getFormato();

	void setFormato(String formato);

	/**
	 * @return se o usuário pode emitir os relatórios da view
	 */
	Boolean getAutorizado();

	/**
	 * @return relatórios oferecidos (id e nome)
	 */
	Collection<SelectItem> getRelatorios();

	/**
	 * @return tipos de ordenação dos relatórios oferecidos (id e tipo)
	 */
	Collection<SelectItem> getTiposRelatorios();

	/**
	 * Gera o relatório no formato escolhido e o envia na resposta.
	 */
	String exibir();

	/**
	 * Gera o relatório e o envia compactado.
	 */
	String baixar();

	/**
	 * Gera o relatório e o envia, compactado ou não.
	 */
	String baixarZipado(boolean zipar);

	/**
	 * Gera o relatório do filtro informado no formato de exportação.
	 */
	String exportar(FormatoExportacao formato, Filtro filtro);

	/**
	 * @return destino da configuração do relatório
	 */
	String configurar();

	/**
	 * @return destino de retorno
	 */
	String voltar();

	/**
	 * @return recursos (textos) da view
	 */
	Map<String, Object> getResource();

}
