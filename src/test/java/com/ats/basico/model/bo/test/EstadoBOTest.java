/*
 * JUnit 3 test of the state registration validator on EstadoBOImpl. Each assertion passes a state
 * abbreviation and a registration number and expects a boolean verdict. setUp builds a fresh
 * instance before every test method, so nothing carries over between tests.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.EstadoBOImpl;
import com.ats.basico.model.pojo.Estado;

import junit.framework.TestCase;

/**
 * Extending TestCase makes JUnit 3 run each method starting with "test" and call setUp before each
 * one.
 */
public class EstadoBOTest extends TestCase {

    /**
     * Package-private field filled in setUp; it is not null inside a test method because setUp
     * runs first.
     */
    EstadoBOImpl<Estado> estadoBO;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Built directly with nothing injected, so every assertion runs against a bare instance.
        estadoBO = new EstadoBOImpl<Estado>();
    }

    /**
     * Teste para inscrição estadual válida, tanto de valida somente o formato
     * quanto executa o cálculo dos dígitos verificadores
     */
    public void testInscricaoEstadualValida() {
        // Most true/false pairs differ only in the last digit, so a false there comes from the
        // check-digit calculation rather than the format. The SP pairs show that dotted separators
        // are accepted. The TO pairs show that both an eleven-digit and a nine-digit layout pass.
        assertTrue(estadoBO.inscricaoEstadualValida("AP", "030123459")); // Formato
                                                                         // correto

        assertFalse(estadoBO.inscricaoEstadualValida("AP", "030123450"));// Formato
                                                                         // correto
                                                                         // Estado
                                                                         // correto

        assertTrue(estadoBO.inscricaoEstadualValida("SP", "110042490114")); // Somente
                                                                            // números

        assertTrue(estadoBO.inscricaoEstadualValida("SP", "110.042.490.114")); // Com
                                                                               // Mascara

        assertFalse(estadoBO.inscricaoEstadualValida("SP", "110.042.490.115")); // Com
                                                                                // Mascara

        assertTrue(estadoBO.inscricaoEstadualValida("MG", "4336864860098"));// Modelo
                                                                            // 01
        assertFalse(estadoBO.inscricaoEstadualValida("MG", "062030790400"));// Modelo
                                                                            // 02

        assertTrue(estadoBO.inscricaoEstadualValida("TO", "29024460438"));// Modelo
                                                                          // 01
        assertFalse(estadoBO.inscricaoEstadualValida("TO", "29024460439"));// Modelo
                                                                           // 01
        assertTrue(estadoBO.inscricaoEstadualValida("TO", "294460438")); // Modelo
                                                                         // 02
        assertFalse(estadoBO.inscricaoEstadualValida("TO", "294460439")); // Modelo
                                                                          // 02

        assertTrue(estadoBO.inscricaoEstadualValida("BA", "87869787"));
    }
}
