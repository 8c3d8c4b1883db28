/*
 * Serves as the print dialog for the price list report. limpar clears the optional criteria while
 * keeping the branch. valida fills in a missing branch and rejects a supplier value that isn't a
 * Fornecedor when the label is "FORNECEDOR", then defers to the base validation.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.view.helper.LocalizacaoFormHelper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.view.bean.ListaPrecoDialogoImpressaoBean;

public class ListaPrecoDialogoImpressaoBeanImpl<Pojo extends ListaPrecoRelatorioFilter> extends GenericDialogoImpressaoBean<Pojo> implements ListaPrecoDialogoImpressaoBean<Pojo> {

    private static final long serialVersionUID = -3895835957728831003L;
    /**
     * The label that decides whether the supplier check in valida applies, compared ignoring case
     * with "FORNECEDOR".
     */
    private String rotuloCliente;
    private LocalizacaoFormHelper localizacaoFormHelper;

    @Override
    public Pojo getFiltro() {
        return super.getFiltro();

    }

    @Override
    public void setFiltro(Pojo filtro) {
        super.setFiltro(filtro);
    }

    /**
     * Nulls eleven criteria; the branch is left as it is, so it survives clearing.
     */
    public void limpar() {
        getFiltro().setAgrupamento(null);
        getFiltro().setFamilia(null);
        getFiltro().setFornecedor(null);
        getFiltro().setListaEstoque(null);
        getFiltro().setLocalizacao(null);
        getFiltro().setOrdenacao(null);
        getFiltro().setSubGrupo(null);
        getFiltro().setTipo(null);
        getFiltro().setUtilizaFornecedorSecundario(null);
        getFiltro().setGrupo(null);
        getFiltro().setListarBloqueados(null);
    }

    @Override
    protected boolean valida() {
        boolean validou = true;

        // Defaulting the branch happens before any check, so the base validation always sees one
        // when the access service supplies one.
        if (getFiltro().getFilial() == null) {
            getFiltro().setFilial(getAcessoService().getFilial());
        }

        try {
            ListaMensagens msg = new ListaMensagens();

            // The check runs only when a supplier object is set that isn't a Fornecedor and the
            // label equals "FORNECEDOR".
            if ((getFiltro().getFornecedor() != null && !(getFiltro().getFornecedor() instanceof Fornecedor)) && getRotuloCliente().equalsIgnoreCase("FORNECEDOR")) {
                msg.adicionarErro("Para realizar a consulta informe o código de um fornecedor válido.");
                validou = false;
            }

            // Handling of the collected messages is delegated to ValidationUtil.trataMensagens;
            // anything thrown from this block is shown through the message service and caught
            // here.
            ValidationUtil.trataMensagens(msg);
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }

        // A failed supplier check returns false at once, so the base validation is skipped.
        if (!validou) {
            return false;
        }
        return super.valida();
    }

    public void setRotuloCliente(String rotuloCliente) {
        this.rotuloCliente = rotuloCliente;
    }

    public String getRotuloCliente() {
        return rotuloCliente;
    }

    public void setLocalizacaoFormHelper(LocalizacaoFormHelper localizacaoFormHelper) {

        this.localizacaoFormHelper = localizacaoFormHelper;
    }

    public LocalizacaoFormHelper getLocalizacaoFormHelper() {
        return localizacaoFormHelper;
    }
}
