/*
 * Facade of the query reports. imprime lists the report lines through the BO and hands them to the
 * printer: rows of values become a data source whose fields are the report's columns (and
 * COLUNA_<n> for each position, so values added after the columns can be read too); rows of
 * objects become a bean data source. No rows means nothing to print. Failures reach the caller as
 * FacadeException with translated messages.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.util.JRDataSourceUtil.LinhasDataSource;
import com.ats.relatorio.util.ReportFileUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Fachada de relatórios baseados em consulta.
 * 
 * @param <Rel> Tipo do relatório.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public class RelatorioFacadeImpl<Rel extends Relatorio, Filtro> extends AbstractRelatorioFacade<Rel, Filtro> {

	private static final long serialVersionUID = 3990735779637394117L;

	/** Prefixo do nome dos campos posicionais das linhas */
	public static final String PREFIXO_COLUNA = "COLUNA_";

	private RelatorioBO<Rel, Filtro> bo;

	private SimplesRelatorioPrinter<Filtro> simplesRelatorioPrinter;

	@Override
	public void imprime(Rel rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		try {
			Collection<?> dados = listaDadosRelatorio(rel, filtro);
			if (dados == null || dados.isEmpty()) {
				throw new ValidationException("Não há dados para serem impressos.");
			}
			DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(montaDataSource(rel, dados), new HashMap<String, Object>());
			getSimplesRelatorioPrinter().imprime(formato, rel, filtro, opcoes, dadosRelatorio, out);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Lista os dados que serão impressos.
	 */
	protected Collection<?> listaDadosRelatorio(Rel rel, Filtro filtro) {
		return getBo().listaDadosRelatorio(rel, filtro);
	}

	@SuppressWarnings("unchecked")
	private JRDataSource montaDataSource(Rel rel, Collection<?> dados) {
		boolean linhas = true;
		int colunas = 0;
		for (Object dado : dados) {
			if (!(dado instanceof Object[])) {
				linhas = false;
				break;
			}
			colunas = Math.max(colunas, ((Object[]) dado).length);
		}
		if (!linhas) {
			return new JRBeanCollectionDataSource(dados);
		}
		Map<String, Integer> nomes = new HashMap<String, Integer>();
		for (int i = 0; i < colunas; i++) {
			nomes.put(PREFIXO_COLUNA + i, i);
		}
		List<CampoRelatorio> campos = rel.getCampos();
		if (campos != null) {
			for (int i = 0; i < campos.size(); i++) {
				nomes.put(campos.get(i).getNome(), i);
			}
		}
		return new LinhasDataSource(new ArrayList<Object[]>((Collection<Object[]>) dados), nomes);
	}

	@Override
	public Collection<Rel> listaRelatorios(String nomeView) {
		return getBo().listaRelatorios(nomeView);
	}

	@Override
	public String getMimeRelatorio(Rel relatorio, FormatoRelatorio formatoRelatorio) {
		return ReportFileUtil.getMime(formatoRelatorio);
	}

	@Override
	public String getFormatoRelatorio(String formato, Rel relatorio) {
		return FormatoRelatorio.valueOf(formato).toString();
	}

	public RelatorioBO<Rel, Filtro> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de relatório não informado.");
		}
		return bo;
	}

	public void setBo(RelatorioBO<Rel, Filtro> bo) {
		this.bo = bo;
	}

	public SimplesRelatorioPrinter<Filtro> getSimplesRelatorioPrinter() {
		if (simplesRelatorioPrinter == null) {
			throw new ConfigurationException("Serviço de impressão do relatório não informado.");
		}
		return simplesRelatorioPrinter;
	}

	public void setSimplesRelatorioPrinter(SimplesRelatorioPrinter<Filtro> simplesRelatorioPrinter) {
		this.simplesRelatorioPrinter = simplesRelatorioPrinter;
	}

}
