/*
 * The print of a label layout: a sheet of two columns with no page width is as wide as both columns.
 */
package com.ats.relatorio.facade.test;

import com.ats.etiqueta.pojo.auxiliar.Atributo;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.pojo.auxiliar.EtiquetaItem;
import com.ats.etiqueta.pojo.auxiliar.Pagina;
import com.ats.etiqueta.pojo.enumeration.TipoAtributo;
import com.ats.relatorio.facade.impl.EtiquetaRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.filtro.EtiquetaConsultaFilterImpl;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

import com.lowagie.text.pdf.PdfReader;

public class EtiquetaRelatorioFacadeImplTest extends TestCase {

	/**
	 * Two 50 mm labels sit side by side with 5 mm between them, no page width is set, and two data
	 * values are given, one for each column.
	 */
	public void testPaginaDeDuasColunasSemLarguraCabeAsDuas() throws Exception {
		Pagina pagina = new Pagina();
		pagina.setColunas(2);
		pagina.setEspacamentoHorizontal(new BigDecimal("5"));
		Etiqueta etiqueta = new Etiqueta();
		etiqueta.setLargura(new BigDecimal("50"));
		etiqueta.setAltura(new BigDecimal("30"));
		etiqueta.setPagina(pagina);
		Atributo texto = new Atributo();
		texto.setTipo(TipoAtributo.TEXTO);
		texto.setTexto("Oferta");
		EtiquetaItem item = new EtiquetaItem();
		item.setAtributo(texto);
		// The single text item is 40 by 10, so it fits inside the 50 by 30 label.
		item.setLargura(new BigDecimal("40"));
		item.setAltura(new BigDecimal("10"));
		etiqueta.setItens(Collections.singletonList(item));
		EtiquetaConsultaFilterImpl<String> filtro = new EtiquetaConsultaFilterImpl<String>();
		filtro.setEtiqueta(etiqueta);
		filtro.setDados(Arrays.asList("primeira", "segunda"));
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The other three arguments are null, and the PDF goes to the in-memory stream that
		// PdfReader reads back. Worked: 105 mm times 72 over 25.4 is about 297.6 points, checked
		// within half a point.
		new EtiquetaRelatorioFacadeImpl<String>().imprime(null, filtro, null, null, pdf);
		// 50 + 5 + 50 mm in points
		assertEquals(105 * 72f / 25.4f, new PdfReader(pdf.toByteArray()).getPageSize(1).getWidth(), 0.5f);
	}
}
