/*
 * Declares a Runnable for the stock position report that is configured through setters before run
 * is called. The setters take the conversation context id, the Spring RequestAttributes, a filter,
 * a FormatoRelatorio, an OpcaoAdicional, a Relatorio and a report name. Status is read back
 * through getProcessando, the stored ValidationException and an InputStream. limpa is the clearing
 * call.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.InputStream;

import org.springframework.web.context.request.RequestAttributes;

public interface ProcessaRelPosicaoEstoqueThreadHelper extends Runnable {

	public void setConversationContextId(String conversationContextId);

	public void setRequestAttrs(RequestAttributes requestAttrs);

	public boolean getProcessando();

	public void setFiltro(PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>> filtro);

	public ValidationException getException();

	public void setException(ValidationException exception);

	public void setFormato(FormatoRelatorio formato);

	public void setOpcao(OpcaoAdicional opcao);

	public void setRelatorio(Relatorio relatorio);

	public FormatoRelatorio getFormato();

	public InputStream getInputStream();

	public void setNomeRelatorio(String nomeRelatorio);

	public void limpa();

}
