/*
 * Builds the stock movement report from rows already stored in the filter. montaDataSource reloads
 * the selected filial for the header and wraps filtro.getDados() in a Jasper bean data source
 * together with user, date and period parameters. listaRelatorios offers one definition that uses
 * the same template name for the normal and Excel outputs.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.service.relatorio.RelatorioMovimentacaoEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Regras de negócio para o relatório de movimentação do estoque por filial.
 */
public class RelatorioMovimentacaoEstoqueServiceImpl<Filtro extends MovimentoEstoqueFilter> implements RelatorioMovimentacaoEstoqueService<Filtro>  {

	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	
	@Override
    public Collection<Relatorio> listaRelatorios(String nomeView) {
    	Collection<Relatorio> colecao = new ArrayList<Relatorio>();
    	
    	Relatorio rel = new Relatorio();
    	rel.setNomeModelo("relatorioMovEstoque");
    	rel.setNomeModeloExcel("relatorioMovEstoque");
    	rel.setTitulo("RELATORIO MOVIMENTAÇÃO ESTOQUE");
    	colecao.add(rel);
    	
        return colecao;
    }
    
    @Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, MovimentoEstoqueFilter filtro) {

		// Only the filial returned by CollectionUtil.primeiro appears in the header, even when
		// several are selected. It is passed through recarrega before its code and name are read.
		Filial filial = getFilialBO().recarrega(CollectionUtil.primeiro(filtro.getFiliais()));
    	
    	// empresa is the logged-in filial's name, not the selected one. The header carries both a
    	// date-time stamp and a date-only value, and the period text joins the filter's start and
    	// end dates with " à ".
    	return new DadosRelatorioSimples(
    			new JRBeanCollectionDataSource(filtro.getDados()), 
    			new MapBuilder()
    				.put("empresa", getAcessoService().getFilial().getNome())
    				.put("filtro", filtro)
    				.put("filial",String.valueOf(filial.getCodigo()) + " - " + filial.getNome())
					.put("enumUtil", EnumUtil.class)
    				.put("dataAtual", DateUtil.dataHoraParaString(Calendar.getInstance().getTime()))
    				.put("dataAtualJasper", DateUtil.dataParaString(DateUtil.getDataAtual()))
    				.put("usuario", getAcessoService().getUsuario().getLogin())
    				.put("periodoConsulta", DateUtil.dataParaString(filtro.getDataInicio())+ " à " + DateUtil.dataParaString(filtro.getDataFinal()))
    			.getMap()
	    );
 	} 
    
 	public AcessoService<Permissao> getAcessoService() {
		// Throws ConfigurationException when the service was not injected, since the empresa and
		// usuario header values depend on it.
		if(acessoService == null){
			throw new ConfigurationException("Acesso service não configurado.");
		}
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public FilialBO<Filial> getFilialBO() {
		// Throws ConfigurationException when the BO was not injected, since the first step of
		// montaDataSource reloads the filial through it.
		if (filialBO == null) {
			throw new ConfigurationException("BO de Filial não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
