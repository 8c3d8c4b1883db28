/*
 * Checks that the inventory helper rejects a negative physical-stock quantity by calling the
 * protected validaQuantidadeEstoqueFisico through a subclass that redeclares it. An ItemInventario
 * with quantity -1 must raise a ValidationException carrying the expected message.
 */
package com.ats.estoque.view.helper.test;

import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.view.helper.impl.CadastroInventarioHelperImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.view.bean.DialogoBean;

import java.math.BigDecimal;

import junit.framework.TestCase;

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
