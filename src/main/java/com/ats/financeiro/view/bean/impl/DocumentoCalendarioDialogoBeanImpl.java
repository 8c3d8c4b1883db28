/*
 * Backs a month-calendar dialog for documents. The calendar grid comes from the facade for the
 * current filter, and confirming the dialog hands off to the calendar helper. The filter, facade
 * and helper are set through setters, and each getter throws ConfigurationException if its value
 * was never set, so all three setters must run before the page reads anything. Reading the filter
 * fills defaults into it in place, so the calendar and the serialized filter both see the same
 * completed filter.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.DocumentoCalendarioFacade;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.view.bean.DocumentoCalendarioDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.CalendarHelper;

public class DocumentoCalendarioDialogoBeanImpl<Filtro extends DocumentoCalendarioFilter, DadoCelula extends TotalDiario> extends
AbstractDialogoBean implements DocumentoCalendarioDialogoBean<Filtro, DadoCelula> {

    private DocumentoCalendarioFacade facade;
    
    private CalendarHelper<DocumentoCalendarioDialogoBean, DadoCelula> calendarHelper;

    private Filtro filtro;
    
    
    @Override
    protected String executaCancelamento() {
        return null;
    }

    @Override
    protected String executaConfirmacao() {
        // getCalendarHelper binds the helper to this bean just before atualizar runs, and the
        // helper's result becomes the dialog's outcome.
        return getCalendarHelper().atualizar();
    }

    @SuppressWarnings("unchecked")
    public DadoCelula[][] getCalendario()  {
        TotalDiario[][] calendario = getFacade().calendarioMes(getFiltro());
        // DadoCelula erases to TotalDiario, so this cast cannot fail here. A wrong element type
        // would only surface as a ClassCastException where a caller uses a cell as DadoCelula.
        return (DadoCelula[][])calendario;
    }
    
    private void checaFiltrosDefault() {
    	// Only a filter with all three fields null counts as untouched. It is then scoped to the
    	// session's filial with an empty document-type array. If any one of the three was set,
    	// filiais and types are left as they are.
    	if (filtro.getAnoMes() == null && filtro.getFiliais() == null && filtro.getTiposDocumento() == null) {
            Filial filial = getAcessoService().getFilial();
    		filtro.setFiliais(new Filial[] { filial });
    		filtro.setTiposDocumento(new TipoDocumento[] { });    		
    	}
    	// The month is checked on its own, so a filter that has filiais but no month still gets
    	// the value built by AnoMesUtil.cria().
    	if (filtro.getAnoMes() == null) {
            filtro.setAnoMes(AnoMesUtil.cria());    		    		
    	}
    }
    
    @Override
    public Filtro getFiltro() {
        if (filtro == null) {
            // The null check comes before the defaults, so checaFiltrosDefault never runs on a
            // null filter.
            throw new ConfigurationException("Filtro não informado.");
        }
        checaFiltrosDefault();
        return filtro;
    }

    @Override
    public void setFiltro(Filtro filtro) {
        this.filtro = filtro;
    }
    
    @Override
    public String getFiltroSerializado() {
        // CR and LF are stripped so the serialized filter stays on one line. The day dialog in
        // this document reads a "filtro" request parameter back with ClassUtil.stringParaObjeto.
        return ClassUtil.objetoParaString(getFiltro()).replace("\r", "").replace("\n", "");
    }

    public DocumentoCalendarioFacade getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(DocumentoCalendarioFacade facade) {
        this.facade = facade;
    }

    @Override
    public CalendarHelper<DocumentoCalendarioDialogoBean, DadoCelula> getCalendarHelper() {
        if (calendarHelper == null) {
            throw new ConfigurationException("Helper de calendário não configurado.");
        }
        // The helper is rebound on every access, so it always works against the bean that last
        // returned it.
        calendarHelper.setBean(this);
        return calendarHelper;
    }

    public void setCalendarHelper(CalendarHelper<DocumentoCalendarioDialogoBean, DadoCelula> calendarHelper) {
        this.calendarHelper = calendarHelper;
    }

}
