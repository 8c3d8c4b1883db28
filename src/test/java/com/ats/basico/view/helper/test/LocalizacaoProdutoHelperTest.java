/*
 * Exercises LocalizacaoProdutoHelperImpl through a small subclass wired to a real
 * AcabadoDialogoManutencaoBeanImpl over an empty Produto. The Faces context, servlet request and
 * services are jMock mocks. setUp registers the mocked FacesContext first, then builds the bean
 * and helper and allows request lookups. Each test then fills location data built by the cria
 * helpers and calls processaParaExibicao or processaParaGravacao. Branches (Filial) and locations
 * are numbered by index so related objects share codes.
 */
package com.ats.basico.view.helper.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.bean.impl.AcabadoDialogoManutencaoBeanImpl;
import com.ats.basico.view.helper.impl.LocalizacaoProdutoHelperImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.mock.FacesMockUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class LocalizacaoProdutoHelperTest extends TestCase {

    /**
     * A fresh Mockery per test, created in setUp, owns every mock below.
     */
    private Mockery mockery;
    private FacesMockUtil.FacesContextMock facesContext;
    private FacesMockUtil.ExternalContextMock externalContext;
    private HttpServletRequest request;
    private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;
    private MessageService messageService;
    private ValidationService<LocalizacaoFilial> validationService;
    
    private ProdutoFormHelper<?, ?> produtoFormHelper;
    
    private Permissao permissaoTotal;

    private ClasseTestada mestreDetalheHelper;
    private Produto pojo;
    private AcabadoDialogoManutencaoBeanImpl<Produto> bean;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        
        mockery = new Mockery();
        facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
        externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);
        // Registers the faces context only after its external-context expectations are in place,
        // so code reaching the context finds them ready.
        mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));
        FacesMockUtil.registerFacesContext(facesContext);

        request = mockery.mock(HttpServletRequest.class);
        // Mocked through the AcessoService interface and cast raw to the field's type.
        acessoService = (AcessoCadastroService) mockery.mock(AcessoService.class);
        messageService = mockery.mock(MessageService.class);
        validationService = mockery.mock(ValidationService.class);
        produtoFormHelper = new ProdutoFormHelper();
        
        // Grants include, alter, consult and delete.
        permissaoTotal = new Permissao();
        permissaoTotal.setPodeIncluir(true);
        permissaoTotal.setPodeAlterar(true);
        permissaoTotal.setPodeConsultar(true);
        permissaoTotal.setPodeExcluir(true);
        
        pojo = new Produto();
        
        bean = new AcabadoDialogoManutencaoBeanImpl<Produto>();
        bean.setPojo(pojo);
        bean.setInicializado(true);
		bean.setAcessoService(acessoService);
		bean.setNomeView("cadastroAcabado-localizacao");
		bean.setHelper(produtoFormHelper);
		
		mestreDetalheHelper = new ClasseTestada();
		// Names the Produto collection the helper works on, the same property that
		// testaProcessaParaExibicao resets with setLocalizacoes.
		mestreDetalheHelper.setNomePropriedadeColecao("localizacoes");
		mestreDetalheHelper.setNomeView("cadastroAcabado-localizacao");
		mestreDetalheHelper.setBean(bean);
		mestreDetalheHelper.setMessageService(messageService);
		mestreDetalheHelper.setValidationService(validationService);
        
        // allowing accepts any number of calls, including none. The "resetarDialogo" attribute and
        // parameter both read as null, and every getRequest returns the mocked request.
        mockery.checking(new Expectations() {
            {
                allowing(externalContext).getRequest();
                will(returnValue(request));
                
                allowing(request).getAttribute("resetarDialogo");
                will(returnValue(null));
                
                allowing(request).getParameter("resetarDialogo");
                will(returnValue(null));
            }
        });
        
    }
    
    /**
     * JUnit 3 runs public void methods whose names start with "test", so the testa methods run,
     * while preencheItensPojoTabela and the cria methods are only helpers.
     */
    public void testaProcessaParaExibicao() {
    	pojo.setLocalizacaoFilial(new ArrayList<LocalizacaoFilial>());
    	pojo.setLocalizacoes(new ArrayList<LocalizacaoProduto>());
    	
    	Filial[] filiais = new Filial[2];
    	List<LocalizacaoFilial> localizacoes = new ArrayList<LocalizacaoFilial>();
    	for (int index = 0; index < 2; index++) {
    		LocalizacaoFilial localizacao = criaLocalizacaoFilialTeste(index, true);
    		Filial filial = criaFilialTeste(index);
    		localizacao.setFilial(filial);
    		filiais[index] = filial;
    		localizacoes.add(localizacao);
    	}
    	
    	List<LocalizacaoProduto> localizacoesProduto = new ArrayList<LocalizacaoProduto>();
    	// Reuses the Filial objects from the first loop, so entry 0 of each list points to the
    	// same branch, here with principal false.
    	for (int index = 0; index < 2; index++) {
    		LocalizacaoProduto localizacao = new LocalizacaoProduto();
    		localizacao.setProduto(pojo);
    		LocalizacaoFilial locFilial = criaLocalizacaoFilialTeste(index, false);
    		locFilial.setFilial(filiais[index]);
    		localizacao.setLocalizacaoFilial(locFilial);
    		localizacoesProduto.add(localizacao);
    	}
    	
    	mestreDetalheHelper.processaParaExibicao();
    }
    
    public void testaProcessaParaGravacao() {
    	preencheItensPojoTabela();
    	
    	mestreDetalheHelper.processaParaGravacao();
    }
    
    /**
     * A secondary location saved with the product takes the next priority of stock withdrawal (a required column).
     */
    public void testaLocalizacaoSecundariaGravadaComPrioridade() {
    	mestreDetalheHelper.setItensPojoTabela(new ArrayList<LocalizacaoFilial>());
    	Filial filial = criaFilialTeste(0);
    	for (int index = 0; index < 2; index++) {
    		LocalizacaoFilial localizacao = criaLocalizacaoFilialTeste(index, index == 0);
    		localizacao.setFilial(filial);
    		mestreDetalheHelper.getItensPojoTabela().add(localizacao);
    	}
    	mestreDetalheHelper.processaParaGravacao();
    	assertEquals(1, pojo.getLocalizacoes().size());
    	assertEquals(Integer.valueOf(1), pojo.getLocalizacoes().get(0).getPrioridadeBaixaEstoque());
    }

    /**
     * A second principal location typed for the same branch before the product is saved is refused with the rule's
     * message, and the grid keeps the first.
     */
    public void testaSegundaLocalizacaoPrincipalDaFilialRecusada() {
    	mestreDetalheHelper.setItensPojoTabela(new ArrayList<LocalizacaoFilial>());
    	Filial filial = criaFilialTeste(0);
    	mockery.checking(new Expectations() {
    		{
    			allowing(validationService).valida(with(any(LocalizacaoFilial.class)), with(any(String.class)));
    			oneOf(messageService).exception((Throwable) with(a(ValidationException.class)));
    		}
    	});
    	for (int index = 0; index < 2; index++) {
    		LocalizacaoFilial localizacao = criaLocalizacaoFilialTeste(index, true);
    		localizacao.setFilial(filial);
    		mestreDetalheHelper.setPojoTabela(localizacao);
    		mestreDetalheHelper.incluir();
    	}
    	mockery.assertIsSatisfied();
    	assertEquals(1, mestreDetalheHelper.getItensPojoTabela().size());
    }

    /**
     * Produces four grid rows, all principal. Rows 0 and 2 share filial 0, and rows 1 and 3 share
     * filial 1, so each branch appears twice.
     */
    public void preencheItensPojoTabela() {
    	mestreDetalheHelper.setItensPojoTabela(new ArrayList<LocalizacaoFilial>());
    	
    	Filial[] filiais = new Filial[2];
    	for (int index = 0; index < 2; index++) {
    		LocalizacaoFilial localizacao = criaLocalizacaoFilialTeste(index, true);
    		Filial filial = criaFilialTeste(index);
    		localizacao.setFilial(filial);
    		filiais[index] = filial;
    		mestreDetalheHelper.getItensPojoTabela().add(localizacao);
    	}
    	
    	for (int index = 0; index < 2; index++) {
    		LocalizacaoFilial localizacao = criaLocalizacaoFilialTeste(index, true);
    		localizacao.setFilial(filiais[index]);
    		mestreDetalheHelper.getItensPojoTabela().add(localizacao);
    	}
    }

    public LocalizacaoFilial criaLocalizacaoFilialTeste(int index, boolean principal) {
    	LocalizacaoFilial localizacao = new LocalizacaoFilial();
    	localizacao.setPrincipal(principal);
    	localizacao.setProduto(pojo);
    	localizacao.setLocalizacao(criaLocalizacaoTeste(index));
    	
		return localizacao;
	}
    
    private Localizacao criaLocalizacaoTeste(int n) {
    	Localizacao localizacao = new Localizacao();
        localizacao.setAtivo(true);
        // For n = 1 this gives code "991" and description "Localização Teste 1".
        localizacao.setCodigo("99"+n);
        localizacao.setDescricao("Localização Teste "+n);
        
        return localizacao;
	}
    
    private Filial criaFilialTeste(int n) {
        Filial filial = new Filial();
        // For n = 0 this gives branch code "90".
        filial.setCodigoFilial("9"+n);
        filial.setNome("Filial Teste "+n);
        
        return filial;
    }
    
	/**
	 * Each override only delegates to LocalizacaoProdutoHelperImpl, giving the test public entry
	 * points for display, save and include.
	 */
	private static class ClasseTestada extends LocalizacaoProdutoHelperImpl<DialogoBean, Produto, LocalizacaoFilial> {
		private static final long serialVersionUID = -4752079250757264297L;
    	
		@Override
		public void processaParaExibicao() {
			super.processaParaExibicao();
		}
		
		@Override
		public void processaParaGravacao() {
			super.processaParaGravacao();
		}
		
		@Override
		public String incluir() {
			return super.incluir();
		}
    }
}
