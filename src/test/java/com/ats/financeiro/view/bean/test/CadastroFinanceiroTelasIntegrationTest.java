/*
 * The cadastro screens of financeiro as the start joins them: a portfolio typed in its maintenance
 * dialog is stored (outside the test's transaction, by the facade's own, as in a request of the
 * web start, and removed afterwards), a currency quotation without currency and date is refused with the messages of
 * the record's validation, and the menu offers the module's screens under "Financeiro".
 */
package com.ats.financeiro.view.bean.test;

import com.ats.financeiro.model.bo.CarteiraBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.menu.MenuBuilder;
import com.ats.framework.service.menu.impl.AtsMenuItem;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;

import org.jmock.Expectations;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class CadastroFinanceiroTelasIntegrationTest extends AbstractTelaFinanceiroTestCase {

	@SuppressWarnings("unchecked")
	public void testInclusaoDeCarteira() {
		final GenericDialogoManutencaoBean<Carteira, ?, ?> dialogo = tela("carteiraDialogoBean");
		dialogo.getPojo().setCodigo("T01");
		dialogo.getPojo().setDescricao("Carteira do teste");
		dialogo.getPojo().setAmbasReceberPagar(AmbasReceberPagar.AMBOS);
		PlatformTransactionManager transacoes = applicationContext.getBean("transactionManager", PlatformTransactionManager.class);
		TransactionTemplate requisicao = new TransactionTemplate(transacoes);
		requisicao.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		final TransactionTemplate remocao = new TransactionTemplate(transacoes);
		remocao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		assertEquals("confirmacaoInclusao", requisicao.execute(new TransactionCallback<String>() {

			@Override
			public String doInTransaction(TransactionStatus status) {
				return dialogo.incluir();
			}
		}));
		final CarteiraBO<Carteira> carteiraBO = (CarteiraBO<Carteira>) applicationContext.getBean("carteiraBO");
		final Carteira gravada = carteiraBO.buscaPeloId(dialogo.getUltimoId());
		try {
			assertEquals("T01", gravada.getCodigo());
			assertEquals("Carteira do teste", gravada.getDescricao());
		} finally {
			remocao.execute(new TransactionCallbackWithoutResult() {

				@Override
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					carteiraBO.exclui(carteiraBO.buscaPeloId(gravada.getId()));
				}
			});
		}
	}

	public void testCotacaoSemMoedaRecusada() {
		GenericDialogoManutencaoBean<CotacaoMoeda, ?, ?> dialogo = tela("cotacaoMoedaDialogoBean");
		dialogo.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				oneOf(mensagens).exception(with(any(ValidationException.class)));
			}
		});
		assertNull(dialogo.incluir());
	}

	public void testMenuDoFinanceiro() {
		AtsMenuItem cadastros = null;
		for (AtsMenuItem item : ((MenuBuilder) applicationContext.getBean("menuBuilder")).getItens()) {
			if ("financeiro".equals(item.getNome())) {
				for (AtsMenuItem filho : item.getItens()) {
					cadastros = "financeiroCadastros".equals(filho.getNome()) ? filho : cadastros;
				}
			}
		}
		assertNotNull("O menu do financeiro não tem os cadastros.", cadastros);
		boolean carteiras = false;
		for (AtsMenuItem folha : cadastros.getItens()) {
			carteiras |= "/financeiro/carteiraPesquisa".equals(folha.getAcao()) && "carteiraPesquisaBean".equals(folha.getNomeView());
		}
		assertTrue("O menu não abre a pesquisa de carteiras.", carteiras);
	}
}
