/*
 * Runs the order duplicata-emission query and wraps its raw rows in a ResultFilter. The
 * three-argument executaConsulta validates the filter, has the injected RelatorioBO run the query
 * named consultaPedidoEmissaoDuplicata, and fills the result. The paged overload calls it and then
 * cuts the row list down in memory. Both collaborators come in through setters and must be set
 * before either query method is called.
 */
package com.ats.financeiro.model.bo.consulta.impl;

import com.ats.financeiro.model.bo.consulta.PedidoEmissaoDuplicataConsultaBO;
import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.service.validation.ValidationService;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PedidoEmissaoDuplicataConsultaBOImpl<Filtro extends PedidoEmissaoDuplicataFilter, Campo extends ModeloCampo> 
	implements PedidoEmissaoDuplicataConsultaBO<Filtro, Campo> {

    private ValidationService<Filtro>      	validationService;
    private RelatorioBO<Relatorio, Filtro> 	relatorioBO;

    @Override
    public ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
	
	// The report carries only the query name and an empty field list, and listaDadosRelatorio
	// receives it together with the filter.
	Relatorio relatorio = new Relatorio();
	relatorio.setNomeHQL("consultaPedidoEmissaoDuplicata");
	relatorio.setCampos(new ArrayList<>());
	
	// Validation runs before the query, so listaDadosRelatorio only sees a filter that has gone
	// through valida; the second argument is always null here.
	getValidationService().valida(filtro, null);

	Collection<Object[]> dados = getRelatorioBO().listaDadosRelatorio(relatorio, filtro);
	
	ResultFilter<Campo> resultFilter = new ResultFilterImpl<Campo>();
	
	resultFilter.setDados(dados);
	resultFilter.setCampos(new ArrayList<Campo>());
	// This counts every row returned, and the paged overload never resets it, so it stays the full
	// count while dados holds one page.
	resultFilter.setNumeroTotalRegistros(dados.size());
	resultFilter.setTotais(new HashMap<>());
	
	return resultFilter;
	
    }


    @Override
    public ResultFilter<Campo> executaConsulta(Filtro filtro,
	    Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean tipoOrdem) {
	
	ResultFilter<Campo> resultFilter = this.executaConsulta(filtro, idOrdem, tipoOrdem);
	
	Collection<Object[]> dados = resultFilter.getDados();
	
	Object[][] matriz = dados.toArray(new Object[dados.size()][]);
	
	int regFinal = regInicial+quantRegistros;
	// Clamps the end to the row count: regInicial 10 and quantRegistros 20 over 25 rows give
	// regFinal 30, cut to 25, so rows 10 to 24 are kept.
	regFinal = (regFinal > matriz.length) ? matriz.length : regFinal;
	
	Collection<Object[]> dadosNovos = new ArrayList<Object[]>();
	
	// When regInicial is at or past the row count, the loop does not run and the page is empty.
	for(int i=regInicial; i<regFinal; i++) {
	    dadosNovos.add(matriz[i]);
	}
	resultFilter.setDados(dadosNovos);
	
	return resultFilter;
    }


    /**
     * @return the validationService
     */
    public ValidationService<Filtro> getValidationService() {
        return validationService;
    }


    /**
     * @param validationService the validationService to set
     */
    public void setValidationService(
	    ValidationService<Filtro> validationService) {
	this.validationService = validationService;
    }


    /**
     * @return the relatorioBO
     */
    public RelatorioBO<Relatorio, Filtro> getRelatorioBO() {
        return relatorioBO;
    }


    /**
     * @param relatorioBO the relatorioBO to set
     */
    public void setRelatorioBO(
	    RelatorioBO<Relatorio, Filtro> relatorioBO) {
	this.relatorioBO = relatorioBO;
    }


}
