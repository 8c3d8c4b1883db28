/*
 * Contract for printing a saved report, typed by its pojo, as PDF or Excel.
 */
package com.ats.relatorio.view.helper;

import com.ats.relatorio.model.pojo.RelatorioSalvo;

public interface ImpressaoRelatorioSalvoHelper<Pojo extends RelatorioSalvo> {

    public Pojo getRelatorio();

    public void gerarPDF();

    public void gerarExcel();

}
