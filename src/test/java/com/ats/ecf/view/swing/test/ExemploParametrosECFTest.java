/*
 * The ECF Swing library's parameter form as README's example puts it together: run once in
 * inclusion by ParametroCadastroFrameInterfaceImpl, confirmed through the button panel, it hands
 * what was typed in the library's date and time fields to its facade.
 */
package com.ats.ecf.view.swing.test;

import com.ats.ecf.view.swing.ExemploParametrosECF;
import com.ats.ecf.view.swing.ExemploParametrosECF.Parametros;
import com.ats.ecf.view.swing.cadastro.ParametroCadastroFrameInterfaceImpl;
import com.ats.ecf.view.swing.cadastro.auxiliar.ModoCadastro;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;

import junit.framework.TestCase;

public class ExemploParametrosECFTest extends TestCase {

	public void testParametrosConfirmadosChegamAFachada() throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ExemploParametrosECF.ParametrosPanel painel = new ExemploParametrosECF.ParametrosPanel();
		ParametroCadastroFrameInterfaceImpl<Parametros, Object> formulario = ExemploParametrosECF.formulario(painel, new PrintStream(saida, true, "UTF-8"));
		formulario.inicializa();
		assertEquals(ModoCadastro.INCLUSAO, formulario.getGerenciador().getModo());

		painel.data.setValor(new SimpleDateFormat("dd/MM/yyyy").parse("21/02/2018"));
		painel.hora.setValor(new SimpleDateFormat("HH:mm").parse("14:35"));
		formulario.getGerenciador().confirmar();

		String impresso = saida.toString("UTF-8");
		assertTrue(impresso, impresso.contains("data 21/02/2018, hora 14:35"));
	}
}
