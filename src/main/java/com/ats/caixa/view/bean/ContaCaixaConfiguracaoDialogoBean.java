/*
 * Defines the contract for the cash-account settings dialog: it reads and writes the account mask
 * and reports whether any cash account already exists.
 */
package com.ats.caixa.view.bean;

public interface ContaCaixaConfiguracaoDialogoBean {

    void setMascara(String mascara);

    String getMascara();

    /**
     * Informa se existe ou não alguma conta caixa cadastrada.
     *
     * @return se existem contas cadastradas.
     */
    Boolean getExisteContaCaixaCadastrada();
}
