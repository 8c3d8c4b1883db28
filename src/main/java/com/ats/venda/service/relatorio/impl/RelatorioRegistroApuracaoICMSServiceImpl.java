/*
 * Data of the ICMS apuration register: the entries and then the exits of the filter's branch and
 * period, each book's lines (over all its CFOPs) totalled per CFOP into accounting value, base,
 * tax, exempt and other amounts, as the two fiscal books total them. The numbering start and the
 * entry and exit totals reach the template as the parameters "filtro", "totalEntradas" and
 * "totalSaidas". No line means nothing to print. Collaborators are injected through setters, and
 * their getters throw ConfigurationException when one was never set.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.facade.CFOPCadastroFacade;
import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRegistroApuracaoICMSFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalEntradaService;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalSaidaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioRegistroApuracaoICMSServiceImpl extends AbstractCollectionSimplesRelatorioService<RelatorioRegistroApuracaoICMSFilter, RelatorioLivroFiscalTotal> {

	/**
	 * Provides the entry and exit CFOP sets that restrict each fiscal book. It is asked again on
	 * every call to entradas and saidas.
	 */
	private CFOPCadastroFacade<CFOP> cfopFacade;
	/**
	 * Reads and totals the entry book. It is used only through entradas.
	 */
	private RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> livroFiscalEntradaService;
	/**
	 * Reads and totals the exit book. It is used only through saidas.
	 */
	private RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> livroFiscalSaidaService;

	@Override
	protected Collection<RelatorioLivroFiscalTotal> listaDados(Relatorio rel, RelatorioRegistroApuracaoICMSFilter filtro) {
		// Entry rows come before exit rows, so the template receives the entries block first.
		// Copying into a new ArrayList lets addAll append the exits without touching the
		// collection the entry service returned.
		List<RelatorioLivroFiscalTotal> linhas = new ArrayList<RelatorioLivroFiscalTotal>(entradas(filtro));
		linhas.addAll(saidas(filtro));
		return linhas;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioRegistroApuracaoICMSFilter filtro) {
		// The entry and exit totals are built here, not taken from listaDados, because the two
		// totals need the collections kept apart. Both books are still read on every call.
		Collection<RelatorioLivroFiscalTotal> entradas = entradas(filtro);
		Collection<RelatorioLivroFiscalTotal> saidas = saidas(filtro);
		// Null is returned only when both books are empty. If only one book has lines, the report
		// still prints, and that book's total is a fresh RelatorioLivroFiscalTotal with nothing
		// added.
		if (entradas.isEmpty() && saidas.isEmpty()) {
			return null;
		}
		List<RelatorioLivroFiscalTotal> linhas = new ArrayList<RelatorioLivroFiscalTotal>(entradas);
		linhas.addAll(saidas);
		// The keys must match the parameter names the template declares. A renamed key reaches the
		// template as a missing parameter.
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("filtro", filtro);
		parametros.put("totalEntradas", total(entradas));
		parametros.put("totalSaidas", total(saidas));
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(linhas), parametros);
	}

	private Collection<RelatorioLivroFiscalTotal> entradas(RelatorioRegistroApuracaoICMSFilter filtro) {
		// The entry book is limited to the CFOPs from buscaCFOPEntrada. The totalizaCfop call then
		// groups the lines listed by listaDadosEntrada.
		RelatorioLivroFiscalFilter livro = livro(filtro, getCfopFacade().buscaCFOPEntrada());
		return getLivroFiscalEntradaService().totalizaCfop(getLivroFiscalEntradaService().listaDadosEntrada(livro), true);
	}

	private Collection<RelatorioLivroFiscalTotal> saidas(RelatorioRegistroApuracaoICMSFilter filtro) {
		// This mirrors entradas, with the exit CFOP set and the exit book service, so both halves
		// use the same branch, period and numbering start.
		RelatorioLivroFiscalFilter livro = livro(filtro, getCfopFacade().buscaCFOPSaida());
		return getLivroFiscalSaidaService().totalizaCfop(getLivroFiscalSaidaService().listaDadosSaida(livro), true);
	}

	/**
	 * Each book gets a new filter built from the same branch, period and numbering start, so
	 * entries and exits cover the same scope. Only the CFOP set differs, and CFOP totalling is
	 * always requested.
	 */
	private RelatorioLivroFiscalFilter livro(RelatorioRegistroApuracaoICMSFilter filtro, Collection<CFOP> cfops) {
		RelatorioLivroFiscalFilter livro = new RelatorioLivroFiscalFilter();
		livro.setFilial(filtro.getFilial());
		livro.setPeriodo(filtro.getPeriodo());
		livro.setInicioNumeracao(filtro.getInicioNumeracao());
		livro.setCfops(cfops);
		livro.setTotalizarCfops(true);
		return livro;
	}

	/**
	 * The five amounts of every line are accumulated through the total's add methods. For two
	 * lines with base 100 and 50, addBaseCalculo is called with 100 and then with 50. A null
	 * collection gives a total with nothing added, just like an empty one.
	 */
	private RelatorioLivroFiscalTotal total(Collection<RelatorioLivroFiscalTotal> linhas) {
		RelatorioLivroFiscalTotal total = new RelatorioLivroFiscalTotal();
		for (RelatorioLivroFiscalTotal linha : NullUtil.collectionNotNull(linhas)) {
			total.addValorContabil(linha.getValorContabil());
			total.addBaseCalculo(linha.getBaseCalculo());
			total.addImposto(linha.getImposto());
			total.addIsentas(linha.getIsentas());
			total.addOutras(linha.getOutras());
		}
		return total;
	}

	public CFOPCadastroFacade<CFOP> getCfopFacade() {
		if (cfopFacade == null) {
			throw new ConfigurationException("Fachada de CFOPs não informada.");
		}
		return cfopFacade;
	}

	/**
	 * The setters store the value as given, even null. A missing collaborator only surfaces when
	 * the matching getter is first called during report generation.
	 */
	public void setCfopFacade(CFOPCadastroFacade<CFOP> cfopFacade) {
		this.cfopFacade = cfopFacade;
	}

	public RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> getLivroFiscalEntradaService() {
		if (livroFiscalEntradaService == null) {
			throw new ConfigurationException("Serviço do livro de entradas não informado.");
		}
		return livroFiscalEntradaService;
	}

	public void setLivroFiscalEntradaService(RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> livroFiscalEntradaService) {
		this.livroFiscalEntradaService = livroFiscalEntradaService;
	}

	public RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> getLivroFiscalSaidaService() {
		if (livroFiscalSaidaService == null) {
			throw new ConfigurationException("Serviço do livro de saídas não informado.");
		}
		return livroFiscalSaidaService;
	}

	public void setLivroFiscalSaidaService(RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> livroFiscalSaidaService) {
		this.livroFiscalSaidaService = livroFiscalSaidaService;
	}
}
