/*
 * CachePlanilhaHelper over a workbook (.xls or .xlsx) read with Apache POI: the bytes of the file and, for
 * each sheet in the order of the workbook, its cells as text (the value as the spreadsheet shows
 * it), one matrix row per sheet row up to the widest row. The spreadsheet is registered in the
 * TempDataHelper the first time its id is asked for, so a later request that sets that id reads it
 * back; without a TempDataHelper the helper only keeps it for its own lifetime.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.PlanilhaException;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.CachePlanilhaHelper;
import com.ats.framework.view.helper.TempDataHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellReference;
import org.springframework.util.StreamUtils;

/**
 * Cache de planilha enviada pelo usuário.
 */
public class CachePlanilhaHelperImpl implements CachePlanilhaHelper, Serializable {

	private static final long serialVersionUID = -3482904133871187795L;

	private TempDataHelper tempDataHelper;

	private String idCache;

	private PlanilhaEmCache planilha;

	@Override
	public void processaPlanilha(InputStream entrada) {
		try {
			setPlanilha(StreamUtils.copyToByteArray(entrada));
		} catch (IOException e) {
			throw new PlanilhaException("Não foi possível ler a planilha enviada.", e);
		}
	}

	@Override
	public Collection<String> getGuiasDisponiveis() {
		PlanilhaEmCache atual = getPlanilhaEmCache();
		return atual == null ? new ArrayList<String>() : new ArrayList<String>(atual.celulas.keySet());
	}

	@Override
	public CelulaPlanilha[][] getCelulas(String guia) {
		PlanilhaEmCache atual = getPlanilhaEmCache();
		return atual == null ? null : atual.celulas.get(guia);
	}

	@Override
	public byte[] getPlanilha() {
		PlanilhaEmCache atual = getPlanilhaEmCache();
		return atual == null ? null : atual.bytes;
	}

	/**
	 * Lê a planilha e a põe no cache, no lugar da anterior; null esvazia o cache.
	 */
	@Override
	public void setPlanilha(byte[] planilha) {
		this.planilha = planilha == null ? null : le(planilha);
		this.idCache = null;
	}

	@Override
	public String getIdCache() {
		if (idCache == null && planilha != null && tempDataHelper != null) {
			idCache = String.valueOf(tempDataHelper.put(PlanilhaEmCache.class, planilha));
		}
		return idCache;
	}

	/**
	 * Passa a usar a planilha guardada com o identificador (lida quando for pedida).
	 */
	@Override
	public void setIdCache(String idCache) {
		if (NullUtil.isEmpty(idCache) || idCache.equals(this.idCache)) {
			return;
		}
		this.idCache = idCache;
		this.planilha = null;
	}

	private PlanilhaEmCache getPlanilhaEmCache() {
		if (planilha == null && idCache != null && tempDataHelper != null) {
			planilha = tempDataHelper.get(PlanilhaEmCache.class, Long.valueOf(idCache));
		}
		return planilha;
	}

	/**
	 * Reads every sheet of the workbook into cells of text.
	 */
	private static PlanilhaEmCache le(byte[] bytes) {
		PlanilhaEmCache lida = new PlanilhaEmCache();
		lida.bytes = bytes;
		DataFormatter formatador = new DataFormatter();
		try {
			Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes));
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				Sheet guia = workbook.getSheetAt(i);
				int linhas = guia.getPhysicalNumberOfRows() == 0 ? 0 : guia.getLastRowNum() + 1;
				int colunas = 0;
				for (Row linha : guia) {
					colunas = Math.max(colunas, linha.getLastCellNum());
				}
				CelulaPlanilha[][] celulas = new CelulaPlanilha[linhas][colunas];
				for (int l = 0; l < linhas; l++) {
					Row linha = guia.getRow(l);
					for (int c = 0; c < colunas; c++) {
						Cell celula = linha == null ? null : linha.getCell(c);
						String valor = celula == null ? "" : formatador.formatCellValue(celula);
						celulas[l][c] = new CelulaPlanilha(l, c, CellReference.convertNumToColString(c), valor);
					}
				}
				lida.celulas.put(guia.getSheetName(), celulas);
			}
		} catch (IOException | InvalidFormatException | RuntimeException e) {
			throw new PlanilhaException("O arquivo enviado não é uma planilha válida.", e);
		}
		return lida;
	}

	public TempDataHelper getTempDataHelper() {
		return tempDataHelper;
	}

	public void setTempDataHelper(TempDataHelper tempDataHelper) {
		this.tempDataHelper = tempDataHelper;
	}

	/**
	 * Conteúdo e células de uma planilha em cache.
	 */
	static class PlanilhaEmCache implements Serializable {

		private static final long serialVersionUID = 6719905124186386221L;

		private byte[] bytes;

		private final Map<String, CelulaPlanilha[][]> celulas = new LinkedHashMap<String, CelulaPlanilha[][]>();
	}
}
