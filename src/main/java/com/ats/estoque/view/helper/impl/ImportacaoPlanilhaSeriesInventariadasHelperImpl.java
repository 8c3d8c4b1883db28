/*
 * Reads serial numbers from the first sheet of an Excel workbook, column A from row 6 downward,
 * stopping at the first blank cell.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.framework.util.planilha.ManipulaExcel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImportacaoPlanilhaSeriesInventariadasHelperImpl {

	private ManipulaExcel excel;

	public List<String> listaSeriais(InputStream planilha) {
		getExcel().iniciaArquivoExcel(planilha);
		getExcel().selecionaPlanilha(1);

		Integer linha = 6;
		List<String> retorno = new ArrayList<String>();

		// The loop reads from row 6 and stops at the first blank cell. A failure while closing is only
		// printed, and the list is still returned.
		while (!getExcel().retornaValorCelula(linha, "A", 1).toString().trim().equals("")) {
			retorno.add(getExcel().retornaValorCelula(linha, "A", 1));
			linha++;
		}

		try {
			getExcel().finalizaPlanilha();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return retorno;

	}

	public ManipulaExcel getExcel() {
		if (this.excel == null) {
			setExcel(new ManipulaExcel());
		}
		return this.excel;
	}

	public void setExcel(ManipulaExcel excel) {
		this.excel = excel;
	}

}
