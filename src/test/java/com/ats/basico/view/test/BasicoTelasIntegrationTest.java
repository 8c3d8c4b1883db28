/*
 * Screens of the module basico as the web start joins them (spring/modulos/basico.xml), driven
 * through their actions outside JSF: the beans that live in the HTTP session are kept per test
 * thread and the README user is logged in.
 */
package com.ats.basico.view.test;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.facade.ConfiguracaoImportaPrecoCadastroFacade;
import com.ats.basico.facade.ItemPrecoFacade;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoFornecedorProduto;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.view.bean.impl.ItemPrecoDialogoManutencaoBeanImpl;
import com.ats.framework.model.bo.BO;
import com.ats.basico.model.bo.itemestoque.SecaoBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerceAux;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.pojo.itemestoque.MateriaPrima;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;
import com.ats.basico.view.bean.helper.impl.ItemFormHelper;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.bean.importa.impl.ConfiguracaoImportaPrecoPlanilhaBeanImpl;
import com.ats.basico.view.bean.impl.CalcularPrecoCustoProdutoAcabadoManutencaoBean;
import com.ats.basico.view.bean.impl.CategoriaEcommerceDialogoManutencaoBeanImpl;
import com.ats.basico.view.bean.impl.ClientePesquisaManutencaoBeanImpl;
import com.ats.basico.view.bean.impl.ProdutoEcommerceDialogoManutencaoBeanImpl;
import com.ats.basico.view.helper.MascaraLocalizacaoHelper;
import com.ats.basico.view.helper.impl.ClonagemProdutoPopupHelperImpl;
import com.ats.basico.view.helper.impl.PopupRelacionamentoGradeHelperImpl;
import com.ats.basico.view.bean.impl.SecaoPesquisaBeanImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.CachePlanilhaHelperImpl;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.MessageService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

import javax.faces.application.FacesMessage;

import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class BasicoTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	/** Deletes, in order, what the test saved in the requests of pages. */
	private final List<Runnable> gravadosPelaPagina = new ArrayList<Runnable>();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		fabrica.registerScope("request", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		for (Runnable exclusao : gravadosPelaPagina) {
			comoPagina(exclusao);
		}
		acessoService.logOff();
		super.tearDown();
	}

	/**
	 * Each step in the request of its page: a section found by the search is altered through the dialog, and the
	 * search page it returns to lists the new name.
	 */
	@SuppressWarnings("unchecked")
	public void testSecaoAlteradaPeloDialogo() {
		SecaoBO<Secao> bo = (SecaoBO<Secao>) applicationContext.getBean("secaoBO");
		Secao secao = new Secao();
		secao.setCodigo("T1");
		secao.setNome("Limpeza dos testes");
		secao.setOrdem(9001);
		secao.setAtivo(true);
		comoPagina(() -> bo.inclui(secao));
		try {
			SecaoPesquisaBeanImpl<Secao> pesquisa = (SecaoPesquisaBeanImpl<Secao>) applicationContext.getBean("secaoPesquisaBean");
			pesquisa.getFiltro().setStringPesquisa("Limpeza dos testes");
			comoPagina(() -> {
				pesquisa.filtrar();
				assertEquals("Limpeza dos testes", pesquisa.getDadosPesquisa().get(0).getNome()); // the rows the page shows
			});
			GenericDialogoManutencaoBean<Secao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Secao, ?, ?>) applicationContext
					.getBean("secaoDialogoManutencaoBean");
			comoPagina(() -> {
				dialogo.setPojo(bo.buscaPeloId(secao.getId()));
				dialogo.setModo("alteracao");
				dialogo.getPojo().setNome("Limpeza dos testes e higiene");
				assertEquals("confirmacaoAlteracao", dialogo.alterar());
			});
			comoPagina(() -> pesquisa.inicializaFiltroPreservado());
			assertEquals("Limpeza dos testes e higiene", pesquisa.getDadosPesquisa().get(0).getNome());
		} finally {
			comoPagina(() -> bo.exclui(bo.buscaPeloId(secao.getId())));
		}
	}

	@SuppressWarnings("unchecked")
	public void testLocalizacaoSemDescricaoRecusada() {
		GenericDialogoManutencaoBean<Localizacao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Localizacao, ?, ?>) applicationContext
				.getBean("localizacaoDialogoManutencaoBean");
		dialogo.getPojo().setCodigo("1");
		assertNull("A localização sem descrição foi gravada.", dialogo.incluir());
		assertNull(dialogo.getUltimoPojo());
	}

	/**
	 * A location typed in the mask that the screen shows (mascaraLocalizacaoHelper) is saved in the request of its page;
	 * it is deleted when the test ends.
	 */
	@SuppressWarnings("unchecked")
	public void testLocalizacaoNaMascaraDaTelaGravada() {
		GenericDialogoManutencaoBean<Localizacao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Localizacao, ?, ?>) applicationContext
				.getBean("localizacaoDialogoManutencaoBean");
		String mascara = ((MascaraLocalizacaoHelper) applicationContext.getBean("mascaraLocalizacaoHelper")).getMascara();
		Localizacao localizacao = dialogo.getPojo();
		localizacao.setCodigo(mascara.replace('9', '7'));
		localizacao.setDescricao("Corredor dos testes");
		comoPagina(() -> assertEquals("A localização na máscara da tela não foi gravada.", "confirmacaoInclusao", dialogo.incluir()));
		Long id = dialogo.getUltimoId();
		LocalizacaoBO<Localizacao> localizacoes = (LocalizacaoBO<Localizacao>) applicationContext.getBean("localizacaoBO");
		gravadosPelaPagina.add(() -> localizacoes.exclui(localizacoes.buscaPeloId(id)));
	}

	/**
	 * The tree that the screen opens with (the active sections) is saved as the page posts it, each
	 * node numbered by its place.
	 */
	@SuppressWarnings("unchecked")
	public void testCategoriasEcommerceGravadasDaArvoreDaTela() {
		Secao secao = new Secao();
		secao.setCodigo("T2");
		secao.setNome("Seção das categorias");
		secao.setOrdem(2);
		secao.setAtivo(true);
		((SecaoBO<Secao>) applicationContext.getBean("secaoBO")).inclui(secao);
		CategoriaEcommerceDialogoManutencaoBeanImpl tela = (CategoriaEcommerceDialogoManutencaoBeanImpl) applicationContext
				.getBean("categoriaEcommerceDialogoManutencaoBean");
		JSONConverterService<Object> json = (JSONConverterService<Object>) applicationContext.getBean("jSONConverterService");
		List<CategoriaEcommerceAux> arvore = new ArrayList<CategoriaEcommerceAux>(tela.getCategoriasEcommerce());
		for (int i = 0; i < arvore.size(); i++) {
			arvore.get(i).setSequence(i + 1);
		}
		tela.setRetornoJson(json.toJSON(arvore));
		assertEquals("cadastroAcabado", tela.confirmar());
		boolean gravada = false;
		for (CategoriaEcommerce categoria : ((CategoriaEcommerceBO<CategoriaEcommerce>) applicationContext.getBean("categoriaEcommerceBO")).buscaTodasSecoes()) {
			gravada |= secao.getId().equals(categoria.getSecao().getId());
		}
		assertTrue("A seção não ficou entre as categorias.", gravada);
		// A family saved under the section comes back as its child when the screen opens again.
		Familia familia = new Familia();
		familia.setCodigo("T2");
		familia.setNome("Família das categorias");
		familia.setAtivo(true);
		((FamiliaBO<Familia>) applicationContext.getBean("familiaBO")).inclui(familia);
		CategoriaEcommerceAux filha = new CategoriaEcommerceAux();
		filha.setId("fam-" + familia.getId());
		filha.setAtivo(true);
		filha.setSequence(1);
		for (int i = 0; i < arvore.size(); i++) {
			if (("sec-" + secao.getId()).equals(arvore.get(i).getId())) {
				arvore.get(i).setChildren(Collections.singletonList(filha));
			}
		}
		tela.setRetornoJson(json.toJSON(arvore));
		assertEquals("cadastroAcabado", tela.confirmar());
		// the screen opens again in a later request, whose session reads the categories afresh
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		sessao.flush();
		sessao.clear();
		String filhos = "";
		for (CategoriaEcommerceAux no : tela.getCategoriasEcommerce()) {
			if (("sec-" + secao.getId()).equals(no.getId())) {
				filhos = json.toJSON(no.getChildren());
			}
		}
		assertTrue(filhos, filhos.contains("fam-" + familia.getId()));
	}

	@SuppressWarnings("unchecked")
	public void testPrecosDoItemSemItemRecusados() {
		try {
			((ItemPrecoFacade<AlteracaoPrecoItem>) applicationContext.getBean("itemPrecoFacade")).geraRegistroAlteracao(null);
			fail("Os preços foram preparados sem o item.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Informe o item"));
		}
	}

	/**
	 * Behind the licence, with the branch's NF-e on (the default), each step in the request of its page: a customer typed
	 * in its dialog with the CPF, the CEP (a new one, as the page's converter hands it) and the city of the shipped IBGE
	 * code is refused without the e-mail and saved when the form is posted again with it: the CEP is stored with the
	 * address, which the billing address copies. The search finds it by a whole accented word of its name; opened for
	 * alteration (Consultar, Alterar) and saved in the next request, twice, it keeps the last number typed.
	 */
	@SuppressWarnings("unchecked")
	public void testClienteIncluidoPeloDialogoComCepCidadeEEmail() {
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001"));
		final GenericDialogoManutencaoBean<Cliente, ?, ?> dialogo = (GenericDialogoManutencaoBean<Cliente, ?, ?>) applicationContext.getBean("clienteDialogoManutencaoBean");
		final ClienteBO<Cliente> clientes = (ClienteBO<Cliente>) applicationContext.getBean("clienteBO");
		dialogo.setModo("inclusao");
		dialogo.getHelper().processaParaExibicao();
		Cliente cliente = dialogo.getPojo();
		cliente.setCodigo("TCLI1");
		cliente.setNome("Otávia Esperança dos Testes");
		((Fisica) cliente.getTipoPessoa()).setCpf("52998224725");
		cliente.getEndereco().setLogradouro("Rua da Bahia");
		cliente.getEndereco().setNumero("1000");
		cliente.getEndereco().setBairro("Centro");
		Cep cep = new Cep();
		cep.setNumero("30160011");
		cliente.getEndereco().setCep(cep);
		comoPagina(() -> cliente.getEndereco().setCidade(((CidadeBO<Cidade>) applicationContext.getBean("cidadeBO")).buscaCodigoIBGE(3106200)));
		comoPagina(() -> assertNull("O cliente sem e-mail foi gravado.", dialogo.incluir()));
		cliente.setEmail("otavia@exemplo.com.br");
		comoPagina(() -> assertEquals("confirmacaoInclusao", dialogo.incluir()));
		final Long id = dialogo.getUltimoId();
		gravadosPelaPagina.add(() -> {
			Cliente gravado = clientes.buscaPeloId(id);
			Cep cepGravado = gravado.getEndereco().getCep();
			clientes.exclui(gravado);
			((CepBO<Cep>) applicationContext.getBean("cepBO")).exclui(cepGravado);
		});
		ClientePesquisaManutencaoBeanImpl<Cliente, ?> pesquisa = (ClientePesquisaManutencaoBeanImpl<Cliente, ?>) applicationContext.getBean("clientePesquisaManutencaoBean");
		pesquisa.getFiltro().setStringPesquisa("Esperança");
		comoPagina(() -> {
			pesquisa.executaConsulta();
			assertEquals("TCLI1", pesquisa.getDadosPesquisa().get(0).getCodigo());
		});
		for (String numero : new String[] { "1010", "1020" }) {
			comoPagina(() -> {
				dialogo.setPojo(((CadastroFacade<Cliente>) applicationContext.getBean("clienteCadastroFacade")).busca(clientes.buscaPeloId(id)));
				dialogo.setModo("consulta");
				assertEquals("alteracao", dialogo.alterar());
			});
			dialogo.getPojo().getEndereco().setNumero(numero);
			comoPagina(() -> assertEquals("confirmacaoAlteracao", dialogo.alterar()));
		}
		comoPagina(() -> {
			Cliente gravado = clientes.buscaPeloId(id);
			assertEquals("1020", gravado.getEndereco().getNumero());
			assertEquals("30160011", gravado.getEndereco().getCep().getNumero());
			assertEquals("MG", gravado.getEndereco().getCidade().getEstado().getUf());
			assertEquals(gravado.getEndereco().getCep().getId(), gravado.getEnderecoCobranca().getCep().getId());
			assertEquals("otavia@exemplo.com.br", gravado.getEmail());
			assertEquals("52998224725", ((Fisica) gravado.getTipoPessoa()).getCpf());
		});
	}

	/**
	 * A finished product typed in the product dialog (the item search's "Incluir produto acabado") is saved with its
	 * complements, one per active branch, the group and subgroup of the codes typed and the unit chosen.
	 */
	@SuppressWarnings("unchecked")
	public void testProdutoAcabadoIncluidoPeloDialogo() {
		Grupo grupo = new Grupo();
		grupo.setCodigo("TG1");
		grupo.setNome("Móveis");
		grupo.setAtivo(true);
		GrupoBO<Grupo> grupos = (GrupoBO<Grupo>) applicationContext.getBean("grupoBO");
		comoPagina(() -> grupos.inclui(grupo));
		SubGrupo subGrupo = new SubGrupo();
		subGrupo.setCodigo("TS1");
		subGrupo.setNome("Mesas");
		subGrupo.setGrupo(grupo);
		SubGrupoBO<SubGrupo> subGrupos = (SubGrupoBO<SubGrupo>) applicationContext.getBean("subGrupoBO");
		comoPagina(() -> subGrupos.inclui(subGrupo));
		Unidade unidade = new Unidade();
		unidade.setUnidade("TUN");
		unidade.setDescricao("Unidade dos testes");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		comoPagina(() -> unidades.inclui(unidade));
		GenericDialogoManutencaoBean<Produto, ?, ?> dialogo = abreDialogo("acabadoDialogoManutencaoBean", new Acabado());
		ItemFormHelper<?, ?> formulario = (ItemFormHelper<?, ?>) dialogo.getHelper();
		formulario.setCodGrupo("TG1");
		formulario.setCodSubGrupo("TS1");
		dialogo.getPojo().getUnidade().setUnidade(unidade);
		Produto produto = inclui(dialogo, "TACAB1", "Mesa de jantar");
		assertTrue(produto instanceof Acabado);
		assertEquals("Mesa de jantar", produto.getDescricao());
		assertFalse(produto.getComplementos().isEmpty());
		RelacionamentoGrade padrao = produto.getRelacionamentosGrade().get(0);
		assertEquals("PADRÃO", padrao.getDescricao());
		for (ComplementoProduto complemento : produto.getComplementos()) {
			assertEquals(padrao, complemento.getRelacionamentoGrade());
		}
		assertEquals(grupo.getId(), produto.getGrupo().getId());
		assertEquals(subGrupo.getId(), produto.getSubGrupo().getId());
		assertEquals("TUN", produto.getUnidade().getUnidade().getUnidade());
		gravadosPelaPagina.add(() -> subGrupos.exclui(subGrupos.buscaPeloId(subGrupo.getId())));
		gravadosPelaPagina.add(() -> grupos.exclui(grupos.buscaPeloId(grupo.getId())));
		gravadosPelaPagina.add(() -> unidades.exclui(unidades.buscaPeloId(unidade.getId())));
	}

	/**
	 * Each step in the request of its page: a finished product typed with the grades P, M and G (the combinations of
	 * the grade popup), an entry and an exit unit and its branch's location is opened for alteration as the item
	 * search opens it (Consultar, Alterar: read in one request, saved in the next), twice, the second time with G left
	 * out in the grade popup (refused, G is in use) and the combination P / M more: each grade is stored once and keeps
	 * its complement and the price typed in its row the first time (G), the units their kind and the location its branch. A copy of it takes its grades.
	 */
	@SuppressWarnings("unchecked")
	public void testProdutoComGradesAlteradoPeloDialogo() {
		GradeBO<Grade> grades = (GradeBO<Grade>) applicationContext.getBean("gradeBO");
		List<Grade> pmg = new ArrayList<Grade>();
		for (String tamanho : new String[] { "P", "M", "G" }) {
			Grade grade = new Grade();
			grade.setDescricao("Tamanho " + tamanho);
			grade.setDescricaoResumida(tamanho);
			grade.setDimensao(1);
			grade.setAtivo(true);
			comoPagina(() -> grades.inclui(grade));
			pmg.add(grade);
			gravadosPelaPagina.add(() -> grades.exclui(grades.buscaPeloId(grade.getId())));
		}
		Unidade caixa = new Unidade();
		caixa.setUnidade("TCX");
		caixa.setDescricao("Caixa dos testes");
		caixa.setFatorConversao(12d);
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		comoPagina(() -> unidades.inclui(caixa));
		gravadosPelaPagina.add(() -> unidades.exclui(unidades.buscaPeloId(caixa.getId())));
		Localizacao corredor = new Localizacao();
		corredor.setCodigo(((MascaraLocalizacaoHelper) applicationContext.getBean("mascaraLocalizacaoHelper")).getMascara().replace('9', '6'));
		corredor.setDescricao("Corredor das camisetas");
		LocalizacaoBO<Localizacao> localizacoes = (LocalizacaoBO<Localizacao>) applicationContext.getBean("localizacaoBO");
		comoPagina(() -> localizacoes.inclui(corredor));
		gravadosPelaPagina.add(() -> localizacoes.exclui(localizacoes.buscaPeloId(corredor.getId())));
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).listaFiliaisAtivas().get(0);

		GenericDialogoManutencaoBean<Produto, ?, ?> dialogo = abreDialogo("acabadoDialogoManutencaoBean", new Acabado());
		ProdutoFormHelper<?, ?> formulario = (ProdutoFormHelper<?, ?>) dialogo.getHelper();
		dialogo.getPojo().setUsaGrade(true);
		comoPagina(() -> {
			dialogo.getPojo().setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>(formulario.getRelacionamentoGradeItemHelper()
					.processaRelacionamentos(pmg.get(0).getId() + "," + pmg.get(1).getId() + "," + pmg.get(2).getId())));
			formulario.getRelacionamentosGrade(); // as the page shows them
			formulario.getUnidadeEntradaHelper().getPojoTabela().setUnidade(unidades.buscaPeloId(caixa.getId()));
			formulario.getUnidadeEntradaHelper().incluir();
			formulario.getUnidadeSaidaHelper().getPojoTabela().setUnidade(unidades.buscaPeloId(caixa.getId()));
			formulario.getUnidadeSaidaHelper().incluir();
			formulario.getLocalizacaoHelper().getPojoTabela().setFilial(filial);
			formulario.getLocalizacaoHelper().getPojoTabela().setLocalizacao(localizacoes.buscaPeloId(corredor.getId()));
			formulario.getLocalizacaoHelper().getPojoTabela().setPrincipal(true);
			formulario.getLocalizacaoHelper().incluir();
		});
		final Long id = inclui(dialogo, "TGRADE1", "Camiseta").getId();
		CadastroFacade<Produto> facade = (CadastroFacade<Produto>) applicationContext.getBean("produtoCadastroFacade");
		ProdutoBO<Produto> produtos = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		for (String descricao : new String[] { "Camiseta gola V", "Camiseta gola redonda" }) {
			comoPagina(() -> {
				dialogo.setPojo(facade.busca(produtos.buscaPeloId(id)));
				dialogo.setModo("consulta");
				assertEquals("alteracao", dialogo.alterar());
				formulario.getRelacionamentosGrade();
			});
			dialogo.getPojo().setDescricao(descricao);
			if (descricao.endsWith("V")) {
				// the price of its own typed in the row of grade G ("Preço")
				for (RelacionamentoGradePojoAux linha : formulario.getRelacionamentosGradeProduto()) {
					if (linha.getRelacionamentoGrade().getDescricao().equals("Tamanho G")) {
						linha.getRelacionamentoGrade().setPreco(64.90);
					}
				}
			}
			if (descricao.endsWith("redonda")) {
				// "Escolher grades", G left out, "Salvar grades": refused, the product keeps its grades, the page's too
				List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
				FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
				try {
					comoPagina(() -> {
						PopupRelacionamentoGradeHelperImpl<?> popup = (PopupRelacionamentoGradeHelperImpl<?>) formulario.getPopupRelacionamentoGradeHelper();
						popup.exibir();
						popup.setRelacionamentoEscolhido(pmg.get(0).getId() + "," + pmg.get(1).getId());
						popup.salvar();
						assertEquals(3, formulario.getRelacionamentosGrade().size());
					});
				} finally {
					FacesMockUtil.cleanup();
				}
				assertTrue(mensagens.get(0).getSummary(), mensagens.get(0).getSummary().contains("\"Tamanho G\" já foi movimentado"));
				comoPagina(() -> {
					dialogo.getPojo().getRelacionamentosGrade().addAll(
							formulario.getRelacionamentoGradeItemHelper().processaRelacionamentos(pmg.get(0).getId() + "-" + pmg.get(1).getId()));
					formulario.getRelacionamentosGrade();
				});
			}
			comoPagina(() -> assertEquals("confirmacaoAlteracao", dialogo.alterar()));
		}
		comoPagina(() -> {
			Produto gravado = facade.busca(produtos.buscaPeloId(id));
			assertEquals("Camiseta gola redonda", gravado.getDescricao());
			List<String> descricoes = new ArrayList<String>();
			for (RelacionamentoGrade relacionamento : gravado.getRelacionamentosGrade()) {
				descricoes.add(relacionamento.getDescricao());
			}
			Collections.sort(descricoes);
			assertEquals("[Tamanho G, Tamanho M, Tamanho P, Tamanho P / Tamanho M]", descricoes.toString());
			for (RelacionamentoGrade relacionamento : gravado.getRelacionamentosGrade()) {
				assertEquals(relacionamento.getDescricao(), relacionamento.getDescricao().equals("Tamanho G") ? 64.90 : 0d,
						relacionamento.getPreco() == null ? 0d : relacionamento.getPreco(), 0.001);
			}
			assertEquals(4 * ((FilialBO<Filial>) applicationContext.getBean("filialBO")).listaFiliaisAtivas().size(), gravado.getComplementos().size());
			assertEquals(EntradaSaida.ENTRADA, gravado.getUnidadesEntrada().get(0).getEntradaSaida());
			assertEquals(EntradaSaida.SAIDA, gravado.getUnidadesSaida().get(0).getEntradaSaida());
			assertEquals(12d, gravado.getUnidadesEntrada().get(0).getFatorConversao());
			assertEquals(corredor.getId(), gravado.getLocalizacaoFilial().get(0).getLocalizacao().getId());
		});
		// the dialog opened again by the search's "Incluir produto acabado" saves a product using grades with none chosen
		// without the grades it showed last; opened once more, it copies the product ("Copiar produto") with its grades
		Runnable incluirProdutoAcabado = () -> {
			Map<String, Object> link = new HashMap<String, Object>();
			link.put("resetarDialogo", "true");
			link.put("acaoManutencao", "incluir");
			FacesMockUtil.registerRequest(link, new ArrayList<FacesMessage>());
			try {
				comoPagina(() -> dialogo.getPojo());
			} finally {
				FacesMockUtil.cleanup();
			}
		};
		incluirProdutoAcabado.run();
		dialogo.getPojo().setUsaGrade(true);
		assertTrue(inclui(dialogo, "TGRADE2", "Meia").getRelacionamentosGrade().isEmpty());
		incluirProdutoAcabado.run();
		comoPagina(() -> {
			((ClonagemProdutoPopupHelperImpl) formulario.getClonarProdutoHelper()).setCodigoProdutoOrigem("TGRADE1");
			formulario.getClonarProdutoHelper().confirmar();
			formulario.getRelacionamentosGrade();
		});
		Produto copia = inclui(dialogo, "TGRADE3", "Camiseta gola careca");
		assertEquals(4, copia.getRelacionamentosGrade().size());
		assertEquals(4 * ((FilialBO<Filial>) applicationContext.getBean("filialBO")).listaFiliaisAtivas().size(), copia.getComplementos().size());
		assertEquals(12d, copia.getUnidadesEntrada().get(0).getFatorConversao());
	}

	public void testMateriaPrimaIncluidaPeloDialogo() {
		Produto produto = inclui(abreDialogo("materiaPrimaDialogoManutencaoBean", new MateriaPrima()), "TMATP1", "Chapa de MDF");
		assertTrue(produto instanceof MateriaPrima);
		assertNull("A unidade em branco do formulário foi gravada.", produto.getUnidade());
	}

	/**
	 * Two finished products included in a row from the same dialog, each in its own request: the second, typed in the
	 * form kept after the first, is stored with its own unit, PADRÃO grade relationship and complements.
	 */
	@SuppressWarnings("unchecked")
	public void testProdutosIncluidosEmSeguidaPeloDialogo() {
		Unidade unidade = new Unidade();
		unidade.setUnidade("TSG");
		unidade.setDescricao("Unidade dos testes");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		comoPagina(() -> unidades.inclui(unidade));
		gravadosPelaPagina.add(() -> unidades.exclui(unidades.buscaPeloId(unidade.getId())));
		GenericDialogoManutencaoBean<Produto, ?, ?> dialogo = abreDialogo("acabadoDialogoManutencaoBean", new Acabado());
		dialogo.getPojo().getUnidade().setUnidade(unidade);
		Produto primeiro = inclui(dialogo, "TSEGU1", "Cadeira");
		Produto segundo = inclui(dialogo, "TSEGU2", "Banqueta");
		for (Produto produto : new Produto[] { primeiro, segundo }) {
			assertEquals("TSG", produto.getUnidade().getUnidade().getUnidade());
			assertEquals("PADRÃO", produto.getRelacionamentosGrade().get(0).getDescricao());
			assertEquals(((FilialBO<Filial>) applicationContext.getBean("filialBO")).listaFiliaisAtivas().size(), produto.getComplementos().size());
		}
		assertFalse(primeiro.getUnidade().getId().equals(segundo.getUnidade().getId()));
		assertFalse(primeiro.getRelacionamentosGrade().get(0).getId().equals(segundo.getRelacionamentosGrade().get(0).getId()));
	}

	/**
	 * A finished product typed with its principal supplier and, through "Incluir fornecedor", a second supplier with its
	 * code for the product, each step in its own request: both are stored with the product.
	 */
	@SuppressWarnings("unchecked")
	public void testFornecedoresDoProdutoGravadosPeloDialogo() {
		BO<Fornecedor> fornecedores = (BO<Fornecedor>) applicationContext.getBean("fornecedorBO");
		final Fornecedor[] dois = new Fornecedor[2];
		for (int i = 0; i < 2; i++) {
			Fornecedor fornecedor = new Fornecedor();
			fornecedor.setCodigo("TFOR" + i);
			fornecedor.setNome("Fornecedor do produto " + i);
			fornecedor.setAtivo(true);
			comoPagina(() -> fornecedores.inclui(fornecedor));
			gravadosPelaPagina.add(() -> fornecedores.exclui(fornecedores.buscaPeloId(fornecedor.getId())));
			dois[i] = fornecedor;
		}
		GenericDialogoManutencaoBean<Produto, ?, ?> dialogo = abreDialogo("acabadoDialogoManutencaoBean", new Acabado());
		final MestreDetalheHelperImpl<?, ?, RelacionamentoFornecedorProduto> lista = (MestreDetalheHelperImpl<?, ?, RelacionamentoFornecedorProduto>) ((ProdutoFormHelper<?, ?>) dialogo
				.getHelper()).getRelacionamentoFornecedorHelper();
		comoPagina(() -> {
			// as the page's converter reads the codes typed
			dialogo.getPojo().setFornecedorPrincipal(fornecedores.lookupPorChave("TFOR0"));
			lista.getPojoTabela().setFornecedor(fornecedores.lookupPorChave("TFOR1"));
			lista.getPojoTabela().setCodigoItem("F1-77");
			lista.incluir();
		});
		Produto produto = inclui(dialogo, "TFORN1", "Poltrona");
		assertEquals(dois[0].getId(), produto.getFornecedorPrincipal().getId());
		assertEquals(1, produto.getRelacionamentosFornecedores().size());
		assertEquals(dois[1].getId(), produto.getRelacionamentosFornecedores().get(0).getFornecedor().getId());
		assertEquals("F1-77", produto.getRelacionamentosFornecedores().get(0).getCodigoItem());
	}

	/**
	 * A product dialog opened on a new product, as the page opens it.
	 */
	@SuppressWarnings("unchecked")
	private GenericDialogoManutencaoBean<Produto, ?, ?> abreDialogo(String nomeDialogo, Produto novo) {
		GenericDialogoManutencaoBean<Produto, ?, ?> dialogo = (GenericDialogoManutencaoBean<Produto, ?, ?>) applicationContext.getBean(nomeDialogo);
		dialogo.setPojo(novo);
		dialogo.getHelper().processaParaExibicao();
		return dialogo;
	}

	/**
	 * A product typed in a product dialog and saved in the request of its page (the dialog then clears its form for
	 * the next record), read again; it is deleted when the test ends.
	 */
	@SuppressWarnings("unchecked")
	private Produto inclui(GenericDialogoManutencaoBean<Produto, ?, ?> dialogo, String codigo, String descricao) {
		Produto novo = dialogo.getPojo();
		novo.setCodigo(codigo);
		novo.setDescricao(descricao);
		comoPagina(() -> assertEquals("confirmacaoInclusao", dialogo.incluir()));
		ProdutoBO<Produto> produtos = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		gravadosPelaPagina.add(0, () -> produtos.exclui(produtos.buscaPeloCodigo(codigo)));
		return produtos.buscaPeloCodigo(codigo);
	}

	/**
	 * Behind the licence, each step in the request of its page: a product's price in the branch's default table is chosen
	 * on the item prices page (Selecionar) and confirmed in the next request (the product read in the first), twice: the
	 * table keeps the last price typed.
	 */
	@SuppressWarnings("unchecked")
	public void testPrecoDoItemAlteradoPelaTela() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		TabelaPreco tabela = new TabelaPreco();
		tabela.setDescricao("Tabela padrão dos testes");
		tabela.setAtivo(true);
		tabela.setPadrao(true);
		tabela.setFiliais(new HashSet<Filial>(Collections.singleton(filial)));
		BO<TabelaPreco> tabelas = (BO<TabelaPreco>) applicationContext.getBean("tabelaPrecoBO");
		comoPagina(() -> tabelas.inclui(tabela));
		gravadosPelaPagina.add(() -> tabelas.exclui(tabelas.buscaPeloId(tabela.getId())));
		Produto produto = inclui(abreDialogo("acabadoDialogoManutencaoBean", new Acabado()), "TPRECO1", "Cadeira de balanço");
		ItemPrecoDialogoManutencaoBeanImpl tela = (ItemPrecoDialogoManutencaoBeanImpl) applicationContext.getBean("itemPrecoDialogoManutencaoBean");
		for (double preco : new double[] { 120.0, 135.5 }) {
			comoPagina(() -> {
				tela.setItem(produto);
				tela.selecionar();
			});
			assertNotNull("Os preços do item não foram preparados.", tela.getAlteracaoPrecoItem());
			tela.getAlteracaoPrecoItem().getPrecos().stream().filter(p -> tabela.getId().equals(p.getTabelaPrecoItem().getTabelaPreco().getId())).findFirst().get().setPrecoNovo(preco);
			comoPagina(() -> assertNotNull("Os preços não foram gravados.", tela.confirmar()));
			comoPagina(() -> assertEquals(preco, ((ProdutoBO<Produto>) applicationContext.getBean("produtoBO")).buscaPeloCodigo("TPRECO1").getPrecos().stream()
					.filter(p -> tabela.getId().equals(p.getTabelaPreco().getId())).findFirst().get().getPreco(), 0.001));
		}
	}

	/**
	 * Behind the licence (the session's branch set by the test): the new cost, 100 less 5 and 10% of discounts plus 5%
	 * of IPI and 2 of freight, goes into the complement of the branch.
	 */
	@SuppressWarnings("unchecked")
	public void testCustoDoProdutoAcabadoCalculadoNaFilial() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		ProdutoBO<Produto> produtoBO = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		Acabado acabado = new Acabado();
		acabado.setCodigo("TACAB2");
		acabado.setDescricao("Cadeira");
		produtoBO.inclui(acabado);
		Acabado outro = new Acabado();
		outro.setCodigo("TACAB3");
		outro.setDescricao("Mesa");
		produtoBO.inclui(outro);
		CalcularPrecoCustoProdutoAcabadoManutencaoBean<Produto> tela = (CalcularPrecoCustoProdutoAcabadoManutencaoBean<Produto>) applicationContext
				.getBean("calcularPrecoCustoProdutoAcabadoManutencaoBean");
		ProdutoFormHelper<?, ?> helper = (ProdutoFormHelper<?, ?>) tela.getHelper();
		try {
			abreCalculoDeCusto(tela, acabado);
			helper.setPreco(100d);
			helper.setDescontoValor(5d);
			helper.setDesconto(10d);
			helper.setIpi(5d);
			helper.setFreteValor(2d);
			helper.calculaValorNovoCusto();
			assertEquals(92d, helper.getNovoCusto(), 0.001);
			assertEquals("pesquisa.pesquisar", tela.salvar());
			Double custo = null;
			for (ComplementoProduto complemento : produtoBO.buscaPeloId(acabado.getId()).getComplementos()) {
				if (complemento.getFilial().getId().equals(filial.getId())) {
					custo = complemento.getPrecoCusto();
				}
			}
			assertEquals(92d, custo, 0.001);
			// the next product opened in the same login starts from its own cost, not the last one's inputs
			abreCalculoDeCusto(tela, outro);
			assertEquals("Mesa", tela.getPojo().getDescricao());
			assertEquals(0d, helper.getPreco(), 0.001);
			assertEquals(0d, helper.getNovoCusto(), 0.001);
		} finally {
			FacesMockUtil.cleanup();
		}
	}

	/**
	 * Opens the cost page as the item search's link does (?idSelecionado=), a first request of the page.
	 */
	private void abreCalculoDeCusto(CalcularPrecoCustoProdutoAcabadoManutencaoBean<Produto> tela, Produto produto) {
		Map<String, Object> link = new HashMap<String, Object>();
		link.put("resetarDialogo", "true");
		link.put("idSelecionado", produto.getId().toString());
		FacesMockUtil.registerRequest(link, new ArrayList<FacesMessage>());
		tela.preRenderView();
		assertEquals(produto.getId(), tela.getPojo().getId());
	}

	/**
	 * A price sheet sent to the import settings: its sheet is read, saved with the settings and read again from them.
	 */
	@SuppressWarnings("unchecked")
	public void testPlanilhaDePrecosImportadaNaConfiguracao() throws Exception {
		HSSFWorkbook livro = new HSSFWorkbook();
		HSSFSheet folha = livro.createSheet("Precos");
		String[][] linhas = { { "Código", "Preço" }, { "TACAB1", "10,50" } };
		for (int l = 0; l < linhas.length; l++) {
			HSSFRow linha = folha.createRow(l);
			linha.createCell(0).setCellValue(linhas[l][0]);
			linha.createCell(1).setCellValue(linhas[l][1]);
		}
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		livro.write(saida);
		livro.close();
		final byte[] conteudo = saida.toByteArray();
		ConfiguracaoImportaPrecoPlanilhaBeanImpl tela = (ConfiguracaoImportaPrecoPlanilhaBeanImpl) applicationContext.getBean("configuracaoImportaPrecoPlanilhaBean");
		tela.setArquivoPlanilha(new UploadedFile() {
			private static final long serialVersionUID = 1L;

			public byte[] getBytes() {
				return conteudo;
			}

			public InputStream getInputStream() {
				return new ByteArrayInputStream(conteudo);
			}

			public long getSize() {
				return conteudo.length;
			}

			public StorageStrategy getStorageStrategy() {
				return null;
			}

			public String getContentType() {
				return "application/vnd.ms-excel";
			}

			public String getName() {
				return "precos.xls";
			}
		});
		assertTrue(tela.getGuiasDisponiveis().contains("Precos"));
		tela.setGuiaSelecionada("Precos");
		assertEquals("10,50", tela.getCelulas()[1][1].getValor());
		tela.setDescricao("Preços do fornecedor");
		final ConfiguracaoImportaPrecoPlanilhaBeanImpl primeira = tela;
		comoPagina(() -> primeira.gravar());
		final String id = tela.getIdConfig(), idCache = tela.getIdCache();
		BO<ConfigImportaPrecoPlanilha> configuracoes = (BO<ConfigImportaPrecoPlanilha>) applicationContext.getBean("configImportaPrecoPlanilhaBO");
		gravadosPelaPagina.add(0, () -> configuracoes.exclui(configuracoes.buscaPeloId(Long.valueOf(id))));
		// saved again by the page's next request, a bean of its own given the page's id, sheet and spreadsheet
		((AbstractApplicationContext) applicationContext).getBeanFactory().getRegisteredScope("request").remove("configuracaoImportaPrecoPlanilhaBean");
		final ConfiguracaoImportaPrecoPlanilhaBeanImpl segunda = (ConfiguracaoImportaPrecoPlanilhaBeanImpl) applicationContext.getBean("configuracaoImportaPrecoPlanilhaBean");
		tela = segunda;
		comoPagina(() -> {
			segunda.setIdConfig(id);
			segunda.setIdCache(idCache);
			segunda.setGuiaSelecionada("Precos");
			segunda.setDescricao("Preços do fornecedor, revistos");
			segunda.gravar();
		});
		ConfigImportaPrecoPlanilha gravada = ((ConfiguracaoImportaPrecoCadastroFacade) applicationContext.getBean("configuracaoImportaPrecoCadastroFacade"))
				.carrega(tela.getIdConfig());
		assertEquals(id, tela.getIdConfig());
		assertEquals("Preços do fornecedor, revistos", gravada.getDescricao());
		assertEquals("Precos", gravada.getNomeGuia());
		CachePlanilhaHelperImpl lida = new CachePlanilhaHelperImpl();
		lida.setPlanilha(gravada.getPlanilha());
		assertEquals("TACAB1", lida.getCelulas("Precos")[1][0].getValor());
	}

	/**
	 * Behind the licence (the session's branch set by the test): two customers typed at the same address keep one each,
	 * so the second one's number altered leaves the first one's as it was, and the first one is deleted with its own.
	 */
	@SuppressWarnings("unchecked")
	public void testClientesNoMesmoEnderecoTemCadaUmOSeu() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		// a branch without NF-e, whose customers need no complete address (its setting is cached beside the database)
		ParametroNFe nfe = (ParametroNFe) applicationContext.getBean("parametroNFe");
		Boolean utilizaNFe = nfe.getUtilizaNFe(filial);
		nfe.setUtilizaNFe(false, filial);
		try {
			CadastroFacade<Cliente> clientes = (CadastroFacade<Cliente>) applicationContext.getBean("clienteCadastroFacade");
			Cliente[] dois = new Cliente[2];
			for (int i = 0; i < dois.length; i++) {
				dois[i] = PessoaBuilder.pessoaPreenchida(Cliente.class).pessoaFisica().constroi();
				dois[i].setCodigo("TCLI" + i);
				dois[i].setEndereco(new Endereco());
				dois[i].getEndereco().setLogradouro("Rua das Flores");
				dois[i].getEndereco().setNumero("10");
				dois[i].setEnderecoCobranca(new Endereco());
				dois[i].setEnderecoEntrega(new Endereco());
				clientes.inclui(dois[i]);
			}
			dois[1].getEndereco().setNumero("20");
			clientes.altera(dois[1]);
			assertEquals("10", clientes.busca(dois[0]).getEndereco().getNumero());
			clientes.exclui(dois[0]);
		} finally {
			nfe.setUtilizaNFe(utilizaNFe, filial);
		}
	}

	/**
	 * A location saved on its page found by the AJAX lookup of its key (/lookup/localizacao?key=, the bean
	 * localizacaoLookup), typed in the screen's mask, in a request of its own.
	 */
	@SuppressWarnings("unchecked")
	public void testLocalizacaoAchadaPeloLookupDaChave() {
		GenericDialogoManutencaoBean<Localizacao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Localizacao, ?, ?>) applicationContext
				.getBean("localizacaoDialogoManutencaoBean");
		String codigo = ((MascaraLocalizacaoHelper) applicationContext.getBean("mascaraLocalizacaoHelper")).getMascara().replace('9', '2');
		dialogo.getPojo().setCodigo(codigo);
		dialogo.getPojo().setDescricao("Corredor do lookup");
		comoPagina(() -> assertEquals("confirmacaoInclusao", dialogo.incluir()));
		Long id = dialogo.getUltimoId();
		LocalizacaoBO<Localizacao> localizacoes = (LocalizacaoBO<Localizacao>) applicationContext.getBean("localizacaoBO");
		gravadosPelaPagina.add(() -> localizacoes.exclui(localizacoes.buscaPeloId(id)));
		Map<String, String>[] achadas = new Map[1];
		comoPagina(() -> achadas[0] = ((LookupService) applicationContext.getBean("localizacaoLookup")).buscaPelaChave(codigo));
		assertEquals(Collections.singletonMap(id.toString(), "Corredor do lookup"), achadas[0]);
	}

	/**
	 * Each step in the request of its page: on a new product using grades, the grades P and M chosen and shown, then
	 * "Limpar grades": the product is saved without them.
	 */
	@SuppressWarnings("unchecked")
	public void testGradesLimpasNaoVoltamAoGravar() {
		GradeBO<Grade> grades = (GradeBO<Grade>) applicationContext.getBean("gradeBO");
		List<Long> pm = new ArrayList<Long>();
		for (String tamanho : new String[] { "P", "M" }) {
			Grade grade = new Grade();
			grade.setDescricao("Tamanho " + tamanho);
			grade.setDescricaoResumida(tamanho);
			grade.setDimensao(1);
			grade.setAtivo(true);
			comoPagina(() -> grades.inclui(grade));
			pm.add(grade.getId());
			gravadosPelaPagina.add(() -> grades.exclui(grades.buscaPeloId(grade.getId())));
		}
		GenericDialogoManutencaoBean<Produto, ?, ?> dialogo = abreDialogo("acabadoDialogoManutencaoBean", new Acabado());
		ProdutoFormHelper<?, ?> formulario = (ProdutoFormHelper<?, ?>) dialogo.getHelper();
		dialogo.getPojo().setUsaGrade(true);
		comoPagina(() -> {
			dialogo.getPojo().setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>(formulario.getRelacionamentoGradeItemHelper()
					.processaRelacionamentos(pm.get(0) + "," + pm.get(1))));
			assertEquals(2, formulario.getRelacionamentosGrade().size());
		});
		comoPagina(() -> {
			formulario.limparRelacionamentos();
			formulario.getRelacionamentosGrade(); // as the page shows them
		});
		assertTrue(inclui(dialogo, "TLIMPA1", "Meia lisa").getRelacionamentosGrade().isEmpty());
	}

	/**
	 * Each step in the request of its page: on a new product, an entry and an exit unit typed with a reference of their
	 * own, each row then altered (Alterar, another unit, Confirmar) keeping its reference: the row takes the new unit.
	 */
	@SuppressWarnings("unchecked")
	public void testUnidadesComReferenciaAlteradasNoGrid() {
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		Unidade[] duas = new Unidade[2];
		for (int i = 0; i < duas.length; i++) {
			Unidade unidade = new Unidade();
			unidade.setUnidade("TR" + i);
			unidade.setDescricao("Unidade das referências " + i);
			unidade.setFatorConversao(6d * (i + 1));
			comoPagina(() -> unidades.inclui(unidade));
			gravadosPelaPagina.add(() -> unidades.exclui(unidades.buscaPeloId(unidade.getId())));
			duas[i] = unidade;
		}
		ProdutoFormHelper<?, ?> formulario = (ProdutoFormHelper<?, ?>) abreDialogo("acabadoDialogoManutencaoBean", new Acabado()).getHelper();
		List<MestreDetalheHelperImpl<?, ?, UnidadeItem>> grids = new ArrayList<MestreDetalheHelperImpl<?, ?, UnidadeItem>>();
		grids.add(formulario.getUnidadeEntradaHelper());
		grids.add(formulario.getUnidadeSaidaHelper());
		for (MestreDetalheHelperImpl<?, ?, UnidadeItem> grid : grids) {
			comoPagina(() -> {
				grid.getPojoTabela().setUnidade(unidades.buscaPeloId(duas[0].getId()));
				grid.getPojoTabela().setReferencia("TREF" + grids.indexOf(grid));
				grid.incluir();
			});
			comoPagina(() -> {
				grid.setPojoSelecionado(grid.getItens().iterator().next());
				grid.alterar();
				grid.getPojoTabela().setUnidade(unidades.buscaPeloId(duas[1].getId()));
				grid.confirmar();
			});
			UnidadeItem linha = grid.getItens().iterator().next();
			assertEquals("A linha com a sua referência não foi alterada.", "TR1", linha.getUnidade().getUnidade());
			assertEquals("TREF" + grids.indexOf(grid), linha.getReferencia());
		}
	}

	/**
	 * Behind the licence (the session's branch set by the test): the e-commerce record of a product without grades (its
	 * PADRÃO relationship alone), the product chosen again on the e-commerce product page, is opened for editing.
	 */
	@SuppressWarnings("unchecked")
	public void testProdutoEcommerceSemGradesReaberto() {
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001"));
		Acabado acabado = new Acabado();
		acabado.setCodigo("TECOM1");
		acabado.setDescricao("Banco de jardim");
		((ProdutoBO<Produto>) applicationContext.getBean("produtoBO")).inclui(acabado);
		Secao secao = new Secao();
		secao.setCodigo("T4");
		secao.setNome("Seção do e-commerce");
		secao.setOrdem(4);
		secao.setAtivo(true);
		((SecaoBO<Secao>) applicationContext.getBean("secaoBO")).inclui(secao);
		CategoriaEcommerce categoria = new CategoriaEcommerce();
		categoria.setSecao(secao);
		categoria.setSequence(1);
		categoria.setAtivo(true);
		((CategoriaEcommerceBO<CategoriaEcommerce>) applicationContext.getBean("categoriaEcommerceBO")).inclui(categoria);
		ProdutoEcommerce gravado = new ProdutoEcommerce();
		gravado.setProduto(acabado);
		gravado.setNome("Banco de jardim");
		gravado.setAtivo(true);
		gravado.setCategoriaPrincipal(categoria);
		gravado.setCategoriasAdicionais(new ArrayList<CategoriaEcommerce>());
		((BO<ProdutoEcommerce>) applicationContext.getBean("produtoEcommerceBO")).inclui(gravado);
		ProdutoEcommerceDialogoManutencaoBeanImpl tela = (ProdutoEcommerceDialogoManutencaoBeanImpl) applicationContext.getBean("produtoEcommerceDialogoManutencaoBean");
		tela.getPojo().setProduto(acabado);
		tela.processaItem();
		assertEquals(gravado.getId(), tela.getPojo().getId());
	}

	/**
	 * Senha alçada: the logged user, who is not among those who may authorize in the branch, types his own login and
	 * password in the popup; the operation is not released and the popup says why.
	 */
	@SuppressWarnings("unchecked")
	public void testSenhaAlcadaDeQuemNaoLiberaNaFilialRecusada() {
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001"));
		boolean[] liberada = { false };
		AbstractSenhaAlcadaPopupHelper popup = new AbstractSenhaAlcadaPopupHelper() {
			public UsuarioBO<Usuario> getUsuarioBO() { return (UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO"); }
			public ParametroPorFilialFatura getParametroPorFilialFatura() { return (ParametroPorFilialFatura) applicationContext.getBean("parametroPorFilialFatura"); }
			public MessageService getMsgService() { return (MessageService) applicationContext.getBean("messageService"); }
			public AcessoService<Permissao> getAcessoService() { return (AcessoService<Permissao>) acessoService; }
			public String efetuaLiberacao(Liberacao liberacao) { liberada[0] = true; return null; }
		};
		popup.setLogin("ADMIN");
		popup.setSenha("admin");
		List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
		try {
			comoPagina(() -> popup.confirmar());
		} finally {
			FacesMockUtil.cleanup();
		}
		assertFalse(liberada[0]);
		assertEquals("Usuário sem permissão de liberação nesta filial.", mensagens.get(0).getSummary());
	}
}
