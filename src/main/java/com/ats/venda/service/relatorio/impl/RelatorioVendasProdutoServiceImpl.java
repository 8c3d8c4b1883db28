/*
 * Data of the reports of the sales by product of some branches in a period (the ABC curve report
 * and the sales per product report): the billed sales of the filter's filiais and periodo,
 * totalled by product and ranked by the configured measure (sales value or quantity), as the
 * dynamic ABC curve computes them, printed with its template. The filter only has to carry the
 * properties filiais and periodo. The curve's service is injected through a setter, and its getter
 * throws ConfigurationException when it was never set.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;
import com.ats.venda.service.consulta.curvaabc.CurvaAbcDinamicaService;

import java.util.Collection;

import org.apache.commons.beanutils.PropertyUtils;

public class RelatorioVendasProdutoServiceImpl<Filtro> extends AbstractCollectionSimplesRelatorioService<Filtro, DadoCurvaAbcDinamica> {

	private CurvaAbcDinamicaService curvaAbcDinamicaService;
	private OrdenacaoCurvaAbcDinamica ordenacao = OrdenacaoCurvaAbcDinamica.VENDA;

	@Override
	protected Collection<DadoCurvaAbcDinamica> listaDados(Relatorio rel, Filtro filtro) {
		return PaginatorUtil.eagerList(getCurvaAbcDinamicaService().busca(curva(filtro)));
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		CurvaAbcDinamicaFilter curva = curva(filtro);
		if (getCurvaAbcDinamicaService().busca(curva).size() == 0) {
			return null;
		}
		return getCurvaAbcDinamicaService().montaDataSource(rel, curva);
	}

	private CurvaAbcDinamicaFilter curva(Filtro filtro) {
		CurvaAbcDinamicaFilter curva = new CurvaAbcDinamicaFilter();
		try {
			curva.setFiliais((Filial[]) PropertyUtils.getProperty(filtro, "filiais"));
			curva.setPeriodo((Periodo) PropertyUtils.getProperty(filtro, "periodo"));
		} catch (Exception e) {
			throw new ConfigurationException("O filtro " + filtro + " não tem as filiais e o período das vendas.", e);
		}
		curva.setApenasFaturados(true);
		curva.setTotalizacao(TotalizacaoCurvaAbc.PRODUTO);
		curva.setOrdenacao(ordenacao);
		curva.setTotalizaQuantidadeItem(true);
		return curva;
	}

	public CurvaAbcDinamicaService getCurvaAbcDinamicaService() {
		if (curvaAbcDinamicaService == null) {
			throw new ConfigurationException("Serviço da curva ABC dinâmica não informado.");
		}
		return curvaAbcDinamicaService;
	}

	public void setCurvaAbcDinamicaService(CurvaAbcDinamicaService curvaAbcDinamicaService) {
		this.curvaAbcDinamicaService = curvaAbcDinamicaService;
	}

	public OrdenacaoCurvaAbcDinamica getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoCurvaAbcDinamica ordenacao) {
		this.ordenacao = ordenacao;
	}
}
