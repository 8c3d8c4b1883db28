/*
 * Builds what the report engine needs to print duplicatas: a template name, a JasperReports bean
 * data source over the duplicata collection built by the injected BO, and a parameter map holding
 * the filter. The BO must be set through the setter before montaDataSource runs, or the getter
 * throws. listaRelatorios offers one default template.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.financeiro.model.bo.consulta.EmissaoDuplicataRelatorioBO;
import com.ats.financeiro.model.pojo.auxiliar.Duplicata;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.financeiro.service.relatorio.EmissaoDuplicataRelatorioService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class EmissaoDuplicataRelatorioServiceImpl<Filtro extends EmissaoDuplicataFilter>
implements EmissaoDuplicataRelatorioService<Filtro>{
	
	/**
	 * Injected through the setter and stays null until then.
	 */
	private EmissaoDuplicataRelatorioBO<Relatorio, EmissaoDuplicataFilter> emissaoDuplicataRelatorioBO;
	
	@SuppressWarnings("deprecation")
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		
		
		// Only a quantity of exactly 1 switches rel to the one-per-page template; otherwise rel
		// keeps the template it already has, such as relatorioDuplicata from listaRelatorios.
		if(NullUtil.integerNotNull(filtro.getQtdDuplicatasPorPagina())==1) {
			rel.setNomeModelo("relatorioDuplicataUmPorPagina");
		}
		
		
		DadosRelatorioSimples dadosRelatorio = null;
		Collection<Duplicata> listaDados = this.getEmissaoDuplicataRelatorioBO().criaColecaoDuplicata(filtro);
		// The filter is passed to the template as the parameter "filtro".
		dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(listaDados),
							new MapBuilder().put("filtro", filtro).getMap());
		
		return dadosRelatorio;
	}
	
	//TODO verificar como pegar o nome do relatório
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// Built fresh on every call; nomeView is not read, so every view gets the same single
		// entry.
		Collection<Relatorio> colecao = new ArrayList<Relatorio>(); 
		
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioDuplicata");
		rel.setTitulo("DUPLICATA");
		colecao.add(rel);
		
		
		return colecao;
	}

	public EmissaoDuplicataRelatorioBO<Relatorio, EmissaoDuplicataFilter> getEmissaoDuplicataRelatorioBO() {
		if (emissaoDuplicataRelatorioBO == null) {
			// Stops here with a configuration error rather than a NullPointerException later in
			// montaDataSource.
			throw new ConfigurationException("BO de Emissao de Duplicata n\u00e3o configurado.");
		}
		return emissaoDuplicataRelatorioBO;
	}

	public void setEmissaoDuplicataRelatorioBO(EmissaoDuplicataRelatorioBO<Relatorio, EmissaoDuplicataFilter> emissaoDuplicataRelatorioBO) {
		this.emissaoDuplicataRelatorioBO = emissaoDuplicataRelatorioBO;
	}


}
