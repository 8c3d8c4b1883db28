package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.CalendarHelper;

/*
 * Interface para implementacao de beans para o Dialogo de exibicao do Calendario para titulos
 */
public interface DocumentoCalendarioDialogoBean<Filtro extends DocumentoCalendarioFilter, DadoCelula extends TotalDiario>
		extends DialogoBean {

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
	 * Retorna o atributo filtro serializado
	 * 
	 * @return atributo filtro serializado
	 */
	String getFiltroSerializado();

	/**
	 * Retorna o atributo calendario helper
	 * 
	 * @return atributo calendario helper
	 */
	CalendarHelper<DocumentoCalendarioDialogoBean, DadoCelula> getCalendarHelper();
}
