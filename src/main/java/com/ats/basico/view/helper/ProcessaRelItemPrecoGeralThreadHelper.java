/*
 * Report-generation task for ItemPrecoGeral, run as a Runnable. Because run() takes no arguments,
 * the filter, format, extra option, report, name, conversation id and request attributes can reach
 * it only through these setters, and they must be set before it runs. getProcessando,
 * getInputStream and getException expose its state and results afterwards.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.filtro.ItemPrecoGeralDialogoManutencaoFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.InputStream;

import org.springframework.web.context.request.RequestAttributes;

public interface ProcessaRelItemPrecoGeralThreadHelper extends Runnable {
	
	void setConversationContextId(String contextId);

	void setRequestAttrs(RequestAttributes attr);

	boolean getProcessando();

	void setFiltro(final ItemPrecoGeralDialogoManutencaoFilter filtro);

	ValidationException getException();

	void setException(ValidationException validationException);

	void setFormato(FormatoRelatorio formatoRelatorio);

	void setOpcao(OpcaoAdicional opcao);

	void setRelatorio(Relatorio relatorio);

	FormatoRelatorio getFormato();

	InputStream getInputStream();
	
	void setNomeRelatorio(String nomeRelatorioDefaultCsv);

	void limpa();

	

}
