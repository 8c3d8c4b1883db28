/*
 * The framework's REST end points as the web start publishes them (spring/modulos/framework-rest.xml):
 * the heartbeat answers in the tenant of the request and is refused without one (a session that
 * expired gives InquilinoFilter no tenant), and a report prepared for direct printing by a report
 * dialog is fetched through the background-download end point by the id the dialog registered.
 */
package com.ats.framework.facade.webservice.test;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.webservice.BackgroundDownloadRestFacade;
import com.ats.framework.facade.webservice.HeartbeatRestFacade;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.test.BaseTestCase;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;

import javax.ws.rs.core.StreamingOutput;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class FrameworkRestIntegrationTest extends BaseTestCase {

	public void testHeartbeatRecusadoSemInquilino() {
		HeartbeatRestFacade heartbeat = (HeartbeatRestFacade) applicationContext.getBean("heartbeatRestFacade");
		HeartbeatRestFacade.Heartbeat batida = new HeartbeatRestFacade.Heartbeat();
		batida.setConversationContextId("1");
		heartbeat.recebe(batida);
		String inquilino = TenantUtil.getTenantId();
		TenantUtil.setTenantId(null);
		try {
			heartbeat.recebe(batida);
			fail("O heartbeat sem inquilino foi aceito.");
		} catch (ConfigurationException e) {
			// a sessão vencida não dá inquilino à requisição
		} finally {
			TenantUtil.setTenantId(inquilino);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testImpressaoDiretaBaixadaPeloEndPoint() throws Exception {
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		GenericDialogoImpressaoBean dialogo = (GenericDialogoImpressaoBean) applicationContext.getBean("movimentacaoDiariaVendasImpressaoBean");
		MovimentoDiarioAuxiliar dia = new MovimentoDiarioAuxiliar();
		dia.setData(new Date());
		dia.setTotalVenda(new BigDecimal("150.00"));
		MovimentacaoDiariaVendasFilter filtro = new MovimentacaoDiariaVendasFilter();
		filtro.setDados(Collections.singletonList(dia));
		dialogo.setFiltro(filtro);
		dialogo.prepararImpressaoDireta();
		assertTrue(dialogo.isTemRelatorioDiretoPreparado());

		BackgroundDownloadRestFacade downloads = (BackgroundDownloadRestFacade) applicationContext.getBean("backgroundDownloadRestFacade");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		((StreamingOutput) downloads.baixaArquivo(dialogo.getRelatorioDiretoId()).getEntity()).write(pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		try {
			downloads.baixaArquivo(Long.MAX_VALUE);
			fail("Um download inexistente foi entregue.");
		} catch (ValidationException e) {
			assertEquals("Download não encontrado.", e.getMessage());
		}
	}
}
