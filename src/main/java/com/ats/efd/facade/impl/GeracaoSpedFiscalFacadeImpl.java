/*
 * Generates the SPED fiscal file (EFD ICMS/IPI) for the filter: the injected generation steps run
 * in the order of their numeroSequencia over one content, then the lines of the records are laid
 * out in blocks 0, B, C, D, E, G, H, K and 1, with their openings and closings and block 9. The
 * problems the steps found are copied to the messages.
 */
package com.ats.efd.facade.impl;

import com.ats.arquivofiscal.facade.GeracaoArquivoFiscalFacade;
import com.ats.arquivofiscal.model.util.ArquivoSpedUtil;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.ListaMensagens;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeracaoSpedFiscalFacadeImpl implements GeracaoArquivoFiscalFacade<ArquivoEFDFilter> {

	private List<ConteudoArquivoEFDService> servicos;

	@Override
	public String nomeArquivo(ArquivoEFDFilter filtro) {
		return "SpedFiscal_" + AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()).getMesAno().replace("/", "") + ".txt";
	}

	@Override
	public void geraArquivo(ArquivoEFDFilter filtro, ListaMensagens mensagens, Writer saida) {
		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();
		conteudo.setFiltro(filtro);
		List<ConteudoArquivoEFDService> ordenados = new ArrayList<>(getServicos());
		Collections.sort(ordenados, new Comparator<ConteudoArquivoEFDService>() {
			@Override
			public int compare(ConteudoArquivoEFDService s1, ConteudoArquivoEFDService s2) {
				return Integer.compare(s1.numeroSequencia(), s2.numeroSequencia());
			}
		});
		for (ConteudoArquivoEFDService servico : ordenados) {
			servico.geraConteudo(conteudo);
		}
		List<String> linhas = new ArrayList<>();
		for (AbstractRegistroEFD registro : conteudo.getRegistros()) {
			linhas.add(registro.geraLinha());
		}
		try {
			ArquivoSpedUtil.escreve(ArquivoSpedUtil.montaArquivo(linhas, '0', 'B', 'C', 'D', 'E', 'G', 'H', 'K', '1'), saida);
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
		mensagens.adicionarLista(conteudo.getMensagens());
	}

	public List<ConteudoArquivoEFDService> getServicos() {
		if (servicos == null) {
			throw new ConfigurationException("Serviços de conteúdo do SPED fiscal não informados.");
		}
		return servicos;
	}

	public void setServicos(List<ConteudoArquivoEFDService> servicos) {
		this.servicos = servicos;
	}
}
