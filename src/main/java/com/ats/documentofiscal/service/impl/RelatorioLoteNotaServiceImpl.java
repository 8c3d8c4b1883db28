/*
 * Prints the entry-notes report from lots the caller has already loaded. The filter's data holds
 * master/detail pairs of a lot and its documents, and only the documents are flattened into one
 * list that becomes the Jasper bean source. Header parameters come from the logged branch and
 * user, the current time and the filter's entry-date range. montaDataSource does all the work,
 * while listaRelatorios names the PDF and Excel templates.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaLote;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Serviço de relatórios simples de entrada de notas.
 * 
 */
public class RelatorioLoteNotaServiceImpl<Filter extends ConsultaLoteNotaFilter,Pojo extends ItemNotaEntradaLote> extends  AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

	private AcessoService<Permissao> acessoService;

	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		return null;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {

		// The filter's data is cast without a check, so callers must fill it with MestreDetalhe
		// pairs of LoteNota and DocumentoEntrada. The lots themselves never become beans.
		Collection<MestreDetalhe<LoteNota,DocumentoEntrada>> dados = (Collection<MestreDetalhe<LoteNota,DocumentoEntrada>>) filtro.getDados();

		Collection<DocumentoEntrada> dadosDetalhes=new ArrayList<>();
		for(MestreDetalhe<LoteNota,DocumentoEntrada> md:dados) {
			dadosDetalhes.addAll(md.getDetalhes());
		}

		DadosRelatorioSimples dadosRelatorio = null;
		// Two lots with three and zero documents give three beans. If every lot is empty, the
		// method throws ValidationException rather than returning an empty report.
		if(dadosDetalhes.size()>0) {
			// "empresa" joins the branch code and name with " - ". "periodo" formats the start and
			// end of the filter's entry date joined by " a ", so both dates are read here.
			dadosRelatorio = new DadosRelatorioSimples(
					new JRBeanCollectionDataSource(dadosDetalhes),
					new MapBuilder()
					.put("empresa", getAcessoService().getFilial().getCodigoFilial()+" - "+getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("filtro", filtro)
					.put("periodo", DateUtil.dataParaString(filtro.getDataEntrada().getDataInicio())+" a "+DateUtil.dataParaString(filtro.getDataEntrada().getDataFinal()))
					.put("usuario",getAcessoService().getUsuario().getNome())
					.getMap());
			
		}else {
			throw new ValidationException("Nenhuma informação para ser impressa.");
		}


		return dadosRelatorio;
	}

	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();

		Relatorio rel = new Relatorio();
		rel.setTitulo("RELATÓRIO DE ENTRADA DE NOTAS");
		rel.setNomeModelo("relatorioEntradaDeNotas");
		// Excel output uses its own template name alongside the PDF model.
		rel.setNomeModeloExcel("relatorioEntradaDeNotasExecel");
		colecao.add(rel);

		return colecao;
	}
	
	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService(){
		if(acessoService==null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente");
		}
		return acessoService;
	}
	
	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
