/*
 * Print dialog for the serial movement report. The view supplies the serials as one serialized
 * string. setSeriaisSerializados turns that string back into a collection of Serial and copies
 * each serial number into the filter. getFiltro adds the logged-in user's branch whenever the
 * filter has no branches.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelatorioSeriesMovimentacaoDialogoImpressaoBean extends GenericDialogoImpressaoBean<RelatorioSeriesMovimentacaoFilter> {
	
	private static final long serialVersionUID = 8630334399054937862L;

	private static final Logger logger = LoggerFactory.getLogger(RelatorioSeriesMovimentacaoDialogoImpressaoBean.class);	
	
	/**
	 * Holds the last non-empty value received.
	 */
	private String seriaisSerializados;

	public String getSeriaisSerializados() {
		return seriaisSerializados;
	}

	public void setSeriaisSerializados(String seriaisSerializados) {
		// An empty value is ignored, so both the previous string and the serials already in the
		// filter stay as they were.
		if(NullUtil.isEmpty(seriaisSerializados)){
			return;
		}
		this.seriaisSerializados = seriaisSerializados;
		
		RelatorioSeriesMovimentacaoFilter filtro = getFiltro();
		Collection<Serial> seriais = RetornaSeriais(seriaisSerializados);
		String[] serie;
		// The array is sized to the collection and filled in iteration order. For example, three
		// serials fill positions 0 to 2.
		serie = new String[seriais.size()];
		Integer i = 0;
		for(Serial serial : seriais){
			serie[i] = serial.getSerial();
			i++;
		}
		filtro.setSeriais(serie);

		super.setFiltro(filtro);
		
	}
	
	@Override
	public RelatorioSeriesMovimentacaoFilter getFiltro() {
		RelatorioSeriesMovimentacaoFilter filtro = super.getFiltro();
		// Example: null or an empty array becomes a one-element array holding the logged-in
		// branch. The filter returned by super is changed in place, so the default stays set.
		if(filtro.getFiliais() == null || filtro.getFiliais().length == 0){
			filtro.setFiliais(new Filial[]{getAcessoService().getFilial()});
		}
		
		return filtro;
	}
	
	
	@SuppressWarnings("unchecked")
	private Collection<Serial> RetornaSeriais(String seriaisSerializados) {
		return (Collection<Serial>) ClassUtil.stringParaObjeto(seriaisSerializados);
	}

	
	public String cancelar() {
		// Returns null, so JSF stays on the current view.
		return null;
	}
	
}
