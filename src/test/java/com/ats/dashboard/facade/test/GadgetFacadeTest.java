/*
 * Unit tests of GadgetFacadeImpl that inject jMock mocks of the BO and the access service through
 * the setters. They check that each facade call resolves the current user and forwards the view
 * name and gadgets to the BO unchanged. tearDown then verifies that every expected mock call took
 * place.
 */
package com.ats.dashboard.facade.test;

import com.ats.dashboard.facade.impl.GadgetFacadeImpl;
import com.ats.dashboard.model.bo.GadgetUsuarioBO;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collections;
import java.util.List;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GadgetFacadeTest {

    private Mockery mockery;
    private GadgetFacadeImpl facade;
    private GadgetUsuarioBO gadgetUsuarioBO;
    private AcessoService<Permissao> acessoService;

    @Before
    public void setUp() throws Exception {
        mockery = new Mockery();
        gadgetUsuarioBO = mockery.mock(GadgetUsuarioBO.class);
        // The raw AcessoService mock is assigned to the parameterized field through an unchecked
        // conversion.
        acessoService = mockery.mock(AcessoService.class);
        facade = new GadgetFacadeImpl();
        facade.setBo(gadgetUsuarioBO);
        facade.setAcessoService(acessoService);
    }

    @After
    public void tearDown() throws Exception {

        // Garante que os métodos executados nos mocks
        // foram os especificados anteriormente
        mockery.assertIsSatisfied();
    }

    @Test
    public void testGadgetsSelecionados() {
        final String nomeView = "teste";
        final String viewInexistente = "inexistente";
        final Usuario usuario = new Usuario();
        usuario.setId(100L);
        
        mockery.checking(new Expectations() {
            {
                // atLeast(1) because each of the two facade calls asks the access service for the
                // user once.
                atLeast(1).of(acessoService).getUsuario();
                will(returnValue(usuario));
                oneOf(gadgetUsuarioBO).gadgetsSelecionados(usuario, "teste");
                // The BO stubs return one element for the existing view and an empty list for the
                // other, so the asserts show that the facade passes the BO result through as it
                // is.
                will(returnValue(CollectionUtil.listOf(new GadgetSelecionado())));
                oneOf(gadgetUsuarioBO).gadgetsSelecionados(usuario, "inexistente");
                will(returnValue(Collections.emptyList()));
            }
        });

        List<GadgetSelecionado> lista = facade.gadgetsSelecionados(nomeView);
        Assert.assertNotNull(lista);
        Assert.assertEquals(1, lista.size());
        lista = facade.gadgetsSelecionados(viewInexistente);
        Assert.assertNotNull(lista);
        Assert.assertTrue(lista.isEmpty());
    }
    
    @Test
    public void testSalva() {
        final String nomeView = "teste";
        final List<GadgetSelecionado> gadgets = CollectionUtil.listOf(
            new GadgetSelecionado("tipo1", 1, 1, 4, 3),
            new GadgetSelecionado("tipo1", 2, 5, 3, 2),
            new GadgetSelecionado("tipo2", 1, 5, 2, 2));

        final Usuario usuario = new Usuario();
        usuario.setId(100L);
        
        mockery.checking(new Expectations() {
            {
                // A single salva call must resolve the user exactly once, and the BO expectation
                // matches its arguments by equality, so the facade must pass on the same user,
                // view name and gadget list.
                oneOf(acessoService).getUsuario();
                will(returnValue(usuario));
                oneOf(gadgetUsuarioBO).salva(usuario, "teste", gadgets);
            }
        });

        facade.salva(nomeView, gadgets);
    }
}
