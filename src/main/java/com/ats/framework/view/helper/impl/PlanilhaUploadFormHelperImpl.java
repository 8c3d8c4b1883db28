/*
 * PlanilhaUploadFormHelper that reads the spreadsheet the page binds to arquivo: enviarArquivo loads
 * it (through a CachePlanilhaHelperImpl of its own) and the sheets stay available until another
 * file is sent. The matrix of the chosen sheet holds the text of each cell, one row per sheet row.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.PlanilhaException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PlanilhaUploadFormHelper;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Helper de formulário para envio de planilhas.
 *
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto editado.
 */
public class PlanilhaUploadFormHelperImpl<Bean extends DialogoBean, Pojo> extends AbstractFormHelper<Bean, Pojo>
		implements PlanilhaUploadFormHelper<Bean, Pojo> {

	private static final long serialVersionUID = 4381206419437551762L;

	private transient UploadedFile arquivo;

	private final CachePlanilhaHelperImpl planilha = new CachePlanilhaHelperImpl();

	private String guiaSelecionada;

	@Override
	public String enviarArquivo() {
		if (arquivo == null) {
			throw new ValidationException("Selecione a planilha a ser enviada.");
		}
		try {
			planilha.processaPlanilha(arquivo.getInputStream());
		} catch (IOException e) {
			throw new PlanilhaException("Não foi possível ler a planilha enviada.", e);
		}
		return null;
	}

	@Override
	public Collection<String> getGuiasDisponiveis() {
		return planilha.getGuiasDisponiveis();
	}

	@Override
	public String getGuiaSelecionada() {
		return guiaSelecionada;
	}

	@Override
	public void setGuiaSelecionada(String guiaSelecionada) {
		this.guiaSelecionada = guiaSelecionada;
	}

	/**
	 * @return Textos das células da guia selecionada; null sem guia selecionada.
	 */
	@Override
	public String[][] getMatrizStrings() {
		if (guiaSelecionada == null) {
			return null;
		}
		CelulaPlanilha[][] celulas = planilha.getCelulas(guiaSelecionada);
		if (celulas == null) {
			throw new ValidationException(MessageFormat.format("A guia \"{0}\" não existe na planilha enviada.", guiaSelecionada));
		}
		String[][] matriz = new String[celulas.length][];
		for (int l = 0; l < celulas.length; l++) {
			matriz[l] = new String[celulas[l].length];
			for (int c = 0; c < celulas[l].length; c++) {
				matriz[l][c] = celulas[l][c].getValor();
			}
		}
		return matriz;
	}

	public UploadedFile getArquivo() {
		return arquivo;
	}

	public void setArquivo(UploadedFile arquivo) {
		this.arquivo = arquivo;
	}
}
