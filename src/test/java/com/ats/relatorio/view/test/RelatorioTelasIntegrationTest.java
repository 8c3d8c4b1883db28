/*
 * The saved templates of the order print as the web start joins them (spring/modulos/relatorio.xml):
 * the dialog's form helper (RelatorioSalvoFormHelperImpl) edits the template that the dialog saves,
 * and lists the fields that the editor offers for it.
 */
package com.ats.relatorio.view.test;

import com.ats.framework.model.bo.BO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.relatorio.view.helper.impl.RelatorioSalvoFormHelperImpl;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class RelatorioTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testModeloGravadoPeloEditor() {
		GenericDialogoManutencaoBean<RelatorioSalvoPedido, ?, RelatorioSalvoFormHelperImpl<?, RelatorioSalvoPedido>> tela =
				(GenericDialogoManutencaoBean<RelatorioSalvoPedido, ?, RelatorioSalvoFormHelperImpl<?, RelatorioSalvoPedido>>) applicationContext
						.getBean("relatorioSalvoPedidoDialogoManutencaoBean");
		if (!GenericDialogoManutencaoBean.MODO_INCLUSAO.equals(tela.getModo())) {
			tela.incluir();
		}
		String html = "<p>Pedido <span data-id=\"codigo\" data-expressao=\"pedido.codigo\"></span></p>";
		tela.getPojo().setDescricao("Pedido resumido");
		tela.getHelper().getEditor().setHtml(html);
		assertFalse(tela.getHelper().getEditor().getComponentes().isEmpty());
		tela.incluir();

		Long id = tela.getUltimoId();
		assertNotNull("O modelo não foi gravado.", id);
		RelatorioSalvoPedido gravado = ((BO<RelatorioSalvoPedido>) applicationContext.getBean("relatorioSalvoPedidoBO")).buscaPeloId(id);
		assertEquals(html, gravado.getHtml());
	}
}
