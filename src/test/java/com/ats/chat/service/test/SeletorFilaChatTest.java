/*
 * Checks that SeletorFilaChatImpl.filaDestino picks the expected queue name for each kind of
 * client. Each test builds a ClienteURA with ClienteUraBuilder, setting only the attribute that
 * should decide the queue. It then passes the client to assertFilaDestino, which compares the
 * returned name with the expected TipoFilaChat's getNomeFila. A new service is created before
 * every test, so no state carries over between cases.
 */
package com.ats.chat.service.test;

import com.ats.chat.service.impl.SeletorFilaChatImpl;
import com.ats.ura.pojo.auxiliar.ClienteURA;
import com.ats.ura.pojo.auxiliar.ClienteUraBuilder;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SeletorFilaChatTest {
	private SeletorFilaChatImpl service;

	@Before
	public void setUp() throws Exception {
		service = new SeletorFilaChatImpl();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testImplantacaoBH() {
		// For clients in implantation, the tests expect responsible code 1 to map to the BH queue
		// and code 2 to the MOC queue.
		assertFilaDestino(ClienteUraBuilder.builder().emImplantacao().setCodResponsavel(1).constroi(),
				SeletorFilaChatImpl.TipoFilaChat.IMPLANTACAO_BH);
	}

	@Test
	public void testImplantacaoMOC() {
		assertFilaDestino(ClienteUraBuilder.builder().emImplantacao().setCodResponsavel(2).constroi(),
				SeletorFilaChatImpl.TipoFilaChat.IMPLANTACAO_MOC);
	}

	@Test
	public void testCobrancaBH() {
		// Status 3 combined with responsible code 1 or 2 is expected to give the matching COBRANCA
		// queue.
		assertFilaDestino(ClienteUraBuilder.builder().setStatusCliente(3).setCodResponsavel(1)
				.constroi(), SeletorFilaChatImpl.TipoFilaChat.COBRANCA_BH);
	}

	@Test
	public void testCobrancaMOC() {
		assertFilaDestino(ClienteUraBuilder.builder().setStatusCliente(3).setCodResponsavel(2)
				.constroi(), SeletorFilaChatImpl.TipoFilaChat.COBRANCA_MOC);
	}

	@Test
	public void testSuporteVIP() {
		assertFilaDestino(ClienteUraBuilder.builder().vip().constroi(), SeletorFilaChatImpl.TipoFilaChat.SUPORTE_VIP);
	}

	@Test
	public void testSuporteTelefonia() {
		assertFilaDestino(ClienteUraBuilder.builder().setCodSegmento("048").constroi(),
				SeletorFilaChatImpl.TipoFilaChat.SUPORTE_TELEFONIA);
	}

	@Test
	public void testSuporteGeral() {
		// A client built with no setters must fall through to general support, which acts as the
		// default queue.
		assertFilaDestino(ClienteUraBuilder.builder().constroi(), SeletorFilaChatImpl.TipoFilaChat.SUPORTE_GERAL);
	}

	private void assertFilaDestino(ClienteURA cli, SeletorFilaChatImpl.TipoFilaChat tipoEsperado) {
		String nomeFila = service.filaDestino(cli);
		// The null check fails with a clearer message than the equality check would give for a
		// missing queue name.
		Assert.assertNotNull(nomeFila);
		Assert.assertEquals(tipoEsperado.getNomeFila(), nomeFila);
	}
}
