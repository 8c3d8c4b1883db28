/*
 * Data of the report of a processed bank return file: one row a title, in the order the report
 * groups them (entries confirmed, liquidations, protests, rejections, then the titles not
 * processed because already liquidated, not found or with a wrong value), each row carrying its
 * group's name beside the title's fields and its document's code. The reports offered
 * are the ones set in the bean definition; no title means nothing to print.
 */
package com.ats.cobrancaeletronica.service.impl;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloArquivoRetorno;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class RelatorioTitulosProcessadosServiceImpl implements SimplesRelatorioService<RelatorioTitulosProcessadosFilter> {

	private Collection<Relatorio> relatorios;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioTitulosProcessadosFilter filtro) {
		if (filtro == null) {
			return null;
		}
		Collection<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
		adiciona(linhas, "Entradas confirmadas", filtro.getConfirmacoesEntrada());
		adiciona(linhas, "Liquidações", filtro.getLiquidacoes());
		adiciona(linhas, "Protestos", filtro.getProtesto());
		adiciona(linhas, "Rejeições", filtro.getRejeicoes());
		adiciona(linhas, "Não processados: já liquidados", filtro.getNaoProcessadosJaLiquidados());
		adiciona(linhas, "Não processados: não encontrados", filtro.getNaoProcessadosNaoEncontrados());
		adiciona(linhas, "Não processados: valor incorreto", filtro.getNaoProcessadosValorIncorreto());
		if (linhas.isEmpty()) {
			return null;
		}
		return new DadosRelatorioSimples(new JRMapCollectionDataSource(linhas), new HashMap<String, Object>());
	}

	private void adiciona(Collection<Map<String, ?>> linhas, String grupo, List<Object> titulos) {
		if (titulos == null) {
			return;
		}
		for (Object item : titulos) {
			TituloArquivoRetorno titulo = (TituloArquivoRetorno) item;
			DocumentoReceber documento = titulo.getDocumento();
			Map<String, Object> linha = new HashMap<String, Object>();
			linha.put("grupo", grupo);
			linha.put("ocorrencia", titulo.getOcorrencia());
			linha.put("nossoNumero", titulo.getNossoNumero());
			linha.put("numeroDocumento", titulo.getNumeroDocumento());
			linha.put("documento", documento == null ? null : documento.getCodigoDocumento());
			linha.put("dataOcorrencia", titulo.getDataOcorrencia());
			linha.put("dataVencimento", titulo.getDataVencimento());
			linha.put("valorTitulo", titulo.getValorTitulo());
			linha.put("valorPago", titulo.getValorPago());
			linha.put("valorJuros", titulo.getValorJuros());
			linha.put("mensagem", titulo.getMensagem() == null ? titulo.getMotivo() : titulo.getMensagem());
			linhas.add(linha);
		}
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return relatorios == null ? new ArrayList<Relatorio>() : relatorios;
	}

	public Collection<Relatorio> getRelatorios() {
		return relatorios;
	}

	public void setRelatorios(Collection<Relatorio> relatorios) {
		this.relatorios = relatorios;
	}

}
