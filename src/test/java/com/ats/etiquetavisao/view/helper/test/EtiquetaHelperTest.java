/*
 * Checks the delete action of the label helper with jMock: a manager gets one info message, and a
 * non-manager gets one ValidationException reported through the message service. setUp registers a
 * mocked faces context, injects mock access, message and report services into a new helper, and
 * builds a sample label. Each test adds its own expectations before calling excluir, and tearDown
 * verifies them.
 */
package com.ats.etiquetavisao.view.helper.test;

import static com.ats.framework.view.mock.FacesMockUtil.expectExternalContext;
import static com.ats.framework.view.mock.FacesMockUtil.registerFacesContext;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.pojo.auxiliar.Pagina;
import com.ats.etiquetavisao.view.helper.impl.EtiquetaHelperImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.framework.view.mock.FacesMockUtil.ExternalContextMock;
import com.ats.framework.view.mock.FacesMockUtil.FacesContextMock;
import com.ats.relatorio.facade.EtiquetaRelatorioFacade;
import com.ats.relatorio.model.pojo.filtro.EtiquetaConsultaFilterImpl;

import java.math.BigDecimal;
import java.util.ArrayList;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtiquetaHelperTest extends TestCase {
	private static final Logger logger = LoggerFactory.getLogger(EtiquetaHelperTest.class);

	/**
	 * One Mockery creates every mock, and expectations from separate checking calls add up until
	 * tearDown verifies them.
	 */
	private Mockery mockery;
	private FacesContextMock facesContext;
	private ExternalContextMock externalContext;

	private MessageService messageService;
	private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;

	private EtiquetaRelatorioFacade<EtiquetaConsultaFilterImpl<Persistent>> relatorioFacade;

	private EtiquetaHelperImpl<Persistent> helper;

	private Etiqueta pojo;
	private Long idSelecionado;

	@Before
	public void setUp() {
		mockery = new Mockery();

		facesContext = mockery.mock(FacesContextMock.class);
		externalContext = mockery.mock(ExternalContextMock.class);
		// The faces and external context mocks are linked by FacesMockUtil's expectations, then
		// registered so code that looks up the current faces context receives the mock.
		mockery.checking(expectExternalContext(facesContext, externalContext));
		registerFacesContext(facesContext);

		acessoService = mockery.mock(AcessoCadastroService.class);
		messageService = mockery.mock(MessageService.class);

		relatorioFacade = mockery.mock(EtiquetaRelatorioFacade.class);
		// The helper is built directly, so all three services must be injected through setters
		// before excluir runs.
		helper = new EtiquetaHelperImpl<Persistent>();
		helper.setAcessoService(acessoService);
		helper.setMessageService(messageService);
		helper.setRelatorioFacade(relatorioFacade);

		pojo = new Etiqueta();
		pojo.setAltura(new BigDecimal(12));
		pojo.setDescricao("Produto");
		pojo.setLargura(new BigDecimal(80));
		pojo.setMargemInterna(new BigDecimal(1));
		pojo.setPagina(new Pagina());
		pojo.setZoom(new BigDecimal(100));

		idSelecionado = new Long(1L);
	}

	@After
	public void tearDown() {
		// Cleanup runs first, so the registered context is cleared even when assertIsSatisfied
		// throws.
		FacesMockUtil.cleanup();
		mockery.assertIsSatisfied();
	}

	@Test
	public void testExcluir() {
		helper.setEtiqueta(pojo);
		helper.setTipoEtiqueta("produto");
		helper.setIdSelecionado(idSelecionado);
		
		// Allowing entries accept any number of calls, including none, so only the single info
		// message is enforced here.
		mockery.checking(new Expectations() {{
			allowing(acessoService).getUsuarioGerente();
				will(returnValue(true));
			// Any key passed to listaChaveValor yields an empty list.
			allowing(relatorioFacade).listaChaveValor(with(any(String.class)));
				will(returnValue(new ArrayList<>()));
			allowing(relatorioFacade).exclui(idSelecionado);
			oneOf(messageService).info(with(any(String.class)));
		}});
		helper.excluir();
	}

	@Test
	public void testNaoExcluir() {
		helper.setEtiqueta(pojo);
		helper.setTipoEtiqueta("produto");
		helper.setIdSelecionado(idSelecionado);
		
		// Since exclui is only allowed, this test does not check whether the deletion is skipped
		// for a non-manager, only that exactly one exception message is sent.
		mockery.checking(new Expectations() {{
			allowing(acessoService).getUsuarioGerente();
				will(returnValue(false));
			allowing(relatorioFacade).listaChaveValor(with(any(String.class)));
				will(returnValue(new ArrayList<>()));
			allowing(relatorioFacade).exclui(idSelecionado);
			oneOf(messageService).exception(with(any(ValidationException.class)));
		}});
		helper.excluir();
	}

	/**
	 * Layout 1 loaded, "Incluir", then layout 1 chosen again: the editor loads it again.
	 */
	@Test
	public void testRecarregaAposIncluir() {
		mockery.checking(new Expectations() {{
			exactly(2).of(relatorioFacade).carregaJson(idSelecionado);
				will(returnValue(null));
		}});
		helper.setIdSelecionado(idSelecionado);
		helper.atualizaEdicaoEtiqueta();
		helper.incluir();
		helper.setIdSelecionado(idSelecionado);
		helper.atualizaEdicaoEtiqueta();
	}

}
