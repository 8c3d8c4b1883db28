/*
 * Generates the Sintegra file: the injected generation steps run in the order of their
 * numeroSequencia over one content, the records are sorted in the order of the file, and the
 * totalization records 90 close it: one pair of type and count for each record type from 50 to 88,
 * eight pairs per line, then type 99 with the total of lines of the file, and in column 126 of each
 * 90 the number of 90 records. Lines end with CR LF. The problems the steps found are copied to the
 * messages.
 */
package com.ats.sintegra.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.facade.GeracaoSintegraFacade;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GeracaoSintegraFacadeImpl implements GeracaoSintegraFacade {

	private static final int PARES_POR_LINHA = 8;

	private List<ConteudoSintegraService> servicos;

	@Override
	public String nomeArquivo(SintegraFilter filtro) {
		return "Sintegra_" + AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()).getMesAno().replace("/", "") + ".txt";
	}

	@Override
	public void geraArquivo(SintegraFilter filtro, ListaMensagens mensagens, Writer saida) {
		geraSintegra(filtro, mensagens, saida);
	}

	@Override
	public void geraSintegra(SintegraFilter filtro, ListaMensagens mensagens, Writer saida) {
		ConteudoSintegra conteudo = new ConteudoSintegra();
		conteudo.setFiltro(filtro);
		List<ConteudoSintegraService> ordenados = new ArrayList<>(getServicos());
		Collections.sort(ordenados, new Comparator<ConteudoSintegraService>() {
			@Override
			public int compare(ConteudoSintegraService s1, ConteudoSintegraService s2) {
				return Integer.compare(s1.numeroSequencia(), s2.numeroSequencia());
			}
		});
		for (ConteudoSintegraService servico : ordenados) {
			servico.geraConteudo(conteudo);
		}
		List<RegistroSintegra> registros = new ArrayList<>(conteudo.getRegistros());
		Collections.sort(registros);

		List<String> linhas = new ArrayList<>();
		for (RegistroSintegra registro : registros) {
			linhas.add(registro.geraLinha());
		}
		linhas.addAll(montaTotalizacao(registros));
		try {
			for (String linha : linhas) {
				saida.write(linha);
				saida.write("\r\n");
			}
			saida.flush();
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
		mensagens.adicionarLista(conteudo.getMensagens());
	}

	/**
	 * Monta os registros 90 com a quantidade de registros de cada tipo e o total geral.
	 */
	List<String> montaTotalizacao(List<RegistroSintegra> registros) {
		Map<String, Integer> porTipo = new TreeMap<>();
		MestreEstabelecimentoSintegra mestre = null;
		for (RegistroSintegra registro : registros) {
			if (registro instanceof MestreEstabelecimentoSintegra) {
				mestre = (MestreEstabelecimentoSintegra) registro;
			}
			String tipo = registro.getTipo().getCodigo();
			if (tipo.compareTo("50") >= 0 && tipo.compareTo("90") < 0) {
				Integer atual = porTipo.get(tipo);
				porTipo.put(tipo, atual == null ? 1 : atual + 1);
			}
		}
		List<String> pares = new ArrayList<>();
		for (Map.Entry<String, Integer> e : porTipo.entrySet()) {
			pares.add(e.getKey() + StringUtil.strZero(e.getValue().toString(), 8));
		}
		int quantidade90 = (pares.size() + 1 + PARES_POR_LINHA - 1) / PARES_POR_LINHA;
		pares.add("99" + StringUtil.strZero(String.valueOf(registros.size() + quantidade90), 8));

		String cabecalho = TipoRegistroSintegra.TOTALIZACAO.getCodigo()
				+ StringUtil.strZero(mestre == null ? "0" : String.valueOf(mestre.getCnpj()), 14)
				+ StringUtil.padRight(mestre == null || mestre.getInscricaoEstadual() == null ? "" : mestre.getInscricaoEstadual(), 14, ' ');
		List<String> linhas = new ArrayList<>();
		for (int i = 0; i < pares.size(); i += PARES_POR_LINHA) {
			StringBuilder linha = new StringBuilder(cabecalho);
			for (String par : pares.subList(i, Math.min(i + PARES_POR_LINHA, pares.size()))) {
				linha.append(par);
			}
			linhas.add(StringUtil.padRight(linha.toString(), RegistroSintegra.TAMANHO_LINHA - 1, ' ') + quantidade90);
		}
		return linhas;
	}

	public List<ConteudoSintegraService> getServicos() {
		if (servicos == null) {
			throw new ConfigurationException("Serviços de conteúdo do Sintegra não informados.");
		}
		return servicos;
	}

	public void setServicos(List<ConteudoSintegraService> servicos) {
		this.servicos = servicos;
	}
}
