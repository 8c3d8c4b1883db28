package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.view.bean.DialogoBean;

import java.util.Collection;
import java.util.Date;

/*
 * Interface comum para DocumentosDiaImpl e DocumentosDiaDialogoImpl
 */
public interface DocumentosDiaDialogoBean<Filtro extends DocumentoCalendarioFilter, Pojo extends Documento> extends
		DialogoBean {

	/**
	 * Retorna o atributo filtro
	 * 
	 * @return atributo filtro
	 */
	Filtro getFiltro();

	/**
	 * Define o atributo filtro
	 * 
	 * @param filtro
	 *            filtro
	 */
	void setFiltro(Filtro filtro);

	/**
	 * Retorna o atributo data
	 * 
	 * @return atributo data
	 */
	Date getData();

	/**
	 * Define o atributo data
	 * 
	 * @param data
	 *            data
	 */
	void setData(Date data);

	/**
	 * @return atributo documentos
	 * 
	 *         Retorna os documentos do dia
	 */
	Collection<Documento> getDocumentos();
}
