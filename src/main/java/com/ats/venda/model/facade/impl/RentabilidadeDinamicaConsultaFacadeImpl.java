/*
 * Search facade of the dynamic profitability query, and the simple report service of its print:
 * the rows of the filter are the profitability recorded for its sales, summed per product, as the
 * orders' DAO lists them; the report prints the same rows with the templates set in the bean
 * definition. The DAO is injected through a setter, and its getter throws ConfigurationException
 * when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.DadoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RentabilidadeDinamicaConsultaFacadeImpl extends FiltroPreservadoFacadeImpl implements
		PesquisaSemLuceneFacade<DadoConsultaRentabilidadeDinamica, RentabilidadeDinamicaConsultaFilter>, SimplesRelatorioService<RentabilidadeDinamicaConsultaFilter> {

	private static final long serialVersionUID = 4419176301589020836L;

	private DoctoPedidoDevolucaoDAO<DoctoPedidoDevolucao> doctoPedidoDevolucaoDAO;
	private Collection<Relatorio> relatorios;

	@Override
	public Paginator<DadoConsultaRentabilidadeDinamica> listaDados(RentabilidadeDinamicaConsultaFilter filtro) {
		try {
			return PaginatorUtil.paginate(getDoctoPedidoDevolucaoDAO().listaRentabilidadeDinamica(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RentabilidadeDinamicaConsultaFilter filtro) {
		List<DadoConsultaRentabilidadeDinamica> dados = getDoctoPedidoDevolucaoDAO().listaRentabilidadeDinamica(filtro);
		if (NullUtil.isEmpty(dados)) {
			return null;
		}
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), new HashMap<String, Object>());
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return relatorios == null ? new ArrayList<Relatorio>() : relatorios;
	}

	public void setRelatorios(Collection<Relatorio> relatorios) {
		this.relatorios = relatorios;
	}

	public DoctoPedidoDevolucaoDAO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoDAO() {
		if (doctoPedidoDevolucaoDAO == null) {
			throw new ConfigurationException("DAO dos pedidos não informado.");
		}
		return doctoPedidoDevolucaoDAO;
	}

	public void setDoctoPedidoDevolucaoDAO(DoctoPedidoDevolucaoDAO<DoctoPedidoDevolucao> doctoPedidoDevolucaoDAO) {
		this.doctoPedidoDevolucaoDAO = doctoPedidoDevolucaoDAO;
	}
}
