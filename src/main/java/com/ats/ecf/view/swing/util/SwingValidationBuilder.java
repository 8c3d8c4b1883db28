/*
 * Collects per-field validation rules for Swing forms through a chained builder and runs them at
 * two moments: when the field loses focus, through an EnterLostFocusListener, and in bulk when
 * isValid is called. The caller first picks a field with componente, may narrow the timing with
 * somenteNoEnter or somenteNoFinal, and then adds rules, each wrapped in a ValidationHolder bound
 * to the current name and component. Rules that only rewrite the text, such as the left padding,
 * are registered the same way and run at the same moments.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Classe para criar de forma simplificada validações para campos 
 * em Swing.
 */
public class SwingValidationBuilder {

    /**
     * Objetos de validacao.
     */
    private List<ValidationHolder> validacoes = new ArrayList<ValidationHolder>();

    /**
     * Componente atual.
     */
    private Component componenteAtual;

    /**
     * Descrição atual.
     */
    private String descricaoAtual;

    /**
     * Quando as validações do componente atual devem ser feitas.
     */
    private ValidaQuando validaQuando;

    /**
     * Verifica a lista de validações.
     *
     * @return Verdadeiro se todas são válidas.
     */
    public boolean isValid() {
        // Rules run in the order they were added, so a trimming or padding rule placed before a
        // check on the same field changes the text that check sees.
        for (ValidationHolder validacao : validacoes) {
            try {
                validacao.valida();
            } catch (Exception e) {
                // Any exception, including a ClassCastException from a rule set on the wrong kind
                // of component, is shown in a dialog and focus moves to that field; the remaining
                // rules are not run.
                ECFMessageDialog.exibeThrowable(e);
                validacao.getComponente().requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Inicia nova seleção de componente.
     *
     * @param nome Nome do componente.
     * @param componente Componente.
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder componente(final String nome, final Component componente) {
        // Choosing a component resets the timing to SEMPRE, so somenteNoEnter or somenteNoFinal
        // must be called again after each componente call to affect its rules.
        descricaoAtual = nome;
        componenteAtual = componente;
        validaQuando = ValidaQuando.SEMPRE;
        return this;
    }

    /**
     * Valida que o componente está sendo preenchido.
     *
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder naoVazio() {
        validadoPor(new Validation() {

            /**
             * Valida.
             *
             * @param descricao Descrição a ser usada.
             * @param componente Componente.
             * @param validation Objeto {@link ValidationDSL}.
             */
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                // Requires a JTextComponent; the text is checked as it is, without trimming.
                validation.naoVazio(descricao, ((JTextComponent) componente).getText());
            }
        });
        return this;
    }

    /**
     * Valida que apenas números são usados.
     *
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder somenteNumeros() {
        validadoPor(new Validation() {

            /**
             * Valida.
             *
             * @param descricao Descrição a ser usada.
             * @param componente Componente.
             * @param validation Objeto {@link ValidationDSL}.
             */
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                JTextComponent tc = (JTextComponent) componente;
                // The trimmed text is written back into the field, so leading and trailing spaces
                // vanish from what the user sees even when the check passes.
                tc.setText(tc.getText().trim());
                validation.validaCampoSomenteDigitos(descricao, tc.getText());
            }
        });
        return this;
    }

    /**
     * Valida o tamanho máximo do campo.
     *
     * @param maximo Tamanho máximo, em caracteres.
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder tamanhoMaximo(final int maximo) {
        validadoPor(new Validation() {

            /**
             * Valida.
             *
             * @param descricao Descrição a ser usada.
             * @param componente Componente.
             * @param validation Objeto {@link ValidationDSL}.
             */
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                JTextComponent tc = (JTextComponent) componente;
                tc.setText(tc.getText().trim());
                // Length is counted after trimming, so a 5-character value surrounded by spaces
                // passes a maximum of 5.
                validation.tamanhoMaximo(descricao, tc.getText(), maximo);
            }
        });
        return this;
    }

    /**
     * Completa à esquerda com o caracter informado até atingir o tamanho
     * especificado.
     *
     * @param tamanho Tamanho máximo.
     * @param caracter Caracter de completar.
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder completaLadoEsquerdo(final int tamanho, final char caracter) {
        validadoPor(new Validation() {
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                // Adds no messages and only rewrites the text: with tamanho 6 and '0', " 123 "
                // becomes "000123", while text of 6 or more characters is left as trimmed.
                JTextComponent tc = (JTextComponent) componente;
                String s = tc.getText().trim();
                // Blank text is left untouched, not even trimmed, so an empty field stays empty
                // instead of filling with padding characters.
                if (s == null || s.isEmpty()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = s.length(); i < tamanho; i++) {
                    sb.append(caracter);
                }
                sb.append(s);
                tc.setText(sb.toString());
            }
        });
        return this;
    }

    /**
     * Completa com zeros até o tamanho máximo especificado.
     *
     * @param tamanho Tamanho.
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder completaComZeros(int tamanho) {
        // For example, completaComZeros(4) turns "7" into "0007".
        return completaLadoEsquerdo(tamanho, '0');
    }

    /**
     * Valida a data.
     *
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder dataValida() {
        validadoPor(new Validation() {

            /**
             * Valida.
             *
             * @param descricao Descrição a ser usada.
             * @param componente Componente.
             * @param validation Objeto {@link ValidationDSL}.
             */
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                JDateField dt = (JDateField) componente;
                try {
                    // The value read is discarded; only a ValidationException thrown while reading
                    // it is recorded, with the field's own messages.
                    dt.getValor();
                } catch (ValidationException e) {
                    validation.adiciona(e.getMensagens());
                }
            }
        });
        return this;
    }

    /**
     * Valida que o campo não é zero.
     *
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder naoZero() {
        validadoPor(new Validation() {

            /**
             * Valida.
             *
             * @param descricao Descrição a ser usada.
             * @param componente Componente.
             * @param validation Objeto {@link ValidationDSL}.
             */
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                JNumericTextField nf = (JNumericTextField) componente;
                try {
                    // A ValidationException from reading or checking the value is added to the
                    // collected messages instead of leaving the rule.
                    validation.maiorQueZero(nf.getValor(), "", descricao);
                } catch (ValidationException e) {
                    validation.adiciona(e.getMensagens());
                }
            }
        });
        return this;
    }

    /**
     * Verifica se a primeira data é maior ou igual à segunda data.
     *
     * @param descricaoAnterior Descrição da data anterior.
     * @param anterior Componente com a data anterior.
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder posteriorOuIgual(final String descricaoAnterior,
            final JDateField anterior) {
        // The field being configured holds the later date and anterior the earlier one; both are
        // read when the rule runs, so their current contents are compared.
        validadoPor(new Validation() {

            /**
             * Valida.
             *
             * @param descricao Descrição a ser usada.
             * @param componente Componente.
             * @param validation Objeto {@link ValidationDSL}.
             */
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                Date dataAnterior;
                try {
                    // If either field fails to give a date, its messages are recorded and the
                    // comparison is skipped.
                    dataAnterior = anterior.getValor();
                } catch (ValidationException e) {
                    validation.adiciona(e.getMensagens());
                    return;
                }
                JDateField dt = (JDateField) componente;
                Date dataPosterior;
                try {
                    dataPosterior = dt.getValor();
                } catch (ValidationException e) {
                    validation.adiciona(e.getMensagens());
                    return;
                }
                // The comparison runs when at least one date is filled; with both empty nothing is
                // checked.
                if (dataAnterior != null || dataPosterior != null) {
                    validation.maiorIgualA(dataPosterior, dataAnterior, "Datas", descricao, 
                            descricaoAnterior);
                }
            }
        });
        return this;
    }

    /**
     * Verifica se a primeira data é maior ou igual à segunda data.
     *
     * @param descricaoAnterior Descrição da data anterior.
     * @param dataAnterior Data anterior.
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder posteriorOuIgual(final String descricaoAnterior,
            final Date dataAnterior) {
        validadoPor(new Validation() {

            /**
             * Valida.
             *
             * @param descricao Descrição a ser usada.
             * @param componente Componente.
             * @param validation Objeto {@link ValidationDSL}.
             */
            public void valida(String descricao, Component componente, ValidationDSL validation) {
                JDateField dt = (JDateField) componente;
                Date dataPosterior;
                try {
                    dataPosterior = dt.getValor();
                } catch (ValidationException e) {
                    validation.adiciona(e.getMensagens());
                    return;
                }
                // Unlike the two-field form, the comparison is made even when this field's date is
                // empty.
                validation.maiorIgualA(dataPosterior, dataAnterior, "Datas", descricao, descricaoAnterior);
            }
        });
        return this;
    }

    /**
     * Verifica se a data é superior à data atual ou igual a ela.
     *
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder posteriorOuIgualDataAtual() {
        // The current date is read once, when this rule is built, and that same Date is used on
        // every later run.
        return posteriorOuIgual("Data atual", DateUtil.getDataAtual());
    }

    /**
     * Informa que o componente deve passar por uma validação específica.
     *
     * @param validation Validação a ser usada.
     * @return O próprio objeto, para facilitar a construção.
     */
    public SwingValidationBuilder validadoPor(final Validation validation) {
        // gera uma versão final (não mutavel) do objeto para
        // poder usá-lo dentro do focus listener com segurança
        final ValidationHolder v = new ValidationHolder(descricaoAtual, componenteAtual, validation);
        // ENTER and SEMPRE attach one listener per rule, so a field with three rules carries three
        // listeners, each running only its own holder.
        if (isValidaNoEnter()) {
            componenteAtual.addFocusListener(new EnterLostFocusListener() {

                @Override
                public void trataPerdaFoco(FocusEvent e) throws ValidationException {
                    v.valida();
                }
            });
        }
        // FINAL and SEMPRE add the holder to the list isValid reads; an ENTER-only rule never
        // takes part in isValid.
        if (isValidaNoFinal()) {
            validacoes.add(v);
        }
        return this;
    }

    /**
     * Inclui as regras de outro objeto no atual.
     *
     * @param validation Objeto com a regra.
     * @return Próprio objeto para facilitar a construção.
     */
    public SwingValidationBuilder inclusive(SwingValidationBuilder validation) {
        // Only the other builder's isValid list is copied, sharing its holders and appending them
        // after the rules already here; its ENTER-only rules and attached focus listeners are
        // unaffected.
        validacoes.addAll(validation.validacoes);
        return this;
    }

    /**
     * As operações a seguir serão feitas apenas no "enter" destes campos.
     *
     * @return O próprio objeto, para facilitar a construção.
     */
    public SwingValidationBuilder somenteNoEnter() {
        // Rules added after this call are checked only on focus loss and left out of isValid.
        validaQuando = ValidaQuando.ENTER;
        return this;
    }

    /**
     * As operações a seguir serão feitas apenas quando o usuário chamar
     * o método isValid().
     *
     * @return O próprio objeto, para facilitar a construção.
     */
    public SwingValidationBuilder somenteNoFinal() {
        // Rules added after this call get no focus listener and are checked only when isValid
        // runs.
        validaQuando = ValidaQuando.FINAL;
        return this;
    }

    /**
     * Retorna verdadeiro se as validações devem ser feitas no enter.
     *
     * @return Verdadeiro se as validações devem ser feitas no enter.
     */
    private boolean isValidaNoEnter() {
        return validaQuando == ValidaQuando.SEMPRE || validaQuando == ValidaQuando.ENTER;
    }

    /**
     * Retorna verdadeiro se as validações devem ser feitas no final, pelo
     * método isValid().
     *
     * @return Verdadeiro se as validações devem ser feitas no final pelo
     * método isValid().
     */
    private boolean isValidaNoFinal() {
        return validaQuando == ValidaQuando.SEMPRE || validaQuando == ValidaQuando.FINAL;
    }

    /**
     * Classe interna para guardar objetos de validacao.
     */
    private static class ValidationHolder {

        /**
         * Descrição.
         */
        private String descricao;

        /**
         * Componente.
         */
        private Component componente;

        /**
         * Validation.
         */
        private Validation validation;

        /**
         * Construtor.
         *
         * @param descricao Descrição.
         * @param componente Componente.
         * @param validation Validation.
         */
        public ValidationHolder(String descricao, Component componente, Validation validation) {
            this.descricao = descricao;
            this.componente = componente;
            this.validation = validation;
        }

        /**
         * Valida.
         */
        public void valida() {
            // A fresh ValidationDSL per run keeps messages from an earlier run or another rule
            // out; the rule fills it and dsl.valida() is then called on what it gathered, any
            // exception from it leaving this method.
            ValidationDSL dsl = new ValidationDSL();
            validation.valida(descricao, componente, dsl);
            dsl.valida();
        }

        /**
         * Retorna o componente.
         *
         * @return O componente.
         */
        public Component getComponente() {
            return componente;
        }
    }

    /**
     * Enum para as várias opções de validação.
     */
    private static enum ValidaQuando {

        /**
         * SEMPRE covers both focus loss and isValid, ENTER only focus loss, FINAL only isValid.
         */
        SEMPRE, ENTER, FINAL
    }

    /**
     * Interface para validacoes ad hoc.
     */
    public interface Validation {

        /**
         * The shown rules report problems through the supplied ValidationDSL, and some also change
         * the component's contents.
         */
        void valida(String descricao, Component componente, ValidationDSL validation);
    }

}
