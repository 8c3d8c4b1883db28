/*
 * Gives remote callers two received-cheque services: finding a bank name by its code, and
 * formatting a CPF/CNPJ. Both delegate to the injected ChequeRecebidoBO, which must be set through
 * the setter first, or the getter throws ConfigurationException.
 */
package com.ats.banco.view.dwr;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

public class ChequeRecebidoDWR {

    private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;

    public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
        if (chequeRecebidoBO == null) {
            throw new ConfigurationException("BO de cheque recebido não configurado.");
        }

        return chequeRecebidoBO;
    }

    public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {

        this.chequeRecebidoBO = chequeRecebidoBO;
    }

    public String buscaBancoPeloCodigo(String codigo) {

        String nomeBanco

               = getChequeRecebidoBO().buscaBancoPeloCodigo(codigo);

        // The length test reads the name through NullUtil.stringNotNull instead of reading it
        // directly. A 35-character name keeps only its first 30 characters, and a name of 30 or
        // fewer passes unchanged.
        if (NullUtil.stringNotNull(nomeBanco).length() > 30) {
            nomeBanco = nomeBanco.substring(0, 30);
        }

        return nomeBanco;
    }

    public String adicionaMascaraCpfCnpj(String cpfCnpj) {

        return getChequeRecebidoBO().adicionaMascaraCpfCnpj(cpfCnpj);
    }
}
