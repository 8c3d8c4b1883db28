/*
 * Answers remote requests for the defaults of a bank-entry type. It looks the type up by numeric
 * code through the injected TipoLancamentoBancoFacade and returns its default cost-centre id and
 * default cash account. The facade must be set before use, or its getter throws
 * ConfigurationException.
 */
package com.ats.banco.view.dwr;

import com.ats.financeiro.facade.TipoLancamentoBancoFacade;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

public class MovimentoBancarioDWR {

    private TipoLancamentoBancoFacade<TipoLancamentoBanco> tipoLancamentoBancoFacade;

    public TipoLancamentoBancoFacade<TipoLancamentoBanco> getTipoLancamentoBancoFacade() {
        if (tipoLancamentoBancoFacade == null) {
            throw new ConfigurationException("A fachada de tipo de lançamento de banco não foi configurada corretamente");
        }

        return tipoLancamentoBancoFacade;
    }

    public void setTipoLancamentoBancoFacade(TipoLancamentoBancoFacade<TipoLancamentoBanco> tipoLancamentoBancoFacade) {
        this.tipoLancamentoBancoFacade = tipoLancamentoBancoFacade;
    }

    /**
     * Returns a two-slot array: slot 0 holds the cost-centre id as text and slot 1 holds the cash
     * account, each "" when the type has no default. A null or empty code leaves both slots null,
     * and a code with no matching type raises ValidationException.
     */
    public String[] getCentroCustoContaCaixaDefault(String codigo) {
        String[] retorno = new String[2];

        if (codigo != null && codigo.length() > 0) {
            TipoLancamentoBanco tipo = new TipoLancamentoBanco();
            // Long.parseLong throws NumberFormatException for text such as "12a". A code of "12"
            // builds a probe object with id 12, and that probe is what the facade searches with.
            tipo.setId(Long.parseLong(codigo));
            tipo = getTipoLancamentoBancoFacade().busca(tipo);
            if (tipo == null) {
                throw new ValidationException("Não foi possível encontrar o tipo de lancamento de banco com código " + codigo);
            }

            if (tipo.getCentroCustoDefault() != null) {
                retorno[0] = tipo.getCentroCustoDefault().getId().toString();
            } else {
                retorno[0] = "";
            }

            if (tipo.getContaCaixaDefault() != null) {

                retorno[1] = tipo.getContaCaixaDefault().getContaCaixa();
            } else {
                retorno[1] = "";
            }
        }

        return retorno;
    }
}
