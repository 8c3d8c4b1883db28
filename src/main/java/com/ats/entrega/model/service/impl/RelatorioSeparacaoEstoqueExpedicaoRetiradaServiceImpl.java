/*
 * Feeds the stock-separation report for pickup with the rows already prepared in the filter. The
 * rows are sorted in place with three consecutive stable sorts, and the branch name becomes the
 * only report parameter.
 */
package com.ats.entrega.model.service.impl;

import com.ats.entrega.model.service.RelatorioSeparacaoEstoqueExpedicaoRetiradaService;
import com.ats.entregapojo.model.pojo.filtro.relatorio.SeparacaoEstoqueExpedicaoRetiradaFilter;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.estoque.model.pojo.comparator.DadosRelatorioPedidoSeparacaoEstoqueCodigoComparator;
import com.ats.estoque.model.pojo.comparator.DadosRelatorioPedidoSeparacaoEstoqueCodigoPedidoComparator;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioSeparacaoEstoqueExpedicaoRetiradaServiceImpl<Filtro extends SeparacaoEstoqueExpedicaoRetiradaFilter> implements RelatorioSeparacaoEstoqueExpedicaoRetiradaService<Filtro>
{

	/**
	 * Orders rows by the natural ordering of their localizacao values.
	 */
	public static class OrdenaDados implements Comparator<DadosRelatorioPedidoSeparacaoEstoque>
	{
		@Override
		public int compare(DadosRelatorioPedidoSeparacaoEstoque o1, DadosRelatorioPedidoSeparacaoEstoque o2)
		{
			return o1.getLocalizacao().compareTo(o2.getLocalizacao());
		}
	}

	/**
	 * The filter's own list is sorted in place, so the caller sees the reordered rows after this
	 * call. The only parameter passed to the template is "empresa".
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro)
	{
		List<DadosRelatorioPedidoSeparacaoEstoque> dados = filtro.getDados();

		ordenaDados(dados);

		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), new MapBuilder().put("empresa", new StringBuilder("Filial: ").append(filtro.getFilial().getNome()).toString()).getMap());
	}

	// Ordenações estáveis em sequência: a última define a chave principal
	private void ordenaDados(List<DadosRelatorioPedidoSeparacaoEstoque> dados)
	{
		// Example: rows (code 2, order 1), (code 1, order 9) and (code 1, order 3) end as (1, 3),
		// (1, 9), (2, 1). The code comparator decides first, the order-code comparator breaks
		// ties, and the rows' natural ordering breaks any remaining ties.
		Collections.sort(dados);
		Collections.sort(dados, new DadosRelatorioPedidoSeparacaoEstoqueCodigoPedidoComparator());
		Collections.sort(dados, new DadosRelatorioPedidoSeparacaoEstoqueCodigoComparator());
	}

	/**
	 * nomeView is not used, and one Relatorio naming the report template is always returned.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView)
	{
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioSeparacaoEstoqueExpedicaoRetirada");
		rel.setTitulo("PEDIDO DE SEPARAÇÃO DE ESTOQUE");
		colecao.add(rel);
		return colecao;
	}
}
