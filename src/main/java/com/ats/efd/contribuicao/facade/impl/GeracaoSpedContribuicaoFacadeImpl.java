/*
 * Generates the EFD Contribuições file for the filter: the injected generation steps run in the
 * order of their numeroSequencia over one content, then the lines of the records are laid out in
 * blocks 0, A, C, D, F, I, M, P and 1, with their openings and closings and block 9. The head
 * office (matriz) counts among the establishments of the file, and its SPED parameters are left in
 * the content's context for the steps. The problems the steps found are copied to the messages.
 */
package com.ats.efd.contribuicao.facade.impl;

import com.ats.arquivofiscal.facade.GeracaoArquivoFiscalFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.arquivofiscal.model.util.ArquivoSpedUtil;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.ListaMensagens;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeracaoSpedContribuicaoFacadeImpl implements GeracaoArquivoFiscalFacade<ArquivoEFDContribuicaoFilter> {

	private List<ConteudoArquivoEFDContribuicaoService> servicos;

	private SpedConfiguracaoService spedConfiguracaoService;

	@Override
	public String nomeArquivo(ArquivoEFDContribuicaoFilter filtro) {
		return "SpedContribuicoes_" + AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()).getMesAno().replace("/", "") + ".txt";
	}

	@Override
	public void geraArquivo(ArquivoEFDContribuicaoFilter filtro, ListaMensagens mensagens, Writer saida) {
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		conteudo.setFiltro(filtro);
		if (filtro.getMatriz() != null) {
			if (filtro.getFiliais() == null) {
				filtro.setFiliais(new ArrayList<Filial>());
			}
			if (!filtro.getFiliais().contains(filtro.getMatriz())) {
				filtro.getFiliais().add(0, filtro.getMatriz());
			}
			conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, getSpedConfiguracaoService().carrega(filtro.getMatriz()));
		}
		List<ConteudoArquivoEFDContribuicaoService> ordenados = new ArrayList<>(getServicos());
		Collections.sort(ordenados, AbstractConteudoArquivoEFDContribuicaoService.ORDEM);
		for (ConteudoArquivoEFDContribuicaoService servico : ordenados) {
			servico.geraConteudo(conteudo);
		}
		List<String> linhas = new ArrayList<>();
		for (AbstractRegistroEFDContribuicao registro : conteudo.getRegistros()) {
			linhas.add(registro.geraLinha());
		}
		try {
			ArquivoSpedUtil.escreve(ArquivoSpedUtil.montaArquivo(linhas, '0', 'A', 'C', 'D', 'F', 'I', 'M', 'P', '1'), saida);
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
		mensagens.adicionarLista(conteudo.getMensagens());
	}

	public List<ConteudoArquivoEFDContribuicaoService> getServicos() {
		if (servicos == null) {
			throw new ConfigurationException("Serviços de conteúdo do SPED Contribuições não informados.");
		}
		return servicos;
	}

	public void setServicos(List<ConteudoArquivoEFDContribuicaoService> servicos) {
		this.servicos = servicos;
	}

	public SpedConfiguracaoService getSpedConfiguracaoService() {
		if (spedConfiguracaoService == null) {
			throw new ConfigurationException("Serviço de configuração de SPED não informado.");
		}
		return spedConfiguracaoService;
	}

	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}
}
