/*
 * Checks that the inventory helper rejects a negative physical-stock quantity by calling the
 * protected validaQuantidadeEstoqueFisico through a subclass that redeclares it. An ItemInventario
 * with quantity -1 must raise a ValidationException carrying the expected message.
 */
package com.ats.estoque.view.helper.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.GrupoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.view.helper.impl.CadastroInventarioHelperImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.view.bean.DialogoBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Before;

/**
 * Teste para cadastro de inventário.
 *
 */
public class CadastroInventarioHelperTest extends TestCase {

    /** Mockery.*/
    private Mockery mockery;
    
    /**Classe a ser testada.*/
    private ClasseTestada classeTestada;
    
    
    @Before
    public void setUp()  {
        // Mockery
        this.mockery = new Mockery();
        
        // Cria a classe a ser testada.
        this.classeTestada = new ClasseTestada();
    }
    
    /**
     * Classe para teste.
     */
    private static class ClasseTestada extends CadastroInventarioHelperImpl<DialogoBean, Inventario> {
        private static final long serialVersionUID = -3198801934759072316L;

        /**
         * {@inheritDoc}
         */
        @Override
        protected void validaQuantidadeEstoqueFisico(ItemInventario item) {
            // Delegates to super. The redeclaration makes the protected method reachable from this
            // test, which is in ClasseTestada's package.
            super.validaQuantidadeEstoqueFisico(item);
        }

        @Override
        protected GrupoInventario agrupaSelecao(Collection<ItemInventario> selecao) {
            return super.agrupaSelecao(selecao);
        }
    }

    /**
     * Two grade rows of 2 and 3 of one item, selected for change, make a group of 5.
     */
    @SuppressWarnings("unchecked")
    public void testAgrupaSelecaoSomaGrades() {
        final ItemBO<Item> itemBO = this.mockery.mock(ItemBO.class);
        this.mockery.checking(new Expectations() {{
            allowing(itemBO).usaGrade(with(any(Item.class)));
            will(returnValue(true));
        }});
        this.classeTestada.setItemBO(itemBO);
        Item item = new Item();
        ItemInventario pequena = new ItemInventario();
        pequena.setItem(item);
        pequena.setQuantidade(new BigDecimal("2"));
        ItemInventario media = new ItemInventario();
        media.setItem(item);
        media.setQuantidade(new BigDecimal("3"));

        assertEquals(new BigDecimal("5.00"), this.classeTestada.agrupaSelecao(Arrays.asList(pequena, media)).getQuantidade());
    }
    
    public void testValidaQuantidadeEstoqueFisico() {
        ItemInventario item = new ItemInventario();
        
        // -1 is below zero, so it breaks the rule that physical stock must be zero or more.
        item.setQuantidade(new BigDecimal("-1"));
        
        try {
            this.classeTestada.validaQuantidadeEstoqueFisico(item);
            fail("Não validou a quantidade do estoque físico.");
        } catch (ValidationException e) {
            assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(), 
                    e.getMessage().matches(".*Quantidade invalida.\n O estoque físico deve ser maior ou igual a zero.*"));
        }
    }
    
}
