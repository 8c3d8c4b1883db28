/*
 * Fills the print-dialog filter for an entry invoice from the current request, and adjusts the
 * report list before printing. getFiltro seeds the inherited filter with the entry document id,
 * reading it through getRequestAttribute only once per bean instance. listaRelatorios folds DANFE
 * template variants into a single template name.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.jnfe.danfe.pojo.filter.DanfeEntradaFilter;
import com.ats.jnfe.view.bean.DanfeEntradaDialogoImpressaoBean;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.util.Collection;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Implementação do bean que opera o diálogo de impressão de nota de entrada.
 *
 */
public class DanfeEntradaDiretoDialogoImpressaoBeanImpl extends GenericDialogoImpressaoBean<DanfeEntradaFilter> implements DanfeEntradaDialogoImpressaoBean {

    private static final long serialVersionUID = 2966450199030781905L;

    /**
     * Becomes true after the first getFiltro call, so later calls return the filter without
     * reading the request again.
     */
    private boolean filtroInicializado = false;

    @Override
    public DanfeEntradaFilter getFiltro() {
        DanfeEntradaFilter filtro = super.getFiltro();
        if (filtroInicializado == false) {
            Object id = getRequestAttribute("idNotaEntrada");
            if (id != null) {
                // A request parameter arrives as a String, so "42" becomes 42L through
                // Long.valueOf, which throws NumberFormatException on non-numeric text. A request
                // attribute is cast straight to Long.
                filtro.setDocumentoEntradaId(id instanceof String ? Long.valueOf(id.toString()) : (Long) id);
            }
            filtroInicializado = true;
        }
        return filtro;
    }

    @Override
    public void setFiltro(DanfeEntradaFilter filtro) {
        super.setFiltro(filtro);
    }

    public String terminar() {
        return "nfe.terminar";
    }

    @Override
    protected Collection<Relatorio> listaRelatorios() {
        Collection<Relatorio> rels = super.listaRelatorios();
        for (Relatorio rel : rels) {
            // Any name with this prefix, such as "impressaoDanfeA4", is reduced to exactly
            // "impressaoDanfe".
            if (rel.getNomeModelo().startsWith("impressaoDanfe")) {
                rel.setNomeModelo("impressaoDanfe");
            }
        }
        return rels;
    }

    private Object getRequestAttribute(final String attr) {
        // A request parameter wins, and the attribute is read only when no parameter of that name
        // exists.
        Object o = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getParameter(attr);
        if (o != null) {
            return o;
        }
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute(attr);
    }
}
