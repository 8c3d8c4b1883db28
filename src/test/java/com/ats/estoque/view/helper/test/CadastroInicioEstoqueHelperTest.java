/*
 * Exercises the price checks in the start-of-stock registration helper through a subclass that
 * exposes its protected valida method. setUp builds jMock mocks for the JSF faces and external
 * contexts, the servlet request, MessageService and ItemBO, and injects them into the helper along
 * with a real InicioEstoqueSimplesBeanImpl and InicioEstoque. Each test then fills a
 * GrupoInicioEstoque, hands it to the helper and calls valida. Positive prices must pass
 * unchanged, while zero and negative prices must raise a ValidationException whose message
 * contains "não pode ser zero ou negativo". tearDown clears FacesMockUtil and checks the mockery.
 */
package com.ats.estoque.view.helper.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.estoque.view.bean.impl.InicioEstoqueSimplesBeanImpl;
import com.ats.estoque.view.helper.impl.CadastroInicioEstoqueHelperImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.mock.FacesMockUtil;

import java.math.BigDecimal;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Teste para cadastro de início de estoque.
 */
public class CadastroInicioEstoqueHelperTest extends TestCase {
    /**
     * Used only to record the expected ValidationException at debug level.
     */
    private static final Logger logger = LoggerFactory.getLogger(CadastroInicioEstoqueHelperTest.class);

    /** Mockery.*/
    private Mockery mockery;
    
    /** Mock de contexto de aplicacao JSF.*/
    private FacesMockUtil.FacesContextMock facesContext;
    /** Mock do contexto externo.*/
    private FacesMockUtil.ExternalContextMock externalContext;
    
    /**Classe a ser testada.*/
    private ClasseTestada mestreDetalheHelper;
    
    /** Service usado para mensagens.*/
    private MessageService messageService;
    /** Bean do dialogo.*/
    private InicioEstoqueSimplesBeanImpl<InicioEstoque> bean;
    /** Pojo do dialogo. */
    private InicioEstoque pojo;
    /** Mock do request.*/
    private HttpServletRequest request;
    /** BO de item.*/
    private ItemBO<Item> itemBO;
    
    /** Pojo usado no cadastro*/
    private GrupoInicioEstoque pojoAgrupado;
    
    /**
     * A fresh Mockery and fresh pojos are built before every test, so expectations and values set
     * in one test never carry over to the next.
     */
    @Before
    public void setUp()  {
        // Mockery
        this.mockery = new Mockery();
        
        // Mock do contexto estatico
        final Class<FacesMockUtil.FacesContextMock> classe = FacesMockUtil.FacesContextMock.class;
        this.facesContext = this.mockery.mock(classe);
        this.externalContext = this.mockery.mock(FacesMockUtil.ExternalContextMock.class);
        
        // The faces and external context expectations join the same mockery, so assertIsSatisfied
        // in tearDown covers them as well.
        this.mockery.checking(FacesMockUtil.expectExternalContext(this.facesContext, this.externalContext));
        FacesMockUtil.registerFacesContext(this.facesContext);
        
        this.request = this.mockery.mock(HttpServletRequest.class);
        
        // Cria a classe a ser testada.
        this.mestreDetalheHelper = new ClasseTestada();
        
        this.messageService = this.mockery.mock(MessageService.class);
        
        this.itemBO = this.mockery.mock(ItemBO.class);
        
        // These names are plain strings, so a misspelling is not caught at compile time.
        this.mestreDetalheHelper.setNomePropriedadeColecao("itensInicioEstoque");
        this.mestreDetalheHelper.setNomeView("cadastroInicioEstoque");
        
        this.bean = new InicioEstoqueSimplesBeanImpl<InicioEstoque>();
        this.pojo = new InicioEstoque();
        this.pojoAgrupado = new GrupoInicioEstoque();
        
        // Marks the bean as already initialised and gives it the InicioEstoque whose
        // dataInicioEstoque each test sets before validating.
        this.bean.setInicializado(true);
        this.bean.setPojo(this.pojo);
        
        this.mestreDetalheHelper.setBean(this.bean);
        
        this.mestreDetalheHelper.setItemBO(this.itemBO);
        
        this.mestreDetalheHelper.setMessageService(this.messageService);

        // Every expectation here uses allowing, so each call may happen any number of times,
        // including none, and none of them can make assertIsSatisfied fail.
        this.mockery.checking(new Expectations() {
            {
                allowing(externalContext).getRequest(); will(returnValue(request));

                // Both the attribute and the parameter named resetarDialogo read as null, the same
                // as a request that carries neither.
                allowing(request).getAttribute("resetarDialogo");
                will(returnValue(null));

                allowing(request).getParameter("resetarDialogo");
                will(returnValue(null));
                
                // returnValue receives pojoAgrupado.getItem() as evaluated here in setUp, before
                // any test calls setItem, so busca returns that earlier value and not the Produto
                // a test creates later.
                allowing(itemBO).busca(with(any(Item.class)));
                will(returnValue(pojoAgrupado.getItem()));
            }
        });
    }
    
    @After
    public void tearDown() {
        // Runs before assertIsSatisfied, so FacesMockUtil is cleaned up even when the mock check
        // throws.
        FacesMockUtil.cleanup();
        this.mockery.assertIsSatisfied();
    }
   
    /**
     * Testa preço médio == 2.
     */
    @Test
    public void testValidaPrecoMedioMaiorQueUm() {
        // An active, unblocked product with quantity 1 and a unit set, so the price is the only
        // value that varies between tests; here average and cost are both 2.
        this.pojoAgrupado.setItem(new Produto());
        this.pojoAgrupado.getItem().setAtivo(true);
        this.pojoAgrupado.getItem().setBloqueado(false);
        this.pojoAgrupado.setQuantidade(new BigDecimal(1));
        this.pojoAgrupado.setPrecoMedio(new BigDecimal(2));
        this.pojoAgrupado.setPrecoCusto(new BigDecimal(2));
        this.pojo.setDataInicioEstoque(new Date());
        this.pojoAgrupado.setUnidade(new Unidade());
        
        this.mestreDetalheHelper.setPojoAgrupado(this.pojoAgrupado);
        
        this.mestreDetalheHelper.valida();
        
        // BigDecimal.equals also compares scale, so this passes only if valida leaves the value 2
        // with scale 0.
        assertEquals(new BigDecimal(2), this.pojoAgrupado.getPrecoMedio());
    }
    
    /**
     * Testa preço médio == 0,55.
     */
    @Test
    public void testValidaPrecoMedioMenorQueUm() {
        this.pojoAgrupado.setItem(new Produto());
        this.pojoAgrupado.getItem().setAtivo(true);
        this.pojoAgrupado.getItem().setBloqueado(false);
        this.pojoAgrupado.setQuantidade(new BigDecimal(1));
        // new BigDecimal(0.55) takes the exact binary value of the double, which is close to but
        // not exactly 0.55. The assertion builds it the same way, so both sides hold the same
        // number.
        this.pojoAgrupado.setPrecoMedio(new BigDecimal(0.55));
        this.pojoAgrupado.setPrecoCusto(new BigDecimal(0.55));
        this.pojo.setDataInicioEstoque(new Date());
        this.pojoAgrupado.setUnidade(new Unidade());
        
        this.mestreDetalheHelper.setPojoAgrupado(this.pojoAgrupado);
        
        this.mestreDetalheHelper.valida();
        
        assertEquals(new BigDecimal(0.55), this.pojoAgrupado.getPrecoMedio());
    }
    
    /**
     * Testa preço médio == -2.
     */
    @Test
    public void testValidaMedioNegativo() {
        this.pojoAgrupado.setItem(new Produto());
        this.pojoAgrupado.getItem().setAtivo(true);
        this.pojoAgrupado.getItem().setBloqueado(false);
        this.pojoAgrupado.setQuantidade(new BigDecimal(1));
        // Average and cost are both -2, and valida has to reject them.
        this.pojoAgrupado.setPrecoMedio(new BigDecimal(-2));
        this.pojoAgrupado.setPrecoCusto(new BigDecimal(-2));
        this.pojo.setDataInicioEstoque(new Date());
        this.pojoAgrupado.setUnidade(new Unidade());
        
        this.mestreDetalheHelper.setPojoAgrupado(this.pojoAgrupado);
        
        try {
            this.mestreDetalheHelper.valida();
            // fail throws AssertionFailedError, which is not a ValidationException, so it escapes
            // the catch and fails the test if valida returns normally.
            fail("Aceitou valor negativo.");
        } catch (ValidationException e) {
            logger.debug("Conforme esperado, deu erro de valida\u00e7\u00e3o.", e);
            // Checar mensagem de valor negativo
            assertTrue("N\u00e3o deu a mensagem de erro esperada. Deu: " + e.getMessage(), 
                    e.getMessage().matches(".*n\u00e3o pode ser zero ou negativo.*"));
        }
    }
    
    /**
     * Testa preço médio == 0.
     */
    @Test
    public void testValidaMedioZero() {
        this.pojoAgrupado.setItem(new Produto());
        this.pojoAgrupado.getItem().setAtivo(true);
        this.pojoAgrupado.getItem().setBloqueado(false);
        this.pojoAgrupado.setQuantidade(new BigDecimal(1));
        // Zero must produce the same message as a negative value, since the expected phrase covers
        // both.
        this.pojoAgrupado.setPrecoMedio(new BigDecimal(0));
        this.pojoAgrupado.setPrecoCusto(new BigDecimal(0));
        this.pojo.setDataInicioEstoque(new Date());
        this.pojoAgrupado.setUnidade(new Unidade());
        
        this.mestreDetalheHelper.setPojoAgrupado(this.pojoAgrupado);
        
        try {
            this.mestreDetalheHelper.valida();
            fail("Aceitou valor negativo.");
        } catch (ValidationException e) {
            logger.debug("Conforme esperado, deu erro de valida\u00e7\u00e3o.", e);
            // Checar mensagem de valor zero ou negativo
            assertTrue("N\u00e3o deu a mensagem de erro esperada. Deu: " + e.getMessage(), 
                    e.getMessage().matches(".*n\u00e3o pode ser zero ou negativo.*"));
        }
    }
    
    /**
     * Testa produto ativo e bloqueado.
     */
    @Test
    public void testValidaProdutoBloqueado() {
        this.pojoAgrupado.setItem(new Produto());
        this.pojoAgrupado.getItem().setAtivo(true);
        this.pojoAgrupado.getItem().setBloqueado(true);
        this.pojoAgrupado.setQuantidade(new BigDecimal(1));
        this.pojoAgrupado.setPrecoMedio(new BigDecimal(2));
        this.pojoAgrupado.setPrecoCusto(new BigDecimal(2));
        this.pojo.setDataInicioEstoque(new Date());
        this.pojoAgrupado.setUnidade(new Unidade());
        
        this.mestreDetalheHelper.setPojoAgrupado(this.pojoAgrupado);
        
        try {
            this.mestreDetalheHelper.valida();
            fail("Aceitou produto bloqueado.");
        } catch (ValidationException e) {
            assertTrue("N\u00e3o deu a mensagem de erro esperada. Deu: " + e.getMessage(), e.getMessage().contains("produtos bloqueados"));
        }
    }
    
    /**
     * Classe para teste.
     */
    private static class ClasseTestada extends CadastroInicioEstoqueHelperImpl<DialogoBean, InicioEstoque> {
        private static final long serialVersionUID = -3198801934759072316L;

        /**
         * {@inheritDoc}
         */
        @Override
        protected void valida() {
            // The override only delegates to super. It makes valida, protected in
            // CadastroInicioEstoqueHelperImpl, callable from this test class, which shares
            // ClasseTestada's package.
            super.valida();
        }
    }
}
