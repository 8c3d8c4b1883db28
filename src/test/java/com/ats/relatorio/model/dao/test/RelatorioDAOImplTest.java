/*
 * The lines of a query report: a column's property path read from the row's own object.
 */
package com.ats.relatorio.model.dao.test;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.relatorio.model.dao.impl.RelatorioDAOImpl;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;
import java.util.Collections;

import junit.framework.TestCase;

public class RelatorioDAOImplTest extends TestCase {

	public void testColunaComCaminhoSemIndiceLeOCaminhoTodo() {
		Pessoa cliente = new Pessoa();
		cliente.setNome("Cliente do relatório");
		Pedido pedido = new Pedido();
		pedido.setPessoa(cliente);
		CampoRelatorio campo = new CampoRelatorio();
		// The path has no index, so it is read from the Pedido as its pessoa and then as that
		// person's nome.
		campo.setExpressao("pessoa.nome");
		Relatorio rel = new Relatorio();
		rel.setCampos(Collections.singletonList(campo));
		// Each input row is an Object array whose first element is the row's object, and the
		// second argument is null. The first entry of the first line that comes back must be the
		// client's name.
		Collection<Object[]> linhas = new RelatorioDAOImpl<Relatorio, Object>().processaDadosRelatorio(rel, null,
				Collections.singletonList(new Object[] { pedido }));
		assertEquals("Cliente do relatório", linhas.iterator().next()[0]);
	}
}
