/*
 * Tests that the shared maintenance dialog bean for receivable and payable documents refuses to
 * edit a document once a remittance file has been generated for its bank collection. setUp builds
 * the bean from jMock mocks and registers a mocked faces context. testAlterar then adds its
 * expectations and calls alterar(). tearDown clears the faces context and checks that every
 * expectation was met. JUnit 3's TestCase finds setUp and tearDown by their names, so they run
 * whether or not the annotations are used.
 */
package com.ats.financeiro.query.view.bean.test;

import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.query.view.bean.impl.DocumentoRecPagDialogoManutencaoBeanImpl;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.mock.FacesMockUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;

/*
 * Classe de testes da classe comum ao dialogo de cadastro dos documentos
 * a receber e a pagar.
 */
public class DocumentoRecPagDialogoManutencaoBeanTest extends TestCase {

	private Mockery mockery;
	private DocumentoRecPagDialogoManutencaoBeanImpl<Documento> bean;
	private UsuarioBO<Usuario> usuarioBO;
	private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;
	private FormHelper helper;
	private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;
	private MessageService messageService;
	private Documento doc;
	private CobrancaBancaria cobrancaBancaria;

	private FacesMockUtil.FacesContextMock facesContext;
	private FacesMockUtil.ExternalContextMock externalContext;
	private HttpServletRequest request;

	/**
	 * Mocking generic interfaces through their raw class literals produces unchecked and raw-type
	 * warnings, which this suppresses.
	 */
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	@Before
	public void setUp() {
		mockery = new Mockery();
		bean = new DocumentoRecPagDialogoManutencaoBeanImpl<Documento>();
		helper = mockery.mock( FormHelper.class );

		usuarioBO = mockery.mock( UsuarioBO.class );
		acessoService = mockery.mock( AcessoService.class );

		facesContext = mockery.mock( FacesMockUtil.FacesContextMock.class );
		externalContext = mockery.mock( FacesMockUtil.ExternalContextMock.class );
		// Lets bean code reach externalContext through the faces context that is registered on the
		// next line.
		mockery.checking( FacesMockUtil.expectExternalContext( facesContext, externalContext ) );
		FacesMockUtil.registerFacesContext( facesContext );

		request = mockery.mock( HttpServletRequest.class );

		cobrancaBancariaBO = mockery.mock( CobrancaBancariaBO.class );
		messageService = mockery.mock( MessageService.class );

		// A DocumentoReceber is used so that the any(DocumentoReceber.class) matcher in
		// testAlterar accepts it.
		doc = new DocumentoReceber();

		cobrancaBancaria = new CobrancaBancaria();
		// Setting a remittance date marks the collection as already sent, which is the case that
		// triggers the expected error.
		cobrancaBancaria.setDataRemessa( new Date() );

		bean.setPojo( doc );
		bean.setUsuarioBO( usuarioBO );
		bean.setAcessoService( acessoService );
		bean.setHelper( helper );
		bean.setCobrancaBancariaBO( cobrancaBancariaBO );
		bean.setMsgService( messageService );
	}

	@After
	public void tearDown() {
		FacesMockUtil.cleanup();
		// Cleanup runs first, so the faces context is cleared even if the assertion below throws.
		mockery.assertIsSatisfied();
	}

	public void testAlterar() {
		mockery.checking( new Expectations() {

			{
				allowing(acessoService).getIdUsuario(); will(returnValue(1L));
				allowing(usuarioBO).buscaPeloId(with(any(Long.class))); will(returnValue(new Usuario()));
				allowing(externalContext).getRequest(); will(returnValue(request));
				// All request attributes and parameters return null, so the bean runs without a
				// reset, a preloaded state, a selected id or a maintenance action.
				allowing(request).getAttribute("resetarDialogo"); will(returnValue(null));
				allowing(request).getParameter("resetarDialogo"); will(returnValue(null));
				allowing(request).getAttribute("carregaPreparado"); will(returnValue(null));
				allowing(request).getParameter("carregaPreparado"); will(returnValue(null));
				allowing(request).getAttribute("idSelecionado"); will(returnValue(null));
				allowing(request).getParameter("idSelecionado"); will(returnValue(null));
				allowing(request).getAttribute("acaoManutencao"); will(returnValue(null));
				allowing(request).getParameter("acaoManutencao"); will(returnValue(null));
				allowing(helper).setBean(with(any(DialogoBean.class)));
				allowing(helper).processaParaExibicao();
				allowing(cobrancaBancariaBO).buscaCobrancaBancaria(with(any(DocumentoReceber.class))); will(returnValue(cobrancaBancaria));
				// oneOf allows exactly one call with this text. A second call fails at once, and
				// no call fails in tearDown.
				oneOf(messageService).error("Este documento não pode ser alterado pois já foi gerado arquivo de remessa.");
			}
		} );

		bean.alterar();
	}

}
