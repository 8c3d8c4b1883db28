/*
 * Base of the generation steps of the EFD Contribuições. ORDEM sorts steps by numeroSequencia,
 * the order in which the generation runs them.
 */
package com.ats.efd.contribuicao.service.conteudo;

import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;

import java.util.Comparator;

public abstract class AbstractConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	public static final Comparator<ConteudoArquivoEFDContribuicaoService> ORDEM = new Comparator<ConteudoArquivoEFDContribuicaoService>() {
		@Override
		public int compare(ConteudoArquivoEFDContribuicaoService s1, ConteudoArquivoEFDContribuicaoService s2) {
			return Integer.compare(s1.numeroSequencia(), s2.numeroSequencia());
		}
	};

}
