/*
 * The audit of the tenant's session factory (Envers, spring/inquilino/base.xml): a unit stored and
 * committed by the logged-in user gets a revision, which the log query of the auditoria module
 * lists as an inclusion by that user (today as the final day), and shows with its values. The unit is removed afterwards; its revisions stay, as audit
 * revisions do.
 */
package com.ats.framework.model.test;

import com.ats.auditoria.facade.ConsultaLogFacade;
import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;

import java.util.Date;
import java.util.Iterator;

import org.hibernate.envers.RevisionType;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class RevisaoAuditoriaIntegrationTest extends BaseTestCase {

	@SuppressWarnings("unchecked")
	public void testInclusaoGeraRevisaoComUsuario() {
		AcessoService<?> acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		final BO<Unidade> unidadeBO = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		TransactionTemplate novaTransacao = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		novaTransacao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		final Unidade unidade = new Unidade();
		unidade.setUnidade("AU" + System.nanoTime() % 10000);
		unidade.setDescricao("Unidade auditada");
		unidade.setFatorConversao(1d);
		acessoService.logIn("ADMIN", "admin");
		try {
			novaTransacao.execute(new TransactionCallbackWithoutResult() {
				@Override
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					unidadeBO.inclui(unidade);
				}
			});
			ConsultaLogFilter filtro = new ConsultaLogFilter();
			filtro.setClasseEntidade(Unidade.class.getName());
			filtro.setIdEntidade(unidade.getId());
			// the page's period: today as the final day, typed without the time
			filtro.setPeriodo(new Periodo(DateUtil.somenteData(new Date()), DateUtil.somenteData(new Date())));
			Iterator<LinhaLog> linhas = ((AuditoriaBO) applicationContext.getBean("auditoriaBO")).listaLinhas(filtro).page(0, 10);
			assertTrue("A inclusão não gerou revisão.", linhas.hasNext());
			LinhaLog linha = linhas.next();
			assertEquals(RevisionType.ADD, linha.getTipo());
			assertEquals("ADMIN", linha.getUsuario());
			// the revision chosen on the page shows its values, read with it
			DadoRevisao[] revisao = new DadoRevisao[1];
			comoPagina(() -> revisao[0] = ((ConsultaLogFacade) applicationContext.getBean("consultaLogFacade")).busca(linha));
			assertEquals("Unidade auditada", revisao[0].getValores().get("descricao"));
		} finally {
			acessoService.logOff();
			if (unidade.getId() != null) {
				novaTransacao.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						unidadeBO.exclui(unidadeBO.buscaPeloId(unidade.getId()));
					}
				});
			}
		}
	}

}
