/*
 * Builds the order-management report from rows the caller has already placed in the filter instead
 * of querying them itself. montaDataSource wraps filtro.getDados() in a bean-collection data
 * source and adds header parameters: the branch and user names from the access service, the
 * current date-time, the filter period, the joined leasing banks, EnumUtil, and the filter itself.
 * listaRelatorios offers a single report layout.
 */
package com.ats.representacao.model.service.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;
import com.ats.representacao.model.service.GestaoPedidoRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class GestaoPedidoRelatorioServiceImpl<Filtro extends GestaoPedidoFilter>
		implements GestaoPedidoRelatorioService<Filtro> {

	/**
	 * Must be injected before montaDataSource runs with data, because its getter returns it
	 * without a null check.
	 */
	private AcessoService<Permissao> acessoService;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		DadosRelatorioSimples dadosRelatorio = null;
		// With no rows the method returns null instead of throwing, so callers must handle a null
		// result.
		if (filtro.getDados() != null && filtro.getDados().size() > 0) {
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()),
					new MapBuilder().put("empresa", getAcessoService().getFilial().getNome())
							.put("data", DateUtil.dataHoraParaString(new Date()))
							.put("usuario", getAcessoService().getUsuario().getNome()).put("enumUtil", EnumUtil.class)
							.put("periodo", DateUtil.dataParaString(filtro.getPeriodo().getDataInicio()) + " a "
									+ DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
							.put("bancos", getBancos(filtro.getBancoLeasing())).put("filtro", filtro).getMap());

		}
		return dadosRelatorio;
	}

	public String getBancos(Cliente[] banco) {
		String retorno = "";
		if (banco != null) {
			for (int i = 0; i < banco.length; i++) {
				// Adds the separator only after the first entry, so codes 1 and 2 with names X and
				// Y give "1 X, 2 Y".
				retorno += (retorno.isEmpty() ? "" : ", ");
				retorno += banco[i].getCodigo() + " " + banco[i].getNome();
			}

			return retorno;
		} else {
			return retorno;
		}
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModeloExcel("relatorioGestaoPedido");
		rel.setTitulo("RELATÓRIO GESTÃO DE PEDIDOS");
		colecao.add(rel);
		return colecao;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
