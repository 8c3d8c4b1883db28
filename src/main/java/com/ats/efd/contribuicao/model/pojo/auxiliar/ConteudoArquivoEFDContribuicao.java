/*
 * Content of an EFD Contribuições file while it is generated. insereRegistros places records made
 * after the scan of the others (the chart of accounts, for example) at their place in the file:
 * after the last record whose type comes before or with theirs in the layout.
 * isEscrituracaoConsolidada tells, from the SPED parameters, whether the branch keeps its books
 * consolidated instead of document by document.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.ConteudoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

import java.util.Collection;
import java.util.List;

public class ConteudoArquivoEFDContribuicao extends ConteudoArquivoFiscal<ArquivoEFDContribuicaoFilter, AbstractRegistroEFDContribuicao> {

	private static final long serialVersionUID = -5520862434106347000L;

	/**
	 * Insere os registros em suas posições no leiaute, mantendo a ordem em que foram informados.
	 */
	public void insereRegistros(Collection<? extends AbstractRegistroEFDContribuicao> novos) {
		List<AbstractRegistroEFDContribuicao> registros = getRegistros();
		for (AbstractRegistroEFDContribuicao novo : novos) {
			int posicao = registros.size();
			while (posicao > 0 && registros.get(posicao - 1).tipoRegistro().ordinal() > novo.tipoRegistro().ordinal()) {
				posicao--;
			}
			registros.add(posicao, novo);
		}
	}

	/**
	 * @return se o critério de escrituração dos parâmetros é consolidado
	 */
	public boolean isEscrituracaoConsolidada(ParametroSpedLivrosFiscais parametros) {
		return parametros != null && parametros.getGeral() != null
				&& parametros.getGeral().getCriterioEscrituracaoEFDContribuicao() != null
				&& parametros.getGeral().getCriterioEscrituracaoEFDContribuicao().isConsolidada();
	}
}
