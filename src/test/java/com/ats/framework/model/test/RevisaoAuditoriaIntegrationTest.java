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
import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.basico.model.pojo.itemestoque.Produto;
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

	/**
	 * A record built on CadastroBase (an age range), saved and then read in the log in requests of their own: its
	 * revision shows its name and active flag beside its code.
	 */
	@SuppressWarnings("unchecked")
	public void testRevisaoDoCadastroMostraTodosOsCampos() {
		final BO<FaixaEtaria> bo = (BO<FaixaEtaria>) applicationContext.getBean("faixaEtariaBO");
		final FaixaEtaria faixa = new FaixaEtaria();
		faixa.setCodigo("FX" + System.nanoTime() % 10000);
		faixa.setNome("Infantil " + faixa.getCodigo());
		faixa.setAtivo(true);
		try {
			comoPagina(() -> bo.inclui(faixa));
			DadoRevisao revisao = revisao(FaixaEtaria.class, faixa.getId());
			assertEquals(faixa.getCodigo(), revisao.getValores().get("codigo"));
			assertEquals(faixa.getNome(), revisao.getValores().get("nome"));
			assertEquals("true", revisao.getValores().get("ativo"));
		} finally {
			if (faixa.getId() != null) {
				comoPagina(() -> bo.exclui(bo.buscaPeloId(faixa.getId())));
			}
		}
	}

	/**
	 * A product's revision opens (its unit lists, filtered by @Where, are not read at the revision).
	 */
	@SuppressWarnings("unchecked")
	public void testRevisaoDoProdutoAberta() {
		final BO<Produto> bo = (BO<Produto>) applicationContext.getBean("produtoBO");
		final Produto produto = new Produto();
		produto.setCodigo("AUD" + System.nanoTime() % 10000);
		produto.setDescricao("Produto auditado");
		produto.setProduzidoEscalaRelevante(false);
		try {
			comoPagina(() -> bo.inclui(produto));
			assertEquals("Produto auditado", revisao(Produto.class, produto.getId()).getValores().get("descricao"));
		} finally {
			if (produto.getId() != null) {
				comoPagina(() -> bo.exclui(bo.buscaPeloId(produto.getId())));
			}
		}
	}

	/**
	 * @return the record's last revision of today, as the log page lists it and shows it when chosen, in requests
	 *         of their own
	 */
	private DadoRevisao revisao(Class<?> classe, Long id) {
		AcessoService<?> acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		acessoService.logIn("ADMIN", "admin");
		try {
			ConsultaLogFilter filtro = new ConsultaLogFilter();
			filtro.setClasseEntidade(classe.getName());
			filtro.setIdEntidade(id);
			filtro.setPeriodo(new Periodo(DateUtil.somenteData(new Date()), DateUtil.somenteData(new Date())));
			LinhaLog[] linha = new LinhaLog[1];
			comoPagina(() -> linha[0] = ((AuditoriaBO) applicationContext.getBean("auditoriaBO")).listaLinhas(filtro).page(0, 10).next());
			DadoRevisao[] revisao = new DadoRevisao[1];
			comoPagina(() -> revisao[0] = ((ConsultaLogFacade) applicationContext.getBean("consultaLogFacade")).busca(linha[0]));
			return revisao[0];
		} finally {
			acessoService.logOff();
		}
	}

}
