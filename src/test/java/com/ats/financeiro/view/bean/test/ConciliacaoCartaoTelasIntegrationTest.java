/*
 * The card screens and the card file web service as the start joins them: the reconciliation reads
 * the operators' files through the client of the card file web service (arquivocartao.xml), whose
 * server is not reachable here, and reports it as down; the screen of the files read lists those of
 * the period; a row typed in the grid of the installments of a payment condition comes back through
 * its DWR master-detail bean.
 */
package com.ats.financeiro.view.bean.test;

import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;
import com.ats.financeiro.service.ConciliacaoCartaoService;
import com.ats.financeiro.view.bean.impl.ArquivoProcessadoConciliacaoCartaoBeanImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.view.dwr.AtsMestreDetalhe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ConciliacaoCartaoTelasIntegrationTest extends AbstractTelaFinanceiroTestCase {

	public void testLeituraComWebserviceForaDoAr() {
		selecionaFilial();
		ConciliacaoCartaoService conciliacao = tela("conciliacaoCartaoService");
		try {
			conciliacao.processaArquivo("<arquivo/>", new ContextoConciliacaoCartao());
			fail("O arquivo foi lido sem o webservice de arquivos de cartão.");
		} catch (ValidationException e) {
			assertEquals("O webservice de conciliação de cartões aparenta estar fora do ar.", e.getMessage());
		}
	}

	public void testArquivosLidosDoPeriodo() {
		ArquivoProcessadoConciliacaoCartaoBeanImpl arquivos = tela("arquivoProcessadoConciliacaoCartaoBean");
		arquivos.setMsgService(mensagens);
		arquivos.getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
		arquivos.executaConsulta();
		assertTrue(arquivos.getDadosPesquisa().isEmpty());
	}

	public void testParcelaDaCondicaoNaGrade() {
		AtsMestreDetalhe grade = tela("mestreDetalheParcelasCondicaoAtsDWR");
		ArrayList<Object> retorno = grade.efetuaOperacao("incluir", new ArrayList<String>(Arrays.asList("dias", "percentual")),
				new ArrayList<String>(Arrays.asList("30", "100,00")), null, "grade", null);
		assertEquals("grade", retorno.get(0));
		assertEquals(1, ((Collection<?>) retorno.get(1)).size());
	}
}
