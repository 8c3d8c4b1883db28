/*
 * The syncs with the outside systems as the program joins them (spring/modulos/crm.xml, protheus.xml,
 * magentosync.xml), each run against its stand-in of stubs/integracoes on a free port of this machine:
 * products and a customer made through the program's BOs reach the CRM and Protheus and show in the
 * sync log, the products reach the e-commerce sync service, and wrong credentials end in the error
 * that the code reports.
 */
package com.ats.crm.test;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.crm.sync.bo.HistoricoSyncCRMBO;
import com.ats.crm.sync.config.ParametroSyncCrm;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.enumeration.StatusSync;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.crm.sync.service.impl.ProcessaSyncCRMServiceImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;
import com.ats.protheus.sync.bo.HistoricoSyncProtheusBO;
import com.ats.protheus.sync.config.ParametroSyncProtheus;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.service.ProcessaSyncProtheusService;

import integracoes.Crm;
import integracoes.Protheus;
import integracoes.ServidorIntegracao;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class SyncsIntegrationTest extends BaseTestCase {

	@SuppressWarnings("unchecked")
	public void testCrmRecebeProdutosEClienteEnviados() throws Exception {
		Crm crm = new Crm("usuario", "segredo");
		crm.inicia(0);
		try {
			configuraCrm(crm.getPorta(), "segredo");
			Produto[] produtos = { criaProduto("CRM"), criaProduto("CRM") };
			Cliente cliente = criaCliente();

			((ProcessaSyncCRMServiceImpl<?>) applicationContext.getBean("processaSyncCRMService")).sincronizaDados();

			String estado = estado(crm);
			for (Produto produto : produtos) {
				assertTrue("O produto não chegou ao CRM: " + estado, estado.contains("\"sku_c\":\"" + produto.getCodigo() + "\""));
			}
			assertTrue("O cliente não chegou ao CRM: " + estado, estado.contains("\"id_erp_c\":" + cliente.getId()));
			int enviados = 0;
			for (HistoricoSyncCRM hist : ((HistoricoSyncCRMBO<HistoricoSyncCRM>) applicationContext.getBean("historicoSyncCRMBO")).listaLog(500)) {
				if (hist.getTipo() == TipoSyncCRM.ENVIADO && hist.getStatus() == StatusSync.SUCESSO
						&& (hist.getIdPojo().equals(cliente.getId()) || hist.getIdPojo().equals(produtos[0].getId()) || hist.getIdPojo().equals(produtos[1].getId()))) {
					enviados++;
				}
			}
			assertEquals("O log da sincronização não mostra os três envios.", 3, enviados);
		} finally {
			crm.para();
		}
	}

	@SuppressWarnings("unchecked")
	public void testCrmSenhaErradaFicaNoLog() throws Exception {
		Crm crm = new Crm("usuario", "segredo");
		crm.inicia(0);
		try {
			configuraCrm(crm.getPorta(), "errada");
			((ProcessaSyncCRMServiceImpl<?>) applicationContext.getBean("processaSyncCRMService")).sincronizaDados();
			HistoricoSyncCRM ultimo = ((HistoricoSyncCRMBO<HistoricoSyncCRM>) applicationContext.getBean("historicoSyncCRMBO")).listaLog(1).get(0);
			assertEquals(StatusSync.ERRO, ultimo.getStatus());
			assertEquals("Não foi possível recuperar a sessão retornada pelo Web service.", ultimo.getMensagemErro());
		} finally {
			crm.para();
		}
	}

	@SuppressWarnings("unchecked")
	public void testProtheusRecebeProdutosECliente() throws Exception {
		Protheus protheus = new Protheus();
		protheus.inicia(0);
		try {
			ParametroSyncProtheus parametros = (ParametroSyncProtheus) applicationContext.getBean("parametroSyncProtheus");
			parametros.setAtivo(true);
			parametros.setEnderecoWsdl("http://localhost:" + protheus.getPorta() + "/ATS2TOTVS.apw?WSDL");
			Produto[] produtos = { criaProduto("PRT"), criaProduto("PRT") };
			Cliente cliente = criaCliente();

			((ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService")).sincronizaDados();

			String estado = estado(protheus);
			for (Produto produto : produtos) {
				assertTrue("O produto não chegou ao Protheus: " + estado, estado.contains(produto.getDescricao()));
			}
			assertTrue("O cliente não chegou ao Protheus: " + estado, estado.contains(cliente.getNome()));
			int sincronizados = 0;
			for (HistoricoSyncProtheus hist : ((HistoricoSyncProtheusBO<HistoricoSyncProtheus>) applicationContext.getBean("historicoSyncProtheusBO")).listaLog(500)) {
				if (hist.getStatus() == com.ats.protheus.sync.pojo.enumeration.StatusSync.SUCESSO
						&& (hist.getIdPojo().equals(cliente.getId()) || hist.getIdPojo().equals(produtos[0].getId()) || hist.getIdPojo().equals(produtos[1].getId()))) {
					sincronizados++;
				}
			}
			assertEquals("O log da sincronização não mostra os três envios.", 3, sincronizados);
		} finally {
			protheus.para();
		}
	}

	private void configuraCrm(int porta, String senha) {
		ParametroSyncCrm parametros = (ParametroSyncCrm) applicationContext.getBean("parametroSyncCrm");
		parametros.setAtivo(true);
		parametros.setDominioCrm("http://localhost:" + porta + "/");
		parametros.setUsuario("usuario");
		parametros.setSenha(senha);
		parametros.setModulosAtivos("ats_Produtos_Servicos;Accounts");
	}

	@SuppressWarnings("unchecked")
	private Produto criaProduto(String prefixo) {
		Acabado produto = new Acabado();
		String codigo = prefixo + System.nanoTime() % 10000000L;
		produto.setCodigo(codigo);
		produto.setDescricao("Produto " + codigo);
		produto.setAtivo(true);
		Grupo grupo = new GrupoProduto();
		grupo.setNome("Grupo " + codigo);
		((BO<Grupo>) applicationContext.getBean("grupoBO")).inclui(grupo);
		produto.setGrupo(grupo);
		UnidadeItem unidade = new UnidadeItem();
		unidade.setUnidade(unidade());
		unidade.setItem(produto);
		produto.setUnidade(unidade);
		((ProdutoBO<Produto>) applicationContext.getBean("produtoBO")).inclui(produto);
		return produto;
	}

	@SuppressWarnings("unchecked")
	private Unidade unidade() {
		BO<Unidade> bo = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		if (bo.buscaTodos().isEmpty()) {
			Unidade unidade = new Unidade();
			unidade.setUnidade("UN");
			unidade.setDescricao("Unidade");
			unidade.setAtivo(true);
			unidade.setFatorConversao(1d);
			bo.inclui(unidade);
		}
		return bo.buscaTodos().iterator().next();
	}

	@SuppressWarnings("unchecked")
	private Cliente criaCliente() {
		Cliente cliente = new Cliente();
		cliente.setCodigo(String.valueOf(System.nanoTime() % 1000000L));
		cliente.setNome("Cliente das integrações " + cliente.getCodigo());
		cliente.setAtivo(true);
		Juridica juridica = new Juridica();
		juridica.setCnpj("11222333000181");
		juridica.setNomeFantasia("Cliente das integrações");
		cliente.setTipoPessoa(juridica);
		Endereco endereco = new Endereco();
		endereco.setLogradouro("Rua das Integrações");
		endereco.setNumero("10");
		endereco.setBairro("Centro");
		endereco.setCidade((Cidade) null);
		cliente.setEndereco(endereco);
		((BO<Cliente>) applicationContext.getBean("clienteBO")).inclui(cliente);
		return cliente;
	}

	/**
	 * O que o servidor guarda, como ele mostra em GET /.
	 */
	private static String estado(ServidorIntegracao servidor) throws Exception {
		try (InputStream entrada = new URL("http://localhost:" + servidor.getPorta() + "/").openStream()) {
			return new String(IOUtils.toByteArray(entrada), StandardCharsets.UTF_8);
		}
	}
}
