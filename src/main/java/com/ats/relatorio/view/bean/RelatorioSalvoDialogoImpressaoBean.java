package com.ats.relatorio.view.bean;

import com.ats.relatorio.model.pojo.RelatorioSalvo;
import com.ats.relatorio.view.helper.ImpressaoRelatorioSalvoHelper;

/**
 * Diálogo de impressão que pode usar um relatório salvo (personalizado) no lugar do relatório padrão.
 */
public interface RelatorioSalvoDialogoImpressaoBean<Rel extends RelatorioSalvo> {

	/**
	 * Verifica se há um modelo de relatório pré definido que deve substituir o relatório padrão
	 * @return Verdadeiro se houver um relatório pré-configurado
	 */
	boolean isRelatorioPersonalizado();

	/**
	 * Retorna o helper que irá gerar o template html utilizado na impressão
	 */
	ImpressaoRelatorioSalvoHelper<Rel> getImpressaoPersonalizado();

}
